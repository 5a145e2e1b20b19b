/*
 * Keeps the pairing record for one remote machine, identified by dbId, and mirrors every field to
 * device storage. Each stored field uses a key built from dbId, a fixed infix and a field suffix.
 * The two HMAC seeds go through HyprDb and all other fields through HyprPrefs, so load, set and
 * delete must use the same store for each key. The context constructor clears the fields and then
 * loads them, creating and saving any missing seed along the way. Setters update memory and
 * storage together. The seeds later produce HMAC keys and check the server HMAC over the session
 * nonces.
 */
package com.mirinix.hyprandroidcommon.useragent.data.fido;

import android.content.Context;
import android.text.TextUtils;

import com.mirinix.hyprandroidcommon.App;
import com.mirinix.hyprandroidcommon.authenticator.HyprDb;
import com.mirinix.hyprandroidcommon.authenticator.HyprPrefs;
import com.mirinix.hyprandroidcommon.crypto.HMAC;
import com.mirinix.hyprandroidcommon.exceptions.HyprException;
import com.mirinix.hyprandroidcommon.fidomodel.BaseJsonObject;
import com.mirinix.hyprandroidcommon.fidomodel.data.ServerOobFidoInitResponse;
import com.mirinix.hyprandroidcommon.fidomodel.data.ServerOobPushPayloadShoveAuthentication;
import com.mirinix.hyprandroidcommon.fidomodel.data.ServerOobPushPayloadShoveTransaction;
import com.mirinix.hyprandroidcommon.useragent.data.appproperties.HyprAppProperties;
import com.mirinix.hyprandroidcommon.useragent.data.constants.HyprMachineState;
import com.mirinix.hyprandroidcommon.useragent.data.user.account.HyprAccountData;

import java.io.Serializable;
import java.math.BigInteger;
import java.security.SecureRandom;

import org.apache.commons.lang3.builder.ReflectionToStringBuilder;

/**
 * Instances are Serializable, so everything except the static members travels with them, including
 * the seeds and the login certificate held in memory.
 */
@SuppressWarnings("checkstyle:MemberName")
public final class HyprRemoteDeviceData implements Serializable {
    /**
     * A fixed serialVersionUID lets serialized instances be read back after the class changes;
     * changing the value makes them unreadable.
     */
    private static final long serialVersionUID = 42;

    private final String logTag = ("HYPR_CM_" + this.getClass().getSimpleName());

    /**
     * Final and the prefix of every storage key, so two instances with the same dbId read and
     * overwrite the same stored entries.
     */
    private final String dbId;

    private String machine;
    /**
     * Kept in HyprDb rather than HyprPrefs, as is hmacAuthenticationSeed; the HMAC keys and hashes
     * are derived from these strings.
     */
    private String hmacDeviceSeed;
    private String hmacAuthenticationSeed;
    private String namedUser;
    private String machineId;
    private String machineName;
    private String machineType;
    private String machineUserName;
    private String defaultAuthAction;
    private String defaultRegAction;

    private String machineLocalDisplayName;
    /**
     * INIT is both the default and the stored fallback, and isValidAndSetup treats it as not yet
     * set up.
     */
    private HyprMachineState machineState;

    /**
     * Built from storage through its own HyprAccountData constructor with the same dbId; this
     * class writes none of its keys.
     */
    private HyprAccountData accountData;

    private String loginCert;

    /**
     * Zero when nothing has been stored.
     */
    private int oobNegotiatedVersion;

    //NOTE: IF YOU ADD/REMOVE ITEMS, MAKE SURE TO UPDATE clearFields()

    public HyprRemoteDeviceData() {
        // No context is available here, so nothing is loaded and every field keeps its cleared
        // default.
        this.dbId = "";
        this.clearFields();
    }

    public HyprRemoteDeviceData(final Context context, final String dbId) {
        super();
        this.dbId = dbId;
        this.clearFields();
        // Built before loading, so account data still comes from storage even if loadFromStorage
        // throws before it rebuilds this field.
        this.accountData = new HyprAccountData(context, dbId);
        // The object is still returned when loading fails, so later fields can keep defaults while
        // earlier ones hold stored values.
        try {
            this.loadFromStorage(context);
        } catch (HyprException e) {
            // values that could not be loaded keep their defaults
        }
    }

    /**
     * Resets memory only and touches no storage; dbId is final and is left alone.
     */
    private void clearFields() {
        this.machine = "";
        this.hmacDeviceSeed = "";
        this.hmacAuthenticationSeed = "";
        this.namedUser = "";
        this.machineId = "";
        this.machineName = "";
        this.machineType = "";
        this.machineUserName = "";
        this.defaultAuthAction = "";
        this.defaultRegAction = "";
        this.machineLocalDisplayName = "";
        this.machineState = HyprMachineState.INIT;
        this.accountData = new HyprAccountData();
        this.loginCert = "";
        this.oobNegotiatedVersion = 0;
    }

    /**
     * A payload matches this machine only when it is an authentication or transaction push whose
     * machine user name and machine id both equal the stored ones. For example, id "m1" with user
     * "bob" matches only if both stored values are exactly those strings. Any other payload type,
     * or null, gives false.
     */
    public final boolean compare(final BaseJsonObject oobPushPayload) {
        if (oobPushPayload instanceof ServerOobPushPayloadShoveAuthentication) {
            final ServerOobPushPayloadShoveAuthentication oobPushAuthentication = (ServerOobPushPayloadShoveAuthentication) oobPushPayload;
            if (oobPushAuthentication.getMachineUserName().equals(this.getMachineUserName()) && oobPushAuthentication.getMachineId().equals(this.getMachineId())) {
                return true;
            }
            return false;
        } else if (oobPushPayload instanceof ServerOobPushPayloadShoveTransaction) {
            final ServerOobPushPayloadShoveTransaction oobPushTransaction = (ServerOobPushPayloadShoveTransaction) oobPushPayload;
            if (oobPushTransaction.getMachineUserName().equals(this.getMachineUserName()) && oobPushTransaction.getMachineId().equals(this.getMachineId())) {
                return true;
            }
        }
        return false;
    }

    public final String getDbId() {
        return this.dbId;
    }

    /**
     * Drops the in-memory values, including any account data set through setAccountData without
     * saving, and reads everything again. A seed missing from storage gets a new value at this
     * point.
     */
    public final void softReset(final Context context) throws HyprException {
        this.clearFields();
        this.loadFromStorage(context);
    }

    /**
     * Account data goes first, then each key from the store it was written to (HyprDb for the two
     * seeds, HyprPrefs for the rest), and memory is cleared last. An exception stops the sequence,
     * leaving the later keys and the in-memory fields in place.
     */
    public final void delete(final Context context) throws HyprException {
        this.accountData.delete(context);
        HyprPrefs.deleteSettingsParam(context, (this.getDbId() + "_HyprRemoteDeviceData_PrefsKey_") + "PREFS_FIDO_MACHINE");
        HyprDb.deleteDbEntry(context, (this.getDbId() + "_HyprRemoteDeviceData_PrefsKey_") + "PREFS_FIDO_DEVICE_SEED");
        HyprDb.deleteDbEntry(context, (this.getDbId() + "_HyprRemoteDeviceData_PrefsKey_") + "PREFS_FIDO_AUTHENTICATION_SEED");
        HyprPrefs.deleteSettingsParam(context, (this.getDbId() + "_HyprRemoteDeviceData_PrefsKey_") + "PREFS_FIDO_MACHINE_ID");
        HyprPrefs.deleteSettingsParam(context, (this.getDbId() + "_HyprRemoteDeviceData_PrefsKey_") + "PREFS_FIDO_MACHINE_NAME");
        HyprPrefs.deleteSettingsParam(context, (this.getDbId() + "_HyprRemoteDeviceData_PrefsKey_") + "PREFS_FIDO_MACHINE_TYPE");
        HyprPrefs.deleteSettingsParam(context, (this.getDbId() + "_HyprRemoteDeviceData_PrefsKey_") + "PREFS_FIDO_MACHINE_USER_NAME");
        HyprPrefs.deleteSettingsParam(context, (this.getDbId() + "_HyprRemoteDeviceData_PrefsKey_") + "PREFS_DEFAULT_AUTH_ACTION");
        HyprPrefs.deleteSettingsParam(context, (this.getDbId() + "_HyprRemoteDeviceData_PrefsKey_") + "PREFS_DEFAULT_REG_ACTION");
        HyprPrefs.deleteSettingsParam(context, (this.getDbId() + "_HyprRemoteDeviceData_PrefsKey_") + "PREFS_MACHINE_LOCAL_DISPLAY_NAME");
        HyprPrefs.deleteSettingsParam(context, (this.getDbId() + "_HyprRemoteDeviceData_PrefsKey_") + "PREFS_MACHINE_STATE");
        HyprPrefs.deleteSettingsParam(context, (this.getDbId() + "_HyprRemoteDeviceData_PrefsKey_") + "PREFS_LOGIN_CERT");
        HyprPrefs.deleteSettingsParam(context, (this.getDbId() + "_HyprRemoteDeviceData_PrefsKey_") + "PREFS_NAMED_USER");
        HyprPrefs.deleteSettingsParam(context, (this.getDbId() + "_HyprRemoteDeviceData_PrefsKey_") + "PREFS_NEGOTIATION_VERSION");
        this.clearFields();
    }

    @Override
    public final String toString() {
        // Builds the text by reflection but leaves out both seeds and the login certificate.
        return ReflectionToStringBuilder.toStringExclude(this, "hmacDeviceSeed", "hmacAuthenticationSeed", "loginCert");
    }

    /**
     * Gives an empty string unless App.isDebug() is true. The debug text lists the login
     * certificate but neither seed.
     */
    public final String toDisplayText() {
        String displayText = "";
        if (App.isDebug()) {
            displayText = ("" + "MachineState: " + this.machineState + "\n") + "LocalDisplayName: " + this.machineLocalDisplayName + "\n" + "Machine: " + this.machine + "\n" + "NamedUser: " + this.namedUser + "\n" + "MachineId: " + this.machineId + "\n" + "MachineName: " + this.machineName + "\n" + "MachineType: " + this.machineType + "\n" + "MachineUserName: " + this.machineUserName + "\n" + "DefaultAuthAction: " + this.defaultAuthAction + "\n" + "DefaultRegAction: " + this.defaultRegAction + "\n" + "OobNegotiatedVersion: " + this.oobNegotiatedVersion + "\n" + "mLoginCert: " + this.loginCert + "\n";
        }
        return displayText;
    }

    /**
     * Reads each field under the same key its setter writes, with a default for absent entries.
     * Order matters: a missing or empty seed is created and saved right after its read, so a new
     * dbId has both seeds after its first load. An existing HMAC key survives only as long as its
     * stored seed is present.
     */
    private void loadFromStorage(final Context context) throws HyprException {
        this.machine = HyprPrefs.getSettingsParam(context, (this.getDbId() + "_HyprRemoteDeviceData_PrefsKey_") + "PREFS_FIDO_MACHINE", "");
        this.namedUser = HyprPrefs.getSettingsParam(context, (this.getDbId() + "_HyprRemoteDeviceData_PrefsKey_") + "PREFS_NAMED_USER", "");
        this.hmacDeviceSeed = HyprDb.getDbEntry(context, (this.getDbId() + "_HyprRemoteDeviceData_PrefsKey_") + "PREFS_FIDO_DEVICE_SEED", "");

        if (TextUtils.isEmpty(this.hmacDeviceSeed)) {
            this.generateHmacDeviceSeed(context);
        }

        this.hmacAuthenticationSeed = HyprDb.getDbEntry(context, (this.getDbId() + "_HyprRemoteDeviceData_PrefsKey_") + "PREFS_FIDO_AUTHENTICATION_SEED", "");

        if (TextUtils.isEmpty(this.hmacAuthenticationSeed)) {
            this.generateHmacAuthenticationSeed(context);
        }

        this.machineId = HyprPrefs.getSettingsParam(context, (this.getDbId() + "_HyprRemoteDeviceData_PrefsKey_") + "PREFS_FIDO_MACHINE_ID", "");
        this.machineName = HyprPrefs.getSettingsParam(context, (this.getDbId() + "_HyprRemoteDeviceData_PrefsKey_") + "PREFS_FIDO_MACHINE_NAME", "");
        this.machineType = HyprPrefs.getSettingsParam(context, (this.getDbId() + "_HyprRemoteDeviceData_PrefsKey_") + "PREFS_FIDO_MACHINE_TYPE", "");
        this.machineUserName = HyprPrefs.getSettingsParam(context, (this.getDbId() + "_HyprRemoteDeviceData_PrefsKey_") + "PREFS_FIDO_MACHINE_USER_NAME", "");
        this.defaultAuthAction = HyprPrefs.getSettingsParam(context, (this.getDbId() + "_HyprRemoteDeviceData_PrefsKey_") + "PREFS_DEFAULT_AUTH_ACTION", "");
        this.defaultRegAction = HyprPrefs.getSettingsParam(context, (this.getDbId() + "_HyprRemoteDeviceData_PrefsKey_") + "PREFS_DEFAULT_REG_ACTION", "");
        this.machineLocalDisplayName = HyprPrefs.getSettingsParam(context, (this.getDbId() + "_HyprRemoteDeviceData_PrefsKey_") + "PREFS_MACHINE_LOCAL_DISPLAY_NAME", "");
        // The state is stored as its enum name and mapped back through getHyprMachineState; an
        // absent entry gives the name of INIT, which maps back to INIT.
        this.machineState = HyprMachineState.getHyprMachineState(HyprPrefs.getSettingsParam(context, (this.getDbId() + "_HyprRemoteDeviceData_PrefsKey_") + "PREFS_MACHINE_STATE", HyprMachineState.INIT.name()));
        // Account data is rebuilt from its own stored entries for this dbId instead of being read
        // field by field here.
        this.accountData = new HyprAccountData(context, this.getDbId());
        this.loginCert = HyprPrefs.getSettingsParam(context, (this.getDbId() + "_HyprRemoteDeviceData_PrefsKey_") + "PREFS_LOGIN_CERT", "");
        // The int overload of getSettingsParam, matching the int value stored by
        // setOobNegotiatedVersion.
        this.oobNegotiatedVersion = HyprPrefs.getSettingsParam(context, (this.getDbId() + "_HyprRemoteDeviceData_PrefsKey_") + "PREFS_NEGOTIATION_VERSION", 0);
    }

    /**
     * Needs a state other than INIT and non-empty machine id, name, type and user name. For
     * example, a PAIRED-like state with an empty machineType still gives false. The machine,
     * namedUser and display name fields are not checked.
     */
    public final boolean isValidAndSetup() {
        App.isDebug();
        if (machineState == HyprMachineState.INIT) {
            return false;
        }
        return !TextUtils.isEmpty(machineId)
                && !TextUtils.isEmpty(machineName)
                && !TextUtils.isEmpty(machineType)
                && !TextUtils.isEmpty(machineUserName);
    }

    /**
     * When no add-remote-device flow is running (state None), any server response is accepted.
     * Otherwise the session id must be non-empty and equal the one in the server response: session
     * "abc" against response "abd" gives false.
     */
    public final boolean isValidSessionId(final ServerOobFidoInitResponse serverRes, final HyprSessionData session) {
        if (session.getAddRemoteDeviceState() == HyprSessionData.AddRemoteDeviceState.None) {
            return true;
        }
        if (TextUtils.isEmpty(session.getSessionId())) {
            return false;
        }
        return session.getSessionId().equals(serverRes.getResponse().getSessionId());
    }

    public final String getNamedUser() {
        return this.namedUser;
    }

    /**
     * Each setter of this form saves at once under the key loadFromStorage reads, so the value
     * survives a reload or softReset.
     */
    public final void setNamedUser(final Context context, final String namedUser) {
        this.namedUser = namedUser;
        HyprPrefs.setSettingsParam(context, (this.getDbId() + "_HyprRemoteDeviceData_PrefsKey_") + "PREFS_NAMED_USER", namedUser);
    }

    public final String getMachine() {
        return this.machine;
    }

    public final void setMachine(final Context context, final String machine) {
        this.machine = machine;
        HyprPrefs.setSettingsParam(context, (this.getDbId() + "_HyprRemoteDeviceData_PrefsKey_") + "PREFS_FIDO_MACHINE", machine);
    }

    public final String getHmacDeviceSeed() {
        return this.hmacDeviceSeed;
    }

    /**
     * Writes to HyprDb, the store that loadFromStorage and delete use for this key. Replacing the
     * seed changes the key from generateHmacDeviceKey.
     */
    public final void setHmacDeviceSeed(final Context context, final String hmacDeviceSeed) throws HyprException {
        this.hmacDeviceSeed = hmacDeviceSeed;
        HyprDb.setDbEntry(context, (this.getDbId() + "_HyprRemoteDeviceData_PrefsKey_") + "PREFS_FIDO_DEVICE_SEED", hmacDeviceSeed);
    }

    public final String getHmacAuthenticationSeed() {
        return this.hmacAuthenticationSeed;
    }

    /**
     * Replacing this seed changes both generateHmacAuthenticationKey and the expected value in
     * isValidServiceHmac.
     */
    public final void setHmacAuthenticationSeed(final Context context, final String hmacAuthenticationSeed) throws HyprException {
        this.hmacAuthenticationSeed = hmacAuthenticationSeed;
        HyprDb.setDbEntry(context, (this.getDbId() + "_HyprRemoteDeviceData_PrefsKey_") + "PREFS_FIDO_AUTHENTICATION_SEED", hmacAuthenticationSeed);
    }

    public final String getMachineId() {
        return this.machineId;
    }

    public final void setMachineId(final Context context, final String machineId) {
        this.machineId = machineId;
        HyprPrefs.setSettingsParam(context, (this.getDbId() + "_HyprRemoteDeviceData_PrefsKey_") + "PREFS_FIDO_MACHINE_ID", machineId);
    }

    public final String getMachineName() {
        return this.machineName;
    }

    public final void setMachineName(final Context context, final String machineName) {
        this.machineName = machineName;
        HyprPrefs.setSettingsParam(context, (this.getDbId() + "_HyprRemoteDeviceData_PrefsKey_") + "PREFS_FIDO_MACHINE_NAME", machineName);
    }

    public final String getMachineType() {
        return this.machineType;
    }

    public final void setMachineType(final Context context, final String machineType) {
        this.machineType = machineType;
        HyprPrefs.setSettingsParam(context, (this.getDbId() + "_HyprRemoteDeviceData_PrefsKey_") + "PREFS_FIDO_MACHINE_TYPE", machineType);
    }

    public final String getMachineUserName() {
        return this.machineUserName;
    }

    public final void setMachineUserName(final Context context, final String machineUserName) {
        this.machineUserName = machineUserName;
        HyprPrefs.setSettingsParam(context, (this.getDbId() + "_HyprRemoteDeviceData_PrefsKey_") + "PREFS_FIDO_MACHINE_USER_NAME", machineUserName);
    }

    /**
     * Read fresh from HyprAppProperties on each call, not stored under this record's dbId.
     */
    public final String getDeviceId(final Context context) {
        return new HyprAppProperties(context).getDeviceId();
    }

    public final String getDefaultAuthAction() {
        return this.defaultAuthAction;
    }

    public final void setDefaultAuthAction(final Context context, final String defaultAuthAction) {
        this.defaultAuthAction = defaultAuthAction;
        HyprPrefs.setSettingsParam(context, (this.getDbId() + "_HyprRemoteDeviceData_PrefsKey_") + "PREFS_DEFAULT_AUTH_ACTION", defaultAuthAction);
    }

    public final String getDefaultRegAction() {
        return this.defaultRegAction;
    }

    public final void setDefaultRegAction(final Context context, final String defaultRegAction) {
        this.defaultRegAction = defaultRegAction;
        HyprPrefs.setSettingsParam(context, (this.getDbId() + "_HyprRemoteDeviceData_PrefsKey_") + "PREFS_DEFAULT_REG_ACTION", defaultRegAction);
    }

    public final String getMachineLocalDisplayName() {
        return this.machineLocalDisplayName;
    }

    public final void setMachineLocalDisplayName(final Context context, final String machineLocalDisplayName) {
        this.machineLocalDisplayName = machineLocalDisplayName;
        HyprPrefs.setSettingsParam(context, (this.getDbId() + "_HyprRemoteDeviceData_PrefsKey_") + "PREFS_MACHINE_LOCAL_DISPLAY_NAME", machineLocalDisplayName);
    }

    public final HyprMachineState getMachineState() {
        return this.machineState;
    }

    public final void setMachineState(final Context context, final HyprMachineState machineState) {
        this.machineState = machineState;
        // Saved by enum name so loadFromStorage can map it back to the constant.
        HyprPrefs.setSettingsParam(context, (this.getDbId() + "_HyprRemoteDeviceData_PrefsKey_") + "PREFS_MACHINE_STATE", machineState.name());
    }

    public final HyprAccountData getAccountData() {
        return this.accountData;
    }

    /**
     * Memory only: nothing is written, and softReset or a new instance replaces it with what
     * storage holds.
     */
    public final void setAccountData(final HyprAccountData accountData) {
        this.accountData = accountData;
    }

    public final String getLoginCert() {
        return this.loginCert;
    }

    public final void setLoginCert(final Context context, final String loginCert) {
        this.loginCert = loginCert;
        HyprPrefs.setSettingsParam(context, (this.getDbId() + "_HyprRemoteDeviceData_PrefsKey_") + "PREFS_LOGIN_CERT", loginCert);
    }

    public final int getOobNegotiatedVersion() {
        return this.oobNegotiatedVersion;
    }

    public final void setOobNegotiatedVersion(final Context context, final int oobNegotiatedVersion) {
        this.oobNegotiatedVersion = oobNegotiatedVersion;
        // Saves the int itself rather than a string, matching the int read in loadFromStorage.
        HyprPrefs.setSettingsParam(context, (this.getDbId() + "_HyprRemoteDeviceData_PrefsKey_") + "PREFS_NEGOTIATION_VERSION", this.oobNegotiatedVersion);
    }

    /**
     * Plain concatenation with no separator, in the order service nonce, device nonce, session
     * nonce; isValidServiceHmac hashes exactly this string, so the order must match the server's.
     */
    public final String getAuthenticationMessage(final HyprSessionData session) {
        return session.getServiceNonce() + session.getDeviceNonce() + session.getSessionNonce();
    }

    // Creates a random 130-bit seed, stored in base 32
    private void generateHmacDeviceSeed(final Context context) throws HyprException {
        try {
            // A BigInteger of 130 random bits lies in 0 to 2^130 - 1, which is at most 26 base-32
            // digits because 130 / 5 = 26. Leading zeros are dropped, so the string can be
            // shorter. The setter stores the seed as soon as it is made.
            this.setHmacDeviceSeed(context, new BigInteger(130, new SecureRandom()).toString(32));
        } catch (Throwable e) {
            // Any Throwable, Errors included, is wrapped in HyprException with a short code as its
            // message.
            throw new HyprException("gHDS", e);
        }
    }

    public final String generateHmacDeviceKey() throws HyprException {
        try {
            // The key depends only on the current in-memory seed, so it stays the same until the
            // seed is replaced.
            return HMAC.getHmacKeyEncoded(this.hmacDeviceSeed);
        } catch (Throwable e) {
            throw new HyprException("gHDK", e);
        }
    }

    // Creates a random 130-bit seed, stored in base 32
    private void generateHmacAuthenticationSeed(final Context context) throws HyprException {
        try {
            this.setHmacAuthenticationSeed(context, new BigInteger(130, new SecureRandom()).toString(32));
        } catch (Throwable e) {
            throw new HyprException("gHAS", e);
        }
    }

    public final String generateHmacAuthenticationKey() throws HyprException {
        String hmacKeyEncoded;
        try {
            // Same pattern as the device key, using the authentication seed and its own error
            // code.
            hmacKeyEncoded = HMAC.getHmacKeyEncoded(this.hmacAuthenticationSeed);
        } catch (Throwable e) {
            throw new HyprException("gHAK", e);
        }
        return hmacKeyEncoded;
    }

    public final boolean isValidServiceHmac(final HyprSessionData session) {
        // Recomputes the hash of getAuthenticationMessage with the authentication seed and
        // compares it to the server's value as strings. Any difference in seed, nonce or nonce
        // order gives false.
        return HMAC.getHash(this.getHmacAuthenticationSeed(), this.getAuthenticationMessage(session)).equals(session.getServiceHmac());
    }
}
