/*
 * Abstract base for JSON POST requests to the MIS server, whose endpoint is the configured server
 * URL followed by an action name. Subclasses supply prepareRequestData and parseResponse.
 * executeSync runs prepare, fetch and parse on the calling thread, while executeAsync runs the
 * same chain on an AsyncTask and reports to a MISCommsTaskListener on the main thread. fetchData
 * turns connectivity, network and TLS failures into JSON with status "FAILED", a numeric
 * responseCode and a message, which getErrorFromJson later turns into an IdCheckError. On a
 * certificate failure during the handshake, it may refresh the public certificate and retry once.
 */
package com.sylatix.biometrics.comms;

import android.content.Context;
import android.os.AsyncTask;
import android.text.TextUtils;
import android.util.Log;
import android.webkit.URLUtil;

import com.sylatix.biometrics.IdCheckConfig;
import com.sylatix.biometrics.IdCheckError;
import com.sylatix.biometrics.IdCheckService;
import com.sylatix.biometrics.R;
import com.sylatix.biometrics.SDKUtils;

import java.io.BufferedInputStream;
import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.net.HttpURLConnection;
import java.net.URL;
import java.security.cert.CertificateException;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLHandshakeException;
import javax.net.ssl.SSLSocketFactory;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class MISCommsTask {

    private static final String TAG = "MISCommsTask";
    /**
     * Status value written by formatErrorInJson and matched case-insensitively by getErrorFromJson
     * to recognise failures.
     */
    private static final String ERROR = "FAILED";

    /**
     * Action name of the certificate refresh call; requests with this action are sent without the
     * pinned socket factory.
     */
    protected static final String PUB_CERT_REQUEST = "latestPubCertRequest";
    protected static final String SECURE_DEVICE = "secureDevice";

    protected Context mContext;

    private String mActionName;
    private MISCommsTaskListener mMisCommsTaskListener;
    /**
     * Set after one retry that followed a certificate refresh, so any later certificate failure on
     * this instance goes straight to error -201. It is never reset, so it lasts for the object's
     * lifetime.
     */
    private boolean mRetriedAfterCertRefresh;

    protected MISCommsTask(String actionName) {
        mActionName = actionName;
        mContext = IdCheckService.getContext();
    }

    /**
     * Blocks the calling thread for up to the connect and read timeouts, and returns whatever
     * parseResponse makes of the body or of the error JSON.
     */
    protected String executeSync() {
        String requestData = prepareRequestData();
        String responseData = fetchData(requestData);
        return parseResponse(responseData);
    }

    /**
     * The listener is kept in a field, so calling this again on the same instance replaces the
     * listener for any task still running.
     */
    protected void executeAsync(MISCommsTaskListener listener) {
        mMisCommsTaskListener = listener;
        new MISCommsAsyncTask().execute();
    }

    protected abstract String prepareRequestData();

    protected abstract String parseResponse(String response);

    /**
     * Returns either the response body or an error JSON string built by formatErrorInJson.
     */
    private String fetchData(String requestData) {
        String result;

        // Stop the process if there is no Internet connectivity.
        if (!SDKUtils.isOnline()) {
            Log.d(TAG, "No Internet connectivity.");
            // Code -200: no connection is attempted at all.
            return formatErrorInJson(-200, mContext.getString(R.string.error_200));
        }

        Log.d(TAG, "------------------START-----------------");
        Log.d(TAG, "Action: " + mActionName);
        Log.d(TAG, "Sending RequestData: " + requestData);

        HttpURLConnection httpCon;
        try {
            // The action name is appended with no separator, so any '/' must already be part of
            // the configured server URL.
            URL url = new URL(IdCheckConfig.getMisServerUrl() + mActionName);
            // The HTTPS cast happens only for https URLs, which keeps the later cast to
            // HttpsURLConnection valid.
            if (URLUtil.isHttpsUrl(IdCheckConfig.getMisServerUrl())) {
                httpCon = (HttpsURLConnection) url.openConnection();
            } else {
                httpCon = (HttpURLConnection) url.openConnection();
            }
            httpCon.setDoInput(true);
            httpCon.setDoOutput(true);
            httpCon.setRequestProperty("Content-Type", "application/json");
            httpCon.setRequestMethod("POST");
            httpCon.setConnectTimeout(60000); //set timeout to 1 min
            httpCon.setReadTimeout(60000);

            // Pinning applies to every https action except the certificate refresh; when no pinned
            // factory is available, the connection keeps the platform's default trust.
            if (URLUtil.isHttpsUrl(IdCheckConfig.getMisServerUrl()) && !mActionName.equalsIgnoreCase(PUB_CERT_REQUEST)) { //no need for cert pinning in Refresh call
                SSLSocketFactory sslSocketFactory = CertificatePinningUtils.getMISPinningCertificate();
                if (sslSocketFactory != null) {
                    ((HttpsURLConnection) httpCon).setSSLSocketFactory(sslSocketFactory);
                }
            }

            OutputStream outputStream = httpCon.getOutputStream();
            BufferedWriter writer = new BufferedWriter(new OutputStreamWriter(outputStream, "UTF-8"));
            writer.write(requestData);
            writer.flush();
            // The body is written as UTF-8, and both streams are closed before the response is
            // requested.
            writer.close();
            outputStream.close();

            Log.d(TAG, "Response Code:" + httpCon.getResponseCode()
                    + " Response Message:" + httpCon.getResponseMessage());

            // For HTTP status 400 or above, getInputStream throws, and the generic catch below
            // maps this to -201 without reading the server's error body.
            InputStream is = new BufferedInputStream(httpCon.getInputStream());
            result = readStream(is);

        } catch (SSLHandshakeException e) {
            e.printStackTrace();
            // check if it is a certificate issue
            if (e.getCause() instanceof CertificateException) {
                String isCoBrandApp = SDKUtils.getStringFromPref("isCoBrandApp");
                // An app counts as co-branded only when the preference is exactly "true";
                // co-branded apps get error 1055 and never refresh.
                boolean isCoBrandedApp = isCoBrandApp != null && isCoBrandApp.equals("true");
                if (isCoBrandedApp) {
                    result = formatErrorInJson(1055, mContext.getString(R.string.error_1));
                } else {
                    // fetch latest public certificate and try again, once
                    boolean isCertRefreshed = !mRetriedAfterCertRefresh && IdCheckService.getInstance(mContext).refreshPublicCert();
                    Log.d(TAG, "IsCertRefreshed: " + isCertRefreshed);
                    if (isCertRefreshed) {
                        // Now retry
                        mRetriedAfterCertRefresh = true;
                        // This recursion goes at most one level deep because the flag is set
                        // before the call.
                        result = fetchData(requestData);
                    } else {
                        //error message for the failed refresh case
                        result = formatErrorInJson(-201, mContext.getString(R.string.error_server_unavailable));
                    }
                }
            } else {
                //consider other SSLHandshake Exceptions as server issues
                result = formatErrorInJson(-201, mContext.getString(R.string.error_server_unavailable));
            }

        } catch (Exception e) {
            // Every other exception, including plain IOExceptions and HTTP error statuses, becomes
            // -201 with the server-unavailable message.
            Log.d(TAG, "fetchData(): ", e);
            result = formatErrorInJson(-201, mContext.getString(R.string.error_server_unavailable));
        }
        return result;
    }

    /**
     * Produces, for example, {"status":"FAILED","responseCode":-201,"responseMessage":"..."}; a
     * JSONException from put is only printed, so the string can lack later fields.
     */
    private String formatErrorInJson(int errorCode, String message) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("status", ERROR);
            jsonObject.put("responseCode", errorCode);
            jsonObject.put("responseMessage", message);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jsonObject.toString();
    }



    /**
     * Returns an IdCheckError when status equals FAILED and null for any other status. Text that
     * is not JSON or lacks one of the three keys also gives null, and null or empty input gives
     * INVALID_DATA_ERROR. getString returns the numeric responseCode in text form, for example
     * "-201".
     */
    protected IdCheckError getErrorFromJson(String result) {

        Log.d(TAG, "=== response : " + result);

        IdCheckError error = null;

        if (!TextUtils.isEmpty(result)) {
            try {
                JSONObject json = new JSONObject(result);
                String state = json.getString("status");
                if (state != null && state.equalsIgnoreCase(ERROR)) {
                    error = new IdCheckError(json.getString("responseCode"), json.getString("responseMessage"));
                }
            } catch (JSONException ex) {
                return null;
            }
        } else {
            error = new IdCheckError(IdCheckError.INVALID_DATA_ERROR, IdCheckService.getContext().getString(R.string.invalid_data));
        }

        return error;
    }

    /**
     * Line breaks are normalised to "\n", and one is added after every line, including the last.
     * An IOException during reading returns whatever text was read so far.
     */
    private String readStream(InputStream is) {
        BufferedReader reader = new BufferedReader(new InputStreamReader(is));
        StringBuilder sb = new StringBuilder();
        String line;
        try {
            while ((line = reader.readLine()) != null) {
                sb.append(line).append("\n");
            }
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            try {
                is.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return sb.toString();
    }

    /**
     * Non-static inner class, so it uses the outer task's listener and abstract methods; the
     * execute parameters are ignored.
     */
    private class MISCommsAsyncTask extends AsyncTask<String, String, String> {

        @Override
        protected String doInBackground(String... params) {
            String requestData = prepareRequestData();
            String responseData = fetchData(requestData);
            return parseResponse(responseData);
        }

        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);

            Log.d(TAG, s);
            Log.d(TAG, "-----------------------------------");

            // Without a listener the result is dropped. Text that is not JSON, or JSON without a
            // FAILED status, goes to onSuccess; null or empty text goes to onFailure with
            // INVALID_DATA_ERROR.
            if (mMisCommsTaskListener != null) {
                IdCheckError error = getErrorFromJson(s);
                if (error != null) {
                    mMisCommsTaskListener.onFailure(error);
                } else {
                    mMisCommsTaskListener.onSuccess(s);
                }
            }
        }
    }

}
