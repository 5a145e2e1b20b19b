/*
 * Models a versioned device-setup payload as a Gson-mapped bean. It holds six strings that
 * describe a machine, its user and a session, plus a schema version, a list of links, default
 * actions and an RP configuration. isValid decides whether a parsed instance is complete enough to
 * use, and ServerOobVersionedDeviceSetupResponseV2 calls it when it validates the response that
 * carries this payload under its "response" key. The accessors and the other methods also step two
 * static counters shared by all instances, but the values they return depend only on the fields.
 * equals and hashCode cover the same ten fields, so instances behave as values in hash-based
 * collections.
 */
package com.mirinix.hyprandroidcommon.fidomodel.data;

import android.text.TextUtils;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.mirinix.hyprandroidcommon.fidomodel.BaseJsonObject;

import java.util.List;

import org.apache.commons.lang3.builder.EqualsBuilder;
import org.apache.commons.lang3.builder.HashCodeBuilder;

public class ServerOobVersionedDeviceSetupPayloadV2 extends BaseJsonObject
{
    private static final long serialVersionUID = 42L;

    // Stepped by the accessors; counterA always stays odd and counterB even,
    // so the guarded throwing branches are never taken.
    private static int counterA = 1;
    private static int counterB;

    /**
     * Default for version. isValid compares against the same number 2, so a payload from a newer
     * schema such as version 3 is rejected, while 0 or 1 still pass.
     */
    private static final int SCHEMA_VERSION = 2;

    @Expose
    @SerializedName("machineId")
    private String machineId = "";

    @Expose
    @SerializedName("machineName")
    private String machineName = "";

    @Expose
    @SerializedName("machineType")
    private String machineType = "";

    @Expose
    @SerializedName("machineUserName")
    private String machineUserName = "";

    @Expose
    @SerializedName("sessionType")
    private String sessionType = "";

    @Expose
    @SerializedName("sessionId")
    private String sessionId = "";

    @Expose
    @SerializedName("version")
    private int version = SCHEMA_VERSION;

    /**
     * Starts as null rather than an empty list and isValid does not check it, so callers of
     * getLinks must handle null.
     */
    @Expose
    @SerializedName("links")
    private List<Link> links = null;

    /**
     * Default instances mean a fresh object returns non-null from getDefaultActions and
     * getServerOobRpConfigV2, though the setters accept null; isValid checks neither field.
     */
    @Expose
    @SerializedName("defaultActions")
    private DefaultActions defaultActions = new DefaultActions();

    @Expose
    @SerializedName("rpConfig")
    private ServerOobRpConfigV2 rpConfig = new ServerOobRpConfigV2();

    /**
     * Returns true only when machineId, machineName, machineType, machineUserName, sessionType and
     * sessionId are all non-empty, with null counting as empty, and getVersion() is at most 2.
     * links, defaultActions and rpConfig are not checked.
     */
    public boolean isValid()
    {
        if (!TextUtils.isEmpty(machineId)) {
            int i = counterA + 89;
            counterB = i % 128;
            int i1 = i % 2;
            // The ternary comparisons here are plain tests: both name and type must be non-empty
            // to go on.
            if (!TextUtils.isEmpty(machineName) && (!TextUtils.isEmpty(machineType) ? 1 : 0) != 0) {
                boolean empty = TextUtils.isEmpty(machineUserName);
                int i2 = 99;
                // Goes on only when machineUserName is non-empty, because the ternary yields 99
                // then and 40 otherwise.
                if ((!empty ? 99 : 40) == 99) {
                    int i3 = counterB + 33;
                    counterA = i3 % 128;
                    int i4 = i3 % 2;
                    if ((!TextUtils.isEmpty(sessionType) ? 30 : 8) == 30) {
                        // counterB is even, so counterB + 115 is odd and this test fails. Control
                        // goes to the else-if, which is where sessionId is actually checked.
                        int i5 = counterB + 115;
                        counterA = i5 % 128;
                        if (i5 % 2 == 0) {
                            boolean emptySessionId = TextUtils.isEmpty(sessionId);
                            try {
                                int i6 = 94 / 0;
                            } catch (Throwable e) {
                                throw e;
                            }
                            if (emptySessionId) {
                                int i6 = counterA + 13;
                                counterB = i6 % 128;
                                int i7 = i6 % 2;
                                return false;
                            }
                        } else if ((!TextUtils.isEmpty(sessionId) ? 97 : i2) != 97) {
                            int i6 = counterA + 13;
                            counterB = i6 % 128;
                            int i7 = i6 % 2;
                            return false;
                        }
                        // Example: version 2 or 1 returns true, while version 3 falls out of every
                        // block to the final return false.
                        if (getVersion() <= 2) {
                            return true;
                        }
                    }
                }
            }
        }
        // Shared exit for every failed check except an empty sessionId, which returns from its own
        // branch.
        int i = counterA + 13;
        counterB = i % 128;
        int i1 = i % 2;
        return false;
    }

    /**
     * With counterA = 1, i is 18 and i % 2 is 0, so the ternary gives 15 and the first branch
     * returns machineId.
     */
    public String getMachineId()
    {
        int i = counterA + 17;
        counterB = i % 128;
        String str;
        if ((i % 2 != 0 ? 47 : 15) != 47) {
            str = this.machineId;
        } else {
            str = this.machineId;
            try {
                int length = ((Object[]) null).length;
            } catch (Throwable e) {
                throw e;
            }
        }
        int i1 = counterA + 117;
        counterB = i1 % 128;
        int i2 = i1 % 2;
        return str;
    }

    /**
     * Stores the value as given; null or empty makes isValid return false later. counterA + 67 is
     * even, so i1 is 1 and the guarded block is skipped.
     */
    public void setMachineId(String machineId)
    {
        int i = counterA + 67;
        counterB = i % 128;
        int i1 = i % 2 != 0 ? 0 : 1;
        this.machineId = machineId;
        if (i1 != 1) {
            try {
                ((ServerOobVersionedDeviceSetupPayloadV2) null).superHashCode();
            } catch (Throwable e) {
                throw e;
            }
        }
        // counterB + 1 is odd, which gives 38, so the method ends normally after the assignment.
        int i2 = counterB + 1;
        counterA = i2 % 128;
        if ((i2 % 2 == 0 ? 94 : 38) != 38) {
            try {
                int i3 = 12 / 0;
                return;
            } catch (Throwable e) {
                throw e;
            }
        }
    }

    /**
     * With counterA = 1, i is 116, so the ternary gives 1 and the first branch returns
     * machineName.
     */
    public String getMachineName()
    {
        int i = counterA + 115;
        counterB = i % 128;
        String str;
        if ((i % 2 != 0 ? 0 : 1) != 0) {
            str = this.machineName;
        } else {
            str = this.machineName;
            try {
                int i1 = 24 / 0;
            } catch (Throwable e) {
                throw e;
            }
        }
        return str;
    }

    /**
     * Assigns without validation. counterA + 39 is even, so the ternary yields 1 and the method
     * returns normally.
     */
    public void setMachineName(String machineName)
    {
        int i = counterA + 69;
        counterB = i % 128;
        int i1 = i % 2;
        this.machineName = machineName;
        int i2 = counterA + 39;
        counterB = i2 % 128;
        if ((i2 % 2 != 0 ? 0 : 1) != 1) {
            try {
                int i3 = 87 / 0;
                return;
            } catch (Throwable e) {
                throw e;
            }
        }
    }

    /**
     * Reads machineType once. counterB + 73 is odd, so the ternary yields 1 and the final plain
     * return is used.
     */
    public String getMachineType()
    {
        int i = counterA + 19;
        counterB = i % 128;
        int i1 = i % 2;
        String str = this.machineType;
        int i2 = counterB + 73;
        counterA = i2 % 128;
        if ((i2 % 2 == 0 ? 0 : 1) != 1) {
            try {
                int length = ((Object[]) null).length;
                return str;
            } catch (Throwable e) {
                throw e;
            }
        }
        return str;
    }

    /**
     * Steps from counterB rather than counterA. counterB + 23 is odd, so i1 is 0 and the
     * assignment is the only change to the instance.
     */
    public void setMachineType(String machineType)
    {
        int i = counterB + 23;
        counterA = i % 128;
        int i1 = i % 2 == 0 ? 1 : 0;
        this.machineType = machineType;
        if (i1 == 1) {
            try {
                ((ServerOobVersionedDeviceSetupPayloadV2) null).superHashCode();
            } catch (Throwable e) {
                throw e;
            }
        }
    }

    /**
     * Both tests add an odd number to counterB, e.g. 0 + 115 = 115 and then 0 + 95 = 95. Each
     * therefore picks the branch that returns machineUserName unchanged.
     */
    public String getMachineUserName()
    {
        int i = counterB + 115;
        counterA = i % 128;
        String str;
        if ((i % 2 == 0 ? 50 : 13) != 13) {
            str = this.machineUserName;
            try {
                ((ServerOobVersionedDeviceSetupPayloadV2) null).superHashCode();
            } catch (Throwable e) {
                throw e;
            }
        } else {
            str = this.machineUserName;
        }
        int i1 = counterB + 95;
        counterA = i1 % 128;
        if ((i1 % 2 == 0 ? 41 : 12) != 12) {
            try {
                ((ServerOobVersionedDeviceSetupPayloadV2) null).superHashCode();
                return str;
            } catch (Throwable e) {
                throw e;
            }
        }
        return str;
    }

    /**
     * Assigns the field and steps counterB twice; there is no branch.
     */
    public void setMachineUserName(String machineUserName)
    {
        int i = counterA + 115;
        counterB = i % 128;
        int i1 = i % 2;
        this.machineUserName = machineUserName;
        int i2 = counterA + 5;
        counterB = i2 % 128;
        int i3 = i2 % 2;
    }

    /**
     * isValid calls this rather than reading the field. counterB + 121 is odd, so the first branch
     * is used, and counterA + 49 is even, so the early return is taken.
     */
    public int getVersion()
    {
        int i = counterB + 121;
        counterA = i % 128;
        int i1 = i % 2;
        int i2 = 0;
        int i3;
        if ((i1 == 0 ? 80 : 0) != 80) {
            i3 = this.version;
        } else {
            i3 = this.version;
            try {
                int i4 = 55 / 0;
            } catch (Throwable e) {
                throw e;
            }
        }
        int i4 = counterA + 49;
        counterB = i4 % 128;
        if ((i4 % 2 == 0 ? 1 : i2) != 0) {
            return i3;
        }
        try {
            int length = ((Object[]) null).length;
            return i3;
        } catch (Throwable e) {
            throw e;
        }
    }

    /**
     * Accepts any int, but values above 2 make isValid return false. counterB + 21 is odd, which
     * gives 75, so the method returns right after the assignment.
     */
    public void setVersion(int version)
    {
        int i1 = counterB + 21;
        counterA = i1 % 128;
        int i2 = i1 % 2;
        this.version = version;
        int i3 = counterB + 21;
        counterA = i3 % 128;
        if ((i3 % 2 == 0 ? 1 : 75) != 1) {
            return;
        }
        try {
            int length = ((Object[]) null).length;
            return;
        } catch (Throwable e) {
            throw e;
        }
    }

    /**
     * counterA + 45 is even, so the ternary gives 35 and the first branch returns sessionType.
     */
    public String getSessionType()
    {
        int i = counterA + 45;
        counterB = i % 128;
        String str;
        if ((i % 2 != 0 ? 55 : 35) != 55) {
            str = this.sessionType;
        } else {
            str = this.sessionType;
            try {
                int length = ((Object[]) null).length;
            } catch (Throwable e) {
                throw e;
            }
        }
        return str;
    }

    /**
     * counterA + 43 is even, so i1 is 24 and the guarded block is skipped.
     */
    public void setSessionType(String sessionType)
    {
        int i = counterA + 43;
        counterB = i % 128;
        int i1 = i % 2 != 0 ? 18 : 24;
        this.sessionType = sessionType;
        if (i1 == 18) {
            try {
                int i2 = 34 / 0;
            } catch (Throwable e) {
                throw e;
            }
        }
    }

    /**
     * counterB + 15 is odd, so the ternary gives 1 and the final return is used.
     */
    public String getSessionId()
    {
        int i = counterA + 51;
        counterB = i % 128;
        int i1 = i % 2;
        String str = this.sessionId;
        int i2 = counterB + 15;
        counterA = i2 % 128;
        if ((i2 % 2 == 0 ? 0 : 1) != 1) {
            try {
                int length = ((Object[]) null).length;
                return str;
            } catch (Throwable e) {
                throw e;
            }
        }
        return str;
    }

    /**
     * counterA + 33 is even, so i1 is 85 and the method ends after the assignment.
     */
    public void setSessionId(String sessionId)
    {
        int i = counterA + 33;
        counterB = i % 128;
        int i1 = i % 2 != 0 ? 66 : 85;
        this.sessionId = sessionId;
        if (i1 != 85) {
            try {
                ((ServerOobVersionedDeviceSetupPayloadV2) null).superHashCode();
            } catch (Throwable e) {
                throw e;
            }
        }
    }

    /**
     * May return null, the field's default. After the first step counterA + 81 is even, which
     * gives 84, so the early return is taken.
     */
    public List<Link> getLinks()
    {
        int i = counterB + 81;
        counterA = i % 128;
        int i1 = i % 2;
        List<Link> list = this.links;
        int i2 = counterA + 81;
        counterB = i2 % 128;
        if ((i2 % 2 != 0 ? 72 : 84) != 72) {
            return list;
        }
        try {
            int length = ((Object[]) null).length;
            return list;
        } catch (Throwable e) {
            throw e;
        }
    }

    /**
     * Stores the caller's list reference itself, so later changes to that list show through
     * getLinks, equals and hashCode. counterB + 7 is odd, which gives 73, so the method returns at
     * once.
     */
    public void setLinks(List<Link> links)
    {
        int i = counterA + 29;
        counterB = i % 128;
        int i1 = i % 2;
        this.links = links;
        int i2 = counterB + 7;
        counterA = i2 % 128;
        if ((i2 % 2 == 0 ? 52 : 73) != 52) {
            return;
        }
        try {
            int i3 = 52 / 0;
            return;
        } catch (Throwable e) {
            throw e;
        }
    }

    /**
     * Returns the stored reference. counterB + 69 is odd, so the early return is taken.
     */
    public DefaultActions getDefaultActions()
    {
        int i = counterB + 89;
        counterA = i % 128;
        int i1 = i % 2;
        DefaultActions defaultActions = this.defaultActions;
        int i2 = counterB + 69;
        counterA = i2 % 128;
        if ((i2 % 2 == 0 ? 0 : 1) != 0) {
            return defaultActions;
        }
        try {
            int length = ((Object[]) null).length;
            return defaultActions;
        } catch (Throwable e) {
            throw e;
        }
    }

    /**
     * Accepts null. counterB + 17 is odd, which gives 99, so nothing runs after the assignment.
     */
    public void setDefaultActions(DefaultActions defaultActions)
    {
        int i = counterB + 79;
        counterA = i % 128;
        int i1 = i % 2;
        this.defaultActions = defaultActions;
        int i2 = counterB + 17;
        counterA = i2 % 128;
        if ((i2 % 2 == 0 ? 76 : 99) != 99) {
            try {
                ((ServerOobVersionedDeviceSetupPayloadV2) null).superHashCode();
                return;
            } catch (Throwable e) {
                throw e;
            }
        }
    }

    /**
     * Returns the object stored under the rpConfig key. counterB + 55 is odd, so the else branch
     * returns the field.
     */
    public ServerOobRpConfigV2 getServerOobRpConfigV2()
    {
        int i = counterB + 55;
        counterA = i % 128;
        ServerOobRpConfigV2 serverOobRpConfigV2;
        if ((i % 2 == 0 ? 1 : 0) != 0) {
            serverOobRpConfigV2 = this.rpConfig;
            try {
                int length = ((Object[]) null).length;
            } catch (Throwable e) {
                throw e;
            }
        } else {
            serverOobRpConfigV2 = this.rpConfig;
        }
        return serverOobRpConfigV2;
    }

    /**
     * Accepts null. counterA + 11 is even, so i1 is 0 and only the counter steps follow the
     * assignment.
     */
    public void setServerOobRpConfigV2(ServerOobRpConfigV2 rpConfig)
    {
        int i = counterA + 11;
        counterB = i % 128;
        int i1 = i % 2 != 0 ? 1 : 0;
        this.rpConfig = rpConfig;
        if (i1 == 1) {
            try {
                int length = ((Object[]) null).length;
            } catch (Throwable e) {
                throw e;
            }
        }
        int i2 = counterA + 123;
        counterB = i2 % 128;
        int i3 = i2 % 2;
    }

    /**
     * Compares the ten serialized fields with EqualsBuilder, which handles nulls on either side.
     * The getClass test means a subclass instance never equals this class. Matching classes yield
     * 80, which is the path that compares the fields.
     */
    @Override
    public boolean equals(Object o)
    {
        if (this == o) {
            return true;
        }
        if ((o != null ? 1 : 0) == 1) {
            int i = counterA + 17;
            counterB = i % 128;
            int i1 = i % 2;
            if ((getClass() != o.getClass() ? 77 : 80) != 77) {
                ServerOobVersionedDeviceSetupPayloadV2 payload = (ServerOobVersionedDeviceSetupPayloadV2) o;
                boolean equals =
                        new EqualsBuilder()
                        .append(version, payload.version)
                        .append(machineId, payload.machineId)
                        .append(machineName, payload.machineName)
                        .append(machineType, payload.machineType)
                        .append(machineUserName, payload.machineUserName)
                        .append(sessionType, payload.sessionType)
                        .append(sessionId, payload.sessionId)
                        .append(links, payload.links)
                        .append(defaultActions, payload.defaultActions)
                        .append(rpConfig, payload.rpConfig)
                        .isEquals();
                int i2 = counterA + 113;
                counterB = i2 % 128;
                int i3 = i2 % 2;
                return equals;
            }
        }
        return false;
    }

    /**
     * Hashes the same ten fields as equals with seeds 17 and 37, so equal payloads get equal
     * hashes.
     */
    @Override
    public int hashCode()
    {
        int hashCode =
                new HashCodeBuilder(17, 37)
                        .append(machineId)
                        .append(machineName)
                        .append(machineType)
                        .append(machineUserName)
                        .append(sessionType)
                        .append(sessionId)
                        .append(version)
                        .append(links)
                        .append(defaultActions)
                        .append(rpConfig)
                        .toHashCode();
        int i = counterB + 27;
        counterA = i % 128;
        int i1 = i % 2;
        return hashCode;
    }

    /**
     * Returns the superclass hash, bypassing the field-based hashCode above.
     */
    private int superHashCode()
    {
        return super.hashCode();
    }
}
