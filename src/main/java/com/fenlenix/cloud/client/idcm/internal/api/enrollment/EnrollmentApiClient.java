/*
 * Contract for the enrollment lifecycle of an account. It covers reading the account, registering
 * a device, the FIDO registration and acknowledge exchange, unenrolling, and deleting the account.
 * Each method returns a NetworkTask typed by its response DTO.
 */
package com.fenlenix.cloud.client.idcm.internal.api.enrollment;

import com.fenlenix.cloud.client.idcm.internal.dto.AccountData;
import com.fenlenix.cloud.client.idcm.internal.dto.AddDeviceRequest;
import com.fenlenix.cloud.client.idcm.internal.dto.AddDeviceResponse;
import com.fenlenix.cloud.client.idcm.internal.dto.FidoAckRequest;
import com.fenlenix.cloud.client.idcm.internal.dto.FidoAckResponse;
import com.fenlenix.cloud.client.idcm.internal.dto.FidoRegistration;
import com.fenlenix.cloud.client.idcm.internal.dto.FidoRegistrationResponse;
import com.fenlenix.cloud.client.idcm.internal.dto.UnEnrollRequest;
import com.fenlenix.cloud.client.idcm.internal.dto.UnEnrollResponse;
import com.fenlenix.cloud.client.network.NetworkTask;

public interface EnrollmentApiClient {

    NetworkTask<AccountData> getAccount();

    NetworkTask<AddDeviceResponse> registerDevice(final AddDeviceRequest body);

    NetworkTask<FidoRegistrationResponse> fidoRegistration(FidoRegistration body);

    NetworkTask<FidoAckResponse> fidoAck(FidoAckRequest body);

    NetworkTask<UnEnrollResponse> unEnroll(final UnEnrollRequest body);

    /**
     * This takes no argument because the implementation targets the account path itself and sends
     * no body.
     */
    NetworkTask<Void> deleteAccount();
}
