package com.mirinix.hyprandroidcommon.uiadapter.adapters;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;

import com.mirinix.hyprandroidcommon.App;
import com.mirinix.hyprandroidcommon.R;
import com.mirinix.hyprandroidcommon.exceptions.HyprException;
import com.mirinix.hyprandroidcommon.useragent.HyprSetup;
import com.mirinix.hyprandroidcommon.useragent.data.datastruct.ActivityResultData;
import com.mirinix.hyprandroidcommon.useragent.data.error.HyprStatusResult;
import com.mirinix.hyprandroidcommon.useragent.data.profiles.HyprAppProfile;
import com.mirinix.hyprandroidcommon.useragent.data.pushnotifications.HyprPushPayloadAdapter;
import com.mirinix.hyprandroidcommon.useragent.data.user.authenticators.AuthenticatorData;

import java.io.Serializable;
import java.util.List;

/**
 * HyprUiAdapter is the abstract class that adapts the user agent for use in mobile apps. It gives the app access to
 * push payload handling, authenticator registration state and the app profiles of the active application.
 */
public abstract class HyprUiAdapter implements HyprUiAdapterInterface, Serializable {
    /**
     * Fixed so that serialized instances stay readable as long as the field layout is unchanged;
     * logTag is serialized with the instance.
     */
    private static final long serialVersionUID = 42L;
    // Branch-state counters.
    static int branchCounter;
    static int branchToggle = 1;
    private ActivityResultData activityResultData;
    /**
     * Built from the runtime class, so each subclass logs under its own name, e.g. a subclass
     * MyAdapter logs as "ACME_CM_MyAdapter". An anonymous subclass has an empty simple name and
     * logs as "ACME_CM_".
     */
    final String logTag = "ACME_CM_" + getClass().getSimpleName();

    /**
     * Get the push notification channel ID for this app, if push notifications are supported. <br><br>
     *
     * @return The push notification channel ID for this app; this implementation returns an empty string: "".
     */
    @SuppressWarnings({"SameReturnValue", "MethodMayBeStatic"})
    @Override
    public String getPushChannelId() {
        // Default for apps without push; subclasses that support push override this.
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
        // Default for apps without push; subclasses that support push override this.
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
        // Default for apps without touch hardware; subclasses override it to report the device
        // state.
        return false;
    }

    /**
     * Reports whether touch is registered for this activity. This default always returns false;
     * subclasses override it.
     */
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

        // Both the id and the payload extras must be present; an Intent carrying only one of them
        // is left as it is, extras included.
        if (intent != null && intent.hasExtra("INTENT_KEY_PUSH_PAYLOAD_ID") && intent.hasExtra("INTENT_KEY_PUSH_PAYLOAD")) {
            // A non-String extra throws ClassCastException here, which leaves onNewIntent because
            // only HyprException is caught below.
            String payloadId = (String) intent.getSerializableExtra("INTENT_KEY_PUSH_PAYLOAD_ID");
            String payload = (String) intent.getSerializableExtra("INTENT_KEY_PUSH_PAYLOAD");
            App.isShowDebug(context, -1L);

            //remove the push notification keys from the intent to ensure we process it only once
            intent.removeExtra("INTENT_KEY_PUSH_PAYLOAD_ID");
            intent.removeExtra("INTENT_KEY_PUSH_PAYLOAD");

            // Both extras are already removed at this point, so a payload that fails validation,
            // finds no user or throws a HyprException is still consumed and is never retried from
            // this Intent.
            try {
                boolean pushPayloadValid = HyprPushPayloadAdapter.isPayloadValid(payloadId, payload);
                if (pushPayloadValid) //if push payload valid
                {
                    // Set app and user profile details based on the push payload
                    boolean userProfileFound = HyprSetup.getDataModel().getAppProfiles().setAppAndUserProfilesFromPush(context, payloadId, payload);

                    // getCurAppProfile is read after setAppAndUserProfilesFromPush, so the payload
                    // is stored on whichever app profile is current once that call returns.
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
        // Applies only to the current app profile; changing the current profile afterwards does
        // not carry the setting over.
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
            boolean isPushPayloadAvailable = getCurAppProfile().getPushAppData().isPushPayloadAvailable();
            return isPushPayloadAvailable;
        } catch (HyprException hyperException) {
            // Any HyprException while reaching the push data reads as "no payload available"
            // rather than being passed to the caller.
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
            // A HyprException from the user profile lookup also leaves the result false.
            authenticatorData = getCurUserProfile().getAuthenticatorData(aaid);
            // A missing authenticator entry and an unregistered one both count as not registered.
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
            // Any HyprException leaves the result false, so callers cannot tell "none registered"
            // from "no user profile".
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
        // Returns false without throwing when app profiles are disabled or the profiles object is
        // null; a HyprException can only come from the lookup itself.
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
        // TextUtils.isEmpty treats null and "" alike; both throw before the data model is touched.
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
        // Valid positions run from 0 to size-1; with 3 profiles, 0, 1 and 2 are accepted while -1
        // and 3 throw. With no profiles every position throws.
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
        // Null or empty names are rejected before any lookup, with the same status codes as the
        // other setters.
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
        // Reads the same current profile as getCurAppProfile, going through the data model
        // directly.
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
        // The name is checked before the current profile is fetched, so an empty name throws even
        // when no current profile exists.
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
        // Returns 0 rather than throwing when no app profiles object exists.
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
        return HyprSetup.getDataModel().getAppProfiles().getAppProfilePosition();
    }
}
