/*
 * Stores the face/voice authenticator's settings in HyprPrefs and reads them back: the AAID, the
 * modes value, an enrolled flag, a pass phrase and an enrollment version. Each getter and setter
 * asks a private builder for its key. When the persona is valid, the builder puts the persona's
 * user DB prefix in front of a fixed constant; otherwise it uses the bare constant. The
 * enrolled-flag and enrollment-version keys also contain an AAID, and their accessors take it from
 * the stored AAID, so the constructor's call to setFaceVoiceAaid must run before them. The two
 * static counters are shared by every instance and rewritten by the accessors.
 */
package com.mirinix.hyprandroidfacevoiceframework.model.data;

import android.content.Context;

import com.mirinix.hyprandroidcommon.authenticator.HyprPrefs;
import com.mirinix.hyprandroidcommon.useragent.data.profiles.HyprPersona;

import java.io.Serializable;

public final class FaceVoiceData implements Serializable {

    /**
     * HYPR version of serialVersionUID
     */
    private static final long serialVersionUID = 42L;

    /**
     * Static counters that most methods overwrite on each call; no key or stored value in this
     * class is computed from them.
     */
    private static int opIndex = 1;
    private static int opSeed;
    /**
     * Returned by getFaceVoiceModes when no modes entry exists yet for the current key.
     */
    public static final int DEFAULT_MODES = 3;

    /**
     * Persona whose database prefix scopes the stored keys
     */
    private HyprPersona hyprPersona;

    /**
     * Writes the given AAID into settings at once, so constructing an instance replaces any AAID
     * already stored under this persona's key. hyprPersona must be non-null, because every key
     * builder calls isValid on it.
     */
    public FaceVoiceData(Context context, HyprPersona hyprPersona, String authenticatorAaid) {
        this.hyprPersona = hyprPersona;
        setFaceVoiceAaid(context, authenticatorAaid);

    }

    /**
     * Deletes only the AAID and modes entries. The enrolled flag, pass phrase and enrollment
     * version entries stay in settings.
     */
    public final void dereg(Context context) {
        int res = opIndex;
        int res2 = res + 98;
        int i1 = res2 - 1;
        opSeed = i1 % 128;
        if ((i1 % 2 != 0 ? '5' : '!') != '5') {
            // Both keys are built from the persona held at call time, so calling setHyprPersona
            // first would delete the other persona's entries instead.
            HyprPrefs.deleteSettingsParam(context, buildAaidKey());
            HyprPrefs.deleteSettingsParam(context, buildModesKey());
            return;
        }
        HyprPrefs.deleteSettingsParam(context, buildAaidKey());
        HyprPrefs.deleteSettingsParam(context, buildModesKey());
        int i2 = 22 / 0;
    }

    /**
     * Looks up the flag for the caller's AAID rather than the stored one, and returns false when
     * nothing was written under that key.
     */
    public final boolean isAaidEnrolled(Context context, String aaid) {
         int i = opIndex ;
        int i3 = i + 11;
        opSeed = i3 % 128;
        boolean hyprSettingsParam = HyprPrefs.getSettingsParam(context, buildEnrolledKey(aaid), false);
        int i5 = opSeed;
        int i6 = (((i5 | 33) << 1) - (i5 ^ 33));
        opIndex = i6 % 128;
        if (i6 % 2 == 0) {
        }
        return hyprSettingsParam;
    }

    /**
     * Reads the stored AAID first and builds the key from it. A later isAaidEnrolled(context,
     * getFaceVoiceAaid(context)) therefore reads back this value, as long as the AAID has not
     * changed in between.
     */
    public final void setIsAaidEnrolled(Context context, boolean enrolled) {
        int i = opSeed;
        int i1 = i + 119;
        opIndex = i1 % 128;
        if ((i1 % 2 == 0 ? (char) 28 : 'P') != 'P') {
            HyprPrefs.setSettingsParam(context, buildEnrolledKey(getFaceVoiceAaid(context)), enrolled);
            int length = ((Object[]) null).length;
        } else {
            HyprPrefs.setSettingsParam(context, buildEnrolledKey(getFaceVoiceAaid(context)), enrolled);
        }
        int i3 = opSeed;
        int i4 = i3 + 32;
        int i5 = i4 - 1;
        opIndex = i5 % 128;
        if ((i5 % 2 == 0 ? (char) 28 : 'U') != 'U') {
            int length = ((Object[]) null).length;
        }
    }

    /**
     * Returns an empty string when no AAID entry exists for the current key.
     */
    public final String getFaceVoiceAaid(Context context) {
        int i = opSeed;
        int i1 = (i & 77);
        int re = (((i | 77) << 1) - (i ^ 77));
        opIndex = re % 128;
        boolean z = true;
        if (re % 2 != 0) {
            z = false;
        }
        String hyprSettingsParam = HyprPrefs.getSettingsParam(context, buildAaidKey(), "");
        if (z) {
            ((FaceVoiceData) null).superHashCode();
        }
        return hyprSettingsParam;
    }

    /**
     * The enrolled-flag and enrollment-version keys are derived from this value, so changing it
     * points those accessors at different entries without moving the old ones.
     */
    public final void setFaceVoiceAaid(Context context, String value) {
        int i = opSeed;
        int i1 = i ^ 61;
        int res = (((i | 61) << 1) - (i1));
        opIndex = res % 128;
        int i2 = res % 2;
        HyprPrefs.setSettingsParam(context, buildAaidKey(), value);
        int i4 = opIndex;
        int i5 = (i4 & 117) + (i4 | 117);
        opSeed = i5 % 128;
        if (i5 % 2 != 0) {
            int length = ((Object[]) null).length;
        }
    }

     /**
      * Falls back to DEFAULT_MODES (3) when no entry exists.
      */
     public final int getFaceVoiceModes(Context context) {
        int i = opSeed;
        int i1 = i + 93;
        opIndex = i1 % 128;
        if (i1 % 2 == 0) {
        }
        return HyprPrefs.getSettingsParam(context, buildModesKey(), DEFAULT_MODES);
    }

    public final void setFaceVoiceModes(Context context, int modes) {
        int i = opSeed;
        int i1 = i + 59;
        opIndex = i1 % 128;
        if ((i1 % 2 == 0 ? 'V' : 'Q') != 'Q') {
            HyprPrefs.setSettingsParam(context, buildModesKey(), modes);
            int i2 = 97 / 0;
        } else {
            HyprPrefs.setSettingsParam(context, buildModesKey(), modes);
        }
    }

    /**
     * Returns an empty string when no pass phrase entry exists.
     */
    public final String getPassPhrase(Context context) {
        String str;
        int i = opIndex;
        int i1 = (i | 89);
        int res = ((i & 89) + (i1));
        opSeed = res % 128;
        if ((res % 2 != 0 ? '\u0015' : '\\') != '\\') {
            str = HyprPrefs.getSettingsParam(context, buildPassPhraseKey(), "");
            ((FaceVoiceData) null).superHashCode();
        } else {
            str = HyprPrefs.getSettingsParam(context, buildPassPhraseKey(), "");
        }
        int i4 = opIndex + 113;
        opSeed = i4 % 128;
        if (i4 % 2 == 0) {
        }
        return str;
    }

    /**
     * Overwrites the previous pass phrase under the current persona's key.
     */
    public final void setPassPhrase(Context context, String value) {
        int i = opSeed;
        int res = i + 48;
        int i3 = res - 1;
        opIndex = i3 % 128;
        int i4 = i3 % 2;
        HyprPrefs.setSettingsParam(context, buildPassPhraseKey(), value);
        int i5 = opIndex;
        int i6 = i5 ^ 95;
        int res5 = (((i5 | 95) << 1) - (i6));
        opSeed = res5 % 128;
        if (res5 % 2 != 0) {
            int i7 = 87 / 0;
        }
    }

    /**
     * Makes two settings reads: first the stored AAID, then the version under a key built from it.
     * For example, with a valid persona whose prefix is P and stored AAID 0045#0003, the key is
     * P0045#0003PREFS_DATA_FACE_VOICE_ENROLLMENT_VERSION. Returns an empty string when the entry
     * is missing.
     */
    public final String getUserEnrollmentVersion(Context context) {
        int i = opIndex;
        int i1 = (i ^ 19);
        int res = (((i & 19) << 1) + (i1));
        opSeed = res % 128;
        String enrollmentVersion;
        if (res % 2 == 0) {
            enrollmentVersion = HyprPrefs.getSettingsParam(context, buildEnrollmentVersionKey(getFaceVoiceAaid(context)), "");
        } else {
            enrollmentVersion = HyprPrefs.getSettingsParam(context, buildEnrollmentVersionKey(getFaceVoiceAaid(context)), "");
            int i3 = 41 / 0;
        }
        return enrollmentVersion;
    }

    /**
     * Stores the version under the key of the AAID currently in settings, mirroring
     * getUserEnrollmentVersion.
     */
    public final void setUserEnrollmentVersion(Context context, String enrollmentVersion) {
        int i = opSeed;
        int res = (((i | 83) << 1) - ((i ^ 83)));
        opIndex = res % 128;
        int i1 = res % 2;
        HyprPrefs.setSettingsParam(context, buildEnrollmentVersionKey(getFaceVoiceAaid(context)), enrollmentVersion);
        int i2 = opSeed;
        int i3 = ((i2 & 85) + (i2 |85));
        opIndex = i3 % 128;
        boolean z = i3 % 2 == 0;
        if (z) {
            int length = ((Object[]) null).length;
        }
    }

    /**
     * Returns the field itself, so changes made to the persona object are seen by every later key
     * build.
     */
    public final HyprPersona getHyprPersona() {
        int i = opIndex;
        int i1 = i ^ 23;
        int i2 = (((i | 23) << 1) - (i1));
        opSeed = i2 % 128;
        int i4 = i2 % 2;
        HyprPersona hyprPersona = this.hyprPersona;
        int i6 = opIndex + 52;
        opSeed = (i6-1) % 128;
        if ((i6 % 2 == 0 ? 'N' : '\'') != '\'') {
            int i5 = 4 / 0;
        }
        return hyprPersona;
    }

    /**
     * Redirects every later key build to the new persona's prefix. Entries written under the old
     * prefix are left in settings.
     */
    public final void setHyprPersona(HyprPersona value) {
        int i = opIndex;
        int i2 = (i | 37);
        int i5 = ((i & 37) + (i2));
        opSeed = i5 % 128;
        boolean z = i5 % 2 == 0;
        this.hyprPersona = value;
        int i6 = opIndex + 104;
        opSeed = (i6-1) % 128;
        if ((i6 % 2 == 0 ? '?' : '\\') != '\\') {
            int i3 = 65 / 0;
        }
    }

    /**
     * Builds the is AAID enrolled key which represents a mapping of an enrolled AAID to after successful enrollment has been performed
     * for convenient lookup
     */
    private String buildEnrolledKey(String aaid) {
        // The AAID sits between the prefix and the constant. For example, prefix P with AAID
        // 0045#0030 gives P0045#0030PREFS_DATA_IS_AAID_ENROLLED, and an invalid persona gives
        // 0045#0030PREFS_DATA_IS_AAID_ENROLLED.
        int i = opIndex + 8;
        opSeed = (i-1) % 128;
        if (i % 2 == 0) {
        }
        // An invalid persona leaves out the prefix, so every invalid persona shares the same
        // unprefixed keys.
        if (!this.hyprPersona.isValid()) {
            String str = aaid + "PREFS_DATA_IS_AAID_ENROLLED";
            int i3 = opIndex;
            int i4 = (i3 & 55) + (i3 | 55);
            opSeed = i4 % 128;
            if (i4 % 2 != 0) {
                int i5 = 20 / 0;
            }
            return str;
        }
        String format = String.format("%s%s%s", this.hyprPersona.getUserDbPrefix(), aaid, "PREFS_DATA_IS_AAID_ENROLLED");
        int i6 = opIndex;
        int i7 = ((i6 | 75) << 1) - (i6 ^ 75);
        opSeed = i7 % 128;
        if (i7 % 2 != 0) {
            ((FaceVoiceData) null).superHashCode();
        }
        return format;
    }

    /**
     * Constructs the user Aaid mapping string key
     */
    private String buildAaidKey() {
        // Gives the prefix plus PREFS_DATA_FACE_VOICE_AAID for a valid persona, and the bare
        // constant otherwise.
        int i = opSeed;
        int i1 = i | 113;
        int res3 = ((i & 113) + (i1));
        opIndex = res3 % 128;
        boolean z = (res3 % 2 ==0);
        // Validity is checked on every call, so a persona that becomes valid or invalid changes
        // the key from then on.
        boolean valid = this.hyprPersona.isValid();
        if (z) {
            ((FaceVoiceData) null).superHashCode();
        }
        if (valid) {
            return String.format("%s%s", this.hyprPersona.getUserDbPrefix(), "PREFS_DATA_FACE_VOICE_AAID");
        }
        int i2 = opIndex + 45;
        opSeed = i2 % 128;
        if ((i2 % 2 != 0 ? 'K' : '\b') != 'K') {
            return "PREFS_DATA_FACE_VOICE_AAID";
        }
        int length = ((Object[]) null).length;
        return "PREFS_DATA_FACE_VOICE_AAID";
    }

    /**
     * Constructs the user modes mapping string key
     */
    private String buildModesKey() {
        // Gives the prefix plus PREFS_DATA_FACE_VOICE_MODES for a valid persona, and the bare
        // constant otherwise.
        int i = opSeed;
        int i2 = (i | 119);
        int re = ((i & 119) + (i2));
        opIndex = re % 128;
        int i1 = re % 2;
        if (this.hyprPersona.isValid()) {
            String format = String.format("%s%s", this.hyprPersona.getUserDbPrefix(), "PREFS_DATA_FACE_VOICE_MODES");
            int i3 = opSeed;
            int i4 = (i3 & 117) + (i3 | 117);
            opIndex = i4 % 128;
            return format;
        }
        int i6 = opSeed;
        int i7 = i6 + 99;
        opIndex = i7 % 128;
        return "PREFS_DATA_FACE_VOICE_MODES";
    }

    /**
     * Constructs the user pass phrase mapping string key
     */
    private String buildPassPhraseKey() {
        // Gives the prefix plus PREFS_DATA_FACE_VOICE_PASS_PHRASE for a valid persona, and the
        // bare constant otherwise.
        String str;
        int i = opIndex + 3;
        opSeed = i % 128;
        if (this.hyprPersona.isValid()) {
            str = String.format("%s%s", this.hyprPersona.getUserDbPrefix(), "PREFS_DATA_FACE_VOICE_PASS_PHRASE");
            int i2 = opIndex;
            int i3 = (i2 ^ 61);
            int i4 = (((i2 | 61) << 1) - (i3));
            opSeed = i4 % 128;
        } else {
            int i6 = opSeed;
            int i7 = i6 + 12;
            opIndex = (i7-1) % 128;
            str = "PREFS_DATA_FACE_VOICE_PASS_PHRASE";
        }
        return str;
    }

    /**
     * Builds the user enrollment version mapping key
     */
    private String buildEnrollmentVersionKey(String aaid) {
        // For a valid persona the key is prefix, then AAID, then constant. For an invalid persona
        // it is the bare constant, which ignores aaid, so every AAID shares one version entry.
        int i = opSeed;
        int i1 = (i | 69);
        opIndex = ((i & 69) + (i1)) % 128;
        if (this.hyprPersona.isValid()) {
            return String.format("%s%s%s", this.hyprPersona.getUserDbPrefix(), aaid, "PREFS_DATA_FACE_VOICE_ENROLLMENT_VERSION");
        }
        int i3 = opSeed;
        int i4 = i3 + 107;
        opIndex = i4 % 128;
        if ((i4 % 2 == 0 ? 'F' : 'c') != 'c') {
            int length = ((Object[]) null).length;
        }
        return "PREFS_DATA_FACE_VOICE_ENROLLMENT_VERSION";
    }

    /**
     * Returns Object's identity hash for this instance, since the call goes through super.
     */
    private int superHashCode() {
        return super.hashCode();
    }
}
