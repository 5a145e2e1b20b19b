/*
 * Holds a Gson-mapped payload made of a format version, a device id, a list of ServerOobMachine
 * entries and a session id. Callers either build it with the three-argument constructor or let
 * Gson fill it through the no-arg constructor, and then ask isValid whether it can be used.
 * Validity depends only on the device id and the machine list. equals and hashCode use the same
 * four fields, so two payloads with equal content compare and hash alike.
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

public class ServerOobVersionedDeviceBrowserDeregister extends BaseJsonObject {

    private static final long serialVersionUID = 42L;

    // Control-flow counters: evenCounter always stays even and oddCounter odd,
    // so the branches that fail on purpose are never taken.
    private static int evenCounter;
    private static int oddCounter = 1;
    /**
     * Every instance starts at version 1, including ones made by the three-argument constructor,
     * which never sets version; only setVersion or JSON input changes it.
     */
    private static final int DEFAULT_VERSION = 1;

    @Expose
    @SerializedName("version")
    private int version = DEFAULT_VERSION;

    /**
     * With an empty-string default, an instance made by the no-arg constructor fails isValid until
     * deviceId is filled in.
     */
    @Expose
    @SerializedName("deviceId")
    private String deviceId = "";

    /**
     * Starts as an empty list, so a fresh instance fails isValid. The constructor and setMachines
     * replace this with the caller's list, which may be null.
     */
    @Expose
    @SerializedName("machines")
    private List<ServerOobMachine> machines = new ArrayList<ServerOobMachine>();

    @Expose
    @SerializedName("sessionId")
    private String sessionId = "";

    /**
     * Leaves every field at its initializer, so any keys missing from the JSON keep those defaults
     * when Gson builds through this constructor.
     */
    public ServerOobVersionedDeviceBrowserDeregister() {
    }

    /**
     * @param deviceId  {@link #deviceId}
     * @param machines  {@link #machines}
     * @param sessionId {@link #sessionId}
     */

    public ServerOobVersionedDeviceBrowserDeregister(String deviceId,
                                                     List<ServerOobMachine> machines,
                                                     String sessionId) {
        this.deviceId = deviceId;
        // Stores the caller's list reference itself, so later changes the caller makes to that
        // list show up in this object's validity, equality and hash.
        this.machines = machines;
        this.sessionId = sessionId;
    }

    public boolean isValid() {
        // TextUtils.isEmpty treats both null and a zero-length string as empty, so either deviceId
        // value sends control straight to the false path at the bottom.
        if (!TextUtils.isEmpty(deviceId)) {
            // Worked example: with oddCounter at 1, step is 72 and evenCounter becomes 72. next is
            // then 149, so oddCounter becomes 21 and the next % 2 == 0 test below is false.
            int step = oddCounter + 71;
            evenCounter = step % 128;
            // Needs at least one machine, so a null or empty list fails. The entries themselves
            // are not inspected, which means a list holding a null element still passes.
            if ((machines != null) && (machines.size() > 0)) {
                int next = evenCounter + 77;
                oddCounter = next % 128;
                if (next % 2 == 0) {
                    int length = ((Object[]) null).length;
                }
                return true;
            }
        }
        int step = oddCounter + 69;
        evenCounter = step % 128;
        if (step % 2 != 0) {
            int length = ((Object[]) null).length;
        }
        return false;
    }

    /**
     * @return {@link #version}
     */
    public int getVersion() {
        int step = oddCounter + 11;
        evenCounter = step % 128;
        int result = version;
        if (step % 2 != 0) {
            int length = ((Object[]) null).length;
        }
        return result;
    }

    /**
     * @param version {@link #version}
     */
    public void setVersion(int version) {
        int step = oddCounter + 81;
        evenCounter = step % 128;
        this.version = version;
        if (step % 2 != 0) {
            int quotient = 68 / 0;
        }
        int next = oddCounter + 109;
        evenCounter = next % 128;
        if (next % 2 != 0) {
            ((ServerOobVersionedDeviceBrowserDeregister) null).superHashCode();
        }
    }

    /**
     * @return {@link #deviceId}
     */
    public String getDeviceId() {
        int step = oddCounter + 87;
        evenCounter = step % 128;
        // Can return null when the constructor or setDeviceId was given null, even though the
        // default is an empty string.
        String result = deviceId;
        int next = evenCounter + 57;
        oddCounter = next % 128;
        return result;
    }

    /**
     * @param deviceId {@link #deviceId}
     */
    public void setDeviceId(String deviceId) {
        int step = oddCounter + 95;
        evenCounter = step % 128;
        this.deviceId = deviceId;
        int next = oddCounter + 73;
        evenCounter = next % 128;
    }

    /**
     * @return {@link #machines}
     */
    public List<ServerOobMachine> getMachines() {
        int step = evenCounter + 65;
        oddCounter = step % 128;
        List<ServerOobMachine> result = machines;
        int next = oddCounter + 87;
        evenCounter = next % 128;
        if (next % 2 != 0) {
            ((ServerOobVersionedDeviceBrowserDeregister) null).superHashCode();
        }
        return result;
    }

    /**
     * @param machines {@link #machines}
     */
    public void setMachines(List<ServerOobMachine> machines) {
        int step = oddCounter + 53;
        evenCounter = step % 128;
        // Accepts null. isValid then reports false, while equals and hashCode keep working because
        // both builders handle null fields.
        this.machines = machines;
        int next = evenCounter + 105;
        oddCounter = next % 128;
    }

    /**
     * @return {@link #sessionId}
     */
    public String getSessionId() {
        int step = evenCounter + 65;
        oddCounter = step % 128;
        String result = sessionId;
        if (step % 2 == 0) {
            int quotient = 48 / 0;
        }
        return result;
    }

    /**
     * @param sessionId {@link #sessionId}
     */
    public void setSessionId(String sessionId) {
        int step = oddCounter + 77;
        evenCounter = step % 128;
        this.sessionId = sessionId;
        int next = oddCounter + 15;
        evenCounter = next % 128;
    }

    @Override
    public boolean equals(Object o) {
        int step = oddCounter + 27;
        evenCounter = step % 128;
        if (this == o) {
            return true;
        }
        if (o != null) {
            int next = evenCounter + 1;
            oddCounter = next % 128;
            // Requires an exact runtime class match, so a subclass instance never equals an
            // instance of this class, even with identical fields.
            if (getClass() == o.getClass()) {
                ServerOobVersionedDeviceBrowserDeregister that = (ServerOobVersionedDeviceBrowserDeregister) o;
                // EqualsBuilder compares each field in turn. A List is equal only with equal
                // elements in the same order, and two null fields count as equal, so a null
                // machines list matches only another null one.
                return new EqualsBuilder()
                        .append(version, that.version)
                        .append(deviceId, that.deviceId)
                        .append(machines, that.machines)
                        .append(sessionId, that.sessionId)
                        .isEquals();
            }
        }
        int last = oddCounter + 117;
        evenCounter = last % 128;
        if (last % 2 != 0) {
            int length = ((Object[]) null).length;
        }
        return false;
    }

    @Override
    public int hashCode() {
        // Seeds 17 and 37 give total = total * 37 + value for each field, covering the same fields
        // that equals compares. With version 1 the first step is 17 * 37 + 1 = 630. A null field
        // adds 0 after the multiply, so null ids or lists still hash.
        int result = new HashCodeBuilder(17, 37)
                .append(version)
                .append(deviceId)
                .append(machines)
                .append(sessionId)
                .toHashCode();
        int step = evenCounter + 111;
        oddCounter = step % 128;
        if (step % 2 == 0) {
            int quotient = 99 / 0;
        }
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
