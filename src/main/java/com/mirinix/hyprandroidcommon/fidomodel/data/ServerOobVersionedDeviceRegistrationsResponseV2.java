/*
 * Extends the server response type with one more Gson-mapped field, loginCert, which defaults to
 * an empty string. Equality and hashing first defer to the ServerBaseResponse versions and then
 * fold in loginCert. Two responses therefore match only when both the inherited part and the
 * certificate string agree.
 */
package com.mirinix.hyprandroidcommon.fidomodel.data;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import org.apache.commons.lang3.builder.EqualsBuilder;
import org.apache.commons.lang3.builder.HashCodeBuilder;

public class ServerOobVersionedDeviceRegistrationsResponseV2 extends ServerBaseResponse {

    private static final long serialVersionUID = 42L;
    // Control-flow counters: evenCounter always stays even and oddCounter odd,
    // so the branches that fail on purpose are never taken.
    private static int evenCounter;
    private static int oddCounter = 1;

    @Expose
    @SerializedName("loginCert")
    private String loginCert = "";

    /**
     * @return {@link #loginCert}
     */
    public String getLoginCert() {
        int step = oddCounter + 109;
        evenCounter = step % 128;
        String result = loginCert;
        if (step % 2 != 0) {
            ((ServerOobVersionedDeviceRegistrationsResponseV2) null).superHashCode();
        }
        return result;
    }

    /**
     * @param loginCert {@link #loginCert}
     */
    public void setLoginCert(String loginCert) {
        int step = oddCounter + 89;
        evenCounter = step % 128;
        // Accepts null. EqualsBuilder and HashCodeBuilder both treat a null loginCert as an
        // ordinary value, so equals and hashCode keep working.
        this.loginCert = loginCert;
        int next = oddCounter + 101;
        evenCounter = next % 128;
        if (next % 2 != 0) {
            ((ServerOobVersionedDeviceRegistrationsResponseV2) null).superHashCode();
        }
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o != null) {
            int step = evenCounter + 29;
            oddCounter = step % 128;
            // An exact class match keeps a plain ServerBaseResponse, or any other subclass, from
            // ever equalling this type.
            if (getClass() == o.getClass()) {
                ServerOobVersionedDeviceRegistrationsResponseV2 that = (ServerOobVersionedDeviceRegistrationsResponseV2) o;
                // super.equals(o) is evaluated first and passed in. If it is false, the builder
                // stays false and loginCert can no longer change the outcome.
                return new EqualsBuilder()
                        .appendSuper(super.equals(o))
                        .append(loginCert, that.loginCert)
                        .isEquals();
            }
        }
        int step = evenCounter + 75;
        oddCounter = step % 128;
        return false;
    }

    @Override
    public int hashCode() {
        // The inherited hash enters first, so for a base hash s the total becomes 17 * 37 + s.
        // That total is then multiplied by 37 and the loginCert hash is added, so a change to
        // either part changes the result.
        int result = new HashCodeBuilder(17, 37)
                .appendSuper(super.hashCode())
                .append(loginCert)
                .toHashCode();
        int step = oddCounter + 123;
        evenCounter = step % 128;
        return result;
    }

    private int superHashCode() {
        return super.hashCode();
    }
}
