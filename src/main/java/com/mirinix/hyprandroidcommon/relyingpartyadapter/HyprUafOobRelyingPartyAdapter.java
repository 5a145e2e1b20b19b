/*
 * Sends out-of-band registration, authentication, licensing, workstation and diagnostic requests
 * as JSON bodies through Retrofit endpoint interfaces, and reports each outcome to a
 * caller-supplied callback. Every sender first builds an Observable from RetrofitGenerator using
 * the stored FIDO data. It then disposes whatever request the static subscription slot still
 * holds, subscribes on the IO scheduler and observes on the Android main thread. Success hands the
 * response to callback.onSuccess; for versioned device setup only its payload is passed. Any error
 * goes through handleSubscribeError, which builds a status result for callback.onFail. Because the
 * slot is static, only the newest request across all instances can still deliver results, and
 * onDestroy or disposeSubscription empties it.
 */
package com.mirinix.hyprandroidcommon.relyingpartyadapter;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.mirinix.hyprandroidcommon.App;
import com.mirinix.hyprandroidcommon.R;
import com.mirinix.hyprandroidcommon.exceptions.HyprException;
import com.mirinix.hyprandroidcommon.fidomodel.data.ServerBaseResponse;
import com.mirinix.hyprandroidcommon.fidomodel.data.ServerErrorResponse;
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
import com.mirinix.hyprandroidcommon.useragent.data.error.HyprStatusResult;
import com.mirinix.hyprandroidcommon.useragent.data.fido.HyprUafFidoData;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.annotations.NonNull;
import io.reactivex.annotations.Nullable;
import io.reactivex.disposables.Disposable;
import io.reactivex.observers.DisposableObserver;
import io.reactivex.schedulers.Schedulers;

import okhttp3.ResponseBody;

import retrofit2.HttpException;

/**
 * Relying party adapter that sends HYPR out-of-band requests to the server through Retrofit.
 * Only one request subscription is kept at a time; starting a new request disposes the previous one.
 */
@SuppressWarnings("unused")
public final class HyprUafOobRelyingPartyAdapter extends BaseFidoRelyingPartyAdapter {
    /**
     * Serialization version identifier, read only by Java serialization; changing it makes
     * instances serialized under the old value fail to deserialize.
     */
    private static final long serialVersionUID = 42;
    /**
     * Built per instance from a fixed prefix plus the runtime simple class name, which never
     * varies because the class is final; handleSubscribeError logs under it and getLogTag exposes
     * it.
     */
    private final String tag = "HYPR_CM_" + getClass().getSimpleName();

    /**
     * FIDO configuration passed to every RetrofitGenerator lookup, and for license and RP device
     * setup also the source of the endpoint path; assigned only in the constructor.
     */
    private HyprUafFidoData fidoData;
    /**
     * Single slot for the in-flight request, shared by every instance because it is static. Each
     * sender disposes what it holds before storing its own subscription, so a new call from any
     * adapter stops the previous request's callback from firing. Paired calls, such as a FIDO
     * request step and its response step, therefore have to be issued one after the other. It is
     * null before the first send and after onDestroy or disposeSubscription.
     */
    private static Disposable subscription;

    /**
     * Static accessor so code working on an adapter from outside, as handleSubscribeError does,
     * can log under that adapter's tag.
     */
    public static String getLogTag(@NonNull HyprUafOobRelyingPartyAdapter adapter) {
        return adapter.tag;
    }

    /**
     * Stores the FIDO data that selects the Retrofit instance and supplies configured endpoints;
     * nothing is sent until a send method runs.
     */
    public HyprUafOobRelyingPartyAdapter(@NonNull HyprUafFidoData fidoData) {
        this.fidoData = fidoData;
    }

    /**
     * Requests server information from the given endpoint path and passes the ServerInfoResp
     * unchanged to the callback.
     */
    @Override
    public final void sendServerInfo(@NonNull final Activity activity, @Nullable final BaseJsonObjectCallback callback, @NonNull String endpoint) throws HyprException {
        // The observable is built before the old subscription is touched, so if building throws,
        // any earlier request keeps running and the slot is unchanged. Building sends nothing; the
        // call starts only at subscribeWith below.
        Observable<ServerInfoResp> observable = RetrofitGenerator.getInstance(activity, fidoData)
                .getRetrofitEndpoints()
                .serverInfo(endpoint);

        // Disposing an undisposed subscription stops its onNext and onError from reaching the
        // earlier request's callback.
        if (null != subscription && !subscription.isDisposed()) {
            subscription.dispose();
        }
        // Cleared before reassignment so that, if subscribing below throws, the slot does not keep
        // pointing at the request that was just disposed.
        subscription = null;

        // subscribeOn runs the network call on the IO scheduler and observeOn delivers onNext and
        // onError on the main thread, so callbacks may touch the UI. subscribeWith returns the
        // observer itself, which is the Disposable kept in the slot.
        subscription = observable.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(new DisposableObserver<ServerInfoResp>() {

                    @Override
                    public void onNext(@NonNull ServerInfoResp response) {
                        // With a null callback a successful response is simply dropped.
                        if (null != callback) {
                            callback.onSuccess(response);
                        }
                    }

                    @Override
                    public void onError(@NonNull Throwable e) {
                        // Errors go to the shared static handler, given this adapter for its log
                        // tag and the activity for resource strings.
                        handleSubscribeError(HyprUafOobRelyingPartyAdapter.this, activity, callback, e);
                    }

                    // A Retrofit call observable emits one response and then completes, so once
                    // onNext has run there is nothing left to do.
                    @Override
                    public void onComplete() {
                    }
                });
    }

    /**
     * Deprecated version 1 of license device setup. It uses the license Retrofit instance from
     * getInstanceLicense rather than the default one.
     */
    @Override
    @Deprecated
    public final void sendOobLicenseDeviceSetupV1(@NonNull final Activity activity, @Nullable final BaseJsonObjectCallback callback, @NonNull JsonObject jsonObject) throws HyprException {
        // The endpoint path is read from the configured API endpoints at call time instead of
        // being passed in as a parameter.
        Observable<ServerOobLicenseDeviceSetupResponseV1> observable = RetrofitGenerator.getInstanceLicense(activity, fidoData)
                .getRetrofitEndpoints()
                .oobLicenseDeviceSetupRequestV1(fidoData.getApiEndpoints().getOobLicenseDeviceSetupEndpoint(), jsonObject);

        if (null != subscription && !subscription.isDisposed()) {
            subscription.dispose();
        }
        subscription = null;

        subscription = observable.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(new DisposableObserver<ServerOobLicenseDeviceSetupResponseV1>() {

                    @Override
                    public void onNext(@NonNull ServerOobLicenseDeviceSetupResponseV1 response) {
                        if (null != callback) {
                            callback.onSuccess(response);
                        }
                    }

                    @Override
                    public void onError(@NonNull Throwable e) {
                        handleSubscribeError(HyprUafOobRelyingPartyAdapter.this, activity, callback, e);
                    }

                    @Override
                    public void onComplete() {
                    }
                });
    }

    /**
     * Version 2 of license device setup: it uses the same license Retrofit instance and configured
     * endpoint as version 1, and differs only in the Retrofit method and the response type handed
     * to the callback.
     */
    @Override
    public final void sendOobLicenseDeviceSetupV2(@NonNull final Activity activity, @Nullable final BaseJsonObjectCallback callback, @NonNull JsonObject jsonObject) throws HyprException {
        Observable<ServerOobLicenseDeviceSetupResponseV2> observable = RetrofitGenerator.getInstanceLicense(activity, fidoData)
                .getRetrofitEndpoints()
                .oobLicenseDeviceSetupRequestV2(fidoData.getApiEndpoints().getOobLicenseDeviceSetupEndpoint(), jsonObject);

        if (null != subscription && !subscription.isDisposed()) {
            subscription.dispose();
        }
        subscription = null;

        subscription = observable.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(new DisposableObserver<ServerOobLicenseDeviceSetupResponseV2>() {

                    @Override
                    public void onNext(@NonNull ServerOobLicenseDeviceSetupResponseV2 response) {
                        if (null != callback) {
                            callback.onSuccess(response);
                        }
                    }

                    @Override
                    public void onError(@NonNull Throwable e) {
                        handleSubscribeError(HyprUafOobRelyingPartyAdapter.this, activity, callback, e);
                    }

                    @Override
                    public void onComplete() {
                    }
                });
    }

    /**
     * Deprecated version 1 of RP device setup, sent through the default Retrofit instance to the
     * configured versioned device setup endpoint.
     */
    @Override
    @Deprecated
    public final void sendOobRpDeviceSetupV1(@NonNull final Activity activity, @Nullable final BaseJsonObjectCallback callback, @NonNull JsonObject jsonObject) throws HyprException {
        Observable<ServerOobVersionedDeviceSetupResponseV1> observable = RetrofitGenerator.getInstance(activity, fidoData)
                .getRetrofitEndpoints()
                .oobRpDeviceSetupRequestV1(fidoData.getApiEndpoints().getOobVersionedDeviceSetupEndpoint(), jsonObject);

        if (null != subscription && !subscription.isDisposed()) {
            subscription.dispose();
        }
        subscription = null;

        subscription = observable.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(new DisposableObserver<ServerOobVersionedDeviceSetupResponseV1>() {

                    @Override
                    public void onNext(@NonNull ServerOobVersionedDeviceSetupResponseV1 serverOobVersionedDeviceSetupResponseV1) {
                        // Only the payload inside the versioned response reaches the callback; the
                        // wrapper object is dropped here.
                        callback.onSuccess(serverOobVersionedDeviceSetupResponseV1.getServerOobVersionedDeviceSetupPayload());
                    }

                    @Override
                    public void onError(@NonNull Throwable e) {
                        handleSubscribeError(HyprUafOobRelyingPartyAdapter.this, activity, callback, e);
                    }

                    @Override
                    public void onComplete() {
                    }
                });
    }

    /**
     * Version 2 of RP device setup on the same configured endpoint as version 1; like version 1,
     * it unwraps the response and passes on only its payload.
     */
    @Override
    public final void sendOobRpDeviceSetupV2(@NonNull final Activity activity, @Nullable final BaseJsonObjectCallback callback, @NonNull JsonObject jsonObject) throws HyprException {
        Observable<ServerOobVersionedDeviceSetupResponseV2> observable = RetrofitGenerator.getInstance(activity, fidoData)
                .getRetrofitEndpoints()
                .oobRpDeviceSetupRequestV2(fidoData.getApiEndpoints().getOobVersionedDeviceSetupEndpoint(), jsonObject);

        if (null != subscription && !subscription.isDisposed()) {
            subscription.dispose();
        }
        subscription = null;

        subscription = observable.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(new DisposableObserver<ServerOobVersionedDeviceSetupResponseV2>() {

                    @Override
                    public void onNext(@NonNull ServerOobVersionedDeviceSetupResponseV2 serverOobVersionedDeviceSetupResponseV2) {
                        // Extracting the payload means the caller never sees the version 2 wrapper
                        // fields, only its payload object.
                        callback.onSuccess(serverOobVersionedDeviceSetupResponseV2.getServerOobVersionedDeviceSetupPayload());
                    }

                    @Override
                    public void onError(@NonNull Throwable e) {
                        handleSubscribeError(HyprUafOobRelyingPartyAdapter.this, activity, callback, e);
                    }

                    @Override
                    public void onComplete() {
                    }
                });
    }

    /**
     * Deprecated version 1 of device registration against a caller-supplied endpoint; the callback
     * receives the reply as a ServerBaseResponse.
     */
    @Override
    @Deprecated
    public final void sendOobDeviceRegistrationV1(@NonNull final Activity activity,
                                            @Nullable final BaseJsonObjectCallback callback,
                                            @NonNull JsonObject jsonObject,
                                            @NonNull String registrationEndpoint) throws HyprException {
        App.isShowDebug(activity, -1L);

        Observable<ServerBaseResponse> observable = RetrofitGenerator.getInstance(activity, fidoData)
                .getRetrofitEndpoints()
                .oobDeviceRegistrationV1(registrationEndpoint, jsonObject);

        if (null != subscription && !subscription.isDisposed()) {
            subscription.dispose();
        }
        subscription = null;

        subscription = observable.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(new DisposableObserver<ServerBaseResponse>() {

                    @Override
                    public void onNext(@NonNull ServerBaseResponse serverBaseResponse) {
                        callback.onSuccess(serverBaseResponse);
                    }

                    @Override
                    public void onError(@NonNull Throwable e) {
                        // For an HTTP failure the handler tries to put the server's error title,
                        // detail and type into the result's extra info.
                        handleSubscribeError(HyprUafOobRelyingPartyAdapter.this, activity, callback, e);
                    }

                    @Override
                    public void onComplete() {
                    }
                });
    }

    /**
     * Version 2 of device registration. Unlike the RP setup calls, it passes the whole versioned
     * registrations response to the callback rather than a payload.
     */
    @Override
    public final void sendOobDeviceRegistrationV2(@NonNull final Activity activity,
                                            @Nullable final BaseJsonObjectCallback callback,
                                            @NonNull JsonObject jsonObject,
                                            @NonNull String registrationEndpoint) throws HyprException {
        App.isShowDebug(activity, -1L);

        Observable<ServerOobVersionedDeviceRegistrationsResponseV2> observable = RetrofitGenerator.getInstance(activity, fidoData)
                .getRetrofitEndpoints()
                .oobDeviceRegistrationV2(registrationEndpoint, jsonObject);

        if (null != subscription && !subscription.isDisposed()) {
            subscription.dispose();
        }
        subscription = null;

        subscription = observable.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(new DisposableObserver<ServerOobVersionedDeviceRegistrationsResponseV2>() {

                    @Override
                    public void onNext(@NonNull ServerOobVersionedDeviceRegistrationsResponseV2 serverOobVersionedDeviceRegistrationsResponseV2) {
                        callback.onSuccess(serverOobVersionedDeviceRegistrationsResponseV2);
                    }

                    @Override
                    public void onError(@NonNull Throwable e) {
                        handleSubscribeError(HyprUafOobRelyingPartyAdapter.this, activity, callback, e);
                    }

                    @Override
                    public void onComplete() {
                    }
                });
    }

    /**
     * Sends a workstation unlock authorization to the caller's endpoint and reports the
     * authorize-unlock response.
     */
    @Override
    public final void sendWorkstationUnlock(@NonNull final Activity activity,
                                      @Nullable final BaseJsonObjectCallback callback,
                                      @NonNull JsonObject jsonObject,
                                      @NonNull String endpoint) throws HyprException {
        Observable<ServerOobVersionedDeviceWsAuthorizeUnlockResp> observable = RetrofitGenerator.getInstance(activity, fidoData)
                .getRetrofitEndpoints()
                .workstationUnlockRequest(endpoint, jsonObject);

        if (null != subscription && !subscription.isDisposed()) {
            subscription.dispose();
        }
        subscription = null;

        subscription = observable.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(new DisposableObserver<ServerOobVersionedDeviceWsAuthorizeUnlockResp>() {

                    @Override
                    public void onNext(@NonNull ServerOobVersionedDeviceWsAuthorizeUnlockResp resp) {
                        callback.onSuccess(resp);
                    }

                    @Override
                    public void onError(@NonNull Throwable e) {
                        handleSubscribeError(HyprUafOobRelyingPartyAdapter.this, activity, callback, e);
                    }

                    @Override
                    public void onComplete() {
                    }
                });
    }

    /**
     * Reports completion of a workstation unlock, version 1, and passes the base response on
     * success.
     */
    @Override
    public final void sendWorkstationUnlockCompleteV1(@NonNull final Activity activity,
                                                @Nullable final BaseJsonObjectCallback callback,
                                                @NonNull JsonObject jsonObject,
                                                @NonNull String endpoint) throws HyprException {
        Observable<ServerBaseResponse> observable = RetrofitGenerator.getInstance(activity, fidoData)
                .getRetrofitEndpoints()
                .workstationUnlockCompleteV1(endpoint, jsonObject);

        if (null != subscription && !subscription.isDisposed()) {
            subscription.dispose();
        }
        subscription = null;

        subscription = observable.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(new DisposableObserver<ServerBaseResponse>() {

                    @Override
                    public void onNext(@NonNull ServerBaseResponse serverBaseResponse) {
                        callback.onSuccess(serverBaseResponse);
                    }

                    @Override
                    public void onError(@NonNull Throwable e) {
                        handleSubscribeError(HyprUafOobRelyingPartyAdapter.this, activity, callback, e);
                    }

                    @Override
                    public void onComplete() {
                    }
                });
    }

    /**
     * Version 2 of unlock completion. It yields the same ServerBaseResponse type as version 1 and
     * differs only in the Retrofit method called.
     */
    @Override
    public final void sendWorkstationUnlockCompleteV2(@NonNull final Activity activity,
                                                @Nullable final BaseJsonObjectCallback callback,
                                                @NonNull JsonObject jsonObject,
                                                @NonNull String endpoint) throws HyprException {
        Observable<ServerBaseResponse> observable = RetrofitGenerator.getInstance(activity, fidoData)
                .getRetrofitEndpoints()
                .workstationUnlockCompleteV2(endpoint, jsonObject);

        if (null != subscription && !subscription.isDisposed()) {
            subscription.dispose();
        }
        subscription = null;

        subscription = observable.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(new DisposableObserver<ServerBaseResponse>() {

                    @Override
                    public void onNext(@NonNull ServerBaseResponse serverBaseResponse) {
                        callback.onSuccess(serverBaseResponse);
                    }

                    @Override
                    public void onError(@NonNull Throwable e) {
                        handleSubscribeError(HyprUafOobRelyingPartyAdapter.this, activity, callback, e);
                    }

                    @Override
                    public void onComplete() {
                    }
                });
    }

    /**
     * Cancels a workstation unlock at the caller's endpoint. Because the slot is shared, sending
     * this disposes a still-pending unlock or status request, and that request's callback will not
     * hear back.
     */
    @Override
    public final void sendWorkstationUnlockCancel(@NonNull final Activity activity,
                                            @Nullable final BaseJsonObjectCallback callback,
                                            @NonNull JsonObject jsonObject,
                                            @NonNull String endpoint) throws HyprException {
        Observable<ServerBaseResponse> observable = RetrofitGenerator.getInstance(activity, fidoData)
                .getRetrofitEndpoints()
                .workstationUnlockCancel(endpoint, jsonObject);

        if (null != subscription && !subscription.isDisposed()) {
            subscription.dispose();
        }
        subscription = null;

        subscription = observable.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(new DisposableObserver<ServerBaseResponse>() {

                    @Override
                    public void onNext(@NonNull ServerBaseResponse serverBaseResponse) {
                        callback.onSuccess(serverBaseResponse);
                    }

                    @Override
                    public void onError(@NonNull Throwable e) {
                        handleSubscribeError(HyprUafOobRelyingPartyAdapter.this, activity, callback, e);
                    }

                    @Override
                    public void onComplete() {
                    }
                });
    }

    /**
     * Queries workstation status. When this is polled repeatedly, each new poll disposes the one
     * before it, so only the latest poll can report.
     */
    @Override
    public final void sendWorkstationStatus(@NonNull final Activity activity,
                                      @Nullable final BaseJsonObjectCallback callback,
                                      @NonNull JsonObject jsonObject, @NonNull String endpoint) throws HyprException {
        Observable<ServerOobVersionedDeviceWsStatusResp> observable = RetrofitGenerator.getInstance(activity, fidoData)
                .getRetrofitEndpoints()
                .workstationStatus(endpoint, jsonObject);

        if (null != subscription && !subscription.isDisposed()) {
            subscription.dispose();
        }
        subscription = null;

        subscription = observable.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(new DisposableObserver<ServerOobVersionedDeviceWsStatusResp>() {

                    @Override
                    public void onNext(@NonNull ServerOobVersionedDeviceWsStatusResp resp) {
                        callback.onSuccess(resp);
                    }

                    @Override
                    public void onError(@NonNull Throwable e) {
                        handleSubscribeError(HyprUafOobRelyingPartyAdapter.this, activity, callback, e);
                    }

                    @Override
                    public void onComplete() {
                    }
                });
    }

    /**
     * Deregisters a workstation at the caller's endpoint and hands the deregister response to the
     * callback.
     */
    @Override
    public final void sendWorkstationDeregister(@NonNull final Activity activity,
                                          @Nullable final BaseJsonObjectCallback callback,
                                          @NonNull JsonObject jsonObject,
                                          @NonNull String endpoint) throws HyprException {
        Observable<ServerOobVersionedDeviceWsDeregisterResp> observable = RetrofitGenerator.getInstance(activity, fidoData)
                .getRetrofitEndpoints()
                .workstationDeregister(endpoint, jsonObject);

        if (null != subscription && !subscription.isDisposed()) {
            subscription.dispose();
        }
        subscription = null;

        subscription = observable.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(new DisposableObserver<ServerOobVersionedDeviceWsDeregisterResp>() {

                    @Override
                    public void onNext(@NonNull ServerOobVersionedDeviceWsDeregisterResp resp) {
                        callback.onSuccess(resp);
                    }

                    @Override
                    public void onError(@NonNull Throwable e) {
                        handleSubscribeError(HyprUafOobRelyingPartyAdapter.this, activity, callback, e);
                    }

                    @Override
                    public void onComplete() {
                    }
                });
    }

    /**
     * Deregisters a browser; here the callback receives a ServerOobStatus rather than a base or
     * versioned response.
     */
    @Override
    public final void sendBrowserDeregister(@NonNull final Activity activity,
                                      @Nullable final BaseJsonObjectCallback callback,
                                      @NonNull JsonObject jsonObject,
                                      @NonNull String endpoint) throws HyprException {
        Observable<ServerOobStatus> observable = RetrofitGenerator.getInstance(activity, fidoData)
                .getRetrofitEndpoints()
                .browserDeregister(endpoint, jsonObject);

        if (null != subscription && !subscription.isDisposed()) {
            subscription.dispose();
        }
        subscription = null;

        subscription = observable.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(new DisposableObserver<ServerOobStatus>() {

                    @Override
                    public void onNext(@NonNull ServerOobStatus resp) {
                        callback.onSuccess(resp);
                    }

                    @Override
                    public void onError(@NonNull Throwable e) {
                        handleSubscribeError(HyprUafOobRelyingPartyAdapter.this, activity, callback, e);
                    }

                    @Override
                    public void onComplete() {
                    }
                });
    }

    /**
     * Uploads diagnostic log data. Like sendServerInfo it accepts a null callback on success, but
     * it still takes the shared slot and so cancels delivery of any pending request.
     */
    @Override
    public final void sendLogDiagnostic(@NonNull final Activity activity,
                                  @Nullable final BaseJsonObjectCallback callback,
                                  @NonNull JsonObject jsonObject,
                                  @NonNull String endpoint) throws HyprException {
        Observable<ServerBaseResponse> observable = RetrofitGenerator.getInstance(activity, fidoData)
                .getRetrofitEndpoints()
                .logDiagnostic(endpoint, jsonObject);

        if (null != subscription && !subscription.isDisposed()) {
            subscription.dispose();
        }
        subscription = null;

        subscription = observable.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(new DisposableObserver<ServerBaseResponse>() {

                    @Override
                    public void onNext(@NonNull ServerBaseResponse serverBaseResponse) {
                        // Fire-and-forget use: with no callback, a successful upload is not
                        // reported anywhere.
                        if (null != callback) {
                            callback.onSuccess(serverBaseResponse);
                        }
                    }

                    @Override
                    public void onError(@NonNull Throwable e) {
                        handleSubscribeError(HyprUafOobRelyingPartyAdapter.this, activity, callback, e);
                    }

                    @Override
                    public void onComplete() {
                    }
                });
    }

    /**
     * First step of out-of-band FIDO registration: asks the server to start and reports the init
     * response. The matching sendOobFidoRegistrationResponse should be sent only after this
     * callback fires, because starting it earlier disposes this request.
     */
    @Override
    public final void sendOobFidoRegistrationRequest(@NonNull final Activity activity,
                                               @Nullable final BaseJsonObjectCallback callback,
                                               @NonNull JsonObject jsonObject,
                                               @NonNull String registrationEndpoint) throws HyprException {
        App.isShowDebug(activity, -1L);

        Observable<ServerOobFidoInitResponse> observable = RetrofitGenerator.getInstance(activity, fidoData)
                .getRetrofitEndpoints()
                .oobFidoRegistrationRequest(registrationEndpoint, jsonObject);

        if (null != subscription && !subscription.isDisposed()) {
            subscription.dispose();
        }
        subscription = null;

        subscription = observable.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(new DisposableObserver<ServerOobFidoInitResponse>() {

                    @Override
                    public void onNext(@NonNull ServerOobFidoInitResponse response) {
                        callback.onSuccess(response);
                    }

                    @Override
                    public void onError(@NonNull Throwable e) {
                        handleSubscribeError(HyprUafOobRelyingPartyAdapter.this, activity, callback, e);
                    }

                    @Override
                    public void onComplete() {
                    }
                });
    }

    /**
     * Second step of FIDO registration: sends the client's response to the caller's endpoint and
     * reports the completion response.
     */
    @Override
    public final void sendOobFidoRegistrationResponse(@NonNull final Activity activity,
                                                @Nullable final BaseJsonObjectCallback callback,
                                                @NonNull JsonObject jsonObject,
                                                @NonNull String registrationEndpoint) throws HyprException {
        Observable<ServerOobFidoCompResponse> observable = RetrofitGenerator.getInstance(activity, fidoData)
                .getRetrofitEndpoints()
                .oobFidoRegistrationResponse(registrationEndpoint, jsonObject);

        if (null != subscription && !subscription.isDisposed()) {
            subscription.dispose();
        }
        subscription = null;

        subscription = observable.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(new DisposableObserver<ServerOobFidoCompResponse>() {

                    @Override
                    public void onNext(@NonNull ServerOobFidoCompResponse response) {
                        callback.onSuccess(response);
                    }

                    @Override
                    public void onError(@NonNull Throwable e) {
                        handleSubscribeError(HyprUafOobRelyingPartyAdapter.this, activity, callback, e);
                    }

                    @Override
                    public void onComplete() {
                    }
                });
    }

    /**
     * First step of FIDO authentication. It yields an init response, the same type as the
     * registration and deregistration requests, so callers can handle all three alike.
     */
    @Override
    public final void sendOobFidoAuthenticationRequest(@NonNull final Activity activity,
                                                 @Nullable final BaseJsonObjectCallback callback,
                                                 @NonNull JsonObject jsonObject,
                                                 @NonNull String authenticationEndpoint) throws HyprException {
        Observable<ServerOobFidoInitResponse> observable = RetrofitGenerator.getInstance(activity, fidoData)
                .getRetrofitEndpoints()
                .oobFidoAuthenticationRequest(authenticationEndpoint, jsonObject);

        if (null != subscription && !subscription.isDisposed()) {
            subscription.dispose();
        }
        subscription = null;

        subscription = observable.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(new DisposableObserver<ServerOobFidoInitResponse>() {

                    @Override
                    public void onNext(@NonNull ServerOobFidoInitResponse response) {
                        callback.onSuccess(response);
                    }

                    @Override
                    public void onError(@NonNull Throwable e) {
                        handleSubscribeError(HyprUafOobRelyingPartyAdapter.this, activity, callback, e);
                    }

                    @Override
                    public void onComplete() {
                    }
                });
    }

    /**
     * Second step of FIDO authentication; reports the completion response and, like every sender,
     * disposes the request step's subscription if it is somehow still live.
     */
    @Override
    public final void sendOobFidoAuthenticationResponse(@NonNull final Activity activity,
                                                  @Nullable final BaseJsonObjectCallback callback,
                                                  @NonNull JsonObject jsonObject,
                                                  @NonNull String authenticationEndpoint) throws HyprException {
        Observable<ServerOobFidoCompResponse> observable = RetrofitGenerator.getInstance(activity, fidoData)
                .getRetrofitEndpoints()
                .oobFidoAuthenticationResponse(authenticationEndpoint, jsonObject);

        if (null != subscription && !subscription.isDisposed()) {
            subscription.dispose();
        }
        subscription = null;

        subscription = observable.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(new DisposableObserver<ServerOobFidoCompResponse>() {

                    @Override
                    public void onNext(@NonNull ServerOobFidoCompResponse response) {
                        callback.onSuccess(response);
                    }

                    @Override
                    public void onError(@NonNull Throwable e) {
                        handleSubscribeError(HyprUafOobRelyingPartyAdapter.this, activity, callback, e);
                    }

                    @Override
                    public void onComplete() {
                    }
                });
    }

    /**
     * Empty hook required by the base adapter; this adapter takes no action when deregistration
     * completes.
     */
    @Override
    public final void onDeregisterComplete() {
    }

    /**
     * Likewise empty when deregistration fails; the failure reaches the caller only through the
     * request callback's onFail.
     */
    @Override
    public final void onDeregisterFail() {
    }

    /**
     * Sends an out-of-band FIDO deregistration request to the caller's endpoint; the callback
     * receives an init-type response.
     */
    @Override
    public final void sendOobFidoDeregisterRequest(@NonNull final Activity activity,
                                             @Nullable final BaseJsonObjectCallback callback,
                                             @NonNull JsonObject jsonObject,
                                             @NonNull String deregistrationEndpoint) throws HyprException {
        Observable<ServerOobFidoInitResponse> observable = RetrofitGenerator.getInstance(activity, fidoData)
                .getRetrofitEndpoints()
                .oobFidoDeregisterRequest(deregistrationEndpoint, jsonObject);

        if (null != subscription && !subscription.isDisposed()) {
            subscription.dispose();
        }
        subscription = null;

        subscription = observable.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(new DisposableObserver<ServerOobFidoInitResponse>() {

                    @Override
                    public void onNext(@NonNull ServerOobFidoInitResponse response) {
                        callback.onSuccess(response);
                    }

                    @Override
                    public void onError(@NonNull Throwable e) {
                        handleSubscribeError(HyprUafOobRelyingPartyAdapter.this, activity, callback, e);
                    }

                    @Override
                    public void onComplete() {
                    }
                });
    }

    /**
     * Disposes whatever request the static slot holds, even one started by a different adapter
     * instance, and empties the slot. Calling it when the owning activity goes away keeps
     * main-thread callbacks from running against that activity.
     */
    @Override
    public final void onDestroy() {
        // Same dispose-then-null sequence as each sender, so the next sender finds an empty slot.
        if (null != subscription && !subscription.isDisposed()) {
            subscription.dispose();
        }
        subscription = null;
    }

    /**
     * Static form of onDestroy's clean-up; it acts on the shared slot, so passing any adapter
     * clears the same request.
     */
    public static void disposeSubscription(@NonNull HyprUafOobRelyingPartyAdapter resp) {
        if (null != subscription && !subscription.isDisposed()) {
            subscription.dispose();
        }
        subscription = null;
    }

    /**
     * Reports a failed request to the callback, adding the server's error details when they can be read.
     */
    public static void handleSubscribeError(@NonNull HyprUafOobRelyingPartyAdapter adapter, @NonNull final Context context, @Nullable final BaseJsonObjectCallback callback, @Nullable Throwable e) {
        // Logging is gated by App.isShowRelease with the same flag value used in the catch below;
        // the log includes the throwable's stack.
        if (App.isShowRelease(context, 66049L)) {
            Log.e(adapter.tag, "onSubscribeError error:", e);
        }

        // Default result for every failure: user-agent status type, the fixed codes and message
        // shown, a localized display string from resources and a contact-support resolve action.
        // Non-HTTP errors, such as an IOException from the network, are reported with exactly this
        // result.
        HyprStatusResult result = new HyprStatusResult(HyprStatusResult.StatusType.HYPR_USER_AGENT,
                1002,
                "Server Error",
                4060,
                context.getString(R.string.hypr_error_display_server_error),
                HyprStatusResult.ResolveAction.CONTACT_SUPPORT);

        // Only an HTTP error response carries a server body worth reading, so other throwables
        // skip straight to reporting.
        if (null != e && e instanceof HttpException) {
            // Fallback extra info, the exception's string form; it stays in place if the error
            // body is absent or cannot be read.
            result.setExtraInfo(e.toString());

            HttpException exception = (HttpException) e;
            try {
                Gson gson = new Gson();
                // errorBody is the raw body of the non-2xx response; when it is null, the fallback
                // extra info is kept.
                ResponseBody body = exception.response().errorBody();

                if (null != body) {
                    // string() reads the whole body, which OkHttp allows only once, so this is the
                    // only read of it.
                    ServerErrorResponse errorResp = gson.fromJson(body.string(), ServerErrorResponse.class);
                    // Replaces the fallback with title, detail and type, joined by a newline plus
                    // two spaces; for example, title Bad Request, detail Missing field and type
                    // validation give Bad Request, newline, two spaces, Missing field, newline,
                    // two spaces, validation.
                    StringBuilder builder = new StringBuilder();
                    builder.append(errorResp.getTitle()).append("\n  ");
                    builder.append(errorResp.getDetail()).append("\n  ");
                    builder.append(errorResp.getType());
                    result.setExtraInfo(builder.toString());
                }
            }
            catch (Exception extraError) {
                // Any failure while reading or parsing the body, such as malformed JSON, an I/O
                // error or a null response or parse result, is logged and swallowed. The toString
                // extra info is left in place, so onFail still runs.
                if (App.isShowRelease(context, 66049L)) {
                    Log.e(adapter.tag, "onSubscribeError exception", extraError);
                }
            }
        }

        // Every failure path ends here, so a callback gets exactly one onFail per failed request;
        // a null callback (allowed by the senders) drops it.
        if (null != callback) {
            callback.onFail(result);
        }
    }
}
