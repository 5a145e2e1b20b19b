/*
 * Builds a lookup table, once when the class is initialized, that maps each HyprTimestampType
 * constant's ordinal to a fixed case number from 1 to 70. A switch over the enum can then branch
 * on a stable int instead of on the enum's declaration order. The static block fills the table one
 * entry at a time. Each entry sits in its own try, so a constant absent from the enum at run time
 * leaves its slot at 0 and the remaining entries are still filled. Three of the entries also
 * advance two static int counters with small modular arithmetic.
 */
package com.mirinix.hyprandroidcommon.utils.perf;

/**
 * Holds only static state. The JVM runs the static block once, under its class-initialization
 * lock, on first access to a static field. Any reader of the table therefore sees it fully filled.
 */
final class HyprTimestampType$1 {
    /**
     * Indexed by ordinal() of the loaded enum. A slot holds the case number assigned below, or 0
     * when no assignment succeeded for that constant. The numbers 1 to 70 are tied to constant
     * names, not positions, so they keep their meaning if the enum's constants are reordered.
     */
    static final int[] $SwitchMap$com$hypr$hyprandroidcommon$utils$perf$HyprTimestampType;
    // Counters advanced during initialization; their values are not read elsewhere in this class.
    private static int rollingCounterA = 0;
    private static int rollingCounterB = 1;

    static {
        // Sized from values() at run time, so every ordinal of the enum actually loaded is a valid
        // index and no assignment below can go out of bounds. Slots not written keep Java's
        // default of 0.
        $SwitchMap$com$hypr$hyprandroidcommon$utils$perf$HyprTimestampType = new int[HyprTimestampType.values().length];
        try {
            // If the loaded enum has no START_FCA_OP_REG, resolving the field throws
            // NoSuchFieldError before the store. The empty catch leaves that slot at 0 and moves
            // on to the next entry. Each block writes a different constant's ordinal, so the
            // blocks do not depend on one another's order.
            $SwitchMap$com$hypr$hyprandroidcommon$utils$perf$HyprTimestampType[HyprTimestampType.START_FCA_OP_REG.ordinal()] = 1;
        } catch (NoSuchFieldError e) {
        }
        try {
            $SwitchMap$com$hypr$hyprandroidcommon$utils$perf$HyprTimestampType[HyprTimestampType.START_FCA_OP_REG_COMP.ordinal()] = 2;
        } catch (NoSuchFieldError e2) {
        }
        try {
            $SwitchMap$com$hypr$hyprandroidcommon$utils$perf$HyprTimestampType[HyprTimestampType.START_FCA_OP_AUTH.ordinal()] = 3;
        } catch (NoSuchFieldError e3) {
        }
        try {
            $SwitchMap$com$hypr$hyprandroidcommon$utils$perf$HyprTimestampType[HyprTimestampType.START_FCA_OP_AUTH_COMP.ordinal()] = 4;
        } catch (NoSuchFieldError e4) {
        }
        try {
            $SwitchMap$com$hypr$hyprandroidcommon$utils$perf$HyprTimestampType[HyprTimestampType.START_FCA_OP_DEREG.ordinal()] = 5;
        } catch (NoSuchFieldError e5) {
        }
        try {
            $SwitchMap$com$hypr$hyprandroidcommon$utils$perf$HyprTimestampType[HyprTimestampType.START_FCA_OP_GET_REGISTRATIONS.ordinal()] = 6;
        } catch (NoSuchFieldError e6) {
        }
        try {
            $SwitchMap$com$hypr$hyprandroidcommon$utils$perf$HyprTimestampType[HyprTimestampType.START_ADP_INIT.ordinal()] = 7;
        } catch (NoSuchFieldError e7) {
        }
        try {
            $SwitchMap$com$hypr$hyprandroidcommon$utils$perf$HyprTimestampType[HyprTimestampType.START_ACTION_OP.ordinal()] = 8;
        } catch (NoSuchFieldError e8) {
        }
        try {
            $SwitchMap$com$hypr$hyprandroidcommon$utils$perf$HyprTimestampType[HyprTimestampType.START_RECEIVED_PUSH_FROM_SERVER.ordinal()] = 9;
        } catch (NoSuchFieldError e9) {
        }
        try {
            // The END_FCA_OP_* entries take 10 through 15, following the START_FCA_OP_* entries at
            // 1 through 6 in the same operation order. For example, START_FCA_OP_AUTH is 3 and
            // END_FCA_OP_AUTH is 12.
            $SwitchMap$com$hypr$hyprandroidcommon$utils$perf$HyprTimestampType[HyprTimestampType.END_FCA_OP_REG.ordinal()] = 10;
        } catch (NoSuchFieldError e10) {
        }
        try {
            $SwitchMap$com$hypr$hyprandroidcommon$utils$perf$HyprTimestampType[HyprTimestampType.END_FCA_OP_REG_COMP.ordinal()] = 11;
        } catch (NoSuchFieldError e11) {
        }
        try {
            $SwitchMap$com$hypr$hyprandroidcommon$utils$perf$HyprTimestampType[HyprTimestampType.END_FCA_OP_AUTH.ordinal()] = 12;
        } catch (NoSuchFieldError e12) {
        }
        try {
            $SwitchMap$com$hypr$hyprandroidcommon$utils$perf$HyprTimestampType[HyprTimestampType.END_FCA_OP_AUTH_COMP.ordinal()] = 13;
        } catch (NoSuchFieldError e13) {
        }
        try {
            $SwitchMap$com$hypr$hyprandroidcommon$utils$perf$HyprTimestampType[HyprTimestampType.END_FCA_OP_DEREG.ordinal()] = 14;
        } catch (NoSuchFieldError e14) {
        }
        try {
            $SwitchMap$com$hypr$hyprandroidcommon$utils$perf$HyprTimestampType[HyprTimestampType.END_FCA_OP_GET_REGISTRATIONS.ordinal()] = 15;
        } catch (NoSuchFieldError e15) {
        }
        try {
            $SwitchMap$com$hypr$hyprandroidcommon$utils$perf$HyprTimestampType[HyprTimestampType.FINISH_ADP_INIT.ordinal()] = 16;
        } catch (NoSuchFieldError e16) {
        }
        try {
            $SwitchMap$com$hypr$hyprandroidcommon$utils$perf$HyprTimestampType[HyprTimestampType.END_ACTION_OP.ordinal()] = 17;
        } catch (NoSuchFieldError e17) {
        }
        try {
            $SwitchMap$com$hypr$hyprandroidcommon$utils$perf$HyprTimestampType[HyprTimestampType.START_PROCESSING_PUSH_FROM_SERVER.ordinal()] = 18;
        } catch (NoSuchFieldError e18) {
        }
        try {
            // The server request and response entries take 19 to 22. A switch reading this table
            // sees 19 for REQ_TO_SERVER_FACET_ID whatever that constant's ordinal is.
            $SwitchMap$com$hypr$hyprandroidcommon$utils$perf$HyprTimestampType[HyprTimestampType.REQ_TO_SERVER_FACET_ID.ordinal()] = 19;
        } catch (NoSuchFieldError e19) {
        }
        try {
            $SwitchMap$com$hypr$hyprandroidcommon$utils$perf$HyprTimestampType[HyprTimestampType.REQ_TO_SERVER.ordinal()] = 20;
        } catch (NoSuchFieldError e20) {
        }
        try {
            $SwitchMap$com$hypr$hyprandroidcommon$utils$perf$HyprTimestampType[HyprTimestampType.RESP_FROM_SERVER_FACET_ID.ordinal()] = 21;
        } catch (NoSuchFieldError e21) {
        }
        try {
            $SwitchMap$com$hypr$hyprandroidcommon$utils$perf$HyprTimestampType[HyprTimestampType.REQ_FROM_SERVER.ordinal()] = 22;
        } catch (NoSuchFieldError e22) {
        }
        try {
            // SHOW_UI_* entries for face, voice, PIN and finger registration and authentication
            // take 23 to 30, in reg/auth pairs.
            $SwitchMap$com$hypr$hyprandroidcommon$utils$perf$HyprTimestampType[HyprTimestampType.SHOW_UI_FACE_REG.ordinal()] = 23;
        } catch (NoSuchFieldError e23) {
        }
        try {
            $SwitchMap$com$hypr$hyprandroidcommon$utils$perf$HyprTimestampType[HyprTimestampType.SHOW_UI_FACE_AUTH.ordinal()] = 24;
        } catch (NoSuchFieldError e24) {
        }
        try {
            $SwitchMap$com$hypr$hyprandroidcommon$utils$perf$HyprTimestampType[HyprTimestampType.SHOW_UI_VOICE_REG.ordinal()] = 25;
        } catch (NoSuchFieldError e25) {
        }
        try {
            $SwitchMap$com$hypr$hyprandroidcommon$utils$perf$HyprTimestampType[HyprTimestampType.SHOW_UI_VOICE_AUTH.ordinal()] = 26;
        } catch (NoSuchFieldError e26) {
        }
        try {
            $SwitchMap$com$hypr$hyprandroidcommon$utils$perf$HyprTimestampType[HyprTimestampType.SHOW_UI_PIN_REG.ordinal()] = 27;
        } catch (NoSuchFieldError e27) {
        }
        try {
            $SwitchMap$com$hypr$hyprandroidcommon$utils$perf$HyprTimestampType[HyprTimestampType.SHOW_UI_PIN_AUTH.ordinal()] = 28;
        } catch (NoSuchFieldError e28) {
        }
        try {
            $SwitchMap$com$hypr$hyprandroidcommon$utils$perf$HyprTimestampType[HyprTimestampType.SHOW_UI_FINGER_REG.ordinal()] = 29;
        } catch (NoSuchFieldError e29) {
        }
        try {
            $SwitchMap$com$hypr$hyprandroidcommon$utils$perf$HyprTimestampType[HyprTimestampType.SHOW_UI_FINGER_AUTH.ordinal()] = 30;
        } catch (NoSuchFieldError e30) {
        }
        try {
            // The FINISH_UI_* entries run from 31 to 45. For the PIN, finger, face and voice
            // factors, reg, auth and conf appear as consecutive triples: 33 to 35, 36 to 38, 39 to
            // 41 and 42 to 44.
            $SwitchMap$com$hypr$hyprandroidcommon$utils$perf$HyprTimestampType[HyprTimestampType.FINISH_UI_AAID_PICK.ordinal()] = 31;
        } catch (NoSuchFieldError e31) {
        }
        try {
            $SwitchMap$com$hypr$hyprandroidcommon$utils$perf$HyprTimestampType[HyprTimestampType.FINISH_UI_MULTI_AUTH.ordinal()] = 32;
        } catch (NoSuchFieldError e32) {
        }
        try {
            $SwitchMap$com$hypr$hyprandroidcommon$utils$perf$HyprTimestampType[HyprTimestampType.FINISH_UI_PIN_REG.ordinal()] = 33;
        } catch (NoSuchFieldError e33) {
        }
        try {
            $SwitchMap$com$hypr$hyprandroidcommon$utils$perf$HyprTimestampType[HyprTimestampType.FINISH_UI_PIN_AUTH.ordinal()] = 34;
        } catch (NoSuchFieldError e34) {
        }
        try {
            $SwitchMap$com$hypr$hyprandroidcommon$utils$perf$HyprTimestampType[HyprTimestampType.FINISH_UI_PIN_CONF.ordinal()] = 35;
        } catch (NoSuchFieldError e35) {
        }
        try {
            $SwitchMap$com$hypr$hyprandroidcommon$utils$perf$HyprTimestampType[HyprTimestampType.FINISH_UI_FINGER_REG.ordinal()] = 36;
        } catch (NoSuchFieldError e36) {
        }
        try {
            $SwitchMap$com$hypr$hyprandroidcommon$utils$perf$HyprTimestampType[HyprTimestampType.FINISH_UI_FINGER_AUTH.ordinal()] = 37;
        } catch (NoSuchFieldError e37) {
        }
        try {
            $SwitchMap$com$hypr$hyprandroidcommon$utils$perf$HyprTimestampType[HyprTimestampType.FINISH_UI_FINGER_CONF.ordinal()] = 38;
        } catch (NoSuchFieldError e38) {
        }
        try {
            $SwitchMap$com$hypr$hyprandroidcommon$utils$perf$HyprTimestampType[HyprTimestampType.FINISH_UI_FACE_REG.ordinal()] = 39;
        } catch (NoSuchFieldError e39) {
        }
        try {
            $SwitchMap$com$hypr$hyprandroidcommon$utils$perf$HyprTimestampType[HyprTimestampType.FINISH_UI_FACE_AUTH.ordinal()] = 40;
        } catch (NoSuchFieldError e40) {
        }
        try {
            $SwitchMap$com$hypr$hyprandroidcommon$utils$perf$HyprTimestampType[HyprTimestampType.FINISH_UI_FACE_CONF.ordinal()] = 41;
        } catch (NoSuchFieldError e41) {
        }
        try {
            $SwitchMap$com$hypr$hyprandroidcommon$utils$perf$HyprTimestampType[HyprTimestampType.FINISH_UI_VOICE_REG.ordinal()] = 42;
        } catch (NoSuchFieldError e42) {
        }
        try {
            $SwitchMap$com$hypr$hyprandroidcommon$utils$perf$HyprTimestampType[HyprTimestampType.FINISH_UI_VOICE_AUTH.ordinal()] = 43;
        } catch (NoSuchFieldError e43) {
        }
        try {
            $SwitchMap$com$hypr$hyprandroidcommon$utils$perf$HyprTimestampType[HyprTimestampType.FINISH_UI_VOICE_CONF.ordinal()] = 44;
            // Runs only after the store on the line above succeeds. If FINISH_UI_VOICE_CONF is
            // missing, the throw skips this update and A keeps its earlier value. With B at its
            // initial 1, this gives 1 + 85 = 86.
            int nextVal = rollingCounterB + 85;
            // The operands here are small and non-negative, so % 128 keeps the result in 0 to 127
            // and cannot overflow. 86 % 128 is 86, which A then holds.
            rollingCounterA = nextVal % 128;
            if (nextVal % 2 != 0) {
            }
        } catch (NoSuchFieldError e44) {
        }
        try {
            // 45 is the last FINISH_UI_* number. The ADP key operations then follow as
            // START/FINISH pairs from 46 to 63.
            $SwitchMap$com$hypr$hyprandroidcommon$utils$perf$HyprTimestampType[HyprTimestampType.FINISH_UI_FACE_VOICE_PERM.ordinal()] = 45;
        } catch (NoSuchFieldError e45) {
        }
        try {
            // START_ADP_GEN_KEY_PAIR is 46 and FINISH_ADP_GEN_KEY_PAIR is 47. Later operations
            // follow the same even-start, odd-finish pattern, for example sign at 50 and 51 and
            // store at 54 and 55.
            $SwitchMap$com$hypr$hyprandroidcommon$utils$perf$HyprTimestampType[HyprTimestampType.START_ADP_GEN_KEY_PAIR.ordinal()] = 46;
        } catch (NoSuchFieldError e46) {
        }
        try {
            $SwitchMap$com$hypr$hyprandroidcommon$utils$perf$HyprTimestampType[HyprTimestampType.FINISH_ADP_GEN_KEY_PAIR.ordinal()] = 47;
        } catch (NoSuchFieldError e47) {
        }
        try {
            $SwitchMap$com$hypr$hyprandroidcommon$utils$perf$HyprTimestampType[HyprTimestampType.START_ADP_GET_PUB_KEY.ordinal()] = 48;
        } catch (NoSuchFieldError e48) {
        }
        try {
            $SwitchMap$com$hypr$hyprandroidcommon$utils$perf$HyprTimestampType[HyprTimestampType.FINISH_ADP_GET_PUB_KEY.ordinal()] = 49;
        } catch (NoSuchFieldError e49) {
        }
        try {
            $SwitchMap$com$hypr$hyprandroidcommon$utils$perf$HyprTimestampType[HyprTimestampType.START_ADP_SIGN.ordinal()] = 50;
        } catch (NoSuchFieldError e50) {
        }
        try {
            $SwitchMap$com$hypr$hyprandroidcommon$utils$perf$HyprTimestampType[HyprTimestampType.FINISH_ADP_SIGN.ordinal()] = 51;
        } catch (NoSuchFieldError e51) {
        }
        try {
            $SwitchMap$com$hypr$hyprandroidcommon$utils$perf$HyprTimestampType[HyprTimestampType.START_ADP_DELETE.ordinal()] = 52;
        } catch (NoSuchFieldError e52) {
        }
        try {
            $SwitchMap$com$hypr$hyprandroidcommon$utils$perf$HyprTimestampType[HyprTimestampType.FINISH_ADP_DELETE.ordinal()] = 53;
        } catch (NoSuchFieldError e53) {
        }
        try {
            $SwitchMap$com$hypr$hyprandroidcommon$utils$perf$HyprTimestampType[HyprTimestampType.START_ADP_STORE.ordinal()] = 54;
        } catch (NoSuchFieldError e54) {
        }
        try {
            $SwitchMap$com$hypr$hyprandroidcommon$utils$perf$HyprTimestampType[HyprTimestampType.FINISH_ADP_STORE.ordinal()] = 55;
        } catch (NoSuchFieldError e55) {
        }
        try {
            $SwitchMap$com$hypr$hyprandroidcommon$utils$perf$HyprTimestampType[HyprTimestampType.START_ADP_RETRIEVE.ordinal()] = 56;
            int nextVal2 = rollingCounterB + 79;
            rollingCounterA = nextVal2 % 128;
            if (nextVal2 % 2 != 0) {
            }
        } catch (NoSuchFieldError e56) {
        }
        try {
            $SwitchMap$com$hypr$hyprandroidcommon$utils$perf$HyprTimestampType[HyprTimestampType.FINISH_ADP_RETRIEVE.ordinal()] = 57;
        } catch (NoSuchFieldError e57) {
        }
        try {
            $SwitchMap$com$hypr$hyprandroidcommon$utils$perf$HyprTimestampType[HyprTimestampType.START_ADP_EXISTS.ordinal()] = 58;
        } catch (NoSuchFieldError e58) {
        }
        try {
            $SwitchMap$com$hypr$hyprandroidcommon$utils$perf$HyprTimestampType[HyprTimestampType.FINISH_ADP_EXISTS.ordinal()] = 59;
        } catch (NoSuchFieldError e59) {
        }
        try {
            $SwitchMap$com$hypr$hyprandroidcommon$utils$perf$HyprTimestampType[HyprTimestampType.START_ADP_GET_ATTESTATION_CHAIN.ordinal()] = 60;
        } catch (NoSuchFieldError e60) {
        }
        try {
            $SwitchMap$com$hypr$hyprandroidcommon$utils$perf$HyprTimestampType[HyprTimestampType.FINISH_ADP_GET_ATTESTATION_CHAIN.ordinal()] = 61;
        } catch (NoSuchFieldError e61) {
        }
        try {
            // The attestation entries take 60 to 63, closing the ADP range. The table then returns
            // to SHOW_UI_* constants not placed earlier.
            $SwitchMap$com$hypr$hyprandroidcommon$utils$perf$HyprTimestampType[HyprTimestampType.START_ADP_GET_ATTESTATION_PRIV_KEY.ordinal()] = 62;
        } catch (NoSuchFieldError e62) {
        }
        try {
            $SwitchMap$com$hypr$hyprandroidcommon$utils$perf$HyprTimestampType[HyprTimestampType.FINISH_ADP_GET_ATTESTATION_PRIV_KEY.ordinal()] = 63;
        } catch (NoSuchFieldError e63) {
        }
        try {
            $SwitchMap$com$hypr$hyprandroidcommon$utils$perf$HyprTimestampType[HyprTimestampType.SHOW_UI_AAID_PICK.ordinal()] = 64;
        } catch (NoSuchFieldError e64) {
        }
        try {
            $SwitchMap$com$hypr$hyprandroidcommon$utils$perf$HyprTimestampType[HyprTimestampType.SHOW_UI_MULTI_AUTH.ordinal()] = 65;
        } catch (NoSuchFieldError e65) {
        }
        try {
            $SwitchMap$com$hypr$hyprandroidcommon$utils$perf$HyprTimestampType[HyprTimestampType.SHOW_UI_PIN_CONF.ordinal()] = 66;
            int nextVal3 = rollingCounterA + 111;
            // 191 % 128 = 63, so B ends at 63 in the usual case. Starting from 197 it would be 69,
            // and from 111 it would stay 111.
            rollingCounterB = nextVal3 % 128;
            if (nextVal3 % 2 == 0) {
            }
        } catch (NoSuchFieldError e66) {
        }
        try {
            // SHOW_UI_FINGER_CONF at 67 continues the confirmation screens after PIN at 66. Face
            // at 68 and voice at 69 follow.
            $SwitchMap$com$hypr$hyprandroidcommon$utils$perf$HyprTimestampType[HyprTimestampType.SHOW_UI_FINGER_CONF.ordinal()] = 67;
        } catch (NoSuchFieldError e67) {
        }
        try {
            $SwitchMap$com$hypr$hyprandroidcommon$utils$perf$HyprTimestampType[HyprTimestampType.SHOW_UI_FACE_CONF.ordinal()] = 68;
        } catch (NoSuchFieldError e68) {
        }
        try {
            $SwitchMap$com$hypr$hyprandroidcommon$utils$perf$HyprTimestampType[HyprTimestampType.SHOW_UI_VOICE_CONF.ordinal()] = 69;
        } catch (NoSuchFieldError e69) {
        }
        try {
            // 70 is the highest case number. A constant added to the enum without an entry here
            // keeps 0 in its slot, so a switch reading this table sends it to its default branch.
            $SwitchMap$com$hypr$hyprandroidcommon$utils$perf$HyprTimestampType[HyprTimestampType.SHOW_UI_FACE_VOICE_PERM.ordinal()] = 70;
        } catch (NoSuchFieldError e70) {
        }
    }
}
