/*
 * Models a diagnostic log entry holding device, machine, user name, session, relying-party app and
 * message strings, which Gson serializes under the keys in each annotation. Both constructors run
 * initFields first, so every field starts as an empty string. The six-argument constructor then
 * overwrites all six with whatever is passed, null included. isValid looks only at the message, so
 * an entry with every identifier empty still passes if it has text. The accessors, equals and
 * hashCode also step two static counters, shared by every instance, modulo 128, and branch on
 * their parity.
 */
package com.mirinix.hyprandroidcommon.fidomodel.data;

import android.text.TextUtils;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.mirinix.hyprandroidcommon.fidomodel.BaseJsonObject;

import org.apache.commons.lang3.builder.EqualsBuilder;
import org.apache.commons.lang3.builder.HashCodeBuilder;

public class LogDiagnosticV1 extends BaseJsonObject {
    private static final long serialVersionUID = 42L;
    // Counters driving the opaque branch checks below
    private static int secondaryCounter = 1;
    private static int primaryCounter;
    /**
     * All six fields are exposed to Gson. Their JSON keys match the field names except for
     * rpAppId.
     */
    @SerializedName("deviceId")
    @Expose
    private String deviceId;
    @SerializedName("machineId")
    @Expose
    private String machineId;
    @SerializedName("machineUsername")
    @Expose
    private String machineUsername;
    @SerializedName("sessionId")
    @Expose
    private String sessionId;
    /**
     * The Java name rpAppId maps to the JSON key "appId", so code that reads the raw JSON must
     * look for "appId".
     */
    @SerializedName("appId")
    @Expose
    private String rpAppId;
    @SerializedName("message")
    @Expose
    private String message;

    public LogDiagnosticV1() {
        initFields();
    }

    /**
     * Arguments are assigned after initFields, so a null argument replaces the empty-string
     * default and leaves that field null.
     */
    public LogDiagnosticV1(String deviceId, String machineId, String machineUsername, String sessionId, String rpAppId, String message) {
        initFields();
        this.deviceId = deviceId;
        this.machineId = machineId;
        this.machineUsername = machineUsername;
        this.sessionId = sessionId;
        this.rpAppId = rpAppId;
        this.message = message;
    }

    /**
     * Both constructors call this before any other assignment. With primaryCounter at 0, it sets
     * secondaryCounter to 37 and then to 105, and the last value stays.
     */
    private void initFields() {
        int step = primaryCounter + 37;
        secondaryCounter = step % 128;
        int parity = step % 2;
        this.deviceId = "";
        this.machineId = "";
        this.machineUsername = "";
        this.sessionId = "";
        this.rpAppId = "";
        this.message = "";
        int nextStep = primaryCounter + 105;
        secondaryCounter = nextStep % 128;
        int nextParity = nextStep % 2;
    }

    /**
     * Validity depends on message alone: a non-null, non-empty message gives true whatever the
     * other five fields hold, while null or "" gives false.
     */
    public boolean isValid() {
        if ((!TextUtils.isEmpty(this.message) ? 82 : 46) != 46) {
            int step = secondaryCounter + 5;
            primaryCounter = step % 128;
            int parity = step % 2;
            return true;
        }
        int step = secondaryCounter + 125;
        primaryCounter = step % 128;
        int parity = step % 2;
        return false;
    }

    public String getDeviceId() {
        String str;
        // From primaryCounter 0, step is 111, which is odd. The ternary then yields 38, which is
        // not 85, so the first branch returns the field.
        int step = primaryCounter + 111;
        secondaryCounter = step % 128;
        if ((step % 2 == 0 ? 85 : 38) != 85) {
            str = this.deviceId;
        } else {
            str = this.deviceId;
            try {
                int trap = 35 / 0;
            } catch (Throwable th) {
                throw th;
            }
        }
        return str;
    }

    public void setDeviceId(String str) {
        int step = secondaryCounter + 3;
        primaryCounter = step % 128;
        // marker is 47 for an odd step and 65 for an even one. deviceId is assigned before the
        // marker is tested.
        int marker = step % 2 != 0 ? 47 : 65;
        this.deviceId = str;
        if (marker != 65) {
            try {
                ((LogDiagnosticV1) null).superHashCode();
            } catch (Throwable th) {
                throw th;
            }
        }
    }

    public String getMachineId() {
        String str;
        int step = primaryCounter + 97;
        secondaryCounter = step % 128;
        if ((step % 2 == 0 ? 3 : 35) != 3) {
            str = this.machineId;
        } else {
            str = this.machineId;
            try {
                int length = ((Object[]) null).length;
            } catch (Throwable th) {
                throw th;
            }
        }
        int nextStep = primaryCounter + 25;
        secondaryCounter = nextStep % 128;
        if ((nextStep % 2 == 0 ? 28 : 52) != 52) {
            try {
                int length = ((Object[]) null).length;
                return str;
            } catch (Throwable th2) {
                throw th2;
            }
        }
        return str;
    }

    public void setMachineId(String str) {
        int step = secondaryCounter + 87;
        primaryCounter = step % 128;
        int parity = step % 2;
        // machineId is stored between the two counter updates. The second update reads
        // secondaryCounter, not the primaryCounter it just set.
        this.machineId = str;
        int nextStep = secondaryCounter + 47;
        primaryCounter = nextStep % 128;
        int nextParity = nextStep % 2;
    }

    public String getMachineUsername() {
        int step = primaryCounter + 107;
        secondaryCounter = step % 128;
        int parity = step % 2;
        String str = this.machineUsername;
        int nextStep = secondaryCounter + 51;
        primaryCounter = nextStep % 128;
        int nextParity = nextStep % 2;
        return str;
    }

    public void setMachineUsername(String str) {
        int step = primaryCounter + 53;
        secondaryCounter = step % 128;
        // marker holds 1 when step is even and 0 when it is odd. It is read only after
        // machineUsername has been assigned.
        int marker = step % 2 == 0 ? 1 : 0;
        this.machineUsername = str;
        if (marker != 0) {
            try {
                int trap = 30 / 0;
            } catch (Throwable th) {
                throw th;
            }
        }
        int nextStep = secondaryCounter + 37;
        primaryCounter = nextStep % 128;
        int nextParity = nextStep % 2;
    }

    public String getSessionId() {
        String str;
        int step = secondaryCounter + 43;
        primaryCounter = step % 128;
        if ((step % 2 != 0 ? 28 : 35) != 35) {
            str = this.sessionId;
            try {
                ((LogDiagnosticV1) null).superHashCode();
            } catch (Throwable th) {
                throw th;
            }
        } else {
            str = this.sessionId;
        }
        int nextStep = primaryCounter + 77;
        secondaryCounter = nextStep % 128;
        if ((nextStep % 2 == 0 ? 32 : 22) != 32) {
            return str;
        }
        try {
            int trap = 42 / 0;
            return str;
        } catch (Throwable th2) {
            throw th2;
        }
    }

    public void setSessionId(String str) {
        int step = primaryCounter + 33;
        secondaryCounter = step % 128;
        int parity = step % 2;
        // sessionId is written before the parity test that follows, so the value is stored on both
        // paths.
        this.sessionId = str;
        int nextStep = secondaryCounter + 83;
        primaryCounter = nextStep % 128;
        if ((nextStep % 2 != 0 ? 1 : 0) != 0) {
            try {
                ((LogDiagnosticV1) null).superHashCode();
                return;
            } catch (Throwable th) {
                throw th;
            }
        }
    }

    public String getRpAppId() {
        int step = secondaryCounter + 61;
        primaryCounter = step % 128;
        int parity = step % 2;
        String str = this.rpAppId;
        int nextStep = primaryCounter + 37;
        secondaryCounter = nextStep % 128;
        int nextParity = nextStep % 2;
        return str;
    }

    public void setRpAppId(String str) {
        int step = primaryCounter + 69;
        secondaryCounter = step % 128;
        int parity = step % 2;
        // zero is used as the false value of the parity test further down.
        int zero = 0;
        int marker = parity == 0 ? 1 : 0;
        this.rpAppId = str;
        if (marker == 1) {
            try {
                int trap = 32 / 0;
            } catch (Throwable th) {
                throw th;
            }
        }
        int nextStep = secondaryCounter + 91;
        primaryCounter = nextStep % 128;
        if ((nextStep % 2 == 0 ? 1 : zero) != 1) {
            try {
                ((LogDiagnosticV1) null).superHashCode();
                return;
            } catch (Throwable th2) {
                throw th2;
            }
        }
    }

    public String getMessage() {
        // From secondaryCounter 1, step is 120, which becomes primaryCounter. Then 120 + 95 = 215,
        // and 215 % 128 = 87 becomes secondaryCounter.
        int step = secondaryCounter + 119;
        primaryCounter = step % 128;
        int parity = step % 2;
        String str = this.message;
        int nextStep = primaryCounter + 95;
        secondaryCounter = nextStep % 128;
        int nextParity = nextStep % 2;
        return str;
    }

    public void setMessage(String str) {
        // From secondaryCounter 1, step is 54, so primaryCounter becomes 54. After the message is
        // stored, 54 + 27 = 81 becomes secondaryCounter.
        int step = secondaryCounter + 53;
        primaryCounter = step % 128;
        int parity = step % 2;
        this.message = str;
        int nextStep = primaryCounter + 27;
        secondaryCounter = nextStep % 128;
        int nextParity = nextStep % 2;
    }

    /**
     * Identical references end before any field work. Otherwise null or a different runtime class
     * gives false, and all six strings must match pairwise in declaration order. Each pair is
     * compared through String.equals, where null equals only null.
     */
    @Override
    public boolean equals(Object obj) {
        // From secondaryCounter 1, step is 88, which is even, so the else-if identity check is the
        // one that runs.
        int step = secondaryCounter + 87;
        primaryCounter = step % 128;
        int identityStep;
        if ((step % 2 != 0 ? 1 : 0) != 0) {
            int notSame;
            try {
                int trap = 2 / 0;
                notSame = this == obj ? 0 : 1;
            } catch (Throwable th) {
                throw th;
            }
            if (notSame == 0) {
                identityStep = primaryCounter + 73;
                secondaryCounter = identityStep % 128;
                int parity = identityStep % 2;
                return true;
            }
        } else if (this == obj) {
            identityStep = primaryCounter + 73;
            secondaryCounter = identityStep % 128;
            int parity = identityStep % 2;
            return true;
        }
        if ((obj != null ? 84 : 22) != 22) {
            int nextStep = primaryCounter + 55;
            secondaryCounter = nextStep % 128;
            if ((nextStep % 2 == 0 ? 25 : 84) != 84) {
                Class thisClass = getClass();
                Class otherClass = obj.getClass();
                try {
                    int length = ((Object[]) null).length;
                } catch (Throwable th) {
                    throw th;
                }
                if (thisClass != otherClass) {
                    return false;
                }
            } else if (getClass() != obj.getClass()) {
                return false;
            }
            LogDiagnosticV1 logDiagnosticV1 = (LogDiagnosticV1) obj;
            // EqualsBuilder stops comparing once a pair differs, so after the first mismatch the
            // later appends do nothing and the result is false.
            boolean isEquals = new EqualsBuilder().append(this.deviceId, logDiagnosticV1.deviceId).append(this.machineId, logDiagnosticV1.machineId).append(this.machineUsername, logDiagnosticV1.machineUsername).append(this.sessionId, logDiagnosticV1.sessionId).append(this.rpAppId, logDiagnosticV1.rpAppId).append(this.message, logDiagnosticV1.message).isEquals();
            int finalStep = secondaryCounter + 97;
            primaryCounter = finalStep % 128;
            int finalParity = finalStep % 2;
            return isEquals;
        }
        return false;
    }

    @Override
    public int hashCode() {
        // For a default entry each "" adds 0, so the result is 17 * 37^6 = 43617348953. int
        // arithmetic wraps this modulo 2^32 to 667675993.
        int hashCode = new HashCodeBuilder(17, 37).append(this.deviceId).append(this.machineId).append(this.machineUsername).append(this.sessionId).append(this.rpAppId).append(this.message).toHashCode();
        int step = primaryCounter + 107;
        secondaryCounter = step % 128;
        if ((step % 2 == 0 ? 85 : 96) != 96) {
            try {
                int length = ((Object[]) null).length;
                return hashCode;
            } catch (Throwable th) {
                throw th;
            }
        }
        return hashCode;
    }

    /**
     * Returns the hashCode inherited from BaseJsonObject, bypassing the six-field override above.
     */
    private int superHashCode() {
        return super.hashCode();
    }
}
