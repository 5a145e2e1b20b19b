package com.mirinix.hyprandroidcommon.relyingpartyadapter;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.mirinix.hyprandroidcommon.App;
import com.mirinix.hyprandroidcommon.R;
import com.mirinix.hyprandroidcommon.exceptions.HyprException;
import com.mirinix.hyprandroidcommon.fidomodel.data.ServerConfBaseResponse;
import com.mirinix.hyprandroidcommon.fidomodel.data.ServerConfGetResponse;
import com.mirinix.hyprandroidcommon.fidomodel.data.ServerErrorResponse;
import com.mirinix.hyprandroidcommon.useragent.data.error.HyprStatusResult;
import com.mirinix.hyprandroidcommon.useragent.data.fido.HyprUafFidoData;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import okhttp3.ResponseBody;

import retrofit2.HttpException;

/**
 * Adapter for a UAF Relying Party Server used by this User Agent (Client Module). It sends the
 * registration, authentication and deregistration messages to the server.
 */
public final class HyprUafRelyingPartyAdapter extends BaseFidoRelyingPartyAdapter {
    private static final long serialVersionUID = 42L;
    /**
     * Static, so all adapter instances share one pending call: starting any flow, or onDestroy on
     * any instance, cancels whatever call another instance left running.
     */
    private static Disposable disposable;
    // Logging tag string
    private final String tag = "HYPR_CM_" + this.getClass().getSimpleName();
    // Fido specific data
    private HyprUafFidoData fidoData;

    /**
     * Returns the logging tag of the given adapter.
     *
     * @param adapter The adapter.
     * @return The logging tag.
     */
    public static String getTag(HyprUafRelyingPartyAdapter adapter) {
        return adapter.tag;
    }

    /**
     * The constructor for the class.
     *
     * @param fidoData The specific Fido data that is part of the Adapter settings.
     */
    public HyprUafRelyingPartyAdapter(HyprUafFidoData fidoData) {
        this.fidoData = fidoData;
    }

    /**
     * Starts the registration flow.
     *
     * @param context       The current application activity context.
     * @param callback      The callback for reporting success and failure.
     * @param discoveryData The discovery data to send to the server.
     * @throws HyprException Hypr exception.
     */
    @Override
    public void sendRegistrationRequest(final Activity context, final BaseJsonObjectCallback callback, JsonObject discoveryData)
            throws HyprException {
        //
        // Create the retrofit module.
        Observable<ServerConfGetResponse> registrationRequestCall =
                RetrofitGenerator.getInstance(context,
                        fidoData.getBaseDomainUrl()).getRetrofitEndpoints().registrationRequest(
                        fidoData.getApiEndpoints().getRegInitEndpoint(),discoveryData);

        //
        // SUBSCRIBE: Subscribe to result.
        if (disposable != null && !disposable.isDisposed()) {
            // Only one request may be in flight, so the older call is cancelled and its callback
            // never hears of it.
            disposable.dispose();
        }
        // Cleared before the observer is built, so if building it throws, the field holds no
        // stale, already disposed call.
        disposable = null;
        // The observer class is resolved at runtime.
        Observer observer;
        try {
            // The resolved class must declare a constructor taking exactly
            // (HyprUafRelyingPartyAdapter, Activity, BaseJsonObjectCallback), or
            // getDeclaredConstructor throws NoSuchMethodException.
            observer = (Observer) ((Class) ClassResolver.resolve('\u56be', 75, 0))
                    .getDeclaredConstructor(HyprUafRelyingPartyAdapter.class,
                            Activity.class, BaseJsonObjectCallback.class)
                    .newInstance(this, context, callback);
        } catch (Throwable th) {
            // newInstance wraps anything the constructor throws in InvocationTargetException, so
            // the cause is rethrown to surface the real error; lookup failures have no cause and
            // are rethrown as they are.
            Throwable cause = th.getCause();
            // sneakyThrow never returns; the leading throw lets the compiler see that observer is
            // assigned past this block.
            throw sneakyThrow(cause != null ? cause : th);
        }
        // subscribeWith returns the observer itself, so the resolved class must implement
        // Disposable or this cast throws after the request has already been subscribed. The call
        // runs on the io scheduler and results arrive on the main thread, so the callback may
        // touch the UI.
        disposable =
                (Disposable) registrationRequestCall
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribeWith(observer);
    }

    /**
     * Completes the registration flow.
     *
     * @param context       The current application activity context.
     * @param callback      The callback for reporting success and failure.
     * @param registrationData The registration data to send to the server.
     * @throws HyprException Hypr exception.
     */
    @Override
    public void sendRegistrationResponse(final Activity context, final BaseJsonObjectCallback callback, JsonObject registrationData)
            throws HyprException {
        //
        // RESPONSE: Create the retrofit module.
        Observable<ServerConfBaseResponse> registrationResponseCall =
                RetrofitGenerator.getInstance(context,
                        fidoData.getBaseDomainUrl()).getRetrofitEndpoints().registrationResponse(
                        fidoData.getApiEndpoints().getRegCompleteEndpoint(),registrationData);
        //
        // SUBSCRIBE:  Subscribe to register response result.
        if (disposable != null && !disposable.isDisposed()) {
            disposable.dispose();
        }
        disposable = null;
        Observer observer;
        try {
            // Same rules as in sendRegistrationRequest: the constructor signature must match and
            // the class must implement Disposable.
            observer = (Observer) ((Class) ClassResolver.resolve('\u0105', 75, 75))
                    .getDeclaredConstructor(HyprUafRelyingPartyAdapter.class, Activity.class, BaseJsonObjectCallback.class)
                    .newInstance(this, context, callback);
        } catch (Throwable th) {
            Throwable cause = th.getCause();
            throw sneakyThrow(cause != null ? cause : th);
        }
        disposable =
                (Disposable) registrationResponseCall
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribeWith(observer);
    }

    /**
     * Start the authentication flow.
     *
     * @param context       The current application activity context.
     * @param callback      The callback for reporting success and failure.
     * @param discoveryData The discovery data to send to the server.
     * @throws HyprException Hypr exception.
     */
    @Override
    public void sendAuthenticationRequest(final Activity context, final BaseJsonObjectCallback callback, JsonObject discoveryData)
            throws HyprException {
        //
        // REQUEST: Create the retrofit module.
        Observable<ServerConfGetResponse> authenticationRequestCall =
                RetrofitGenerator.getInstance(context,
                        fidoData.getBaseDomainUrl()).getRetrofitEndpoints().authenticationRequest(
                        fidoData.getApiEndpoints().getAuthInitEndpoint(), discoveryData);
        //
        // SUBSCRIBE: Subscribe to the authentication request result.
        if (!(disposable == null || disposable.isDisposed())) {
            disposable.dispose();
        }
        disposable = null;
        Observer observer;
        try {
            // Same rules as in sendRegistrationRequest: the constructor signature must match and
            // the class must implement Disposable.
            observer = (Observer) ((Class) ClassResolver.resolve('\uffb7', 75, 150))
                    .getDeclaredConstructor(HyprUafRelyingPartyAdapter.class, Activity.class, BaseJsonObjectCallback.class)
                    .newInstance(this, context, callback);
        } catch (Throwable th) {
            Throwable cause = th.getCause();
            throw sneakyThrow(cause != null ? cause : th);
        }
        disposable =
                (Disposable) authenticationRequestCall
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribeWith(observer);
    }

    /**
     * Completes the authentication flow.
     *
     * @param context           The current application activity context.
     * @param callback          The callback for reporting success and failure.
     * @param authenticationData The authentication data to send to the server.
     * @throws HyprException Hypr exception.
     */
    @Override
    public void sendAuthenticationResponse(final Activity context, final BaseJsonObjectCallback callback, JsonObject authenticationData)
            throws HyprException {
        //
        // RESPONSE: Create the retrofit module.
        Observable<ServerConfBaseResponse> authenticationResponseCall =
                RetrofitGenerator.getInstance(context, fidoData.getBaseDomainUrl()).getRetrofitEndpoints().authenticationResponse(
                        fidoData.getApiEndpoints().getAuthCompleteEndpoint(), authenticationData
                );
        //
        // SUBSCRIBE: Subscribe to the authentication request response.
        if (disposable != null && !disposable.isDisposed()) {
            disposable.dispose();
        }
        disposable = null;
        Observer observer;
        try {
            // Same rules as in sendRegistrationRequest: the constructor signature must match and
            // the class must implement Disposable.
            observer = (Observer) ((Class) ClassResolver.resolve('\0', 75, 225))
                    .getDeclaredConstructor(HyprUafRelyingPartyAdapter.class, Activity.class, BaseJsonObjectCallback.class)
                    .newInstance(this, context, callback);
        } catch (Throwable th) {
            Throwable cause = th.getCause();
            throw sneakyThrow(cause != null ? cause : th);
        }
        disposable =
                (Disposable) authenticationResponseCall
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribeWith(observer);
    }

    /**
     * Start the deregister flow.
     *
     * @param context        The current application activity context.
     * @param callback       The callback for reporting success and failure.
     * @param deregisterData  The deregister data to send to the server.
     * @throws HyprException Hypr exception.
     */
    @Override
    public void sendDeregisterRequest(final Activity context, final BaseJsonObjectCallback callback, JsonObject deregisterData)
            throws HyprException {

        //
        // DEREGISTER: Create the retrofit module.
        Observable<ServerConfGetResponse> deregisterRequestCall =
                RetrofitGenerator.getInstance(context,
                        fidoData.getBaseDomainUrl()).getRetrofitEndpoints().deregisterRequest(
                        fidoData.getApiEndpoints().getDeregEndpoint(), deregisterData);

        //
        // SUBSCRIBE:  Subscribe to de-register result.
        if (disposable != null && !disposable.isDisposed()) {
            disposable.dispose();
        }
        disposable = null;
        Observer observer;
        try {
            // Same rules as in sendRegistrationRequest: the constructor signature must match and
            // the class must implement Disposable.
            observer = (Observer) ((Class) ClassResolver.resolve('\0', 75, 300))
                    .getDeclaredConstructor(HyprUafRelyingPartyAdapter.class, Activity.class, BaseJsonObjectCallback.class)
                    .newInstance(this, context, callback);
        } catch (Throwable th) {
            Throwable cause = th.getCause();
            throw sneakyThrow(cause != null ? cause : th);
        }
        disposable =
                (Disposable) deregisterRequestCall
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribeWith(observer);
    }

    /**
     * Called when the HyprRelyingPartyServer has completed the deregistration flow
     */
    @Override
    public void onDeregisterComplete() {
    }

    /**
     * Called when the HyprRelyingPartyServer failed to complete the deregistration flow
     */
    @Override
    public void onDeregisterFail() {
    }

    /**
     * Called by the onDestroy for cleaning up.
     */
    @Override
    public void onDestroy(){
        // Cancels the shared pending call, even one started by another adapter instance.
        if (disposable != null && !disposable.isDisposed()) {
            disposable.dispose();
        }
        disposable = null;
    }


    /**
     * Handles subscribe error in streams.
     * Logs the error when the release check allows it and reports a server error to the callback.
     *
     * @param hyprUafRelyingPartyAdapter - adapter whose logging tag is used
     * @param context - app context to resolve errorString from resources
     * @param callback - callback that receives the failure
     * @param e       - Throwable error from server
     */
    public static void handleSubscribeError(final HyprUafRelyingPartyAdapter hyprUafRelyingPartyAdapter, Context context, BaseJsonObjectCallback callback, Throwable e) {
        if (App.isShowRelease(context, 66049L)) {
            Log.e(hyprUafRelyingPartyAdapter.tag, "onSubscribeError error", e);
        }
        String serverErrorString = context.getString(R.string.hypr_error_display_server_error);
        HyprStatusResult statusResult = new HyprStatusResult(HyprStatusResult.StatusType.HYPR_USER_AGENT,
                1002, "Server Error",
                4060, serverErrorString, HyprStatusResult.ResolveAction.CONTACT_SUPPORT);
        if (e instanceof HttpException) {
            // Default detail; it is replaced below only when the error body parses.
            statusResult.setExtraInfo(e.toString());
            HttpException httpException = (HttpException) e;
            try {
                Gson gson = new Gson();
                // The error body can be read only once; string() consumes it.
                ResponseBody errorBody = httpException.response().errorBody();
                if (errorBody != null) {
                    // Gson returns null for an empty body, so getTitle() then throws a
                    // NullPointerException, which the catch below absorbs, keeping the toString()
                    // detail.
                    ServerErrorResponse mError = gson.fromJson(
                            errorBody.string(),
                            ServerErrorResponse.class);
                    statusResult.setExtraInfo(mError.getTitle() + "\n  " + mError.getDetail() + "\n  " + mError.getType());
                }
            } catch (Exception error) {
                // A parse failure is only logged; the callback still receives the generic server
                // error.
                if (App.isShowRelease(context, 66049L)) {
                    Log.e(hyprUafRelyingPartyAdapter.tag, "onSubscribeError exception", error);
                }
            }
        }
        // Every error, HTTP or not, ends in exactly one onFail call carrying the same status
        // codes; only the extra info differs.
        callback.onFail(statusResult);
    }

    /**
     * Rethrows the given throwable without declaring it.
     */
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // T is inferred as RuntimeException at the call site and the cast is erased, so a checked
        // exception passes through without being declared or wrapped.
        throw (T) thrown;
    }

}
