/*
 * Holds one user's authenticator and onboarding state and mirrors most of it into key-value
 * settings through HyprPrefs. Each key is prefsKeyPrefix plus a fixed name, so instances built
 * with different prefixes read and write separate keys. The context constructors load saved values
 * through init; the no-argument constructor and delete use in-memory defaults from setDefaults.
 * Seventeen authenticator data objects are reachable by aaid through getAuthenticatorData and
 * grouped into touch, pin, eye, face and voice families, each with a persisted selected aaid that
 * the family getter uses to pick one member, while palm stands alone. Counting, listing, logout
 * and reset walk the objects directly, and setLatestAuthAaidToNextAvailable moves the latest-used
 * aaid to another registered, available and logged-in authenticator.
 */
package com.mirinix.hyprandroidcommon.useragent.data.user;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.mirinix.hyprandroidcommon.App;
import com.mirinix.hyprandroidcommon.authenticator.HyprPrefs;
import com.mirinix.hyprandroidcommon.exceptions.HyprException;
import com.mirinix.hyprandroidcommon.useragent.data.fido.HyprRemoteDeviceDatas;
import com.mirinix.hyprandroidcommon.useragent.data.user.account.HyprAccountData;
import com.mirinix.hyprandroidcommon.useragent.data.user.authenticators.AuthenticatorData;
import com.mirinix.hyprandroidcommon.useragent.data.user.authenticators.AwareData;
import com.mirinix.hyprandroidcommon.useragent.data.user.authenticators.EyeData;
import com.mirinix.hyprandroidcommon.useragent.data.user.authenticators.FaceOnlyData;
import com.mirinix.hyprandroidcommon.useragent.data.user.authenticators.FaceOnlyFbData;
import com.mirinix.hyprandroidcommon.useragent.data.user.authenticators.FaceTecData;
import com.mirinix.hyprandroidcommon.useragent.data.user.authenticators.FaceVoiceData;
import com.mirinix.hyprandroidcommon.useragent.data.user.authenticators.FotoNationData;
import com.mirinix.hyprandroidcommon.useragent.data.user.authenticators.PalmData;
import com.mirinix.hyprandroidcommon.useragent.data.user.authenticators.PinData;
import com.mirinix.hyprandroidcommon.useragent.data.user.authenticators.PinFbData;
import com.mirinix.hyprandroidcommon.useragent.data.user.authenticators.PinFourData;
import com.mirinix.hyprandroidcommon.useragent.data.user.authenticators.PinHeadlessData;
import com.mirinix.hyprandroidcommon.useragent.data.user.authenticators.SamsungEyeData;
import com.mirinix.hyprandroidcommon.useragent.data.user.authenticators.SamsungTouchData;
import com.mirinix.hyprandroidcommon.useragent.data.user.authenticators.TouchData;
import com.mirinix.hyprandroidcommon.useragent.data.user.authenticators.TouchFbData;
import com.mirinix.hyprandroidcommon.useragent.data.user.authenticators.VoiceOnlyData;

import java.io.Serializable;
import java.math.BigInteger;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.List;

public class HyprUserData implements Serializable {
    /**
     * Fixed stream version for Java serialization; changing it makes previously serialized
     * instances fail to deserialize with InvalidClassException.
     */
    private static final long serialVersionUID = 42L;
    /**
     * Built per instance from the runtime class, so a subclass logs under its own simple name;
     * being neither static nor transient, it is serialized with the object.
     */
    private final String logTag = "HYPR_CM_" + this.getClass().getSimpleName();


    /**
     * Persisted under prefix + PrefsUserDataUserName; init generates and saves a random name when
     * none is stored, while setDefaults leaves it empty.
     */
    private String userName;
    /**
     * Loads its own state in init from the context and the prefix parameter; setAccountData
     * replaces it in memory only.
     */
    private HyprAccountData accountData;
    private HyprRemoteDeviceDatas remoteDeviceDatas;
    /**
     * Read from and written to prefix + PrefsUserDataFidoNegotiatedVersion; 0 when nothing is
     * stored.
     */
    private int fidoNegotiatedVersion;
    /**
     * Aaid that getLatestAuthenticatorData resolves; defaults to 0045#0005, which
     * getAuthenticatorData maps to touchData. setLatestAuthenticatorAaid persists it, but
     * setLatestAuthAaidToNextAvailable changes only the field.
     */
    private String latestAuthAaid;

    /**
     * Looked up by the is...Configured checks; it is never stored in prefs, so init and
     * setDefaults both reset it to the same three entries, and setConfiguredAaids replaces it only
     * in memory.
     */
    private List<String> configuredAaids;

    /**
     * Prepended to every key this class writes itself: empty for the one-argument and no-argument
     * constructors, relyingPartyUrl + _HyprUserData_PrefsKey_ for the two-argument one. It must be
     * set before init runs, because init builds its keys from this field.
     */
    private String prefsKeyPrefix;

    /**
     * Each screen or flow has an enabled/completed pair, loaded in init with false as the default
     * and persisted by its own setter.
     */
    private boolean startScreenEnabled;
    private boolean startScreenCompleted;

    private boolean preOobSetupScreenEnabled;
    private boolean preOobSetupScreenCompleted;

    private boolean postOobSetupScreenEnabled;
    private boolean postOobSetupScreenCompleted;

    private boolean onboardingEnabled;
    private boolean onboardingCompleted;

    private boolean signupEnabled;
    private boolean signupCompleted;

    //Touch
    private String touchSelectedAaid;
    /**
     * Touch family; touchSelectedAaid picks which of these three getTouchData returns.
     */
    private TouchData touchData;
    private TouchFbData touchFbData;
    private SamsungTouchData samsungTouchData;

    //Pin
    private String pinSelectedAaid;
    /**
     * Pin family; pinSelectedAaid picks which of these four getPinData returns.
     */
    private PinData pinData;
    private PinFbData pinFbData;
    private PinFourData pinFourData;
    private PinHeadlessData pinHeadlessData;

    //Eye
    private String eyeSelectedAaid;
    /**
     * Eye family; eyeSelectedAaid picks between these two in getEyeData.
     */
    private EyeData eyeData;
    private SamsungEyeData samsungEyeData;

    //Face
    private String faceSelectedAaid;
    /**
     * Face family; faceSelectedAaid picks one of these five in getFaceData.
     */
    private FaceTecData faceTecData;
    private FotoNationData fotoNationData;
    private AwareData awareData;
    private FaceOnlyData faceOnlyData;
    private FaceOnlyFbData faceOnlyFbData;

    //Voice
    private String voiceSelectedAaid;
    /**
     * Voice family; voiceSelectedAaid picks between these two in getFaceVoiceData.
     */
    private FaceVoiceData faceVoiceData;
    private VoiceOnlyData voiceOnlyData;

    //Palm
    private PalmData palmData;


    /**
     * Default constructor.
     * @param context context
     */
    public HyprUserData(final Context context) {
        // Set before init, which reads this field when building keys; with an empty prefix the
        // keys are the bare names such as PrefsUserDataUserName.
        this.prefsKeyPrefix = "";

        // The nested objects get the same empty prefix as this class's own keys.
        init(context, "");
    }

    /**
     * Alternate constructor.
     * @param context context
     * @param relyingPartyUrl relyingPartyUrl
     */
    public HyprUserData(final Context context, final String relyingPartyUrl) {
        // Example: relyingPartyUrl rp gives own keys such as
        // rp_HyprUserData_PrefsKey_PrefsUserDataUserName, while init passes the unmodified rp to
        // the nested data objects as their prefix.
        this.prefsKeyPrefix = relyingPartyUrl + "_HyprUserData_PrefsKey_";

        init(context, relyingPartyUrl);
    }

    /**
     * Default constructor.
     */
    public HyprUserData() {
        // No prefs are read or written; every nested object comes from its no-argument
        // constructor.
        setDefaults();
    }

    /**
     * Puts every field in its starting state without a context: empty prefix and user name, all
     * flags false, version 0, each family's default selected aaid and fresh nested objects. It
     * overwrites prefsKeyPrefix, so a caller that needs the prefix afterwards must save and
     * restore it, as delete does.
     */
    private void setDefaults() {
        this.prefsKeyPrefix = "";

        this.onboardingEnabled = false;
        this.onboardingCompleted = false;

        this.signupEnabled = false;
        this.signupCompleted = false;

        this.startScreenEnabled = false;
        this.startScreenCompleted = false;

        this.preOobSetupScreenEnabled = false;
        this.preOobSetupScreenCompleted = false;

        this.postOobSetupScreenEnabled = false;
        this.postOobSetupScreenCompleted = false;

        this.userName = "";
        // Same value init falls back to when no latest aaid is stored.
        this.latestAuthAaid = "0045#0005";
        this.remoteDeviceDatas = new HyprRemoteDeviceDatas();
        this.accountData = new HyprAccountData();
        this.fidoNegotiatedVersion = 0;

        // default configured aaids
        this.configuredAaids = new ArrayList<String>() {{
            // Double-brace initialization: an anonymous ArrayList subclass whose instance
            // initializer adds these entries; the list stays mutable.
            add("0045#0005");
            add("0045#0001");
            add("0045#0030");
        }};

        // Each family's selected aaid here equals the default init uses for the same key, so a
        // fresh object and a first load agree.
        this.touchSelectedAaid = "0045#0005";
        this.touchData = new TouchData();
        this.touchFbData = new TouchFbData();
        this.samsungTouchData = new SamsungTouchData();

        this.pinSelectedAaid = "0045#0001";
        this.pinData = new PinData();
        this.pinFbData = new PinFbData();
        this.pinFourData = new PinFourData();
        this.pinHeadlessData = new PinHeadlessData();

        this.eyeSelectedAaid = "0045#0004";
        this.eyeData = new EyeData();
        this.samsungEyeData = new SamsungEyeData();

        this.faceSelectedAaid = "0045#0006";
        this.faceTecData = new FaceTecData();
        this.fotoNationData = new FotoNationData();
        this.awareData = new AwareData();
        this.faceOnlyData = new FaceOnlyData();
        this.faceOnlyFbData = new FaceOnlyFbData();

        this.voiceSelectedAaid = "0045#0003";
        this.faceVoiceData = new FaceVoiceData();
        this.voiceOnlyData = new VoiceOnlyData();

        this.palmData = new PalmData();
    }

    /**
     * Loads state for the context constructors: flags, version, latestAuthAaid and the selected
     * aaids come from HyprPrefs with the defaults shown, and most nested objects are built from
     * the context and prefix. Own keys use the field this.prefsKeyPrefix, while nested objects
     * receive the parameter. Since both context constructors call this protected method, a
     * subclass override runs in its place before the subclass's own field initializers.
     */
    protected void init(final Context context, final String prefsKeyPrefix) {
        this.userName = HyprPrefs.getSettingsParam(context, this.prefsKeyPrefix + "PrefsUserDataUserName", "");
        // An empty or missing stored name marks a first run; TextUtils.isEmpty is true for null as
        // well as for an empty string.
        if (TextUtils.isEmpty(this.userName)) { // first time user
            // BigInteger(130, SecureRandom) is uniform over 0 to 2^130 - 1, and 130 bits fit in 26
            // base-32 digits, so the name is User followed by at most 26 characters from 0-9 and
            // a-v; smaller values give fewer digits. setUserName then stores it so later loads
            // reuse it.
            this.userName = "User" + new BigInteger(130, new SecureRandom()).toString(32);
            setUserName(context, this.userName);
        }

        // default configured aaids
        this.configuredAaids = new ArrayList<String>() {{
            // Not loaded from prefs, so every init restores these three entries whatever
            // setConfiguredAaids set before.
            add("0045#0005");
            add("0045#0001");
            add("0045#0030");
        }};

        this.onboardingEnabled = HyprPrefs.getSettingsParam(context, this.prefsKeyPrefix + "PrefsUserDataIsOnboardingEnabled", false);
        this.onboardingCompleted = HyprPrefs.getSettingsParam(context, this.prefsKeyPrefix + "PrefsUserDataIsOnboardingCompleted", false);

        this.signupEnabled = HyprPrefs.getSettingsParam(context, this.prefsKeyPrefix + "PrefsUserDataIsSignupEnabled", false);
        this.signupCompleted = HyprPrefs.getSettingsParam(context, this.prefsKeyPrefix + "PrefsUserDataIsSignupCompleted", false);

        this.startScreenEnabled = HyprPrefs.getSettingsParam(context, this.prefsKeyPrefix + "PrefsUserDataIsStartScreenEnabled", false);
        this.startScreenCompleted = HyprPrefs.getSettingsParam(context, this.prefsKeyPrefix + "PrefsUserDataIsStartScreenCompleted", false);

        this.preOobSetupScreenEnabled = HyprPrefs.getSettingsParam(context, this.prefsKeyPrefix + "PrefsUserDataIsPreOobSetupScreenEnabled", false);
        this.preOobSetupScreenCompleted = HyprPrefs.getSettingsParam(context, this.prefsKeyPrefix + "PrefsUserDataIsPreOobSetupScreenCompleted", false);

        this.postOobSetupScreenEnabled = HyprPrefs.getSettingsParam(context, this.prefsKeyPrefix + "PrefsUserDataIsPostOobSetupScreenEnabled", false);
        this.postOobSetupScreenCompleted = HyprPrefs.getSettingsParam(context, this.prefsKeyPrefix + "PrefsUserDataIsPostOobSetupScreenCompleted", false);

        // Nested objects get the prefix parameter, not the field used for this class's own keys.
        this.remoteDeviceDatas = new HyprRemoteDeviceDatas(context, prefsKeyPrefix);
        this.accountData = new HyprAccountData(context, prefsKeyPrefix);

        // Int key; 0 is the default when nothing is stored.
        this.fidoNegotiatedVersion = HyprPrefs.getSettingsParam(context, this.prefsKeyPrefix + "PrefsUserDataFidoNegotiatedVersion", 0);
        this.latestAuthAaid = HyprPrefs.getSettingsParam(context, this.prefsKeyPrefix + "PrefsUserDataLatestAuthAaid", "0045#0005");

        //Touch
        this.touchSelectedAaid = HyprPrefs.getSettingsParam(context, this.prefsKeyPrefix + "PrefsUserDataTouchSelectedAaid", "0045#0005");
        this.touchData = new TouchData(context, prefsKeyPrefix);
        this.touchFbData = new TouchFbData(context, prefsKeyPrefix);
        // Built without a context, so this object loads nothing from prefs here; the same holds
        // for pinHeadlessData and samsungEyeData below.
        this.samsungTouchData = new SamsungTouchData();

        //Pin
        this.pinSelectedAaid = HyprPrefs.getSettingsParam(context, this.prefsKeyPrefix + "PrefsUserDataPinSelectedAaid", "0045#0001");
        this.pinData = new PinData(context, prefsKeyPrefix);
        this.pinFbData = new PinFbData(context, prefsKeyPrefix);
        this.pinFourData = new PinFourData(context, prefsKeyPrefix);
        this.pinHeadlessData = new PinHeadlessData();

        //Eye
        this.eyeSelectedAaid = HyprPrefs.getSettingsParam(context, this.prefsKeyPrefix + "PrefsUserDataEyeSelectedAaid", "0045#0004");
        this.eyeData = new EyeData(context, prefsKeyPrefix);
        this.samsungEyeData = new SamsungEyeData();

        //Face
        this.faceSelectedAaid = HyprPrefs.getSettingsParam(context, this.prefsKeyPrefix + "PrefsUserDataFaceSelectedAaid", "0045#0006");
        this.faceTecData = new FaceTecData(context, prefsKeyPrefix);
        this.fotoNationData = new FotoNationData(context, prefsKeyPrefix);
        this.awareData = new AwareData(context, prefsKeyPrefix);
        this.faceOnlyData = new FaceOnlyData(context, prefsKeyPrefix);
        this.faceOnlyFbData = new FaceOnlyFbData(context, prefsKeyPrefix);

        //Voice
        this.voiceSelectedAaid = HyprPrefs.getSettingsParam(context, this.prefsKeyPrefix + "PrefsUserDataVoiceSelectedAaid", "0045#0003");
        this.faceVoiceData = new FaceVoiceData(context, prefsKeyPrefix);
        this.voiceOnlyData = new VoiceOnlyData(context, prefsKeyPrefix);

        //Palm
        this.palmData = new PalmData(context, prefsKeyPrefix);
    }

    /**
     * Clears stored data in three stages: each nested object's delete, then this class's own keys,
     * then a reset of the fields to setDefaults values. A HyprException from any nested delete
     * propagates before the key removal and the reset, leaving them undone. Afterwards userName is
     * empty and the nested objects are context-free; a new random name appears only when init runs
     * again.
     */
    public void delete(final Context context) throws HyprException {
        this.touchData.delete(context);
        this.touchFbData.delete(context);
        this.samsungTouchData.delete(context);

        this.pinData.delete(context);
        this.pinFbData.delete(context);
        this.pinFourData.delete(context);
        this.pinHeadlessData.delete(context);

        this.eyeData.delete(context);
        this.samsungEyeData.delete(context);

        this.faceTecData.delete(context);
        this.fotoNationData.delete(context);
        this.awareData.delete(context);
        this.faceOnlyData.delete(context);
        this.faceOnlyFbData.delete(context);

        this.faceVoiceData.delete(context);
        this.voiceOnlyData.delete(context);

        this.palmData.delete(context);

        this.remoteDeviceDatas.delete(context);
        this.accountData.delete(context);


        // Own keys use the same prefix + name strings init reads, so a later init on this prefix
        // falls back to each default.
        HyprPrefs.deleteSettingsParam(context, this.prefsKeyPrefix + "PrefsUserDataIsOnboardingEnabled");
        HyprPrefs.deleteSettingsParam(context, this.prefsKeyPrefix + "PrefsUserDataIsOnboardingCompleted");

        HyprPrefs.deleteSettingsParam(context, this.prefsKeyPrefix + "PrefsUserDataIsSignupEnabled");
        HyprPrefs.deleteSettingsParam(context, this.prefsKeyPrefix + "PrefsUserDataIsSignupCompleted");

        HyprPrefs.deleteSettingsParam(context, this.prefsKeyPrefix + "PrefsUserDataIsStartScreenEnabled");
        HyprPrefs.deleteSettingsParam(context, this.prefsKeyPrefix + "PrefsUserDataIsStartScreenCompleted");

        HyprPrefs.deleteSettingsParam(context, this.prefsKeyPrefix + "PrefsUserDataIsPreOobSetupScreenEnabled");
        HyprPrefs.deleteSettingsParam(context, this.prefsKeyPrefix + "PrefsUserDataIsPreOobSetupScreenCompleted");

        HyprPrefs.deleteSettingsParam(context, this.prefsKeyPrefix + "PrefsUserDataIsPostOobSetupScreenEnabled");
        HyprPrefs.deleteSettingsParam(context, this.prefsKeyPrefix + "PrefsUserDataIsPostOobSetupScreenCompleted");

        HyprPrefs.deleteSettingsParam(context, this.prefsKeyPrefix + "PrefsUserDataIsStartScreenCompleted");

        HyprPrefs.deleteSettingsParam(context, this.prefsKeyPrefix + "PrefsUserDataIsStartScreenCompleted");
        HyprPrefs.deleteSettingsParam(context, this.prefsKeyPrefix + "PrefsUserDataFidoNegotiatedVersion");


        // With the stored name gone, the next init treats the user as new and generates a fresh
        // random name.
        HyprPrefs.deleteSettingsParam(context, this.prefsKeyPrefix + "PrefsUserDataUserName");
        HyprPrefs.deleteSettingsParam(context, this.prefsKeyPrefix + "PrefsUserDataLatestAuthAaid");


        HyprPrefs.deleteSettingsParam(context, this.prefsKeyPrefix + "PrefsUserDataPinSelectedAaid");
        HyprPrefs.deleteSettingsParam(context, this.prefsKeyPrefix + "PrefsUserDataTouchSelectedAaid");

        HyprPrefs.deleteSettingsParam(context, this.prefsKeyPrefix + "PrefsUserDataEyeSelectedAaid");
        HyprPrefs.deleteSettingsParam(context, this.prefsKeyPrefix + "PrefsUserDataFaceSelectedAaid");
        HyprPrefs.deleteSettingsParam(context, this.prefsKeyPrefix + "PrefsUserDataVoiceSelectedAaid");

        // Replaces every field with the no-context defaults, except that prefsKeyPrefix is kept,
        // and builds nested objects without a context.
        final String keyPrefix = this.prefsKeyPrefix;
        setDefaults();
        // Restoring the prefix keeps later setters on this object writing under the same keys that
        // init read and delete just removed.
        this.prefsKeyPrefix = keyPrefix;
    }

    /**
     * Resets the data of the authenticator with the given aaid.
     * @param context context
     * @param aaid aaid
     */
    public void resetAaid(final Context context, final String aaid) {
        // Maps each of the 17 known aaids to the same data object getAuthenticatorData returns for
        // it and calls reset; only the case order differs. A null aaid throws NullPointerException
        // at the switch.
        switch (aaid) {
            case "0045#0005":
                this.touchData.reset(context);
                break;
            case "0045#0052":
                this.touchFbData.reset(context);
                break;
            case "0045#0012":
                this.pinFbData.reset(context);
                break;
            case "0045#0032":
                this.faceOnlyFbData.reset(context);
                break;
            case "0045#0030":
                this.faceOnlyData.reset(context);
                break;
            case "0045#0031":
                this.voiceOnlyData.reset(context);
                break;
            case "0045#0001":
                this.pinData.reset(context);
                break;
            case "0045#0011":
                this.pinHeadlessData.reset(context);
                break;
            case "0045#0010":
                this.pinFourData.reset(context);
                break;
            case "0045#0003":
                this.faceVoiceData.reset(context);
                break;
            case "0045#0004":
                this.eyeData.reset(context);
                break;
            case "0045#0002":
                this.palmData.reset(context);
                break;
            case "0045#0006":
                this.faceTecData.reset(context);
                break;
            case "0045#0008":
                this.fotoNationData.reset(context);
                break;
            case "0045#0007":
                this.awareData.reset(context);
                break;
            case "53EC#C101":
                this.samsungTouchData.reset(context);
                break;
            case "53EC#C102":
                this.samsungEyeData.reset(context);
                break;
            default:
                // Unknown aaids reset nothing and are logged only when App.isShowRelease allows.
                if (App.isShowRelease(context, 66561L)) {
                    Log.e(this.logTag, "reset invalid aaid:" + aaid);
                }
        }

        // Runs for every aaid, unknown ones included, so if the reset aaid was the latest one,
        // latestAuthAaid moves to another authenticator in memory.
        setLatestAuthAaidToNextAvailable(aaid);
    }


    /*
     * Sets the latest authenticator as next available authenticator while excluding the specified aaid.
     */
    public void setLatestAuthAaidToNextAvailable(final String excludeAaid) {
        // The order of getRegisteredAaids decides the choice: the first registered aaid other than
        // excludeAaid whose data is both available and logged in wins. Example: latest 0045#0001,
        // registered [0045#0005, 0045#0001], touchData available and logged in gives 0045#0005; if
        // touchData is not logged in, no candidate qualifies and latest stays 0045#0001.
        List<String> aaids = getRegisteredAaids();

        // Does nothing unless excludeAaid is the current latest; a null excludeAaid throws
        // NullPointerException at this equals call.
        if (excludeAaid.equals(this.latestAuthAaid)) {  // update latest authenticator, only if it was the one passed in
            // Fewer than two registered aaids, or an empty excludeAaid, skips the search and takes
            // the else branch.
            if (!TextUtils.isEmpty(excludeAaid) && aaids.size() > 1) {
                for (String aaid : aaids) {
                    // Looked up by aaid through the same switch as getLatestAuthenticatorData.
                    AuthenticatorData authenticatorData = getAuthenticatorData(aaid);
                    if (!aaid.equals(excludeAaid) && authenticatorData.isAvailable() && authenticatorData.isLoggedIn()) {
                        this.latestAuthAaid = aaid;
                        return;
                    }
                }
            } else {
                // Reached only when the search is skipped; the field changes but nothing is
                // written to HyprPrefs, unlike setLatestAuthenticatorAaid.
                this.latestAuthAaid = "0045#0005";
            }
        }
    }

    /**
     * Returns true if it is allowed to disable a login method, otherwise false.
     * @return true if it is allowed to disable a login method, otherwise false.
     */
    public boolean isDisableAllowed() {
        //check if more than 1 authenticator available
        final int countAvailable = countAvailable();
        // Example: if only pinData reports available, the count is 1 and this returns false, so
        // the last remaining method is not allowed to be disabled.
        return (countAvailable > 1);
    }

    /**
     * Returns true if any login is available, otherwise false.
     * @return true if any login is available, otherwise false.
     */
    public boolean isAnyLoginAvailable() {
        //check if at least 1 authenticator available
        final int countAvailable = countAvailable();
        // Zero available authenticators gives false; any one is enough for true.
        return (countAvailable > 0);
    }

    /**
     * Counts every one of the 17 authenticator objects whose isAvailable is true, whether or not
     * it is its family's selected member, so two available touch variants count as 2; the result
     * ranges from 0 to 17.
     */
    private int countAvailable() {
        //count the available authenticators
        int countAvailable = 0;

        countAvailable = this.touchData.isAvailable() ? (countAvailable + 1) : countAvailable;
        countAvailable = this.touchFbData.isAvailable() ? (countAvailable + 1) : countAvailable;
        countAvailable = this.pinData.isAvailable() ? (countAvailable + 1) : countAvailable;
        countAvailable = this.pinFbData.isAvailable() ? (countAvailable + 1) : countAvailable;
        countAvailable = this.pinFourData.isAvailable() ? (countAvailable + 1) : countAvailable;
        countAvailable = this.pinHeadlessData.isAvailable() ? (countAvailable + 1) : countAvailable;
        countAvailable = this.faceVoiceData.isAvailable() ? (countAvailable + 1) : countAvailable;
        countAvailable = this.faceOnlyData.isAvailable() ? (countAvailable + 1) : countAvailable;
        countAvailable = this.faceOnlyFbData.isAvailable() ? (countAvailable + 1) : countAvailable;
        countAvailable = this.voiceOnlyData.isAvailable() ? (countAvailable + 1) : countAvailable;
        countAvailable = this.eyeData.isAvailable() ? (countAvailable + 1) : countAvailable;
        countAvailable = this.palmData.isAvailable() ? (countAvailable + 1) : countAvailable;
        countAvailable = this.faceTecData.isAvailable() ? (countAvailable + 1) : countAvailable;
        countAvailable = this.fotoNationData.isAvailable() ? (countAvailable + 1) : countAvailable;
        countAvailable = this.awareData.isAvailable() ? (countAvailable + 1) : countAvailable;
        countAvailable = this.samsungTouchData.isAvailable() ? (countAvailable + 1) : countAvailable;
        countAvailable = this.samsungEyeData.isAvailable() ? (countAvailable + 1) : countAvailable;

        return countAvailable;
    }

    /**
     * Returns the user name.
     * @return user name
     */
    public String getUserName() {
        return this.userName;
    }

    /**
     * Sets the user name.
     * @param context context
     * @param value user name
     */
    public void setUserName(final Context context, final String value) {
        // Field first, then persisted under prefix + PrefsUserDataUserName; the flag setters below
        // follow the same two-step pattern with their own keys.
        this.userName = value;

        HyprPrefs.setSettingsParam(context, this.prefsKeyPrefix + "PrefsUserDataUserName", value);
    }

    /**
     * Returns true if onboarding is enabled, otherwise false.
     *
     * @return true if onboarding is enabled, otherwise false.
     */
    public boolean isOnboardingEnabled() {
        return this.onboardingEnabled;
    }

    /**
     * Sets onboarding enabled.
     *
     * @param context context
     * @param isEnabled isEnabled
     */
    public void setOnboardingEnabled(final Context context, final boolean isEnabled) {
        this.onboardingEnabled = isEnabled;

        // Key matches the one init reads and delete removes.
        HyprPrefs.setSettingsParam(context, this.prefsKeyPrefix + "PrefsUserDataIsOnboardingEnabled", isEnabled);
    }

    /**
     * Returns true if onboarding is completed, otherwise false.
     *
     * @return true if onboarding is completed, otherwise false.
     */
    public boolean isOnboardingCompleted() {
        return this.onboardingCompleted;
    }

    /**
     * Sets onboarding completed.
     *
     * @param context context
     * @param isCompleted isCompleted
     */
    public void setOnboardingCompleted(final Context context, final boolean isCompleted) {
        this.onboardingCompleted = isCompleted;

        // Key matches the one init reads and delete removes.
        HyprPrefs.setSettingsParam(context, this.prefsKeyPrefix + "PrefsUserDataIsOnboardingCompleted", isCompleted);
    }

    /**
     * Returns true if signup is enabled, otherwise false.
     *
     * @return true if signup is enabled, otherwise false.
     */
    public boolean isSignupEnabled() {
        return this.signupEnabled;
    }

    /**
     * Sets signup enabled.
     *
     * @param context context
     * @param isEnabled isEnabled
     */
    public void setSignupEnabled(final Context context, final boolean isEnabled) {
        this.signupEnabled = isEnabled;

        HyprPrefs.setSettingsParam(context, this.prefsKeyPrefix + "PrefsUserDataIsSignupEnabled", isEnabled);
    }

    /**
     * Returns true if signup is completed, otherwise false.
     *
     * @return true if signup is completed, otherwise false.
     */
    public boolean isSignupCompleted() {
        return this.signupCompleted;
    }

    /**
     * Sets signup completed.
     *
     * @param context context
     * @param isCompleted isCompleted
     */
    public void setSignupCompleted(final Context context, final boolean isCompleted) {
        this.signupCompleted = isCompleted;

        // Stored as a boolean and read back in init with false as the default.
        HyprPrefs.setSettingsParam(context, this.prefsKeyPrefix + "PrefsUserDataIsSignupCompleted", isCompleted);
    }

    /**
     * Returns true if start screen is enabled, otherwise false.
     *
     * @return true if start screen is enabled, otherwise false.
     */
    public boolean isStartScreenEnabled() {
        return this.startScreenEnabled;
    }

    /**
     * Sets start screen enabled.
     *
     * @param context context
     * @param isEnabled isEnabled
     */
    public void setStartScreenEnabled(final Context context, final boolean isEnabled) {
        this.startScreenEnabled = isEnabled;

        HyprPrefs.setSettingsParam(context, this.prefsKeyPrefix + "PrefsUserDataIsStartScreenEnabled", isEnabled);
    }

    /**
     * Returns true if start screen is completed, otherwise false.
     *
     * @return true if start screen is completed, otherwise false.
     */
    public boolean isStartScreenCompleted() {
        return this.startScreenCompleted;
    }

    /**
     * Sets start screen completed.
     *
     * @param context context
     * @param isCompleted isCompleted
     */
    public void setStartScreenCompleted(final Context context, final boolean isCompleted) {
        this.startScreenCompleted = isCompleted;

        // Stored as a boolean and read back in init with false as the default.
        HyprPrefs.setSettingsParam(context, this.prefsKeyPrefix + "PrefsUserDataIsStartScreenCompleted", isCompleted);
    }

    /**
     * Returns true if pre oob setup screen is enabled, otherwise false.
     *
     * @return true if pre oob setup screen is enabled, otherwise false.
     */
    public boolean isPreOobSetupScreenEnabled() {
        return this.preOobSetupScreenEnabled;
    }

    /**
     * Sets pre oob setup screen enabled.
     *
     * @param context context
     * @param isEnabled isEnabled
     */
    public void setPreOobSetupScreenEnabled(final Context context, final boolean isEnabled) {
        this.preOobSetupScreenEnabled = isEnabled;

        HyprPrefs.setSettingsParam(context, this.prefsKeyPrefix + "PrefsUserDataIsPreOobSetupScreenEnabled", isEnabled);
    }

    /**
     * Returns true if pre oob setup screen is completed, otherwise false.
     *
     * @return true if pre oob setup screen is completed, otherwise false.
     */
    public boolean isPreOobSetupScreenCompleted() {
        return this.preOobSetupScreenCompleted;
    }

    /**
     * Sets pre oob setup screen completed.
     *
     * @param context context
     * @param isCompleted isCompleted
     */
    public void setPreOobSetupScreenCompleted(final Context context, final boolean isCompleted) {
        this.preOobSetupScreenCompleted = isCompleted;

        // Stored as a boolean and read back in init with false as the default.
        HyprPrefs.setSettingsParam(context, this.prefsKeyPrefix + "PrefsUserDataIsPreOobSetupScreenCompleted", isCompleted);
    }

    /**
     * Returns true if post oob setup screen is enabled, otherwise false.
     *
     * @return true if post oob setup screen is enabled, otherwise false.
     */
    public boolean isPostOobSetupScreenEnabled() {
        return this.postOobSetupScreenEnabled;
    }

    /**
     * Sets post oob setup screen enabled.
     *
     * @param context context
     * @param isEnabled isEnabled
     */
    public void setPostOobSetupScreenEnabled(final Context context, final boolean isEnabled) {
        this.postOobSetupScreenEnabled = isEnabled;

        HyprPrefs.setSettingsParam(context, this.prefsKeyPrefix + "PrefsUserDataIsPostOobSetupScreenEnabled", isEnabled);
    }

    /**
     * Returns true if post oob setup screen is completed, otherwise false.
     *
     * @return true if post oob setup screen is completed, otherwise false.
     */
    public boolean isPostOobSetupScreenCompleted() {
        return this.postOobSetupScreenCompleted;
    }

    /**
     * Sets post oob setup screen completed.
     *
     * @param context context
     * @param isCompleted isCompleted
     */
    public void setPostOobSetupScreenCompleted(final Context context, final boolean isCompleted) {
        this.postOobSetupScreenCompleted = isCompleted;

        // Stored as a boolean and read back in init with false as the default.
        HyprPrefs.setSettingsParam(context, this.prefsKeyPrefix + "PrefsUserDataIsPostOobSetupScreenCompleted", isCompleted);
    }

    /**
     * Returns remoteDeviceDatas.
     * @return remoteDeviceDatas
     */
    public HyprRemoteDeviceDatas getRemoteDeviceDatas() {
        return this.remoteDeviceDatas;
    }

    /**
     * Sets values of remoteDeviceDatas.
     * @param value remoteDeviceDatas
     */
    public void setRemoteDeviceDatas(final HyprRemoteDeviceDatas value) {
        // Replaces the reference only; nothing is persisted here, and delete later calls delete on
        // whichever object is held.
        this.remoteDeviceDatas = value;
    }

    /**
     * Returns hypr account data.
     * @return hypr account data.
     */
    public HyprAccountData getAccountData() {
        return this.accountData;
    }

    /**
     * Sets values of hyprAccountData.
     * @param value hyprAccountData
     */
    public void setAccountData(final HyprAccountData value) {
        // Replaces the reference only; nothing is persisted here, and delete later calls delete on
        // whichever object is held.
        this.accountData = value;
    }

    /**
     * Returns configuredAaids.
     *
     * @return configuredAaids
     */
    public List<String> getConfiguredAaids() {
        // Returns the list held in the field, so changes made through it alter what
        // isConfiguredAaid sees.
        return configuredAaids;
    }

    /**
     * Sets configuredAaids.
     *
     * @param value configuredAaids
     */
    public void setConfiguredAaids(final List<String> value) {
        // Stores the given list reference in memory only; the next init restores the three
        // defaults.
        this.configuredAaids = value;
    }

    public boolean isConfiguredAaid(final String checkAaid) {
        // Exact, case-sensitive match through List.contains; after setConfiguredAaids(null) this
        // throws NullPointerException.
        return this.configuredAaids.contains(checkAaid);
    }

    /**
     * Checks only the selected member of each family through the family getters, plus palm.
     * Example: when getTouchData returns touchData, a logged-in touchFbData alone does not make
     * this true; faceTecData, fotoNationData and awareData count only when getFaceData selects
     * them.
     */
    public boolean isLoggedIn() {
        if (getTouchData().isLoggedIn()) {
            return true;
        }
        if (getEyeData().isLoggedIn()) {
            return true;
        }

        if (getPalmData().isLoggedIn()) {
            return true;
        }
        if (getFaceVoiceData().isLoggedIn()) {
            return true;
        }

        if (getPinData().isLoggedIn()) {
            return true;
        }
        if (getFaceData().isLoggedIn()) {
            return true;
        }

        return false;
    }

    /**
     * Sets all 17 authenticator objects to logged out, selected or not, each through its own
     * setLoggedIn with the context.
     */
    public void logOutAll(final Context context) {
        this.touchData.setLoggedIn(context, false);
        this.touchFbData.setLoggedIn(context, false);

        this.pinData.setLoggedIn(context, false);
        this.pinFbData.setLoggedIn(context, false);
        this.pinFourData.setLoggedIn(context, false);
        this.pinHeadlessData.setLoggedIn(context, false);

        this.faceVoiceData.setLoggedIn(context, false);
        this.faceOnlyData.setLoggedIn(context, false);
        this.faceOnlyFbData.setLoggedIn(context, false);
        this.voiceOnlyData.setLoggedIn(context, false);

        this.eyeData.setLoggedIn(context, false);
        this.palmData.setLoggedIn(context, false);

        this.faceTecData.setLoggedIn(context, false);
        this.fotoNationData.setLoggedIn(context, false);
        this.awareData.setLoggedIn(context, false);

        this.samsungTouchData.setLoggedIn(context, false);
        this.samsungEyeData.setLoggedIn(context, false);
    }

    /**
     * Returns latest data authenticator data.
     *
     * @return latest data authenticator data
     */
    public AuthenticatorData getLatestAuthenticatorData() {
        // Resolves through getAuthenticatorData, so an unrecognized latestAuthAaid yields null.
        return getAuthenticatorData(this.latestAuthAaid);
    }

    /**
     * Single mapping from aaid to data object, used by getLatestAuthenticatorData and
     * setLatestAuthAaidToNextAvailable; unknown aaids return null and a null aaid throws
     * NullPointerException at the switch.
     */
    public AuthenticatorData getAuthenticatorData(final String aaid) {
        switch (aaid) {
            case "0045#0005":
                return this.touchData;
            case "0045#0052":
                return this.touchFbData;
            case "0045#0001":
                return this.pinData;
            case "0045#0012":
                return this.pinFbData;
            case "0045#0010":
                return this.pinFourData;
            case "0045#0011":
                return this.pinHeadlessData;
            case "0045#0002":
                return this.palmData;
            case "0045#0003":
                return this.faceVoiceData;
            case "0045#0030":
                return this.faceOnlyData;
            case "0045#0032":
                return this.faceOnlyFbData;
            case "0045#0031":
                return this.voiceOnlyData;
            case "0045#0004":
                return this.eyeData;
            case "0045#0006":
                return this.faceTecData;
            case "0045#0008":
                return this.fotoNationData;
            case "0045#0007":
                return this.awareData;
            case "53EC#C101":
                return this.samsungTouchData;
            case "53EC#C102":
                return this.samsungEyeData;
            default:
                return null;
        }
    }

    /**
     * True when getRegisteredAaids has at least one entry; the whole list is rebuilt on each call.
     */
    public boolean isAnyAaidRegistered() {
        if (getRegisteredAaids().size() > 0) {
            return true;
        }
        return false;
    }

    /*
     * Returns a list of all registered aaids.
     */
    public List<String> getRegisteredAaids() {
        // New list on each call, in a fixed order: touch variants, pin variants, faceVoice,
        // faceOnly, faceOnlyFb, voiceOnly, eye, palm, faceTec, fotoNation, aware, then
        // samsungTouchData and samsungEyeData. Each entry is that object's own getAaid value, and
        // setLatestAuthAaidToNextAvailable relies on this order.
        List<String> list = new ArrayList<>();
        if (this.touchData.isRegistered()) {
            list.add(this.touchData.getAaid());
        }
        if (this.touchFbData.isRegistered()) {
            list.add(this.touchFbData.getAaid());
        }

        if (this.pinData.isRegistered()) {
            list.add(this.pinData.getAaid());
        }
        if (this.pinFbData.isRegistered()) {
            list.add(this.pinFbData.getAaid());
        }
        if (this.pinFourData.isRegistered()) {
            list.add(this.pinFourData.getAaid());
        }
        if (this.pinHeadlessData.isRegistered()) {
            list.add(this.pinHeadlessData.getAaid());
        }

        if (this.faceVoiceData.isRegistered()) {
            list.add(this.faceVoiceData.getAaid());
        }
        if (this.faceOnlyData.isRegistered()) {
            list.add(this.faceOnlyData.getAaid());
        }
        if (this.faceOnlyFbData.isRegistered()) {
            list.add(this.faceOnlyFbData.getAaid());
        }
        if (this.voiceOnlyData.isRegistered()) {
            list.add(this.voiceOnlyData.getAaid());
        }

        if (this.eyeData.isRegistered()) {
            list.add(this.eyeData.getAaid());
        }
        if (this.palmData.isRegistered()) {
            list.add(this.palmData.getAaid());
        }

        if (this.faceTecData.isRegistered()) {
            list.add(this.faceTecData.getAaid());
        }
        if (this.fotoNationData.isRegistered()) {
            list.add(this.fotoNationData.getAaid());
        }
        if (this.awareData.isRegistered()) {
            list.add(this.awareData.getAaid());
        }

        if (this.samsungTouchData.isRegistered()) {
            list.add(this.samsungTouchData.getAaid());
        }
        if (this.samsungEyeData.isRegistered()) {
            list.add(this.samsungEyeData.getAaid());
        }

        return list;
    }

    /**
     * Sets value of latestAuthenticatorAaid.
     *
     * @param context context
     * @param value latestAuthenticatorAaid
     */
    public void setLatestAuthenticatorAaid(final Context context, final String value) {
        // Persisted under prefix + PrefsUserDataLatestAuthAaid; the value is stored as given,
        // whether or not getAuthenticatorData knows it.
        this.latestAuthAaid = value;

        HyprPrefs.setSettingsParam(context, this.prefsKeyPrefix + "PrefsUserDataLatestAuthAaid", this.latestAuthAaid);
    }

    /**
     * Returns the touch member whose getAaid equals touchSelectedAaid, tested in the order shown;
     * when none matches, touchData is the fallback.
     */
    public AuthenticatorData getTouchData() {
        if (this.touchSelectedAaid.equals(this.touchData.getAaid())) {
            return this.touchData;
        } else if (this.touchSelectedAaid.equals(this.touchFbData.getAaid())) {
            return this.touchFbData;
        } else if (this.touchSelectedAaid.equals(this.samsungTouchData.getAaid())) {
            return this.samsungTouchData;
        } else {
            return this.touchData;
        }
    }

    /**
     * Returns the voice member whose getAaid equals voiceSelectedAaid; faceVoiceData when none
     * matches.
     */
    public AuthenticatorData getFaceVoiceData() {
        if (this.voiceSelectedAaid.equals(this.faceVoiceData.getAaid())) {
            return this.faceVoiceData;
        } else if (this.voiceSelectedAaid.equals(this.voiceOnlyData.getAaid())) {
            return this.voiceOnlyData;
        } else {
            return this.faceVoiceData;
        }
    }

    /**
     * Returns the eye member whose getAaid equals eyeSelectedAaid; eyeData when none matches.
     */
    public AuthenticatorData getEyeData() {
        if (this.eyeSelectedAaid.equals(this.eyeData.getAaid())) {
            return this.eyeData;
        } else if (this.eyeSelectedAaid.equals(this.samsungEyeData.getAaid())) {
            return this.samsungEyeData;
        } else {
            return this.eyeData;
        }
    }

    /**
     * Palm has a single member and no selected aaid, so palmData is returned directly.
     */
    public AuthenticatorData getPalmData() {
        return this.palmData;
    }

    /**
     * Tests pinData, pinFbData, pinFourData and pinHeadlessData against pinSelectedAaid in that
     * order; pinData when none matches.
     */
    public AuthenticatorData getPinData() {
        if (this.pinSelectedAaid.equals(this.pinData.getAaid())) {
            return this.pinData;
        } else if (this.pinSelectedAaid.equals(this.pinFbData.getAaid())) {
            return this.pinFbData;
        } else if (this.pinSelectedAaid.equals(this.pinFourData.getAaid())) {
            return this.pinFourData;
        } else if (this.pinSelectedAaid.equals(this.pinHeadlessData.getAaid())) {
            return this.pinHeadlessData;
        } else {
            return this.pinData;
        }
    }

    /**
     * Tests faceTecData, fotoNationData, awareData, faceOnlyData and faceOnlyFbData in that order;
     * with no match the fallback is faceOnlyData, not the first candidate faceTecData.
     */
    public AuthenticatorData getFaceData() {
        if (this.faceSelectedAaid.equals(this.faceTecData.getAaid())) {
            return this.faceTecData;
        } else if (this.faceSelectedAaid.equals(this.fotoNationData.getAaid())) {
            return this.fotoNationData;
        } else if (this.faceSelectedAaid.equals(this.awareData.getAaid())) {
            return this.awareData;
        } else if (this.faceSelectedAaid.equals(this.faceOnlyData.getAaid())) {
            return this.faceOnlyData;
        } else if (this.faceSelectedAaid.equals(this.faceOnlyFbData.getAaid())) {
            return this.faceOnlyFbData;
        } else {
            return this.faceOnlyData;
        }
    }

    /**
     * Direct accessors to single face objects that bypass faceSelectedAaid.
     */
    public AuthenticatorData getFaceTecData() {
        return this.faceTecData;
    }

    public AuthenticatorData getFotoNationData() {
        return this.fotoNationData;
    }

    public AuthenticatorData getAwareData() {
        return this.awareData;
    }

    public AuthenticatorData getFaceOnlyData() {
        return this.faceOnlyData;
    }

    public AuthenticatorData getFaceOnlyFbData() {
        return this.faceOnlyFbData;
    }

    /**
     * Routes an aaid to its family setter, which stores and persists it as that family's
     * selection: touch takes 0045#0005, 0045#0052 and 53EC#C101; pin takes 0045#0001, 0045#0012,
     * 0045#0010 and 0045#0011; voice takes 0045#0003 and 0045#0031; face takes 0045#0030,
     * 0045#0032, 0045#0006, 0045#0008 and 0045#0007; eye takes 0045#0004 and 53EC#C102. A null
     * aaid throws NullPointerException at the switch.
     */
    public void setSelectedAaid(final Context context, final String aaid) {
        switch (aaid) {
            case "0045#0005":
                setTouchSelectedAaid(context, aaid);
                break;
            case "0045#0052":
                setTouchSelectedAaid(context, aaid);
                break;
            case "0045#0001":
                setPinSelectedAaid(context, aaid);
                break;
            case "0045#0012":
                setPinSelectedAaid(context, aaid);
                break;
            case "0045#0010":
                setPinSelectedAaid(context, aaid);
                break;
            case "0045#0011":
                setPinSelectedAaid(context, aaid);
                break;

            case "0045#0002":
                // palm has no selectable aaid
                break;

            case "0045#0003":
                setVoiceSelectedAaid(context, aaid);
                break;
            case "0045#0031":
                setVoiceSelectedAaid(context, aaid);
                break;

            case "0045#0030":
                setFaceSelectedAaid(context, aaid);
                break;
            case "0045#0032":
                setFaceSelectedAaid(context, aaid);
                break;

            case "0045#0004":
                setEyeSelectedAaid(context, aaid);
                break;
            case "0045#0006":
                setFaceSelectedAaid(context, aaid);
                break;
            case "0045#0008":
                setFaceSelectedAaid(context, aaid);
                break;
            case "0045#0007":
                setFaceSelectedAaid(context, aaid);
                break;
            case "53EC#C101":
                setTouchSelectedAaid(context, aaid);
                break;
            case "53EC#C102":
                setEyeSelectedAaid(context, aaid);
                break;
            default:
                // Unknown aaids change nothing and are logged only when App.isShowDebug allows.
                if (App.isShowDebug(context, -1L)) {
                    Log.e(this.logTag, "setSelectedAaid invalid aaid:" + aaid);
                }
        }
    }

    public String getFaceSelectedAaid() {
        return this.faceSelectedAaid;
    }

    /**
     * Accepts any string; a value that matches no face member makes getFaceData fall back to
     * faceOnlyData.
     */
    public void setFaceSelectedAaid(final Context context, final String value) {
        this.faceSelectedAaid = value;

        HyprPrefs.setSettingsParam(context, this.prefsKeyPrefix + "PrefsUserDataFaceSelectedAaid", this.faceSelectedAaid);
    }

    public String getTouchSelectedAaid() {
        return this.touchSelectedAaid;
    }

    /**
     * Accepts any string; a value that matches no touch member makes getTouchData fall back to
     * touchData.
     */
    public void setTouchSelectedAaid(final Context context, final String value) {
        this.touchSelectedAaid = value;

        HyprPrefs.setSettingsParam(context, this.prefsKeyPrefix + "PrefsUserDataTouchSelectedAaid", this.touchSelectedAaid);
    }

    public String getVoiceSelectedAaid() {
        return this.voiceSelectedAaid;
    }

    /**
     * Accepts any string; a value that matches no voice member makes getFaceVoiceData fall back to
     * faceVoiceData.
     */
    public void setVoiceSelectedAaid(final Context context, final String value) {
        this.voiceSelectedAaid = value;

        HyprPrefs.setSettingsParam(context, this.prefsKeyPrefix + "PrefsUserDataVoiceSelectedAaid", this.voiceSelectedAaid);
    }

    public String getPinSelectedAaid() {
        return this.pinSelectedAaid;
    }

    /**
     * Accepts any string; a value that matches no pin member makes getPinData fall back to
     * pinData.
     */
    public void setPinSelectedAaid(final Context context, final String value) {
        this.pinSelectedAaid = value;

        HyprPrefs.setSettingsParam(context, this.prefsKeyPrefix + "PrefsUserDataPinSelectedAaid", this.pinSelectedAaid);
    }

    public String getEyeSelectedAaid() {
        return this.eyeSelectedAaid;
    }

    /**
     * Accepts any string; a value that matches no eye member makes getEyeData fall back to
     * eyeData.
     */
    public void setEyeSelectedAaid(final Context context, final String value) {
        this.eyeSelectedAaid = value;

        HyprPrefs.setSettingsParam(context, this.prefsKeyPrefix + "PrefsUserDataEyeSelectedAaid", this.eyeSelectedAaid);
    }

    /**
     * Returns true if touch is configured, otherwise false.
     * @return true if touch is configured, otherwise false.
     */
    public boolean isTouchConfigured() {
        // True if any of the three touch aaids is in configuredAaids; the default list holds
        // 0045#0005, so this is true by default.
        if (isConfiguredAaid("0045#0005")) {
            return true;
        } else if (isConfiguredAaid("0045#0052")) {
            return true;
        } else if (isConfiguredAaid("53EC#C101")) {
            return true;
        }
        return false;
    }

    /**
     * Returns true if pin is configured, otherwise false.
     * @return true if pin is configured, otherwise false.
     */
    public boolean isPinConfigured() {
        // The default list holds 0045#0001, so the first check makes this true by default.
        if (isConfiguredAaid("0045#0001")) {
            return true;
        } else if (isConfiguredAaid("0045#0012")) {
            return true;
        } else if (isConfiguredAaid("0045#0010")) {
            return true;
        }

        return false;
    }

    /**
     * Returns true if eye is configured, otherwise false.
     * @return true if eye is configured, otherwise false.
     */
    public boolean isEyeConfigured() {
        // The default list holds neither eye aaid, so this is false until setConfiguredAaids adds
        // one.
        if (isConfiguredAaid("0045#0004")) {
            return true;
        } else if (isConfiguredAaid("53EC#C102")) {
            return true;
        }

        return false;
    }

    /**
     * Returns true if face is configured, otherwise false.
     * @return true if face is configured, otherwise false.
     */
    public boolean isFaceConfigured() {
        // The default list holds 0045#0030, so this is true by default through the fourth check.
        if (isConfiguredAaid("0045#0006")) {
            return true;
        } else if (isConfiguredAaid("0045#0008")) {
            return true;
        } else if (isConfiguredAaid("0045#0007")) {
            return true;
        } else if (isConfiguredAaid("0045#0030")) {
            return true;
        } else if (isConfiguredAaid("0045#0032")) {
            return true;
        }

        return false;
    }

    /**
     * Returns true if voice is configured, otherwise false.
     * @return true if voice is configured, otherwise false.
     */
    public boolean isFaceVoiceConfigured() {
        // Neither voice aaid is in the default list, so this is false by default.
        if (isConfiguredAaid("0045#0003")) {
            return true;
        } else if (isConfiguredAaid("0045#0031")) {
            return true;
        }

        return false;
    }


    /**
     * Returns true if palm is configured, otherwise false.
     * @return true if palm is configured, otherwise false.
     */
    public boolean isPalmConfigured() {
        // 0045#0002 is not in the default list, so this is false by default.
        if (isConfiguredAaid("0045#0002")) {
            return true;
        }

        return false;
    }


    public int getFidoNegotiatedVersion() {
        return this.fidoNegotiatedVersion;
    }

    public void setFidoNegotiatedVersion(final Context context, final int version) {
        this.fidoNegotiatedVersion = version;
        // Field first, then persisted; init reads it back with 0 as the default and delete removes
        // the key.
        HyprPrefs.setSettingsParam(context, this.prefsKeyPrefix + "PrefsUserDataFidoNegotiatedVersion", this.fidoNegotiatedVersion);
    }
}
