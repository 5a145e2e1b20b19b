/*
 * Holds a versioned message made of a version number, 1 by default, and a session id, both exposed
 * to Gson. isValid accepts the message only when the session id is non-empty. equals and hashCode
 * cover both fields. Each method also advances two static counters shared by all instances, and
 * the additions keep flowStep odd and flowState even. The branches that would throw require the
 * opposite parities, so they are not taken.
 */
package com.mirinix.hyprandroidcommon.fidomodel.data;

import android.text.TextUtils;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.mirinix.hyprandroidcommon.fidomodel.BaseJsonObject;

import org.apache.commons.lang3.builder.EqualsBuilder;
import org.apache.commons.lang3.builder.HashCodeBuilder;

/**
 * Carries only version and sessionId, with no mobile type or push data.
 */
public class ServerOobVersionedDeviceWsAuthorizeCancel extends BaseJsonObject {
    private static final long serialVersionUID = 42L;

    // Counters that drive the obfuscated control-flow checks; they hold no model data.
    private static int flowState = 0;
    /**
     * Starts odd and stays odd, because each write adds an odd constant to the even flowState. For
     * example, isValid from 0 gives 87.
     */
    private static int flowStep = 1;
    private static final int initialVersion = 1;

    /**
     * Sets sessionId to "", so a default instance fails isValid until setSessionId supplies an id.
     */
    public ServerOobVersionedDeviceWsAuthorizeCancel() {
        this.version = initialVersion;
        this.sessionId = "";
    }

    /**
     * Stores the id as given; null or empty values are accepted here and rejected only by isValid.
     */
    public ServerOobVersionedDeviceWsAuthorizeCancel(String sessionId) {
        this.version = initialVersion;
        this.sessionId = sessionId;
    }
    @Expose
    @SerializedName("version")
    private int version;
    @Expose
    @SerializedName("sessionId")
    private String sessionId;

    /**
     * Returns true exactly when sessionId is neither null nor empty, as judged by
     * TextUtils.isEmpty. The version is not checked, so any int passes.
     */
    public boolean isValid() {
        int first = flowState + 87;
        flowStep = first % 128;
        int firstParity = first % 2;
        boolean isEmpty = TextUtils.isEmpty(this.sessionId);
        int oddFlag = 1;
        if (!isEmpty) {
            int second = flowState + 43;
            flowStep = second % 128;
            // second is the even flowState plus 43, which is always odd, so the ternary gives 0.
            // The comparison 0 == 0 then yields true for every non-empty id.
            return (second % 2 == 0 ? 1 : 0) == 0;
        }
        int second = flowStep + 121;
        flowState = second % 128;
        // second is the odd flowStep plus 121, which is even, so 0 is chosen and the method falls
        // through to false without the null dereference.
        if ((second % 2 == 0 ? 0 : oddFlag) != 0) {
            try {
                ((ServerOobVersionedDeviceWsAuthorizeCancel) null).superHashCode();
                return false;
            } catch (Throwable e) {
                throw e;
            }
        }
        return false;
    }

    public int getVersion() {
        int first = flowStep + 83;
        flowState = first % 128;
        int firstParity = first % 2;
        int value = this.version;
        int second = flowState + 125;
        flowStep = second % 128;
        // second is the even flowState plus 125, which is odd, so 26 is chosen and the stored
        // version is returned directly.
        if ((second % 2 == 0 ? 24 : 26) != 26) {
            try {
                int length = ((Object[]) null).length;
                return value;
            } catch (Throwable e) {
                throw e;
            }
        }
        return value;
    }

    public void setVersion(int version) {
        int first = flowState + 47;
        flowStep = first % 128;
        int firstParity = first % 2;
        this.version = version;
        int second = flowState + 113;
        flowStep = second % 128;
        // second is odd, so the test is true and the method returns before the superHashCode call
        // on null.
        if ((second % 2 == 0 ? 0 : 1) != 0) {
            return;
        }
        try {
            ((ServerOobVersionedDeviceWsAuthorizeCancel) null).superHashCode();
            return;
        } catch (Throwable e) {
            throw e;
        }
    }

    public String getSessionId() {
        int first = flowState + 81;
        flowStep = first % 128;
        int firstParity = first % 2;
        String value = this.sessionId;
        int second = flowState + 125;
        flowStep = second % 128;
        // second is odd, so 76 is chosen and sessionId is returned without entering the
        // null-reference branch.
        if ((second % 2 == 0 ? 58 : 76) != 76) {
            try {
                ((ServerOobVersionedDeviceWsAuthorizeCancel) null).superHashCode();
                return value;
            } catch (Throwable e) {
                throw e;
            }
        }
        return value;
    }

    public void setSessionId(String sessionId) {
        int first = flowState + 45;
        flowStep = first % 128;
        int marker = first % 2 == 0 ? 35 : 90;
        this.sessionId = sessionId;
        // first is the even flowState plus 45, which is odd, so marker is 90; the new id is kept
        // and no exception is raised.
        if (marker != 90) {
            try {
                int trap = 85 / 0;
            } catch (Throwable e) {
                throw e;
            }
        }
    }

    @Override
    public boolean equals(Object o) {
        int first = flowStep + 23;
        flowState = first % 128;
        int firstParity = first % 2;
        // On identity, updates flowState from flowStep plus 29, an even value, and returns true
        // before any field comparison.
        if ((this == o ? 81 : 48) != 48) {
            int second = flowStep + 29;
            flowState = second % 128;
            int secondParity = second % 2;
            return true;
        }
        // Rejects null and any different runtime class, then compares version and sessionId
        // through EqualsBuilder; null ids equal only null.
        if (o != null && (getClass() != o.getClass() ? 1 : 0) != 1) {
            ServerOobVersionedDeviceWsAuthorizeCancel serverOobVersionedDeviceWsAuthorizeCancel = (ServerOobVersionedDeviceWsAuthorizeCancel) o;
            return new EqualsBuilder().append(this.version, serverOobVersionedDeviceWsAuthorizeCancel.version).append(this.sessionId, serverOobVersionedDeviceWsAuthorizeCancel.sessionId).isEquals();
        }
        int second = flowStep + 81;
        flowState = second % 128;
        int secondParity = second % 2;
        return false;
    }

    @Override
    public int hashCode() {
        // Hashes the same two fields that equals compares, with odd seeds 17 and 37 as
        // HashCodeBuilder requires.
        int hashCode = new HashCodeBuilder(17, 37).append(this.version).append(this.sessionId).toHashCode();
        int first = flowState + 91;
        flowStep = first % 128;
        int firstParity = first % 2;
        return hashCode;
    }

    // Called on a null reference by the control-flow checks to raise a NullPointerException.
    private int superHashCode() {
        // Returns the inherited hash rather than the field-based hashCode above.
        return super.hashCode();
    }
}
