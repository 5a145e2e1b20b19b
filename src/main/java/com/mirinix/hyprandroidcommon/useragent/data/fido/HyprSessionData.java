/*
 * Holds the state of one out-of-band session with a remote device, plus the step reached by each
 * of the add, delete and unlock flows. clear() puts every field back to its start, and both
 * constructors and reset use it. The session id is the only value kept in the settings:
 * setSessionId writes it, the Context constructor reads it, and hardReset deletes it. The
 * in-progress checks map each flow's step to true or false.
 * isOobMobileInitiatedMachineUnlockStarted combines the unlock check with a completion flag.
 */
package com.mirinix.hyprandroidcommon.useragent.data.fido;

import android.content.Context;

import com.mirinix.hyprandroidcommon.authenticator.HyprPrefs;
import com.mirinix.hyprandroidcommon.fidomodel.data.Link;
import com.mirinix.hyprandroidcommon.useragent.data.pushnotifications.HyprTransactionData;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * The out-of-band session with a remote device (workstation or browser) that is under way: the
 * server's session id, nonces and HMAC, the links of its last answer, and the step each of the
 * add, delete and unlock flows has reached. Only the session id is kept in the settings.
 */
public class HyprSessionData implements Serializable {

    public enum AddRemoteDeviceState {
        None,
        Start,
        GetCode,
        VerifyCode,
        StartFido,
        FidoStarted,
        StartRegistrationComplete,
        RegistrationCompleteStarted,
        Complete
    }

    public enum DeleteRemoteDeviceState {
        None,
        StartFido,
        FidoStarted,
        StartDeregistration,
        DeregistrationStarted,
        Complete
    }

    public enum UnlockRemoteDeviceState {
        None,
        StartFido,
        FidoStarted,
        StartAuthorizeUnlock,
        AuthorizeUnlockStarted,
        StartAuthorizeComplete,
        AuthorizeCompleteStarted,
        Complete
    }

    private static final long serialVersionUID = 42L;
    /**
     * The settings key shared by setSessionId, the Context constructor and hardReset.
     */
    private static final String PREFS_KEY_SESSION_ID = "HyprSessionData_PrefsKey_SessionId";

    /**
     * The value here matches the saved one only after setSessionId or the Context constructor;
     * clear() empties it in memory alone.
     */
    private String sessionId;
    private String sessionNonce;
    private String serviceNonce;
    private String deviceNonce;
    private String serviceHmac;
    private String actionId;
    private HyprTransactionData transactionData;
    private String sessionType;
    private List<Link> latestLinks;
    private boolean oobPushAuthorizationStarted;
    private boolean oobMobileInitiatedMachineUnlockComplete;
    private boolean oobFidoComplete;
    private AddRemoteDeviceState addRemoteDeviceState;
    private DeleteRemoteDeviceState deleteRemoteDeviceState;
    private UnlockRemoteDeviceState unlockRemoteDeviceState;

    public HyprSessionData() {
        // The settings are not read here, so the session id starts empty even when one is saved.
        clear();
    }

    /**
     * Picks up the session id kept in the settings.
     */
    public HyprSessionData(Context context) {
        clear();
        // An empty string is returned when no id has been saved.
        sessionId = HyprPrefs.getSettingsParam(context, PREFS_KEY_SESSION_ID, "");
    }

    private void clear() {
        sessionId = "";
        sessionNonce = "";
        serviceNonce = "";
        deviceNonce = "";
        serviceHmac = "";
        actionId = "";
        // The transaction data and the link list get new objects, so after a reset this session
        // shares neither with whoever held the old ones. Nothing is written to the settings here.
        transactionData = new HyprTransactionData();
        sessionType = "";
        latestLinks = new ArrayList<>();
        oobPushAuthorizationStarted = false;
        oobMobileInitiatedMachineUnlockComplete = false;
        oobFidoComplete = false;
        addRemoteDeviceState = AddRemoteDeviceState.None;
        deleteRemoteDeviceState = DeleteRemoteDeviceState.None;
        unlockRemoteDeviceState = UnlockRemoteDeviceState.None;
    }

    /**
     * Ends the session in memory: values, flags and all three flows go back to their start. The
     * session id kept in the settings stays.
     */
    public void reset(Context context) {
        // The context is unused; a later HyprSessionData(Context) still reads the old session id
        // back.
        clear();
    }

    /**
     * Like reset, and also forgets the session id kept in the settings.
     */
    public void hardReset(Context context) {
        clear();
        // Memory is cleared first and the saved key is deleted next, so neither keeps a session
        // id.
        HyprPrefs.deleteSettingsParam(context, PREFS_KEY_SESSION_ID);
    }

    public String getSessionId() {
        return sessionId;
    }

    public void setSessionId(Context context, String sessionId) {
        this.sessionId = sessionId;
        // Only this setter writes to the settings. Nonces, the HMAC, flags and flow steps live in
        // memory only and are lost with the object or on reset.
        HyprPrefs.setSettingsParam(context, PREFS_KEY_SESSION_ID, sessionId);
    }

    public String getSessionNonce() {
        return sessionNonce;
    }

    public void setSessionNonce(String sessionNonce) {
        this.sessionNonce = sessionNonce;
    }

    public String getServiceNonce() {
        return serviceNonce;
    }

    public void setServiceNonce(String serviceNonce) {
        this.serviceNonce = serviceNonce;
    }

    public String getDeviceNonce() {
        return deviceNonce;
    }

    public void setDeviceNonce(String deviceNonce) {
        this.deviceNonce = deviceNonce;
    }

    public String getServiceHmac() {
        return serviceHmac;
    }

    public void setServiceHmac(String serviceHmac) {
        this.serviceHmac = serviceHmac;
    }

    public String getActionId() {
        return actionId;
    }

    public void setActionId(String actionId) {
        this.actionId = actionId;
    }

    public HyprTransactionData getTransactionData() {
        return transactionData;
    }

    public void setTransactionData(HyprTransactionData transactionData) {
        this.transactionData = transactionData;
    }

    public void setSessionType(String sessionType) {
        this.sessionType = sessionType;
    }

    public void setLatestLinks(List<Link> latestLinks) {
        this.latestLinks = latestLinks;
    }

    public boolean isOobPushAuthorizationStarted() {
        return oobPushAuthorizationStarted;
    }

    public void setOobPushAuthorizationStarted(boolean oobPushAuthorizationStarted) {
        this.oobPushAuthorizationStarted = oobPushAuthorizationStarted;
    }

    /**
     * A workstation unlock started from this device is running until its authorization is done.
     */
    public boolean isOobMobileInitiatedMachineUnlockStarted() {
        // True while the unlock flow is in progress and the flag is false.
        // setOobMobileInitiatedMachineUnlockComplete(true) makes it false without moving the
        // unlock step, and clear() sets the flag back to false.
        return isUnlockRemoteDeviceStateInProgress() && !oobMobileInitiatedMachineUnlockComplete;
    }

    public void setOobMobileInitiatedMachineUnlockComplete(boolean complete) {
        this.oobMobileInitiatedMachineUnlockComplete = complete;
    }

    public void setOobFidoComplete(boolean oobFidoComplete) {
        this.oobFidoComplete = oobFidoComplete;
    }

    public AddRemoteDeviceState getAddRemoteDeviceState() {
        return addRemoteDeviceState;
    }

    public void setAddRemoteDeviceState(AddRemoteDeviceState addRemoteDeviceState) {
        this.addRemoteDeviceState = addRemoteDeviceState;
    }

    public DeleteRemoteDeviceState getDeleteRemoteDeviceState() {
        return deleteRemoteDeviceState;
    }

    public void setDeleteRemoteDeviceState(DeleteRemoteDeviceState deleteRemoteDeviceState) {
        this.deleteRemoteDeviceState = deleteRemoteDeviceState;
    }

    public UnlockRemoteDeviceState getUnlockRemoteDeviceState() {
        return unlockRemoteDeviceState;
    }

    public void setUnlockRemoteDeviceState(UnlockRemoteDeviceState unlockRemoteDeviceState) {
        this.unlockRemoteDeviceState = unlockRemoteDeviceState;
    }

    /**
     * A flow is in progress in every step but None and Complete (case numbers from
     * HyprSessionData$1).
     */
    public boolean isAddRemoteDeviceStateInProgress() {
        // The default branch returns true, so only the steps that the lookup sends to cases 8 and
        // 9 end the flow. A step set to null through the setter makes ordinal() throw
        // NullPointerException.
        switch (HyprSessionData$1.$SwitchMap$com$hypr$hyprandroidcommon$useragent$data$fido$HyprSessionData$AddRemoteDeviceState[addRemoteDeviceState.ordinal()]) {
            case 8:
            case 9:
                return false;
            default:
                return true;
        }
    }

    public boolean isDeleteRemoteDeviceStateInProgress() {
        // The delete flow follows the same rule, with cases 5 and 6 as the only ones not in
        // progress.
        switch (HyprSessionData$1.$SwitchMap$com$hypr$hyprandroidcommon$useragent$data$fido$HyprSessionData$DeleteRemoteDeviceState[deleteRemoteDeviceState.ordinal()]) {
            case 5:
            case 6:
                return false;
            default:
                return true;
        }
    }

    public boolean isUnlockRemoteDeviceStateInProgress() {
        // The unlock flow follows the same rule with cases 7 and 8;
        // isOobMobileInitiatedMachineUnlockStarted depends on this answer.
        switch (HyprSessionData$1.$SwitchMap$com$hypr$hyprandroidcommon$useragent$data$fido$HyprSessionData$UnlockRemoteDeviceState[unlockRemoteDeviceState.ordinal()]) {
            case 7:
            case 8:
                return false;
            default:
                return true;
        }
    }

    public String toDisplayText() {
        // Writes one "Name: value" line per field, each ending in a newline. The link list is left
        // out, and the transaction data is shown through its own toString.
        return "SessionId: " + sessionId + "\n"
                + "SessionType: " + sessionType + "\n"
                + "ActionId: " + actionId + "\n"
                + "SessionNonce: " + sessionNonce + "\n"
                + "ServiceNonce: " + serviceNonce + "\n"
                + "DeviceNonce: " + deviceNonce + "\n"
                + "ServiceHmac: " + serviceHmac + "\n"
                + "TransactionData: " + transactionData + "\n"
                + "OobPushAuthorizationStarted: " + oobPushAuthorizationStarted + "\n"
                + "OobMobileInitiatedMachineUnlockComplete: " + oobMobileInitiatedMachineUnlockComplete + "\n"
                + "OobFidoComplete: " + oobFidoComplete + "\n"
                + "AddRemoteDeviceState: " + addRemoteDeviceState + "\n"
                + "DeleteRemoteDeviceState: " + deleteRemoteDeviceState + "\n"
                + "UnlockRemoteDeviceState: " + unlockRemoteDeviceState + "\n";
    }
}
