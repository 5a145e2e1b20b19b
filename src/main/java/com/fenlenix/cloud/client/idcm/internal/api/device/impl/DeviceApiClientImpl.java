/*
 * Implements the device operations on top of the shared base. The overridden baseRequest adds
 * accounts/@me and requires authentication. Each method then appends one more segment, builds the
 * entity and sends it through the shared client. Unlike the card and enrollment clients, this one
 * adds every segment, including accounts, with addEncodedPath.
 */
package com.fenlenix.cloud.client.idcm.internal.api.device.impl;

import com.fenlenix.cloud.client.idcm.IDCMConfiguration;
import com.fenlenix.cloud.client.idcm.internal.IDCMSdkContext;
import com.fenlenix.cloud.client.idcm.internal.api.AbstractApiClient;
import com.fenlenix.cloud.client.idcm.internal.api.device.DeviceApiClient;
import com.fenlenix.cloud.client.idcm.internal.dto.BaseDeviceInfo;
import com.fenlenix.cloud.client.idcm.internal.dto.DisableDeviceRequest;
import com.fenlenix.cloud.client.idcm.internal.dto.DisableDeviceResponse;
import com.fenlenix.cloud.client.network.NetworkTask;
import com.fenlenix.cloud.client.network.models.RequestEntity;

public class DeviceApiClientImpl extends AbstractApiClient implements DeviceApiClient {

    public static final String ACCOUNTS = "accounts";
    public static final String DEVICE = "device";
    public static final String DISABLE_DEVICE = "disableDevice";

    public DeviceApiClientImpl(IDCMSdkContext sdkContext, IDCMConfiguration configuration) {
        super(sdkContext, configuration);
    }

    @Override
    public NetworkTask<DisableDeviceResponse> disableDevice(DisableDeviceRequest requestBody) {
        // The caller's DisableDeviceRequest is sent unchanged as the body of a POST to
        // base/accounts/@me/disableDevice.
        RequestEntity request = baseRequest(DisableDeviceRequest.class)
                .addEncodedPath(DISABLE_DEVICE)
                .setBody(requestBody)
                .build();
        return vckClient.post(request, DisableDeviceResponse.class);
    }

    @Override
    public NetworkTask<BaseDeviceInfo> getDevice() {
        // A GET on base/accounts/@me/device with no body, decoded into BaseDeviceInfo.
        RequestEntity request = baseRequest(Void.class)
                .addEncodedPath(DEVICE)
                .build();
        return vckClient.get(request, BaseDeviceInfo.class);
    }

    @Override
    protected <T> RequestEntity.Builder<T> baseRequest(final Class<T> responseType) {
        return super.baseRequest(responseType)
                .addEncodedPath(ACCOUNTS)
                .setAuthenticationRequired(true)
                .addEncodedPath("@me");
    }
}
