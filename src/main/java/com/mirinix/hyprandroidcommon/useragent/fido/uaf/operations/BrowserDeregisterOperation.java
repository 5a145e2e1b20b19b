/*
 * Asks a relying-party server to deregister the browser machines linked to the user's current
 * remote device for out-of-band login. initiateOperation joins the base domain and the deregister
 * endpoint into a URL and builds the JSON body with getInitialRequest. It stamps the outgoing time
 * and hands both to the relying-party adapter along with a callback. That callback stamps the
 * reply time and forwards success or failure to the caller's HyprUserAgentCallback. The failure
 * paths built here report through callback.onFail instead of throwing, and completeOperation does
 * nothing.
 */
package com.mirinix.hyprandroidcommon.useragent.fido.uaf.operations;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.google.gson.JsonObject;
import com.mirinix.hyprandroidcommon.App;
import com.mirinix.hyprandroidcommon.R;
import com.mirinix.hyprandroidcommon.exceptions.HyprException;
import com.mirinix.hyprandroidcommon.fidomodel.BaseJsonObject;
import com.mirinix.hyprandroidcommon.fidomodel.data.ServerOobMachine;
import com.mirinix.hyprandroidcommon.fidomodel.data.ServerOobVersionedDeviceBrowserDeregister;
import com.mirinix.hyprandroidcommon.relyingpartyadapter.BaseFidoRelyingPartyAdapter;
import com.mirinix.hyprandroidcommon.relyingpartyadapter.BaseJsonObjectCallback;
import com.mirinix.hyprandroidcommon.ui.activities.HyprBaseActivity;
import com.mirinix.hyprandroidcommon.useragent.HyprSetup;
import com.mirinix.hyprandroidcommon.useragent.HyprUserAgentCallback;
import com.mirinix.hyprandroidcommon.useragent.data.error.HyprStatusResult;
import com.mirinix.hyprandroidcommon.useragent.data.fido.HyprRemoteDeviceData;
import com.mirinix.hyprandroidcommon.useragent.data.fido.HyprUafOperationData;
import com.mirinix.hyprandroidcommon.utils.perf.HyprPerf;
import com.mirinix.hyprandroidcommon.utils.perf.HyprTimestampType;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;

/**
 * Deregisters for O-O-B login
 */
public class BrowserDeregisterOperation extends BaseOperation {
    private static final long serialVersionUID = 42L;
    /**
     * The tag is built from the runtime class, so a subclass logs under its own simple name rather
     * than this one.
     */
    private final String logTag = "HYPR_CM_" + this.getClass().getSimpleName();

    /**
     * The result reaches the caller only through callback: onSuccess after the server accepts the
     * request, or onFail when the device, request or adapter is missing or the server call fails.
     */
    @Override
    protected void initiateOperation(final HyprBaseActivity activity, HyprUafOperationData operationData, final HyprUserAgentCallback callback) throws HyprException {
        // Both branches record REQ_FROM_SERVER before forwarding, so the reply time is captured
        // whether the outcome is success or failure. The null-adapter branch below also routes
        // through this object, so that path gets the same stamp.
        final BaseJsonObjectCallback oobRegisterInitRequestCallback =
                new BaseJsonObjectCallback() {
                    @Override
                    public final void onSuccess(BaseJsonObject result) {
                        HyprPerf.getInstance().addTimestamp(activity, HyprTimestampType.REQ_FROM_SERVER);
                        App.isShowDebug(activity, -1L);
                        callback.onSuccess(activity);
                    }

                    @Override
                    public final void onFail(HyprStatusResult failResult) {
                        HyprPerf.getInstance().addTimestamp(activity, HyprTimestampType.REQ_FROM_SERVER);
                        App.isShowDebug(activity, -1L);
                        callback.onFail(activity, failResult);
                    }};
        
        BaseFidoRelyingPartyAdapter relyingParty = getRelyingParty();
        // The base domain and endpoint are joined with a single slash, so a base "host" and
        // endpoint "a/b" give "host/a/b".
        String oobRegisterInitRequestUrl =
                operationData.getFidoData().getBaseDomainUrl() + "/" +
                        operationData.getFidoData().getApiEndpoints().
                                getOobVersionedDeviceBrowserDeregisterEndpoint();
        // The current remote device supplies the deviceId for the request, so without one no
        // request is built and the caller is failed at once.
        if (operationData.getHyprUserData().getRemoteDeviceDatas().getCurRemoteDevice() != null) {
        	try {
		        // The deviceId comes from the user's current remote device, while the machine list
		        // comes from operationData.getRemoteDeviceDatas(). The current session id is
		        // passed as the challenge.
		        JsonObject oobRegisterInitRequestJSON = getInitialRequest(activity, operationData.getHyprUserData().getRemoteDeviceDatas().getCurRemoteDevice().getDeviceId(activity),
		        		operationData.getFidoData().getRpAppId(), operationData.getRemoteDeviceDatas(), operationData.getHyprUserData().getRemoteDeviceDatas().getCurSessionData().getSessionId());
		        // REQ_TO_SERVER is stamped only after the request is built, so a build failure
		        // leaves no outgoing timestamp.
		        HyprPerf.getInstance().addTimestamp(activity, HyprTimestampType.REQ_TO_SERVER);
		        App.isShowDebug(activity, -1L);
	            if (relyingParty != null) {
	            	relyingParty.sendBrowserDeregister(activity, oobRegisterInitRequestCallback, oobRegisterInitRequestJSON, oobRegisterInitRequestUrl);
	            } else {
	            	if (App.isShowRelease(activity, 66561L)) Log.e(logTag, "initiateOperation relyingPary null, not sending message");
	            	// With no adapter, the failure goes through the same callback as a server
	            	// failure, so the caller sees one onFail path and the REQ_FROM_SERVER stamp is
	            	// still recorded.
	            	oobRegisterInitRequestCallback.onFail(new HyprStatusResult(HyprStatusResult.StatusType.HYPR_USER_AGENT,
	            			1305,
	            			"initiateOperation relyingParty null",
	            			4010,
	            			activity.getString(R.string.hypr_error_display_operation_failed),
	            			HyprStatusResult.ResolveAction.CONTACT_SUPPORT));
	            }
		    } catch (HyprException e) {
		        // The status result inside the caught exception is not reused. A new one is built
		        // with the exception's text in its message and the same codes as the other
		        // failures here.
		        HyprStatusResult statusResult = new HyprStatusResult(HyprStatusResult.StatusType.HYPR_USER_AGENT,
		                1305,
		                "initiateOperation HyprException: " + e,
		                4010,
		                activity.getString(R.string.hypr_error_display_operation_failed),
		                HyprStatusResult.ResolveAction.CONTACT_SUPPORT);
		        callback.onFail(activity, statusResult);
		    }
        } else {
        	HyprStatusResult statusResult = new HyprStatusResult(HyprStatusResult.StatusType.HYPR_USER_AGENT,
                    1305,
                    "curRemoteDevice is null",
                    4010,
                    activity.getString(R.string.hypr_error_display_operation_failed),
                    HyprStatusResult.ResolveAction.CONTACT_SUPPORT);
            callback.onFail(activity, statusResult);
        }
	    
    }

    /**
     * Creates the initial request to remove this browser from challenge
     * @param context context used for settings and error strings
     * @param deviceId id of the current remote device
     * @param appId relying party app id
     * @param remoteDeviceDatas remote devices whose machines are deregistered
     * @param challenge session id of the current session
     * @return the request as JSON
     * @throws HyprException if the request can't be built
     */
    private JsonObject getInitialRequest(Context context, String deviceId, String appId, List<HyprRemoteDeviceData> remoteDeviceDatas, String challenge) throws HyprException{
    	App.isShowDebug(context, -1L);
    	if (!TextUtils.isEmpty(deviceId)) {
    		if (remoteDeviceDatas != null && remoteDeviceDatas.size() != 0) {
        		List<ServerOobMachine> machines = new ArrayList<ServerOobMachine>();;
    			// Devices with an empty machine id are logged and skipped rather than failing the
    			// request. For example, three devices with one empty machine id give two
    			// ServerOobMachine entries, each paired with the same appId.
    			for (HyprRemoteDeviceData deviceData: remoteDeviceDatas) {
    				if (!TextUtils.isEmpty(deviceData.getMachineId())) {
    					machines.add(new ServerOobMachine(deviceData.getMachineId(), appId));
    				} else {
    					Log.e(logTag, "getInitialRequest machineId empty deviceData:" + deviceData.toString());
    				}
    			}
    			// This is reached only when every device was skipped, since an empty or null list
    			// is rejected earlier.
    			if (machines.size()==0) {
    				if (App.isShowRelease(context, 66561L)) Log.e(logTag, "getInitialRequest machines not populated");
    				HyprStatusResult statusResult = new HyprStatusResult(HyprStatusResult.StatusType.HYPR_USER_AGENT,
    						1305,
    						"getInitialRequest machines not populated",
    		                4010,
    		                context.getString(R.string.hypr_error_display_operation_failed),
    		                HyprStatusResult.ResolveAction.CONTACT_SUPPORT);
    				throw new HyprException(statusResult);
    			}
    			try {
	        		ServerOobVersionedDeviceBrowserDeregister oobInitialRegisterRequest =
	                        new ServerOobVersionedDeviceBrowserDeregister(deviceId, machines, challenge);
	                // The version comes from the current app profile and is set after construction
	                // but before serialization, so it is included in the returned JSON.
	                oobInitialRegisterRequest.setVersion(HyprSetup.getDataModel().getAppProfiles().getCurAppProfile().getOobVersion());
	                return oobInitialRegisterRequest.getGsonObject();
    			} catch (JSONException e) {
    				String errorStr = "getInitialRequest exception " + e.toString();
    				if(App.isShowRelease(context, 66561L)) Log.e(logTag, errorStr);
        	        HyprStatusResult statusResult = new HyprStatusResult(HyprStatusResult.StatusType.HYPR_USER_AGENT,
        	                1004,
        	                errorStr,
        	                4010,
        	                context.getString(R.string.hypr_error_display_operation_failed),
        	                HyprStatusResult.ResolveAction.CONTACT_SUPPORT);
        	        throw new HyprException(statusResult);
    			}

    		} else {
    			if (App.isShowRelease(context, 66561L)) Log.e(logTag, "getInitialRequest remoteDeviceDatas not populated");
    			HyprStatusResult statusResult = new HyprStatusResult(HyprStatusResult.StatusType.HYPR_USER_AGENT,
    					1305,
    					"getInitialRequest remoteDeviceDatas not populated",
    	                4010,
    	                context.getString(R.string.hypr_error_display_operation_failed),
    	                HyprStatusResult.ResolveAction.CONTACT_SUPPORT);
    			throw new HyprException(statusResult);
    		}
    	} else {
    		if (App.isShowRelease(context, 66561L)) Log.e(logTag, "getInitialRequest deviceId not populated");
    		HyprStatusResult statusResult = new HyprStatusResult(HyprStatusResult.StatusType.HYPR_USER_AGENT,
    				1305,
    				"getInitialRequest deviceId not populated",
    				4010,
    				context.getString(R.string.hypr_error_display_operation_failed),
    				HyprStatusResult.ResolveAction.CONTACT_SUPPORT);
    		throw new HyprException(statusResult);    		
    	}
    }

    /**
     * Deregistration finishes when the server answers in initiateOperation's callback, so there is
     * no completion step and uafOperationCompleteRequest is ignored.
     */
    @Override 
    public void completeOperation(HyprBaseActivity activity, final HyprUserAgentCallback callback, HyprUafOperationData operationData, String uafOperationCompleteRequest) throws HyprException {
        // This operation has no completion step.
    }
}
