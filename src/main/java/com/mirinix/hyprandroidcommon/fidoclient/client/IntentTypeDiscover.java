/*
 * Runs FIDO UAF discovery by asking each installed ASM (authenticator-specific module) for its
 * authenticators, one at a time. The first processIntent resets the shared client data model,
 * finds activities that handle the FIDO operation intent with the UAF ASM MIME type, filters them
 * by a mode, and stores them as the discovery queue. finishDiscover then fails if that queue is
 * empty, starts the next queued ASM with a GetInfo request, or, once the model yields no further
 * ASM, returns a DISCOVER_RESULT built from the collected AAID map. Each ASM reply comes back
 * through processResult, which merges its authenticators into the model and calls finishDiscover
 * again, so one ASM is contacted at a time.
 */
package com.mirinix.hyprandroidcommon.fidoclient.client;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.text.TextUtils;
import android.util.Log;

import com.google.gson.Gson;
import com.mirinix.hyprandroidcommon.App;
import com.mirinix.hyprandroidcommon.R;
import com.mirinix.hyprandroidcommon.exceptions.HyprException;
import com.mirinix.hyprandroidcommon.fidoclient.model.AsmIntentInfo;
import com.mirinix.hyprandroidcommon.fidoclient.model.DiscoverIntentInfo;
import com.mirinix.hyprandroidcommon.fidoclient.model.HyprSpecific;
import com.mirinix.hyprandroidcommon.fidomodel.constants.UafIntentType;
import com.mirinix.hyprandroidcommon.fidomodel.data.ASMRequest;
import com.mirinix.hyprandroidcommon.fidomodel.data.ASMResponse;
import com.mirinix.hyprandroidcommon.fidomodel.data.Authenticator;
import com.mirinix.hyprandroidcommon.fidomodel.data.AuthenticatorInfo;
import com.mirinix.hyprandroidcommon.fidomodel.data.DiscoveryData;
import com.mirinix.hyprandroidcommon.fidomodel.data.GetInfoOut;
import com.mirinix.hyprandroidcommon.fidomodel.data.Request;
import com.mirinix.hyprandroidcommon.useragent.data.error.HyprStatusResult;
import com.mirinix.hyprandroidcommon.useragent.data.fido.HyprUafFidoData;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.json.JSONException;

public final class IntentTypeDiscover extends IntentTypeBase 
{
	private static final long serialVersionUID = 42L;
    /** Used for logging */
    private final String logTag11 = "ACME_CM_" + this.getClass().getSimpleName();

	/** Mode deciding which installed ASMs may be talked to; resolved by reflection. */
	private static final Enum<?> samePackageMode;

	static {
		try {
			// Reads the static SAME_PACKAGE_ONLY constant of a reflectively loaded class. Any
			// failure is rethrown as is and escapes class initialization, so the class cannot be
			// used at all.
			samePackageMode = (Enum<?>) ((Class<?>) ClassLookup.loadClass(465, (char) 0, 66)).getField("SAME_PACKAGE_ONLY").get(null);
		} catch (Throwable t) {
			throw sneakyThrow(t);
		}
	}

	
    @Override
    final String getOperationName()
    {
    	// Failure reports also use the DISCOVER_RESULT name, so success and failure are reported
    	// under the same operation.
    	return UafIntentType.DISCOVER_RESULT.name();
    }


    @Override
    public final void processIntent(final HyprFidoClientInterface hyprFidoClientInterface)
    {
    	// Only the first call resets the model and builds the queue. A repeated call goes straight
    	// to finishDiscover and continues from the model's current queue position.
    	if (!hyprFidoClientInterface.getClientDataModel().isDiscoveryStarted()) {
    		hyprFidoClientInterface.getClientDataModel().setDiscoveryStarted(true);
    		hyprFidoClientInterface.getClientDataModel().resetForDiscovery(hyprFidoClientInterface.getBaseActivity());
    		List<AsmIntentInfo> asmIntentInfos = queryAsmIntents(hyprFidoClientInterface);
    		hyprFidoClientInterface.getClientDataModel().setDiscoverAsmIntentInfos(asmIntentInfos);
    	}
    	// Runs on both paths, so the first call starts the first ASM and a repeated call continues
    	// with whichever ASM comes next.
    	finishDiscover(hyprFidoClientInterface);
    }


    @Override
    final void processResult(final HyprFidoClientInterface hyprFidoClientInterface, final String messageExtra)
    {
    	// TextUtils.isEmpty is true for null and for "", so an ASM that returned no message is
    	// skipped and discovery moves on to the next ASM.
    	if (TextUtils.isEmpty(messageExtra)) {
    		finishDiscover(hyprFidoClientInterface);
    		return;
    	}
    	Gson gson = new Gson();
    	Type type;
    	try {
    		// type of the ASM response, resolved by reflection
    		Object typeToken;
    		try {
    			// Builds the loaded class with this instance as its only constructor argument. Its
    			// getType result is the generic Type that Gson uses to deserialize the
    			// ASMResponse.
    			typeToken = ((Class<?>) ClassLookup.loadClass(335, (char) 0, 65)).getDeclaredConstructor(IntentTypeDiscover.class).newInstance(this);
    		} catch (Throwable e) {
    			// Rethrows the cause when one exists, so the exception raised inside the
    			// constructor surfaces instead of the reflection wrapper around it.
    			Throwable targetT = e.getCause();
    			if (targetT != null) {
    				throw targetT;
    			}
    			throw e;
    		}
    		try {
    			type = (Type) ((Class<?>) ClassLookup.loadClass(335, (char) 0, 65)).getMethod("getType").invoke(typeToken);
    		} catch (Throwable e) {
    			Throwable targetT = e.getCause();
    			if (targetT != null) {
    				throw targetT;
    			}
    			throw e;
    		}
    	} catch (Throwable t) {
    		// Reflection failures here escape processResult unchecked, unlike parse failures
    		// below, which are only logged.
    		throw sneakyThrow(t);
    	}
    	try
    	{
    		// Malformed JSON, a null parse result, or response data that is not a GetInfoOut all
    		// throw and land in the catch below. A nonzero status code is dropped without any log.
    		ASMResponse asmResponse = gson.fromJson(messageExtra, type);
    		if (asmResponse.getStatusCode() == 0) {
    			processAsmResponse(hyprFidoClientInterface, (GetInfoOut) asmResponse.getResponseData());
    		}
    	}
    	catch (Exception ex)
    	{
    		if (App.isShowDebug(hyprFidoClientInterface.getBaseActivity(), -1L))
    		{
    			String hyprAsmCrucialSoftFix1 = "processActivityResult ignoring a non-ACME ASM that didn't implement FIDO error messaging correctly - messageExtra:"
    					.concat(String.valueOf(messageExtra));
    			Log.e(logTag11, hyprAsmCrucialSoftFix1);
    		}
    	}
    	// Reached after success, a nonzero status, or a caught parse error, so a single bad ASM
    	// never stops discovery.
    	finishDiscover(hyprFidoClientInterface);
    }


    /**
     * Finds the installed ASM activities that this client may talk to.
     * @return a List of AsmIntentInfo objects
     */
    private List<AsmIntentInfo> queryAsmIntents(final HyprFidoClientInterface hyprFidoClientInterface)
    {
    	List<AsmIntentInfo> asmIntentInfos = new ArrayList<AsmIntentInfo>();
    	PackageManager packageManager = hyprFidoClientInterface.getBaseActivity().getPackageManager();
    	// Action and MIME type select the activities that accept UAF ASM requests. Flags 0 returns
    	// them in PackageManager order, and that order becomes the polling order.
    	Intent asmIntent = new Intent("org.fidoalliance.intent.FIDO_OPERATION");
    	asmIntent.setType("application/fido.uaf_asm+json");
    	List<ResolveInfo> mResolveInfos = packageManager.queryIntentActivities(asmIntent, 0);
    	for (Iterator<ResolveInfo> localIterator = mResolveInfos.iterator(); localIterator.hasNext(); )
    	{
    		ResolveInfo mResolveInfo = localIterator.next();
    		App.isShowDebug(hyprFidoClientInterface.getBaseActivity(), -1L);
    		try
    		{
    			ActivityInfo mActivityInfo = mResolveInfo.activityInfo;
    			if (App.isShowDebug(hyprFidoClientInterface.getBaseActivity(), -1L))
    			{
    				hyprFidoClientInterface.getBaseActivity().getApplicationContext();
    			}
    			// Checked before the mode, so a package whose name contains this substring is
    			// skipped in every mode.
    			if (mActivityInfo.packageName.contains("crucialsoft")) {
    				if (App.isShowDebug(hyprFidoClientInterface.getBaseActivity(), -1L)) {
    					Log.e(logTag11, "queryAsmIntents skipping:" + mActivityInfo.packageName);
    				}
    				continue;
    			}
    			// case index of the mode, looked up in the reflected switch table
    			int modeCase = ((int[]) ((Class<?>) ClassLookup.loadClass(400, '\uaff5', 65)).getDeclaredField("\u02cb")
    					.get(null))[samePackageMode.ordinal()];
    			String ownPackageName = hyprFidoClientInterface.getBaseActivity().getApplicationContext().getPackageName();
    			// The enum ordinal is mapped through a reflected int table to a case number. Case
    			// 1 accepts every remaining ASM, case 2 accepts the next filter below, and any
    			// other value accepts only the last filter.
    			if (modeCase == 1) {
    				asmIntentInfos.add(new AsmIntentInfo(mActivityInfo.packageName, mActivityInfo.name, "", null));
    			}
    			else if (modeCase == 2) {
    				// this package's own ASM or the Samsung one
    				if (mActivityInfo.packageName.equals(ownPackageName)
    						|| mActivityInfo.name.contains("samsung")) {
    					asmIntentInfos.add(new AsmIntentInfo(mActivityInfo.packageName, mActivityInfo.name, "", null));
    				}
    			}
    			else if (mActivityInfo.packageName.equals(ownPackageName) && mActivityInfo.name.contains("Hypr")) {
    				// only this package's own ASM
    				asmIntentInfos.add(new AsmIntentInfo(mActivityInfo.packageName, mActivityInfo.name, "", null));
    			}
    		}
    		catch (Exception e)
    		{
    			// A failure drops only the current candidate. Because the reflected table is read
    			// inside the loop, a failure there drops every candidate, and finishDiscover then
    			// reports no valid ASM.
    			if (App.isShowDebug(hyprFidoClientInterface.getBaseActivity(), -1L))
    			{
    				Log.e(logTag11, "queryAsmIntents not adding asmIntent exception", e);
    			}
    		}
    	}
    	// May be empty, and finishDiscover turns that into the error with code 4010.
    	return asmIntentInfos;
    }


    private void finishDiscover(final HyprFidoClientInterface hyprFidoClientInterface)
    {
    	if (App.isShowDebug(hyprFidoClientInterface.getBaseActivity(), -1L))
    	{
    		hyprFidoClientInterface.getClientDataModel().getAaidAsmIntentInfos().size();
    		hyprFidoClientInterface.getClientDataModel().getDiscoverAsmIntentInfos().size();
    	}
    	// Tests the size of the whole queue, not how many entries remain. Once at least one ASM
    	// was found, this branch is never taken, even after every ASM has been tried.
    	if (hyprFidoClientInterface.getClientDataModel().getDiscoverAsmIntentInfos().size() <= 0) {
    		// if nothing available, return no asm found error:
    		hyprFidoClientInterface.returnFailFinish(this.getOperationName(),
    				new HyprStatusResult(HyprStatusResult.StatusType.FIDO_CLIENT, 255,
    						"discover process - no valid asm intents.", 4010,
    						hyprFidoClientInterface.getBaseActivity().getString(R.string.hypr_error_display_operation_failed),
    						HyprStatusResult.ResolveAction.CONTACT_SUPPORT));
    		return;
    	}

    	// A null result means no ASM is left to ask, so control falls through to building the
    	// final result.
    	AsmIntentInfo currentAsmIntentInfo = hyprFidoClientInterface.getClientDataModel().getNextDiscoverAsmIntentInfo();
    	if (currentAsmIntentInfo != null) {
    		// Returns without producing a result. The ASM's reply arrives later as an activity
    		// result and re-enters through processResult.
    		sendAsmRequest(hyprFidoClientInterface, currentAsmIntentInfo.getPackageName(), currentAsmIntentInfo.getActivityName());
    		return;
    	}
    	// if no more asms to try, return whatever data we have
    	Intent result = new Intent();
    	DiscoverIntentInfo discoverIntentInfo = new DiscoverIntentInfo();
    	discoverIntentInfo.setAaidAsmIntentInfos(hyprFidoClientInterface.getClientDataModel().getAaidAsmIntentInfos());
    	// Carries the collected AAID-to-ASM entries beside the JSON discovery data, so the
    	// receiver gets both the raw map and the serialized form.
    	result.putExtra("INTENT_KEY_DISCOVER_RESULTS", discoverIntentInfo);
    	hyprFidoClientInterface.processActivityFinishResult(UafIntentType.DISCOVER_RESULT.name(),
    			"discoveryData", createMessageExtraResult(hyprFidoClientInterface), null, result);
    }


    /**
     * Sends the GetInfo request to a known ASM activity.
     * @param asmPackageName
     * @param asmActivityName
     */
    private void sendAsmRequest(final HyprFidoClientInterface hyprFidoClientInterface, final String asmPackageName, final String asmActivityName)
    {
    	App.isShowDebug(hyprFidoClientInterface.getBaseActivity(), -1L);
    	Intent newIntent = new Intent();
    	// Targets an explicit component, so the request goes only to this ASM activity and not to
    	// any other matching handler.
    	newIntent.setClassName(asmPackageName, asmActivityName);
    	// create a GetInfo request to send
    	ASMRequest<?> asmRequest = new ASMRequest<Object>();
    	asmRequest.setRequestType(Request.GetInfo);
    	asmRequest.setAsmVersion(HyprUafFidoData.HYPR_ASM_VERSION);
    	try
    	{
    		// If the activity is in the background, the activity handles the exception and
    		// discovery stops here, with neither a result nor a next ASM.
    		HyprException.throwIfBackgrounded(hyprFidoClientInterface.getBaseActivity());
    	}
    	catch (HyprException ex)
    	{
    		hyprFidoClientInterface.getBaseActivity().handleHyprException(ex);
    		return;
    	}
    	try
    	{
    		newIntent.putExtra("message", asmRequest.getJsonObject().toString());
    		// The ASM's reply comes back as an activity result under request code 12120.
    		hyprFidoClientInterface.getBaseActivity().startActivityForResult(newIntent, 12120);
    	}
    	catch (JSONException e)
    	{
    		// A serialization failure ends the whole discovery with a failure result instead of
    		// skipping to the next ASM.
    		if (App.isShowRelease(hyprFidoClientInterface.getBaseActivity(), 65665L)) {
    			Log.e(logTag11, "sendAsmRequest exception", e);
    		}
    		String error = "discoverAsmRequest JSONException:" + e.toString();
    		hyprFidoClientInterface.returnFailFinish(this.getOperationName(),
    				new HyprStatusResult(HyprStatusResult.StatusType.FIDO_CLIENT, 255, error, 4010,
    						hyprFidoClientInterface.getBaseActivity().getString(R.string.hypr_error_display_operation_failed),
    						HyprStatusResult.ResolveAction.CONTACT_SUPPORT));
    	}
    	catch (ActivityNotFoundException e)
    	{
    		if (App.isShowRelease(hyprFidoClientInterface.getBaseActivity(), 65665L)) {
    			Log.e(logTag11, "sendAsmRequest exception", e);
    		}
    		String error = "discoverAsmRequest ActivityNotFoundException - no FIDO ASM Activity found.";
    		// A missing activity also ends the whole discovery rather than skipping this one ASM.
    		hyprFidoClientInterface.returnFailFinish(this.getOperationName(),
    				new HyprStatusResult(HyprStatusResult.StatusType.FIDO_CLIENT, 255, error, 4010,
    						hyprFidoClientInterface.getBaseActivity().getString(R.string.hypr_error_display_operation_failed),
    						HyprStatusResult.ResolveAction.CONTACT_SUPPORT));
    	}
    	catch (SecurityException e)
    	{
    		if (App.isShowDebug(hyprFidoClientInterface.getBaseActivity(), -1L)) {
    			Log.e(logTag11, "discoverAsmRequest SecurityException - target activity not exported in manifest");
    		}
    		// This ASM cannot be started, so discovery moves on to the next ASM or the final result.
    		finishDiscover(hyprFidoClientInterface);
    	}
    }


    /**
     * Adds each reported authenticator whose AAID is not yet known. A known AAID is added again
     * only when the current ASM belongs to this app's own package, so the app's own ASM is added
     * even for an AAID another ASM already reported.
     */
    private void processAsmResponse(final HyprFidoClientInterface hyprFidoClientInterface, final GetInfoOut getInfoOut)
    {
    	// On single response, add these into the current accumulated discover list
    	if (App.isShowDebug(hyprFidoClientInterface.getBaseActivity(), -1L)) {
    		getInfoOut.getAuthenticatorInfos();
    	}
    	// A null array makes the loop throw, and the catch in processResult absorbs it.
    	AuthenticatorInfo[] authenticatorInfos = getInfoOut.getAuthenticatorInfos();
    	for (AuthenticatorInfo authInfo : authenticatorInfos)
    	{
    		if (App.isShowDebug(hyprFidoClientInterface.getBaseActivity(), -1L)) {
    			authInfo.getAaid();
    			authInfo.getAuthenticatorIndex();
    		}

    		String packageName = hyprFidoClientInterface.getBaseActivity().getPackageName();
    		AsmIntentInfo currentAsmIntentInfo = hyprFidoClientInterface.getClientDataModel().getCurrentAsmIntentInfo();
    		// Without a current ASM the model has no ASM to link the authenticator to, so nothing
    		// is added.
    		if (currentAsmIntentInfo != null) {
    			if (App.isShowDebug(hyprFidoClientInterface.getBaseActivity(), -1L)) {
    				currentAsmIntentInfo.getPackageName();
    			}
    			if (!hyprFidoClientInterface.getClientDataModel().isAaidExist(authInfo.getAaid())) {
    				hyprFidoClientInterface.getClientDataModel().addAaidAsmIntentInfo(hyprFidoClientInterface.getBaseActivity(), authInfo);
    			}
    			else if (packageName.equals(currentAsmIntentInfo.getPackageName())) {
    				hyprFidoClientInterface.getClientDataModel().addAaidAsmIntentInfo(hyprFidoClientInterface.getBaseActivity(), authInfo);
    			}
    		}
    		else if (App.isShowDebug(hyprFidoClientInterface.getBaseActivity(), -1L))
    		{
    			Log.e(logTag11, "processAsmResponse getCurrentAsmIntentInfo null");
    		}
    	}
    }


	/**
	 * Builds the JSON discovery data with the client vendor, client version and supported UAF
	 * versions. The authenticator list is set only when the model reports discovery as valid, and
	 * is otherwise left unset.
	 */
	private String createMessageExtraResult(final HyprFidoClientInterface hyprFidoClientInterface)
    {
    	DiscoveryData discoveryData = new DiscoveryData();
    	discoveryData.setClientVendor("AcmeCorp");
    	discoveryData.setClientVersion(HyprSpecific.HYPR_CLIENT_VERSION);
    	discoveryData.setSupportedUafVersions(HyprSpecific.HYPR_SUPPORTED_UPV_VERSIONS);

    	List<Authenticator> availableAuthenticatorsList = new ArrayList<Authenticator>();
    	if (hyprFidoClientInterface.getClientDataModel().isDiscoveryValid()) {
    		Iterator<AsmIntentInfo> iterator = hyprFidoClientInterface.getClientDataModel().getAaidAsmIntentInfos().values().iterator();
    		while (iterator.hasNext()) {
    			AsmIntentInfo asmIntentInfo = iterator.next();
    			if (App.isShowDebug(hyprFidoClientInterface.getBaseActivity(), -1L)) {
    				asmIntentInfo.getAaid();
    				if (asmIntentInfo.getAuthenticatorInfo() != null) {
    					asmIntentInfo.getAuthenticatorInfo().getAuthenticatorIndex();
    				}
    			}
    			// Entries without authenticator info are skipped, so the list may be shorter than
    			// the AAID map.
    			if (asmIntentInfo.getAuthenticatorInfo() != null) {
    				availableAuthenticatorsList.add(new Authenticator(asmIntentInfo.getAuthenticatorInfo()));
    			}
    			else if (App.isShowRelease(hyprFidoClientInterface.getBaseActivity(), 65665L))
    			{
    				Log.e(logTag11, "cMER aI was null");
    			}
    		}
    		discoveryData.setAvailableAuthenticators(availableAuthenticatorsList);
    	}
    	else if (App.isShowRelease(hyprFidoClientInterface.getBaseActivity(), 65665L)) {
    		Log.e(logTag11, "createMessageExtraResult discovery not valid");
    	}

    	String discoveryDataString;
    	try {
    		discoveryDataString = discoveryData.getJsonObject().toString();
    	} catch (JSONException e) {
    		App.isShowDebug(hyprFidoClientInterface.getBaseActivity(), -1L);
    		// On a serialization failure the result still goes out as a success, carrying an empty
    		// message.
    		discoveryDataString = "";
    	}
    	App.isShowDebug(hyprFidoClientInterface.getBaseActivity(), -1L);
    	return discoveryDataString;
    }

	/** Rethrows any throwable without wrapping it. */
	@SuppressWarnings("unchecked")
	private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
		// The cast to T is erased at runtime, so it never fails and the original throwable,
		// checked or not, leaves unchanged. The RuntimeException return type only lets callers
		// write throw sneakyThrow(t) so the compiler sees that path end.
		throw (T) thrown;
	}
}
