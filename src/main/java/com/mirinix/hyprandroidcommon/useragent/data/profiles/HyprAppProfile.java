/*
 * Keeps one application profile's settings in memory and in HyprPrefs, under keys made of its
 * dbId, "_HyprAppProfile_PrefsKey_" and a field name. The Context constructor reads each stored
 * value or its default, rebuilds the user profiles from a serialized list of their ids, and
 * creates a first user profile when none exist. Setters change the field and then write the
 * matching key, and delete removes the keys and nested data before returning to the blank state
 * the no-argument constructor uses. userProfileDbIds and userProfiles stay parallel by index, and
 * add, delete and position lookups depend on that.
 */
package com.mirinix.hyprandroidcommon.useragent.data.profiles;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.mirinix.hyprandroidcommon.App;
import com.mirinix.hyprandroidcommon.R;
import com.mirinix.hyprandroidcommon.authenticator.HyprPrefs;
import com.mirinix.hyprandroidcommon.authenticator.ObjectSerializer;
import com.mirinix.hyprandroidcommon.exceptions.HyprException;
import com.mirinix.hyprandroidcommon.fidomodel.data.ServerOobRpConfigV2;
import com.mirinix.hyprandroidcommon.fidomodel.data.ServerOobUiConfigV1;
import com.mirinix.hyprandroidcommon.useragent.data.datastruct.HyprRpAppType;
import com.mirinix.hyprandroidcommon.useragent.data.error.HyprStatusResult;
import com.mirinix.hyprandroidcommon.useragent.data.fido.HyprUafFidoData;
import com.mirinix.hyprandroidcommon.useragent.data.pushnotifications.HyprPushAppData;
import com.mirinix.hyprandroidcommon.useragent.data.pushnotifications.HyprPushAppType;

import java.io.Serializable;
import java.math.BigInteger;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.List;

import org.apache.commons.lang3.builder.ToStringBuilder;

/**
 * Serializable so the whole profile, with its nested data objects, can be written by Java
 * serialization; toString exposes field values only in debug builds.
 */
public final class HyprAppProfile implements Serializable {

    /**
     * Java serialization compares this value when reading a stream, so keeping it constant lets
     * earlier serialized forms still load.
     */
    private static final long serialVersionUID = 42L;

    /**
     * Log Tag
     */
    private final String logTag = "HYPR_CM_" + this.getClass().getSimpleName();

    /**
     * Prefix of every prefs key owned by this profile, and the id passed to the nested push, FIDO
     * and customer config objects; it is empty after resetFields.
     */
    private String dbId;

    // Settings prefs
    private String appProfileName;
    private HyprPushAppData pushAppData;
    private HyprUafFidoData uafFidoData;

    /**
     * Id of the selected user profile, expected to be one of userProfileDbIds, or empty when no
     * user is selected.
     */
    private String curUserProfileDbId;

    /**
     * Kept in the same order as userProfiles, so index i in one list and index i in the other
     * describe the same user profile.
     */
    private List<String> userProfileDbIds;
    private List<HyprUserProfile> userProfiles;

    private boolean showOobRegSettingsEnabled;
    private boolean licenseEnabled;
    private String initialOobDeviceSetupPin;

    private ServerOobUiConfigV1 customerConfigV1;
    private ServerOobRpConfigV2 customerConfigV2;

    /**
     * Stored under the "OobVersion" key and used as the last fallback in getOobVersion; it
     * defaults to MAX_SUPPORTED_RP_API_VERSION, which is 2.
     */
    private int rpDefaultApiVersion;
    /**
     * Zero means no customer default is set, because getOobVersion only uses this value when it is
     * greater than zero.
     */
    private int customerConfiguredDefaultRpVersion;

    public static final int MAX_SUPPORTED_RP_API_VERSION = 2;
    private HyprRpAppType hyprRpAppType;

    /**
     * Builds a blank in-memory profile only; nothing is read from or written to prefs.
     */
    public HyprAppProfile() {
        resetFields();
    }

    /**
     * Loads a stored profile. The order of steps matters: the id list has to be read before
     * loadUserProfiles, and the fallback user creation needs both lists in place.
     */
    public HyprAppProfile(Context _context, String _dbId) {
        dbId = _dbId;

        appProfileName = HyprPrefs.getSettingsParam(_context, getDbId() + "_HyprAppProfile_PrefsKey_" + "AppProfileName", "AppProfileName");
        pushAppData = new HyprPushAppData(_context, _dbId);
        uafFidoData = new HyprUafFidoData(_dbId, _context);

        // userProfileDbIds is still null here, so getDefaultCurUserProfileDbId returns empty, and
        // a missing key leaves the current id empty unless a user is created below.
        curUserProfileDbId = HyprPrefs.getSettingsParam(_context, getDbId() + "_HyprAppProfile_PrefsKey_" + "CurUserProfileDbId", getDefaultCurUserProfileDbId());

        // The default is a serialized empty list, so a missing key still deserializes to an empty
        // list; the empty-string branch covers a stored empty value.
        String userProfileDbIdsString = HyprPrefs.getSettingsParam(_context, getDbId() + "_HyprAppProfile_PrefsKey_" + "UserProfileDbIds", ObjectSerializer.serialize(_context, new ArrayList<>()));
        if (!TextUtils.isEmpty(userProfileDbIdsString)) {
            userProfileDbIds = (List) ObjectSerializer.deserialize(_context, userProfileDbIdsString);
        } else {
            userProfileDbIds = new ArrayList<>();
        }

        loadUserProfiles(_context);

        // When no user profiles were loaded, addUserProfile with an empty name creates "User
        // Profile 1", saves the id list and makes that profile current. It can only fail on a
        // duplicate name, and the failure is logged when App.isShowRelease allows it.
        if (getUserProfileSize() <= 0) {
            try {
                addUserProfile(_context, "");
            } catch (HyprException e) {
                if (App.isShowRelease(_context, 66561L)) {
                    Log.e(logTag, "HyprAppProfile hyprException", e);
                }
            }
        }

        showOobRegSettingsEnabled = HyprPrefs.getSettingsParam(_context, getDbId() + "_HyprAppProfile_PrefsKey_" + "ShowOobRegSettingsEnabled", false);
        licenseEnabled = HyprPrefs.getSettingsParam(_context, getDbId() + "_HyprAppProfile_PrefsKey_" + "IsLicenseEnabled", false);
        initialOobDeviceSetupPin = HyprPrefs.getSettingsParam(_context, getDbId() + "_HyprAppProfile_PrefsKey_" + "InitialOobDeviceSetupPin", "");

        customerConfigV1 = new ServerOobUiConfigV1(_context, _dbId);
        customerConfigV2 = new ServerOobRpConfigV2(_context, _dbId);

        rpDefaultApiVersion = HyprPrefs.getSettingsParam(_context, getDbId() + "_HyprAppProfile_PrefsKey_" + "OobVersion", MAX_SUPPORTED_RP_API_VERSION);
        customerConfiguredDefaultRpVersion = HyprPrefs.getSettingsParam(_context, getDbId() + "_HyprAppProfile_PrefsKey_" + "CustomerConfiguredDefaultRpVersion", 0);

        // A global key that is not prefixed by dbId takes precedence. When it is present it is
        // deleted and its value is written again under this profile's own key through
        // setHyprRpAppType; otherwise the profile's own key is read, and an empty value goes to
        // HyprRpAppType.getAppType.
        String hyprDataModelRpAppTypeStr = HyprPrefs.getSettingsParam(_context, "HyprDataModel_HyprRpAppType", "");
        if (TextUtils.isEmpty(hyprDataModelRpAppTypeStr)) {
            String hyprUserAgentRpAppTypeStr = HyprPrefs.getSettingsParam(_context, getDbId() + "_HyprAppProfile_PrefsKey_" + "HyprRpAppType", "");
            hyprRpAppType = HyprRpAppType.getAppType(hyprUserAgentRpAppTypeStr);
        } else {
            HyprPrefs.deleteSettingsParam(_context, "HyprDataModel_HyprRpAppType");
            setHyprRpAppType(_context, HyprRpAppType.getAppType(hyprDataModelRpAppTypeStr));
        }
    }

    /**
     * Blank state shared by the no-argument constructor and delete: empty strings, empty lists,
     * new empty nested objects, flags off, the default API version at its maximum and the app type
     * set to None.
     */
    private void resetFields() {
        dbId = "";
        appProfileName = "";
        pushAppData = new HyprPushAppData();
        uafFidoData = new HyprUafFidoData();
        curUserProfileDbId = "";
        userProfileDbIds = new ArrayList<>();
        userProfiles = new ArrayList<>();
        showOobRegSettingsEnabled = false;
        licenseEnabled = false;
        initialOobDeviceSetupPin = "";

        customerConfigV1 = new ServerOobUiConfigV1();
        customerConfigV2 = new ServerOobRpConfigV2();

        rpDefaultApiVersion = MAX_SUPPORTED_RP_API_VERSION;
        customerConfiguredDefaultRpVersion = 0;
        hyprRpAppType = HyprRpAppType.None;
    }

    @Override
    public String toString() {
        // In debug builds every field is listed by reflection; otherwise Object.toString is
        // returned, so field values such as the setup PIN do not appear.
        return App.isDebug() ? ToStringBuilder.reflectionToString(this) : super.toString();
    }

    public String toDisplayText() {
        // Returns the empty string outside debug builds.
        String display = "";
        if (App.isDebug()) {
            display += "AppProfileName: " + appProfileName + "\n";
            display += "AppProfileDbId: " + dbId + "\n";
            display += "CurUserProfileDbId: " + curUserProfileDbId + "\n";
            display += "UserProfileDbIds: " + userProfileDbIds.toString() + "\n";
            display += "IsShowOobRegSettingsEnabled: " + showOobRegSettingsEnabled + "\n";
            display += "IsLicenseEnabled: " + licenseEnabled + "\n";
            display += "OobDefaultVersion: " + rpDefaultApiVersion + "\n";
            display += "CustomerConfiguredDefaultRpVersion: " + customerConfiguredDefaultRpVersion + "\n";
            display += "OobVersion: " + getOobVersion() + "\n";
            display += "HyprRpAppType: " + hyprRpAppType + "\n";
        }
        return display;
    }

    /////////////////////////////////////////////////////////////////////
    // Public
    /////////////////////////////////////////////////////////////////////

    public boolean isValid() {
        // A profile is usable only when it has a name, a dbId and a selected user. After delete,
        // or after resetAllUsersWhenDeregFails clears the current id, this returns false.
        if (!TextUtils.isEmpty(appProfileName) && !TextUtils.isEmpty(dbId) && !TextUtils.isEmpty(curUserProfileDbId)) {
            return true;
        }
        return false;
    }

    public String getDbId() {
        return dbId;
    }

    /**
     * Clears the customer configs and the setup PIN, and the current user's setup state, but keeps
     * the user profiles and the other settings.
     */
    public void reset(Context context) {
        customerConfigV1.delete(context, getDbId());
        customerConfigV2.delete(context, getDbId());
        resetInitialOobDeviceSetup(context);
    }

    public void resetInitialOobDeviceSetup(Context context) {
        setInitialOobDeviceSetupPin(context, "");
        // The PIN has already been cleared when getCurUserProfile fails because no user is
        // selected or found; the exception is not rethrown, so reset still completes.
        try {
            getCurUserProfile().resetInitialOobDeviceSetup(context);
        } catch (HyprException e) {
            App.isShowDebug(context, -1L);
        }
    }

    // In case deregistration fails for whatever reason, cleanup local persistent data
    public void resetAllUsersWhenDeregFails(Context context) {
        // Clears the selection and the id list both in memory and in prefs. It does not call
        // delete on each HyprUserProfile, so unlike delete() their own stored data is left in
        // place.
        curUserProfileDbId = "";
        HyprPrefs.deleteSettingsParam(context, getDbId() + "_HyprAppProfile_PrefsKey_" + "CurUserProfileDbId");

        userProfileDbIds = new ArrayList<>();
        HyprPrefs.deleteSettingsParam(context, getDbId() + "_HyprAppProfile_PrefsKey_" + "UserProfileDbIds");

        userProfiles = new ArrayList<>();
    }

    /**
     * Nested data is removed first and resetFields runs last, because every key below is built
     * from getDbId(), which resetFields sets to empty. An exception from a user profile's delete
     * ends the method before the later steps run.
     */
    public void delete(Context context) throws HyprException {
        uafFidoData.delete(context);

        for (HyprUserProfile userProfile : userProfiles) {
            userProfile.delete(context);
        }

        pushAppData.delete(context, getDbId());

        customerConfigV1.delete(context, getDbId());
        customerConfigV2.delete(context, getDbId());

        HyprPrefs.deleteSettingsParam(context, getDbId() + "_HyprAppProfile_PrefsKey_" + "AppProfileName");
        HyprPrefs.deleteSettingsParam(context, getDbId() + "_HyprAppProfile_PrefsKey_" + "CurUserProfileDbId");
        HyprPrefs.deleteSettingsParam(context, getDbId() + "_HyprAppProfile_PrefsKey_" + "UserProfileDbIds");
        HyprPrefs.deleteSettingsParam(context, getDbId() + "_HyprAppProfile_PrefsKey_" + "ShowOobRegSettingsEnabled");
        HyprPrefs.deleteSettingsParam(context, getDbId() + "_HyprAppProfile_PrefsKey_" + "IsLicenseEnabled");
        HyprPrefs.deleteSettingsParam(context, getDbId() + "_HyprAppProfile_PrefsKey_" + "InitialOobDeviceSetupPin");

        // Also removes the unprefixed app-type key, so the constructor will not later move a stale
        // value into this id.
        HyprPrefs.deleteSettingsParam(context, "HyprDataModel_HyprRpAppType");
        HyprPrefs.deleteSettingsParam(context, getDbId() + "_HyprAppProfile_PrefsKey_" + "HyprRpAppType");

        HyprPrefs.deleteSettingsParam(context, getDbId() + "_HyprAppProfile_PrefsKey_" + "OobVersion");
        HyprPrefs.deleteSettingsParam(context, getDbId() + "_HyprAppProfile_PrefsKey_" + "CustomerConfiguredDefaultRpVersion");

        resetFields();
    }

    public HyprPersona getHyprPersona() {
        HyprPersona hyprPersona;
        try {
            // If no current user can be resolved, the persona is built with an empty user profile
            // name instead of failing.
            hyprPersona = new HyprPersona(getDbId(), appProfileName, curUserProfileDbId, getCurUserProfile().getUserProfileName());
        } catch (HyprException e) {
            hyprPersona = new HyprPersona(getDbId(), appProfileName, curUserProfileDbId, "");
        }
        return hyprPersona;
    }

    /////////////////////////////////////////////////////////////////////
    // Manage appProfile settings
    /////////////////////////////////////////////////////////////////////

    public String getAppProfileName() {
        return appProfileName;
    }

    public void setAppProfileName(Context _context, String _appProfileName) {
        appProfileName = _appProfileName;
        HyprPrefs.setSettingsParam(_context, getDbId() + "_HyprAppProfile_PrefsKey_" + "AppProfileName", appProfileName);
    }

    public String getDefaultCurUserProfileDbId() {
        // Returns the first id in list order, or empty when the list is null or empty.
        if (userProfileDbIds == null || userProfileDbIds.size() <= 0) {
            return "";
        }
        // Return the first userProfile by default
        return userProfileDbIds.get(0);
    }

    public String getCurUserProfileDbId() {
        return curUserProfileDbId;
    }

    public void setCurUserProfileDbId(Context _context, String _curUserProfileDbId) {
        curUserProfileDbId = _curUserProfileDbId;
        HyprPrefs.setSettingsParam(_context, getDbId() + "_HyprAppProfile_PrefsKey_" + "CurUserProfileDbId", curUserProfileDbId);
    }

    public int getUserProfileSize() {
        // Returns -1 for a null list so callers can tell it apart from an empty list, which
        // returns 0. The constructor's check of <= 0 treats both the same.
        if (userProfiles == null) {
            return -1;
        }
        return userProfiles.size();
    }

    public boolean isUserProfileExists(String userProfileName) {
        boolean exists = false;

        if (userProfiles != null) {
            for (HyprUserProfile userProfile : userProfiles) {
                // Names are compared with case-sensitive equals, so "Alice" and "alice" count as
                // different profiles.
                if (userProfile.getUserProfileName().equals(userProfileName)) {
                    exists = true;
                    break;
                }
            }
        }

        return exists;
    }

    public HyprUserProfile getCurUserProfile() throws HyprException {
        if (userProfiles == null) {
            // Each of the three failures uses status code 1304: a null list, an empty current id,
            // or an id with no matching profile.
            throw new HyprException(new HyprStatusResult(HyprStatusResult.StatusType.HYPR_UI_ADAPTER, 1304, "getCurUserProfile UserProfiles was null."));
        } else if (TextUtils.isEmpty(curUserProfileDbId)) {
            throw new HyprException(new HyprStatusResult(HyprStatusResult.StatusType.HYPR_UI_ADAPTER, 1304, "getCurUserProfile CurUserProfileDbId was empty."));
        } else {
            for (HyprUserProfile userProfile : userProfiles) {
                if (userProfile.getDbId().equals(curUserProfileDbId)) {
                    return userProfile;
                }
            }
        }

        final String message = "getCurUserProfile CurUserProfile: " + curUserProfileDbId + " not found.";
        throw new HyprException(new HyprStatusResult(HyprStatusResult.StatusType.HYPR_UI_ADAPTER, 1304, message));
    }

    /**
     * Rejects a duplicate name, then creates a new user profile, saves the updated id list and
     * makes the new profile current, in that order.
     */
    public HyprUserProfile addUserProfile(Context _context, String userProfileName) throws HyprException {
        if (isUserProfileExists(userProfileName)) {
            final String message = _context.getString(R.string.hypr_error_profile_already_exist);
            throw new HyprException(new HyprStatusResult(HyprStatusResult.StatusType.HYPR_UI_ADAPTER, 1302, message, 4010, _context.getString(R.string.hypr_error_display_operation_failed), HyprStatusResult.ResolveAction.CONTACT_SUPPORT));
        }

        if (userProfiles == null) {
            userProfiles = new ArrayList<>();
        }
        // The id is 130 random bits written in base 32, at most 26 characters, after the
        // "DbIdUserProfile" prefix, so a collision with an existing id is very unlikely.
        String userProfileDbId = "DbIdUserProfile" + new BigInteger(130, new SecureRandom()).toString(32);
        userProfileDbIds.add(userProfileDbId);
        HyprUserProfile userProfile = new HyprUserProfile(_context, userProfileDbId);

        if (TextUtils.isEmpty(userProfileName)) {
            // A default name is numbered by the 1-based position of the new id in the list. For
            // example, with two existing ids the new one sits at index 2 and is named "User
            // Profile 3".
            userProfileName = "User Profile " + (userProfileDbIds.indexOf(userProfileDbId) + 1);
        }
        userProfile.setUserProfileName(_context, userProfileName);
        userProfiles.add(userProfile);

        // The cast requires the list to be an ArrayList at runtime; it holds for lists made here
        // and in resetFields, while the type of a deserialized list depends on ObjectSerializer.
        HyprPrefs.setSettingsParam(_context, getDbId() + "_HyprAppProfile_PrefsKey_" + "UserProfileDbIds", ObjectSerializer.serialize(_context, (ArrayList) userProfileDbIds));
        setCurUserProfileDbId(_context, userProfileDbId);

        return userProfile;
    }

    /**
     * Finds the profile by name, deletes its stored data, removes it from both lists at the same
     * index and selects the first remaining profile, or none. An unknown name throws with code
     * 1301.
     */
    public void deleteUserProfile(Context _context, String userProfileName) throws HyprException {
        boolean userProfileFound = false;

        for (HyprUserProfile userProfile : userProfiles) {
            if (userProfile.getUserProfileName().equals(userProfileName)) {
                userProfileFound = true;

                // The index is taken from userProfileDbIds and reused for userProfiles, which is
                // correct only while the two lists are parallel.
                final int index = userProfileDbIds.indexOf(userProfile.getDbId());
                userProfile.delete(_context);

                userProfileDbIds.remove(index);
                HyprPrefs.setSettingsParam(_context, getDbId() + "_HyprAppProfile_PrefsKey_" + "UserProfileDbIds", ObjectSerializer.serialize(_context, (ArrayList) userProfileDbIds));

                // Removing from the list being iterated is safe here only because the loop breaks
                // right after the removal.
                userProfiles.remove(index);
                if (userProfileDbIds.size() <= 0) {
                    setCurUserProfileDbId(_context, "");
                } else {
                    setCurUserProfileDbId(_context, userProfileDbIds.get(0));
                }

                break;
            }
        }

        if (!userProfileFound) {
            throw new HyprException(new HyprStatusResult(HyprStatusResult.StatusType.HYPR_UI_ADAPTER, 1301, _context.getString(R.string.hypr_error_profile_not_exist), 4010, _context.getString(R.string.hypr_error_display_operation_failed), HyprStatusResult.ResolveAction.CONTACT_SUPPORT));
        }
    }

    public int getUserProfilePosition() {
        // Returns -1 when there are no ids, or when the current id is not in the list, because
        // indexOf returns -1.
        if (userProfileDbIds == null || userProfileDbIds.size() <= 0) {
            return -1;
        }
        return userProfileDbIds.indexOf(curUserProfileDbId);
    }

    public void setCurUserProfileByName(Context _context, String userProfileName) throws HyprException {
        // An empty name, a null list or an empty list falls through to the exception with code
        // 1000.
        if (userProfiles != null && userProfiles.size() > 0 && !TextUtils.isEmpty(userProfileName)) {

            for (HyprUserProfile userProfile : userProfiles) {
                if (userProfile.getUserProfileName().equals(userProfileName)) {
                    setCurUserProfileDbId(_context, userProfile.getDbId());
                    return;
                }
            }
        }

        final String message = "setCurUserProfileByName dbId does not exist or invalid userProfileName:" + userProfileName;
        throw new HyprException(new HyprStatusResult(HyprStatusResult.StatusType.HYPR_UI_ADAPTER, 1000, message, 4010, _context.getString(R.string.hypr_error_display_operation_failed), HyprStatusResult.ResolveAction.CONTACT_SUPPORT));
    }

    public void setUserProfilePosition(Context _context, int position) throws HyprException {
        // Valid positions run from 0 to size - 1. For example, with 3 profiles a position of 3 or
        // -1 throws, and 2 selects the last profile.
        if (userProfiles == null || userProfiles.size() <= 0 || position < 0 || position >= userProfiles.size()) {
            final String message = "setUserProfileByPosition mUserProfiles null or empty or position (" + position + ") invalid. Not setting.";
            throw new HyprException(new HyprStatusResult(HyprStatusResult.StatusType.HYPR_UI_ADAPTER, 1000, message, 4010, _context.getString(R.string.hypr_error_display_operation_failed), HyprStatusResult.ResolveAction.CONTACT_SUPPORT));
        } else {
            setCurUserProfileDbId(_context, userProfiles.get(position).getDbId());
        }
    }

    /**
     * Always returns a new list, which is empty when there are no profiles, so callers never get
     * null.
     */
    public ArrayList<String> getUserProfileNames() {
        ArrayList<String> userProfileNames = new ArrayList<>();
        if (userProfiles != null && userProfiles.size() > 0) {
            for (HyprUserProfile userProfile : userProfiles) {
                userProfileNames.add(userProfile.getUserProfileName());
            }
        }
        return userProfileNames;
    }

    public HyprUafFidoData getUafFidoData() {
        return uafFidoData;
    }

    /**
     * Returns the live list, so changes made through it bypass persistence and can break the index
     * match with userProfileDbIds.
     */
    public List<HyprUserProfile> getUserProfiles() {
        return userProfiles;
    }

    public boolean isShowOobRegSettingsEnabled() {
        return showOobRegSettingsEnabled;
    }

    public void setShowOobRegSettingsEnabled(Context _context, boolean _showOobRegSettingsEnabled) {
        showOobRegSettingsEnabled = _showOobRegSettingsEnabled;
        HyprPrefs.setSettingsParam(_context, getDbId() + "_HyprAppProfile_PrefsKey_" + "ShowOobRegSettingsEnabled", showOobRegSettingsEnabled);
    }

    public boolean isLicenseEnabled() {
        return licenseEnabled;
    }

    public void setLicenseEnabled(Context _context, boolean _licenseEnabled) {
            licenseEnabled = _licenseEnabled;
            HyprPrefs.setSettingsParam(_context, getDbId() + "_HyprAppProfile_PrefsKey_" + "IsLicenseEnabled", licenseEnabled);
    }

    public String getInitialOobDeviceSetupPin() {
        return initialOobDeviceSetupPin;
    }

    public void setInitialOobDeviceSetupPin(Context _context, String _initialOobDeviceSetupPin) {
        initialOobDeviceSetupPin = _initialOobDeviceSetupPin;
        HyprPrefs.setSettingsParam(_context, getDbId() + "_HyprAppProfile_PrefsKey_" + "InitialOobDeviceSetupPin", initialOobDeviceSetupPin);
    }

    public ServerOobUiConfigV1 getCustomerConfigV1() {
        return customerConfigV1;
    }

    /**
     * The stored old config is deleted under this dbId first, and then a replacement is built from
     * the given config under the same id.
     */
    public void setCustomerConfigV1(Context context, ServerOobUiConfigV1 _customerConfigV1) {
        customerConfigV1.delete(context, getDbId());
        customerConfigV1 = new ServerOobUiConfigV1(context, getDbId(), _customerConfigV1);
    }

    public ServerOobRpConfigV2 getCustomerConfigV2() {
        return customerConfigV2;
    }

    public void setCustomerConfigV2(Context context, ServerOobRpConfigV2 _customerConfigV2) {
        customerConfigV2.delete(context, getDbId());
        customerConfigV2 = new ServerOobRpConfigV2(context, getDbId(), _customerConfigV2);
    }

    /**
     * Picks the version in priority order: the current remote device's negotiated OOB version,
     * then the current user's FIDO version, then the customer default, then the stored default. At
     * each of the first three steps only values greater than zero count. For example, with no
     * current user both lookups throw and are logged in debug builds; a customer value of 0 then
     * leads to rpDefaultApiVersion, which is 2 by default.
     */
    public int getOobVersion() {
        // First priority: The negotiated OOB device pairing version.
        try {
            if (getCurUserProfile().getRemoteDeviceDatas().getCurRemoteDevice() != null && getCurUserProfile().getRemoteDeviceDatas().getCurRemoteDevice().getOobNegotiatedVersion() > 0) {
                return getCurUserProfile().getRemoteDeviceDatas().getCurRemoteDevice().getOobNegotiatedVersion();
            }
        } catch (HyprException hyprExcption) {
            if (App.isDebug()) {
                Log.e(logTag, "getOobVersion getCurRemoteDevice hyprExcption", hyprExcption);
            }
        }

        // Second priority: The user's FIDO negotiated version.
        try {
            if (getCurUserProfile().getFidoNegotiatedVersion() > 0) {
                return getCurUserProfile().getFidoNegotiatedVersion();
            }
        } catch (HyprException hyprExcption) {
            if (App.isDebug()) {
                Log.e(logTag, "getOobVersion getFidoNegotiatedVersion hyprExcption", hyprExcption);
            }
        }

        // Third priority: The customer configured default version.
        if (getCustomerConfiguredDefaultRpVersion() > 0) {
            return getCustomerConfiguredDefaultRpVersion();
        }

        // Fourth priority: The stored default RP API version.
        return getRpDefaultApiVersion();
    }

    public int getRpDefaultApiVersion() {
        return rpDefaultApiVersion;
    }

    public void setRpDefaultApiVersion(Context _context, int _rpDefaultApiVersion) {
        rpDefaultApiVersion = _rpDefaultApiVersion;
        HyprPrefs.setSettingsParam(_context, getDbId() + "_HyprAppProfile_PrefsKey_" + "OobVersion", rpDefaultApiVersion);
    }

    public int getCustomerConfiguredDefaultRpVersion() {
        return customerConfiguredDefaultRpVersion;
    }

    /**
     * Also overwrites rpDefaultApiVersion, so both keys hold the same value. For example, setting
     * 1 makes getOobVersion return 1 at its third step, and setting 0 makes it return 0 at its
     * fourth step.
     */
    public void setCustomerConfiguredDefaultRpVersion(Context _context, int _customerConfiguredDefaultRpVersion) {
        customerConfiguredDefaultRpVersion = _customerConfiguredDefaultRpVersion;
        HyprPrefs.setSettingsParam(_context, getDbId() + "_HyprAppProfile_PrefsKey_" + "CustomerConfiguredDefaultRpVersion", customerConfiguredDefaultRpVersion);
        setRpDefaultApiVersion(_context, _customerConfiguredDefaultRpVersion);
    }

    public HyprRpAppType getHyprRpAppType() {
        return hyprRpAppType;
    }

    /**
     * Removes the unprefixed legacy key if it exists, so the constructor will not migrate it
     * again, and then stores the type by name under this profile's own key.
     */
    public void setHyprRpAppType(Context _context, HyprRpAppType _hyprRpAppType) {
        hyprRpAppType = _hyprRpAppType;

        boolean hyprRpAppTypeDbGuidExists = !TextUtils.isEmpty(HyprPrefs.getSettingsParam(_context, "HyprDataModel_HyprRpAppType", ""));
        if (hyprRpAppTypeDbGuidExists) {
            HyprPrefs.deleteSettingsParam(_context, "HyprDataModel_HyprRpAppType");
        }

        HyprPrefs.setSettingsParam(_context, getDbId() + "_HyprAppProfile_PrefsKey_" + "HyprRpAppType", HyprRpAppType.getName(hyprRpAppType));
    }

    /////////////////////////////////////////////////////////////////////
    // Manage push settings
    /////////////////////////////////////////////////////////////////////

    public HyprPushAppData getPushAppData() {
        return pushAppData;
    }

    /**
     * The push setters below pass this profile's dbId, so HyprPushAppData stores its values under
     * keys tied to this profile.
     */
    public void setPushAppType(Context _context, HyprPushAppType pushAppType) {
        pushAppData.setPushAppType(_context, getDbId(), pushAppType);
    }

    public void setUrbanAirship(Context _context, String airshipAppKey, String airshipProductionAppSecret, String airshipGcmSenderId) {
        pushAppData.setUrbanAirship(_context, getDbId(), airshipAppKey, airshipProductionAppSecret, airshipGcmSenderId);
    }

    public void setFirebase(Context _context, String firebaseConfig) {
        pushAppData.setFirebase(_context, getDbId(), firebaseConfig);
    }

    public String getFirebaseToken() {
        return pushAppData.getFirebaseToken();
    }

    public void setFirebaseToken(Context _context, String firebaseToken) {
        pushAppData.setFirebaseToken(_context, getDbId(), firebaseToken);
    }

    public String getFirebaseGcmSender() {
        return pushAppData.getFirebaseGcmSender();
    }

    public void setPushAuthenticationByPolicy(Context _context, boolean enabled) {
        pushAppData.setPushAuthenticationByPolicy(_context, getDbId(), enabled);
    }

    /////////////////////////////////////////////////////////////////////
    // Manage user profiles
    /////////////////////////////////////////////////////////////////////

    private void loadUserProfiles(Context _context) {
        userProfiles = new ArrayList<>();
        for (String userProfileDbId : userProfileDbIds) {
            userProfiles.add(new HyprUserProfile(_context, userProfileDbId));
        }
    }

}
