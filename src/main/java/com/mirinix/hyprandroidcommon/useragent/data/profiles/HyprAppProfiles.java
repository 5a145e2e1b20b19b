/*
 * Keeps the application profiles known to the app and which one is current, and saves both in
 * settings through HyprPrefs. Two lists run side by side: appProfileDbIds holds the stored ids,
 * and appProfiles holds one HyprAppProfile per id at the same index. Code that removes by index or
 * reports a position relies on that pairing. The context constructor restores the ids, builds the
 * profiles and creates a default one if none exist. Every change of the current profile goes
 * through setCurAppProfileDbId, which checks the id and writes it back to settings.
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
import com.mirinix.hyprandroidcommon.fidomodel.BaseJsonObject;
import com.mirinix.hyprandroidcommon.fidomodel.data.RelyingPartyType;
import com.mirinix.hyprandroidcommon.useragent.data.datastruct.HyprRpAppType;
import com.mirinix.hyprandroidcommon.useragent.data.error.HyprStatusResult;
import com.mirinix.hyprandroidcommon.useragent.data.fido.HyprRemoteDeviceData;
import com.mirinix.hyprandroidcommon.useragent.data.fido.HyprUafFidoData;
import com.mirinix.hyprandroidcommon.useragent.data.pushnotifications.HyprPushPayloadAdapter;
import com.mirinix.hyprandroidcommon.useragent.data.user.HyprUserData;

import java.io.Serializable;
import java.math.BigInteger;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.List;

/**
 * Implements Serializable with a fixed serialVersionUID, which Java serialization checks when it
 * reads an instance back.
 */
public final class HyprAppProfiles implements Serializable {
    private static final long serialVersionUID = 42L;
    /**
     * Settings key for the current profile's id string; it is written on every successful
     * setCurAppProfileDbId and removed by delete.
     */
    private static final String _HyprAppProfiles_PrefsKey_CurAppProfileDbId = "_HyprAppProfiles_PrefsKey_CurAppProfileDbId";
    /**
     * Settings key for the id list as serialized by ObjectSerializer; it is rewritten after each
     * add and delete so the stored order matches appProfileDbIds.
     */
    private static final String _HyprAppProfiles_PrefsKey_AppProfileDbIds = "_HyprAppProfiles_PrefsKey_AppProfileDbIds";
    /**
     * Log tag built from the runtime class name, giving "HYPR_CM_HyprAppProfiles" here.
     */
    private final String logTag = "HYPR_CM_" + getClass().getSimpleName();

    /**
     * Id of the current profile, or the empty string when none is selected; getCurAppProfile
     * throws in that state.
     */
    private String curAppProfileDbId = "";

    /**
     * Ids in the order they were added; the position reported by getAppProfilePosition is an index
     * into this list.
     */
    private final List<String> appProfileDbIds;

    /**
     * Profiles in the same order as appProfileDbIds, so index i of both lists describes the same
     * profile.
     */
    private final List<HyprAppProfile> appProfiles;

    /* Default constructor with empty lists */
    public HyprAppProfiles() {
        // Reads no settings, so an instance built this way has no current profile and
        // getCurAppProfile throws until a profile is added.
        this.curAppProfileDbId = "";
        this.appProfileDbIds = new ArrayList<>();
        this.appProfiles = new ArrayList<>();
    }

    /**
     * Restores state from settings in three steps: the current id, then the id list, then one
     * profile object per id. When the id list key is absent, the default passed in is a serialized
     * empty list, so a first run deserializes to no ids.
     */
    public HyprAppProfiles(Context context) {
        this.curAppProfileDbId = HyprPrefs.getSettingsParam(context, _HyprAppProfiles_PrefsKey_CurAppProfileDbId, "");

        final String strAppProfileDbIds = HyprPrefs.getSettingsParam(context, _HyprAppProfiles_PrefsKey_AppProfileDbIds,
                ObjectSerializer.serialize(context, new ArrayList<String>()));

        List<String> list = new ArrayList<>();
        // If the stored value is the empty string, no deserialization is attempted and the id list
        // stays empty.
        if (!TextUtils.isEmpty(strAppProfileDbIds)) {
            list = (List<String>) ObjectSerializer.deserialize(context, strAppProfileDbIds);
        } else {
            App.isShowDebug(context, -1L);
        }
        appProfileDbIds = list;

        // loadAppProfiles reads the appProfileDbIds field, so the field must be assigned on the
        // line above before this call.
        appProfiles = loadAppProfiles(context);

        // Make sure at least one profile exists.
        if (getSize() <= 0) {
            try {
                // An empty name lets addAppProfile pick "App Profile 1", and type None skips the
                // limit checks; the new profile also becomes current.
                addAppProfile(context, "", HyprRpAppType.None);
            } catch (HyprException hyprException) {
                // A failure is only logged, so the constructor still completes, possibly with no
                // profiles and no current id.
                if (App.isShowRelease(context, 66561L)) {
                    Log.e(logTag, "hyprException", hyprException);
                }
            }
        }
    }

    /**
     * Deletes each profile's own stored data first, then both settings keys, then the in-memory
     * state. Afterwards getSize returns 0 and no default profile is recreated. If a profile's
     * delete throws, the loop stops and the keys and lists are left as they were.
     */
    public final void delete(Context context)
            throws HyprException {
        for (final HyprAppProfile tmpProfile : appProfiles) {
            tmpProfile.delete(context);
        }

        HyprPrefs.deleteSettingsParam(context, _HyprAppProfiles_PrefsKey_CurAppProfileDbId);
        HyprPrefs.deleteSettingsParam(context, _HyprAppProfiles_PrefsKey_AppProfileDbIds);

        curAppProfileDbId = "";

        appProfileDbIds.clear();
        appProfiles.clear();
    }

    public final int getSize() {
        return appProfiles.size();
    }

    /* Checking only by name without a separate rpUrl */
    public final boolean isAppProfileExists(String appProfileName) {
        // The first profile whose name equals appProfileName ends the search; the comparison is
        // case-sensitive.
        boolean result = false;

        for (final HyprAppProfile tmpProfile : appProfiles) {
            if (tmpProfile.getAppProfileName().equals(appProfileName)) {
                result = true;
                break;
            }
        }

        return result;
    }

    /**
     * True only when a single profile matches both the URL and the app id; a profile matching just
     * one of them does not count.
     */
    public final boolean isAppProfileExists(String rpUrlNoCheckNoTrailSlash, String rpAppId) {
        boolean result = false;

        for (final HyprAppProfile tmpProfile : appProfiles) {
            if (tmpProfile.getUafFidoData().getRpUrlNoCheckNoTrailSlash().equals(rpUrlNoCheckNoTrailSlash) &&
                    tmpProfile.getUafFidoData().getRpAppId().equals(rpAppId)) {
                result = true;
                break;
            }
        }

        return result;
    }

    /* Assigns the curAppProfile by default */
    public final HyprAppProfile addAppProfile(Context context, String appProfileName, HyprRpAppType hyprRpAppType) throws HyprException {
        // The limit check runs before anything is named or created, so a rejected call leaves the
        // lists and settings untouched. For example, with a workstation RP limit of 2 and two
        // WorkstationOnly profiles already present, 2 >= 2 and the call throws 1159. A negative
        // limit turns the check off.
        switch (hyprRpAppType) {
            case WorkstationOnly:
                if (getWorkstationRpLimit(context) >= 0
                        && getAppProfilesCountByType(hyprRpAppType) >= getWorkstationRpLimit(context)) {
                    String tmpString = "verifyRpLimit rpAppType: " + hyprRpAppType
                            + " reached rp limit: " + getWorkstationRpLimit(context);
                    throw new HyprException(new HyprStatusResult(HyprStatusResult.StatusType.HYPR_UI_ADAPTER, 1159,
                            tmpString, 4010, context.getString(R.string.hypr_error_display_app_profile_size_workstation_rp_limit_fail),
                            HyprStatusResult.ResolveAction.CONTACT_SUPPORT));
                }

                break;
            case BrowserOnly: {
                // Same rule for BrowserOnly, using the website RP limit and failing with 1160.
                int websiteRpLimit = getWebsiteRpLimit(context);
                int websiteRpClassesSize = getAppProfilesCountByType(hyprRpAppType);
                if (websiteRpLimit >= 0 && websiteRpClassesSize >= websiteRpLimit) {
                    String tmpString = "verifyWebsiteRpLimit rpAppType: " + hyprRpAppType
                            + " reached rp limit: " + getWebsiteRpLimit(context);
                    throw new HyprException(new HyprStatusResult(HyprStatusResult.StatusType.HYPR_UI_ADAPTER, 1160,
                            tmpString, 4010, context.getString(R.string.hypr_error_display_app_profile_size_website_rp_limit_fail),
                            HyprStatusResult.ResolveAction.CONTACT_SUPPORT));
                }

                break;
            }
            // Any other type, including None, has no limit here.
            default:
                break;
        }

        if (TextUtils.isEmpty(appProfileName)) {
            // Auto-naming starts at the current count plus one and steps past names already taken.
            // With three profiles where "App Profile 4" exists, the result is "App Profile 5".
            int profileNumber = appProfiles.size() + 1;
            while (isAppProfileExists("App Profile " + profileNumber)) {
                profileNumber++;
            }
            appProfileName = "App Profile " + profileNumber;
        }

        // An explicit name already in use fails with 1302; a generated name cannot reach this
        // branch because the loop above skipped taken names.
        if (isAppProfileExists(appProfileName)) {
            String tmpString = context.getString(R.string.hypr_error_profile_already_exist);
            String distString = context.getString(R.string.hypr_error_display_operation_failed);
            throw new HyprException(new HyprStatusResult(HyprStatusResult.StatusType.HYPR_UI_ADAPTER, 1302,
                    tmpString, 4010, distString, HyprStatusResult.ResolveAction.CONTACT_SUPPORT));
        }

        // Uses 130 random bits from SecureRandom printed in base 32, which is at most 26
        // characters since each base-32 digit carries 5 bits. Leading zero digits are dropped, so
        // the suffix can be shorter.
        String dbId = "DbIdAppProfile" + new BigInteger(130, new SecureRandom()).toString(32);
        // Added to the id list before the profile list, so both hold it at the same index.
        appProfileDbIds.add(dbId);

        // The id is already in appProfileDbIds at this point, while the profile joins appProfiles
        // only after its name and type are set.
        HyprAppProfile hyprProfile = new HyprAppProfile(context, dbId);
        hyprProfile.setAppProfileName(context, appProfileName);

        hyprProfile.setHyprRpAppType(context, hyprRpAppType);

        appProfiles.add(hyprProfile);

        // The stored id list now includes the new id. Selecting it next succeeds because
        // setCurAppProfileDbId only accepts ids already in appProfileDbIds.
        HyprPrefs.setSettingsParam(context, _HyprAppProfiles_PrefsKey_AppProfileDbIds,
                ObjectSerializer.serialize(context, (ArrayList<String>) appProfileDbIds));

        // reset the current profile position to the newly created profile
        setCurAppProfileDbId(context, dbId);

        return hyprProfile;
    }

    /**
     * Creates the profile through the three-argument overload, so the same limits, naming and
     * selection apply. It then fills in the relying-party data and the name of the profile's
     * current user. If one of these setters throws, the profile has already been added, stored and
     * made current.
     */
    public final HyprAppProfile addAppProfile(Context context, String appProfileName, String rpUrlNoCheckNoTrailSlash,
                                              RelyingPartyType relyingPartyType, HyprRpAppType hyprRpAppType,
                                              String rpAppId, String userProfileName) throws HyprException {
        HyprAppProfile appProfile = addAppProfile(context, appProfileName, hyprRpAppType);
        appProfile.getUafFidoData().setBaseDomainUrl(context, rpUrlNoCheckNoTrailSlash);
        appProfile.getUafFidoData().setRelyingPartyType(context, relyingPartyType);
        appProfile.getUafFidoData().setRpAppId(context, rpAppId);
        appProfile.getCurUserProfile().setUserProfileName(context, userProfileName);
        return appProfile;
    }

    /**
     * Removes the first profile whose name matches, in memory and in settings, and then moves the
     * current selection.
     */
    public final void deleteAppProfile(Context context, String appProfileName) throws HyprException {
        boolean foundAppProfile = false;

        for (final HyprAppProfile tmpProfile : appProfiles) {
            if (tmpProfile.getAppProfileName().equals(appProfileName)) {
                foundAppProfile = true;
                // The index comes from the id list and is used on both lists, which is correct
                // only while they stay paired by position.
                int currentAppProfileIndex = appProfileDbIds.indexOf(tmpProfile.getDbId());

                // The profile's stored data is deleted before it leaves the lists; if this throws,
                // nothing has been removed yet.
                tmpProfile.delete(context);

                // Removing while the for-each loop is open works only because the break below ends
                // the loop before the iterator is used again.
                appProfileDbIds.remove(currentAppProfileIndex);
                appProfiles.remove(currentAppProfileIndex);

                // write the smaller list after removing deleted
                HyprPrefs.setSettingsParam(context, _HyprAppProfiles_PrefsKey_AppProfileDbIds,
                        ObjectSerializer.serialize(context, (ArrayList<String>) appProfileDbIds));

                // The first remaining profile becomes current even when the deleted profile was
                // not the current one. With none left, the stored current id is set to the empty
                // string rather than removed.
                if (appProfileDbIds.size() > 0) {
                    setCurAppProfileDbId(context, appProfileDbIds.get(0));
                } else {
                    curAppProfileDbId = "";

                    HyprPrefs.setSettingsParam(context, _HyprAppProfiles_PrefsKey_CurAppProfileDbId, curAppProfileDbId);
                }

                break;
            }
        }

        // A name that matched no profile fails with 1301.
        if (!foundAppProfile) {
            String userString = context.getString(R.string.hypr_error_profile_not_exist);
            String distString = context.getString(R.string.hypr_error_display_operation_failed);
            throw new HyprException(new HyprStatusResult(HyprStatusResult.StatusType.HYPR_UI_ADAPTER, 1301, userString,
                    4010, distString, HyprStatusResult.ResolveAction.CONTACT_SUPPORT));
        }
    }

    /**
     * Searches the profiles by the current id. An empty id fails with 1304; a non-empty id with no
     * matching profile also fails with 1304, with the id in the message.
     */
    public final HyprAppProfile getCurAppProfile() throws HyprException {
        if (!TextUtils.isEmpty(curAppProfileDbId)) {
            for (HyprAppProfile hyprAppProfile : appProfiles) {
                if (hyprAppProfile.getDbId().equals(curAppProfileDbId)) {
                    return hyprAppProfile;
                }
            }
        } else {
            throw new HyprException(new HyprStatusResult(HyprStatusResult.StatusType.HYPR_UI_ADAPTER, 1304,
                    "getCurRemoteDevice CurAppProfileDbId was empty."));
        }

        String tmpString = "getCurRemoteDevice CurAppProfile: " + curAppProfileDbId + " not found.";
        throw new HyprException(new HyprStatusResult(HyprStatusResult.StatusType.HYPR_UI_ADAPTER, 1304, tmpString));
    }

    /**
     * This helper and the next pass on any failure of getCurAppProfile, so they throw whenever no
     * current profile is found.
     */
    public final HyprUafFidoData getCurUafFidoData() throws HyprException {
        return getCurAppProfile().getUafFidoData();
    }

    public final HyprUserData getCurUserData() throws HyprException {
        return getCurAppProfile().getCurUserProfile();
    }

    /**
     * Returns -1 when the list is empty or the current id is not in it. Otherwise it returns the
     * index, which also indexes appProfiles; for example, ids [a, b, c] with current b give 1.
     */
    public final int getAppProfilePosition() {
        int appProfilePosition = -1;
        if (appProfileDbIds.size() > 0) {
            appProfilePosition = appProfileDbIds.indexOf(curAppProfileDbId);
        }

        return appProfilePosition;
    }

    /**
     * An empty profile list or an empty name skips the search and falls through to the generic
     * failure below. A name that matches nothing throws a more specific message. Both use code
     * 1000, and the first match wins.
     */
    public final void setCurAppProfileByName(Context context, String appProfileName)
            throws HyprException {
        if (appProfiles.size() > 0) {
            if (!TextUtils.isEmpty(appProfileName)) {
                for (HyprAppProfile tmpProfile : appProfiles) {
                    if (tmpProfile.getAppProfileName().equals(appProfileName)) {
                        setCurAppProfileDbId(context, tmpProfile.getDbId());

                        return;
                    }
                }

                String tmpString = "setCurAppProfile dbId does not exist for " +
                        "appProfileName:" + appProfileName;
                throw new HyprException(new HyprStatusResult(HyprStatusResult.StatusType.HYPR_UI_ADAPTER, 1000,
                        tmpString, 4010, context.getString(R.string.hypr_error_display_operation_failed),
                        HyprStatusResult.ResolveAction.CONTACT_SUPPORT));
            }
        }

        String tmpString = "setCurAppProfile dbId does not exist or invalid " +
                "appProfileName:" + appProfileName;
        throw new HyprException(new HyprStatusResult(HyprStatusResult.StatusType.HYPR_UI_ADAPTER, 1000,
                tmpString, 4010, context.getString(R.string.hypr_error_display_operation_failed),
                HyprStatusResult.ResolveAction.CONTACT_SUPPORT));
    }

    /**
     * Both the URL and the app id must be non-empty and must match on the same profile; the first
     * such profile becomes current. An empty list or an empty argument throws the generic 1000
     * failure, and a failed search throws the specific one.
     */
    public final void setCurAppProfile(Context context, String rpUrlNoCheckNoTrailSlash,
                                       String rpAppId)
            throws HyprException {
        if (appProfiles.size() > 0) {
            if (!TextUtils.isEmpty(rpUrlNoCheckNoTrailSlash) && !TextUtils.isEmpty(rpAppId)) {
                for (HyprAppProfile tmpProfile : appProfiles) {
                    if (tmpProfile.getUafFidoData().getRpUrlNoCheckNoTrailSlash().equals(rpUrlNoCheckNoTrailSlash) &&
                            tmpProfile.getUafFidoData().getRpAppId().equals(rpAppId)) {
                        setCurAppProfileDbId(context, tmpProfile.getDbId());

                        return;
                    }
                }

                String tmpString = "setCurAppProfile dbId does not exist for " +
                        "rpUrl:" + rpUrlNoCheckNoTrailSlash + " or rpAppId:" + rpAppId;
                throw new HyprException(new HyprStatusResult(HyprStatusResult.StatusType.HYPR_UI_ADAPTER, 1000,
                        tmpString, 4010, context.getString(R.string.hypr_error_display_operation_failed),
                        HyprStatusResult.ResolveAction.CONTACT_SUPPORT));
            }
        }

        String tmpString = "setCurAppProfile dbId does not exist or invalid " +
                "rpUrl:" + rpUrlNoCheckNoTrailSlash + " or rpAppId:" + rpAppId;
        throw new HyprException(new HyprStatusResult(HyprStatusResult.StatusType.HYPR_UI_ADAPTER, 1000,
                tmpString, 4010, context.getString(R.string.hypr_error_display_operation_failed),
                HyprStatusResult.ResolveAction.CONTACT_SUPPORT));
    }

    /**
     * The setter every other selection method goes through. The id is checked against
     * appProfileDbIds, not appProfiles, and is written to settings only when found. An empty list,
     * an empty id or an unknown id throws 1000 and leaves the current id unchanged.
     */
    public final void setCurAppProfileDbId(Context context, String dbId)
            throws HyprException {
        boolean foundProfile = false;

        if (appProfileDbIds.size() > 0) {
            if (!TextUtils.isEmpty(dbId)) {
                if (appProfileDbIds.contains(dbId)) {
                    foundProfile = true;

                    curAppProfileDbId = dbId;

                    HyprPrefs.setSettingsParam(context, _HyprAppProfiles_PrefsKey_CurAppProfileDbId,
                            curAppProfileDbId);
                }
            }
        }

        if (!foundProfile) {
            String tmpString = "setCurAppProfile dbId does not exist or invalid " +
                    "dbId:" + dbId;
            throw new HyprException(new HyprStatusResult(HyprStatusResult.StatusType.HYPR_UI_ADAPTER, 1000,
                    tmpString, 4010, context.getString(R.string.hypr_error_display_operation_failed),
                    HyprStatusResult.ResolveAction.CONTACT_SUPPORT));
        }
    }

    /**
     * Accepts positions 0 to size-1 and reads the id from appProfiles at that index. With three
     * profiles, position 2 selects the third, while 3 or -1 throws 1000.
     */
    public final void setAppProfilePosition(Context context, int position) throws HyprException {
        if (position >= 0 && appProfiles.size() > 0 && position < appProfiles.size()) {
            setCurAppProfileDbId(context, appProfiles.get(position).getDbId());
        } else {
            String tmpString = "setCurAppProfileByPosition mAppProfiles null or empty or position (" +
                    position + ") invalid. Not setting.";
            throw new HyprException(new HyprStatusResult(HyprStatusResult.StatusType.HYPR_UI_ADAPTER, 1000,
                    tmpString, 4010,
                    context.getString(R.string.hypr_error_display_operation_failed),
                    HyprStatusResult.ResolveAction.CONTACT_SUPPORT));
        }
    }

    /**
     * Returns a new list of names in profile order, empty when there are no profiles, so changing
     * it does not affect this object.
     */
    public final ArrayList<String> getAppProfileNames() {
        ArrayList<String> results = new ArrayList<>();

        if (appProfiles.size() > 0) {
            for (HyprAppProfile tmpProfile : appProfiles) {
                results.add(tmpProfile.getAppProfileName());
            }
        }

        return results;
    }

    /**
     * Returns the live list, not a copy. Adding or removing through it bypasses appProfileDbIds
     * and settings and breaks the pairing by index.
     */
    public final List<HyprAppProfile> getAppProfiles() {
        return appProfiles;
    }

    /**
     * Walks every app profile, user profile and remote device. For each device whose id matches,
     * it selects that device, then its user profile, then its app profile. The loops do not stop
     * at a match, so if several devices share the id the last one visited decides. With no match,
     * nothing changes and nothing is thrown.
     */
    public final void setAllCurProfileLevelsByRemoteDeviceId(Context context, String remoteDeviceDbId)
            throws HyprException {
        for (final HyprAppProfile appProfile : getAppProfiles()) {
            for (final HyprUserProfile userProfile : appProfile.getUserProfiles()) {
                for (final HyprRemoteDeviceData remoteDeviceData: userProfile.getRemoteDeviceDatas().getHyprRemoteDeviceData()) {
                    if (remoteDeviceData.getDbId().equals(remoteDeviceDbId)) {
                        userProfile.getRemoteDeviceDatas().setCurRemoteDeviceByDbId(context, remoteDeviceDbId);
                        appProfile.setCurUserProfileDbId(context, userProfile.getDbId());

                        setCurAppProfileDbId(context, appProfile.getDbId());
                    }
                }
            }
        }
    }

    public final boolean setAppAndUserProfilesFromPush(Context context, String pushTitle, String pushMsg) {
        // Parses the push title and message into a payload object; a null payload makes the method
        // return false at once.
        final BaseJsonObject jsonObject = HyprPushPayloadAdapter.getPayloadJsonObject(pushTitle, pushMsg);

        if(jsonObject != null) {
            for (final HyprAppProfile appProfile : appProfiles) {
                for (final HyprUserProfile userProfile : appProfile.getUserProfiles()) {
                    // A user profile without devices is only logged, and the search continues with
                    // the next one.
                    if (userProfile.getRemoteDeviceDatas().getHyprRemoteDeviceData().size() > 0) {
                        for (final HyprRemoteDeviceData remoteDeviceData : userProfile.getRemoteDeviceDatas().getHyprRemoteDeviceData()) {
                            // The first device whose compare accepts the payload ends the search.
                            // The device and user selections are written before the app profile
                            // selection, so if setCurAppProfileDbId throws, the method returns
                            // false but those two lower levels stay changed.
                            if (remoteDeviceData.compare(jsonObject)) {
                                App.isShowDebug(context, -1L);

                                userProfile.getRemoteDeviceDatas().setCurRemoteDeviceDbId(context, remoteDeviceData.getDbId());
                                appProfile.setCurUserProfileDbId(context, userProfile.getDbId());

                                try {
                                    setCurAppProfileDbId(context, appProfile.getDbId());
                                    return true;
                                } catch (HyprException hyprException) {
                                    if (App.isShowRelease(context, 66561L)) {
                                        Log.e(logTag, "setAppAndUserProfilesFromPush hyprException:" +
                                                hyprException.getStatusResult().toString());
                                    }

                                    return false;
                                }
                            }
                        }
                    } else {
                        if (App.isShowRelease(context, 66561L)) {
                            Log.e(logTag, "setAppAndUserProfilesFromPush RemoteDeviceDatas empty");
                        }
                    }
                }
            }
        }

        // Reached when the payload is null or no device matched.
        return false;
    }

    /**
     * Collects devices from every app and user profile whose machine type string equals
     * HyprRpAppType.getName for the type and which report isValidAndSetup. Devices not yet set up
     * therefore do not count toward the remote-device limits.
     */
    public final ArrayList<HyprRemoteDeviceData> getAllRemoteDevicesByType(HyprRpAppType hyprRpAppType)
            throws HyprException {
        ArrayList<HyprRemoteDeviceData> remoteDeviceDatas = new ArrayList<>();

        for (final HyprAppProfile appProfile : appProfiles) {
            for (final HyprUserProfile userProfile : appProfile.getUserProfiles()) {
                if (userProfile.getRemoteDeviceDatas().getHyprRemoteDeviceData().size() > 0) {
                    for (final HyprRemoteDeviceData remoteDeviceData : userProfile.getRemoteDeviceDatas().getHyprRemoteDeviceData()) {
                        if(!remoteDeviceData.getMachineType().equals(HyprRpAppType.getName(hyprRpAppType))) {
                            continue;
                        }

                        if (remoteDeviceData.isValidAndSetup()) {
                            remoteDeviceDatas.add(remoteDeviceData);
                        }
                    }
                }
            }
        }

        return remoteDeviceDatas;
    }

    /*
    Throws when the number of set up remote devices of the given type has reached
    the configured website or workstation limit. A negative limit means no limit.
    */
    public final void verifyRemoteDeviceLimit(Context context, HyprRpAppType hyprRpAppType)
            throws HyprException {

        // Website counts go with BrowserOnly (1157) and workstation counts with WorkstationOnly
        // (1156); any other type passes unchecked. A limit of 0 refuses even the first device,
        // while -1 allows any number. Each branch reads its limit resource up to three times and
        // counts devices across all profiles.
        switch (hyprRpAppType) {
            case BrowserOnly:
                if (getWebsiteLimit(context) >= 0
                        && getAllRemoteDevicesByType(hyprRpAppType).size() >= getWebsiteLimit(context)) {
                    String tmpString = "verifyWebsiteLimit rpAppType: " + hyprRpAppType
                            + " reached remoteDevice limit: " + getWebsiteLimit(context);
                    throw new HyprException(new HyprStatusResult(HyprStatusResult.StatusType.HYPR_UI_ADAPTER, 1157,
                            tmpString, 4010,
                            context.getString(R.string.hypr_error_display_app_profile_size_website_limit_fail),
                            HyprStatusResult.ResolveAction.CONTACT_SUPPORT));
                }

                break;
            case WorkstationOnly:
                if (getWorkstationLimit(context) >= 0
                        && getAllRemoteDevicesByType(hyprRpAppType).size() >= getWorkstationLimit(context)) {
                    String tmpString = "verifyWorkstationLimit rpAppType: " + hyprRpAppType
                            + " reached remoteDevice limit: " + getWorkstationLimit(context);
                    throw new HyprException(new HyprStatusResult(HyprStatusResult.StatusType.HYPR_UI_ADAPTER, 1156,
                            tmpString, 4010,
                            context.getString(R.string.hypr_error_display_app_profile_size_workstation_limit_fail),
                            HyprStatusResult.ResolveAction.CONTACT_SUPPORT));
                }

                break;
            default:
                break;
        }
    }

    /**
     * All four limit readers follow one pattern: read an integer resource, and turn any exception,
     * such as a missing resource, into a HyprException with code 1155 and a display string for
     * that kind of limit.
     */
    private static int getWebsiteLimit(Context context) throws HyprException {
        int websiteLimit;

        try {
            websiteLimit = context.getResources().getInteger(R.integer.hypr_website_limit);
        } catch (Exception e) {
            throw new HyprException(new HyprStatusResult(HyprStatusResult.StatusType.HYPR_UI_ADAPTER, 1155,
                    "getWebsiteRpLimit failed with invalid override for R.integer.hypr_website_limit", 4010,
                    context.getString(R.string.hypr_error_display_app_profile_size_website_limit_fail),
                    HyprStatusResult.ResolveAction.CONTACT_SUPPORT));
        }

        return websiteLimit;
    }

    /**
     * Limit on set-up workstation remote devices, checked by verifyRemoteDeviceLimit and not by
     * addAppProfile.
     */
    private static int getWorkstationLimit(Context context) throws HyprException {
        int workstationLimit;

        try {
            workstationLimit = context.getResources().getInteger(R.integer.hypr_workstation_limit);
        } catch (Exception e) {
            throw new HyprException(new HyprStatusResult(HyprStatusResult.StatusType.HYPR_UI_ADAPTER, 1155,
                    "getWebsiteRpLimit failed with invalid override for R.integer.hypr_workstation_limit", 4010,
                    context.getString(R.string.hypr_error_display_app_profile_size_workstation_limit_fail),
                    HyprStatusResult.ResolveAction.CONTACT_SUPPORT));
        }

        return workstationLimit;
    }

    /**
     * Limit on the number of BrowserOnly app profiles, checked in addAppProfile; it is separate
     * from the website remote-device limit.
     */
    private static int getWebsiteRpLimit(Context context) throws HyprException {
        int websiteRpLimit;

        try {
            websiteRpLimit = context.getResources().getInteger(R.integer.hypr_website_rp_limit);
        } catch (Exception e) {
            throw new HyprException(new HyprStatusResult(HyprStatusResult.StatusType.HYPR_UI_ADAPTER, 1155,
                    "getWebsiteRpLimit failed with invalid override for R.integer.hypr_website_rp_limit", 4010,
                    context.getString(R.string.hypr_error_display_app_profile_size_website_rp_limit_fail),
                    HyprStatusResult.ResolveAction.CONTACT_SUPPORT));
        }

        return websiteRpLimit;
    }

    /**
     * Limit on the number of WorkstationOnly app profiles, checked in addAppProfile.
     */
    private static int getWorkstationRpLimit(Context context) throws HyprException {
        int workstationRpLimit;

        try {
            workstationRpLimit = context.getResources().getInteger(R.integer.hypr_workstation_rp_limit);
        } catch (Exception e) {
            throw new HyprException(new HyprStatusResult(HyprStatusResult.StatusType.HYPR_UI_ADAPTER, 1155,
                    "getWorkstationRpLimit failed with invalid override for R.integer.hypr_workstation_rp_limit", 4010,
                    context.getString(R.string.hypr_error_display_app_profile_size_workstation_rp_limit_fail),
                    HyprStatusResult.ResolveAction.CONTACT_SUPPORT));
        }

        return workstationRpLimit;
    }

    /**
     * Counts profiles of exactly this type by enum identity; with types [None, BrowserOnly,
     * BrowserOnly], asking for BrowserOnly returns 2.
     */
    private int getAppProfilesCountByType(HyprRpAppType hyprRpAppType) {
        int count = 0;

        for (HyprAppProfile hyprAppProfile : appProfiles) {
            if (hyprAppProfile.getHyprRpAppType() == hyprRpAppType) {
                count++;
            }
        }

        return count;
    }

    /**
     * Builds one HyprAppProfile per stored id in the same order, which sets up the index pairing
     * with appProfileDbIds; an empty id list gives an empty list.
     */
    private List<HyprAppProfile> loadAppProfiles(Context context) {
        List<HyprAppProfile> list = new ArrayList<>();

        for (String appProfileDbId : appProfileDbIds) {
            list.add(new HyprAppProfile(context, appProfileDbId));
        }

        return list;
    }
}
