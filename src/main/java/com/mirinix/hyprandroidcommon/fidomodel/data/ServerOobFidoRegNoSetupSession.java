/*
 * Models a session payload that carries only a device identifier, mapped to JSON through Gson
 * annotations and layered on the validation in ServerOobSessionBase. isValid first defers to the
 * superclass and then requires a non-empty deviceId. equals and hashCode both use deviceId alone,
 * so two instances with the same id compare equal whatever state the superclass holds. The static
 * counters are shared by every instance and updated on most calls, but they only steer parity
 * checks and never change a returned value.
 */
package com.mirinix.hyprandroidcommon.fidomodel.data;

import android.text.TextUtils;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import org.apache.commons.lang3.StringUtils;
import org.apache.commons.lang3.builder.EqualsBuilder;
import org.apache.commons.lang3.builder.HashCodeBuilder;

public class ServerOobFidoRegNoSetupSession extends ServerOobSessionBase {
    private static final long serialVersionUID = 42L;
  // Branch counters: evenCounter always stays even and oddCounter odd,
  // so the branches that throw are never taken.
  private static int evenCounter = 0;
  private static int oddCounter = 1;

  public ServerOobFidoRegNoSetupSession() {
    }

    @Expose
    @SerializedName("deviceId")
    private String deviceId = StringUtils.EMPTY;

    public ServerOobFidoRegNoSetupSession(String deviceId) {
        // Stored as given with no check, so a null or empty id is accepted here and only caught
        // later by isValid.
        this.deviceId = deviceId;
    }

    @Override
    public boolean isValid() {
        int step = oddCounter + 55;
        evenCounter = step % 128;
        if (!(step % 2 != 0)) {
            // The superclass check runs first, so a session that fails the base rules is rejected
            // even when deviceId is set.
            if (!super.isValid()) {
                return false;
            }
        } else {
            boolean valid = super.isValid();
            int length = ((Object[]) null).length;
            if (!valid) {
                return false;
            }
        }
        // TextUtils.isEmpty treats null and "" alike, so either one makes the session invalid.
        if (!TextUtils.isEmpty(deviceId)) {
            int step2 = evenCounter + 101;
            oddCounter = step2 % 128;
            int i = step2 % 2;
            int step3 = oddCounter + 97;
            evenCounter = step3 % 128;
            int i2 = step3 % 2;
            return true;
        }
        return false;
    }

    public String getDeviceId() {
        int step = evenCounter + 109;
        oddCounter = step % 128;
        String str = deviceId;
        if (step % 2 == 0) {
            ((ServerOobFidoRegNoSetupSession) null).superHashCode();
        }
        int step2 = evenCounter + 117;
        oddCounter = step2 % 128;
        if (step2 % 2 == 0) {
            int n = 80 / 0;
            return str;
        }
        return str;
    }

    public void setDeviceId(String deviceId) {
        int step = evenCounter + 121;
        oddCounter = step % 128;
        int i = step % 2;
        this.deviceId = deviceId;
        int step2 = evenCounter + 75;
        oddCounter = step2 % 128;
        int i2 = step2 % 2;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (obj != null) {
            int step = evenCounter + 1;
            oddCounter = step % 128;
            if (step % 2 == 0) {
                Class<?> thisClass = getClass();
                Class<?> otherClass = obj.getClass();
                int length = ((Object[]) null).length;
                if (thisClass != otherClass) {
                    int step2 = evenCounter + 1;
                    oddCounter = step2 % 128;
                    int n = step2 % 2;
                    return false;
                }
            } else if (getClass() != obj.getClass()) {
                int step2 = evenCounter + 1;
                oddCounter = step2 % 128;
                int n = step2 % 2;
                return false;
            }
            ServerOobFidoRegNoSetupSession serverOobFidoRegNoSetupSession = (ServerOobFidoRegNoSetupSession) obj;
            // Only deviceId is compared, which matches hashCode; EqualsBuilder treats two null ids
            // as equal.
            return new EqualsBuilder()
                    .append(deviceId, serverOobFidoRegNoSetupSession.deviceId)
                    .isEquals();
        }
        int step = evenCounter + 1;
        oddCounter = step % 128;
        int n = step % 2;
        return false;
    }

    @Override
  public int hashCode() {
    // With seed 17 and multiplier 37, a null or empty deviceId adds 0, so every such instance
    // hashes to 17 * 37 = 629.
    int result = new HashCodeBuilder(17, 37)
        .append(deviceId)
        .toHashCode();
    int step = oddCounter + 85;
    evenCounter = step % 128;
    switch (step % 2 == 0 ? 'I' : '.') {
      default:
        return result;
    }
  }

    private int superHashCode() {
        return super.hashCode();
    }
}
