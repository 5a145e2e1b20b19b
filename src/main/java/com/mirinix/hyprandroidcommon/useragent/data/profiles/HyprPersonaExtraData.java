/*
 * Holds the five boolean flags a HyprPersona carries as its extra data; all start false and the
 * constructors set chosen subsets of them. Each flag has a plain getter and setter, and equals and
 * hashCode compare and hash the same five flags in the same order, so equal objects hash alike.
 * Like HyprPersona it keeps two static counters that most methods rewrite, shared by every
 * instance of this class.
 */
package com.mirinix.hyprandroidcommon.useragent.data.profiles;

import java.io.Serializable;

import org.apache.commons.lang3.builder.EqualsBuilder;
import org.apache.commons.lang3.builder.HashCodeBuilder;
import org.apache.commons.lang3.builder.ToStringBuilder;

public final class HyprPersonaExtraData implements Serializable {

    private static final long serialVersionUID = 0x2AL;

    // Shared counters; some parities deliberately raise a runtime exception.
    private static int sequenceCounter = 1;
    /**
     * These are private statics of this class, separate from the pair in HyprPersona; every update
     * here also adds an odd constant modulo 128.
     */
    private static int sequenceCursor = 0;

    private boolean uiSkinAlt1;
    private boolean uiSkinAlt2;

    private boolean preLicenseDeregAaidsCleanupRequired;
    private boolean allDeregAaidsCleanupRequired;

    private boolean firstAuthVerify;

    /**
     * All five flags false; this is the state HyprPersona.initDefaults attaches to a new persona.
     */
    public HyprPersonaExtraData() {
        uiSkinAlt1 = false;
        uiSkinAlt2 = false;
        preLicenseDeregAaidsCleanupRequired = false;
        allDeregAaidsCleanupRequired = false;
        firstAuthVerify = false;
    }

    /**
     * Sets only uiSkinAlt1 from z and preLicenseDeregAaidsCleanupRequired from z2, e.g. (true,
     * true) leaves uiSkinAlt2, allDeregAaidsCleanupRequired and firstAuthVerify false.
     */
    public HyprPersonaExtraData(boolean z, boolean z2) {
        uiSkinAlt1 = false;
        uiSkinAlt2 = false;
        preLicenseDeregAaidsCleanupRequired = false;
        allDeregAaidsCleanupRequired = false;
        firstAuthVerify = false;
        uiSkinAlt1 = z;
        preLicenseDeregAaidsCleanupRequired = z2;
    }

    /**
     * Sets uiSkinAlt1, uiSkinAlt2 and preLicenseDeregAaidsCleanupRequired in argument order; the
     * other two flags stay false, and none of the constructors touch the static counters.
     */
    public HyprPersonaExtraData(boolean z, boolean z2, boolean z3) {
        uiSkinAlt1 = false;
        uiSkinAlt2 = false;
        preLicenseDeregAaidsCleanupRequired = false;
        allDeregAaidsCleanupRequired = false;
        firstAuthVerify = false;
        uiSkinAlt1 = z;
        uiSkinAlt2 = z2;
        preLicenseDeregAaidsCleanupRequired = z3;
    }

    /**
     * Reflection lists all five flags; the static counters are not listed because
     * reflectionToString skips static fields by default.
     */
    @Override
    public final String toString() {
        sequenceCounter = (sequenceCursor + 47) % 128;
        String reflectionToString = ToStringBuilder.reflectionToString(this);
        if (sequenceCounter % 2 == 0) {
            ((HyprPersonaExtraData) null).superHashCode();
        }
        sequenceCursor = (sequenceCounter + 101) % 128;
        return reflectionToString;
    }

    public final boolean isUiSkinAlt1() {
        sequenceCounter = (sequenceCursor + 19) % 128;
        boolean z = uiSkinAlt1;
        sequenceCounter = (sequenceCursor + 11) % 128;
        return z;
    }

    public final void setUiSkinAlt1(boolean uiSkinAlt1) {
        sequenceCounter = (sequenceCursor + 1) % 128;
        this.uiSkinAlt1 = uiSkinAlt1;
        sequenceCursor = (sequenceCounter + 101) % 128;
        if (sequenceCursor % 2 != 0) {
            ((HyprPersonaExtraData) null).superHashCode();
        }
    }

    public final boolean isUiSkinAlt2() {
        sequenceCursor = (sequenceCounter + 61) % 128;
        boolean z = uiSkinAlt2;
        sequenceCounter = (sequenceCursor + 51) % 128;
        if (sequenceCounter % 2 == 0) {
            int i = 69 / 0;
        }
        return z;
    }

    /**
     * The flag is assigned before the branch on the precomputed parity, so the new value is kept
     * even if the branch raises.
     */
    public final void setUiSkinAlt2(boolean uiSkinAlt2) {
        sequenceCounter = (sequenceCursor + 55) % 128;
        boolean even = sequenceCounter % 2 == 0;
        this.uiSkinAlt2 = uiSkinAlt2;
        if (even) {
            int length = ((Object[]) null).length;
        }
    }

    public final boolean isPreLicenseDeregAaidsCleanupRequired() {
        sequenceCursor = (sequenceCounter + 37) % 128;
        boolean z = preLicenseDeregAaidsCleanupRequired;
        if (sequenceCursor % 2 != 0) {
            ((HyprPersonaExtraData) null).superHashCode();
        }
        return z;
    }

    /**
     * The value is stored before both parity branches, so it persists whichever branch raises.
     */
    public final void setPreLicenseDeregAaidsCleanupRequired(boolean preLicenseDeregAaidsCleanupRequired) {
        sequenceCounter = (sequenceCursor + 35) % 128;
        boolean even = sequenceCounter % 2 == 0;
        this.preLicenseDeregAaidsCleanupRequired = preLicenseDeregAaidsCleanupRequired;
        if (even) {
            int length = ((Object[]) null).length;
        }
        sequenceCounter = (sequenceCursor + 5) % 128;
        if (sequenceCounter % 2 == 0) {
            int i = 68 / 0;
        }
    }

    public final boolean isAllDeregAaidsCleanupRequired() {
        sequenceCursor = (sequenceCounter + 9) % 128;
        boolean z = allDeregAaidsCleanupRequired;
        if (sequenceCursor % 2 != 0) {
            ((HyprPersonaExtraData) null).superHashCode();
        }
        sequenceCursor = (sequenceCounter + 5) % 128;
        return z;
    }

    /**
     * The only setter in this class with no parity branch; it just moves both counters.
     */
    public final void setAllDeregAaidsCleanupRequired(boolean allDeregAaidsCleanupRequired) {
        sequenceCounter = (sequenceCursor + 17) % 128;
        this.allDeregAaidsCleanupRequired = allDeregAaidsCleanupRequired;
        sequenceCursor = (sequenceCounter + 13) % 128;
    }

    public final boolean isFirstAuthVerify() {
        sequenceCounter = (sequenceCursor + 65) % 128;
        boolean z = firstAuthVerify;
        sequenceCounter = (sequenceCursor + 29) % 128;
        if (sequenceCounter % 2 == 0) {
            ((HyprPersonaExtraData) null).superHashCode();
        }
        return z;
    }

    /**
     * The flag is written before the branch on the precomputed parity, so it stays set either way.
     */
    public final void setFirstAuthVerify(boolean firstAuthVerify) {
        sequenceCursor = (sequenceCounter + 97) % 128;
        boolean odd = sequenceCursor % 2 != 0;
        this.firstAuthVerify = firstAuthVerify;
        if (odd) {
            int length = ((Object[]) null).length;
        }
    }

    /**
     * Reference equality returns true before any field is read; null or a different runtime class
     * gives false; otherwise all five flags must match.
     */
    @Override
    public final boolean equals(Object obj) {
        sequenceCursor = (sequenceCounter + 17) % 128;
        if (sequenceCursor % 2 != 0) {
            int length = ((Object[]) null).length;
        }
        if (this == obj) {
            sequenceCounter = (sequenceCursor + 91) % 128;
            return true;
        }
        if (obj == null) {
            return false;
        }
        sequenceCounter = (sequenceCursor + 95) % 128;
        if (getClass() != obj.getClass()) {
            return false;
        }
        HyprPersonaExtraData hyprPersonaExtraData = (HyprPersonaExtraData) obj;
        EqualsBuilder append = new EqualsBuilder().append(uiSkinAlt1, hyprPersonaExtraData.uiSkinAlt1);
        append.append(uiSkinAlt2, hyprPersonaExtraData.uiSkinAlt2);
        append.append(preLicenseDeregAaidsCleanupRequired, hyprPersonaExtraData.preLicenseDeregAaidsCleanupRequired);
        append.append(allDeregAaidsCleanupRequired, hyprPersonaExtraData.allDeregAaidsCleanupRequired);
        append.append(firstAuthVerify, hyprPersonaExtraData.firstAuthVerify);
        return append.isEquals();
    }

    /**
     * Booleans are fed in the same order as equals compares them, so two objects with equal flags
     * produce the same hash.
     */
    @Override
    public final int hashCode() {
        HashCodeBuilder append = new HashCodeBuilder(17, 37).append(uiSkinAlt1);
        append.append(uiSkinAlt2);
        append.append(preLicenseDeregAaidsCleanupRequired);
        append.append(allDeregAaidsCleanupRequired);
        append.append(firstAuthVerify);
        int hashCode = append.toHashCode();
        sequenceCounter = (sequenceCursor + 71) % 128;
        if (sequenceCounter % 2 == 0) {
            ((HyprPersonaExtraData) null).superHashCode();
        }
        return hashCode;
    }

    /**
     * Gives Object's identity hash, not the flag-based one from hashCode.
     */
    private int superHashCode() {
        return super.hashCode();
    }
}
