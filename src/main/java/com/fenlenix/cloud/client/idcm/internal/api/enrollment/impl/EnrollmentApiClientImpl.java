/*
 * Implements enrollment calls against account-scoped endpoints. The overridden baseRequest adds
 * accounts/@me and requires authentication. Each method appends zero to two segments, sets the
 * caller's DTO as the body where there is one, and sends it with the HTTP method that matches the
 * operation. Reading and deleting the account share the same bare path and differ only in GET
 * versus DELETE.
 */
package com.fenlenix.cloud.client.idcm.internal.api.enrollment.impl;

import com.fenlenix.cloud.client.idcm.IDCMConfiguration;
import com.fenlenix.cloud.client.idcm.internal.IDCMSdkContext;
import com.fenlenix.cloud.client.idcm.internal.api.AbstractApiClient;
import com.fenlenix.cloud.client.idcm.internal.api.enrollment.EnrollmentApiClient;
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
import com.fenlenix.cloud.client.network.models.RequestEntity;

public class EnrollmentApiClientImpl extends AbstractApiClient implements EnrollmentApiClient {

    private static final String ACCOUNTS = "accounts";
    private static final String DEVICE = "device";
    private static final String FIDO = "fido";
    public static final String REGISTRATION = "registration";
    public static final String ACKNOWLEDGE = "acknowledge";
    private static final String UNENROLL = "unenroll";

    public EnrollmentApiClientImpl(IDCMSdkContext sdkContext, IDCMConfiguration configuration) {
        super(sdkContext, configuration);
    }

    @Override
    public NetworkTask<AccountData> getAccount() {
        // No extra segment is added, so this is a GET on base/accounts/@me itself, decoded into
        // AccountData.
        RequestEntity request = baseRequest(Void.class)
                .build();
        return vckClient.get(request, AccountData.class);
    }

    @Override
    public NetworkTask<AddDeviceResponse> registerDevice(AddDeviceRequest body) {
        // A POST of the caller's AddDeviceRequest to base/accounts/@me/device.
        RequestEntity request = baseRequest(AddDeviceRequest.class)
                .addPathSegment(DEVICE)
                .setBody(body)
                .build();
        return vckClient.post(request, AddDeviceResponse.class);
    }

    @Override
    public NetworkTask<FidoRegistrationResponse> fidoRegistration(FidoRegistration body) {
        // The FIDO calls share the fido segment and differ only in their last segment, for example
        // base/accounts/@me/fido/registration here.
        RequestEntity request = baseRequest(FidoRegistration.class)
                .addPathSegment(FIDO)
                .addPathSegment(REGISTRATION)
                .setBody(body)
                .build();
        return vckClient.post(request, FidoRegistrationResponse.class);
    }

    @Override
    public NetworkTask<FidoAckResponse> fidoAck(FidoAckRequest body) {
        // The same fido prefix as registration, ending in acknowledge. This client-level
        // acknowledgement needs no device or transaction identifiers in the path.
        RequestEntity request = baseRequest(FidoAckRequest.class)
                .addPathSegment(FIDO)
                .addPathSegment(ACKNOWLEDGE)
                .setBody(body)
                .build();
        return vckClient.post(request, FidoAckResponse.class);
    }

    @Override
    public NetworkTask<UnEnrollResponse> unEnroll(UnEnrollRequest body) {
        // A POST to base/accounts/@me/unenroll carrying the caller's UnEnrollRequest.
        RequestEntity request = baseRequest(UnEnrollRequest.class)
                .addPathSegment(UNENROLL)
                .setBody(body)
                .build();
        return vckClient.post(request, UnEnrollResponse.class);
    }

    @Override
    public NetworkTask<Void> deleteAccount() {
        // This uses the same path as getAccount, but the delete call selects the HTTP method, and
        // the Void reply means no body is decoded.
        RequestEntity request = baseRequest(Void.class)
                .build();
        return vckClient.delete(request, Void.class);
    }

    @Override
    protected <T> RequestEntity.Builder<T> baseRequest(final Class<T> responseType) {
        return super.baseRequest(responseType)
                .setAuthenticationRequired(true)
                .addPathSegment(ACCOUNTS)
                .addEncodedPath("@me");
    }
}
