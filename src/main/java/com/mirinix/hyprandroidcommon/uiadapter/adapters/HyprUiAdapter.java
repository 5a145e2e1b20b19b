/*
 * Adapts the shared HyprSetup data model (app profiles, user profiles, remote devices,
 * relying-party settings and RP headers) into getters and setters for screens, and drives a host
 * activity through one FIDO action at a time. The host calls onCreate to create the held
 * ActivityResultData. For most request codes, onActivityResult replaces it with the returned
 * status. onResume then reads that status together with the pending HyprApiAction and either
 * reports a failure, starts an AAID or server clean-up, or dispatches one step: a user agent
 * operation, a progress fragment or a subclass screen callback. onActionSuccess, onActionFail and
 * onCancel set a result Intent and finish the host, although onActionFail can instead record the
 * failure and run onResume once more. The remaining methods add, pop and look up fragments in the
 * support FragmentManager, keyed by each fragment's tag name.
 */
package com.mirinix.hyprandroidcommon.uiadapter.adapters;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Binder;
import android.text.TextUtils;
import android.util.Log;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;
import com.mirinix.hyprandroidcommon.App;
import com.mirinix.hyprandroidcommon.R;
import com.mirinix.hyprandroidcommon.authenticator.BasicTlvUtils;
import com.mirinix.hyprandroidcommon.exceptions.HyprException;
import com.mirinix.hyprandroidcommon.fidomodel.data.RelyingPartyType;
import com.mirinix.hyprandroidcommon.fidomodel.data.Request;
import com.mirinix.hyprandroidcommon.ui.activities.HyprBaseActivity;
import com.mirinix.hyprandroidcommon.ui.screens.HyprBaseFragment;
import com.mirinix.hyprandroidcommon.uiadapter.ui.activities.HyprDeregAaidCleanupActivity;
import com.mirinix.hyprandroidcommon.uiadapter.ui.config.HyprStringConfig;
import com.mirinix.hyprandroidcommon.uiadapter.ui.screens.accepttransaction.HyprAcceptTransactionBaseFragmentData;
import com.mirinix.hyprandroidcommon.uiadapter.ui.screens.machine.add.HyprAddMachineProgressFragment;
import com.mirinix.hyprandroidcommon.uiadapter.ui.screens.machine.delete.HyprDeleteMachineProgressFragment;
import com.mirinix.hyprandroidcommon.uiadapter.ui.screens.machine.license.HyprOobLicenseDeviceSetupMachineProgressFragment;
import com.mirinix.hyprandroidcommon.uiadapter.ui.screens.machine.unlock.HyprUnlockMachineProgressFragment;
import com.mirinix.hyprandroidcommon.uiadapter.ui.screens.progress.HyprProgressFragmentData;
import com.mirinix.hyprandroidcommon.uiadapter.ui.screens.pushnotification.HyprPushNotificationAcceptAuthenticationFragment;
import com.mirinix.hyprandroidcommon.uiadapter.ui.screens.pushnotification.HyprPushNotificationAcceptTransactionFragment;
import com.mirinix.hyprandroidcommon.uiadapter.ui.screens.pushnotification.HyprPushNotificationProgressFragment;
import com.mirinix.hyprandroidcommon.uiadapter.ui.screens.pushpermission.HyprPushPermissionFragment;
import com.mirinix.hyprandroidcommon.useragent.HyprSetup;
import com.mirinix.hyprandroidcommon.useragent.HyprUafUserAgent;
import com.mirinix.hyprandroidcommon.useragent.HyprUserAgentOperation;
import com.mirinix.hyprandroidcommon.useragent.data.constants.HyprApiAction;
import com.mirinix.hyprandroidcommon.useragent.data.datastruct.ActivityResultData;
import com.mirinix.hyprandroidcommon.useragent.data.datastruct.BaseFragmentData;
import com.mirinix.hyprandroidcommon.useragent.data.datastruct.HyprAddAppData;
import com.mirinix.hyprandroidcommon.useragent.data.datastruct.HyprApiActionData;
import com.mirinix.hyprandroidcommon.useragent.data.datastruct.HyprFidoClientResultData;
import com.mirinix.hyprandroidcommon.useragent.data.datastruct.HyprRpAppType;
import com.mirinix.hyprandroidcommon.useragent.data.error.HyprStatusResult;
import com.mirinix.hyprandroidcommon.useragent.data.fido.HyprActivityResultData;
import com.mirinix.hyprandroidcommon.useragent.data.fido.HyprRemoteDeviceData;
import com.mirinix.hyprandroidcommon.useragent.data.fido.HyprSessionData;
import com.mirinix.hyprandroidcommon.useragent.data.fido.HyprUafOperationData;
import com.mirinix.hyprandroidcommon.useragent.data.profiles.HyprAppProfile;
import com.mirinix.hyprandroidcommon.useragent.data.profiles.HyprUserProfile;
import com.mirinix.hyprandroidcommon.useragent.data.pushnotifications.HyprPushAppType;
import com.mirinix.hyprandroidcommon.useragent.data.pushnotifications.HyprPushPayloadAdapter;
import com.mirinix.hyprandroidcommon.useragent.data.user.account.HyprAccessData;
import com.mirinix.hyprandroidcommon.useragent.data.user.authenticators.AuthenticatorData;
import com.mirinix.hyprandroidcommon.utils.NetworkUtils;
import java.io.Serializable;
import java.lang.ref.Reference;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * HyprUiAdapter is the abstract class that adapts the user agent for use in mobile apps. It gives the app access to
 * push payload handling, authenticator registration state and the app profiles of the active application.
 * <p>
 * UI-facing accessors that read and write the current RP settings, user profile and remote device
 * through HyprSetup's data model. Setters that take an id or name reject null or empty input with
 * HyprException status 1305/4010 and CONTACT_SUPPORT before anything is stored.
 * <p>
 * Base adapter that gives the UI the current user's remote devices and the current app profile's
 * RP headers, read timeout and API version. It also holds the ActivityResultData for an activity's
 * outcome.
 * <p>
 * This base adapter's final onResume turns the stored activity result and the current
 * HyprApiAction into either failure handling or one dispatch step. Subclasses provide the screens
 * and callbacks it calls.
 * <p>
 * Base adapter that routes activity results and finishes the host activity with result code 10011
 * on success, 10012 on failure and 0 on cancel, always attaching the status under
 * INTENT_KEY_HYPR_STATUS_RESULT.
 * <p>
 * Abstract base for the UI adapters. The static call counters are not written out by Java
 * serialization, so a deserialized adapter keeps whatever values the process already holds.
 * <p>
 * Fragment navigation helpers over the activity's support FragmentManager. The add paths look up
 * getTagName() first, so at most one fragment per tag name is added. IllegalStateException from
 * the transaction is caught and logged only when App.isShowDebug allows it.
 */
public abstract class HyprUiAdapter implements HyprUiAdapterInterface, Serializable {
    /**
     * Fixed stream version, so a serialized adapter only deserializes into a class that declares
     * the same value.
     */
    private static final long serialVersionUID = 42L;
    // Branch-state counters.
    static int branchCounter;
    static int branchToggle = 1;
    /**
     * Result of the last sub-activity as seen by this adapter; it is null until onCreate or
     * setActivityResultData runs. onActivityResult replaces it with a new instance for most
     * request codes, and both onActivityResult and onActionSuccess read the field without a null
     * check, so one of those setup calls must come first.
     */
    private ActivityResultData activityResultData;
    /**
     * Built from the runtime class, so each subclass logs under its own name, e.g. a subclass
     * MyAdapter logs as "HYPR_CM_MyAdapter". An anonymous subclass has an empty simple name and
     * logs as "HYPR_CM_".
     */
    final String logTag = "HYPR_CM_" + getClass().getSimpleName();

    /**
     * Get the push notification channel ID for this app, if push notifications are supported. <br><br>
     *
     * @return The push notification channel ID for this app; this implementation returns an empty string: "".
     */
    @SuppressWarnings({"SameReturnValue", "MethodMayBeStatic"})
    @Override
    public String getPushChannelId() {
        return "";
    }

    /**
     * Get the mobile device push notification ID. <br><br>
     *
     * @return push notification id; this implementation returns an empty string
     */
    @SuppressWarnings({"SameReturnValue", "MethodMayBeStatic"})
    @Override
    public String getPushId() {
        return "";

    }

    /**
     * Has the active mobile device runtime environment touch hardware (capacitive / resistive)?
     *
     * @param activity The Activity class that this call originates from.
     * @return true if the active mobile device runtime environment has touch hardware, false otherwise; this implementation returns false
     */
    @Override
    public boolean isTouchHardwarePresent(Activity activity) {
        // The base default reports no touch hardware for every activity; a subclass that has touch
        // authenticators overrides both this and isTouchRegistered.
        return false;
    }

    @Override
    public boolean isTouchRegistered(Activity activity) {
        return false;
    }


    /**
     * Call this method from the Activity onNewIntent so that a push payload carried in the Intent is validated and
     * stored for the matching app and user profiles. <br>
     * <br>
     *
     * @param context The app Context for this call.
     * @param intent  The Intent for this Activity call.
     */
    @Override
    public final void onNewIntent(Context context, Intent intent) {
        App.isShowDebug(context, -1L);

        // Both extras must be present; with either one missing, or with a null intent, nothing is
        // read, removed or stored.
        if (intent != null && intent.hasExtra("INTENT_KEY_PUSH_PAYLOAD_ID") && intent.hasExtra("INTENT_KEY_PUSH_PAYLOAD")) {
            // The extras are read back as Serializable and cast, so a non-String value under
            // either key fails here with ClassCastException before the keys are removed.
            String payloadId = (String) intent.getSerializableExtra("INTENT_KEY_PUSH_PAYLOAD_ID");
            String payload = (String) intent.getSerializableExtra("INTENT_KEY_PUSH_PAYLOAD");
            App.isShowDebug(context, -1L);

            //remove the push notification keys from the intent to ensure we process it only once
            intent.removeExtra("INTENT_KEY_PUSH_PAYLOAD_ID");
            intent.removeExtra("INTENT_KEY_PUSH_PAYLOAD");

            try {
                // Validation comes first, so an invalid payload leaves the current app and user
                // profile selection unchanged and is only logged.
                boolean pushPayloadValid = HyprPushPayloadAdapter.isPayloadValid(payloadId, payload);
                if (pushPayloadValid) //if push payload valid
                {
                    // Set app and user profile details based on the push payload
                    boolean userProfileFound = HyprSetup.getDataModel().getAppProfiles().setAppAndUserProfilesFromPush(context, payloadId, payload);

                    // getCurAppProfile() is read after setAppAndUserProfilesFromPush, so the
                    // payload lands on whichever app profile is current after that call;
                    // onResume's PushNotification step later reads it from there.
                    if (userProfileFound) {
                        getCurAppProfile().getPushAppData().setPayloadId(payloadId);
                        getCurAppProfile().getPushAppData().setPayload(payload);

                        if (App.isShowDebug(context, -1L)) {
                            getCurAppProfile().getPushAppData().getPayloadId();
                            getCurAppProfile().getPushAppData().getPayload();
                            isPushPayloadAvailable();
                        }
                    } else //user could not be found, no action can take place
                    {
                        if (App.isShowRelease(context, 67585L)) {
                            Log.e(logTag, "onNewIntent push payload did not find user profile to set - payloadId: " + payloadId + " payload: " + payload);
                        }
                    }
                } else //log error, push notification not valid
                {
                    if (App.isShowRelease(context, 67585L)) {
                        Log.e(logTag, "onNewIntent push payload not valid payloadId: " + payloadId + " payload: " + payload);
                    }
                }

            } catch (HyprException hyperException) {
                // A HyprException here is only logged; the extras were already removed, so the
                // same intent will not offer the payload again.
                if (App.isShowRelease(context, 67585L)) {
                    Log.e(logTag, "onNewIntent hyprException", hyperException);
                }
            }
        }
        else {
            App.isShowDebug(context, -1L);
        }
    }

    /**
     * Indicate whether push authentication is by local policy of the application or by message from server
     *
     * @param isPushAuthenticationByPolicy indicate policy.
     */
    @Override
    public final void setIsPushAuthenticationByPolicy(Context context, boolean isPushAuthenticationByPolicy) throws HyprException {
        getCurAppProfile().setPushAuthenticationByPolicy(context, isPushAuthenticationByPolicy);
    }

    /**
     * Indicate whether a push notification payload is available for processing
     *
     * @return true if a push notification payload is available for processing, false otherwise.
     */
    @Override
    public final boolean isPushPayloadAvailable() {
        try {
            // Any HyprException on the way to the current profile maps to false, so a caller
            // cannot tell a missing profile from an empty payload slot.
            boolean isPushPayloadAvailable = getCurAppProfile().getPushAppData().isPushPayloadAvailable();
            return isPushPayloadAvailable;
        } catch (HyprException hyperException) {
            return false;
        }
    }

    @Override
    public final boolean isPushPayloadTransactionAvailable() {
        try {
            // Only an exact match of the stored payload id with "com.mirinix.shove.transaction"
            // counts. A null payload id would throw NullPointerException, which this catch does
            // not handle.
            boolean isPushPayloadAvail = getCurAppProfile().getPushAppData().getPayloadId().equals("com.mirinix.shove.transaction");
            return isPushPayloadAvail;
        } catch (HyprException hyperException) {
            return false;
        }
    }

    /**
     * @param aaid The authenticator id.
     * @return Whether the authenticator is registered or not.
     */
    @Override
    public final boolean isAaidRegistered(String aaid) {
        boolean isRegistered = false;
        AuthenticatorData authenticatorData;
        try {
            authenticatorData = getCurUserProfile().getAuthenticatorData(aaid);
            // True only when the current user profile knows the AAID and that entry reports
            // registered; an unknown AAID (null data) and a failed profile lookup both give false.
            if ((authenticatorData != null) && (authenticatorData.isRegistered())) {
                isRegistered = true;
            }
        } catch (HyprException hyperException) {
            // do nothing, already set to false
        }
        return isRegistered;
    }

    /**
     * @return whether any of the authenticators are registered or not
     */
    @Override
    public final boolean isAnyAaidRegistered() {
        boolean anyRegistered = false;
        try {
            // Any HyprException, such as one from the current user profile lookup, is reported as
            // false.
            anyRegistered = getCurUserProfile().isAnyAaidRegistered();
        } catch (HyprException hyperException) {
            // do nothing, already set to false
        }
        return anyRegistered;
    }

    /**
     * Determine if the app profile exists in the app profiles multi user database for the active app.
     *
     * @param appProfileId The app profile id to be tested for membership in the app profiles multi user database for the active app.
     * @return true if the app profile id exists in the app profiles multi user database for the active app; otherwise returns false.
     */
    @Override
    public final boolean isAppProfileExists(String appProfileId) throws HyprException {
        boolean appProfileExists = false;
        // When app profiles are disabled in the data model the answer is false without looking.
        // onAddAppProfile passes a profile name here, so its duplicate-name check never fires in
        // that mode.
        if (HyprSetup.getDataModel().isAppProfilesEnabled()) {
            if ((HyprSetup.getDataModel().getAppProfiles() != null) && HyprSetup.getDataModel().getAppProfiles().isAppProfileExists(appProfileId)) {
                appProfileExists = true;
            }
        }
        return appProfileExists;
    }

    /**
     * Get the current app profile for this application.
     *
     * @return The HyprAppProfile for the current application.
     */
    @Override
    public final HyprAppProfile getCurAppProfile() throws HyprException {
        // Most profile accessors below start from this call. Whatever HyprException it raises
        // either propagates from them or is turned into their default value: false, 0, "" or an
        // empty list.
        return HyprSetup.getDataModel().getAppProfiles().getCurAppProfile();
    }

    /**
     * Set the current app profile for this application based on the app profile database id specified.
     *
     * @param context      The application context.
     * @param appProfileId The app profile id to be set as the current app profile for the application.
     */
    @Override
    public final void setCurAppProfileByDbId(Context context, String appProfileId) throws HyprException {
        // TextUtils.isEmpty is true for both null and "", so both are rejected with status 1305
        // before the data model is touched.
        if (TextUtils.isEmpty(appProfileId)) {
            throw new HyprException(new HyprStatusResult(HyprStatusResult.StatusType.HYPR_UI_ADAPTER, 1305, "setCurAppProfileByDbId empty appProfileDbId", 4010, context.getString(R.string.hypr_error_display_operation_failed), HyprStatusResult.ResolveAction.CONTACT_SUPPORT));
        }
        HyprSetup.getDataModel().getAppProfiles().setCurAppProfileDbId(context, appProfileId);
    }

    /**
     * Set the current app profile for this application based on the app profile position specified.
     *
     * @param context         The application context.
     * @param appProfilePosition The position of the app profile to be selected as the current app profile for the application.
     */
    @Override
    public final void setCurAppProfileByPosition(Context context, int appProfilePosition) throws HyprException {
        // Valid positions run from 0 to size-1. With three app profiles, 0, 1 and 2 pass, while -1
        // and 3 throw 1305 without changing the selection.
        if ((appProfilePosition < 0) || (appProfilePosition >= HyprSetup.getDataModel().getAppProfiles().getSize())) {
            throw new HyprException(new HyprStatusResult(HyprStatusResult.StatusType.HYPR_UI_ADAPTER, 1305, "setCurAppProfileByPosition invalid position", 4010, context.getString(R.string.hypr_error_display_operation_failed), HyprStatusResult.ResolveAction.CONTACT_SUPPORT));
        }
        HyprSetup.getDataModel().getAppProfiles().setAppProfilePosition(context, appProfilePosition);
    }

    /**
     * Set the current app profile for this application based on the app profile name specified.
     *
     * @param context        The application context.
     * @param appProfileName The app profile name to be set as the current app profile for the application.
     */
    @Override
    public final void setCurAppProfileByName(Context context, String appProfileName) throws HyprException {
        if (TextUtils.isEmpty(appProfileName)) {
            throw new HyprException(new HyprStatusResult(HyprStatusResult.StatusType.HYPR_UI_ADAPTER, 1305, "setCurAppProfileByName empty appProfileName", 4010, context.getString(R.string.hypr_error_display_operation_failed), HyprStatusResult.ResolveAction.CONTACT_SUPPORT));
        }
        HyprSetup.getDataModel().getAppProfiles().setCurAppProfileByName(context, appProfileName);
    }

    /**
     * Get the current app profile database id for the current application.
     *
     * @return The String containing current app profile database id.
     */
    @Override
    public final String getCurAppProfileDbId() throws HyprException {
        return HyprSetup.getDataModel().getAppProfiles().getCurAppProfile().getDbId();
    }

    /**
     * Get the List of app profile names for the active application.
     *
     * @return The List of app profile names.
     */
    @Override
    public final List<String> getAppProfileNames() {
        return HyprSetup.getDataModel().getAppProfiles().getAppProfileNames();
    }

    /**
     * Get the current app profile name for the current application.
     *
     * @return The String containing the current app profile name.
     * @throws HyprException HyprException
     */
    @Override
    public final String getCurAppProfileName() throws HyprException {
        return getCurAppProfile().getAppProfileName();
    }

    /**
     * Handle the operation needed to save a (new) app profile name for the current app profile of the current application.
     *
     * @param context        The application context.
     * @param appProfileName The app profile name that should be saved.
     * @throws HyprException HyprException
     */
    @Override
    public final void onSaveAppProfileName(Context context, String appProfileName) throws HyprException {
        if (TextUtils.isEmpty(appProfileName)) {
            throw new HyprException(new HyprStatusResult(HyprStatusResult.StatusType.HYPR_UI_ADAPTER, 1305, "onSaveAppProfileName empty appProfileName", 4010, context.getString(R.string.hypr_error_display_operation_failed), HyprStatusResult.ResolveAction.CONTACT_SUPPORT));
        }
        getCurAppProfile().setAppProfileName(context, appProfileName);
    }

    /**
     * Get the number of app profiles that are defined in the multi-user database for this application.
     *
     * @return The number of app profiles that are defined for it, or 0 if there are no app profiles.
     */
    @Override
    public final int getAppProfilesSize() {
        // A null app profile collection gives 0 instead of throwing.
        return (((HyprSetup.getDataModel().getAppProfiles() != null) && (HyprSetup.getDataModel().getAppProfiles() != null)) ? HyprSetup.getDataModel().getAppProfiles()
                .getSize() : 0);
    }

    /**
     * Get the current app profile position (offset in the app profiles List from 0 to size-1) for the current application.
     *
     * @return The int containing current app profile position.
     */
    @Override
    public final int getCurAppProfilePosition() {
        // There is no null guard on the collection here, unlike getAppProfilesSize.
        return HyprSetup.getDataModel().getAppProfiles().getAppProfilePosition();
    }


	// Counters updated on each call; some branches picked by their parity throw at runtime.
	static int callCounter = 0;
	static int callSeed = 1;

	@Override
	public final HyprRpAppType getCurRpAppType() {
		int i = callCounter + 93;
		callSeed = i % 128;
		HyprRpAppType r = null;
		// The profile lookup's HyprException becomes HyprRpAppType.None. Callers such as
		// onPostOobSetupScreen and isOobDeviceSetupRequired therefore receive a value rather than
		// an exception.
		try {
			if (i % 2 != 0) {
				r = getCurAppProfile().getHyprRpAppType();
				return r;
			} else {
				r = getCurAppProfile().getHyprRpAppType();
			}
		} catch (HyprException e) {
			return HyprRpAppType.None;
		}
		((HyprUiAdapter) null).superHashCode();
		return r;
	}

	@Override
	public final String getUrl() throws HyprException {

		int i = callCounter + 63;
		callSeed = i % 128;
		// Reads through HyprSetup.getDataModel().getUafFidoData(), not through the current app
		// profile as the RP header, timeout and API version accessors further down do.
		String r = HyprSetup.getDataModel().getUafFidoData().getBaseDomainUrl();
		int i2 = callCounter + 97;
		callSeed = i2 % 128;

		return r;

	}

	@Override
	public final void onSaveUrl(Context context, String url) throws HyprException {

		int i = callCounter + 55;
		callSeed = i % 128;
		// An empty or null URL is rejected with 1305 before anything is written.
		if (TextUtils.isEmpty(url)) {
			throw new HyprException(
					new HyprStatusResult(HyprStatusResult.StatusType.HYPR_UI_ADAPTER, 1305,
							"onSaveUrl empty baseUrl", 4010,
							context.getString(R.string.hypr_error_display_operation_failed),
							HyprStatusResult.ResolveAction.CONTACT_SUPPORT));
		}
		HyprSetup.getDataModel().getUafFidoData().setBaseDomainUrl(context, url);
		int i2 = callSeed + 111;
		callCounter = i2 % 128;
		if (i2 % 2 != 0) {
			((HyprUiAdapter) null).superHashCode();
		}
		return;
	}

	@Override
	public final String getCurRpAppId() {
		int i = callCounter + 11;
		callSeed = i % 128;
		String r = HyprSetup.getDataModel().getUafFidoData().getRpAppId();
		int i2 = callCounter + 99;
		callSeed = i2 % 128;
		if (i2 % 2 == 0) {
			int length = ((Object[]) null).length;
		}
		return r;

	}

	@Override
	public final void onSaveRpAppId(Context context, String rpAppId) throws HyprException {

		int i = callSeed + 1;
		callCounter = i % 128;
		if (i % 2 == 0 ? false : true) {
			int o = 71 / 0;
			if (TextUtils.isEmpty(rpAppId)) {
				throw new HyprException(new HyprStatusResult(HyprStatusResult.StatusType.HYPR_UI_ADAPTER, 1305,
						"onSaveRpAppId empty rpAppId", 4010,
						context.getString(R.string.hypr_error_display_operation_failed),
						HyprStatusResult.ResolveAction.CONTACT_SUPPORT));
			}
		} else if (TextUtils.isEmpty(rpAppId)) {
			throw new HyprException(new HyprStatusResult(HyprStatusResult.StatusType.HYPR_UI_ADAPTER, 1305,
					"onSaveRpAppId empty rpAppId", 4010,
					context.getString(R.string.hypr_error_display_operation_failed),
					HyprStatusResult.ResolveAction.CONTACT_SUPPORT));
		}
		// Reached only with a non-empty id, so this setter never stores a null or empty RP app id.
		HyprSetup.getDataModel().getUafFidoData().setRpAppId(context, rpAppId);
		int i2 = callSeed + 29;
		callCounter = i2 % 128;
		if (i2 % 2 != 0) {
			((HyprUiAdapter) null).superHashCode();
		}
		return;
	}

	@Override
	public final String getRpActionRegistration() {

		int i = callSeed + 97;
		callCounter = i % 128;
		String r = HyprSetup.getDataModel().getUafFidoData().getRpAppActionIdReg();
		int i2 = callCounter + 17;
		callSeed = i2 % 128;

		return r;

	}

	@Override
	public final void onSaveRpActionRegistration(Context context, String rpActionRegistration) {

		int i = callSeed + 31;
		callCounter = i % 128;
		// Unlike onSaveUrl and onSaveRpAppId, the RP action setters pass null or empty values
		// straight through to UafFidoData.
		HyprSetup.getDataModel().getUafFidoData().setRpAppActionIdReg(context, rpActionRegistration);
		int i2 = callSeed + 63;
		callCounter = i2 % 128;
		return;
	}

	@Override
	public final String getRpActionAuthentication() {

		int i = callSeed + 73;
		callCounter = i % 128;
		String s = HyprSetup.getDataModel().getUafFidoData().getRpAppActionIdAuth();
		int i2 = callSeed + 53;
		callCounter = i2 % 128;
		if (i2 % 2 != 0 ? true : false) {
			int n = 68 / 0;
			return s;
		}
		return s;

	}

	@Override
	public final void onSaveRpActionAuthentiction(Context context, String rpActionAuth) {

		int i = callSeed + 57;
		callCounter = i % 128;
		HyprSetup.getDataModel().getUafFidoData().setRpAppActionIdAuth(context, rpActionAuth);
		int i2 = callSeed + 39;
		callCounter = i2 % 128;
		return;
	}

	@Override
	public final String getRpActionAuthenticationTransaction() {
		String x = "";

		int i = callCounter + 111;
		callSeed = i % 128;
		if (i % 2 != 0 ? true : false) {
			// Transaction authentication uses the step-up action id, the same value that
			// onSaveRpActionAuthentictionTransaction writes.
			x = HyprSetup.getDataModel().getUafFidoData().getRpAppActionIdAuthStepUp();
		} else {

			x = HyprSetup.getDataModel().getUafFidoData().getRpAppActionIdAuthStepUp();
			((HyprUiAdapter) null).superHashCode();

		}

		int i1 = callSeed + 55;
		callCounter = i1 % 128;

		return x;
	}

	@Override
	public final void onSaveRpActionAuthentictionTransaction(Context context, String rpActionAuth) {

		int i = callSeed + 79;
		callCounter = i % 128;
		if (i % 2 != 0 ? true : false) {
			HyprSetup.getDataModel().getUafFidoData().setRpAppActionIdAuthStepUp(context, rpActionAuth);

			int u = ((Object[]) null).length;
		} else {
			HyprSetup.getDataModel().getUafFidoData().setRpAppActionIdAuthStepUp(context, rpActionAuth);
		}
		int i1 = callCounter + 111;
		callSeed = i1 % 128;

		if (i1 % 2 == 0) {
			((HyprUiAdapter) null).superHashCode();
			return;
		}

	}

	@Override
	public final boolean isUserProfileExists(String userProfileDbId) throws HyprException {

		int i = callCounter + 63;
		callSeed = i % 128;
		if (i % 2 != 0) {
			// With app profiles disabled the answer is false before any profile is read, matching
			// isAppProfileExists.
			if (!HyprSetup.getDataModel().isAppProfilesEnabled()) {
				return false;
			}
		} else {
			boolean appProfilesEnabled = HyprSetup.getDataModel().isAppProfilesEnabled();
			int n = 72 / 0;
			if (!appProfilesEnabled) {
				return false;
			}
		}

		// Membership is checked only in the current app profile, so a user profile filed under
		// another app profile is reported as absent; a failing current-profile lookup propagates.
		if (HyprSetup.getDataModel().getAppProfiles() != null) {
			if ((getCurAppProfile().isUserProfileExists(userProfileDbId) ? true : false)) {
				int i1 = callCounter + 51;
				callSeed = i1 % 128;
				return true;
			}
			return false;
		}
		return false;
	}

	@Override
	public final HyprUserProfile getCurUserProfile() throws HyprException {
		// Walks from the data model to the app profile collection, its current app profile, and
		// that profile's current user profile. Remote devices, authenticators and session data are
		// all reached through this result.
		HyprUserProfile r = null;

		int i = callSeed + 33;
		callCounter = i % 128;
		if (i % 2 == 0 ? false : true) {
			r = HyprSetup.getDataModel().getAppProfiles().getCurAppProfile().getCurUserProfile();
			((HyprUiAdapter) null).superHashCode();
		} else {

			r = HyprSetup.getDataModel().getAppProfiles().getCurAppProfile().getCurUserProfile();

		}

		return r;
	}

	@Override
	public final void setCurUserProfileByDbId(Context context, String userProfileNameDbId) throws HyprException {

		int i = callSeed + 39;
		callCounter = i % 128;
		if (TextUtils.isEmpty(userProfileNameDbId)) {
			throw new HyprException(
					new HyprStatusResult(HyprStatusResult.StatusType.HYPR_UI_ADAPTER, 1305,
							"setCurUserProfileByDbId empty curUserProfileDbId", 4010,
							context.getString(R.string.hypr_error_display_operation_failed),
							HyprStatusResult.ResolveAction.CONTACT_SUPPORT));
		}
		getCurAppProfile().setCurUserProfileDbId(context, userProfileNameDbId);

		int i2 = callCounter + 47;
		callSeed = i2 % 128;

		return;
	}

	@Override
	public final void setCurUserProfileByName(Context context, String userProfileName) throws HyprException {

		int i = callSeed + 95;
		callCounter = i % 128;
		if (TextUtils.isEmpty(userProfileName)) {
			throw new HyprException(
					new HyprStatusResult(HyprStatusResult.StatusType.HYPR_UI_ADAPTER, 1305,
							"setCurUserProfileByName empty curUserProfileDbId", 4010,
							context.getString(R.string.hypr_error_display_operation_failed),
							HyprStatusResult.ResolveAction.CONTACT_SUPPORT));
		}
		getCurAppProfile().setCurUserProfileByName(context, userProfileName);

		int i2 = callCounter + 85;
		callSeed = i2 % 128;

		return;
	}

	@Override
	public final void setUserProfileByPosition(Context context, int position) throws HyprException {

		// A negative position skips straight to the throw below. Otherwise the position must be
		// below the current app profile's user profile count: with two user profiles, 0 and 1 are
		// set and 2 throws 1305.
		if (position >= 0) {
			int i1 = callCounter + 69;
			callSeed = i1 % 128;
			boolean valid;
			if (i1 % 2 != 0) {
				valid = position < getCurAppProfile().getUserProfiles().size();
			} else {
				int size = getCurAppProfile().getUserProfiles().size();
				int length = ((Object[]) null).length;
				valid = position < size;
			}
			if (valid) {
				getCurAppProfile().setUserProfilePosition(context, position);

				int i2 = callCounter + 93;
				callSeed = i2 % 128;
				if (i2 % 2 == 0) {
					int i = 81 / 0;
					return;
				}
				return;
			}
		}
		// Reached for a negative position or one at or past the user profile count.
		throw new HyprException(
				new HyprStatusResult(HyprStatusResult.StatusType.HYPR_UI_ADAPTER, 1305,
						"setUserProfileByPosition invalid position", 4010,
						context.getString(R.string.hypr_error_display_operation_failed),
						HyprStatusResult.ResolveAction.CONTACT_SUPPORT));

	}

	@Override
	public final String getCurUserProfileDbId() throws HyprException {
		String s = "";

		int i = callSeed + 81;
		callCounter = i % 128;
		if (i % 2 != 0 ? true : false) {
			s = getCurAppProfile().getCurUserProfile().getDbId();
			((HyprUiAdapter) null).superHashCode();
		} else {

			s = getCurAppProfile().getCurUserProfile().getDbId();

		}

		return s;
	}

	@Override
	public final List<String> getUserProfileNames() {

		int i = callCounter + 31;
		callSeed = i % 128;
		// A failed lookup returns a new empty list, so UI lists can iterate the result without a
		// null check.
		try {
			List<String> names = getCurAppProfile().getUserProfileNames();

			int i2 = callSeed + 31;
			callCounter = i2 % 128;

			return names;
		} catch (HyprException e) {
			ArrayList<String> a = new ArrayList<String>();
			return a;
		}
	}

	@Override
	public final String getCurUserProfileName() {

		int i = callCounter + 25;
		callSeed = i % 128;
		try {
			String s = getCurAppProfile().getCurUserProfile().getUserProfileName();
			int i2 = callCounter + 69;
			callSeed = i2 % 128;
			return s;
		} catch (HyprException e) {
			return "";
		}
	}

	@Override
	public final void onSaveUserProfileName(Context context, String userProfileName) throws HyprException {

		int i = callSeed + 17;
		callCounter = i % 128;
		if (i % 2 != 0 ? true : false) {
			boolean empty = TextUtils.isEmpty(userProfileName);
			int n = 51 / 0;
			if (empty) {
				throw new HyprException(
						new HyprStatusResult(HyprStatusResult.StatusType.HYPR_UI_ADAPTER, 1305,
								"onSaveUserProfileName empty userProfileName", 4010,
								context.getString(R.string.hypr_error_display_operation_failed),
								HyprStatusResult.ResolveAction.CONTACT_SUPPORT));
			}
			getCurAppProfile().getCurUserProfile().setUserProfileName(context, userProfileName);

		} else {

			if (TextUtils.isEmpty(userProfileName)) {
				throw new HyprException(
						new HyprStatusResult(HyprStatusResult.StatusType.HYPR_UI_ADAPTER, 1305,
								"onSaveUserProfileName empty userProfileName", 4010,
								context.getString(R.string.hypr_error_display_operation_failed),
								HyprStatusResult.ResolveAction.CONTACT_SUPPORT));
			}
			getCurAppProfile().getCurUserProfile().setUserProfileName(context, userProfileName);

		}
		int i1 = callSeed + 61;
		callCounter = i1 % 128;

		return;
	}

	@Override
	public final int getUserProfilesSize() {

		int i = callCounter + 113;
		callSeed = i % 128;
		try {
			// 0 stands for both "no user profiles" and "lookup failed".
			int size = getCurAppProfile().getUserProfiles().size();
			int i2 = callCounter + 49;
			callSeed = i2 % 128;
			return size;
		} catch (HyprException e) {
			return 0;
		}
	}

	@Override
	public final int getUserProfilePosition() {

		int i = callSeed + 25;
		callCounter = i % 128;
		try {
			// A failed lookup reports position 0, which is also a valid first position.
			int p = getCurAppProfile().getUserProfilePosition();
			int i2 = callCounter + 51;
			callSeed = i2 % 128;
			return p;
		} catch (HyprException e) {
			return 0;
		}
	}

	/**
	 * True only for a RelayFido relying party with OOB enabled, and only when either there is no
	 * valid current remote device while licensing still needs the initial setup, or an
	 * add-remote-device is in progress. For example, RelayFido with OOB on, a valid device and no
	 * add in progress gives false. Any DirectFido configuration gives false, and any HyprException
	 * gives false. onResume's InitialOobDeviceSetup step fails with 1108 when this returns false.
	 */
	@Override
	public final boolean isOobDeviceSetupRequired(Context context) {
		try {

			if (App.isShowDebug(context, -1L)) {
				int i = callSeed + 27;
				callCounter = i % 128;
				HyprSetup.getDataModel().getUafFidoData().getRelyingPartyType();
				HyprSetup.getDataModel().getUafFidoData().isOobEnabled();
				getCurUserProfile().getRemoteDeviceDatas().isExistAndValidCurRemoteDevice();
				isOobSetupRequiredDueToLicense(context);
				getCurUserProfile().getRemoteDeviceDatas().isAddRemoteDeviceStateInProgress();
				getCurRpAppType();
			}

			if (HyprSetup.getDataModel().getUafFidoData().getRelyingPartyType() == RelyingPartyType.RelayFido) {
				int i = callCounter + 107;
				callSeed = i % 128;
				if (HyprSetup.getDataModel().getUafFidoData().isOobEnabled()
						&& ((!getCurUserProfile().getRemoteDeviceDatas().isExistAndValidCurRemoteDevice()
								&& isOobSetupRequiredDueToLicense(context))
								|| getCurUserProfile().getRemoteDeviceDatas().isAddRemoteDeviceStateInProgress())) {
					return true;
				}
			}

		} catch (HyprException e) {
			return false;
		}

		int i = callSeed + 45;
		callCounter = i % 128;
		if (i % 2 != 0 ? true : false) {
			((HyprUiAdapter) null).superHashCode();
			return false;
		}

		return false;
	}

	@Override
	public final HyprRemoteDeviceData getCurRemoteDevice() throws HyprException {
		// The returned device may be null; onSaveRemoteDeviceLocalDisplayName and the display-name
		// and history getters below check for that.
		HyprRemoteDeviceData r = null;

		int i = callCounter + 103;
		callSeed = i % 128;
		if (i % 2 == 0 ? true : false) {
			r = getCurUserProfile().getRemoteDeviceDatas().getCurRemoteDevice();
			int l = 71 / 0;
		} else {

			r = getCurUserProfile().getRemoteDeviceDatas().getCurRemoteDevice();

		}

		int i1 = callCounter + 97;
		callSeed = i1 % 128;

		return r;
	}

	@Override
	public final void setCurRemoteDeviceByDbId(Context context, String remoteDeviceDbId) throws HyprException {

		int i = callCounter + 123;
		callSeed = i % 128;
		if (TextUtils.isEmpty(remoteDeviceDbId)) {
			throw new HyprException(
					new HyprStatusResult(HyprStatusResult.StatusType.HYPR_UI_ADAPTER, 1305,
							"setCurRemoteDeviceByDbId empty curRemoteDeviceDbId", 4010,
							context.getString(R.string.hypr_error_display_operation_failed),
							HyprStatusResult.ResolveAction.CONTACT_SUPPORT));
		}
		getCurUserProfile().getRemoteDeviceDatas().setCurRemoteDeviceByDbId(context, remoteDeviceDbId);

		int i2 = callCounter + 47;
		callSeed = i2 % 128;

		return;
	}

	@Override
	public final void setCurRemoteDeviceByLocalDisplayName(Context context,
			String remoteDeviceLocalDisplayName) throws HyprException {

		int i = callSeed + 121;
		callCounter = i % 128;
		if (TextUtils.isEmpty(remoteDeviceLocalDisplayName)) {
			throw new HyprException(new HyprStatusResult(HyprStatusResult.StatusType.HYPR_UI_ADAPTER, 1305,
					"setCurRemoteDeviceByLocalDisplayName empty remoteDeviceLocalDisplayName", 4010,
					context.getString(R.string.hypr_error_display_operation_failed),
					HyprStatusResult.ResolveAction.CONTACT_SUPPORT));
		}
		getCurUserProfile().getRemoteDeviceDatas().setCurRemoteDeviceByLocalDisplayName(context,
				remoteDeviceLocalDisplayName);

		int i2 = callSeed + 123;
		callCounter = i2 % 128;

		return;
	}

	@Override
	public final void setRemoteDeviceByPosition(Context context, int position) throws HyprException {

		int i1 = callSeed + 41;
		callCounter = i1 % 128;
		// Valid positions run from 0 to the device count minus one; with no remote devices, every
		// position throws 1305.
		if (!(position >= 0)
				|| position >= getCurUserProfile().getRemoteDeviceDatas().getSize()) {
			throw new HyprException(
					new HyprStatusResult(HyprStatusResult.StatusType.HYPR_UI_ADAPTER, 1305,
							"setRemoteDeviceByPosition invalid position", 4010,
							context.getString(R.string.hypr_error_display_operation_failed),
							HyprStatusResult.ResolveAction.CONTACT_SUPPORT));
		}
		getCurUserProfile().getRemoteDeviceDatas().setRemoteDeviceByPosition(context, position);

		int i3 = callCounter + 73;
		callSeed = i3 % 128;
		if (i3 % 2 != 0 ? true : false) {
			return;
		}
		((HyprUiAdapter) null).superHashCode();
		return;
	}

    // Control-flow counters, advanced on each call
    static int flowState;
    static int flowSeed = 1;

    @Override
    public final String getCurRemoteDeviceDbId() {
        int i = flowSeed + 115;
        flowState = i % 128;
        int i2 = i % 2;
        String dbId = "";
        HyprRemoteDeviceData curRemoteDevice;
        try {
            curRemoteDevice = getCurUserProfile().getRemoteDeviceDatas().getCurRemoteDevice();
        } catch (HyprException unused) {
            return "";
        }
        if (i2 != 0) {
            Object obj = null;
            obj.hashCode();
        }
        // Returns "" when the lookup throws, when no device is current, or when the device's id is
        // empty, so callers can test the result with TextUtils.isEmpty alone.
        if (curRemoteDevice != null) {
            int i3 = flowSeed + 21;
            flowState = i3 % 128;
            String curDbId = curRemoteDevice.getDbId();
            boolean empty = TextUtils.isEmpty(curDbId);
            if (i3 % 2 != 0) {
                int i4 = 42 / 0;
            }
            if (!empty) {
                dbId = curDbId;
            }
        }
        int i5 = flowSeed + 75;
        flowState = i5 % 128;
        return dbId;
    }

    @Override
    public final List<String> getRemoteDeviceLocalDisplayNames() {
        int i = flowSeed + 125;
        flowState = i % 128;
        List<String> names;
        try {
            names = getCurUserProfile().getRemoteDeviceDatas().getHyprRemoteDeviceDataNames();
        } catch (HyprException unused) {
            return new ArrayList<>();
        }
        int i2 = flowSeed + 15;
        flowState = i2 % 128;
        return names;
    }

    @Override
    public final String getCurRemoteDeviceLocalDisplayName() {
        int i = flowSeed + 57;
        flowState = i % 128;
        HyprRemoteDeviceData curRemoteDevice;
        try {
            curRemoteDevice = getCurRemoteDevice();
        } catch (HyprException unused) {
            return "";
        }
        if (i % 2 != 0) {
            int i2 = 29 / 0;
        }
        // The device is looked up a second time to read its name; a failure on that second lookup
        // also yields "".
        if (curRemoteDevice != null) {
            try {
                return getCurRemoteDevice().getMachineLocalDisplayName();
            } catch (HyprException unused) {
                return "";
            }
        }
        int i3 = flowState + 113;
        flowSeed = i3 % 128;
        if (i3 % 2 == 0) {
            int i4 = 79 / 0;
        }
        return "";
    }

    @Override
    public final void onSaveRemoteDeviceLocalDisplayName(Context context, String str) throws HyprException {
        int i = flowState + 47;
        flowSeed = i % 128;
        // The name is checked before the device, so an empty name on a profile with no current
        // device reports 1305, not 1304.
        if (TextUtils.isEmpty(str)) {
            throw new HyprException(new HyprStatusResult(HyprStatusResult.StatusType.HYPR_UI_ADAPTER, 1305, "onSaveRemoteDeviceLocalDisplayName empty remoteDeviceLocalName", 4010, context.getString(R.string.hypr_error_display_operation_failed), HyprStatusResult.ResolveAction.CONTACT_SUPPORT));
        }
        if (getCurRemoteDevice() == null) {
            throw new HyprException(new HyprStatusResult(HyprStatusResult.StatusType.HYPR_UI_ADAPTER, 1304, "Current Remote Device was null.", 4010, context.getString(R.string.hypr_error_display_operation_failed), HyprStatusResult.ResolveAction.CONTACT_SUPPORT));
        }
        int i2 = flowSeed + 87;
        flowState = i2 % 128;
        getCurRemoteDevice().setMachineLocalDisplayName(context, str);
        if (i2 % 2 != 0) {
            ((HyprUiAdapter) null).superHashCode();
        }
    }

    @Override
    public final int getRemoteDevicesSize() {
        int i = flowSeed + 11;
        flowState = i % 128;
        int size;
        try {
            size = getCurUserProfile().getRemoteDeviceDatas().getSize();
        } catch (HyprException unused) {
            return 0;
        }
        if (i % 2 != 0) {
            Object obj = null;
            obj.hashCode();
        }
        return size;
    }

    @Override
    public final int getCurRemoteDevicePosition() {
        int i = flowState + 77;
        flowSeed = i % 128;
        int position;
        try {
            position = getCurUserProfile().getRemoteDeviceDatas().getCurRemoteDevicePosition();
        } catch (HyprException unused) {
            return 0;
        }
        int i2 = flowSeed + 83;
        flowState = i2 % 128;
        return position;
    }

    @Override
    public final List<HyprAccessData> getCurRemoteDeviceHistoryAccessData() {
        int i = flowSeed + 99;
        flowState = i % 128;
        HyprRemoteDeviceData curRemoteDevice;
        try {
            curRemoteDevice = getCurRemoteDevice();
        } catch (HyprException unused) {
            return new ArrayList<>();
        }
        if (i % 2 != 0) {
            int i2 = 53 / 0;
        }
        if (curRemoteDevice != null) {
            try {
                // The history comes from the device's account data in whatever order
                // getReverseAccessDatas returns it; no device or a failed lookup gives a new empty
                // list.
                return getCurRemoteDevice().getAccountData().getReverseAccessDatas();
            } catch (HyprException unused) {
                return new ArrayList<>();
            }
        }
        ArrayList<HyprAccessData> arrayList = new ArrayList<>();
        int i3 = flowSeed + 119;
        flowState = i3 % 128;
        return arrayList;
    }

    @Override
    public final String getFacetId(Context context) {
        int i = flowState + 123;
        flowSeed = i % 128;
        // Outside an incoming binder call, Binder.getCallingUid() returns this process's own uid,
        // so from ordinary UI code the facet id is the app's own.
        String androidFacetID = BasicTlvUtils.getAndroidFacetID(context, Binder.getCallingUid());
        if (i % 2 == 0) {
            int i2 = 22 / 0;
        }
        int i3 = flowSeed + 61;
        flowState = i3 % 128;
        return androidFacetID;
    }

    @Override
    public final void errorLogFacetId(Context context) {
        int i = flowState + 83;
        flowSeed = i % 128;
        BasicTlvUtils.getAndroidFacetID(context, Binder.getCallingUid());
        int i2 = flowState + 37;
        flowSeed = i2 % 128;
    }

    @Override
    public final void logDiagnostic(HyprBaseActivity hyprBaseActivity, HyprUserAgentOperation.HyprOperationCallback hyprOperationCallback, String str) throws HyprException {
        // The parameter still holds the activity, so get() on this fresh weak reference returns
        // that same activity.
        Reference weakReference = new WeakReference<>(hyprBaseActivity);
        HyprUserAgentOperation.getInstance().performLogDiagnostic((HyprBaseActivity) weakReference.get(), hyprOperationCallback, str);
        int i = flowState + 75;
        flowSeed = i % 128;
        if (i % 2 == 0) {
            Object obj = null;
            obj.hashCode();
        }
    }

    @Override
    public final Map<String, String> getRpSendHeaders() throws HyprException {
        int i = flowState + 19;
        flowSeed = i % 128;
        // Headers, read timeout and API version are stored on the current app profile, so
        // switching app profiles switches all of these values.
        Map<String, String> map = getCurAppProfile().getUafFidoData().getRpHeaders().getRpSendHeaders();
        if (i % 2 == 0) {
            Object obj = null;
            obj.hashCode();
        }
        return map;
    }

    @Override
    public final void setRpSendHeaders(Context context, Map<String, String> map) throws HyprException {
        int i = flowState + 71;
        flowSeed = i % 128;
        getCurAppProfile().getUafFidoData().getRpHeaders().setRpSendHeaders(context, map);
        int i2 = flowSeed + 115;
        flowState = i2 % 128;
        if (i2 % 2 != 0) {
            int i3 = 36 / 0;
        }
    }

    @Override
    public final void addRpSendHeader(Context context, String str, String str2) throws HyprException {
        int i = flowSeed + 85;
        flowState = i % 128;
        getCurAppProfile().getUafFidoData().getRpHeaders().addRpSendHeader(context, str, str2);
        int i2 = flowSeed + 69;
        flowState = i2 % 128;
        if (i2 % 2 != 0) {
            int i3 = 18 / 0;
        }
    }

    @Override
    public final void resetRpSendHeaders(Context context) throws HyprException {
        int i = flowState + 69;
        flowSeed = i % 128;
        getCurAppProfile().getUafFidoData().getRpHeaders().resetRpSendHeaders(context);
        if (i % 2 == 0) {
            Object obj = null;
            obj.hashCode();
        }
    }

    @Override
    public final Map<String, String> getRpReceiveHeaders() throws HyprException {
        int i = flowState + 125;
        flowSeed = i % 128;
        Map<String, String> map = getCurAppProfile().getUafFidoData().getRpHeaders().getRpReceiveHeaders();
        int i2 = flowState + 119;
        flowSeed = i2 % 128;
        if (i2 % 2 == 0) {
            int i3 = 28 / 0;
        }
        return map;
    }

    @Override
    public final void resetRpReceiveHeaders(Context context) throws HyprException {
        int i = flowSeed + 113;
        flowState = i % 128;
        getCurAppProfile().getUafFidoData().getRpHeaders().resetRpReceiveHeaders(context);
        if (i % 2 != 0) {
            int i2 = 71 / 0;
        }
    }

    @Override
    public final void resetRpAllHeaders(Context context) throws HyprException {
        int i = flowState + 61;
        flowSeed = i % 128;
        // Send headers are reset first; if that throws, the receive headers are left as they were.
        resetRpSendHeaders(context);
        resetRpReceiveHeaders(context);
        if (i % 2 == 0) {
            int i2 = 91 / 0;
        }
        int i3 = flowSeed + 97;
        flowState = i3 % 128;
    }

    @Override
    public final int getReadTimeoutSec() throws HyprException {
        int i = flowState + 113;
        flowSeed = i % 128;
        int readTimeoutSec = getCurAppProfile().getUafFidoData().getRpHeaders().getReadTimeoutSec();
        int i2 = flowSeed + 29;
        flowState = i2 % 128;
        return readTimeoutSec;
    }

    @Override
    public final void setReadTimeoutSec(Context context, int i) throws HyprException {
        int i2 = flowState + 115;
        flowSeed = i2 % 128;
        getCurAppProfile().getUafFidoData().getRpHeaders().setReadTimeoutSec(context, i);
        int i3 = flowState + 69;
        flowSeed = i3 % 128;
    }

    @Override
    public final int getCurRpApiVersion() throws HyprException {
        int i = flowState + 49;
        flowSeed = i % 128;
        // The setter below writes through setCustomerConfiguredDefaultRpVersion while this getter
        // reads getRpDefaultApiVersion; how the two values relate is decided inside
        // HyprAppProfile.
        int rpDefaultApiVersion = getCurAppProfile().getRpDefaultApiVersion();
        if (i % 2 == 0) {
            int i2 = 91 / 0;
        }
        return rpDefaultApiVersion;
    }

    @Override
    public final void setRpDefaultApiVersion(Context context, int i) throws HyprException {
        int i2 = flowState + 121;
        flowSeed = i2 % 128;
        getCurAppProfile().setCustomerConfiguredDefaultRpVersion(context, i);
        int i3 = flowState + 109;
        flowSeed = i3 % 128;
    }

    /**
     * Replaces only the status inside the held ActivityResultData and leaves its other fields as
     * they are; it needs onCreate or setActivityResultData to have run first.
     */
    public final void setActivityResultDataError(HyprStatusResult hyprStatusResult) {
        int i = flowState + 61;
        flowSeed = i % 128;
        this.activityResultData.setHyprStatusResult(hyprStatusResult);
        if (i % 2 == 0) {
            ((HyprUiAdapter) null).superHashCode();
        }
    }

    public final void setActivityResultData(ActivityResultData activityResultData) {
        int i = flowSeed + 85;
        flowState = i % 128;
        // Replaces the whole object, so anything that onResume or onActivityResult stored on the
        // old instance is dropped.
        this.activityResultData = activityResultData;
        int i2 = flowSeed + 117;
        flowState = i2 % 128;
    }

    public final ActivityResultData getActivityResultData() {
        int i = flowState + 89;
        flowSeed = i % 128;
        // The field is null before onCreate; onResume substitutes a local instance in that case.
        ActivityResultData activityResultData = this.activityResultData;
        int i2 = flowSeed + 83;
        flowState = i2 % 128;
        if (i2 % 2 != 0) {
            Object obj = null;
            obj.hashCode();
        }
        return activityResultData;
    }

    public final void onCreate() {
        // Must run before onActivityResult or onActionSuccess, both of which read the field
        // without a null check.
        this.activityResultData = new ActivityResultData();
        int i = flowState + 47;
        flowSeed = i % 128;
    }

    // shared branch counters: evenCounter is kept even, oddCounter odd
    static int evenCounter;
    static int oddCounter = 1;

    /**
     * Called when the host activity resumes. With a failing status it either reports the failure
     * through onActionFail or runs the error clean-up. With a success status it dispatches the
     * pending HyprApiAction from the data model once. Every HyprException raised while dispatching
     * ends in onActionFail after the result is marked as populated, which makes onActionFail
     * finish the activity rather than record the failure and call back into this method.
     */
    public final void onResume(HyprBaseActivity activity) {
        try {
            // When the field is null a local default instance is used; it is not stored, so the
            // flags set on it below do not survive this call.
            ActivityResultData activityResultData = getActivityResultData();
            if (activityResultData == null) {
                activityResultData = new ActivityResultData();
            }
            if (App.isShowDebug(activity, -1L)) {
                HyprSetup.getDataModel().getHyprApiActionData();
            }
            // A failing status with cleanup state None is reported at once. Any other cleanup
            // state runs the clean-up path, which acts only while a valid action is pending.
            if (!activityResultData.getHyprStatusResult().isSuccess()) {
                if (App.isShowDebug(activity, -1L)) {
                    activityResultData.getErrorCleanupState();
                }
                if (activityResultData.getErrorCleanupState() == ActivityResultData.ErrorCleanupState.None) {
                    activityResultData.setProcessActivityResult(false);
                    if (App.isShowDebug(activity, -1L)) {
                        activityResultData.getHyprStatusResult();
                    }
                    onActionFail(activity, activityResultData.getHyprStatusResult());
                } else {
                    if (HyprSetup.getDataModel().getHyprApiActionData().isActionValid()) {
                        HyprApiAction hyprApiAction = HyprSetup.getDataModel().getHyprApiActionData().getAction();
                        if (hyprApiAction != null) {
                            // ResetApp and ResetAppProfile both start the AAID clean-up activity.
                            // On return, onActivityResult uses request codes 16020 and 15075 to
                            // reset the current app and all its users, and 15075 also recreates
                            // the activity.
                            switch (hyprApiAction) {
                            case ResetApp:
                                startDeregAaidCleanup(activity, 16020);
                                return;
                            case ResetAppProfile:
                                startDeregAaidCleanup(activity, 15075);
                                return;
                            }
                        }
                        handleErrorCleanup(activity, activityResultData);
                    }
                }
            } else {
                // A resume that finds the process flag set only clears it, so the pending action
                // is dispatched on the next resume, not this one.
                if (activityResultData.isProcessActivityResult()) {
                    App.isShowDebug(activity, -1L);
                    App.isShowDebug(activity, -1L);
                    activityResultData.setProcessActivityResult(false);
                    return;
                }
                App.isShowDebug(activity, -1L);
                activityResultData.resetStatusResult();
                activityResultData.setProcessActivityResult(false);
                if (App.isShowDebug(activity, -1L)) {
                    HyprSetup.getDataModel().getHyprApiActionData().isActionValid();
                }
                // An invalid action is reported with status 1000. The populated flag is not set
                // first here, so onActionFail stores the status and re-enters onResume. If the
                // cleanup state is None, that pass calls onActionFail again, and this time the
                // activity finishes.
                if (!HyprSetup.getDataModel().getHyprApiActionData().isActionValid()) {
                    onActionFail(activity, new HyprStatusResult(HyprStatusResult.StatusType.HYPR_UI_ADAPTER, 1000,
                                    "onSteadyState HyprApiActionData action is invalid.",
                                    4010, activity.getString(R.string.hypr_error_display_operation_failed),
                                    HyprStatusResult.ResolveAction.CONTACT_SUPPORT));
                    return;
                }
                try {
                    HyprApiAction hyprApiAction = HyprSetup.getDataModel().getHyprApiActionData().getAction();
                    boolean isNull = hyprApiAction == null;
                    // A null action is thrown so that the catch below reports it like any other
                    // step failure, with status 1305.
                    if (isNull) {
                        throw new HyprException(new HyprStatusResult(HyprStatusResult.StatusType.HYPR_UI_ADAPTER,
                            1305,
                            "processAction action was null",
                            4010, activity.getString(R.string.hypr_error_display_operation_failed),
                            HyprStatusResult.ResolveAction.CONTACT_SUPPORT));
                    }
                    Fragment curFragment = null;
                    // Fragment-based steps look at the fragment currently in
                    // R.id.fragment_login_activity. If it is already the step's progress fragment
                    // it is resumed again; otherwise a new one is added, so repeated resumes do
                    // not stack duplicate screens.
                    switch (hyprApiAction) {
                        case ResetApp:
                            curFragment = activity.getSupportFragmentManager().findFragmentById(R.id.fragment_login_activity);
                            if (App.isShowDebug(activity, -1L)) {
                                getCurUserProfile().getRemoteDeviceDatas().getCurSessionData().getDeleteRemoteDeviceState();
                            }
                            // ResetApp, ResetAppProfile, DeleteWorkstation, DeleteBrowser,
                            // DeleteUserProfile and DeleteAppProfile all use
                            // HyprDeleteMachineProgressFragment and differ only in title and
                            // OperationMode. An instance already on screen is resumed whatever
                            // mode it was started with.
                            if (!(curFragment instanceof HyprDeleteMachineProgressFragment)) {
                                App.isShowDebug(activity, -1L);
                                HyprProgressFragmentData hyprProgressData = new HyprProgressFragmentData(
                                    HyprProgressFragmentData.DisplayProgressMode.SPINNER_LARGE,
                                    activity.getString(R.string.hypr_progress_large_spinner_delete_user_top),
                                    "",
                                    "",
                                    true, false,
                                    HyprProgressFragmentData.OperationMode.ResetApp);
                                addFragmentUniqueByResId(activity, R.id.fragment_login_activity,
                                    HyprDeleteMachineProgressFragment.newInstance(hyprProgressData));
                            } else {
                                App.isShowDebug(activity, -1L);
                                curFragment.onResume();
                            }
                            break;
                        case ResetAppProfile:
                            // The result is discarded; the call is there so that a HyprException
                            // from the lookup aborts this step into the catch below before any
                            // fragment is touched. The bare getCurUserProfile() calls that open
                            // the later cases work the same way.
                            getCurAppProfile();
                            curFragment = activity.getSupportFragmentManager().findFragmentById(R.id.fragment_login_activity);
                            if (App.isShowDebug(activity, -1L)) {
                                getCurUserProfile().getRemoteDeviceDatas().getCurSessionData().getDeleteRemoteDeviceState();
                            }
                            if (!(curFragment instanceof HyprDeleteMachineProgressFragment)) {
                                App.isShowDebug(activity, -1L);
                                HyprProgressFragmentData hyprProgressData = new HyprProgressFragmentData(
                                    HyprProgressFragmentData.DisplayProgressMode.SPINNER_LARGE,
                                    activity.getString(R.string.hypr_progress_large_spinner_delete_user_top),
                                    "",
                                    "",
                                    true, false,
                                    HyprProgressFragmentData.OperationMode.ResetAppProfile);
                                addFragmentUniqueByResId(activity, R.id.fragment_login_activity,
                                    HyprDeleteMachineProgressFragment.newInstance(hyprProgressData));
                            } else {
                                App.isShowDebug(activity, -1L);
                                curFragment.onResume();
                            }
                            break;
                        // The user agent operations hard-reset the current session first, so the
                        // request does not start with state from an earlier operation.
                        // AuthenticateTransaction sends an Authenticate request that also carries
                        // the transaction text.
                        case Register:
                            getCurUserProfile();
                            getCurUserProfile().getRemoteDeviceDatas().getCurSessionData().hardReset(activity);
                            // The authenticator comes from the first AAID in the action data. It
                            // may be null when that list is empty or the AAID is unknown to the
                            // current user profile.
                            performUserAgentOperation(activity,
                                getAuthenticatorFromApiActionData(activity),
                                Request.Register,
                                null);
                            break;
                        case Authenticate:
                            getCurUserProfile();
                            getCurUserProfile().getRemoteDeviceDatas().getCurSessionData().hardReset(activity);
                            performUserAgentOperation(activity,
                                getAuthenticatorFromApiActionData(activity),
                                Request.Authenticate,
                                null);
                            break;
                        case AuthenticateTransaction:
                            getCurUserProfile();
                            getCurUserProfile().getRemoteDeviceDatas().getCurSessionData().hardReset(activity);
                            performUserAgentOperation(activity,
                                getAuthenticatorFromApiActionData(activity),
                                Request.Authenticate,
                                HyprSetup.getDataModel().getHyprApiActionData().getTransactionText());
                            break;
                        // Deregister does not hard-reset the session; performUserAgentOperation
                        // turns its authenticator into a one-element AAID list.
                        case Deregister:
                            getCurUserProfile();
                            performUserAgentOperation(activity,
                                getAuthenticatorFromApiActionData(activity),
                                Request.Deregister,
                                null);
                            break;
                        case InitialOobDeviceSetup:
                            getCurUserProfile();
                            if (App.isShowDebug(activity, -1L)) {
                                getCurUserProfile().isStartScreenEnabled();
                                getCurUserProfile().isStartScreenCompleted();
                            }
                            // The screens run in a fixed order: the start screen until it is
                            // completed, then the pre-setup screen until it is completed, then the
                            // setup progress. The base onOobStartScreen and onPreOobSetupScreen
                            // finish the activity with 1301, so a subclass that enables those
                            // screens overrides them.
                            if (getCurUserProfile().isStartScreenEnabled() && !getCurUserProfile().isStartScreenCompleted()) {
                                App.isShowDebug(activity, -1L);
                                onOobStartScreen(activity);
                            } else {
                                if (App.isShowDebug(activity, -1L)) {
                                    getCurUserProfile().isPreOobSetupScreenEnabled();
                                    getCurUserProfile().isPreOobSetupScreenCompleted();
                                }
                                if (getCurUserProfile().isPreOobSetupScreenEnabled() && !getCurUserProfile().isPreOobSetupScreenCompleted()) {
                                    App.isShowDebug(activity, -1L);
                                    onPreOobSetupScreen(activity);
                                    setOobStartScreenCompleted(activity, false);
                                } else {
                                    // By this point both screens are done or disabled; if
                                    // isOobDeviceSetupRequired reports that no setup is needed,
                                    // the step fails with 1108.
                                    if (!isOobDeviceSetupRequired(activity)) {
                                        onActionFail(activity, new HyprStatusResult(HyprStatusResult.StatusType.HYPR_UI_ADAPTER,
                                            1108,
                                            "onInitialOobDeviceSetup Out Of Band Device Setup already completed",
                                            4010, activity.getString(R.string.hypr_error_display_operation_failed),
                                            HyprStatusResult.ResolveAction.CONTACT_SUPPORT));
                                    } else {
                                        App.isShowDebug(activity, -1L);
                                        onOobDeviceSetupProgress(activity);
                                    }
                                }
                            }
                            break;
                        case AddLicenseRemoteDevice:
                            getCurUserProfile();
                            curFragment = activity.getSupportFragmentManager().findFragmentById(R.id.fragment_login_activity);
                            // The licence setup progress fragment reuses the pairing title text
                            // and runs with OperationMode.AddLicenseSetup.
                            if ((!(curFragment instanceof HyprOobLicenseDeviceSetupMachineProgressFragment))) {
                                App.isShowDebug(activity, -1L);
                                HyprStringConfig strCfg = new HyprStringConfig(activity);
                                HyprProgressFragmentData hpfd = new HyprProgressFragmentData(HyprProgressFragmentData.DisplayProgressMode
                                    .SPINNER_LARGE,
                                    strCfg.getPairingWorkstationTitleText(), "", "", true, false,
                                    HyprProgressFragmentData.OperationMode.AddLicenseSetup);
                                addFragmentUniqueByResId(activity, R.id.fragment_login_activity,
                                    HyprOobLicenseDeviceSetupMachineProgressFragment.newInstance(hpfd));
                            } else {
                                App.isShowDebug(activity, -1L);
                                curFragment.onResume();
                            }
                            break;
                        case AddWorkstation:
                            getCurUserProfile();
                            curFragment = activity.getSupportFragmentManager().findFragmentById(R.id.fragment_login_activity);
                            if (App.isShowDebug(activity, -1L)) {
                                getCurUserProfile().getRemoteDeviceDatas().getCurSessionData().getAddRemoteDeviceState();
                            }
                            if (!(curFragment instanceof HyprAddMachineProgressFragment)) {
                                App.isShowDebug(activity, -1L);
                                HyprStringConfig strCfg = new HyprStringConfig(activity);
                                // AddWorkstation uses the constructor without an OperationMode and
                                // shows both the pairing title and the pairing text.
                                HyprProgressFragmentData hpfd = new HyprProgressFragmentData(HyprProgressFragmentData.DisplayProgressMode
                                    .SPINNER_LARGE,
                                    strCfg.getPairingWorkstationTitleText(), strCfg.getPairingWorkstationText(), "", true, false);
                                addFragmentUniqueByResId(activity, R.id.fragment_login_activity,
                                    HyprAddMachineProgressFragment.newInstance(hpfd));
                            } else {
                                App.isShowDebug(activity, -1L);
                                curFragment.onResume();
                            }
                            break;
                        case UnlockWorkstation:
                            getCurUserProfile();
                            String remoteDeviceDbId = HyprSetup.getDataModel().getHyprApiActionData().getDbId();
                            App.isShowDebug(activity, -1L);
                            // The device id named by the action must exist among the current
                            // user's remote devices; otherwise the step fails with 1161 and
                            // returns before any state changes.
                            if (!getCurUserProfile().getRemoteDeviceDatas().isRemoteDeviceExists(remoteDeviceDbId)) {
                                onActionFail(activity, new HyprStatusResult(HyprStatusResult.StatusType.HYPR_UI_ADAPTER,
                                    1161,
                                    "onUnlockWorkstation remoteDeviceDbId does not exist",
                                    4010, activity.getString(R.string.hypr_error_display_operation_failed),
                                    HyprStatusResult.ResolveAction.CONTACT_SUPPORT));
                                return;
                            }
                            // The named device becomes the current remote device before the
                            // progress fragment is added, so the fragment starts with that device
                            // current.
                            getCurUserProfile().getRemoteDeviceDatas().setCurRemoteDeviceDbId(activity, remoteDeviceDbId);
                            curFragment = activity.getSupportFragmentManager().findFragmentById(R.id.fragment_login_activity);
                            if (App.isShowDebug(activity, -1L)) {
                                getCurUserProfile().getRemoteDeviceDatas().getCurSessionData().getUnlockRemoteDeviceState();
                            }
                            if (!(curFragment instanceof HyprUnlockMachineProgressFragment)) {
                                App.isShowDebug(activity, -1L);
                                HyprProgressFragmentData hyprProgressFragmentData = new HyprProgressFragmentData(
                                    HyprProgressFragmentData.DisplayProgressMode.SPINNER_LARGE,
                                    new HyprStringConfig(activity).getUnlockingWorkstationText1(),
                                    "",
                                    "",
                                    true, true);
                                addFragmentUniqueByResId(activity, R.id.fragment_login_activity,
                                    HyprUnlockMachineProgressFragment.newInstance(hyprProgressFragmentData));
                            } else {
                                App.isShowDebug(activity, -1L);
                                curFragment.onResume();
                            }
                            break;
                        // DeleteWorkstation and DeleteBrowser both use
                        // OperationMode.DeleteRemoteDevice; only the title string differs.
                        case DeleteWorkstation:
                            getCurUserProfile();
                            curFragment = activity.getSupportFragmentManager().findFragmentById(R.id.fragment_login_activity);
                            if (App.isShowDebug(activity, -1L)) {
                                getCurUserProfile().getRemoteDeviceDatas().getCurSessionData().getDeleteRemoteDeviceState();
                            }
                            if (!(curFragment instanceof HyprDeleteMachineProgressFragment)) {
                                App.isShowDebug(activity, -1L);
                                HyprProgressFragmentData hyprProgressData = new HyprProgressFragmentData(
                                    HyprProgressFragmentData.DisplayProgressMode.SPINNER_LARGE,
                                    activity.getString(R.string.hypr_progress_large_spinner_delete_workstation_top),
                                    "",
                                    "",
                                    true, false,
                                    HyprProgressFragmentData.OperationMode.DeleteRemoteDevice);
                                addFragmentUniqueByResId(activity, R.id.fragment_login_activity,
                                    HyprDeleteMachineProgressFragment.newInstance(hyprProgressData));
                            } else {
                                App.isShowDebug(activity, -1L);
                                curFragment.onResume();
                            }
                            break;
                        case UpdateWorkstationStatus:
                            getCurUserProfile();
                            HyprUserAgentOperation.HyprOperationCallback updateCallback = new HyprActionCallback(this, activity);
                            try {
                                updateWorkstationMachineStates(activity, updateCallback);
                            } catch (HyprException updateException) {
                                // A failure to start the status update goes straight to
                                // onActionFail without setting the populated flag, unlike the
                                // catch below. onActionFail therefore stores it and re-enters
                                // onResume.
                                onActionFail(activity, updateException.getStatusResult());
                            }
                            break;
                        case ServerCommunication:
                            getCurUserProfile();
                            // ServerCommunication and AddLicense throw 1301, which the catch below
                            // reports, finishing the activity.
                            throw new HyprException(new HyprStatusResult(HyprStatusResult.StatusType.HYPR_UI_ADAPTER,
                                1301,
                                "FUNCTIONALITY NOT IMPLEMENTED YET",
                                4010, activity.getString(R.string.hypr_error_display_operation_failed),
                                HyprStatusResult.ResolveAction.CONTACT_SUPPORT));
                        case DeleteBrowser:
                            getCurUserProfile();
                            curFragment = activity.getSupportFragmentManager().findFragmentById(R.id.fragment_login_activity);
                            if (App.isShowDebug(activity, -1L)) {
                                getCurUserProfile().getRemoteDeviceDatas().getCurSessionData().getDeleteRemoteDeviceState();
                            }
                            if (!(curFragment instanceof HyprDeleteMachineProgressFragment)) {
                                App.isShowDebug(activity, -1L);
                                HyprProgressFragmentData hyprProgressData = new HyprProgressFragmentData(
                                    HyprProgressFragmentData.DisplayProgressMode.SPINNER_LARGE,
                                    activity.getString(R.string.hypr_progress_large_spinner_delete_browser_top),
                                    "",
                                    "",
                                    true, false,
                                    HyprProgressFragmentData.OperationMode.DeleteRemoteDevice);
                                addFragmentUniqueByResId(activity, R.id.fragment_login_activity,
                                    HyprDeleteMachineProgressFragment.newInstance(hyprProgressData));
                            } else {
                                App.isShowDebug(activity, -1L);
                                curFragment.onResume();
                            }
                            break;
                        case PushNotification:
                            getCurUserProfile();
                            curFragment = activity.getSupportFragmentManager().findFragmentById(R.id.fragment_login_activity);
                            App.isShowDebug(activity, -1L);
                            if (App.isShowDebug(activity, -1L)) {
                                getCurUserProfile().getRemoteDeviceDatas().getCurSessionData().getUnlockRemoteDeviceState();
                            }
                            // At least one remote device must exist; otherwise the push fails with
                            // 1108 before the payload is touched.
                            if (getCurUserProfile().getRemoteDeviceDatas().getSize() <= 0) {
                                if (App.isShowRelease(activity, 67585L)) {
                                    Log.e(logTag, "startPushPayloadProcessing no remote devices setup - push failed");
                                }
                                throw new HyprException(new HyprStatusResult(HyprStatusResult.StatusType.HYPR_UI_ADAPTER,
                                    1108,
                                    "startPushPayloadProcessing remote device not exist",
                                    4010, activity.getString(R.string.hypr_error_display_operation_failed),
                                    HyprStatusResult.ResolveAction.CONTACT_SUPPORT));
                            }
                            HyprSessionData curSessionData = getCurUserProfile().getRemoteDeviceDatas().getCurSessionData();
                            // the push payload is only consumed once per authorization
                            if (!curSessionData.isOobPushAuthorizationStarted()) {
                                // The started flag is set before processing. Each failure below
                                // puts it back to false, so a later resume runs this processing
                                // again.
                                curSessionData.setOobPushAuthorizationStarted(true);
                                String payload = HyprSetup.getDataModel().getAppProfiles().getCurAppProfile().getPushAppData().getPayload();
                                String payloadId = HyprSetup.getDataModel().getAppProfiles().getCurAppProfile().getPushAppData().getPayloadId();
                                // The payload moves from the app profile to the remote device
                                // data: it is handed to setServerOobPushPayloadShove and then
                                // cleared from the app profile's push data.
                                getCurUserProfile().getRemoteDeviceDatas().setServerOobPushPayloadShove(activity, payloadId, payload);
                                getCurAppProfile().getPushAppData().resetPayload();
                                // The payload must identify one of the user's remote devices, and
                                // that device's service HMAC must validate against the session
                                // data; either failure throws 1108.
                                HyprRemoteDeviceData remoteDeviceFromPush =
                                    getCurUserProfile().getRemoteDeviceDatas().getRemoteDeviceFromPush(activity, payloadId, payload);
                                if (remoteDeviceFromPush == null) {
                                    if (App.isShowRelease(activity, 67585L)) {
                                        Log.e(logTag, "startPushPayloadProcessing remote device not found - push failed");
                                    }
                                    curSessionData.setOobPushAuthorizationStarted(false);
                                    throw new HyprException(new HyprStatusResult(HyprStatusResult.StatusType.HYPR_UI_ADAPTER,
                                        1108,
                                        "startPushPayloadProcessing remote device not exist",
                                        4010, activity.getString(R.string.hypr_error_display_operation_failed),
                                        HyprStatusResult.ResolveAction.CONTACT_SUPPORT));
                                }
                                if (!remoteDeviceFromPush.isValidServiceHmac(curSessionData)) {
                                    if (App.isShowRelease(activity, 67585L)) {
                                        Log.e(logTag, "startPushPayloadProcessing invalid hmac");
                                    }
                                    curSessionData.setOobPushAuthorizationStarted(false);
                                    throw new HyprException(new HyprStatusResult(HyprStatusResult.StatusType.HYPR_UI_ADAPTER,
                                        1108,
                                        "startPushPayloadProcessing invalid hmac",
                                        4010, activity.getString(R.string.hypr_error_display_operation_failed),
                                        HyprStatusResult.ResolveAction.CONTACT_SUPPORT));
                                }
                                if (App.isShowDebug(activity, -1L)) {
                                    curSessionData.toDisplayText();
                                }
                            } else {
                                App.isShowDebug(activity, -1L);
                            }
                            // Session data is read again, through the adapter registered in
                            // HyprSetup rather than through this instance.
                            HyprSessionData pushSessionData =
                                HyprSetup.getHyprUiAdapter().getCurUserProfile().getRemoteDeviceDatas().getCurSessionData();
                            if (App.isShowDebug(activity, -1L)) {
                                pushSessionData.getTransactionData();
                            }
                            // A valid transaction in the session selects the accept-transaction
                            // screen; otherwise the accept-authentication screen is used. Neither
                            // is added when that screen or the push progress screen is already
                            // current.
                            if (pushSessionData.getTransactionData().isValid()) {
                                if (!(curFragment instanceof HyprPushNotificationAcceptTransactionFragment)
                                    && !(curFragment instanceof HyprPushNotificationProgressFragment)) {
                                    App.isShowDebug(activity, -1L);
                                    new HyprAcceptTransactionBaseFragmentData(pushSessionData.getTransactionData().getAmount(),
                                        pushSessionData.getTransactionData().getType(),
                                        pushSessionData.getTransactionData().getText());
                                    addFragmentUniqueByResId(activity, R.id.fragment_login_activity,
                                        HyprPushNotificationAcceptTransactionFragment.newInstance(new BaseFragmentData()));
                                } else {
                                    App.isShowDebug(activity, -1L);
                                }
                            } else {
                                if (!(curFragment instanceof HyprPushNotificationAcceptAuthenticationFragment)
                                    && !(curFragment instanceof HyprPushNotificationProgressFragment)) {
                                    App.isShowDebug(activity, -1L);
                                    addFragmentUniqueByResId(activity, R.id.fragment_login_activity,
                                        HyprPushNotificationAcceptAuthenticationFragment.newInstance(new BaseFragmentData()));
                                } else {
                                    App.isShowDebug(activity, -1L);
                                }
                            }
                            break;
                        case AddUserProfile:
                            // The action's extra info becomes the new user profile's device
                            // description, and success then finishes the activity at once with no
                            // screen shown.
                            final String deviceDescription = HyprSetup.getDataModel().getHyprApiActionData().getExtraInfo();
                            getCurAppProfile().addUserProfile(activity, deviceDescription);
                            onActionSuccess(activity);
                            break;
                        case AddLicense:
                            getCurUserProfile();
                            throw new HyprException(new HyprStatusResult(HyprStatusResult.StatusType.HYPR_UI_ADAPTER,
                                1301,
                                "FUNCTIONALITY NOT IMPLEMENTED YET",
                                4010, activity.getString(R.string.hypr_error_display_operation_failed),
                                HyprStatusResult.ResolveAction.CONTACT_SUPPORT));
                        case DeleteUserProfile:
                            getCurUserProfile();
                            curFragment = activity.getSupportFragmentManager().findFragmentById(R.id.fragment_login_activity);
                            if ((App.isShowDebug(activity, -1L))) {
                                getCurUserProfile().getRemoteDeviceDatas().getCurSessionData().getDeleteRemoteDeviceState();
                            }
                            if ((!(curFragment instanceof HyprDeleteMachineProgressFragment))) {
                                App.isShowDebug(activity, -1L);
                                HyprProgressFragmentData hyprProgressData = new HyprProgressFragmentData(
                                    HyprProgressFragmentData.DisplayProgressMode.SPINNER_LARGE,
                                    activity.getString(R.string.hypr_progress_large_spinner_delete_user_top),
                                    "",
                                    "",
                                    true, false,
                                    HyprProgressFragmentData.OperationMode.DeleteUserProfile);
                                addFragmentUniqueByResId(activity, R.id.fragment_login_activity,
                                    HyprDeleteMachineProgressFragment.newInstance(hyprProgressData));
                            } else {
                                App.isShowDebug(activity, -1L);
                                curFragment.onResume();
                            }
                            break;
                        case AddAppProfile:
                            // Missing add-app data is thrown as 1305 and reported by the catch
                            // below; HyprExceptions from onAddAppProfile take the same route.
                            if (HyprSetup.getDataModel().getHyprApiActionData().getAddAppData() == null) {
                                throw new HyprException(new HyprStatusResult(HyprStatusResult.StatusType.HYPR_UI_ADAPTER,
                                    1305,
                                    "processAction action AddAppData was null",
                                    4010, activity.getString(R.string.hypr_error_display_operation_failed),
                                    HyprStatusResult.ResolveAction.CONTACT_SUPPORT));
                            } else {
                                onAddAppProfile(activity, HyprSetup.getDataModel().getHyprApiActionData().getAddAppData());
                                onActionSuccess(activity);
                            }
                            break;
                        case DeleteAppProfile:
                            getCurAppProfile();
                            curFragment = activity.getSupportFragmentManager().findFragmentById(R.id.fragment_login_activity);
                            if ((App.isShowDebug(activity, -1L))) {
                                getCurUserProfile().getRemoteDeviceDatas().getCurSessionData().getDeleteRemoteDeviceState();
                            }
                            if ((!(curFragment instanceof HyprDeleteMachineProgressFragment))) {
                                App.isShowDebug(activity, -1L);
                                HyprProgressFragmentData hyprProgressData = new HyprProgressFragmentData(
                                    HyprProgressFragmentData.DisplayProgressMode.SPINNER_LARGE,
                                    activity.getString(R.string.hypr_progress_large_spinner_delete_user_top),
                                    "",
                                    "",
                                    true, false,
                                    HyprProgressFragmentData.OperationMode.DeleteAppProfile);
                                addFragmentUniqueByResId(activity, R.id.fragment_login_activity,
                                    HyprDeleteMachineProgressFragment.newInstance(hyprProgressData));
                            } else {
                                App.isShowDebug(activity, -1L);
                                curFragment.onResume();
                            }
                            break;
                        default:
                            // An action with no case here is only logged; no result is set and the
                            // activity stays open.
                            if (App.isShowRelease(activity, 67585L)) {
                                Log.e(logTag, "processAction invalid action:" + HyprSetup.getDataModel().getHyprApiActionData().getAction());
                            }
                            break;
                    }
                } catch (HyprException hyprException) {
                    // Marking the result as populated makes onActionFail finish the activity with
                    // this status, instead of storing it and running onResume once more.
                    getActivityResultData().setPopulatedFromActivityResult(true);
                    if (App.isShowRelease(activity, 67585L)) {
                        Log.e(logTag, "processAction", hyprException);
                    }
                    onActionFail(activity, hyprException.getStatusResult());
                }
            }
        } catch (HyprException hyprException) {
            // Failures outside the dispatch block, such as those in the clean-up path, are only
            // logged; no result is set.
            if (App.isShowRelease(activity, 67585L)) {
                Log.e(logTag, "onResume hyprException", hyprException);
            }
        }
    }


  /**
   * Only FidoDb (AAID clean-up) and FidoServer (deregister) act; any other cleanup state returns
   * without doing anything.
   */
  private void handleErrorCleanup(HyprBaseActivity activity, ActivityResultData data) throws HyprException {
    int i = branchCounter + 17;
    branchToggle = i % 128;
    if ((i % 2 == 0 ? 0 : 1) != 0) {
      App.isShowDebug(activity, -1L);
      // FidoDb starts the AAID clean-up activity with request code 16010; when it returns,
      // onActivityResult resets the cleanup state to None.
      switch (data.getErrorCleanupState()) {
        case FidoDb:
          startDeregAaidCleanup(activity, 16010);
          return;
        // FidoServer leaves the switch and falls through to the server deregistration below.
        case FidoServer:
          break;
        default:
          return;
      }
    } else {
      App.isShowDebug(activity, -1L);
      ActivityResultData.ErrorCleanupState state = data.getErrorCleanupState();
      try {
        int i2 = 6 / 0;
      } catch (Throwable e) {
        throw e;
      }
      switch (state) {
        case FidoDb:
          startDeregAaidCleanup(activity, 16010);
          return;
        case FidoServer:
          break;
        default:
          return;
      }
    }
    // Reached only for FidoServer, since every other case returns inside the switch.
    performDeregister(activity, data.getHyprStatusResult());
    int i1 = branchToggle + 81;
    branchCounter = i1 % 128;
    int i2 = i1 % 2;
  }

  /**
   * Request codes 15075, 16010 and 16020 are handled on their own; every other code goes through
   * the status-result path, which needs activityResultData already set.
   */
  public final void onActivityResult(HyprBaseActivity activity, int requestCode, int resultCode, Intent intent) {
    if ((App.isShowDebug(activity, -1L) ? 1 : 0) != 0 && intent != null) {
      intent.hasExtra("INTENT_KEY_FIDO_CLIENT_DATA");
    }
    HyprStatusResult result = null;
    String s;
    // The sub-activity's "message" extra becomes the message of the new ActivityResultData; no
    // intent or no extra gives "".
    if (intent != null) {
      int i2 = branchToggle + 103;
      branchCounter = i2 % 128;
      if (i2 % 2 != 0) {
        boolean hasExtra = intent.hasExtra("message");
        int i3;
        try {
          ((HyprUiAdapter) null).superHashCode();
          i3 = hasExtra ? 1 : 0;
        } catch (Throwable e) {
          throw e;
        }
        if (i3 == 0) {
          s = "";
        } else {
          s = intent.getStringExtra("message");
        }
      } else if (!intent.hasExtra("message")) {
        s = "";
      } else {
        s = intent.getStringExtra("message");
      }
    } else {
      s = "";
    }
    // When the FIDO client returns its data, the AAIDs it selected become the current operation
    // AAIDs, which startDeregAaidCleanup later sends for deregistration.
    if (intent != null && (intent.hasExtra("INTENT_KEY_FIDO_CLIENT_DATA") ? 0 : 1) != 1) {
      int i2 = branchToggle + 39;
      branchCounter = i2 % 128;
      int i3 = i2 % 2;
      HyprFidoClientResultData hyprFidoClientResultData = (HyprFidoClientResultData) intent.getSerializableExtra("INTENT_KEY_FIDO_CLIENT_DATA");
      HyprSetup.getDataModel().getUafFidoData().setCurrentOpAaids(hyprFidoClientResultData.getAaidsSelected());
      if (App.isShowDebug(activity, -1L)) {
        int i4 = branchCounter + 87;
        branchToggle = i4 % 128;
        if ((i4 % 2 == 0 ? 52 : 99) != 99) {
          HyprSetup.getDataModel().getUafFidoData().getCurrentOpAaids();
          try {
            ((HyprUiAdapter) null).superHashCode();
          } catch (Throwable e) {
            throw e;
          }
        } else {
          HyprSetup.getDataModel().getUafFidoData().getCurrentOpAaids();
        }
      }
    }
    // Request codes 15075, 16010 and 16020 come back from the AAID clean-up activity and are
    // handled at the end of this method. Every other code belongs to a sub-activity whose status
    // replaces the held result.
    if (requestCode != 15075) {
      if (requestCode != 16010) {
        if (requestCode != 16020) {
          // The previous status is copied before the field is replaced, so it can be kept as the
          // previous result and its extra data reused.
          HyprStatusResult copy = activityResultData.getHyprStatusResult().copy();
          if (intent != null && intent.hasExtra("INTENT_KEY_HYPR_STATUS_RESULT")) {
            int i2 = branchCounter + 33;
            branchToggle = i2 % 128;
            int i3 = i2 % 2;
            result = (HyprStatusResult) intent.getSerializableExtra("INTENT_KEY_HYPR_STATUS_RESULT");
          }
          // Without a status extra, a new HYPR_UI_ADAPTER status is used as the result.
          HyprStatusResult hyprStatusResult2 = result == null
              ? new HyprStatusResult(HyprStatusResult.StatusType.HYPR_UI_ADAPTER) : result;
          // Auth extra data survives a successful round trip: if the new status succeeded and the
          // previous one carried non-empty auth extra data, the previous extra data replaces the
          // new status's. A failing new status keeps its own extra data.
          if ((hyprStatusResult2.isSuccess() ? 90 : 81) == 90
              && !copy.getStatusExtraData().getAuthExtraData().isEmpty()) {
            hyprStatusResult2.setStatusExtraData(copy.getStatusExtraData());
          }
          HyprStatusResult newResult;
          // The new ActivityResultData holds the request code, result code, message and chosen
          // status, and records the copy as the previous status.
          activityResultData = new ActivityResultData(requestCode, resultCode, s, newResult = hyprStatusResult2, true, null);
          activityResultData.setPrevHyprStatusResult(copy);
          App.isShowDebug(activity, -1L);
          if (!newResult.isSuccess()) {
            resetToOobStart: {
              // Failure routing: 15110 and 15210 reset to the OOB start screen. 15120 and 15220
              // clear the add-remote-device state and finish with the failure. Any other code gets
              // the cancel display text when cancelled and is passed on to HyprUafUserAgent.
              if (requestCode != 15110) {
                if (requestCode != 15120) {
                  if (requestCode == 15210) {
                    break resetToOobStart;
                  }
                  if (requestCode != 15220) {
                    // A cancel is shown with the default cancel text and display code 100; a
                    // failure that is not a cancel keeps its own display fields.
                    if ((newResult.isCancel() ? 5 : 27) == 5) {
                      int i2 = branchToggle + 113;
                      branchCounter = i2 % 128;
                      int i3 = i2 % 2;
                      activityResultData.getHyprStatusResult()
                          .setDisplayText(activity.getString(R.string.hypr_error_display_default_operation_cancel));
                      activityResultData.getHyprStatusResult().setDisplayCode(100);
                    }
                    HyprUafUserAgent.getInstance().onActivityResult(activity, requestCode, resultCode, intent);
                    return;
                  }
                }
                try {
                  getCurUserProfile().getRemoteDeviceDatas().getCurSessionData()
                      .setAddRemoteDeviceState(HyprSessionData.AddRemoteDeviceState.None);
                } catch (HyprException e) {
                  if (App.isShowRelease(activity, 67585L)) {
                    Log.e(logTag, "onActivityResult Adding a new machine hyprException", e);
                  }
                }
                // The populated flag makes the following onActionFail finish the activity with
                // this failure.
                getActivityResultData().setPopulatedFromActivityResult(true);
                App.isShowDebug(activity, -1L);
                onActionFail(activity, newResult);
                return;
              }
            }
            // After the reset to the start screen, a real failure is reported through
            // onActionFail, while a cancel returns quietly and leaves the activity open.
            try {
              App.isShowDebug(activity, -1L);
              onResetToOobStartScreen(activity);
            } catch (HyprException e) {
              if (App.isShowRelease(activity, 67585L)) {
                Log.e(logTag, "onActivityResult onResetToOobStartScreen failed", e);
              }
            }
            if ((!newResult.isCancel() ? 1 : 0) != 0) {
              App.isShowDebug(activity, -1L);
              onActionFail(activity, newResult);
              return;
            }
          } else {
            // Success routing: 11090 recreates the activity. 13010 finishes with the fail code
            // only when the result code is 0. 14070, 15120 and 15220 do nothing. 15110 and 15210
            // mark the start screen completed. Any other code is passed on to HyprUafUserAgent.
            if (requestCode == 11090) {
              activity.recreate();
              return;
            }
            if (requestCode != 13010) {
              if (requestCode != 14070) {
                if (requestCode != 15110) {
                  if (requestCode == 15120) {
                    return;
                  }
                  if (requestCode != 15210) {
                    if (requestCode != 15220) {
                      HyprUafUserAgent.getInstance().onActivityResult(activity, requestCode, resultCode, intent);
                      int i2 = branchCounter + 67;
                      branchToggle = i2 % 128;
                      int i3 = i2 % 2;
                      return;
                    }
                    return;
                  }
                }
                try {
                  getCurUserProfile().setStartScreenCompleted(activity, true);
                  return;
                } catch (HyprException e) {
                  if (App.isShowRelease(activity, 67585L)) {
                    Log.e(logTag, "onActivityResult Adding a new machine hyprException", e);
                  }
                  return;
                }
              }
              return;
            }
            // Result code 0 is Activity.RESULT_CANCELED, so a cancelled 13010 sub-activity whose
            // status reads as success still ends the host with the fail code.
            if (resultCode == 0) {
              activity.setResult(HyprActivityResultData.HYPR_ACT_RES_CODE_FAIL, new Intent());
              activity.finish();
            }
          }
          return;
        }
        App.isShowDebug(activity, -1L);
        // 16020 clears the cleanup state, then resets the current app and all its users; a failure
        // in those resets is logged and nothing else runs.
        getActivityResultData().setErrorCleanupState(ActivityResultData.ErrorCleanupState.None);
        try {
          HyprSetup.getDataModel().resetCurApp(activity);
          getCurAppProfile().resetAllUsersWhenDeregFails(activity);
        } catch (HyprException e) {
          if (App.isShowRelease(activity, 67585L)) {
            Log.e(logTag, "onActivityResult HYPR_RESET_APP_DEREG_AAID_CLEANUP_ACT_REQ_CODE failed", e);
          }
          return;
        }
        int i2 = branchCounter + 95;
        branchToggle = i2 % 128;
        int i3 = i2 % 2;
        return;
      }
      if (App.isShowDebug(activity, -1L)) {
        getActivityResultData().getHyprStatusResult();
      }
      // 16010 only clears the cleanup state, so the next resume with a failing status reports it
      // through onActionFail instead of cleaning up again.
      getActivityResultData().setErrorCleanupState(ActivityResultData.ErrorCleanupState.None);
      return;
    }
    App.isShowDebug(activity, -1L);
    // 15075 performs the same resets as 16020, then recreates the activity even when the resets
    // threw.
    getActivityResultData().setErrorCleanupState(ActivityResultData.ErrorCleanupState.None);
    try {
      HyprSetup.getDataModel().resetCurApp(activity);
      getCurAppProfile().resetAllUsersWhenDeregFails(activity);
    } catch (HyprException e) {
      if (App.isShowRelease(activity, 67585L)) {
        Log.e(logTag, "onActivityResult HYPR_RESET_APP_PROFILE_ACT_REQ_CODE failed", e);
      }
    }
    activity.recreate();
  }

  public void onActionSuccess(AppCompatActivity appCompatActivity) {
    // The pending action is reset before finishing, so a resumed activity finds no valid action.
    HyprSetup.getDataModel().getHyprApiActionData().reset();
    if ((App.isShowDebug(appCompatActivity, -1L) ? 41 : 11) != 11) {
      int i = branchToggle + 111;
      branchCounter = i % 128;
      if ((i % 2 != 0 ? 61 : 56) != 61) {
        HyprSetup.getDataModel().getHyprApiActionData();
      } else {
        HyprSetup.getDataModel().getHyprApiActionData();
        try {
          int i1 = 59 / 0;
        } catch (Throwable e) {
          throw e;
        }
      }
    }
    final Intent intent = new Intent();
    // A fresh status carries only the extra data from the last activity result; needs
    // activityResultData to be set.
    final HyprStatusResult hyprStatusResult = new HyprStatusResult(HyprStatusResult.StatusType.HYPR_UI_ADAPTER);
    hyprStatusResult.setStatusExtraData(this.activityResultData.getHyprStatusResult().getStatusExtraData());
    intent.putExtra("INTENT_KEY_HYPR_STATUS_RESULT", hyprStatusResult);
    appCompatActivity.setResult(HyprActivityResultData.HYPR_ACT_RES_CODE_SUCCESS, intent);
    appCompatActivity.finish();
    int i = branchCounter + 53;
    branchToggle = i % 128;
    int i1 = i % 2;
  }

  /**
   * Depending on isPopulatedFromActivityResult, this either ends the activity or records the
   * failure and resumes once more. A step failure from onResume's catch has the flag set, so the
   * activity finishes. A failure passed in with the flag clear is stored and the flag is set;
   * onResume's failure branch with cleanup state None then calls back here, and that second pass
   * finishes.
   */
  public void onActionFail(HyprBaseActivity activity, HyprStatusResult result) {
    int i = branchToggle + 111;
    branchCounter = i % 128;
    debugLog: {
      if (i % 2 != 0) {
        boolean showDebug = App.isShowDebug(activity, -1L);
        try {
          int length = ((Object[]) null).length;
        } catch (Throwable e) {
          throw e;
        }
        if (!showDebug) {
          break debugLog;
        }
      } else if (!App.isShowDebug(activity, -1L)) {
        break debugLog;
      }
      Log.e(logTag,
          new StringBuilder("onActionFail isPopulatedFromActivityResult:")
              .append(getActivityResultData().isPopulatedFromActivityResult()).toString());
      int i1 = branchToggle + 29;
      branchCounter = i1 % 128;
      int i2 = i1 % 2;
    }
    // When offline with error 1002, the method returns before recording anything: no result is
    // set, the action is not reset and the activity stays open.
    if (!NetworkUtils.isNetworkConnected(activity)) {
      int errorCode = result.getErrorCode();
      int i1 = 0;
      if ((errorCode == 1002 ? 1 : 0) != 0) {
        if ((App.isShowDebug(activity, -1L) ? 1 : i1) != 1) {
          return;
        }
        int i2 = branchToggle + 35;
        branchCounter = i2 % 128;
        if (i2 % 2 != 0) {
          Log.e(logTag, "onActionFail Server returned error due to no internet");
          try {
            int length = ((Object[]) null).length;
          } catch (Throwable e1) {
            throw e1;
          }
        } else {
          Log.e(logTag, "onActionFail Server returned error due to no internet");
        }
        return;
      }
    }
    if (getActivityResultData().isPopulatedFromActivityResult()) {
      int i1 = branchToggle + 87;
      branchCounter = i1 % 128;
      int i2 = i1 % 2;
      if ((App.isShowDebug(activity, -1L) ? 99 : 34) == 99) {
        Log.e(logTag, "onActionFail finishing");
      }
      // The pending action is cleared before finishing, as in onActionSuccess.
      HyprSetup.getDataModel().getHyprApiActionData().reset();
      Intent intent = new Intent();
      intent.putExtra("INTENT_KEY_HYPR_STATUS_RESULT", result);
      activity.setResult(HyprActivityResultData.HYPR_ACT_RES_CODE_FAIL, intent);
      activity.finish();
      return;
    }
    if (App.isShowDebug(activity, -1L)) {
      Log.e(logTag, "onActionFail not finishing yet");
    }
    getActivityResultData().setHyprStatusResult(result);
    getActivityResultData().setPopulatedFromActivityResult(true);
    onResume(activity);
    int i1 = branchCounter + 25;
    branchToggle = i1 % 128;
    int i2 = i1 % 2;
  }

  public final void onCancel(final AppCompatActivity appCompatActivity, final HyprStatusResult hyprStatusResult) {
    int i = branchToggle + 91;
    branchCounter = i % 128;
    int i1 = i % 2;
    if ((App.isShowDebug(appCompatActivity, -1L) ? 0 : 1) != 1) {
      Log.e(this.logTag, "onCancel");
      int i2 = branchCounter + 29;
      branchToggle = i2 % 128;
      int i3 = i2 % 2;
    }
    // Unlike onActionSuccess and onActionFail, cancel leaves the pending action in the data model;
    // result code 0 is Activity.RESULT_CANCELED.
    final Intent intent = new Intent();
    intent.putExtra("INTENT_KEY_HYPR_STATUS_RESULT", hyprStatusResult);
    appCompatActivity.setResult(0, intent);
    appCompatActivity.finish();
  }

  private void performUserAgentOperation(final HyprBaseActivity hyprBaseActivity, final AuthenticatorData authenticatorData, final Request request, final String s) throws HyprException {
    Reference reference = new WeakReference<>(hyprBaseActivity);
    // Only a Deregister request with a known authenticator gets an AAID list, holding that
    // authenticator's single AAID; every other request passes null.
    int i = request == Request.Deregister ? 51 : 18;
    List<String> aaids = null;
    buildAaidList: {
      if (i != 18) {
        int i1 = branchToggle + 17;
        branchCounter = i1 % 128;
        if ((i1 % 2 != 0 ? 0 : 1) != 1) {
          try {
            ((HyprUiAdapter) null).superHashCode();
          } catch (Throwable e) {
            throw e;
          }
          if (authenticatorData == null) {
            break buildAaidList;
          }
        } else if (authenticatorData == null) {
          break buildAaidList;
        }
        aaids = new ArrayList<>();
        aaids.add(authenticatorData.getAaid());
      }
    }
    HyprUserAgentOperation instance = HyprUserAgentOperation.getInstance();
    HyprBaseActivity operationActivity = (HyprBaseActivity) reference.get();
    final HyprBaseActivity callbackActivity = (HyprBaseActivity) reference.get();
    final WeakReference callbackActivityRef = new WeakReference<>(callbackActivity);
    // The callback receives this adapter and the activity. s carries the transaction text for
    // AuthenticateTransaction and is null for the other callers in onResume.
    instance.performOperation(operationActivity, request, authenticatorData,
        new HyprActionOperationCallback(this, callbackActivity, callbackActivityRef), aaids, s, null);
    int i1 = branchCounter + 25;
    branchToggle = i1 % 128;
    int i2 = i1 % 2;
  }

  /**
   * Returns the authenticator for the first AAID in the pending action; for example, AAIDs [a, b]
   * give the data for a. Returns null when there is no action data, when the list is empty, or
   * when the lookup throws.
   */
  private AuthenticatorData getAuthenticatorFromApiActionData(final HyprBaseActivity hyprBaseActivity) {
    int i = branchCounter + 75;
    branchToggle = i % 128;
    int i1 = i % 2;
    if ((i1 == 0 ? 39 : 3) == 3) {
      if (HyprSetup.getDataModel().getHyprApiActionData() == null) {
        return null;
      }
    } else {
      HyprApiActionData hyprApiActionData = HyprSetup.getDataModel().getHyprApiActionData();
      int i2;
      try {
        ((HyprUiAdapter) null).superHashCode();
        i2 = hyprApiActionData != null ? 0 : 1;
      } catch (Throwable e) {
        throw e;
      }
      if (i2 != 0) {
        return null;
      }
    }
    try {
      if (HyprSetup.getDataModel().getHyprApiActionData().getAaids().size() > 0) {
        String s = (String) HyprSetup.getDataModel().getHyprApiActionData().getAaids().get(0);
        AuthenticatorData authenticatorData = this.getCurUserProfile().getAuthenticatorData(s);
        if (App.isShowDebug(hyprBaseActivity, -1L)) {
          new StringBuilder("processAction authenticatorData:").append(authenticatorData).append(" aaid:")
              .append(s).append(" action:")
              .append(HyprSetup.getDataModel().getHyprApiActionData().getAction());
        }
        return authenticatorData;
      }
      return null;
    } catch (HyprException ex) {
      if (App.isShowRelease(hyprBaseActivity, 67585L)) {
        Log.e(this.logTag, "getAuthenticatorDataFromApiActionData failed", ex);
      }
      int i2 = branchToggle + 1;
      branchCounter = i2 % 128;
      int i3 = i2 % 2;
      return null;
    }
  }

  /**
   * Writes the current user profile's start-screen flag, which onResume's InitialOobDeviceSetup
   * step reads to decide whether to show the start screen.
   */
  public final void setOobStartScreenCompleted(final Context context, final boolean b) throws HyprException {
    int i = branchToggle + 95;
    branchCounter = i % 128;
    if ((i % 2 != 0 ? 63 : 0) != 0) {
      this.getCurUserProfile().setStartScreenCompleted(context, b);
      try {
        int i1 = 89 / 0;
      } catch (Throwable e) {
        throw e;
      }
    } else {
      this.getCurUserProfile().setStartScreenCompleted(context, b);
    }
  }

  /**
   * The base start screen fails the flow: it finishes the host with HYPR_ACT_RES_CODE_FAIL and
   * status 1301 naming this method. A subclass that enables the start screen overrides it.
   */
  protected void onOobStartScreen(final AppCompatActivity appCompatActivity) {
    Log.e(this.logTag, "onOobStartScreen - if this is used, then it needs to be overwritten in top-level app.");
    final Intent intent = new Intent();
    intent.putExtra("INTENT_KEY_HYPR_STATUS_RESULT", new HyprStatusResult(HyprStatusResult.StatusType.HYPR_UI_ADAPTER, 1301, appCompatActivity.getString(R.string.hypr_error_method_not_implemented) + " " + "HyprUiAdapter - onOobStartScreen()", 4010, appCompatActivity.getString(R.string.hypr_error_display_operation_failed), HyprStatusResult.ResolveAction.CONTACT_SUPPORT));
    appCompatActivity.setResult(HyprActivityResultData.HYPR_ACT_RES_CODE_FAIL, intent);
    appCompatActivity.finish();
    int i = branchCounter + 5;
    branchToggle = i % 128;
    if ((i % 2 == 0 ? 31 : 27) != 31) {
      return;
    }
    try {
      int i1 = 24 / 0;
      return;
    } catch (Throwable e1) {
      throw e1;
    }
  }

  /**
   * Enables or disables the pre-setup screen on the current user profile; onResume shows that
   * screen only while it is enabled and not completed.
   */
  public final void setPreOobSetupScreenEnabled(final Context context, final boolean b) throws HyprException {
    int i = branchToggle + 117;
    branchCounter = i % 128;
    if ((i % 2 != 0 ? 41 : 71) != 71) {
      this.getCurUserProfile().setPreOobSetupScreenEnabled(context, b);
      try {
        ((HyprUiAdapter) null).superHashCode();
      } catch (Throwable e) {
        throw e;
      }
    } else {
      this.getCurUserProfile().setPreOobSetupScreenEnabled(context, b);
    }
    int i1 = branchToggle + 47;
    branchCounter = i1 % 128;
    if ((i1 % 2 != 0 ? 0 : 43) != 0) {
      return;
    }
    try {
      int length = ((Object[]) null).length;
      return;
    } catch (Throwable e) {
      throw e;
    }
  }

  /**
   * Marks the pre-setup screen done or pending; both OOB reset methods write false here.
   */
  public final void setPreOobSetupScreenCompleted(final Context context, final boolean b) throws HyprException {
    int i = branchToggle + 13;
    branchCounter = i % 128;
    if ((i % 2 != 0 ? 85 : 72) != 72) {
      App.isShowDebug(context, -1L);
      this.getCurUserProfile().setPreOobSetupScreenCompleted(context, b);
      try {
        ((HyprUiAdapter) null).superHashCode();
      } catch (Throwable e) {
        throw e;
      }
    } else {
      App.isShowDebug(context, -1L);
      this.getCurUserProfile().setPreOobSetupScreenCompleted(context, b);
    }
  }

  /**
   * The base pre-setup screen fails in the same way as onOobStartScreen, with status 1301 naming
   * this method.
   */
  protected void onPreOobSetupScreen(final AppCompatActivity appCompatActivity) {
    Log.e(this.logTag, "onPreOobSetupScreen - if this is used, then it needs to be overwritten in top-level app.");
    final Intent intent = new Intent();
    intent.putExtra("INTENT_KEY_HYPR_STATUS_RESULT", new HyprStatusResult(HyprStatusResult.StatusType.HYPR_UI_ADAPTER, 1301, appCompatActivity.getString(R.string.hypr_error_method_not_implemented) + " " + "HyprUiAdapter - onPreOobSetupScreen()", 4010, appCompatActivity.getString(R.string.hypr_error_display_operation_failed), HyprStatusResult.ResolveAction.CONTACT_SUPPORT));
    appCompatActivity.setResult(HyprActivityResultData.HYPR_ACT_RES_CODE_FAIL, intent);
    appCompatActivity.finish();
    int i = branchCounter + 75;
    branchToggle = i % 128;
    int i1 = i % 2;
  }

  public final void setPostOobSetupScreenEnabled(final Context context, final boolean b) throws HyprException {
    int i = branchCounter + 113;
    branchToggle = i % 128;
    int i1 = i % 2;
    this.getCurUserProfile().setPostOobSetupScreenEnabled(context, b);
    int i2 = branchToggle + 21;
    branchCounter = i2 % 128;
    int i3 = i2 % 2;
  }

	static {
		callSeed = 1;
		callCounter = 0;
	}


	/**
	 * Both OOB reset methods write false here along with the other screen flags.
	 */
	public final void setPostOobSetupScreenCompleted(AppCompatActivity appCompatActivity, boolean z) throws HyprException {
		int i = callSeed + 83;
		callCounter = i % 128;
		if (i % 2 == 0) {
			getCurUserProfile().setPostOobSetupScreenCompleted(appCompatActivity, z);
			return;
		}
		getCurUserProfile().setPostOobSetupScreenCompleted(appCompatActivity, z);
		try {
			int i2 = 61 / 0;
        } catch (Throwable th) {
            throw th;
        }
	}

	/**
	 * After the post-setup screen, BrowserOnly apps go to the push permission screen on a cleared
	 * back stack. Every other type goes to the licence setup progress, including None, which
	 * getCurRpAppType returns after a failed lookup.
	 */
	public void onPostOobSetupScreen(AppCompatActivity appCompatActivity) {
		int i = callCounter + 79;
		callSeed = i % 128;
		if (i % 2 == 0) {
			boolean isBrowserOnly = getCurRpAppType().equals(HyprRpAppType.BrowserOnly);
			try {
				((HyprUiAdapter) null).superHashCode();
			} catch (Throwable th) {
				throw th;
			}
			if (isBrowserOnly) {
				clearThenAddFragmentUniqueByResId(appCompatActivity, R.id.fragment_login_activity, HyprPushPermissionFragment.newInstance(new BaseFragmentData()));
				return;
            }
			onOobDeviceSetupProgress(appCompatActivity);
		} else {
			if (getCurRpAppType().equals(HyprRpAppType.BrowserOnly)) {
				clearThenAddFragmentUniqueByResId(appCompatActivity, R.id.fragment_login_activity, HyprPushPermissionFragment.newInstance(new BaseFragmentData()));
				return;
            }
			onOobDeviceSetupProgress(appCompatActivity);
		}
		int i2 = callSeed + 73;
		callCounter = i2 % 128;
		int i3 = i2 % 2;
	}

	/**
	 * Shows the initial licence setup progress on a cleared back stack unless it is already
	 * current, in which case that fragment is resumed again without touching the back stack.
	 */
	public final void onOobDeviceSetupProgress(AppCompatActivity appCompatActivity) {
		boolean showDebug;
		Fragment fragment;
		int i = callCounter + 85;
		callSeed = i % 128;
		if (i % 2 == 0) {
			fragment = appCompatActivity.getSupportFragmentManager().findFragmentById(R.id.fragment_login_activity);
			showDebug = App.isShowDebug(appCompatActivity, -1L);
			try {
				Object[] objArr = null;
				int length = objArr.length;
            } catch (Throwable th) {
                throw th;
            }
		} else {
			fragment = appCompatActivity.getSupportFragmentManager().findFragmentById(R.id.fragment_login_activity);
			showDebug = App.isShowDebug(appCompatActivity, -1L);
		}
		if (showDebug) {
			try {
				getCurUserProfile().getRemoteDeviceDatas().getCurSessionData().getAddRemoteDeviceState();
			} catch (HyprException e) {
				if (App.isShowRelease(appCompatActivity, 67585L)) {
					Log.e(this.logTag, "onOobDeviceSetupProgress failed", e);
				}
			}
		}
		if (!(fragment instanceof HyprOobLicenseDeviceSetupMachineProgressFragment)) {
			App.isShowDebug(appCompatActivity, -1L);
			clearThenAddFragmentUniqueByResId(appCompatActivity, R.id.fragment_login_activity, HyprOobLicenseDeviceSetupMachineProgressFragment.newInstance(new HyprProgressFragmentData(HyprProgressFragmentData.DisplayProgressMode.HYPR_ONE_BLUE, HyprProgressFragmentData.OperationMode.InitialLicenseSetup)));
			int i2 = callSeed + 67;
			callCounter = i2 % 128;
			if (i2 % 2 != 0) {
				try {
					Object[] objArr = null;
					int length = objArr.length;
				} catch (Throwable th) {
					throw th;
				}
			}
			return;
		}
		App.isShowDebug(appCompatActivity, -1L);
		fragment.onResume();
	}

	/**
	 * Returns the user to the start of the OOB flow: the current remote device is hard-reset, the
	 * profile's initial setup is reset, all three screen flags are cleared, and the RP app type
	 * goes back to None. A HyprException part-way through leaves the earlier steps applied.
	 */
	public final void onResetToOobStartScreen(AppCompatActivity appCompatActivity) throws HyprException {
		int i = callCounter + 117;
		callSeed = i % 128;
		int i1 = i % 2;
		App.isShowDebug(appCompatActivity, -1L);
		getCurUserProfile().getRemoteDeviceDatas().hardResetCurRemoteDevice(appCompatActivity);
		getCurAppProfile().resetInitialOobDeviceSetup(appCompatActivity);
		setOobStartScreenCompleted(appCompatActivity, false);
		setPreOobSetupScreenCompleted(appCompatActivity, false);
		setPostOobSetupScreenCompleted(appCompatActivity, false);
		getCurAppProfile().setHyprRpAppType(appCompatActivity, HyprRpAppType.None);
		int i3 = callSeed + 91;
		callCounter = i3 % 128;
		if (i3 % 2 != 0) {
			try {
				int i4 = 80 / 0;
			} catch (Throwable th) {
				throw th;
			}
        }
	}

	/**
	 * Performs the same resets as onResetToOobStartScreen, except that the start screen is marked
	 * completed. onResume's InitialOobDeviceSetup step therefore goes straight to the pre-setup
	 * screen when that screen is enabled.
	 */
	public final void onResetToPreOobSetupScreen(AppCompatActivity appCompatActivity) throws HyprException {
		int i = callCounter + 83;
		callSeed = i % 128;
		int i2 = i % 2;
		App.isShowDebug(appCompatActivity, -1L);
		getCurUserProfile().getRemoteDeviceDatas().hardResetCurRemoteDevice(appCompatActivity);
		getCurAppProfile().resetInitialOobDeviceSetup(appCompatActivity);
		setOobStartScreenCompleted(appCompatActivity, true);
		setPreOobSetupScreenCompleted(appCompatActivity,  false);
		setPostOobSetupScreenCompleted(appCompatActivity, false);
		getCurAppProfile().setHyprRpAppType(appCompatActivity, HyprRpAppType.None);
		int i5 = callSeed + 7;
		callCounter = i5 % 128;
		int i6 = i5 % 2;
	}

	/**
	 * Ends in the same state as onResetToOobStartScreen, which it calls after clearing the
	 * start-screen flag.
	 */
	public final void onResetStartLicensing(AppCompatActivity appCompatActivity) throws HyprException {
		int i = callCounter + 41;
		callSeed = i % 128;
		App.isShowDebug(appCompatActivity, -1L);
		this.setOobStartScreenCompleted(appCompatActivity, false);
		onResetToOobStartScreen(appCompatActivity);
	}

	public final boolean isLicenseEnabled() throws HyprException {
		boolean z;
		int i = callCounter + 91;
		callSeed = i % 128;
		if (i % 2 != 0) {
			z = getCurAppProfile().isLicenseEnabled();
        } else {
			z = getCurAppProfile().isLicenseEnabled();
			try {
				Object[] objArr = null;
				int length = objArr.length;
			} catch (Throwable th) {
				throw th;
			}
		}
		return z;
	}

	public final boolean isInitialOobDeviceSetupCompleted() throws HyprException {
		int i = callSeed + 19;
		callCounter = i % 128;
		int i1 = i % 2;
		boolean isInitialOobDeviceSetupCompleted = getCurAppProfile().getCurUserProfile().isInitialOobDeviceSetupCompleted();
		int i2 = callCounter + 111;
		callSeed = i2 % 128;
		int i3 = i2 % 2;
		return isInitialOobDeviceSetupCompleted;
	}

	/**
	 * Starts the workstation status operation; onResume's UpdateWorkstationStatus step passes a
	 * HyprActionCallback bound to this adapter and the activity.
	 */
	public final void updateWorkstationMachineStates(HyprBaseActivity hyprBaseActivity, HyprUserAgentOperation.HyprOperationCallback hyprOperationCallback) throws HyprException {
		WeakReference<HyprBaseActivity> weakReference = new WeakReference<>(hyprBaseActivity);
		HyprUserAgentOperation.getInstance().performWorkstationStatus(weakReference.get(), hyprOperationCallback);
		int i = callCounter + 121;
		callSeed = i % 128;
		int i1 = i % 2;
	}

	/**
	 * Starts HyprDeregAaidCleanupActivity for a result with the given request code. The operation
	 * data carries the current operation AAIDs, stored by onActivityResult from the FIDO client,
	 * together with the current app profile's persona.
	 */
	private void startDeregAaidCleanup(AppCompatActivity appCompatActivity, int i) throws HyprException {
		App.isShowDebug(appCompatActivity, -1L);
		Intent intent = new Intent(appCompatActivity, HyprDeregAaidCleanupActivity.class);
		HyprUafOperationData hyprUafOperationData = new HyprUafOperationData();
		hyprUafOperationData.setDeregAaids(HyprSetup.getDataModel().getUafFidoData().getCurrentOpAaids());
		hyprUafOperationData.setPersona(getCurAppProfile().getHyprPersona());
		intent.putExtra("INTENT_KEY_OP_DATA", hyprUafOperationData);
		try {
			// When the app is in the background, a HyprBaseActivity handles the exception itself
			// and nothing is started; any other activity has the exception thrown to it.
			HyprException.throwIfBackgrounded(appCompatActivity);
		} catch (HyprException e) {
			if (appCompatActivity instanceof HyprBaseActivity) {
				((HyprBaseActivity) appCompatActivity).handleHyprException(e);
				int i1 = callCounter + 115;
				callSeed = i1 % 128;
				int i2 = i1 % 2;
				return;
			}
			throw e;
		}
		int i2 = callSeed + 99;
		callCounter = i2 % 128;
		boolean z = i2 % 2 != 0;
		appCompatActivity.startActivityForResult(intent, i);
		if (z) {
			try {
				((HyprUiAdapter) null).superHashCode();
			} catch (Throwable th) {
				throw th;
			}
		}
	}

	private void performDeregister(HyprBaseActivity hyprBaseActivity, HyprStatusResult hyprStatusResult) throws HyprException {
		App.isShowDebug(hyprBaseActivity, -1L);
		// Server deregistration runs without an authenticator or AAID list, and
		// HyprDeregCleanupCallback receives the original failure status.
		HyprUserAgentOperation.getInstance().performOperation(hyprBaseActivity, Request.Deregister, null, new HyprDeregCleanupCallback(this, hyprBaseActivity, hyprStatusResult), null, null, null);
		int i = callSeed + 43;
		callCounter = i % 128;
		int i2 = i % 2;
	}

	/**
	 * Validates the data, rejects a name already present, adds and configures the profile, then
	 * applies the RP app type. For example, RelayFidoFireBasePush sets RelayFido with OOB on,
	 * Firebase push and the GCM sender id, while BrowserOnly sets RelayFido with OOB on and no
	 * push type.
	 */
	public void onAddAppProfile(Activity activity, HyprAddAppData hyprAddAppData) throws HyprException {
		int i0 = callSeed + 7;
		callCounter = i0 % 128;
		int i1 = i0 % 2;
		// Invalid data fails with 1155, and the message includes the data's own cause.
		if (hyprAddAppData.isValid() ^ true) {
			String str = "Add App Profile Failed due to:\n" + hyprAddAppData.getInvalidCause();
			if (App.isShowRelease(activity, 67585L)) {
				Log.e(this.logTag, str);
			}
			throw new HyprException(new HyprStatusResult(HyprStatusResult.StatusType.HYPR_UI_ADAPTER, 1155, str, 4010, activity.getString(R.string.hypr_error_display_operation_failed), HyprStatusResult.ResolveAction.CONTACT_SUPPORT));
		}
		// The name is checked through isAppProfileExists, so a duplicate name fails with 1302;
		// with app profiles disabled, that check always lets the add go ahead.
		if (!isAppProfileExists(hyprAddAppData.getAppProfileName())) {
			HyprAppProfile addAppProfile = HyprSetup.getDataModel().getAppProfiles().addAppProfile(activity, hyprAddAppData.getAppProfileName(), hyprAddAppData.getRpAppType());
			addAppProfile.getUafFidoData().setBaseDomainUrl(activity, hyprAddAppData.getServerUrl());
			addAppProfile.getUafFidoData().setRpAppId(activity, hyprAddAppData.getRpAppId());
			// A version of 0 or less is not written, leaving whatever addAppProfile set.
			if (hyprAddAppData.getRpApiVersion() > 0) {
				int i = callCounter + 99;
				callSeed = i % 128;
				int i2 = i % 2;
				addAppProfile.setRpDefaultApiVersion(activity, hyprAddAppData.getRpApiVersion());
			}
			switch (hyprAddAppData.getRpAppType()) {
				case DirectFido:
					addAppProfile.getUafFidoData().setRelyingPartyType(activity, RelyingPartyType.DirectFido);
					addAppProfile.getUafFidoData().setOobEnabled(activity, false);
					return;
				case RelayFido:
					addAppProfile.getUafFidoData().setRelyingPartyType(activity, RelyingPartyType.RelayFido);
					addAppProfile.getUafFidoData().setOobEnabled(activity, false);
					int i5 = callSeed + 103;
					callCounter = i5 % 128;
					if (i5 % 2 != 0) {
						try {
							Object[] objArr = null;
							int length = objArr.length;
						} catch (Throwable th) {
							throw th;
						}
                    }
					return;
				case RelayFidoFireBasePush:
					addAppProfile.getUafFidoData().setRelyingPartyType(activity, RelyingPartyType.RelayFido);
					addAppProfile.getUafFidoData().setOobEnabled(activity, true);
					addAppProfile.setPushAppType(activity, HyprPushAppType.Firebase);
					addAppProfile.setFirebase(activity, hyprAddAppData.getGcmSenderId());
					return;
				case BrowserOnly:
					addAppProfile.getUafFidoData().setRelyingPartyType(activity, RelyingPartyType.RelayFido);
					addAppProfile.getUafFidoData().setOobEnabled(activity, true);
					return;
				default:
					// An unknown type fails with 1155 after the profile has already been added and
					// configured above.
					String str3 = "onAddAppProfile invalid rpAppType: " + hyprAddAppData.getRpAppType();
					throw new HyprException(new HyprStatusResult(HyprStatusResult.StatusType.HYPR_UI_ADAPTER, 1155, str3, 4010, activity.getString(R.string.hypr_error_display_operation_failed), HyprStatusResult.ResolveAction.CONTACT_SUPPORT));
			}
		} else {
			if (App.isShowRelease(activity, 67585L)) {
				int i2 = callSeed + 81;
				callCounter = i2 % 128;
				int i3 = i2 % 2;
				Log.e(this.logTag, "onAddAppProfile an app profile by this name already exists");
			}
			throw new HyprException(new HyprStatusResult(HyprStatusResult.StatusType.HYPR_UI_ADAPTER, 1302, activity.getString(R.string.hypr_error_profile_already_exist), 4010, activity.getString(R.string.hypr_error_display_operation_failed), HyprStatusResult.ResolveAction.CONTACT_SUPPORT));
		}
	}

	// True when licensing is enabled and the initial out-of-band device setup is not yet completed.
	private boolean isOobSetupRequiredDueToLicense(Context context) {
		try {
			if (!HyprSetup.getDataModel().getAppProfiles().getCurAppProfile().isLicenseEnabled()) {
				return false;
			}
			int i = callSeed + 65;
			callCounter = i % 128;
			int i1 = i % 2;
			if (HyprSetup.getDataModel().getAppProfiles().getCurAppProfile().getCurUserProfile().isInitialOobDeviceSetupCompleted()) {
				return false;
			}
			int i2 = callCounter + 109;
			callSeed = i2 % 128;
			if (i2 % 2 == 0) {
				try {
					int i3 = 38 / 0;
				} catch (Throwable th) {
					throw th;
				}
			}
			return true;
		} catch (HyprException e) {
			if (App.isShowRelease(context, 67585L)) {
				Log.e(this.logTag, "isOobDeviceSetupRequireDueToLicenseSetup exception" + String.valueOf(e));
			}
			// Any HyprException counts as "not required".
			return false;
		}
	}

	/**
	 * The base answer is false; a subclass that needs an initial licence setup overrides it.
	 */
	public boolean isInitialLicenseSetupRequired(Context context) {
		int i = callSeed + 69;
		callCounter = i % 128;
		int i1 = callCounter + 3;
		callSeed = i1 % 128;
		if (i1 % 2 == 0) {
			try {
				((HyprUiAdapter) null).superHashCode();
			} catch (Throwable th) {
				throw th;
			}
		}
		return false;
	}

	public final void popFragmentFromBackstack(AppCompatActivity appCompatActivity) {
		int i = callCounter + 77;
		callSeed = i % 128;
		boolean hasEntries;
		if (i % 2 != 0) {
			hasEntries = appCompatActivity.getSupportFragmentManager().getBackStackEntryCount() > 0;
		} else {
			hasEntries = appCompatActivity.getSupportFragmentManager().getBackStackEntryCount() > 0;
		}
		if (hasEntries) {
			// popBackStack only enqueues the pop, so the entry count that a following call reads
			// stays unchanged until the manager runs its pending operations.
			appCompatActivity.getSupportFragmentManager().popBackStack();
		}
		int i1 = callSeed + 101;
		callCounter = i1 % 128;
		int i2 = i1 % 2;
	}

	/**
	 * Adds the fragment under its tag name with the given enter and exit animations and records a
	 * back-stack entry named by fragment.getTag(); getCurrentFragment looks fragments up by
	 * back-stack entry name.
	 */
	public final void addFragmentUniqueByResId(AppCompatActivity appCompatActivity, int resId, HyprBaseFragment fragment, int enterAnim, int exitAnim) {
		boolean fragmentExists;
		try {
			if (appCompatActivity.getSupportFragmentManager().findFragmentByTag(fragment.getTagName()) != null) {
				int i4 = callCounter + 27;
				callSeed = i4 % 128;
				fragmentExists = i4 % 2 != 0;
				int i5 = callSeed + 3;
				callCounter = i5 % 128;
            } else {
				int i4 = callCounter + 7;
				callSeed = i4 % 128;
				fragmentExists = false;
			}
			if (!fragmentExists) {
				int i6 = callSeed + 23;
				callCounter = i6 % 128;
				FragmentTransaction beginTransaction = appCompatActivity.getSupportFragmentManager().beginTransaction();
				beginTransaction.setCustomAnimations(enterAnim, exitAnim);
				beginTransaction.add(resId, fragment, fragment.getTagName()).addToBackStack(fragment.getTag()).setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE);
				// commitAllowingStateLoss lets the add go through after the activity has saved its
				// state, at the cost of the change being lost if that state is restored.
				beginTransaction.commitAllowingStateLoss();
				return;
            }
			if (App.isShowDebug(appCompatActivity, -1L)) {
				Log.e(this.logTag, "addFragmentUniqueByResId fragment already exists:" + fragment.getTagName());
			}
		} catch (IllegalStateException e) {
			if (App.isShowDebug(appCompatActivity, -1L)) {
				Log.e(this.logTag, "exception", e);
				int i11 = callSeed + 29;
				callCounter = i11 % 128;
				int i12 = i11 % 2;
			}
		}
	}



    /**
     * Same as the animated overload but without custom animations; onResume uses this overload for
     * every step screen.
     */
    public final void addFragmentUniqueByResId(final AppCompatActivity activity,
                                               final int resId,
                                               final HyprBaseFragment fragment) {
        try {
            final boolean fragmentExists =
                    activity.getSupportFragmentManager()
                            .findFragmentByTag
                                    (fragment.getTagName()) != null;

            if (!fragmentExists) {
                final FragmentTransaction ft =
                        activity.getSupportFragmentManager()
                                .beginTransaction();
                ft.add(resId, fragment,
                        fragment.getTagName())
                        .addToBackStack(fragment.getTag())
                        .setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE);


                ft.commitAllowingStateLoss();
            } else if (App.isShowDebug(activity, -1L)) {
                Log.e(logTag,
                        "addFragmentUniqueByResId fragment already exists:"
                                + fragment.getTagName());
            }
        } catch (final IllegalStateException e) {
            if (App.isShowDebug(activity, -1L)) {
                Log.e(logTag, "exception", e);
            }
        }
    }

    /**
     * Instead of a fade, the current fragment is hidden under the new one and pop animations are
     * set, so going back removes the new fragment and shows the hidden one again.
     */
    public final void addFragmentUniqueByResId(
            final AppCompatActivity activity,
            final int resId,
            final HyprBaseFragment fragment,
            final int enterAnim, final int exitAnim,
            final int popEnterAnim, final int popExitAnim) {

        try {
            final HyprBaseFragment currentFragment = getCurrentFragment(activity);
            final boolean fragmentExists =
                    activity.getSupportFragmentManager()
                            .findFragmentByTag
                                    (fragment.getTagName()) != null;

            if (!fragmentExists) {

                final FragmentTransaction ft =
                        activity.getSupportFragmentManager()
                                .beginTransaction();

                ft.setCustomAnimations(enterAnim, exitAnim, popEnterAnim, popExitAnim)
                        .add(resId, fragment, fragment.getTagName())
                        .addToBackStack(fragment.getTag());

                if(currentFragment !=null) {
                    ft.hide(currentFragment);
                }
                ft.commitAllowingStateLoss();
            } else if (App.isShowDebug(activity, -1L)) {
                Log.e(logTag,
                        "addFragmentUniqueByResId fragment already exists:"
                                + fragment.getTagName());
            }
        } catch (final IllegalStateException e) {
            if (App.isShowDebug(activity, -1L)) {
                Log.e(logTag, "exception", e);
            }
        }
    }

    /**
     * Adds the fragment outside the back stack, pops every existing entry, then commits an empty
     * transaction whose back-stack entry is named by the fragment's tag. The new fragment is left
     * as the only remaining screen.
     */
    public final void clearThenAddFragmentUniqueByResId(
            final AppCompatActivity activity,
            final int resId,
            final HyprBaseFragment fragment,
            final int enterAnimation,
            final int exitAnimation) {
        try {

            final FragmentTransaction ft =
                    activity.getSupportFragmentManager()
                            .beginTransaction();

            ft.setCustomAnimations(enterAnimation, exitAnimation)
                    .add(resId, fragment,
                            fragment.getTagName())
                    .setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE);

            ft.commitAllowingStateLoss();

        } catch (final IllegalStateException e) {
            if (App.isShowDebug(activity, -1L)) {
                Log.e(logTag, "exception", e);
            }
        }
        // Each pop is only enqueued, so the loop issues exactly one pop per entry counted here.
        final int count = activity.getSupportFragmentManager().getBackStackEntryCount();
        for (int i = 0; i < count; ++i) {
            popFragmentFromBackstack(activity);
        }
        final FragmentTransaction ft =
                activity.getSupportFragmentManager()
                        .beginTransaction();
        ft.addToBackStack(fragment.getTag());

        // commit() is outside the try and, unlike commitAllowingStateLoss, throws
        // IllegalStateException once the activity has saved its state, so this method must run
        // before that point.
        ft.commit();
    }

    /**
     * Same as the animated overload but without custom animations.
     */
    public final void clearThenAddFragmentUniqueByResId(
            final AppCompatActivity activity,
            final int resId,
            final HyprBaseFragment fragment) {
        try {

            final FragmentTransaction ft =
                    activity.getSupportFragmentManager()
                            .beginTransaction();

            ft.add(resId, fragment,
                    fragment.getTagName())
                    .setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE);

            ft.commitAllowingStateLoss();

        } catch (final IllegalStateException e) {
            if (App.isShowDebug(activity, -1L)) {
                Log.e(logTag, "exception", e);
            }
        }
        final int count = activity.getSupportFragmentManager().getBackStackEntryCount();
        for (int i = 0; i < count; ++i) {
            popFragmentFromBackstack(activity);
        }
        final FragmentTransaction ft =
                activity.getSupportFragmentManager()
                        .beginTransaction();
        ft.addToBackStack(fragment.getTag());

        ft.commit();
    }

    /**
     * With more than one back-stack entry, the top fragment is popped before the new one is added.
     * For example, entries [A, B] plus C leave [A, C], while a single entry [A] plus C leaves [A,
     * C] with nothing popped.
     */
    public final void replaceFragmentUniqueByResId(
            final AppCompatActivity activity,
            final int resId,
            final HyprBaseFragment fragment,
            final int enterAnimation,
            final int exitAnimation) {
        try {

            if (activity.getSupportFragmentManager().getBackStackEntryCount()
                    > 1) {

                final HyprBaseFragment currentFragment = getCurrentFragment(activity);

                if (currentFragment != null) {
                    if (App.isShowDebug(activity, -1L)) {
                        currentFragment.getTagName();
                        currentFragment.getTag();
                    }
                    popFragmentFromBackstack(activity);
                }
            }

            final boolean fragmentExists =
                    activity.getSupportFragmentManager()
                            .findFragmentByTag
                                    (fragment.getTagName()) != null;

            // The tag check runs while the pop above is still pending, so a fragment about to be
            // popped still counts as present.
            if (!fragmentExists) {
                final FragmentTransaction ft =
                        activity.getSupportFragmentManager()
                                .beginTransaction();

                ft.setCustomAnimations(enterAnimation, exitAnimation)
                        .add(resId, fragment,
                                fragment.getTagName())
                        .addToBackStack(fragment.getTag())
                        .setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE);

                ft.commitAllowingStateLoss();

            } else if (App.isShowDebug(activity, -1L)) {
                Log.e(logTag,
                        "replaceFragmentUniqueByResId fragment already exists:"
                                + fragment.getTagName());
            }
        } catch (final IllegalStateException e) {
            if (App.isShowDebug(activity, -1L)) {
                Log.e(logTag, "exception", e);
            }
        }
    }

    public final void replaceFragmentUniqueByResId(
            final AppCompatActivity activity,
            final int resId,
            final HyprBaseFragment fragment) {

        try {

            if (activity.getSupportFragmentManager().getBackStackEntryCount()
                    > 1) {

                final HyprBaseFragment currentFragment = getCurrentFragment(activity);

                if (currentFragment != null) {
                    if (App.isShowDebug(activity, -1L)) {
                        currentFragment.getTagName();
                        currentFragment.getTag();
                    }
                    popFragmentFromBackstack(activity);
                }
            }

            final boolean fragmentExists =
                    activity.getSupportFragmentManager()
                            .findFragmentByTag
                                    (fragment.getTagName()) != null;

            if (!fragmentExists) {
                final FragmentTransaction ft =
                        activity.getSupportFragmentManager()
                                .beginTransaction();

                ft.add(resId, fragment,
                                fragment.getTagName())
                        .addToBackStack(fragment.getTag())
                        .setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE);

                ft.commitAllowingStateLoss();

            } else if (App.isShowDebug(activity, -1L)) {
                Log.e(logTag,
                        "replaceFragmentUniqueByResId fragment already exists:"
                                + fragment.getTagName());
            }
        } catch (final IllegalStateException e) {
            if (App.isShowDebug(activity, -1L)) {
                Log.e(logTag, "exception", e);
            }
        }
    }


    /**
     * Empty hook; subclasses override it to act when a new app profile is created.
     */
    @Override
    public void onNewAppProfileCreated(final Context context) {
    }


    /**
     * Returns false when no fragment carries the tag. Otherwise it pops at most one entry per
     * call: entries [A, B, C] with tag A pop C and return true, so a caller wanting A on top calls
     * again until the top is A. When the top already has the tag, or resolves to null, nothing is
     * popped.
     */
    public final boolean clearToFragmentTag(final AppCompatActivity activity, final String tag) {
        final boolean fragmentExists =
                activity.getSupportFragmentManager()
                        .findFragmentByTag
                                (tag) != null;
        if (!fragmentExists) {
            if (App.isShowDebug(activity, -1L)) {
                Log.e(logTag,
                        "clearToFragmentTag tag:" + tag + " does not exist");
            }
            return false;
        } else {
            final int backStackEntryCount = activity.getSupportFragmentManager().getBackStackEntryCount();

            for (int i = 0 ; i < backStackEntryCount; ++i) {
                final HyprBaseFragment currentFragment = getCurrentFragment(activity);

                if (currentFragment != null) {
                    if (App.isShowDebug(activity, -1L)) {
                        currentFragment.getTagName();
                        currentFragment.getTag();
                    }
                    // pops a single fragment when the top one is not the requested tag
                    if (!currentFragment.getTagName().equals(tag)) {
                        popFragmentFromBackstack(activity);
                        return true;
                    }
                }
            }
        }

        return true;
    }


    /**
     * Resolves the top back-stack entry's name as a fragment tag; returns null when the stack is
     * empty or no fragment has that tag.
     */
    public final HyprBaseFragment getCurrentFragment(
            final AppCompatActivity activity) {

        if (activity.getSupportFragmentManager().getBackStackEntryCount() > 0) {

            final HyprBaseFragment currentHyprFragment =
                    (HyprBaseFragment)
                            activity.getSupportFragmentManager()
                                    .findFragmentByTag(
                            activity.getSupportFragmentManager().getBackStackEntryAt(
                                    activity.getSupportFragmentManager().getBackStackEntryCount() - 1).getName());

            return currentHyprFragment;
        }

        return null;
    }

    /**
     * Same lookup, one entry below the top; returns null with fewer than two entries.
     */
    public final HyprBaseFragment getPreviousFragment(final AppCompatActivity activity) {
        if (activity.getSupportFragmentManager().getBackStackEntryCount() > 1) {
            final HyprBaseFragment previousHyprFragment =
                    (HyprBaseFragment)
                            activity.getSupportFragmentManager()
                                    .findFragmentByTag(
                                            activity
                                                    .getSupportFragmentManager()
                                                    .getBackStackEntryAt(
                                                            activity.getSupportFragmentManager().getBackStackEntryCount() - 2)
                                                    .getName());
            return previousHyprFragment;
        }
            return null;
    }

    /**
     * With more than one entry, the current fragment handles back itself and the previous fragment
     * is refreshed; this method pops nothing. With one entry or none, the activity finishes.
     */
    public final void onBackPressed(final AppCompatActivity activity) {
        App.isShowDebug(activity, -1L);
        if (activity.getSupportFragmentManager().
                getBackStackEntryCount() > 1) {
            final HyprBaseFragment currentFragment = getCurrentFragment(activity);

            App.isShowDebug(activity, -1L);

            if (currentFragment != null) {
                currentFragment.onBackPressed();
                final HyprBaseFragment previousFragment = getPreviousFragment(activity);
                App.isShowDebug(activity, -1L);
                if (previousFragment != null) {
                    previousFragment.onRefresh();
                }
            }

        } else {
            activity.finish();
        }
    }

    public String getLogTag() {
        return logTag;
    }

    // Invoked on a null reference to fail with a NullPointerException.
    private int superHashCode() {
        return super.hashCode();
    }
}
