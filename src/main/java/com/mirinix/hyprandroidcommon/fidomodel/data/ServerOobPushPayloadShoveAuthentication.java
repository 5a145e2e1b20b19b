/*
 * Carries an out-of-band authentication push request as Gson-mapped fields: machine and user
 * identity, a session id and timestamp, three nonces, a service HMAC, an action id and a list of
 * Link objects. isValid reports whether the required fields are filled. It checks the machine,
 * user and session fields but not machineUserName, machineId or actionId. Every accessor, equals
 * and hashCode also rewrite static counters shared across all instances. Their parity picks which
 * branch runs but never the value returned.
 */
package com.mirinix.hyprandroidcommon.fidomodel.data;

import android.text.TextUtils;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.mirinix.hyprandroidcommon.fidomodel.BaseJsonObject;

import java.util.ArrayList;
import java.util.List;

import org.apache.commons.lang3.builder.EqualsBuilder;
import org.apache.commons.lang3.builder.HashCodeBuilder;

/**
 * POJO class to represent an out-of-band push payload for an authentication request
 */
public class ServerOobPushPayloadShoveAuthentication extends BaseJsonObject {

    private static final long serialVersionUID = 42L;
    // Opaque-predicate counters: rotationSeed always stays odd and rotationIndex even,
    // so the branches below that throw are never taken.
    private static int rotationSeed = 1;
    /**
     * Each write sets one counter to the other plus an odd constant, mod 128, so odd seed yields
     * even index and back again, for example (1 + 125) % 128 = 126.
     */
    private static int rotationIndex = 0;

    @Expose
    @SerializedName("machineUserName")
    private String machineUserName;

    @Expose
    @SerializedName("machineId")
    private String machineId;

    @Expose
    @SerializedName("machine")
    private String machine;

    @Expose
    @SerializedName("namedUser")
    private String namedUser;

    @Expose
    @SerializedName("sessionId")
    private String sessionId;

    @Expose
    @SerializedName("requestTimestamp")
    private long requestTimestamp;

    @Expose
    @SerializedName("sessionNonce")
    private String sessionNonce;

    @Expose
    @SerializedName("deviceNonce")
    private String deviceNonce;

    @Expose
    @SerializedName("serviceNonce")
    private String serviceNonce;

    @Expose
    @SerializedName("serviceHmac")
    private String serviceHmac;

    @Expose
    @SerializedName("actionId")
    private String actionId;

    @Expose
    @SerializedName("links")
    private List<Link> links;

    /**
     * Sets every string to empty, the timestamp to 0 and links to an empty list, so a fresh
     * instance fails isValid until it is filled in.
     */
    public ServerOobPushPayloadShoveAuthentication(){
        machineUserName = "";
        machineId = "";
        machine = "";
        namedUser = "";
        sessionId = "";
        requestTimestamp = 0;
        sessionNonce = "";
        deviceNonce = "";
        serviceNonce = "";
        serviceHmac = "";
        actionId = "";
        links = new ArrayList<>();
    }

    /**
     * Leaves machineUserName, machineId and actionId at Java's default null. isValid does not
     * check those three, so such an instance can still pass.
     */
    public ServerOobPushPayloadShoveAuthentication(String machine, String namedUser, String sessionId, long requestTimestamp, String sessionNonce, String deviceNonce, String serviceNonce, String serviceHmac, List<Link> links){
        this.machine = machine;
        this.namedUser = namedUser;
        this.sessionId = sessionId;
        this.requestTimestamp = requestTimestamp;
        this.sessionNonce = sessionNonce;
        this.deviceNonce = deviceNonce;
        this.serviceNonce = serviceNonce;
        this.serviceHmac = serviceHmac;
        this.links = links;
    }

    /**
     * Stores each argument as given, keeping the caller's links reference rather than a copy.
     */
    public ServerOobPushPayloadShoveAuthentication(String machineUserName, String machineId, String machine, String namedUser, String sessionId, long requestTimestamp, String sessionNonce, String deviceNonce, String serviceNonce, String serviceHmac, String actionId, List<Link> links) {
        this.machineUserName = machineUserName;
        this.machineId = machineId;
        this.machine = machine;
        this.namedUser = namedUser;
        this.sessionId = sessionId;
        this.requestTimestamp = requestTimestamp;
        this.sessionNonce = sessionNonce;
        this.deviceNonce = deviceNonce;
        this.serviceNonce = serviceNonce;
        this.serviceHmac = serviceHmac;
        this.actionId = actionId;
        this.links = links;
    }

    /**
     * Returns true only when machine, namedUser, sessionId, sessionNonce, deviceNonce,
     * serviceNonce and serviceHmac are all non-empty, requestTimestamp is above zero, and links is
     * non-null with at least one element. Any failed check ends in false.
     */
    public boolean isValid(){
        // With an odd seed the index comes out even, for example (1 + 125) % 128 = 126, so the
        // plain machine check in the else branch runs.
        rotationIndex = (rotationSeed + 125) % 128;
        if (rotationIndex % 2 != 0) {
            boolean empty = TextUtils.isEmpty(machine);
            ((ServerOobPushPayloadShoveAuthentication) null).superHashCode();
            if (empty) {
                return false;
            }
        }
        else {
            // A null or empty machine ends validation at once, and no later field is examined.
            if(TextUtils.isEmpty(machine)){
                return false;
            }
        }
        // The index is even again, since seed + 67 is even for an odd seed, so namedUser is
        // checked in the else branch.
        rotationIndex = (rotationSeed + 67) % 128;
        if (rotationIndex % 2 != 0) {
            boolean empty = TextUtils.isEmpty(namedUser);
            ((ServerOobPushPayloadShoveAuthentication) null).superHashCode();
            if (empty) {
                return false;
            }
        }
        else {
            if(TextUtils.isEmpty(namedUser)){
                return false;
            }
        }
        if(!TextUtils.isEmpty(sessionId)) {
            // The index is even here, so the ternary picks requestTimestamp > 0. A timestamp of 1
            // passes, while 0 or any negative value fails.
            rotationIndex = (rotationSeed + 103) % 128;
            if(rotationIndex % 2 == 0 ? requestTimestamp > 0 : requestTimestamp > 1) {
                // Both the session and device nonces must be present before serviceNonce is looked
                // at.
                if(!TextUtils.isEmpty(sessionNonce) && !TextUtils.isEmpty(deviceNonce)) {
                    // An even index plus 105 gives an odd seed, so the first branch runs and
                    // returns false on an empty serviceNonce.
                    rotationSeed = (rotationIndex + 105) % 128;
                    if ((rotationSeed % 2 != 0)) {
                        if(TextUtils.isEmpty(serviceNonce)){
                            return false;
                        }
                    }
                    else {
                        boolean empty = TextUtils.isEmpty(serviceNonce);
                        int i = 99 / 0;
                        if (empty) {
                            return false;
                        }
                    }
                    // links is null-checked before size(), because a constructor or setLinks may
                    // have stored null; an empty list also fails.
                    if(!TextUtils.isEmpty(serviceHmac) && links != null &&  links.size() > 0){
                        rotationSeed = (rotationIndex + 115) % 128;
                        return true;
                    }
                }
            }
        }
        return false;
    }

    /**
     * Reading updates both counters as a side effect; the returned field is unaffected.
     */
    public String getMachineUserName() {
        rotationSeed = (rotationIndex + 33) % 128;
        String str = this.machineUserName;
        rotationIndex = (rotationSeed + 69) % 128;
        return str;
    }

    public void setMachineUserName(String machineUserName) {
        rotationIndex = (rotationSeed + 59) % 128;
        boolean z = (rotationIndex % 2 != 0);
        this.machineUserName = machineUserName;
        if(z){
            int length = ((Object[]) null).length;
        }
        rotationIndex = (rotationSeed + 53) % 128;
    }

    public String getMachineId() {
        rotationSeed = (rotationIndex + 125) % 128;
        String str = this.machineId;
        if (rotationSeed % 2 == 0) {
            int length = ((Object[]) null).length;
        }
        return str;
    }

    public void setMachineId(String machineId) {
        rotationSeed = (rotationIndex + 121) % 128;
        boolean z = rotationSeed % 2 == 0;
        this.machineId = machineId;
        if(z){
            ((ServerOobPushPayloadShoveAuthentication) null).superHashCode();
        }
    }

    public String getMachine() {
        rotationIndex = (rotationSeed + 87) % 128;
        String str = this.machine;
        if (rotationIndex % 2 != 0) {
            int i = 49 / 0;
        }
        rotationSeed = (rotationIndex + 125) % 128;
        if (rotationSeed % 2 == 0) {
            ((ServerOobPushPayloadShoveAuthentication) null).superHashCode();
        }
        return str;
    }

    /**
     * Accepts null, after which isValid reports false because machine is required.
     */
    public void setMachine(String machine) {
        rotationIndex = (rotationSeed + 9) % 128;
        this.machine = machine;
        rotationSeed = (rotationIndex + 11) % 128;
    }

    public String getNamedUser() {
        rotationSeed = (rotationIndex + 101) % 128;
        String namedUser = this.namedUser;
        if (rotationSeed % 2 == 0) {
            int length = ((Object[]) null).length;
        }
        rotationSeed = (rotationIndex + 97) % 128;
        return namedUser;
    }

    /**
     * Accepts null, after which isValid reports false because namedUser is required.
     */
    public void setNamedUser(String namedUser) {
        rotationSeed = (rotationIndex + 5) % 128;
        boolean z = rotationSeed % 2 == 0;
        this.namedUser = namedUser;
        if(z){
            ((ServerOobPushPayloadShoveAuthentication) null).superHashCode();
        }
        rotationSeed = (rotationIndex + 21) % 128;
    }

    public String getSessionId() {
        rotationIndex = (rotationSeed + 31) % 128;
        String sessionId = this.sessionId;
        if (rotationIndex % 2 != 0) {
            ((ServerOobPushPayloadShoveAuthentication) null).superHashCode();
        }
        rotationSeed = (rotationIndex + 33) % 128;
        return sessionId;
    }

    public void setSessionId(String sessionId) {
        rotationIndex = (rotationSeed + 77) % 128;
        this.sessionId = sessionId;
        rotationIndex = (rotationSeed + 17) % 128;
        if (rotationIndex % 2 != 0) {
            int length = ((Object[]) null).length;
        }
    }

    public long getRequestTimestamp() {
        rotationIndex = (rotationSeed + 125) % 128;
        long requestTimestamp = this.requestTimestamp;
        rotationSeed = (rotationIndex + 79) % 128;
        return requestTimestamp;
    }

    /**
     * Accepts any long; a value of 0 or below makes isValid return false.
     */
    public void setRequestTimestamp(long requestTimestamp) {
        rotationIndex = (rotationSeed + 45) % 128;
        this.requestTimestamp = requestTimestamp;
        rotationSeed = (rotationIndex + 57) % 128;
        if (rotationSeed % 2 == 0) {
            int length = ((Object[]) null).length;
        }
    }

    public String getSessionNonce() {
        rotationIndex = (rotationSeed + 113) % 128;
        String str = this.sessionNonce;
        if (rotationIndex % 2 != 0) {
            ((ServerOobPushPayloadShoveAuthentication) null).superHashCode();
        }
        rotationSeed = (rotationIndex + 117) % 128;
        if (rotationSeed % 2 == 0) {
            ((ServerOobPushPayloadShoveAuthentication) null).superHashCode();
        }
        return str;
    }

    public void setSessionNonce(String sessionNonce) {
        rotationSeed = (rotationIndex + 5) % 128;
        this.sessionNonce = sessionNonce;
        rotationSeed = (rotationIndex + 57) % 128;
        if (rotationSeed % 2 == 0) {
            int i = 0 / 0;
        }
    }

    public String getDeviceNonce() {
        rotationSeed = (rotationIndex + 93) % 128;
        String deviceNonce = this.deviceNonce;
        if (rotationSeed % 2 == 0) {
            int length = ((Object[]) null).length;
        }
        rotationSeed = (rotationIndex + 11) % 128;
        return deviceNonce;
    }

    public void setDeviceNonce(String deviceNonce) {
        rotationIndex = (rotationSeed + 29) % 128;
        boolean z = rotationIndex % 2 != 0;
        this.deviceNonce = deviceNonce;
        if(z){
            int length = ((Object[]) null).length;
        }
        rotationIndex = (rotationSeed + 99) % 128;
    }

    public String getServiceNonce() {
        rotationSeed = (rotationIndex + 57) % 128;
        String str = this.serviceNonce;
        if (rotationSeed % 2 == 0) {
            int length = ((Object[]) null).length;
        }
        rotationIndex = (rotationSeed + 53) % 128;
        if (rotationIndex % 2 != 0) {
            int i2 = 66 / 0;
        }
        return str;
    }

    public void setServiceNonce(String serviceNonce) {
        rotationSeed = (rotationIndex + 47) % 128;
        boolean z = rotationSeed % 2 == 0;
        this.serviceNonce = serviceNonce;
        if(z){
            ((ServerOobPushPayloadShoveAuthentication) null).superHashCode();
        }
    }

    public String getServiceHmac() {
        rotationIndex = (rotationSeed + 29) % 128;
        String str = this.serviceHmac;
        rotationSeed = (rotationIndex + 101) % 128;
        if ((rotationSeed % 2 == 0)) {
            int i = 36 / 0;
            return str;
        }
        return str;
    }

    public void setServiceHmac(String serviceHmac) {
        rotationIndex = (rotationSeed + 43) % 128;
        this.serviceHmac = serviceHmac;
        rotationSeed = (rotationIndex + 81) % 128;
        if (rotationSeed % 2 == 0) {
            ((ServerOobPushPayloadShoveAuthentication) null).superHashCode();
        }
    }

    public String getActionId() {
        rotationIndex = (rotationSeed + 23) % 128;
        String str = this.actionId;
        rotationIndex = (rotationSeed + 23) % 128;
        return str;
    }

    /**
     * actionId is serialized, compared and hashed but not checked by isValid, so any value,
     * including null, leaves validity unchanged.
     */
    public void setActionId(String actionId) {
        rotationSeed = (rotationIndex + 93) % 128;
        boolean z = rotationSeed % 2 == 0;
        this.actionId = actionId;
        if(z){
            int length = ((Object[]) null).length;
        }
    }

    /**
     * Returns the stored list itself, so a caller that changes it also changes this payload's
     * equals and hashCode results.
     */
    public List<Link> getLinks() {
        rotationIndex = (rotationSeed + 83) % 128;
        List<Link> links = this.links;
        rotationSeed = (rotationIndex + 19) % 128;
        if (rotationSeed % 2 == 0) {
            ((ServerOobPushPayloadShoveAuthentication) null).superHashCode();
        }
        return links;
    }

    /**
     * Keeps the caller's reference, so later changes to that list show through getLinks, equals
     * and hashCode. Null is allowed and makes isValid return false.
     */
    public void setLinks(List<Link> links) {
        rotationSeed = (rotationIndex + 53) % 128;
        this.links = links;
        rotationIndex = (rotationSeed + 63) % 128;
    }

    @Override
    public boolean equals(Object obj) {
        // For the same reference, the index is set to seed + 73, which is even for an odd seed (1
        // + 73 = 74). So the parity test below returns true.
        rotationIndex = (rotationSeed + 105) % 128;
        if (this == obj) {
            rotationIndex = (rotationSeed + 73) % 128;
            return rotationIndex % 2 == 0;
        }
        // Requires exactly the same runtime class, then compares all twelve fields with
        // EqualsBuilder: the timestamp by value and the other fields by equals, with two nulls
        // counting as equal.
        if (obj != null && getClass() == obj.getClass()) {
            ServerOobPushPayloadShoveAuthentication serverOobPushPayloadShoveAuthentication = (ServerOobPushPayloadShoveAuthentication) obj;
            EqualsBuilder append = new EqualsBuilder()
                    .append(this.requestTimestamp, serverOobPushPayloadShoveAuthentication.requestTimestamp)
                    .append(this.machineUserName, serverOobPushPayloadShoveAuthentication.machineUserName)
                    .append(this.machineId, serverOobPushPayloadShoveAuthentication.machineId)
                    .append(this.machine, serverOobPushPayloadShoveAuthentication.machine)
                    .append(this.namedUser, serverOobPushPayloadShoveAuthentication.namedUser)
                    .append(this.sessionId, serverOobPushPayloadShoveAuthentication.sessionId)
                    .append(this.sessionNonce, serverOobPushPayloadShoveAuthentication.sessionNonce)
                    .append(this.deviceNonce, serverOobPushPayloadShoveAuthentication.deviceNonce)
                    .append(this.serviceNonce, serverOobPushPayloadShoveAuthentication.serviceNonce)
                    .append(this.serviceHmac, serverOobPushPayloadShoveAuthentication.serviceHmac)
                    .append(this.actionId, serverOobPushPayloadShoveAuthentication.actionId)
                    .append(this.links, serverOobPushPayloadShoveAuthentication.links);
            boolean isEquals = append.isEquals();
            // The index is even here, so the builder's result is returned unchanged on the final
            // line.
            rotationIndex = (rotationSeed + 23) % 128;
            if ((rotationIndex % 2 != 0)) {
                int i = 33 / 0;
                return isEquals;
            }
            return isEquals;
        }
        return false;
    }

    @Override
    public int hashCode() {
        // Hashes the same twelve fields that equals compares, starting at 17 and multiplying by 37
        // per field, so equal payloads give equal hashes. A null field adds nothing after the
        // multiply.
        int hashCode = new HashCodeBuilder(17,37)
                .append(this.machineUserName)
                .append(this.machineId)
                .append(this.machine)
                .append(this.namedUser)
                .append(this.sessionId)
                .append(this.requestTimestamp)
                .append(this.sessionNonce)
                .append(this.deviceNonce)
                .append(this.serviceNonce)
                .append(this.serviceHmac)
                .append(this.actionId)
                .append(this.links)
                .toHashCode();
        rotationIndex = (rotationSeed + 57) % 128;
        if (rotationIndex % 2 != 0) {
            ((ServerOobPushPayloadShoveAuthentication) null).superHashCode();
        }
        return hashCode;
    }

    private int superHashCode() {
        return super.hashCode();
    }
}
