package com.fenlenix.cloud.client.rn.idcm;

import com.fenlenix.cloud.client.rn.idcm.api.RNIdcmCardApi;
import com.fenlenix.cloud.client.rn.idcm.api.RNIdcmDeviceApi;
import com.fenlenix.cloud.client.rn.idcm.api.RNIdcmEnrollmentApi;
import com.fenlenix.cloud.client.rn.idcm.api.RNIdcmTransactionApi;

/**
 * RN api for IDCM.
 */
@SuppressWarnings("unused")
public interface RNIdcmApi extends RNIdcmCardApi, RNIdcmDeviceApi, RNIdcmTransactionApi, RNIdcmEnrollmentApi {
}
