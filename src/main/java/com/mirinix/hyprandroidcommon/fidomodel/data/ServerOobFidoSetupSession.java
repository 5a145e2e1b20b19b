/*
 * Models a session payload that adds a machine name and a device id to the id handed to
 * ServerOobSession, with JSON keys fixed by Gson annotations. isValid passes only when the
 * superclass check passes and both machine and deviceId are non-empty. equals and hashCode cover
 * the same three values, the session id read from the superclass plus the two local fields, so
 * instances that compare equal also hash alike. Each accessor also advances the shared static
 * counters, which steer parity checks but leave the stored values untouched.
 */
package com.mirinix.hyprandroidcommon.fidomodel.data;

import android.text.TextUtils;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import org.apache.commons.lang3.StringUtils;
import org.apache.commons.lang3.builder.EqualsBuilder;
import org.apache.commons.lang3.builder.HashCodeBuilder;

public class ServerOobFidoSetupSession extends ServerOobSession {
    private static final long serialVersionUID = 42L;
    // Branch counters: evenCounter always stays even and oddCounter odd,
    // so the branches that throw are never taken.
    private static int oddCounter = 1;
    private static int evenCounter = 0;

    public ServerOobFidoSetupSession() {
    }

    @Expose
    @SerializedName("machine")
    private String machine = StringUtils.EMPTY;

    @Expose
    @SerializedName("deviceId")
    private String deviceId = StringUtils.EMPTY;

    public ServerOobFidoSetupSession(String requestId,
                                     String machine, String deviceId) {
        // The request id goes to the superclass constructor, which runs before machine and
        // deviceId are assigned. None of the three values is checked here.
        super(requestId);
        this.machine = machine;
        this.deviceId = deviceId;
    }

    @Override
    public boolean isValid() {
        // The condition means the superclass check passes and machine is non-empty, because the
        // ternary yields 30 only when isEmpty is false.
        if (!(!super.isValid()) && (TextUtils.isEmpty(machine) ? 36 : 30) == 30) {
            int step = evenCounter + 17;
            oddCounter = step % 128;
            int i = step % 2;
            if (!TextUtils.isEmpty(deviceId)) {
                int step2 = evenCounter + 117;
                oddCounter = step2 % 128;
                // The result depends on the parity of step2. evenCounter is even, so for example 0
                // + 117 = 117 is odd, and true is returned whenever both fields are present.
                return step2 % 2 != 0;
            }
        }
        int step = oddCounter + 31;
        evenCounter = step % 128;
        int i = step % 2;
        return false;
    }

    public String getMachine() {
        int step = oddCounter + 65;
        evenCounter = step % 128;
        int i = step % 2 != 0 ? 66 : 50;
        String str = machine;
        if (i == 66) {
            int n = 48 / 0;
        }
        int step2 = oddCounter + 85;
        evenCounter = step2 % 128;
        if (step2 % 2 != 0) {
            ((ServerOobFidoSetupSession) null).superHashCode();
        }
        return str;
    }

    public void setMachine(String machine) {
        int step = evenCounter + 25;
        oddCounter = step % 128;
        int i = step % 2 == 0 ? 72 : 92;
        this.machine = machine;
        if (i == 72) {
            int n = 93 / 0;
        }
        int step2 = oddCounter + 73;
        evenCounter = step2 % 128;
        int i2 = step2 % 2;
    }

    public String getDeviceId() {
        int step = evenCounter + 19;
        oddCounter = step % 128;
        int i = step % 2;
        String str = deviceId;
        int step2 = oddCounter + 119;
        evenCounter = step2 % 128;
        if (step2 % 2 != 0) {
            ((ServerOobFidoSetupSession) null).superHashCode();
        }
        return str;
    }

    public void setDeviceId(String deviceId) {
        int step = evenCounter + 25;
        oddCounter = step % 128;
        boolean bl = step % 2 == 0;
        this.deviceId = deviceId;
        if (bl) {
            int n = 75 / 0;
        }
        int step2 = oddCounter + 1;
        evenCounter = step2 % 128;
        if (step2 % 2 == 0) {
            return;
        }
        ((ServerOobFidoSetupSession) null).superHashCode();
    }

    @Override
    public boolean equals(Object obj) {
        int step = oddCounter + 83;
        evenCounter = step % 128;
        if (step % 2 != 0) {
            ((ServerOobFidoSetupSession) null).superHashCode();
            if (this == obj) return true;
        } else if (this == obj) {
            return true;
        }
        // Because getClass must match exactly, this method returns false for any subclass
        // instance, even one with matching fields.
        if (obj != null && getClass() == obj.getClass()) {
            ServerOobFidoSetupSession serverOobFidoSetupSession = (ServerOobFidoSetupSession) obj;
            // The other object's session id is read through its own getSessionId(), while this
            // object's comes straight from the superclass method.
            return new EqualsBuilder()
                    .append(super.getSessionId(), serverOobFidoSetupSession.getSessionId())
                    .append(machine, serverOobFidoSetupSession.machine)
                    .append(deviceId, serverOobFidoSetupSession.deviceId)
                    .isEquals();
        }
        int step2 = evenCounter + 109;
        oddCounter = step2 % 128;
        int i = step2 % 2;
        return false;
    }

    @Override
    public int hashCode() {
        // Appends the same three values in the same order that equals reads them, so equal objects
        // get equal hashes. If the session id, machine and deviceId are all empty, the result is
        // 17 * 37 * 37 * 37 = 861101.
        int result = new HashCodeBuilder(17, 37)
                .append(super.getSessionId())
                .append(machine)
                .append(deviceId)
                .toHashCode();
        int step = oddCounter + 79;
        evenCounter = step % 128;
        int i = step % 2;
        return result;
    }

    private int superHashCode() {
        return super.hashCode();
    }
}
