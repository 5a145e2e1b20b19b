/*
 * Maps authenticator indexes and AAID strings to new authenticator instances for the base ASM
 * class. The index list is built once in the static initializer: it reflectively invokes the
 * no-arg constructor of a class returned by ResourceLoader.invokeFactory. getIndexList hands that
 * list out through getIndexList_2. getHyprAuthenticator switches directly on an index.
 * getHyprAuthenticatorFromAaid first turns the AAID into an index and then switches on it in the
 * same way. Both methods log an error and return null for input they do not recognise.
 */
package com.mirinix.hyprandroidfacevoiceframework.model.data;

import android.util.Log;

import com.mirinix.hyprandroidcommon.asm.HyprBaseAsmAuthenticators;
import com.mirinix.hyprandroidcommon.authenticator.HyprAuthenticator;
import com.mirinix.hyprandroidfacevoiceframework.FaceAuthenticator;
import com.mirinix.hyprandroidfacevoiceframework.FaceFbAuthenticator;
import com.mirinix.hyprandroidfacevoiceframework.FaceVoiceAuthenticator;
import com.mirinix.hyprandroidfacevoiceframework.VoiceAuthenticator;
import com.mirinix.hyprandroidfacevoiceframework.VoiceFbAuthenticator;

import java.util.ArrayList;
import java.util.List;

public final class HyprAsmAuthenticators extends HyprBaseAsmAuthenticators {

    /**
     * HYPR version of serialVersionUID
     */
    private static final long serialVersionUID = 42L;

    /**
     * Log tag
     */
    private final String logTag53 = "HYPR_FV_" + HyprAsmAuthenticators.class.getSimpleName();

    /**
     * These short values are the case labels of both switch statements below; the AAID-based
     * method converts each known AAID to one of them.
     */
    public static final short FACE_VOICE_INDEX = 0;         /* == 0 AAID 0045#0003 */
    public static final short FACE_ONLY_INDEX = 1;          /* == 1 AAID 0045#0030 */
    public static final short VOICE_ONLY_INDEX = 2;         /* == 2 AAID 0045#0031 */
    public static final short FACE_ONLY_FB_INDEX = 3;       /* == 3 AAID 0045#0032 */
    public static final short VOICE_ONLY_FB_INDEX = 4;      /* == 4 AAID 0045#0033 */
    /**
     * Static counters shared by all instances and rewritten inside most methods.
     */
    private static int opIndex;
    private static int opSeed = 1;

    /**
     * Authenticator indexes, created reflectively when the class is loaded
     **/
    private static final ArrayList<Short> indexList;

    static {
        // Runs once, when the class is initialised; whatever list the created object holds becomes
        // the shared indexList.
        try {
            ArrayList<Short> list;
            try {
                // The cast is unchecked because of erasure, so a non-ArrayList result fails here,
                // but a list with non-Short elements fails only later, when an element is read as
                // a Short.
                list = (ArrayList<Short>) ((Class<?>) ResourceLoader.invokeFactory(0, 73, '\u6f77'))
                        .getDeclaredConstructor((Class<?>[]) null).newInstance((Object[]) null);
            } catch (Throwable e) {
                // Reflective construction wraps a constructor's exception, for example in an
                // InvocationTargetException. The cause is thrown in preference to the wrapper so
                // the original failure surfaces.
                Throwable cause = e.getCause();
                if (cause != null) {
                    throw cause;
                }
                throw e;
            }
            indexList = list;
            int i = opSeed;
            int res2 = i & 77;
            int i2 = (((i | 77) << 1) - (i ^ 77));
            opIndex = i2 % 128;
            if (i2 % 2 != 0) {
                ((HyprAsmAuthenticators) null).superHashCode();
            }
        } catch (Throwable thrown) {
            // Rethrows without wrapping. A runtime exception then surfaces as
            // ExceptionInInitializerError, and an Error propagates unchanged, leaving the class
            // unusable.
            throw sneakyThrow(thrown);
        }
    }

    /**
     * Returns the list of authenticator indexes
     */
    @Override
    public final ArrayList<Short> getIndexList() {
        // Returns the static list itself, not a copy, so a caller that modifies it changes the
        // list seen by every instance.
        int i4 = opIndex;
        int res5 = (i4 & 81) +(i4 | 81);
        opSeed = res5 % 128;
        ArrayList<Short> indexList2 = getIndexList_2();
        int i2 = opSeed;
        int i3 = (i2 ^ 41) + ((i2 & 41) << 1);
        opIndex = i3 % 128;
        return indexList2;
    }

    /**
     * Returns the same shared static list that getIndexList passes on.
     */
    public final ArrayList<Short> getIndexList_2() {
        int i = opSeed;
        int i2 = i ^ 113;
        int i1 = ((i | 113) << 1) - (i2);
        opIndex = i1 % 128;
        boolean z = i1 % 2 != 0;
        ArrayList<Short> arrayList = indexList;
        if (z) {
            int length = ((Object[]) null).length;
        }
        int i5 = opIndex;
        int i6 = i5 ^ 103;
        int res6 = (((i5 | 103) << 1) - (i6));
        opSeed = res6 % 128;
        return arrayList;
    }

    /**
     * Creates and returns {@code HyprAuthenticator} by given Authenticator index
     */
    @Override
    public final HyprAuthenticator getHyprAuthenticator(int authenticatorIndex) {
        // Each call constructs a fresh authenticator, so callers never share an instance through
        // this method.
        int i = opSeed + 126;
        opIndex = (i-1) % 128;
        boolean z = i % 2 == 0;
        HyprAuthenticator hyprAuthenticator = null;
        if (z) {
        }
        switch (authenticatorIndex) {
            case FACE_VOICE_INDEX:
                hyprAuthenticator = new FaceVoiceAuthenticator();
                break;
            case FACE_ONLY_INDEX:
                FaceAuthenticator faceAuthenticator = new FaceAuthenticator();
                int i6 = opSeed;
                int i7 = (i6 & 9) + (9 | i6);
                opIndex = i7 % 128;
                boolean z2 = i7 % 2 != 0;
                hyprAuthenticator = faceAuthenticator;
                if (z2) {
                    ((HyprAsmAuthenticators) null).superHashCode();
                }
                break;
            case VOICE_ONLY_INDEX:
                hyprAuthenticator = new VoiceAuthenticator();
                break;
            case FACE_ONLY_FB_INDEX:
                hyprAuthenticator = new FaceFbAuthenticator();
                break;
            case VOICE_ONLY_FB_INDEX:
                hyprAuthenticator = new VoiceFbAuthenticator();
                break;
            default:
                // Any index outside 0 to 4, including negatives, is logged under logTag53 and
                // gives null, so callers must check the result.
                Log.e(this.logTag53, "getHyprAuthenticator invalid index:" + authenticatorIndex);
                int i9 = opSeed;
                int i10 = (i9 | 59);
                int res9 = ((i9 & 59) + (i10));
                opIndex = res9 % 128;
                boolean z3 = res9 % 2 != 0;
                if (z3) {
                    int i11 = 16 / 0;
                    return null;
                }
                return null;
        }
        return hyprAuthenticator;
    }

    /**
     * Creates and returns {@code HyprAuthenticator} instance by given AAID
     */
    @Override
    public final HyprAuthenticator getHyprAuthenticatorFromAaid(String aaid) {
        // A null aaid throws a NullPointerException at the hashCode call. An unknown string keeps
        // the index at -1 and reaches the default branch.
        int i = opSeed;
        int i2 = i & 57;
        int res2 = ((i ^ 57) + (i2 << 1));
        opIndex = res2 % 128;
        int authenticatorIndex = -1;
        // The hash values only preselect a case; the equals check inside each case still confirms
        // the exact string, so two strings with the same hash cannot be mistaken for each other.
        // For example, 0045#0030 sets the index to 1 and yields a FaceAuthenticator.
        switch (aaid.hashCode()) {
            case 1648746181:
                if (aaid.equals("0045#0003")) {
                    int i7 = opIndex;
                    int i8 = i7 & 65;
                    int i21 = (i7 | 65);
                    int res6 = (i8 + i21);
                    opSeed = res6 % 128;
                    authenticatorIndex = 0;
                }
                break;
            case 1648746271:
                if (aaid.equals("0045#0030")) {
                    int i24 = opIndex;
                    int i4 = i24 ^ 109;
                    int i5 = (((i24 | 109) << 1) - (i4));
                    opSeed = i5 % 128;
                    authenticatorIndex = 1;
                }
                break;
            case 1648746272:
                if (aaid.equals("0045#0031")) {
                    int i13 = opSeed;
                    int i10 = (i13 ^ 13);
                    int res10 = (((i13 | 13) << 1) - (i10));
                    opIndex = res10 % 128;
                    authenticatorIndex = 2;
                }
                break;
            case 1648746273:
                if (aaid.equals("0045#0032")) {
                    int i20 = opIndex;
                    int i11 = (i20 | 61);
                    int i31 = (i20 ^ 61);
                    int i12 = (((i11 << 1) - (i31)));
                    opSeed = i12 % 128;
                    int i14 = opIndex;
                    int i15 = (i14 ^ 29);
                    int i16 = ((i15) + ((i14 & 29) << 1));
                    opSeed = i16 % 128;
                    authenticatorIndex = 3;
                }
                break;
            case 1648746274:
                if (aaid.equals("0045#0033")) {
                    int i27 = opSeed;
                    int i17 = (i27 + 109);
                    opIndex = i17 % 128;
                    authenticatorIndex = i17 % 2 != 0 ? 2 : 4;
                    int i18 = opIndex + 2;
                    opSeed = (i18-1) % 128;
                }
                break;
            default:
                break;
        }
        // Same index-to-class mapping as getHyprAuthenticator, and a new instance on every call.
        switch (authenticatorIndex) {
            case FACE_VOICE_INDEX:
                return new FaceVoiceAuthenticator();
            case FACE_ONLY_INDEX:
                return new FaceAuthenticator();
            case VOICE_ONLY_INDEX:
                VoiceAuthenticator voiceAuthenticator = new VoiceAuthenticator();
                int i32 = opSeed + 34;
                opIndex = (i32-1) % 128;
                if ((i32 % 2 == 0 ? 'L' : 16) != 16) {
                    int length = ((Object[]) null).length;
                }
                return voiceAuthenticator;
            case FACE_ONLY_FB_INDEX:
                return new FaceFbAuthenticator();
            case VOICE_ONLY_FB_INDEX:
                return new VoiceFbAuthenticator();
            default:
                // Unmatched AAIDs are logged together with the string they received and give null.
                Log.e(this.logTag53, "getHyprAuthenticatorFromAaid invalid aaid:" + aaid);
                int i19 = opIndex;
                int res20 = (((i19 ^ 3) + ((i19 & 3) << 1)));
                opSeed = res20 % 128;
                if ((res20 % 2 == 0 ? 'Y' : '\f') == '\f') {
                    return null;
                }
                int nullLength = ((Object[]) null).length;
                return null;
        }
    }

    /**
     * The unchecked cast to T is erased, so any Throwable, including a checked one, is thrown
     * without being declared. The RuntimeException return type lets callers write throw
     * sneakyThrow(e) so the compiler treats the path as ending.
     */
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }

    /**
     * Returns the identity hash that Object provides for this instance, reached through super.
     */
    private int superHashCode() {
        return super.hashCode();
    }
}
