/*
 * Holds the result of a get-registrations call as two lists: plain AAID strings and AAID-to-key-id
 * pairs. The result is carried as auth extra data that can be deep-copied, compared, hashed and
 * printed. Each accessor and override first advances two static counters that every instance
 * shares. The parity of the new value chooses between a branch that does the work and one that
 * ends in a runtime exception. Because the counters are static and no method synchronizes on them,
 * which branch runs depends on every earlier call on any instance. copy hands off to deepCopy,
 * which rebuilds both lists and routes them through the setters.
 */
package com.mirinix.hyprandroidcommon.useragent.data.datastruct;

import com.mirinix.hyprandroidcommon.fidomodel.data.DeregAaidKey;
import com.mirinix.hyprandroidcommon.useragent.data.error.HyprStatusExtraData;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.apache.commons.lang3.builder.EqualsBuilder;
import org.apache.commons.lang3.builder.HashCodeBuilder;
import org.apache.commons.lang3.builder.ToStringBuilder;

public class HyprGetRegistrationsData implements
        HyprStatusExtraData.HyprAuthExtraData,
        Serializable {

    public static final String EXTRA_DATA_KEY_GET_REGISTRATIONS = "EXTRA_DATA_KEY_GET_REGISTRATIONS";
    private static final long serialVersionUID = 42L;
    // Shared counters advanced on every call; their parity selects the deliberate failure paths.
    private static int sequenceCounter = 1;
    private static int sequenceValue;

    /**
     * Both lists start empty rather than null, so deepCopy, equals and hashCode work on a fresh
     * instance. The setters store whatever reference they get, including null, and a null list
     * makes deepCopy throw NullPointerException when it copies it.
     */
    private List<String> deregAaids = new ArrayList<>();
    private List<DeregAaidKey> deregAaidKeys = new ArrayList<>();

    /**
     * Returns deepCopy's result typed as the interface. On a first call, with sequenceCounter
     * still 1, i3 is 16 and i4 is 0, so i5 stays 13 and the plain branch returns; sequenceCounter
     * then becomes (16 + 47) % 128 = 63. When sequenceCounter + 15 is odd, the copy is still built
     * but the division by zero throws ArithmeticException before it is returned.
     */
    @Override
    public HyprStatusExtraData.HyprAuthExtraData copy() {
        HyprGetRegistrationsData hyprGetRegistrationsData;
        int i;
        try {
            int i2 = sequenceCounter;
            int i3 = i2 + 15;
            sequenceValue = i3 % 128;
            int i4 = i3 % 2;
            int i5 = 13;
            if (i4 != 0) {
                i5 = 3;
            }
            if (i5 != 13) {
                hyprGetRegistrationsData = deepCopy();
                int i6 = 41 / 0;
            } else {
                hyprGetRegistrationsData = deepCopy();
            }
            i = sequenceValue + 47;
            sequenceCounter = i % 128;
        } catch (Throwable th) {
            throw th;
        }
        return hyprGetRegistrationsData;
    }

    /**
     * Returns the stored list itself, not a copy, so a caller that edits it edits this object. For
     * example, with sequenceCounter at 63, i3 is 74, which is even, so the list comes back.
     * sequenceValue is then (63 + 107) % 128 = 42. An odd i3 reads the length of a null array and
     * throws NullPointerException.
     */
    public List<String> getDeregAaids() {
        List<String> list;
        int i;
        try {
            int i2 = sequenceCounter;
            int i3 = i2 + 11;
            sequenceValue = i3 % 128;
            if (i3 % 2 != 0) {
                list = deregAaids;
                int length = ((Object[]) null).length;
            } else {
                list = deregAaids;
            }
            i = sequenceCounter + 107;
            sequenceValue = i % 128;
        } catch (Throwable th) {
            throw th;
        }
        return list;
    }

    /**
     * The reference is stored before either parity check, so the field is already updated even
     * when the method then throws. For example, with sequenceValue at 42, i2 is 93, so z is false
     * and sequenceCounter becomes 93. Then i4 is 218, which is even, so the method returns; an odd
     * i4 reaches the division by zero.
     */
    public void setDeregAaids(List<String> list) {
        boolean z;
        try {
            int i = sequenceValue;
            int i2 = i + 51;
            sequenceCounter = i2 % 128;
            z = i2 % 2 == 0;
            deregAaids = list;
            if (z) {
                ((HyprGetRegistrationsData) null).superHashCode();
            }
            int i4 = sequenceCounter + 125;
            sequenceValue = i4 % 128;
            if (!(i4 % 2 != 0)) {
                return;
            }
        } catch (Throwable th) {
            throw th;
        }
        int i5 = 69 / 0;
    }

    /**
     * Returns the stored list, not a copy. It passes two parity checks, and each failing one calls
     * through a null reference. For example, with sequenceValue at 90, i is 105 (odd), so the else
     * branch runs; sequenceCounter + 31 is then 136, which is even, so the list is returned.
     */
    public List<DeregAaidKey> getDeregAaidKeys() {
        List<DeregAaidKey> list;
        try {
            int i = sequenceValue + 15;
            sequenceCounter = i % 128;
            if (i % 2 == 0) {
                list = deregAaidKeys;
                ((HyprGetRegistrationsData) null).superHashCode();
            } else {
                list = deregAaidKeys;
            }
            int i2 = sequenceCounter + 31;
            sequenceValue = i2 % 128;
            if (!(i2 % 2 != 0)) {
                return list;
            }
            ((HyprGetRegistrationsData) null).superHashCode();
            return list;
        } catch (Throwable th) {
            throw th;
        }
    }

    /**
     * Like setDeregAaids, this stores the list before the parity check. When sequenceCounter + 11
     * is odd, the division throws after the store. Because deepCopy calls this setter, that
     * exception leaves deepCopy and copy without a result.
     */
    public void setDeregAaidKeys(List<DeregAaidKey> list) {
        try {
            int i = sequenceCounter;
            int i2 = i + 11;
            sequenceValue = i2 % 128;
            int i3 = 0;
            if (i2 % 2 != 0) {
                i3 = 1;
            }
            deregAaidKeys = list;
            if (i3 == 0) {
                return;
            }
            int i4 = 41 / 0;
        } catch (Throwable th) {
            throw th;
        }
    }

    /**
     * Builds a new instance through the setters, so building it also advances the counters. The
     * AAID strings go into a new ArrayList. Each DeregAaidKey is rebuilt with the same aaid and a
     * new list of its key ids, so the copy shares none of these lists with the source. Empty
     * sources give empty lists, and a null element in deregAaidKeys throws NullPointerException at
     * getAaid.
     */
    public HyprGetRegistrationsData deepCopy() {
        HyprGetRegistrationsData hyprGetRegistrationsData = new HyprGetRegistrationsData();
        hyprGetRegistrationsData.setDeregAaids(new ArrayList<>(this.deregAaids));
        List<DeregAaidKey> arrayList = new ArrayList<>();
        for (DeregAaidKey next : this.deregAaidKeys) {
            arrayList.add(new DeregAaidKey(next.getAaid(), new ArrayList(next.getKeyIds())));
        }
        try {
            hyprGetRegistrationsData.setDeregAaidKeys(arrayList);
            int i6 = sequenceValue + 17;
            sequenceCounter = i6 % 128;
            int i7 = i6 % 2;
            return hyprGetRegistrationsData;
        } catch (Throwable e) {
            throw e;
        }
    }

    /**
     * Builds the text with commons-lang reflectionToString, which reads the instance's fields by
     * reflection, so a new field shows up in the output without changes here. When sequenceCounter
     * + 15 is odd, the string is built and then a call on a null reference throws.
     */
    @Override
    public String toString() {
        try {
            int i = sequenceCounter;
            int i2 = i + 15;
            sequenceValue = i2 % 128;
            int i3 = i2 % 2;
            String str = "";
            if (i3 != 0) {
                str = ToStringBuilder.reflectionToString(this);
                ((HyprGetRegistrationsData) null).superHashCode();
            } else {
                str = ToStringBuilder.reflectionToString(this);
            }
            return str;
        } catch (Throwable th) {
            throw th;
        }
    }

    /**
     * The same instance is equal to itself, and null or any other runtime class, subclasses
     * included, gives false. Otherwise both lists are compared with EqualsBuilder, which uses
     * List.equals, so element order and each element's equals decide the result. The counter
     * updates here never change the returned value.
     */
    @Override
    public boolean equals(Object obj) {
        try {
            int i = sequenceValue;
            int i2 = i + 99;
            sequenceCounter = i2 % 128;
            int i3 = i2 % 2;
            if (this == obj) {
                int i4 = sequenceValue;
                int i5 = i4 + 83;
                sequenceCounter = i5 % 128;
                int i6 = i5 % 2;
                int i7 = sequenceCounter + 67;
                sequenceValue = i7 % 128;
                return true;
            }
            if (obj != null) {
                int i8 = sequenceCounter + 77;
                sequenceValue = i8 % 128;
                int i9 = i8 % 2;
                if (getClass() == obj.getClass()) {
                    HyprGetRegistrationsData hyprGetRegistrationsData = (HyprGetRegistrationsData) obj;
                    EqualsBuilder append = new EqualsBuilder().append(this.deregAaids, hyprGetRegistrationsData.deregAaids);
                    return append.append(this.deregAaidKeys, hyprGetRegistrationsData.deregAaidKeys).isEquals();
                }
            }
            int i10 = sequenceValue + 55;
            sequenceCounter = i10 % 128;
            int i11 = i10 % 2;
            return false;
        } catch (Throwable th) {
            throw th;
        }
    }

    /**
     * Hashes the same two lists that equals compares, with seeds 17 and 37, so equal instances
     * hash alike. The counter update afterwards does not affect the result.
     */
    @Override
    public int hashCode() {
        int hashCode = new HashCodeBuilder(17, 37).append(this.deregAaids).append(this.deregAaidKeys).toHashCode();
        int i = sequenceCounter + 75;
        sequenceValue = i % 128;
        int i2 = i % 2;
        return hashCode;
    }

    // Invoked on a null reference to fail with a NullPointerException.
    private int superHashCode() {
        return super.hashCode();
    }
}
