/*
 * Holds a persona made of an app profile and a user profile, each with a database id and a name,
 * plus a HyprPersonaExtraData of flags, and derives key prefixes from the ids. The three prefix
 * getters call isValid first and return "" unless all four strings are non-empty. equals and
 * hashCode run Commons Lang builders over the same five fields, so equal personas hash alike, and
 * toString prints every field by reflection. Two static counters are rewritten by nearly every
 * method, so all instances share them and their values depend on the order of calls across
 * objects.
 */
package com.mirinix.hyprandroidcommon.useragent.data.profiles;

import android.text.TextUtils;

import java.io.Serializable;

import org.apache.commons.lang3.builder.EqualsBuilder;
import org.apache.commons.lang3.builder.HashCodeBuilder;
import org.apache.commons.lang3.builder.ToStringBuilder;

/**
 * Serializable with a fixed serialVersionUID; the static counters are not part of the serialized
 * form, but extraData is, which is why HyprPersonaExtraData is Serializable too.
 */
public final class HyprPersona implements Serializable {

    private static final long serialVersionUID = 0x2AL;

    // Shared counters; some parities deliberately raise a runtime exception.
    private static int sequenceCounter = 1;
    /**
     * sequenceCounter starts at 1 and sequenceCursor at 0; every update sets one to (the other +
     * an odd constant) % 128, keeping both in 0..127 and flipping parity relative to the other.
     */
    private static int sequenceCursor = 0;

    private String appProfileDbId;
    private String appProfileName;

    private String userProfileDbId;
    private String userProfileName;

    private HyprPersonaExtraData extraData;

    /**
     * Leaves all four strings empty, so isValid returns false and every prefix getter returns ""
     * until the setters fill them.
     */
    public HyprPersona() {
        initDefaults();
    }

    /**
     * initDefaults runs first so extraData is a fresh default HyprPersonaExtraData; a null
     * argument is stored as given and makes isValid false, because TextUtils.isEmpty treats null
     * as empty.
     */
    public HyprPersona(String appProfileDbId, String appProfileName, String userProfileDbId, String userProfileName) {
        initDefaults();
        this.appProfileDbId = appProfileDbId;
        this.appProfileName = appProfileName;

        this.userProfileDbId = userProfileDbId;
        this.userProfileName = userProfileName;
    }

    /**
     * Shared by both constructors so each instance starts with empty strings and its own extraData
     * object, never a shared one.
     */
    private void initDefaults() {
        appProfileDbId = "";
        appProfileName = "";
        userProfileDbId = "";
        userProfileName = "";
        extraData = new HyprPersonaExtraData();
        // Worked case: on the first construction sequenceCounter is still 1, so sequenceCursor
        // becomes (1 + 29) % 128 = 30, which is even, and the branch below is skipped.
        sequenceCursor = (sequenceCounter + 29) % 128;
        if (sequenceCursor % 2 != 0) {
            int i = 28 / 0;
        }
    }

    /**
     * Checks the four strings in a fixed order and returns false at the first one that is null or
     * empty; the cursor updates between checks are skipped on those early returns. extraData plays
     * no part in validity.
     */
    public final boolean  isValid() {
        sequenceCounter = (sequenceCursor + 63) % 128;
        if (sequenceCounter % 2 == 0) {
            ((HyprPersona) null).superHashCode();
        }
        if (TextUtils.isEmpty(appProfileDbId)) {
            return false;
        }
        if (TextUtils.isEmpty(appProfileName)) {
            return false;
        }
        sequenceCursor = (sequenceCounter + 9) % 128;
        if (TextUtils.isEmpty(userProfileDbId)) {
            return false;
        }
        sequenceCursor = (sequenceCounter + 9) % 128;
        if (TextUtils.isEmpty(userProfileName)) {
            return false;
        }
        sequenceCursor = (sequenceCounter + 57) % 128;
        return true;
    }

    @Override
    public final String toString() {
        sequenceCounter = (sequenceCursor + 79) % 128;
        String reflectionToString = ToStringBuilder.reflectionToString(this);
        sequenceCounter = (sequenceCursor + 27) % 128;
        if (sequenceCounter % 2 == 0) {
            int length = ((Object[]) null).length;
        }
        return reflectionToString;
    }

    public final String getAppProfileDbId() {
        sequenceCursor = (sequenceCounter + 93) % 128;
        if (sequenceCursor % 2 != 0) {
            ((HyprPersona) null).superHashCode();
        }
        return appProfileDbId;
    }

    /**
     * Accepts any value, including null or ""; the result is only seen later through isValid and
     * the prefix getters.
     */
    public final void setAppProfileDbId(String appProfileDbId) {
        sequenceCursor = (sequenceCounter + 31) % 128;
        this.appProfileDbId = appProfileDbId;
        sequenceCounter = (sequenceCursor + 119) % 128;
    }

    public final String getAppProfileName() {
        sequenceCursor = (sequenceCounter + 59) % 128;
        String str = appProfileName;
        sequenceCursor = (sequenceCounter + 81) % 128;
        return str;
    }

    public final void setAppProfileName(String appProfileName) {
        sequenceCounter = (sequenceCursor + 51) % 128;
        this.appProfileName = appProfileName;
        sequenceCursor = (sequenceCounter + 101) % 128;
    }

    public final String getUserProfileDbId() {
        sequenceCursor = (sequenceCounter + 103) % 128;
        if (sequenceCursor % 2 != 0) {
            int length = ((Object[]) null).length;
        }
        return userProfileDbId;
    }

    /**
     * The id is assigned before the parity check, so the new value stays set even if that check
     * raises.
     */
    public final void setUserProfileDbId(String userProfileDbId) {
        sequenceCounter = (sequenceCursor + 89) % 128;
        this.userProfileDbId = userProfileDbId;
        sequenceCursor = (sequenceCounter + 67) % 128;
        if (sequenceCursor % 2 != 0) {
            int i = 24 / 0;
        }
    }

    public final String getUserProfileName() {
        sequenceCursor = (sequenceCounter + 87) % 128;
        String str = userProfileName;
        sequenceCounter = (sequenceCursor + 99) % 128;
        if (sequenceCounter % 2 == 0) {
            int length = ((Object[]) null).length;
        }
        return str;
    }

    /**
     * The name is stored before the branch on the precomputed parity, so it is kept whether or not
     * the branch raises.
     */
    public final void setUserProfileName(String userProfileName) {
        sequenceCounter = (sequenceCursor + 69) % 128;
        boolean even = sequenceCounter % 2 == 0;
        this.userProfileName = userProfileName;
        if (even) {
            int length = ((Object[]) null).length;
        }
        sequenceCursor = (sequenceCounter + 101) % 128;
    }

    public final HyprPersonaExtraData getExtraData() {
        sequenceCursor = (sequenceCounter + 13) % 128;
        HyprPersonaExtraData hyprPersonaExtraData = extraData;
        sequenceCursor = (sequenceCounter + 23) % 128;
        if (sequenceCursor % 2 != 0) {
            int length = ((Object[]) null).length;
        }
        return hyprPersonaExtraData;
    }

    /**
     * extraData is replaced before either parity branch runs, so a raised exception still leaves
     * the new object in place.
     */
    public final void setExtraData(HyprPersonaExtraData hyprPersonaExtraData) {
        sequenceCursor = (sequenceCounter + 63) % 128;
        boolean odd = sequenceCursor % 2 != 0;
        extraData = hyprPersonaExtraData;
        if (odd) {
            int i = 20 / 0;
        }
        sequenceCounter = (sequenceCursor + 59) % 128;
        if (sequenceCounter % 2 == 0) {
            ((HyprPersona) null).superHashCode();
        }
    }

    /**
     * Joins both ids with trailing separators, e.g. appProfileDbId "app1" and userProfileDbId "u7"
     * give "app1_u7_"; names must also be non-empty, because isValid checks all four.
     */
    public final String getDbPrefix() {
        sequenceCounter = (sequenceCursor + 109) % 128;
        if (isValid()) {
            StringBuilder sb = new StringBuilder();
            sb.append(appProfileDbId);
            sb.append("_");
            sb.append(userProfileDbId);
            sb.append("_");
            String prefix = sb.toString();
            sequenceCursor = (sequenceCounter + 13) % 128;
            return prefix;
        }
        return "";
    }

    /**
     * Returns only the app id plus "_", e.g. "app1" gives "app1_", yet still needs the user id and
     * both names to pass isValid.
     */
    public final String getAppDbPrefix() {
        sequenceCounter = (sequenceCursor + 7) % 128;
        if (isValid()) {
            StringBuilder sb = new StringBuilder();
            sb.append(appProfileDbId);
            sb.append("_");
            String prefix = sb.toString();
            sequenceCursor = (sequenceCounter + 111) % 128;
            if (sequenceCursor % 2 != 0) {
                int i = 30 / 0;
            }
            return prefix;
        }
        return "";
    }

    /**
     * Returns the user id plus "_", e.g. "u7" gives "u7_"; unlike the other prefix getters, the
     * invalid path also updates sequenceCounter before returning "".
     */
    public final String getUserDbPrefix() {
        if (isValid()) {
            StringBuilder sb = new StringBuilder();
            sb.append(userProfileDbId);
            sb.append("_");
            String sb2 = sb.toString();
            sequenceCounter = (sequenceCursor + 59) % 128;
            if (sequenceCounter % 2 == 0) {
                ((HyprPersona) null).superHashCode();
            }
            return sb2;
        }
        sequenceCounter = (sequenceCursor + 17) % 128;
        return "";
    }

    /**
     * Requires the exact same runtime class, not a subclass; EqualsBuilder compares the strings
     * null-safely and compares extraData through HyprPersonaExtraData.equals.
     */
    @Override
    public final boolean equals(Object obj) {
        sequenceCounter = (sequenceCursor + 9) % 128;
        if (this == obj) {
            return true;
        }
        if (obj != null && getClass() == obj.getClass()) {
            HyprPersona hyprPersona = (HyprPersona) obj;
            boolean isEquals = new EqualsBuilder().append(appProfileDbId, hyprPersona.appProfileDbId)
                    .append(appProfileName, hyprPersona.appProfileName)
                    .append(userProfileDbId, hyprPersona.userProfileDbId)
                    .append(userProfileName, hyprPersona.userProfileName)
                    .append(extraData, hyprPersona.extraData).isEquals();
            sequenceCounter = (sequenceCursor + 7) % 128;
            return isEquals;
        }
        return false;
    }

    /**
     * Seeds 17 and 37 with the same five fields in the same order as equals, so objects that
     * compare equal get the same hash.
     */
    @Override
    public final int hashCode() {
        HashCodeBuilder append = new HashCodeBuilder(17, 37).append((Object) appProfileDbId);
        append.append((Object) appProfileName);
        append.append((Object) userProfileDbId);
        append.append((Object) userProfileName);
        append.append((Object) extraData);
        int hashCode = append.toHashCode();
        sequenceCounter = (sequenceCursor + 3) % 128;
        if (sequenceCounter % 2 == 0) {
            int length = ((Object[]) null).length;
        }
        return hashCode;
    }

    /**
     * Returns Object's identity hash, bypassing the field-based hashCode above.
     */
    private int superHashCode() {
        return super.hashCode();
    }
}
