/*
 * Models an additional-data JSON object that carries a single identifier under "aaid" or a list of
 * them under "aaids". Each constructor first sets the defaults ("" and null) and then overwrites
 * at most one field. An instance built from a string therefore has a null list, and one built from
 * a list has an empty identifier. Accessors, equals and hashCode also advance two static counters,
 * shared by all instances, modulo 128, and branch on their parity. equals and hashCode combine the
 * two fields in the same order.
 */
package com.mirinix.hyprandroidcommon.fidomodel.data;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.mirinix.hyprandroidcommon.fidomodel.BaseJsonObject;

import java.util.List;

import org.apache.commons.lang3.builder.EqualsBuilder;
import org.apache.commons.lang3.builder.HashCodeBuilder;

public class HyprAdditionalData extends BaseJsonObject {
    private static final long serialVersionUID = 42L;
    // Counters driving the opaque branch checks below
    private static int secondaryCounter = 1;
    private static int primaryCounter;
    @SerializedName("aaid")
    @Expose
    private String aaid;
    @SerializedName("aaids")
    @Expose
    private List<String> aaids;

    /**
     * Gson uses a no-argument constructor when one exists, so fields missing from the JSON keep
     * these defaults: an empty aaid and a null aaids.
     */
    public HyprAdditionalData() {
        this.aaid = "";
        this.aaids = null;
    }

    /**
     * Both the String and the List overloads accept null, so a bare null argument is ambiguous and
     * won't compile without a cast.
     */
    public HyprAdditionalData(String text) {
        this.aaid = "";
        this.aaids = null;
        this.aaid = text;
    }

    public HyprAdditionalData(List<String> list) {
        this.aaid = "";
        this.aaids = null;
        this.aaids = list;
    }

    public String getAaid() {
        // Starting from primaryCounter 0, step is 83 and secondaryCounter becomes 83. The second
        // step is 83 + 39 = 122, which is even, so the early return is taken.
        int step = primaryCounter + 83;
        secondaryCounter = step % 128;
        int parity = step % 2;
        String str = this.aaid;
        int nextStep = secondaryCounter + 39;
        primaryCounter = nextStep % 128;
        if ((nextStep % 2 != 0 ? 1 : 0) != 1) {
            return str;
        }
        try {
            ((HyprAdditionalData) null).superHashCode();
            return str;
        } catch (Throwable th) {
            throw th;
        }
    }

    public void setAaid(String str) {
        // From primaryCounter 0, step is 59, which becomes secondaryCounter. Then 59 + 9 = 68
        // becomes primaryCounter. The new aaid is stored in between.
        int step = primaryCounter + 59;
        secondaryCounter = step % 128;
        int parity = step % 2;
        this.aaid = str;
        int nextStep = secondaryCounter + 9;
        primaryCounter = nextStep % 128;
        int nextParity = nextStep % 2;
    }

    public List<String> getAaids() {
        int step = primaryCounter + 119;
        secondaryCounter = step % 128;
        List<String> list;
        if ((step % 2 == 0 ? 1 : 0) != 1) {
            list = this.aaids;
        } else {
            list = this.aaids;
            try {
                ((HyprAdditionalData) null).superHashCode();
            } catch (Throwable th) {
                throw th;
            }
        }
        return list;
    }

    public void setAaids(List<String> list) {
        // From secondaryCounter 1, step is 80, which is even, so marker becomes 13 and the block
        // guarded by marker != 13 is skipped. The list is stored before the marker is tested.
        int step = secondaryCounter + 79;
        primaryCounter = step % 128;
        int marker = step % 2 != 0 ? 3 : 13;
        this.aaids = list;
        if (marker != 13) {
            try {
                ((HyprAdditionalData) null).superHashCode();
            } catch (Throwable th) {
                throw th;
            }
        }
        int nextStep = primaryCounter + 37;
        secondaryCounter = nextStep % 128;
        int nextParity = nextStep % 2;
    }

    /**
     * An identical reference ends before any field comparison, while null or a different runtime
     * class returns false. Otherwise aaid and aaids must both match: EqualsBuilder compares the
     * strings with String.equals and the lists element by element in order, with two nulls
     * counting as equal.
     */
    @Override
    public boolean equals(Object obj) {
        // From primaryCounter 0, step is 25, so secondaryCounter becomes 25 before the identity
        // check.
        int step = primaryCounter + 25;
        secondaryCounter = step % 128;
        int parity = step % 2;
        int mismatch = 1;
        if (this == obj) {
            int nextStep = secondaryCounter + 31;
            primaryCounter = nextStep % 128;
            if (nextStep % 2 != 0) {
                try {
                    int trap = 56 / 0;
                    return true;
                } catch (Throwable th) {
                    throw th;
                }
            }
            return true;
        }
        if ((obj != null ? 0 : 1) != 1) {
            int nextStep = primaryCounter + 91;
            secondaryCounter = nextStep % 128;
            if ((nextStep % 2 == 0 ? 0 : 1) != 0) {
                if (getClass() != obj.getClass()) {
                    return false;
                }
            } else {
                Class thisClass = getClass();
                Class otherClass = obj.getClass();
                int classDiffers;
                try {
                    ((HyprAdditionalData) null).superHashCode();
                    classDiffers = thisClass == otherClass ? 0 : mismatch;
                } catch (Throwable th) {
                    throw th;
                }
                if (classDiffers != 0) {
                    return false;
                }
            }
            HyprAdditionalData hyprAdditionalData = (HyprAdditionalData) obj;
            return new EqualsBuilder().append(this.aaid, hyprAdditionalData.aaid).append(this.aaids, hyprAdditionalData.aaids).isEquals();
        }
        return false;
    }

    @Override
    public int hashCode() {
        // For a default instance, "" has hashCode 0, so after aaid the total is 17 * 37 + 0 = 629.
        // The null list then only multiplies, giving 629 * 37 = 23273.
        int hashCode = new HashCodeBuilder(17, 37).append(this.aaid).append(this.aaids).toHashCode();
        int step = primaryCounter + 35;
        secondaryCounter = step % 128;
        if ((step % 2 == 0 ? 33 : 75) != 75) {
            try {
                int trap = 54 / 0;
                return hashCode;
            } catch (Throwable th) {
                throw th;
            }
        }
        return hashCode;
    }

    /**
     * Returns the hashCode inherited from BaseJsonObject instead of the field-based one above.
     */
    private int superHashCode() {
        return super.hashCode();
    }
}
