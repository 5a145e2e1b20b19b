/*
 * Holds an app's authentication state as one Serializable object: general FIDO data, general user
 * data, relying-party config, app profiles and API action data. Deprecated getters choose between
 * the current app profile's data and the general fields, based on a persisted profiles-enabled
 * flag. If a general field is null when it is needed as a fallback, it is created on demand. The
 * FIDO setters write through getUafFidoData, so they reach whichever data that routing picks. The
 * AAID and screen setters always go to the current user of the current app profile, and
 * HyprException propagates to the caller. The profiles flag and the one-app type are kept in
 * settings so that the Context constructor can restore them.
 */
package com.mirinix.hyprandroidcommon.useragent.data;

import android.content.Context;
import android.util.Log;

import com.mirinix.hyprandroidcommon.authenticator.HyprPrefs;
import com.mirinix.hyprandroidcommon.exceptions.HyprException;
import com.mirinix.hyprandroidcommon.fidomodel.data.ServerOobRpConfigTopLevelV2;
import com.mirinix.hyprandroidcommon.useragent.data.appproperties.HyprAppProperties;
import com.mirinix.hyprandroidcommon.useragent.data.datastruct.HyprApiActionData;
import com.mirinix.hyprandroidcommon.useragent.data.datastruct.HyprRpAppType;
import com.mirinix.hyprandroidcommon.useragent.data.fido.HyprUafFidoData;
import com.mirinix.hyprandroidcommon.useragent.data.profiles.HyprAppProfiles;
import com.mirinix.hyprandroidcommon.useragent.data.user.HyprUserData;

import java.io.Serializable;
import java.util.List;

public class HyprDataModel
implements Serializable {
    private static final long serialVersionUID = 42L;
    // Branch counters: evenCounter always stays even and oddCounter odd, so the guarded failing branches never run.
    private static int evenCounter;
    private static int oddCounter;
    /**
     * Built from the runtime class, so for this class it reads "AUTH_CM_HyprDataModel" and a
     * subclass gets its own simple name.
     */
    private final String logTag = String.valueOf("AUTH_CM_").concat(String.valueOf(this.getClass().getSimpleName()));
    /**
     * General FIDO data, used when profiles are disabled, null or empty, or when the current
     * profile's data cannot be read.
     */
    private HyprUafFidoData fidoData;
    private HyprUserData userData;
    private ServerOobRpConfigTopLevelV2 rpConfig;
    /**
     * Selects the routing in the deprecated getters: when true they look in appProfiles first.
     */
    private boolean appProfilesEnabled;
    private HyprAppProfiles appProfiles;
    private HyprApiActionData apiActionData;
    @Deprecated
    private HyprRpAppType oneAppType;

    static {
        oddCounter = 1;
    }

    /**
     * Creates empty in-memory parts with profiles disabled and no app type; nothing is read from
     * settings.
     */
    public HyprDataModel() {
        this.fidoData = new HyprUafFidoData();
        this.userData = new HyprUserData();
        this.rpConfig = new ServerOobRpConfigTopLevelV2();
        this.appProfilesEnabled = false;
        this.appProfiles = new HyprAppProfiles();
        this.apiActionData = new HyprApiActionData();
        this.oneAppType = HyprRpAppType.None;
    }

    /**
     * Loads each part from the given Context and restores the two persisted settings.
     */
    public HyprDataModel(Context context) {
        this.fidoData = new HyprUafFidoData(context);
        this.userData = new HyprUserData(context);
        this.rpConfig = new ServerOobRpConfigTopLevelV2(context);
        // True is passed as the fallback, so a missing setting leaves profiles enabled.
        this.appProfilesEnabled = HyprPrefs.getSettingsParam(context, "HyprDataModel_IsAppProfilesEnabled", true);
        this.appProfiles = new HyprAppProfiles(context);
        this.apiActionData = new HyprApiActionData();
        // An empty string is passed when no name was saved; HyprRpAppType.getAppType maps the
        // stored name back to a type.
        this.oneAppType = HyprRpAppType.getAppType(HyprPrefs.getSettingsParam(context, "HyprDataModel_HyprOneAppType", ""));
    }

    public HyprDataModel(Context context, HyprUafFidoData fidoData) {
        this.fidoData = fidoData;
        this.userData = new HyprUserData(context);
        this.rpConfig = new ServerOobRpConfigTopLevelV2(context);
        // Profiles are forced off without reading settings, so the deprecated getters return the
        // supplied fidoData.
        this.appProfilesEnabled = false;
        this.appProfiles = new HyprAppProfiles(context);
        this.apiActionData = new HyprApiActionData();
        this.oneAppType = HyprRpAppType.None;
    }

    @Deprecated
    public HyprUafFidoData getUafFidoData() {
        // Checks run in order. Null profiles return the general data, created if missing. Empty
        // profiles return the general data as is. Otherwise the current profile's data is
        // returned. For example, enabled profiles with size 0 return this.fidoData.
        if (this.appProfilesEnabled) {
            int n = evenCounter + 115;
            oddCounter = n % 128;
            int parity = n % 2;
            if (!(this.appProfiles != null)) {
                Log.e(this.logTag, "getUserData HyprAppProfiles enabled, but null. Returning general userdata");
                if (this.fidoData == null) {
                    Log.e(this.logTag, "getUserData HyprAppProfiles enabled, but HyprAppProfiles null. creating userdata");
                    this.fidoData = new HyprUafFidoData();
                }
                return this.fidoData;
            }
            if (!(this.appProfiles.getSize() > 0)) {
                Log.e(this.logTag, "getUserData HyprAppProfiles enabled, but empty. Returning general userdata");
                return this.fidoData;
            }
            HyprUafFidoData result;
            try {
                result = this.appProfiles.getCurUafFidoData();
            }
            catch (HyprException hyprException) {
                Log.e(this.logTag, String.valueOf(new StringBuilder("getUafFidoData - returning new fidoData, not current - ").append(hyprException.toString())));
                // On failure the general FIDO data is replaced by a new empty instance and
                // returned, so earlier general data is discarded.
                this.fidoData = new HyprUafFidoData();
                return this.fidoData;
            }
            int n2 = evenCounter + 111;
            oddCounter = n2 % 128;
            int parity2 = n2 % 2;
            return result;
        }
        // With profiles disabled, the general data is returned, after being created if it was
        // null.
        if (this.fidoData == null) {
            Log.e(this.logTag, "getUserData HyprAppProfiles not enabled, but UserData null. creating userdata");
            this.fidoData = new HyprUafFidoData();
        }
        return this.fidoData;
    }

    @Deprecated
    public HyprUserData getUserData() {
        int result = evenCounter + 91;
        oddCounter = result % 128;
        boolean enabled;
        if (result % 2 == 0) {
            boolean bl = this.appProfilesEnabled;
            int length = ((Object[]) null).length;
            enabled = bl;
        } else {
            enabled = this.appProfilesEnabled;
        }
        // Uses the same order as getUafFidoData: null profiles, then empty profiles, then the
        // current profile's user data.
        if (enabled) {
            if (this.appProfiles == null) {
                Log.e(this.logTag, "getUserData HyprAppProfiles enabled, but null. Returning general userdata");
                if (this.userData == null) {
                    Log.e(this.logTag, "getUserData HyprAppProfiles enabled, but HyprAppProfiles null. creating userdata");
                    // Created only when both appProfiles and userData are null.
                    this.userData = new HyprUserData();
                    int n = evenCounter + 29;
                    oddCounter = n % 128;
                    int parity = n % 2;
                }
                HyprUserData hyprUserData = this.userData;
                int n = evenCounter + 27;
                oddCounter = n % 128;
                if (n % 2 == 0) {
                    int trap = 20 / 0;
                }
                return hyprUserData;
            }
            if (this.appProfiles.getSize() > 0) {
                try {
                    // Returns the current profile's user data directly, so changes made by the
                    // caller affect that profile.
                    return this.appProfiles.getCurUserData();
                }
                catch (HyprException hyprException) {
                    Log.e(this.logTag, String.valueOf(new StringBuilder("getUserData - returning new userData, not current - ").append(hyprException.toString())));
                    // The general user data is replaced by a new empty instance when the current
                    // profile cannot be read.
                    this.userData = new HyprUserData();
                    return this.userData;
                }
            }
            Log.e(this.logTag, "getUserData HyprAppProfiles enabled, but empty. Returning general userdata");
            return this.userData;
        }
        if (this.userData == null) {
            Log.e(this.logTag, "getUserData HyprAppProfiles not enabled, but UserData null. creating userdata");
            this.userData = new HyprUserData();
        }
        return this.userData;
    }

    /**
     * Returns the field itself, whether or not profiles are enabled.
     */
    public HyprAppProfiles getAppProfiles() {
        int n = oddCounter + 21;
        evenCounter = n % 128;
        HyprAppProfiles profiles;
        if (n % 2 == 0) {
            profiles = this.appProfiles;
        } else {
            profiles = this.appProfiles;
            int trap = 98 / 0;
        }
        return profiles;
    }

    public boolean isAppProfilesEnabled() {
        int n = evenCounter + 21;
        oddCounter = n % 128;
        int parity = n % 2;
        boolean bl = this.appProfilesEnabled;
        int n2 = evenCounter + 85;
        oddCounter = n2 % 128;
        int parity2 = n2 % 2;
        return bl;
    }

    /**
     * Updates the in-memory flag and saves it under the same key that the Context constructor
     * reads.
     */
    public void setIsAppProfilesEnabled(Context context, boolean appProfilesEnabled) {
        int n = evenCounter + 55;
        oddCounter = n % 128;
        if (n % 2 != 0) {
            this.appProfilesEnabled = appProfilesEnabled;
            HyprPrefs.setSettingsParam(context, "HyprDataModel_IsAppProfilesEnabled", appProfilesEnabled);
        } else {
            this.appProfilesEnabled = appProfilesEnabled;
            HyprPrefs.setSettingsParam(context, "HyprDataModel_IsAppProfilesEnabled", appProfilesEnabled);
            int length = ((Object[]) null).length;
        }
        int n2 = evenCounter + 1;
        oddCounter = n2 % 128;
        int parity = n2 % 2;
    }

    public ServerOobRpConfigTopLevelV2 getRpConfig() {
        int n = oddCounter + 99;
        evenCounter = n % 128;
        int parity = n % 2;
        ServerOobRpConfigTopLevelV2 result = this.rpConfig;
        int n2 = evenCounter + 45;
        oddCounter = n2 % 128;
        if (n2 % 2 != 0) {
            return result;
        }
        ((HyprDataModel) null).superHashCode();
        return result;
    }

    public void setRpConfig(Context context, ServerOobRpConfigTopLevelV2 rpConfig) {
        // The previously stored config is deleted from the Context first. The field then becomes a
        // new instance built from the Context and the given config, not the argument object.
        this.rpConfig.delete(context);
        this.rpConfig = new ServerOobRpConfigTopLevelV2(context, rpConfig);
        int n = oddCounter + 3;
        evenCounter = n % 128;
        int parity = n % 2;
    }

    public String getDeviceId(Context context) {
        // A new HyprAppProperties is built from the Context on each call to read the device id.
        String deviceId = new HyprAppProperties(context).getDeviceId();
        int n = evenCounter + 101;
        oddCounter = n % 128;
        int parity = n % 2;
        return deviceId;
    }

    /**
     * Replaces the profiles with a fresh Context-loaded set and deletes the stored RP config, but
     * keeps the same rpConfig object in the field. If the first delete throws, nothing is
     * replaced.
     */
    public void resetAllApps(Context context) throws HyprException {
        this.appProfiles.delete(context);
        this.appProfiles = new HyprAppProfiles(context);
        this.rpConfig.delete(context);
        int n = oddCounter + 45;
        evenCounter = n % 128;
        int parity = n % 2;
    }

    /**
     * Resets only the current app profile; other profiles and the general data are left as they
     * are.
     */
    public void resetCurApp(Context context) throws HyprException {
        int n = evenCounter + 35;
        oddCounter = n % 128;
        if (n % 2 == 0) {
            this.appProfiles.getCurAppProfile().reset(context);
            int length = ((Object[]) null).length;
            return;
        }
        this.appProfiles.getCurAppProfile().reset(context);
    }

    public HyprApiActionData getHyprApiActionData() {
        int n = evenCounter + 71;
        oddCounter = n % 128;
        int parity = n % 2;
        HyprApiActionData actionData = this.apiActionData;
        int n2 = evenCounter + 5;
        oddCounter = n2 % 128;
        int parity2 = n2 % 2;
        return actionData;
    }

    /**
     * Stores the given reference as is; null is accepted.
     */
    public void setHyprApiActionData(HyprApiActionData apiActionData) {
        int n = evenCounter + 105;
        oddCounter = n % 128;
        boolean even = n % 2 == 0;
        this.apiActionData = apiActionData;
        if (even) {
            int length = ((Object[]) null).length;
        }
        int n2 = oddCounter + 77;
        evenCounter = n2 % 128;
        int parity = n2 % 2;
    }

    @Deprecated
    public HyprRpAppType getDeprecatedHyprOneAppType() {
        int n = evenCounter + 41;
        oddCounter = n % 128;
        int parity = n % 2;
        HyprRpAppType hyprRpAppType = this.oneAppType;
        int n2 = evenCounter + 61;
        oddCounter = n2 % 128;
        int parity2 = n2 % 2;
        return hyprRpAppType;
    }

    @Deprecated
    public void setDeprecatedHyprOneAppType(Context context, HyprRpAppType oneAppType) {
        int n = oddCounter + 101;
        evenCounter = n % 128;
        int parity = n % 2;
        this.oneAppType = oneAppType;
        HyprPrefs.setSettingsParam(context, "HyprDataModel_HyprOneAppType", HyprRpAppType.getName(oneAppType));
        int n2 = oddCounter + 97;
        evenCounter = n2 % 128;
        int parity2 = n2 % 2;
    }

    /**
     * Writes through getUafFidoData. With profiles enabled and non-empty, this changes the current
     * profile's data; otherwise it changes the general fidoData. The other FIDO setters below
     * follow the same routing.
     */
    protected void setFidoClientClass(Class clazz) {
        int n = evenCounter + 7;
        oddCounter = n % 128;
        int parity = n % 2;
        this.getUafFidoData().setFidoClientClass(clazz);
        int n2 = oddCounter + 73;
        evenCounter = n2 % 128;
        if (n2 % 2 == 0) {
            return;
        }
        int length = ((Object[]) null).length;
    }

    /**
     * Routed like setFidoClientClass, so the base domain lands in the current profile's FIDO data
     * or in the general fidoData.
     */
    protected void setBaseDomainUrl(Context context, String baseDomainUrl) {
        int n = oddCounter + 51;
        evenCounter = n % 128;
        int parity = n % 2;
        this.getUafFidoData().setBaseDomainUrl(context, baseDomainUrl);
        int n2 = oddCounter + 17;
        evenCounter = n2 % 128;
        if (n2 % 2 != 0) {
            int length = ((Object[]) null).length;
        }
    }

    /**
     * If the current profile cannot be read, getUafFidoData first replaces the general data with
     * an empty instance, so this flag is written onto that new instance.
     */
    protected void setOobEnabled(Context context, boolean isOobEnabled) {
        int n = oddCounter + 121;
        evenCounter = n % 128;
        if (n % 2 != 0) {
            this.getUafFidoData().setOobEnabled(context, isOobEnabled);
            int length = ((Object[]) null).length;
            return;
        }
        this.getUafFidoData().setOobEnabled(context, isOobEnabled);
    }

    /**
     * The relying-party app id goes through the same routing as the other FIDO setters.
     */
    protected void setRpAppId(Context context, String rpAppId) {
        int n = oddCounter + 1;
        evenCounter = n % 128;
        if (n % 2 != 0) {
            this.getUafFidoData().setRpAppId(context, rpAppId);
            ((HyprDataModel) null).superHashCode();
        } else {
            this.getUafFidoData().setRpAppId(context, rpAppId);
        }
        int n2 = evenCounter + 29;
        oddCounter = n2 % 128;
        int parity = n2 % 2;
    }

    /**
     * The registration, authentication and step-up action ids are each stored on the FIDO data
     * picked by getUafFidoData.
     */
    protected void setRpAppActionIdReg(Context context, String rpAppActionIdReg) {
        int n = oddCounter + 71;
        evenCounter = n % 128;
        int parity = n % 2;
        this.getUafFidoData().setRpAppActionIdReg(context, rpAppActionIdReg);
        int n2 = evenCounter + 11;
        oddCounter = n2 % 128;
        if (n2 % 2 == 0) {
            int length = ((Object[]) null).length;
        }
    }

    protected void setRpAppActionIdAuth(Context context, String rpAppActionIdAuth) {
        int n = evenCounter + 79;
        oddCounter = n % 128;
        int parity = n % 2;
        this.getUafFidoData().setRpAppActionIdAuth(context, rpAppActionIdAuth);
        int n2 = evenCounter + 25;
        oddCounter = n2 % 128;
        int parity2 = n2 % 2;
    }

    protected void setRpAppActionIdAuthStepUp(Context context, String rpAppActionIdAuthStepUp) {
        int n = evenCounter + 33;
        oddCounter = n % 128;
        int parity = n % 2;
        this.getUafFidoData().setRpAppActionIdAuthStepUp(context, rpAppActionIdAuthStepUp);
        int n2 = evenCounter + 77;
        oddCounter = n2 % 128;
        int parity2 = n2 % 2;
    }

    /**
     * Unlike the FIDO setters, this ignores the profiles flag and always targets the current user
     * of the current app profile; no Context is passed.
     */
    protected void setConfiguredAaids(List<String> configuredAaids) throws HyprException {
        int n = oddCounter + 41;
        evenCounter = n % 128;
        if (n % 2 != 0) {
            this.getAppProfiles().getCurAppProfile().getCurUserProfile().setConfiguredAaids(configuredAaids);
            int trap = 92 / 0;
            return;
        }
        this.getAppProfiles().getCurAppProfile().getCurUserProfile().setConfiguredAaids(configuredAaids);
    }

    /**
     * A HyprException from resolving the current app or user profile reaches the caller here,
     * unlike the deprecated getters, which catch it.
     */
    public void setLatestAuthenticatorAaid(Context context, String latestAuthenticatorAaid) throws HyprException {
        int n = oddCounter + 55;
        evenCounter = n % 128;
        int parity = n % 2;
        this.getAppProfiles().getCurAppProfile().getCurUserProfile().setLatestAuthenticatorAaid(context, latestAuthenticatorAaid);
        int n2 = oddCounter + 15;
        evenCounter = n2 % 128;
        if (n2 % 2 != 0) {
            int trap = 57 / 0;
        }
    }

    /**
     * The face, touch, voice, PIN and eye setters each store one AAID on the current user profile,
     * following the same path.
     */
    public void setFaceSelectedAaid(Context context, String aaid) throws HyprException {
        int n = oddCounter + 47;
        evenCounter = n % 128;
        int parity = n % 2;
        this.getAppProfiles().getCurAppProfile().getCurUserProfile().setFaceSelectedAaid(context, aaid);
        int n2 = evenCounter + 55;
        oddCounter = n2 % 128;
        if (n2 % 2 == 0) {
            int trap = 56 / 0;
        }
    }

    public void setTouchSelectedAaid(Context context, String aaid) throws HyprException {
        int n = evenCounter + 31;
        oddCounter = n % 128;
        int parity = n % 2;
        this.getAppProfiles().getCurAppProfile().getCurUserProfile().setTouchSelectedAaid(context, aaid);
        int n2 = evenCounter + 85;
        oddCounter = n2 % 128;
        if (n2 % 2 != 0) {
            return;
        }
        ((HyprDataModel) null).superHashCode();
    }

    public void setVoiceSelectedAaid(Context context, String aaid) throws HyprException {
        int n = oddCounter + 83;
        evenCounter = n % 128;
        int parity = n % 2;
        this.getAppProfiles().getCurAppProfile().getCurUserProfile().setVoiceSelectedAaid(context, aaid);
        int n2 = evenCounter + 63;
        oddCounter = n2 % 128;
        if (n2 % 2 == 0) {
            int trap = 52 / 0;
        }
    }

    public void setPinSelectedAaid(Context context, String aaid) throws HyprException {
        int n = oddCounter + 85;
        evenCounter = n % 128;
        if (n % 2 != 0) {
            this.getAppProfiles().getCurAppProfile().getCurUserProfile().setPinSelectedAaid(context, aaid);
            ((HyprDataModel) null).superHashCode();
            return;
        }
        this.getAppProfiles().getCurAppProfile().getCurUserProfile().setPinSelectedAaid(context, aaid);
    }

    public void setEyeSelectedAaid(Context context, String aaid) throws HyprException {
        int n = oddCounter + 81;
        evenCounter = n % 128;
        int parity = n % 2;
        this.getAppProfiles().getCurAppProfile().getCurUserProfile().setEyeSelectedAaid(context, aaid);
        int n2 = evenCounter + 111;
        oddCounter = n2 % 128;
        int parity2 = n2 % 2;
    }

    /**
     * The start-screen and the pre- and post-OOB setup screen flags are stored on the current user
     * profile, following the same path as the AAID setters.
     */
    public void setStartScreenEnabled(Context context, boolean isStartScreenEnabled) throws HyprException {
        int n = evenCounter + 31;
        oddCounter = n % 128;
        int parity = n % 2;
        this.getAppProfiles().getCurAppProfile().getCurUserProfile().setStartScreenEnabled(context, isStartScreenEnabled);
        int n2 = evenCounter + 83;
        oddCounter = n2 % 128;
        if (n2 % 2 != 0) {
            return;
        }
        ((HyprDataModel) null).superHashCode();
    }

    public void setPreOobSetupScreenEnabled(Context context, boolean isPreOobSetupScreenEnabled) throws HyprException {
        int n = evenCounter + 97;
        oddCounter = n % 128;
        int parity = n % 2;
        this.getAppProfiles().getCurAppProfile().getCurUserProfile().setPreOobSetupScreenEnabled(context, isPreOobSetupScreenEnabled);
        int n2 = oddCounter + 107;
        evenCounter = n2 % 128;
        int parity2 = n2 % 2;
    }

    public void setPostOobSetupScreenEnabled(Context context, boolean isPostOobSetupScreenEnabled) throws HyprException {
        int n = evenCounter + 57;
        oddCounter = n % 128;
        int parity = n % 2;
        this.getAppProfiles().getCurAppProfile().getCurUserProfile().setPostOobSetupScreenEnabled(context, isPostOobSetupScreenEnabled);
        int n2 = oddCounter + 31;
        evenCounter = n2 % 128;
        if (n2 % 2 != 0) {
            int trap = 84 / 0;
        }
    }

    private int superHashCode() {
        return super.hashCode();
    }
}
