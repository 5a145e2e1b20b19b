/*
 * Holds a version-2 Gson-mapped payload that pairs a ServerOobSession with a ServerOobDevice; both
 * default to fresh instances and the version defaults to 2. isValid requires both parts to be
 * present and to pass their own isValid checks, with the session checked first. equals and
 * hashCode cover version, session and device, and rely on the nested types' own equals and
 * hashCode.
 */
package com.mirinix.hyprandroidcommon.fidomodel.data;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.mirinix.hyprandroidcommon.fidomodel.BaseJsonObject;

import org.apache.commons.lang3.builder.EqualsBuilder;
import org.apache.commons.lang3.builder.HashCodeBuilder;

public class ServerOobVersionedDeviceRegistrationsV2 extends BaseJsonObject {

    private static final long serialVersionUID = 42L;

    // Control-flow counters: oddCounter always stays odd and evenCounter even,
    // so the branches that fail on purpose are never taken.
    private static int oddCounter = 1;
    /**
     * The two-argument constructor never sets version, so it stays 2 unless setVersion or JSON
     * input changes it.
     */
    private static final int DEFAULT_VERSION = 2;
    private static int evenCounter;

    @Expose
    @SerializedName("version")
    private int version = DEFAULT_VERSION;

    /**
     * Because of these non-null defaults, a no-arg instance is only as valid as an empty
     * ServerOobSession and ServerOobDevice report themselves to be.
     */
    @Expose
    @SerializedName("session")
    private ServerOobSession session = new ServerOobSession();

    @Expose
    @SerializedName("device")
    private ServerOobDevice device = new ServerOobDevice();

    /**
     * Keeps all initializers, so keys missing from the JSON keep the default version and the fresh
     * session and device objects when Gson builds through this constructor.
     */
    public ServerOobVersionedDeviceRegistrationsV2() {
    }

    /**
     * @param session {@link #session}
     * @param device  {@link #device}
     */
    public ServerOobVersionedDeviceRegistrationsV2(ServerOobSession session, ServerOobDevice device) {
        // Either argument may be null; the references are stored as given, and isValid then
        // returns false.
        this.session = session;
        this.device = device;
    }

    public boolean isValid() {
        int step = oddCounter + 55;
        evenCounter = step % 128;
        // A null session goes straight to the final return false, and device is never examined.
        if (session != null) {
            int next = oddCounter + 81;
            evenCounter = next % 128;
            // With oddCounter odd, next = oddCounter + 81 is even, so the working check is the
            // else-if below, which returns false when session.isValid() fails. For example,
            // oddCounter 1 gives next 82, and evenCounter becomes 82.
            if (next % 2 != 0) {
                boolean sessionValid = session.isValid();
                ((ServerOobVersionedDeviceRegistrationsV2) null).superHashCode();
                if (!sessionValid) return false;
            } else if (!session.isValid()) {
                return false;
            }
            // Reached only with a valid session. A null device falls through to return false;
            // otherwise device.isValid() decides, again through the else-if branch.
            if (device != null) {
                int last = oddCounter + 97;
                evenCounter = last % 128;
                if (last % 2 != 0) {
                    boolean deviceValid = device.isValid();
                    ((ServerOobVersionedDeviceRegistrationsV2) null).superHashCode();
                    if (!deviceValid) return false;
                } else if (!device.isValid()) {
                    return false;
                }
                // Returns true only after both nested checks have passed.
                return true;
            }
        }
        return false;
    }

    /**
     * @return {@link #session}
     */
    public ServerOobSession getSession() {
        int step = evenCounter + 71;
        oddCounter = step % 128;
        ServerOobSession result = session;
        int next = oddCounter + 53;
        evenCounter = next % 128;
        if (next % 2 != 0) {
            ((ServerOobVersionedDeviceRegistrationsV2) null).superHashCode();
        }
        return result;
    }

    /**
     * @param session {@link #session}
     */
    public void setSession(ServerOobSession session) {
        int step = oddCounter + 71;
        evenCounter = step % 128;
        this.session = session;
        int next = oddCounter + 29;
        evenCounter = next % 128;
    }

    /**
     * @return {@link #device}
     */
    public ServerOobDevice getDevice() {
        int step = evenCounter + 75;
        oddCounter = step % 128;
        ServerOobDevice result = device;
        if (step % 2 == 0) {
            int quotient = 16 / 0;
        }
        return result;
    }

    /**
     * @param device {@link #device}
     */
    public void setDevice(ServerOobDevice device) {
        int step = oddCounter + 53;
        evenCounter = step % 128;
        // Accepts null, which makes isValid return false from then on; equals and hashCode still
        // handle the null.
        this.device = device;
        if (step % 2 != 0) {
            ((ServerOobVersionedDeviceRegistrationsV2) null).superHashCode();
        }
    }

    /**
     * @return {@link #version}
     */
    public int getVersion() {
        int step = oddCounter + 35;
        evenCounter = step % 128;
        int result = version;
        int next = evenCounter + 7;
        oddCounter = next % 128;
        return result;
    }

    /**
     * @param version {@link #version}
     */
    public void setVersion(int version) {
        int step = evenCounter + 15;
        oddCounter = step % 128;
        this.version = version;
        if (step % 2 == 0) {
            int quotient = 83 / 0;
        }
    }

    @Override
    public boolean equals(Object o) {
        int step = evenCounter + 101;
        oddCounter = step % 128;
        // Same reference: next is evenCounter + 123, an even number plus an odd one, so same is
        // always true here. Starting from evenCounter 0, next is 123 and oddCounter becomes 123.
        if (this == o) {
            int next = evenCounter + 123;
            oddCounter = next % 128;
            boolean same = next % 2 != 0;
            int last = oddCounter + 41;
            evenCounter = last % 128;
            if (last % 2 != 0) {
                int length = ((Object[]) null).length;
            }
            return same;
        }
        if (o != null) {
            int next = oddCounter + 79;
            evenCounter = next % 128;
            if (next % 2 != 0) {
                boolean differentClass = getClass() != o.getClass();
                ((ServerOobVersionedDeviceRegistrationsV2) null).superHashCode();
                if (differentClass) return false;
            } else if (getClass() != o.getClass()) {
                return false;
            }
            // Reached only when both objects share the exact runtime class. The nested session and
            // device are compared with their own equals, and two nulls count as equal.
            ServerOobVersionedDeviceRegistrationsV2 that = (ServerOobVersionedDeviceRegistrationsV2) o;
            return new EqualsBuilder()
                    .append(version, that.version)
                    .append(session, that.session)
                    .append(device, that.device)
                    .isEquals();
        }
        return false;
    }

    @Override
    public int hashCode() {
        // Hashes session, then device, then version, which is a different order from equals.
        // Because the same three fields are used, equal objects still get equal hashes, but
        // reordering these calls would change every hash value.
        int result = new HashCodeBuilder(17, 37)
                .append(session)
                .append(device)
                .append(version)
                .toHashCode();
        int step = evenCounter + 1;
        oddCounter = step % 128;
        return result;
    }

    /**
     * Returns the hashCode inherited from BaseJsonObject rather than this class's field-based
     * override.
     */
    private int superHashCode() {
        return super.hashCode();
    }
}
