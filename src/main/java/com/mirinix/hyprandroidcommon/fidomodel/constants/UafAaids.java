/*
 * Holds fixed authenticator identifiers as strings of four hex digits, '#', and four hex digits,
 * the exact shape BaseJsonObject.isValidAaid accepts. Most share the prefix "0045" and differ in
 * the part after '#'. The class has only constants, so code compares incoming AAIDs against these
 * values.
 */
package com.mirinix.hyprandroidcommon.fidomodel.constants;

/**
 * Known authenticator AAIDs.
 */
public final class UafAaids {

	public final static String AAID_PALM = "0045#0002";

	public final static String AAID_PIN = "0045#0001";

	public final static String AAID_FACE_VOICE = "0045#0003";

	@SuppressWarnings("unused")
	public final static String AAID_EYE_VERIFY = "0045#0004";

	public final static String AAID_FINGERPRINT = "0045#0005";

	public final static String AAID_FOTONATION = "0045#0008";

	public final static String AAID_FACETEC = "0045#0006";

	public final static String AAID_AWARE = "0045#0007";

	public final static String AAID_PIN_FOUR = "0045#0010";

	public final static String AAID_PIN_HEADLESS = "0045#0011";

	public final static String AAID_FINGERPRINT_FB = "0045#0052";

	public final static String AAID_PIN_FB = "0045#0012";

	public final static String AAID_FACE_ONLY = "0045#0030";

	public final static String AAID_FACE_ONLY_FB = "0045#0032";

	public final static String AAID_VOICE_ONLY = "0045#0031";

	public final static String AAID_VOICE_ONLY_FB = "0045#0033";

	/**
	 * These last two use a different four-digit prefix from the rest, with letter hex digits on
	 * both sides of '#'.
	 */
	public final static String AAID_SAMSUNG_EYE = "53EC#C102";

	public final static String AAID_SAMSUNG_TOUCH = "53EC#C101";
}
