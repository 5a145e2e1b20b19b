/*
 * Fetches the trusted facets list from a server configuration URL through Retrofit and RxJava, and
 * reports the outcome to a BaseJsonObjectCallback. getTrustedFacets splits the URL into a base
 * (protocol, host and optional port) for RetrofitGenerator and a path for the endpoint. It
 * disposes any earlier subscription that is still active, then subscribes on the io scheduler with
 * a FacetsObserver. The observer forwards a result to onSuccess after a perf timestamp, and sends
 * errors to onSubscribeError. That method builds a server-error HyprStatusResult, enriched from
 * the HTTP error body when one can be read.
 */
package com.mirinix.hyprandroidcommon.fidoclient.client;

import android.content.Context;
import android.util.Log;

import com.google.gson.Gson;
import com.mirinix.hyprandroidcommon.App;
import com.mirinix.hyprandroidcommon.R;
import com.mirinix.hyprandroidcommon.fidomodel.data.ServerConfGetFacetsResponse;
import com.mirinix.hyprandroidcommon.fidomodel.data.ServerErrorResponse;
import com.mirinix.hyprandroidcommon.relyingpartyadapter.BaseJsonObjectCallback;
import com.mirinix.hyprandroidcommon.relyingpartyadapter.RetrofitGenerator;
import com.mirinix.hyprandroidcommon.useragent.data.error.HyprStatusResult;
import com.mirinix.hyprandroidcommon.utils.perf.HyprPerf;
import com.mirinix.hyprandroidcommon.utils.perf.HyprTimestampType;

import io.reactivex.Observable;
import io.reactivex.disposables.Disposable;
import io.reactivex.observers.DisposableObserver;
import io.reactivex.schedulers.Schedulers;

import java.net.MalformedURLException;
import java.net.URL;

import okhttp3.ResponseBody;

import retrofit2.HttpException;

public final class TrustedFacetsAdapter {

    private final String tag = "HYPR_CM_" + getClass().getSimpleName();

    // Counters driving the control-flow checks; some parities deliberately fault.
    private static int stateSeed = 1;
    private static int stateIndex;
    /**
     * Holds the in-flight facets request so the next getTrustedFacets call can cancel it. It is
     * null until the first subscribe.
     */
    private Disposable subscription;

    /**
     * Returns the log tag of the given adapter.
     *
     * @return "HYPR_CM_" followed by the simple class name
     */
    public static String getTag(TrustedFacetsAdapter trustedFacetsAdapter) {
        stateSeed = (stateIndex + 31) % 128;
        String str = trustedFacetsAdapter.tag;
        int next = stateIndex + 29;
        stateSeed = next % 128;
        if (next % 2 == 0) {
            ((TrustedFacetsAdapter) null).superHashCode();
        }
        return str;
    }

    /**
     * Get trusted facet.
     *
     * @param context
     * @param callback BaseJsonObjectCallback will be notify when call back get call
     */
    public final void getTrustedFacets(final Context context, final BaseJsonObjectCallback callback, final String serverConfUrl) {
        Observable<ServerConfGetFacetsResponse> trustedFacets;
        try {
            URL fullUrl = new URL(serverConfUrl);
            int serverPort = fullUrl.getPort();
            String portSuffix = "";
            if (serverPort >= 0) {
                int next = stateSeed + 51;
                stateIndex = next % 128;
                portSuffix = ":".concat(String.valueOf(serverPort));
                if (next % 2 != 0) {
                    int trap = 51 / 0;
                }
            }
            String baseUrl = fullUrl.getProtocol() + "://" + fullUrl.getHost() + portSuffix;
            // Only getPath is sent to the endpoint, so any query or fragment in serverConfUrl is
            // dropped. The URL was already parsed once above, so this second parse does not throw
            // for a URL that got this far.
            trustedFacets = RetrofitGenerator.getInstance(context, baseUrl).getRetrofitEndpoints().getTrustedFacets(new URL(serverConfUrl).getPath());
            // Disposing the earlier subscription stops a superseded request from reaching its
            // callback after a newer call starts.
            if (subscription != null) {
                stateIndex = (stateSeed + 19) % 128;
                if (!subscription.isDisposed()) {
                    stateSeed = (stateIndex + 103) % 128;
                    subscription.dispose();
                    stateIndex = (stateSeed + 37) % 128;
                }
            }
            // subscribeOn(io) runs the request off the caller's thread. No observeOn is applied
            // here, so this code does not move callbacks back to the main thread.
            subscription = trustedFacets.subscribeOn(Schedulers.io()).subscribeWith(new FacetsObserver(this, context, callback));
            // The request timestamp is recorded after subscribing and pairs with the response
            // timestamp taken in FacetsObserver.onNext.
            HyprPerf.getInstance().addTimestamp(context, HyprTimestampType.REQ_TO_SERVER_FACET_ID);
            App.isShowDebug(context, -1L);
            int next = stateIndex + 7;
            stateSeed = next % 128;
            if (next % 2 == 0) {
                int trap = 29 / 0;
            }
        } catch (MalformedURLException e) {
            if (App.isShowRelease(context, 65665L)) {
                Log.e(tag, "getTrustedFacets exception: ", e);
                stateIndex = (stateSeed + 97) % 128;
            }
            callback.onFail(new HyprStatusResult(HyprStatusResult.StatusType.HYPR_USER_AGENT, 1014, "MalformedURLException", 4010, context.getString(R.string.hypr_error_display_operation_failed), HyprStatusResult.ResolveAction.CONTACT_SUPPORT));
        }
    }

    /**
     * Starts from a generic server error with codes 1002 and 4060. For a Retrofit HttpException,
     * it first sets the extra info to the exception text, then replaces it with the title, detail
     * and type parsed from the JSON error body.
     */
    public static void onSubscribeError(TrustedFacetsAdapter trustedFacetsAdapter, Context context, BaseJsonObjectCallback baseJsonObjectCallback, Throwable th) {
        stateIndex = (stateSeed + 9) % 128;
        if (App.isShowRelease(context, 65665L)) {
            stateIndex = (stateSeed + 57) % 128;
            Log.e(trustedFacetsAdapter.tag, "onSubscribeError error", th);
            stateSeed = (stateIndex + 79) % 128;
        }
        String string = context.getString(R.string.hypr_error_display_server_error);
        HyprStatusResult hyprStatusResult = new HyprStatusResult(HyprStatusResult.StatusType.HYPR_USER_AGENT, 1002, "Server Error", 4060, string, HyprStatusResult.ResolveAction.CONTACT_SUPPORT);
        if (th != null && (th instanceof HttpException)) {
            hyprStatusResult.setExtraInfo(th.toString());
            // A failure while reading or parsing the error body is only logged, and the exception
            // text stays as the extra info. The callback is still notified exactly once below.
            try {
                ResponseBody errorBody = ((HttpException) th).response().errorBody();
                if (errorBody != null) {
                    ServerErrorResponse errorResponse = new Gson().fromJson(errorBody.string(), ServerErrorResponse.class);
                    String extraMessage = errorResponse.getTitle() + "\n  " + errorResponse.getDetail() + "\n  " + errorResponse.getType();
                    hyprStatusResult.setExtraInfo(extraMessage);
                }
                stateSeed = (stateIndex + 55) % 128;
            } catch (Exception e) {
                if (App.isShowRelease(context, 65665L)) {
                    Log.e(trustedFacetsAdapter.tag, "onSubscribeError exception", e);
                }
            }
        }
        baseJsonObjectCallback.onFail(hyprStatusResult);
        int next = stateIndex + 15;
        stateSeed = next % 128;
        if (next % 2 == 0) {
            int trap = 89 / 0;
        }
    }

    private int superHashCode() {
        return super.hashCode();
    }

    /**
     * Ties one getTrustedFacets call to its adapter, context and callback. onComplete is empty
     * because the result is delivered in onNext and errors in onError.
     */
    static final class FacetsObserver extends DisposableObserver<ServerConfGetFacetsResponse> {
        private final TrustedFacetsAdapter adapter;
        private final BaseJsonObjectCallback callback;
        private final Context context;

        FacetsObserver(TrustedFacetsAdapter trustedFacetsAdapter, Context context, BaseJsonObjectCallback baseJsonObjectCallback) {
            this.adapter = trustedFacetsAdapter;
            this.context = context;
            this.callback = baseJsonObjectCallback;
        }

        @Override
        public final void onComplete() {
        }

        @Override
        public final void onError(Throwable th) {
            TrustedFacetsAdapter.onSubscribeError(this.adapter, this.context, this.callback, th);
        }

        @Override
        public final void onNext(ServerConfGetFacetsResponse serverConfGetFacetsResponse) {
            HyprPerf.getInstance().addTimestampResp(this.context, HyprTimestampType.RESP_FROM_SERVER_FACET_ID);
            this.callback.onSuccess(serverConfGetFacetsResponse);
        }
    }
}
