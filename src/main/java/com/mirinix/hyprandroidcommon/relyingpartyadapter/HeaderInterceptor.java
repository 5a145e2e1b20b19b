/*
 * OkHttp interceptor that, once a header map is set, stamps those headers onto each outgoing
 * request, forwards it, then flattens the response headers into a single-valued map and saves them
 * on the current app profile. Call setContext before every request: intercept throws IOException
 * when no context is set, and it clears the context after each request it decorates. With no
 * header map, requests pass through unchanged.
 */
package com.mirinix.hyprandroidcommon.relyingpartyadapter;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.mirinix.hyprandroidcommon.App;
import com.mirinix.hyprandroidcommon.exceptions.HyprException;
import com.mirinix.hyprandroidcommon.useragent.HyprSetup;

import java.io.IOException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Headers;
import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

public class HeaderInterceptor implements Interceptor {

    private final String logTag = "HYPR_CM_" + this.getClass().getSimpleName();
    protected Context mContext = null;
    private Map<String, String> rpSendHeaders = null;
    @Override
    public Response intercept(Chain chain) throws IOException {
        if (mContext == null) {
            throw new IOException("No context is set");
        }
        if (rpSendHeaders!=null){
            boolean isShowDebug = App.isShowDebug(mContext, -1L);
            Request request = chain.request();
            Request.Builder builder = request.newBuilder();

            for (Map.Entry<String, String> entry : rpSendHeaders.entrySet()) {
                // header() replaces any existing value of the same name rather than adding a
                // second one.
                builder.header(entry.getKey(), entry.getValue());
            }


            builder.method(request.method(), request.body());
            request = builder.build();
            Response response = chain.proceed(request);
            if (isShowDebug) {
                Headers sentHeaders = request.headers();
                Headers receivedHeaders = response.headers();
            }

            // Collapse multi-valued response headers into comma-separated values
            Headers headers = response.headers();
            Map<String,String> fidoRpValues = new HashMap<String,String>();
            // OkHttp's toMultimap lowercases header names, so keys in the stored map are
            // lowercase.
            for (Map.Entry<String, List<String>> entry : headers.toMultimap().entrySet()) {
                // Repeated headers are joined, e.g. two values "a" and "b" become "a,b".
                fidoRpValues.put(entry.getKey(), TextUtils.join(",", entry.getValue()));
            }


            try {
                // Headers are saved only when a UI adapter exists and at least one profile is
                // present. Lookup failures are swallowed and logged only in debug mode, so the
                // response is still returned.
                if ((HyprSetup.getHyprUiAdapter() != null) &&
                        (HyprSetup.getDataModel().getAppProfiles().getSize() > 0)) {
                    HyprSetup.getDataModel().getAppProfiles()
                            .getCurAppProfile().getUafFidoData()
                            .getRpHeaders().setRpReceiveHeaders(mContext, fidoRpValues);
                }
            } catch(HyprException hyprExcpetion) {
                if (isShowDebug){
                    Log.e(logTag, "getRestClient intercept hyprExcpetion", hyprExcpetion);
                }
            }catch (NullPointerException npe){
                if (isShowDebug) {
                    Log.e(logTag, "getRestClient intercept hyprExcpetion", npe);
                }
            }
            // Clearing here makes the next decorated request fail unless setContext is called
            // again.
            mContext=null;

            return response;

        }else{
            // This path leaves mContext set.
            return chain.proceed(chain.request());
        }
    }
    public void setContext(Context context){
        mContext = context;
    }
    public void setRpSendHeaders(Map<String,String> headers){
        rpSendHeaders = headers;
    }


    public void resetContext() {
        mContext = null;
    }
}
