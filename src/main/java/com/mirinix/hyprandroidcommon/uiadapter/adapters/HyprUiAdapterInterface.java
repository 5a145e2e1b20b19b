package com.mirinix.hyprandroidcommon.uiadapter.adapters;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.mirinix.hyprandroidcommon.exceptions.HyprException;
import com.mirinix.hyprandroidcommon.ui.activities.HyprBaseActivity;
import com.mirinix.hyprandroidcommon.useragent.HyprUserAgentOperation;
import com.mirinix.hyprandroidcommon.useragent.data.datastruct.HyprRpAppType;
import com.mirinix.hyprandroidcommon.useragent.data.fido.HyprRemoteDeviceData;
import com.mirinix.hyprandroidcommon.useragent.data.profiles.HyprAppProfile;
import com.mirinix.hyprandroidcommon.useragent.data.profiles.HyprUserProfile;
import com.mirinix.hyprandroidcommon.useragent.data.user.account.HyprAccessData;

import java.io.Serializable;
import java.util.List;
import java.util.Map;

/**
 * Extends Serializable, so every implementation and each non-transient field it holds must be
 * serializable. Otherwise, writing an instance throws NotSerializableException.
 */
public interface HyprUiAdapterInterface extends Serializable {

    void onNewAppProfileCreated(final Context context);

    int getUserProfilePosition();

    String getCurUserProfileName();

    List<String> getUserProfileNames();

    boolean isUserProfileExists(final String name) throws HyprException;

    String getCurUserProfileDbId() throws HyprException;

    HyprUserProfile getCurUserProfile() throws HyprException;

    void setCurUserProfileByName(final Context context, final String name) throws HyprException;

    void setCurUserProfileByDbId(final Context context, final String dbId) throws HyprException;

    int getUserProfilesSize();

    void setUserProfileByPosition(Context context, int position) throws HyprException;

    int getAppProfilesSize();

    int getCurAppProfilePosition() throws HyprException;

    String getCurAppProfileName() throws HyprException;

    List<String> getAppProfileNames();

    boolean isAppProfileExists(final String name) throws HyprException;

    String getCurAppProfileDbId() throws HyprException;

    HyprAppProfile getCurAppProfile() throws HyprException;

    void setCurAppProfileByName(final Context context, final String name) throws HyprException;

    void setCurAppProfileByDbId(final Context context, final String dbId) throws HyprException;

    void setCurAppProfileByPosition(Context context, int position) throws HyprException;

    /**
     * Read the facet ID.
     *
     * @param context currently available {@link Context}
     * @return facet ID
     */
    String getFacetId(final Context context);

    /**
     * Log the facet ID as an error.
     *
     * @param context currently available {@link Context}
     */
    void errorLogFacetId(final Context context);

    /**
     * Check the necessity of performing OOB (Out Of Bound) device setup.
     *
     * @param context currently available {@link Context}
     * @return true, if yes
     */
    boolean isOobDeviceSetupRequired(final Context context);

    int getRemoteDevicesSize();

    int getCurRemoteDevicePosition();

    /**
     * Checks if a particular {@code aaid} can be found among
     * the currently selected remote device.
     *
     * @param aaid AAID of the authenticator
     * @return true, if YES
     */
    boolean isAaidRegistered(final String aaid);

    /**
     * Checks if Touch hardware is present on the device.
     *
     * @param activity currently available {@link Activity}
     * @return true, if YES
     */
    boolean isTouchHardwarePresent(final Activity activity);

    /**
     * Checks if a touch authenticator is registered on the currently
     * selected remote device.
     *
     * @param activity currently available {@link Activity}
     * @return true, if YES
     */
    boolean isTouchRegistered(final Activity activity);

    /**
     * Checks if there is at least one registered authenticator on the currently
     * selected remote device.
     */
    boolean isAnyAaidRegistered();

    List<String> getRemoteDeviceLocalDisplayNames();

    String getCurRemoteDeviceLocalDisplayName();

    String getCurRemoteDeviceDbId();

    HyprRemoteDeviceData getCurRemoteDevice() throws HyprException;

    void setRemoteDeviceByPosition(Context context, int position) throws HyprException;

    void setCurRemoteDeviceByDbId(Context context, String dbId) throws HyprException;

    void setCurRemoteDeviceByLocalDisplayName(Context context, String name) throws HyprException;

    List<HyprAccessData> getCurRemoteDeviceHistoryAccessData();

    void onSaveUserProfileName(Context context, String userProfileName) throws HyprException;

    HyprRpAppType getCurRpAppType();

    int getCurRpApiVersion() throws HyprException;

    String getCurRpAppId();

    void onSaveRpAppId(Context context, String curRpAppId) throws HyprException;

    void addRpSendHeader(Context context, String key, String value) throws HyprException;

    Map<String, String> getRpSendHeaders() throws HyprException;

    void setRpSendHeaders(Context context, Map<String, String> rpSendHeaders) throws HyprException;

    void resetRpSendHeaders(Context context) throws HyprException;

    Map<String, String> getRpReceiveHeaders() throws HyprException;

    void resetRpReceiveHeaders(Context context) throws HyprException;

    void resetRpAllHeaders(Context context) throws HyprException;

    /**
     * The outcome is delivered through hyprOperationCallback, not a return value. The callbacks in
     * this package turn it into onActionSuccess or onActionFail on the adapter.
     */
    void logDiagnostic(HyprBaseActivity activity, HyprUserAgentOperation.HyprOperationCallback hyprOperationCallback, String notesURL) throws HyprException;

    void onSaveRemoteDeviceLocalDisplayName(Context context, String value) throws HyprException;

    void onSaveAppProfileName(Context context, String appProfileName) throws HyprException;

    void onSaveUrl(Context context, String url) throws HyprException;

    String getUrl() throws HyprException;

    void setRpDefaultApiVersion(Context context, int value) throws HyprException;

    int getReadTimeoutSec() throws HyprException;

    void setReadTimeoutSec(Context context, int readTimeout) throws HyprException;

    void setIsPushAuthenticationByPolicy(Context context, boolean isPushAuthenticationByPolicy) throws HyprException;

    String getPushChannelId();

    String getPushId();

    boolean isPushPayloadAvailable();

    String getRpActionRegistration();

    void onSaveRpActionRegistration(Context context, String actionRegistration);

    String getRpActionAuthentication();

    void onSaveRpActionAuthentiction(Context context, String value);

    String getRpActionAuthenticationTransaction();

    void onSaveRpActionAuthentictionTransaction(Context context, String value);

    boolean isPushPayloadTransactionAvailable();

    void onNewIntent(Context context, Intent intent);
}
