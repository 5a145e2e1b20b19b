package com.mirinix.hyprandroidcommon.asm;

import android.text.TextUtils;
import android.util.Log;

import com.mirinix.hyprandroidcommon.App;
import com.mirinix.hyprandroidcommon.authenticator.HyprAuthenticator;
import com.mirinix.hyprandroidcommon.authenticator.HyprPrefs;
import com.mirinix.hyprandroidcommon.authenticator.ObjectSerializer;
import com.mirinix.hyprandroidcommon.exceptions.HyprException;
import com.mirinix.hyprandroidcommon.fidomodel.data.ASMRequest;
import com.mirinix.hyprandroidcommon.fidomodel.data.AppRegistration;
import com.mirinix.hyprandroidcommon.fidomodel.data.CompletionStatusMessage;
import com.mirinix.hyprandroidcommon.useragent.data.profiles.HyprPersona;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Encapsulates the ASM data model, its management and persisting to preferences.
 * To use this from a {@link HyprAsmInterface}, just instantiate the object and call the methods.
 */
public final class AsmDataModel implements Serializable {
    private final String logTag = "HYPR_CM_" + getClass().getSimpleName();

    private static final long serialVersionUID = 42L;

    private List<AppRegistration> appRegistrations;
    private String userName;
    private ASMRequest request;
    private CompletionStatusMessage completionStatus;
    private List<String> keyIds;

    private HyprPersona persona;

    /**
     * Internal variable to hold all the needed authenticators
     */
    private final HyprBaseAsmAuthenticators authenticators;

    /**
     * Initializes the object. The authenticators of the given interface will be remembered for later use.
     *
     * @param authenticators object that provides the authenticators
     * @param persona        the current persona
     */
    public AsmDataModel(HyprAsmInterface authenticators, HyprPersona persona) {
        this.persona = persona;
        this.authenticators = authenticators.getHyprAuthenticators();
        // After this, all list and message fields are non-null. The persona and authenticators are
        // set separately and are not touched by reset.
        reset();
    }

    /**
     * Clears the current state of the model (eg in memory) and the information stored persistently in Settings.
     *
     * @param activity
     * @param username
     * @throws HyprException
     */
    public void clearStoredData(HyprAsmInterface activity, String username) throws HyprException {
        // Both persisted keys are removed before the in-memory state is reset. The persona and
        // authenticators are kept.
        HyprPrefs.deleteSettingsParam(activity.getBaseActivity(), getUserNamePrefsKey(activity, username));
        HyprPrefs.deleteSettingsParam(activity.getBaseActivity(), getAppRegsPrefsKey(activity, username));
        reset();
    }

    private void reset() {
        this.appRegistrations = new ArrayList<>();
        this.userName = "";
        this.request = new ASMRequest();
        this.completionStatus = new CompletionStatusMessage();
        this.keyIds = new ArrayList<>();
    }

    /**
     * Key IDs for key stores
     *
     * @return the key ids
     */
    public List<String> getKeyIds() {
        return keyIds;
    }

    /**
     * Key IDs to set
     *
     * @param keyIds to set
     */
    public void setKeyIds(List<String> keyIds) {
        this.keyIds = keyIds;
    }

    /**
     * @return the completion status
     */
    public CompletionStatusMessage getCompletionStatus() {
        return completionStatus;
    }

    /**
     * Sets the completion status.
     *
     * @param completionStatus the completion status
     */
    public void setCompletionStatus(CompletionStatusMessage completionStatus) {
        this.completionStatus = completionStatus;
    }

    /**
     * @return the current ASM request
     */
    public ASMRequest getRequest() {
        return request;
    }

    /**
     * Set the current ASM request.
     *
     * @param request
     */
    public void setRequest(ASMRequest request) {
        this.request = request;
    }

    /**
     * @return all authenticators provided by user
     */
    public HyprBaseAsmAuthenticators getAuthenticators() {
        return authenticators;
    }

    /**
     * @return the authenticator at the index of the current request
     */
    public HyprAuthenticator getCurrentAuthenticator() {
        // The index comes from the current request, so this follows whatever setRequest last
        // stored. After reset it uses a freshly built ASMRequest.
        HyprAuthenticator authenticator = authenticators.getHyprAuthenticator(getRequest().getAuthenticatorIndex());
        return authenticator;
    }

    /**
     * @param authenticatorIndex
     * @return AAID of authenticator at specific index, or an empty string if not available.
     */
    public String getAaidAt(int authenticatorIndex) {
        // The checks run in order, so a null index list yields "" even when an authenticator
        // exists at that index.
        if (authenticators == null) {
            return "";
        }
        if (authenticators.getIndexList() == null) {
            return "";
        }
        if (authenticators.getHyprAuthenticator(authenticatorIndex) == null) {
            return "";
        }
        return authenticators.getHyprAuthenticator(authenticatorIndex).getAaid();
    }

    /**
     * @return the current user name used for registration.
     */
    public String getUserName() {
        return this.userName;
    }

    /**
     * Saves the user name to preferences.
     *
     * @param userName the user name to save
     */
    public void saveUserName(HyprAsmInterface asmInstance, String userName, String username) throws HyprException {
        // The first userName is the value stored and kept in memory, while the second username
        // only selects the preferences key. The field changes before the write, so a failing write
        // leaves memory ahead of storage.
        this.userName = userName;
        HyprPrefs.setSettingsParam(asmInstance.getBaseActivity(), getUserNamePrefsKey(asmInstance, username), userName);
    }

    /**
     * Restores the user name from preferences. If not found there, does a fallback check.
     */
    public void restoreUserName(HyprAsmInterface asmInstance, String username) throws HyprException {
        String userNameKey = getUserNamePrefsKey(asmInstance, username);
        this.userName = HyprPrefs.getSettingsParam(asmInstance.getBaseActivity(), userNameKey, "");
        if (!TextUtils.isEmpty(userName)) {
            return;
        }
        // The fallback key has no persona prefix or username. Its value is not copied to the new
        // key and may still be empty.
        String deprecatedUserNameKey = asmInstance.getAsmPreDbName() + "PREFS_ASM_USER_NAME";
        this.userName = HyprPrefs.getSettingsParam(asmInstance.getBaseActivity(), deprecatedUserNameKey, "");
        if (App.isShowDebug(asmInstance.getBaseActivity(), -1L)) {
            Log.e(logTag, "restoreUserName username was empty with key: " + userNameKey);
            Log.e(logTag, "restoreUserName deprecatedUserNameKey: " + deprecatedUserNameKey);
            Log.e(logTag, "restoreUserName mUserName: " + userName);
        }
    }

    /**
     * @return the persona for which the current models are stored.
     */
    public HyprPersona getPersona() {
        return this.persona;
    }

    /**
     * Sets the persona.
     *
     * @param persona the persona
     */
    public void setPersona(HyprPersona persona) {
        this.persona = persona;
    }

    /**
     * @return the registered apps list. An app corresponds to an app ID and may have more key IDs.
     */
    public List<AppRegistration> getAppRegistrations() {
        return appRegistrations;
    }

    /**
     * Session the ASM token state is kept under: the user's data prefix of the persona, or "" for
     * the default user.
     */
    public String getSessionId() {
        if (this.persona != null && this.persona.isValid()) {
            return this.persona.getUserDbPrefix();
        }
        return "";
    }

    /**
     * Drops a deregistered key ID from every registration (a registration left without keys goes
     * too) and stores the registrations of the completion status's AAID.
     */
    public void removeKeyId(HyprAsmInterface asmInstance, String keyId) throws HyprException {
        Iterator<AppRegistration> registrations = appRegistrations.iterator();
        while (registrations.hasNext()) {
            AppRegistration registration = registrations.next();
            registration.getKeyIds().remove(keyId);
            if (registration.getKeyIds().isEmpty()) {
                registrations.remove();
            }
        }
        saveAppRegistrations(asmInstance, completionStatus.getAaid());
    }

    /**
     * @param appId app ID
     * @param keyIds key ID list
     * @return true if any key ID from the given list is registered for the given app ID. False otherwise.
     */
    public boolean hasAnyKeyId(String appId, List<String> keyIds) {
        // Unlike addAppRegistration, this scans every registration with a matching app ID. An
        // empty keyIds list always gives false.
        for (AppRegistration s : appRegistrations) {
            if (s.getAppId().equals(appId)) {
                for (String key : keyIds) {
                    if (s.getKeyIds().contains(key)) {
                        return true;
                    }
                }
            }
        }
        return false;
    }

    /**
     * @param appId
     * @return the key IDs associated with the given app ID, or empty list if none found.
     */
    public List<String> getKeyIdsForApp(String appId) {
        // Only the first matching registration's key list is returned. The no-match result is a
        // fresh empty list that is not stored in the model.
        for (AppRegistration s : appRegistrations) {
            if (s.getAppId().equals(appId)) {
                return s.getKeyIds();
            }
        }
        return new ArrayList<>();
    }

    /**
     * @param asmInstance
     * @param appId app ID to register
     * @param keyId key ID to register
     * @throws HyprException
     */
    public void addAppRegistration(HyprAsmInterface asmInstance, String appId, String keyId, String aaid) throws HyprException {
        boolean appAlreadyRegistered = false;
        // Only the first registration with a matching app ID is considered.
        for (AppRegistration s : appRegistrations) {
            if (!s.getAppId().equals(appId)) {
                continue;
            }
            appAlreadyRegistered = true;
            List<String> registeredKeyIds = s.getKeyIds();
            if (s.getKeyIds().contains(keyId)) {
                if (App.isShowRelease(asmInstance.getBaseActivity(), 65601L)) {
                    Log.e(logTag, "AppRegistration already exists.");
                }
                if (App.isShowDebug(asmInstance.getBaseActivity(), -1L)) {
                    Log.e(logTag, "addAppRegistration already exists appId:" + appId +
                            " keyId:" + keyId + " aaid:" + aaid);
                }
            } else {
                registeredKeyIds.add(keyId);
            }
            break;
        }
        if (!appAlreadyRegistered) {
            List<String> newKeyIds = new ArrayList<>();
            newKeyIds.add(keyId);
            appRegistrations.add(new AppRegistration(appId, newKeyIds));
        }
        // This persists even when the key ID was already present and nothing changed.
        saveAppRegistrations(asmInstance, aaid);
    }

    /**
     * Restore the app registrations from storage
     *
     * @param asmInstance
     * @param userName
     * @throws HyprException
     */
    public void restoreAppRegistrations(HyprAsmInterface asmInstance, String userName) throws HyprException {
        App.isShowDebug(asmInstance.getBaseActivity(), -1L);
        // When the key is absent, the default is the serialized form of null. The emptiness checks
        // below decide whether to fall back or start with an empty list.
        String serializedMap = HyprPrefs.getSettingsParam(asmInstance.getBaseActivity(),
                getAppRegsPrefsKey(asmInstance, userName),
                ObjectSerializer.serialize(asmInstance.getBaseActivity(), null));
        App.isShowDebug(asmInstance.getBaseActivity(), -1L);
        if (TextUtils.isEmpty(serializedMap)) {
            String deprecatedappRegsKey = asmInstance.getAsmPreDbName() + "PREFS_ASM_REGS";
            serializedMap = HyprPrefs.getSettingsParam(asmInstance.getBaseActivity(), deprecatedappRegsKey,
                    ObjectSerializer.serialize(asmInstance.getBaseActivity(), null));
            if (App.isShowDebug(asmInstance.getBaseActivity(), -1L)) {
                Log.e(logTag, "restoreAppRegistrations AppRegs was empty with key: " + getAppRegsPrefsKey(asmInstance, userName));
                Log.e(logTag, "restoreAppRegistrations deprecated AppRegsKey: " + deprecatedappRegsKey);
                Log.e(logTag, "restoreAppRegistrations serializedMap: " + serializedMap);
            }
        }
        if (!TextUtils.isEmpty(serializedMap)) {
            // This cast is unchecked. A result that is null or holds null fields is caught by the
            // validity check below instead of here.
            appRegistrations = (List<AppRegistration>) ObjectSerializer.deserialize(asmInstance.getBaseActivity(), serializedMap);
            App.isShowDebug(asmInstance.getBaseActivity(), -1L);
            // When the standard decode is unusable, the custom decode is tried on the same string.
            // A valid result is saved again, so the next restore reads the format that serialize
            // writes.
            if (!isAppRegistrationsDeserializedCorrectly(asmInstance)) {
                // Fall back to the custom deserialization and store the result again
                appRegistrations = (List<AppRegistration>) ObjectSerializer.deserializeListAppRegistrations(asmInstance.getBaseActivity(), serializedMap);
                if (appRegistrations == null) {
                    AsmAuthErrorHandling.onAsmErrorFinish(asmInstance, "restoreAppRegistrations custom deserialize appRegistrations failed. Possible upgrade fail.", null);
                    appRegistrations = new ArrayList<>();
                    return;
                } else {
                    App.isShowDebug(asmInstance.getBaseActivity(), -1L);
                }
                if (!isAppRegistrationsDeserializedCorrectly(asmInstance)) {
                    AsmAuthErrorHandling.onAsmErrorFinish(asmInstance, "restoreAppRegistrations custom deserialize appRegistrations failed. Possible upgrade fail.", null);
                } else {
                    saveAppRegistrations(asmInstance, userName);
                }
            }
        } else {
            if (App.isShowDebug(asmInstance.getBaseActivity(), -1L)) {
                Log.e(logTag, "RestoreAppRegistrations AppRegistration was empty.");
            }
            // With nothing stored under either key, the list is empty rather than null.
            appRegistrations = new ArrayList<>();
        }
        App.isShowDebug(asmInstance.getBaseActivity(), -1L);
    }

    /**
     * The list is valid only if it is non-null, every entry has a non-null app ID and key ID list,
     * and no key ID is null. An empty list counts as valid.
     */
    private boolean isAppRegistrationsDeserializedCorrectly(HyprAsmInterface asmInstance) {
        if (appRegistrations == null) {
            if (App.isShowDebug(asmInstance.getBaseActivity(), -1L)) {
                Log.e(logTag, "isAppRegistrationsDeserializedCorrectly mAppRegistrations null");
            }
            return false;
        }
        for (AppRegistration s : appRegistrations) {
            if (s.getKeyIds() != null && s.getAppId() != null) {
                for (String keyId : s.getKeyIds()) {
                    if (keyId == null) {
                        if (App.isShowDebug(asmInstance.getBaseActivity(), -1L)) {
                            Log.e(logTag, "isAppRegistrationsDeserializedCorrectly mAppRegistrations keyId null");
                        }
                        return false;
                    }
                }
            } else {
                if (App.isShowDebug(asmInstance.getBaseActivity(), -1L)) {
                    Log.e(logTag, "isAppRegistrationsDeserializedCorrectly mAppRegistrations fields null");
                }
                return false;
            }
        }
        return true;
    }

    /**
     * The cast requires appRegistrations to be an ArrayList. Both reset and the empty-restore path
     * create one, but a deserialized list of another type would fail here.
     */
    private void saveAppRegistrations(HyprAsmInterface asmInstance, String userName) throws HyprException {
        App.isShowDebug(asmInstance.getBaseActivity(), -1L);
        HyprPrefs.setSettingsParam(asmInstance.getBaseActivity(), getAppRegsPrefsKey(asmInstance, userName),
                ObjectSerializer.serialize(asmInstance.getBaseActivity(), (ArrayList<AppRegistration>) this.appRegistrations));
    }

    /**
     * With a valid persona the key is prefix, ASM db name, username and suffix. For example "p_",
     * "asm_" and "user1" give "p_asm_user1PREFS_ASM_USER_NAME". Without one, username is ignored
     * and the key matches the fallback key in restoreUserName.
     */
    private String getUserNamePrefsKey(HyprAsmInterface asmInstance, String username) {
        if (this.persona.isValid()) {
            return this.persona.getUserDbPrefix() + asmInstance.getAsmPreDbName() + username + "PREFS_ASM_USER_NAME";
        }
        return asmInstance.getAsmPreDbName() + "PREFS_ASM_USER_NAME";
    }

    private String getAppRegsPrefsKey(HyprAsmInterface asmInstance, String username) {
        // The debug-only calls have no effect on the returned key. Without a valid persona,
        // username is ignored, so every user shares one entry.
        if (this.persona.isValid()) {
            if (App.isShowDebug(asmInstance.getBaseActivity(), -1L)) {
                this.persona.getUserDbPrefix();
                asmInstance.getAsmPreDbName();
            }
            return this.persona.getUserDbPrefix() + asmInstance.getAsmPreDbName() + username + "PREFS_ASM_REGS";
        }
        if (App.isShowDebug(asmInstance.getBaseActivity(), -1L)) {
            asmInstance.getAsmPreDbName();
        }
        return asmInstance.getAsmPreDbName() + "PREFS_ASM_REGS";
    }
}
