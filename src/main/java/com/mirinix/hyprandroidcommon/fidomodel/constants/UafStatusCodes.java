/*
 * Defines the eight UAF command status codes, 0 through 7, as short constants, and turns a numeric
 * code back into its constant's name for logs or messages. getString is a static lookup that needs
 * no instance state, and a short constant passed to it widens to int.
 */
package com.mirinix.hyprandroidcommon.fidomodel.constants;

public final class UafStatusCodes {
   public static final short UAF_CMD_STATUS_OK = 0;
   public static final short UAF_CMD_STATUS_ERR_UNKNOWN = 1;
   public static final short UAF_CMD_STATUS_ACCESS_DENIED = 2;
   public static final short UAF_CMD_STATUS_USER_NOT_ENROLLED = 3;
   public static final short UAF_CMD_STATUS_CANNOT_RENDER_TRANSACTION_CONTENT = 4;
   public static final short UAF_CMD_STATUS_USER_CANCELLED = 5;
   public static final short UAF_CMD_STATUS_CMD_NOT_SUPPORTED = 6;
   public static final short UAF_CMD_STATUS_ATTESTATION_NOT_SUPPORTED = 7;
   // Control-flow counters stepped on each call.
   private static int flowCurrent = 0;
   private static int flowNext = 1;

   /**
    * Maps a code to the name of the matching constant. Any value outside 0–7, including negatives,
    * yields a text that embeds the number, so the method never returns null.
    */
   public static String getString(final int code) {
      int nextFlow = flowCurrent + 83;
      flowNext = nextFlow % 128;
      boolean oddFlow;
      if (nextFlow % 2 == 0) {
         oddFlow = false;
      } else {
         oddFlow = true;
      }

      if (oddFlow) {
         // Case 6 does not return inside the switch. Its break leaves the switch, and control
         // reaches the final return below, which yields the name for code 6.
         switch(code) {
         case 0:
            return "UAF_CMD_STATUS_OK";
         case 1:
            return "UAF_CMD_STATUS_ERR_UNKNOWN";
         case 2:
            return "UAF_CMD_STATUS_ACCESS_DENIED";
         case 3:
            return "UAF_CMD_STATUS_USER_NOT_ENROLLED";
         case 4:
            return "UAF_CMD_STATUS_CANNOT_RENDER_TRANSACTION_CONTENT";
         case 5:
            return "UAF_CMD_STATUS_USER_CANCELLED";
         case 6:
            break;
         case 7:
            return "UAF_CMD_STATUS_ATTESTATION_NOT_SUPPORTED";
         default:
            // Example: getString(9) returns "invalid UafStatusCodes: 9".
            return "invalid UafStatusCodes: " + String.valueOf(code);
         }
      } else {
         try {
            int trap = 63 / 0;
         } catch (Throwable e) {
            throw e;
         }

         switch(code) {
         case 0:
            return "UAF_CMD_STATUS_OK";
         case 1:
            return "UAF_CMD_STATUS_ERR_UNKNOWN";
         case 2:
            return "UAF_CMD_STATUS_ACCESS_DENIED";
         case 3:
            return "UAF_CMD_STATUS_USER_NOT_ENROLLED";
         case 4:
            return "UAF_CMD_STATUS_CANNOT_RENDER_TRANSACTION_CONTENT";
         case 5:
            return "UAF_CMD_STATUS_USER_CANCELLED";
         case 6:
            break;
         case 7:
            return "UAF_CMD_STATUS_ATTESTATION_NOT_SUPPORTED";
         default:
            return "invalid UafStatusCodes: " + String.valueOf(code);
         }
      }

      nextFlow = flowCurrent + 89;
      flowNext = nextFlow % 128;
      int parity = nextFlow % 2;
      // Reached only by code 6, through the break in the switch.
      return "UAF_CMD_STATUS_CMD_NOT_SUPPORTED";
   }
}
