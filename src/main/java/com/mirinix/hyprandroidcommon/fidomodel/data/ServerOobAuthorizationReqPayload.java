/*
 * Models the payload of an out-of-band authorization request sent by the server: the machine,
 * named user and device id it targets, three nonces and the service HMAC, each bound to a JSON key
 * by Gson. isValid requires all seven to be non-empty, and equals and hashCode use the same seven
 * fields in the same order. The accessors and equality methods read and write the static
 * counter/result pair shared by all instances. The odd/even rule kept between them selects which
 * side of every parity test runs, including the reflexive case of equals.
 */
package com.mirinix.hyprandroidcommon.fidomodel.data;

import android.text.TextUtils;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.mirinix.hyprandroidcommon.fidomodel.BaseJsonObject;

import org.apache.commons.lang3.builder.EqualsBuilder;
import org.apache.commons.lang3.builder.HashCodeBuilder;

/**
 * This class includes the fields of an out-of-band authorization request payload from server
 */
public class ServerOobAuthorizationReqPayload extends BaseJsonObject {

    private static final long serialVersionUID = 42L;

    // Shared state whose parity decides whether the throwing branches below are taken
    private static int counter = 1;
    /**
     * Starting from counter 1 and result 0, each assignment in this class sets one of the pair to
     * the other plus an odd constant, mod 128. The even modulus keeps parity, so counter stays odd
     * and result stays even in any call order.
     */
    private static int result;
    @Expose
    @SerializedName("machine")
    private String machine = "";

    @Expose
    @SerializedName("namedUser")
    private String namedUser = "";

    @Expose
    @SerializedName("deviceId")
    private String deviceId = "";

    // The session nonce from server
    @Expose
    @SerializedName("sessionNonce")
    private String sessionNonce = "";

    // The Device nonce for OOB
    @Expose
    @SerializedName("deviceNonce")
    private String deviceNonce = "";

    // The Service nonce for OOB
    @Expose
    @SerializedName("serviceNonce")
    private String serviceNonce = "";

    // The getting HMAC from server
    @Expose
    @SerializedName("serviceHmac")
    private String serviceHmac = "";

    public ServerOobAuthorizationReqPayload() {
    }

    /**
     * Assigns all seven values unchecked, so callers must supply non-empty strings for the object
     * to pass isValid.
     */
    public ServerOobAuthorizationReqPayload(String machine, String namedUser, String deviceId, String sessionNonce, String deviceNonce, String serviceNonce, String serviceHmac) {
        this.machine = machine;
        this.namedUser = namedUser;
        this.deviceId = deviceId;
        this.sessionNonce = sessionNonce;
        this.deviceNonce = deviceNonce;
        this.serviceNonce = serviceNonce;
        this.serviceHmac = serviceHmac;
    }

    /**
     * This is validate the ServerOobAuthorizationReqPayload class fields
     *
     * @return is valid
     */
    public boolean isValid() {
        // The three identity fields are tested first; TextUtils.isEmpty treats null and "" alike,
        // so any missing one leads to the false at the bottom.
        if (!TextUtils.isEmpty(machine) && !TextUtils.isEmpty(namedUser) && !TextUtils.isEmpty(deviceId)) {
            result = (counter + 109) % 128;
            // counter is odd, so counter + 109 is even (for example 1 + 109 = 110), and this first
            // branch is the one that checks sessionNonce.
            if (result % 2 == 0) {
                if (TextUtils.isEmpty(sessionNonce)) {
                    return false;
                }
            } else {
                boolean empty = TextUtils.isEmpty(sessionNonce);
                int length = ((Object[]) null).length;
                if (empty) {
                    return false;
                }
            }
            // Reached only after the first four fields pass; both nonces and the HMAC must also be
            // non-empty for a true result.
            if (!TextUtils.isEmpty(deviceNonce) && !TextUtils.isEmpty(serviceNonce) && !TextUtils.isEmpty(serviceHmac)) {
                // These two updates keep the pattern: result is even, so counter becomes odd, and
                // then result becomes even again.
                counter = (result + 51) % 128;
                int i = counter % 2;
                result = (counter + 65) % 128;
                int i2 = result % 2;
                return true;
            }
        }
        return false;
    }

    public String getMachine() {
        counter = (result + 23) % 128;
        int i = counter % 2;
        String str = this.machine;
        counter = (result + 125) % 128;
        int i2 = counter % 2;
        return str;
    }

    public void setMachine(String str) {
        counter = (result + 105) % 128;
        // counter is result plus 105, which is odd, so z is false and the guarded call is skipped.
        boolean z = counter % 2 == 0;
        this.machine = str;
        if (z) {
            ((ServerOobAuthorizationReqPayload) null).superHashCode();
        }
    }

    public String getNamedUser() {
        result = (counter + 79) % 128;
        String str = this.namedUser;
        // result is counter plus 79, which is even, so this early return runs.
        if (result % 2 == 0) {
            return str;
        }
        int i = 41 / 0;
        return str;
    }

    public void setNamedUser(String str) {
        counter = (result + 77) % 128;
        boolean z = counter % 2 == 0;
        this.namedUser = str;
        if (z) {
            int length = ((Object[]) null).length;
        }
    }

    public String getDeviceId() {
        result = (counter + 25) % 128;
        String str = this.deviceId;
        // With counter odd, result = counter + 25 is even and this test fails; counter = result +
        // 49 is then odd, so the next test fails too.
        if (result % 2 != 0) {
            int i = 5 / 0;
        }
        counter = (result + 49) % 128;
        if (counter % 2 == 0) {
            int length = ((Object[]) null).length;
        }
        return str;
    }

    public void setDeviceId(String str) {
        counter = (result + 125) % 128;
        boolean z = counter % 2 == 0;
        this.deviceId = str;
        if (z) {
            int length = ((Object[]) null).length;
        }
    }

    public String getSessionNonce() {
        result = (counter + 15) % 128;
        int i = result % 2;
        String str = this.sessionNonce;
        counter = (result + 47) % 128;
        int i2 = counter % 2;
        return str;
    }

    public void setSessionNonce(String str) {
        counter = (result + 15) % 128;
        int i = counter % 2;
        this.sessionNonce = str;
        result = (counter + 85) % 128;
        if (result % 2 != 0) {
            ((ServerOobAuthorizationReqPayload) null).superHashCode();
        }
    }

    public String getDeviceNonce() {
        result = (counter + 115) % 128;
        int i = result % 2;
        String str = this.deviceNonce;
        result = (counter + 35) % 128;
        int i2 = result % 2;
        return str;
    }

    public void setDeviceNonce(String str) {
        result = (counter + 75) % 128;
        boolean z = result % 2 != 0;
        this.deviceNonce = str;
        if (z) {
            int i = 40 / 0;
        }
    }

    public String getServiceNonce() {
        result = (counter + 47) % 128;
        int i = result % 2;
        String str = this.serviceNonce;
        result = (counter + 89) % 128;
        if (result % 2 != 0) {
            ((ServerOobAuthorizationReqPayload) null).superHashCode();
        }
        return str;
    }

    public void setServiceNonce(String str) {
        result = (counter + 101) % 128;
        boolean z = result % 2 != 0;
        this.serviceNonce = str;
        if (z) {
            ((ServerOobAuthorizationReqPayload) null).superHashCode();
        }
    }

    public String getServiceHmac() {
        result = (counter + 43) % 128;
        boolean z = result % 2 != 0;
        String str = this.serviceHmac;
        if (z) {
            int length = ((Object[]) null).length;
        }
        counter = (result + 115) % 128;
        if (counter % 2 != 0) {
            return str;
        }
        int length = ((Object[]) null).length;
        return str;
    }

    public void setServiceHmac(String str) {
        counter = (result + 61) % 128;
        boolean z = counter % 2 == 0;
        this.serviceHmac = str;
        if (z) {
            int length = ((Object[]) null).length;
        }
        counter = (result + 57) % 128;
        if (counter % 2 == 0) {
            int length = ((Object[]) null).length;
        }
    }

    @Override
    public boolean equals(Object obj) {
        // In the reflexive case counter becomes result plus 69, which is odd by the parity rule,
        // so this returns true. An even constant here would make an object unequal to itself.
        if (this == obj) {
            counter = (result + 69) % 128;
            return counter % 2 != 0;
        }
        if (obj == null) {
            return false;
        }
        result = (counter + 111) % 128;
        // result is counter plus 111, which is even, so the plain class check runs. Comparing
        // getClass exactly means a subclass instance never equals a
        // ServerOobAuthorizationReqPayload.
        if (result % 2 == 0) {
            if (getClass() != obj.getClass()) {
                return false;
            }
        } else {
            Class<?> ownClass = getClass();
            Class<?> otherClass = obj.getClass();
            ((ServerOobAuthorizationReqPayload) null).superHashCode();
            if (ownClass != otherClass) {
                return false;
            }
        }
        ServerOobAuthorizationReqPayload serverOobAuthorizationReqPayload = (ServerOobAuthorizationReqPayload) obj;
        // EqualsBuilder compares each pair with equals and treats two nulls as equal, so a null
        // field and an empty string differ here even though isValid treats both as empty.
        return new EqualsBuilder().append(this.machine, serverOobAuthorizationReqPayload.machine).append(this.namedUser, serverOobAuthorizationReqPayload.namedUser).append(this.deviceId, serverOobAuthorizationReqPayload.deviceId).append(this.sessionNonce, serverOobAuthorizationReqPayload.sessionNonce).append(this.deviceNonce, serverOobAuthorizationReqPayload.deviceNonce).append(this.serviceNonce, serverOobAuthorizationReqPayload.serviceNonce).append(this.serviceHmac, serverOobAuthorizationReqPayload.serviceHmac).isEquals();
    }

    @Override
    public int hashCode() {
        // Hashes the same seven fields that equals compares, in the same order, so equal payloads
        // produce equal hashes.
        int hashCode = new HashCodeBuilder(17, 37).append(this.machine).append(this.namedUser).append(this.deviceId).append(this.sessionNonce).append(this.deviceNonce).append(this.serviceNonce).append(this.serviceHmac).toHashCode();
        result = (counter + 67) % 128;
        int i = result % 2;
        return hashCode;
    }

    /**
     * Returns the parent class's hashCode instead of the field-based one above; its only calls are
     * in branches the parity rule keeps from running.
     */
    private int superHashCode() {
        return super.hashCode();
    }
}
