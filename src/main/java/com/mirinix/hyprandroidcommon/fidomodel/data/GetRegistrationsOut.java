/*
 * Models a JSON payload that holds a list of app registrations under the key "appRegs". Gson
 * annotations handle the mapping, and Apache Commons builders give it value equality. The
 * accessors, equals and hashCode also step two static counters modulo 128, and each method
 * branches on the parity of the result. Every instance shares these counters, so each call changes
 * the state the next call sees. equals and hashCode both use only the list, which keeps them
 * consistent with each other.
 */
package com.mirinix.hyprandroidcommon.fidomodel.data;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.mirinix.hyprandroidcommon.fidomodel.BaseJsonObject;

import java.util.List;

import org.apache.commons.lang3.builder.EqualsBuilder;
import org.apache.commons.lang3.builder.HashCodeBuilder;

public class GetRegistrationsOut extends BaseJsonObject {

    private static final long serialVersionUID = 42L;
    // Counters driving the opaque branch checks below
    private static int primaryCounter;
    private static int secondaryCounter = 1;

    @SerializedName("appRegs")
    @Expose
    private List<AppRegistration> appRegistrations;

    public GetRegistrationsOut() {
    }

    /**
     * Stores the caller's list reference as given. A null list is accepted and later compares
     * equal only to another null list.
     */
    public GetRegistrationsOut(List<AppRegistration> appRegistrations) {
        this.appRegistrations = appRegistrations;
    }

    public List<AppRegistration> getAppRegistrations() {
        // From the starting primaryCounter of 0, step is 81. That is odd, so the else branch
        // returns the field.
        int step = primaryCounter + 81;
        secondaryCounter = step % 128;
        List<AppRegistration> list;
        if ((step % 2 == 0 ? 1 : 0) != 0) {
            list = appRegistrations;
            try {
                int trap = 71 / 0;
            } catch (Throwable th) {
                throw th;
            }
        } else {
            list = appRegistrations;
        }
        return list;
    }

    public void setAppRegistrations(List<AppRegistration> appRegistrations) {
        // From the initial secondaryCounter of 1, step is 106, so primaryCounter becomes 106. Then
        // 106 + 27 = 133, which wraps through % 128 to give secondaryCounter 5.
        int step = secondaryCounter + 105;
        primaryCounter = step % 128;
        int parity = step % 2;
        this.appRegistrations = appRegistrations;
        int nextStep = primaryCounter + 27;
        secondaryCounter = nextStep % 128;
        int nextParity = nextStep % 2;
    }

    /**
     * Equality needs the exact same runtime class, so a subclass instance never equals a
     * GetRegistrationsOut, and a null argument yields false. The lists are compared by
     * EqualsBuilder through List.equals, which checks elements in order and treats two null lists
     * as equal.
     */
    @Override
    public boolean equals(Object o) {
        // From primaryCounter 0, step is 121, which is odd, so the else-if identity test is the
        // one applied.
        int step = primaryCounter + 121;
        secondaryCounter = step % 128;
        identical: {
            if ((step % 2 == 0 ? 1 : 0) != 0) {
                try {
                    int trap = 84 / 0;
                } catch (Throwable th) {
                    throw th;
                }
                if (this == o) {
                    break identical;
                }
            } else if ((this == o ? 1 : 0) == 1) {
                break identical;
            }
            if (o != null) {
                int nextStep = secondaryCounter + 75;
                primaryCounter = nextStep % 128;
                if (nextStep % 2 != 0) {
                    Class thisClass = getClass();
                    Class otherClass = o.getClass();
                    try {
                        int length = ((Object[]) null).length;
                    } catch (Throwable th) {
                        throw th;
                    }
                    if (thisClass != otherClass) {
                        return false;
                    }
                } else if (getClass() != o.getClass()) {
                    return false;
                }
                GetRegistrationsOut other = (GetRegistrationsOut) o;
                return new EqualsBuilder().append(this.appRegistrations, other.appRegistrations).isEquals();
            }
            return false;
        }
        int finalStep = primaryCounter + 53;
        secondaryCounter = finalStep % 128;
        if (finalStep % 2 == 0) {
            try {
                int length = ((Object[]) null).length;
                return true;
            } catch (Throwable th) {
                throw th;
            }
        }
        return true;
    }

    @Override
    public int hashCode() {
        // HashCodeBuilder starts at 17 and, for each appended value, multiplies by 37 and adds
        // that value's hashCode. A null list adds nothing, so its hash is 17 * 37 = 629.
        int hashCode = new HashCodeBuilder(17, 37).append(this.appRegistrations).toHashCode();
        int step = primaryCounter + 33;
        secondaryCounter = step % 128;
        if ((step % 2 == 0 ? 70 : 21) != 21) {
            try {
                ((GetRegistrationsOut) null).superHashCode();
                return hashCode;
            } catch (Throwable th) {
                throw th;
            }
        }
        return hashCode;
    }

    /**
     * Returns the hashCode inherited from BaseJsonObject, bypassing the list-based override above.
     */
    private int superHashCode() {
        return super.hashCode();
    }
}
