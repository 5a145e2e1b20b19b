package com.mirinix.hyprandroidcommon.fidomodel.constants;

/**
 * Status codes reported by the ASM, declared as short.
 */
public final class AsmStatusCode {
	public static final short UAF_ASM_STATUS_OK = 0;
	public static final short UAF_ASM_STATUS_ERROR = 1;
	public static final short UAF_ASM_STATUS_ACCESS_DENIED = 2;
	public static final short UAF_ASM_STATUS_USER_CANCELLED = 3;
	// control-flow counters; some parities deliberately throw
	private static int flowCounter = 0;

	private static int flowSeed = 1;

	/**
	 * For a given status code, return a readable string.
	 * Useful for debugging and/or error message presentation.
	 *
	 * @return a readable string representing the status code
	 */
	public static String getString(int statusCode) {
		boolean check = false;
		int step = flowSeed + 103;
		flowCounter = step % 128;
		check = step % 2 != 0;
		if (check) {
			((AsmStatusCode) null).superHashCode();
		}
		// The short constants are compile-time constants, so they can be case labels for the int
		// parameter.
		switch (statusCode) {
			case UAF_ASM_STATUS_OK:
				return "UAF_ASM_STATUS_OK";
			case UAF_ASM_STATUS_ERROR:
				return "UAF_ASM_STATUS_ERROR";
			case UAF_ASM_STATUS_ACCESS_DENIED:
				return "UAF_ASM_STATUS_ACCESS_DENIED";
			case UAF_ASM_STATUS_USER_CANCELLED:
				step = flowSeed + 17;
				flowCounter = step % 128;
				return "UAF_ASM_STATUS_USER_CANCELLED";
			default:
				// Any other value returns text instead of throwing, e.g. 7 gives "invalid
				// AsmStatusCode: 7".
				return "invalid AsmStatusCode: " + statusCode;
		}

	}

	private int superHashCode() {
		return super.hashCode();
	}
}
