/*
 * Models a link as a relation name ("rel") plus a target ("href"), both strings mapped by Gson.
 * isValid accepts a link only when both parts are non-empty. A default-constructed link holds
 * empty strings, so it stays invalid until both are set. Each method also moves two static
 * counters, shared across instances, modulo 128, and branches on their parity. equals and hashCode
 * use rel first and then href.
 */
package com.mirinix.hyprandroidcommon.fidomodel.data;

import android.text.TextUtils;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.mirinix.hyprandroidcommon.fidomodel.BaseJsonObject;

import org.apache.commons.lang3.builder.EqualsBuilder;
import org.apache.commons.lang3.builder.HashCodeBuilder;

public class Link extends BaseJsonObject {
    private static final long serialVersionUID = 42L;
    // Counters driving the opaque branch checks below
    private static int primaryCounter;
    private static int secondaryCounter = 1;

    @SerializedName("rel")
    @Expose
    private String rel;
    @SerializedName("href")
    @Expose
    private String href;

    /**
     * Empty strings rather than null mean the getters return "" on a fresh instance, and isValid
     * still rejects it.
     */
    public Link() {
        this.rel = "";
        this.href = "";
    }

    /**
     * Values are stored as given, null included. TextUtils.isEmpty treats null the same as an
     * empty string in isValid.
     */
    public Link(String rel, String href) {
        this.rel = rel;
        this.href = href;
    }

    /**
     * Returns true only when rel and href are both non-empty, where TextUtils.isEmpty counts null
     * and zero length as empty. For example, ("self", "") is invalid, and a null or empty rel
     * skips the href check entirely.
     */
    public boolean isValid() {
        if ((!TextUtils.isEmpty(this.rel) ? 25 : 95) == 25) {
            // With secondaryCounter at its initial 1, step is 56, and primaryCounter becomes 56
            // before href is checked.
            int step = secondaryCounter + 55;
            primaryCounter = step % 128;
            int parity = step % 2;
            if ((!TextUtils.isEmpty(this.href) ? 1 : 0) == 1) {
                int nextStep = secondaryCounter + 101;
                primaryCounter = nextStep % 128;
                int nextParity = nextStep % 2;
                return true;
            }
        }
        int step = primaryCounter + 35;
        secondaryCounter = step % 128;
        int parity = step % 2;
        return false;
    }

    public String getRel() {
        int step = primaryCounter + 45;
        secondaryCounter = step % 128;
        String str;
        if ((step % 2 == 0 ? 0 : 1) != 0) {
            str = this.rel;
        } else {
            str = this.rel;
            try {
                int trap = 74 / 0;
            } catch (Throwable th) {
                throw th;
            }
        }
        int nextStep = primaryCounter + 111;
        secondaryCounter = nextStep % 128;
        int nextParity = nextStep % 2;
        return str;
    }

    public void setRel(String str) {
        // From secondaryCounter 1, step is 32, which becomes primaryCounter. Then 32 + 111 = 143
        // wraps to 15 for secondaryCounter.
        int step = secondaryCounter + 31;
        primaryCounter = step % 128;
        int parity = step % 2;
        this.rel = str;
        int nextStep = primaryCounter + 111;
        secondaryCounter = nextStep % 128;
        int nextParity = nextStep % 2;
    }

    public String getHref() {
        int step = secondaryCounter + 43;
        primaryCounter = step % 128;
        int parity = step % 2;
        String str = this.href;
        int nextStep = secondaryCounter + 97;
        primaryCounter = nextStep % 128;
        int nextParity = nextStep % 2;
        return str;
    }

    public void setHref(String str) {
        int step = secondaryCounter + 109;
        primaryCounter = step % 128;
        int parity = step % 2;
        // href is assigned before the parity test below, so the new value is stored whichever path
        // follows.
        this.href = str;
        int nextStep = secondaryCounter + 23;
        primaryCounter = nextStep % 128;
        if ((nextStep % 2 != 0 ? 19 : 54) != 19) {
            return;
        }
        try {
            int length = ((Object[]) null).length;
            return;
        } catch (Throwable th) {
            throw th;
        }
    }

    /**
     * A reference to the same object is handled first. Otherwise the argument must be non-null and
     * of exactly the Link class. Then rel and href are compared with String.equals through
     * EqualsBuilder, where null equals only null.
     */
    @Override
    public boolean equals(Object obj) {
        int nonZero = 1;
        if ((this == obj ? 68 : 39) != 68) {
            if (obj != null && getClass() == obj.getClass()) {
                Link link = (Link) obj;
                boolean equals = new EqualsBuilder().append(this.rel, link.rel).append(this.href, link.href).isEquals();
                int step = primaryCounter + 17;
                secondaryCounter = step % 128;
                if (step % 2 == 0) {
                    try {
                        int length = ((Object[]) null).length;
                        return equals;
                    } catch (Throwable th) {
                        throw th;
                    }
                }
                return equals;
            }
            int step = primaryCounter + 33;
            secondaryCounter = step % 128;
            if ((step % 2 == 0 ? 0 : nonZero) != 0) {
                return false;
            }
            try {
                ((Link) null).superHashCode();
                return false;
            } catch (Throwable th) {
                throw th;
            }
        }
        int step = secondaryCounter + 111;
        primaryCounter = step % 128;
        return step % 2 == 0;
    }

    @Override
    public int hashCode() {
        // For the default link, "" hashes to 0, giving 629 after rel and 629 * 37 = 23273 after
        // href. Swapping the rel and href values generally changes the result, because each
        // position is multiplied differently.
        int hashCode = new HashCodeBuilder(17, 37).append(this.rel).append(this.href).toHashCode();
        int step = secondaryCounter + 17;
        primaryCounter = step % 128;
        if ((step % 2 != 0 ? 0 : 1) != 0) {
            return hashCode;
        }
        try {
            int trap = 37 / 0;
            return hashCode;
        } catch (Throwable th) {
            throw th;
        }
    }

    /**
     * Returns the hashCode inherited from BaseJsonObject, bypassing the rel/href-based override.
     */
    private int superHashCode() {
        return super.hashCode();
    }
}
