/*
 * Holds the device-setup data of an out-of-band flow, machine, namedUser and sessionId strings
 * plus a list of links, mapped to JSON through Gson annotations. isValid demands all three strings
 * non-empty and at least one link, while equals and hashCode use the same four fields. Every
 * accessor also updates two static counters shared across instances; their parity picks the branch
 * taken, while the stored fields alone decide the results.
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

public class ServerOobDeviceSetupPayload extends BaseJsonObject {
    private static final long serialVersionUID = 42L;
    // Call counters; evenCounter always stays even and oddCounter odd, so the guarded branches never run.
    private static int oddCounter = 1;
    /**
     * Starts at 0 while oddCounter starts at 1, and both are reduced modulo 128 after every
     * addition, keeping them within 0 to 127.
     */
    private static int evenCounter;
    @Expose
    @SerializedName(value = "machine")
    private String machine;
    @Expose
    @SerializedName(value = "namedUser")
    private String namedUser;
    @Expose
    @SerializedName(value = "sessionId")
    private String sessionId;
    @Expose
    @SerializedName(value = "links")
    private List<Link> links;

    /**
     * Empty strings and an empty list, so a default instance fails isValid at its very first
     * check.
     */
    public ServerOobDeviceSetupPayload() {
        this.machine = "";
        this.namedUser = "";
        this.sessionId = "";
        this.links = new ArrayList<Link>();
    }

    /**
     * Keeps the caller's list reference without copying; nulls are allowed here and make isValid
     * return false.
     */
    public ServerOobDeviceSetupPayload(String machine, String namedUser, String sessionId, List<Link> list) {
        this.machine = machine;
        this.namedUser = namedUser;
        this.sessionId = sessionId;
        this.links = list;
    }

    /**
     * Tests machine, then namedUser, then sessionId, then links, and returns false at the first
     * failure; machine "m", namedUser "u" and sessionId "s" with an empty list still yield false.
     */
    public boolean isValid() {
        if (!TextUtils.isEmpty(this.machine)) {
            int step = evenCounter + 41;
            oddCounter = step % 128;
            int parity = step % 2;
            if (!TextUtils.isEmpty(this.namedUser)) {
                int nextStep = evenCounter + 111;
                oddCounter = nextStep % 128;
                // evenCounter + 111 is odd, so control goes to the else-if that tests sessionId.
                if (nextStep % 2 == 0) {
                    boolean empty = TextUtils.isEmpty(this.sessionId);
                    try {
                        Object[] objectArray = null;
                        int length = objectArray.length;
                    }
                    catch (Throwable throwable) {
                        throw throwable;
                    }
                    if (empty) return false;
                } else if (TextUtils.isEmpty(this.sessionId)) {
                    return false;
                }
                // Null is checked before size() so a missing list yields false, not an exception.
                if (this.links != null && this.links.size() > 0) {
                    int validStep = evenCounter + 5;
                    oddCounter = validStep % 128;
                    int validParity = validStep % 2;
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Returns the stored string as is; the first call traces 1 + 89 = 90 into evenCounter, then 90
     * + 71 = 161, reduced modulo 128 to 33, into oddCounter.
     */
    public String getMachine() {
        int step = oddCounter + 89;
        evenCounter = step % 128;
        int parity = step % 2;
        String string = this.machine;
        int nextStep = evenCounter + 71;
        oddCounter = nextStep % 128;
        if (nextStep % 2 != 0) return string;
        try {
            Object[] objectArray = null;
            int length = objectArray.length;
            return string;
        }
        catch (Throwable throwable) {
            throw throwable;
        }
    }

    /**
     * Stores without validation; evenCounter + 35 and evenCounter + 17 are both odd, so the method
     * returns right after the second counter update.
     */
    public void setMachine(String string) {
        int step = evenCounter + 35;
        oddCounter = step % 128;
        boolean trap = step % 2 == 0;
        this.machine = string;
        if (trap) {
            try {
                int division = 90 / 0;
            }
            catch (Throwable throwable) {
                throw throwable;
            }
        }
        int nextStep = evenCounter + 17;
        oddCounter = nextStep % 128;
        if (nextStep % 2 != 0) {
            return;
        }
        try {
            ((ServerOobDeviceSetupPayload) null).superHashCode();
            return;
        }
        catch (Throwable throwable) {
            throw throwable;
        }
    }

    /**
     * evenCounter + 13 is odd, so the first branch returns the stored name.
     */
    public String getNamedUser() {
        String string;
        int step = evenCounter + 13;
        oddCounter = step % 128;
        if (step % 2 != 0) {
            string = this.namedUser;
        } else {
            string = this.namedUser;
            try {
                ((ServerOobDeviceSetupPayload) null).superHashCode();
            }
            catch (Throwable throwable) {
                throw throwable;
            }
        }
        return string;
    }

    public void setNamedUser(String string) {
        int step = evenCounter + 63;
        oddCounter = step % 128;
        int parity = step % 2;
        this.namedUser = string;
        int nextStep = oddCounter + 13;
        evenCounter = nextStep % 128;
        int nextParity = nextStep % 2;
    }

    /**
     * oddCounter + 57 is even, so the else branch supplies the stored id.
     */
    public String getSessionId() {
        String string;
        int step = oddCounter + 57;
        evenCounter = step % 128;
        if (step % 2 != 0) {
            string = this.sessionId;
            try {
                int trap = 77 / 0;
            }
            catch (Throwable throwable) {
                throw throwable;
            }
        } else {
            string = this.sessionId;
        }
        return string;
    }

    public void setSessionId(String string) {
        int step = evenCounter + 35;
        oddCounter = step % 128;
        boolean trap = step % 2 == 0;
        this.sessionId = string;
        if (trap) {
            try {
                int division = 0 / 0;
            }
            catch (Throwable throwable) {
                throw throwable;
            }
        }
        int nextStep = evenCounter + 55;
        oddCounter = nextStep % 128;
        if (nextStep % 2 != 0) return;
        try {
            int division = 27 / 0;
            return;
        }
        catch (Throwable throwable) {
            throw throwable;
        }
    }

    /**
     * Returns the live list, so edits made through it change isValid, equals and hashCode.
     */
    public List<Link> getLinks() {
        int step = evenCounter + 91;
        oddCounter = step % 128;
        int parity = step % 2;
        List<Link> list = this.links;
        int nextStep = evenCounter + 119;
        oddCounter = nextStep % 128;
        int nextParity = nextStep % 2;
        return list;
    }

    /**
     * Replaces the list reference without copying; passing null or an empty list makes isValid
     * fail.
     */
    public void setLinks(List<Link> list) {
        int step = evenCounter + 61;
        oddCounter = step % 128;
        boolean trap = step % 2 == 0;
        this.links = list;
        if (trap) {
            try {
                Object[] objectArray = null;
                int length = objectArray.length;
            }
            catch (Throwable throwable) {
                throw throwable;
            }
        }
        int nextStep = evenCounter + 11;
        oddCounter = nextStep % 128;
        int nextParity = nextStep % 2;
    }

    /**
     * Same object gives true; otherwise the other must be non-null and of exactly this runtime
     * class, so subclass instances compare unequal.
     */
    @Override
    public boolean equals(Object object) {
        if (this != object) {
            if (object != null && this.getClass() == object.getClass()) {
                ServerOobDeviceSetupPayload serverOobDeviceSetupPayload = (ServerOobDeviceSetupPayload) object;
                // EqualsBuilder treats two nulls as equal and otherwise uses each value's equals,
                // so the lists must match element by element in order.
                boolean equals = new EqualsBuilder().append(this.machine, serverOobDeviceSetupPayload.machine)
                        .append(this.namedUser, serverOobDeviceSetupPayload.namedUser)
                        .append(this.sessionId, serverOobDeviceSetupPayload.sessionId)
                        .append(this.links, serverOobDeviceSetupPayload.links).isEquals();
                int step = evenCounter + 107;
                oddCounter = step % 128;
                int parity = step % 2;
                return equals;
            }
            return false;
        }
        // Identity shortcut: an object equals itself without any field comparison.
        int step = evenCounter + 105;
        oddCounter = step % 128;
        int parity = step % 2;
        return true;
    }

    /**
     * Seed 17 and multiplier 37 over the same four fields equals compares, so equal payloads
     * produce the same hash.
     */
    @Override
    public int hashCode() {
        int toHashCode = new HashCodeBuilder(17, 37).append(this.machine).append(this.namedUser)
                .append(this.sessionId).append(this.links).toHashCode();
        int step = oddCounter + 117;
        evenCounter = step % 128;
        if (step % 2 == 0) return toHashCode;
        try {
            Object[] objectArray = null;
            int length = objectArray.length;
            return toHashCode;
        }
        catch (Throwable throwable) {
            throw throwable;
        }
    }

    /**
     * Returns the inherited hash rather than the field-based one.
     */
    private int superHashCode() {
        return super.hashCode();
    }
}
