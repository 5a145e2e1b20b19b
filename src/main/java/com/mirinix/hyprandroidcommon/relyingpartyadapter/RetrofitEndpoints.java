/*
 * Declares the HTTP calls of the relying-party adapters for Retrofit to implement. Two GETs fetch
 * trusted facets and server info. The POSTs send a Gson JsonObject to the FIDO conformance server
 * or to the out-of-band licence and device server. Each method returns a cold RxJava Observable
 * that emits the reply, parsed into the named response type, and then completes. Nothing is sent
 * until the Observable is subscribed.
 */
package com.mirinix.hyprandroidcommon.relyingpartyadapter;

import com.google.gson.JsonObject;
import com.mirinix.hyprandroidcommon.fidomodel.data.ServerBaseResponse;
import com.mirinix.hyprandroidcommon.fidomodel.data.ServerConfBaseResponse;
import com.mirinix.hyprandroidcommon.fidomodel.data.ServerConfGetFacetsResponse;
import com.mirinix.hyprandroidcommon.fidomodel.data.ServerConfGetResponse;
import com.mirinix.hyprandroidcommon.fidomodel.data.ServerInfoResp;
import com.mirinix.hyprandroidcommon.fidomodel.data.ServerOobFidoCompResponse;
import com.mirinix.hyprandroidcommon.fidomodel.data.ServerOobFidoInitResponse;
import com.mirinix.hyprandroidcommon.fidomodel.data.ServerOobLicenseDeviceSetupResponseV1;
import com.mirinix.hyprandroidcommon.fidomodel.data.ServerOobLicenseDeviceSetupResponseV2;
import com.mirinix.hyprandroidcommon.fidomodel.data.ServerOobStatus;
import com.mirinix.hyprandroidcommon.fidomodel.data.ServerOobVersionedDeviceRegistrationsResponseV2;
import com.mirinix.hyprandroidcommon.fidomodel.data.ServerOobVersionedDeviceSetupResponseV1;
import com.mirinix.hyprandroidcommon.fidomodel.data.ServerOobVersionedDeviceSetupResponseV2;
import com.mirinix.hyprandroidcommon.fidomodel.data.ServerOobVersionedDeviceWsAuthorizeUnlockResp;
import com.mirinix.hyprandroidcommon.fidomodel.data.ServerOobVersionedDeviceWsDeregisterResp;
import com.mirinix.hyprandroidcommon.fidomodel.data.ServerOobVersionedDeviceWsStatusResp;

import io.reactivex.Observable;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Url;

/**
 * Server calls of the relying-party adapters. Each takes the endpoint path (relative to the base
 * URL the generator was built with, as HyprUafApiEndpoints holds them) and, except for the two
 * look-ups, a JSON body.
 */
public interface RetrofitEndpoints {

    @GET
    Observable<ServerConfGetFacetsResponse> getTrustedFacets(@Url String path);

    /**
     * Takes no body. As with every call here, each subscription issues a fresh request, so
     * subscribing twice contacts the server twice.
     */
    @GET
    Observable<ServerInfoResp> serverInfo(@Url String endpoint);

    // FIDO conformance (direct) server

    @POST
    Observable<ServerConfGetResponse> registrationRequest(@Url String endpoint, @Body JsonObject body);

    /**
     * The reply is parsed as ServerConfBaseResponse, unlike the request step, which yields
     * ServerConfGetResponse.
     */
    @POST
    Observable<ServerConfBaseResponse> registrationResponse(@Url String endpoint, @Body JsonObject body);

    /**
     * Authentication uses the same pairing as registration: the request call yields
     * ServerConfGetResponse and the response call yields ServerConfBaseResponse.
     */
    @POST
    Observable<ServerConfGetResponse> authenticationRequest(@Url String endpoint, @Body JsonObject body);

    @POST
    Observable<ServerConfBaseResponse> authenticationResponse(@Url String endpoint, @Body JsonObject body);

    /**
     * Deregistration has only a request call here, and its reply is parsed like the registration
     * and authentication requests.
     */
    @POST
    Observable<ServerConfGetResponse> deregisterRequest(@Url String endpoint, @Body JsonObject body);

    // Out-of-band licence and relying-party device server

    @POST
    Observable<ServerOobLicenseDeviceSetupResponseV1> oobLicenseDeviceSetupRequestV1(@Url String endpoint, @Body JsonObject body);

    /**
     * The V1 and V2 calls take the same arguments and differ only in the class the reply is parsed
     * into, so the caller must pick the variant that matches the server.
     */
    @POST
    Observable<ServerOobLicenseDeviceSetupResponseV2> oobLicenseDeviceSetupRequestV2(@Url String endpoint, @Body JsonObject body);

    @POST
    Observable<ServerOobVersionedDeviceSetupResponseV1> oobRpDeviceSetupRequestV1(@Url String endpoint, @Body JsonObject body);

    @POST
    Observable<ServerOobVersionedDeviceSetupResponseV2> oobRpDeviceSetupRequestV2(@Url String endpoint, @Body JsonObject body);

    /**
     * The V1 reply is read only as ServerBaseResponse, while V2 yields
     * ServerOobVersionedDeviceRegistrationsResponseV2.
     */
    @POST
    Observable<ServerBaseResponse> oobDeviceRegistrationV1(@Url String endpoint, @Body JsonObject body);

    @POST
    Observable<ServerOobVersionedDeviceRegistrationsResponseV2> oobDeviceRegistrationV2(@Url String endpoint, @Body JsonObject body);

    /**
     * Only this unlock call returns ServerOobVersionedDeviceWsAuthorizeUnlockResp. The complete
     * (V1 and V2) and cancel calls return just the base response.
     */
    @POST
    Observable<ServerOobVersionedDeviceWsAuthorizeUnlockResp> workstationUnlockRequest(@Url String endpoint, @Body JsonObject body);

    @POST
    Observable<ServerBaseResponse> workstationUnlockCompleteV1(@Url String endpoint, @Body JsonObject body);

    @POST
    Observable<ServerBaseResponse> workstationUnlockCompleteV2(@Url String endpoint, @Body JsonObject body);

    @POST
    Observable<ServerBaseResponse> workstationUnlockCancel(@Url String endpoint, @Body JsonObject body);

    /**
     * The parsed reply's getMachines() never returns null, even when the server sends no machine
     * list.
     */
    @POST
    Observable<ServerOobVersionedDeviceWsStatusResp> workstationStatus(@Url String endpoint, @Body JsonObject body);

    @POST
    Observable<ServerOobVersionedDeviceWsDeregisterResp> workstationDeregister(@Url String endpoint, @Body JsonObject body);

    /**
     * The browser deregistration reply is parsed as ServerOobStatus, a different type from the
     * workstation deregister reply.
     */
    @POST
    Observable<ServerOobStatus> browserDeregister(@Url String endpoint, @Body JsonObject body);

    /**
     * Diagnostic upload; the caller gets only the base status back.
     */
    @POST
    Observable<ServerBaseResponse> logDiagnostic(@Url String endpoint, @Body JsonObject body);

    /**
     * The out-of-band FIDO calls pair up. The registration and authentication request calls, and
     * the deregister call, return ServerOobFidoInitResponse. The two response calls return
     * ServerOobFidoCompResponse.
     */
    @POST
    Observable<ServerOobFidoInitResponse> oobFidoRegistrationRequest(@Url String endpoint, @Body JsonObject body);

    @POST
    Observable<ServerOobFidoCompResponse> oobFidoRegistrationResponse(@Url String endpoint, @Body JsonObject body);

    @POST
    Observable<ServerOobFidoInitResponse> oobFidoAuthenticationRequest(@Url String endpoint, @Body JsonObject body);

    @POST
    Observable<ServerOobFidoCompResponse> oobFidoAuthenticationResponse(@Url String endpoint, @Body JsonObject body);

    @POST
    Observable<ServerOobFidoInitResponse> oobFidoDeregisterRequest(@Url String endpoint, @Body JsonObject body);
}
