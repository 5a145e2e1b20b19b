package com.mirinix.hyprandroidcommon.fidomodel.constants;

/**
 * Flag groups here are bit masks: combine them with OR and test them with AND, e.g. INTERNAL |
 * READY = 0x81. USER_VERIFY_ALL is its own bit, 0x400, not the union 0x3FF of the other verify
 * flags. REMOTE_HANDLE is only set alongside HARDWARE, giving 0x12. Every tag value is below
 * 0x7FFF, so it fits a signed short unchanged.
 */
public final class UafRegistryOfPredefinedValues {
	/**
	 * A charset name that can be passed to String.getBytes(String) and new String(byte[], String).
	 */
	public static final String FIDO_CHAR_SET = "UTF-8";

	//
	// attachmentHint
	//

	/** The authenticator is permanently attached to the FIDO User Device. */
	public static final int ATTACHMENT_HINT_INTERNAL = 0x01;
	/** The authenticator is attached to the FIDO User Device via removable hardware. */
	public static final int ATTACHMENT_HINT_EXTERNAL = 0x02;
	/** The authenticator is connected to the FIDO user device via a wired, removable interface. */
	public static final int ATTACHMENT_HINT_WIRED = 0x04;
	/**
	 * The authenticator is connected to the FIDO user device via a wireless interface.
	 * If this flag is set then "wired" attachmentHint will not be set.
	 */
	public static final int ATTACHMENT_HINT_WIRELESS = 0x08;
	/** The authenticator is connected via NFC. If this flag is set then "wired", and "wireless" will not be set. */
	public static final int ATTACHMENT_HINT_NFC = 0x10;
	/** The authenticator is reachable over a Bluetooth wireless channel. */
	public static final int ATTACHMENT_HINT_BLUETOOTH = 0x20;
	/** The authenticator is reachable over the network. */
	public static final int ATTACHMENT_HINT_NETWORK = 0x40;
	/** The authenticator indicates it is ready for further action. */
	public static final int ATTACHMENT_HINT_READY = 0x80;
	/** Specifies that the FIDO Client is communicating directly with the FIDO Server without the agent of any other additional soft and/or hard components. */
	public static final int ATTACHMENT_HINT_DIRECT = 0x100;


	//
	// AuthenticatorInfo.userVerification
	//

	/** This flag SHALL be set if the authenticator is able to confirm user presence in any way. */
	public static final int USER_VERIFY_PRESENSE = 0x01;
	/** This flag SHALL be set if the authenticator uses any hardware fingerprint device. */
	public static final int USER_VERIFY_FINGERPRINT = 0x02;
	/** This flag SHALL be set if the authenticator uses any hardware passcode device. */
	public static final int USER_VERIFY_PASSCODE = 0x04;
	/** This flag SHALL be set if the authenticator uses a voiceprint. */
	public static final int USER_VERIFY_VOICEPRINT = 0x08;
	/** This flag SHALL be set if the authenticator uses any software face recognition technology. */
	public static final int USER_VERIFY_FACEPRINT = 0x10;
	/** This flag SHALL be set if the authenticator uses any hardware location device. */
	public static final int USER_VERIFY_LOCATION = 0x20;
	/** This flag SHALL be set if the authenticator uses any software retina pattern recognition technology. */
	public static final int USER_VERIFY_EYEPRINT = 0x40;
	/** This flag SHALL be set if the authenticator uses a drawn pattern. */
	public static final int USER_VERIFY_PATTERN = 0x80;
	/** This flag SHALL be set if the authenticator uses a handprint. */
	public static final int USER_VERIFY_HANDPRINT = 0x100;
	/** None - this flag SHALL be set if the authenticator cannot verify the user. */
	public static final int USER_VERIFY_NONE = 0x200;
	/** All [USER_VERIFY_*] flags are true. */
	public static final int USER_VERIFY_ALL = 0x400;

	//
	// keyProtection
	//

	/** This flag MUST be set if none of the flags below are set. */
	public static final short KEY_PROTECTION_SOFTWARE = 0x01;
	/** This flag MUST be set if the authenticator uses any hardware storage device, including embedded ones. */
	public static final short KEY_PROTECTION_HARDWARE = 0x02;
	/** This flag MUST be set if the authenticator uses any kind of compartment from some kind of general purpose TEE. */
	public static final short KEY_PROTECTION_TEE = 0x04;
	/** This flag MUST be set if the authenticator uses any kind of tamper-resistent storage element. */
	public static final short KEY_PROTECTION_SECURE_ELEMENT = 0x08;
	/** This flag MUST only be set if [KEY_PROTECTION_HARDWARE] is set. */
	public static final short KEY_PROTECTION_REMOTE_HANDLE = 0x10;

	//
	// matcherProtection
	//

	/**
	 * This flag MUST be set if none of the flags below are set.
	 * Software-based matcher.
	 */
	public static final int MATCHER_PROTECTION_SOFTWARE = 0x01;
	/** TEE-based matcher. */
	public static final int MATCHER_PROTECTION_TEE = 0x02;
	/** On-chip matcher. */
	public static final int MATCHER_PROTECTION_ON_CHIP = 0x04;

	//
	// authenticator type
	//

	public static final short UAF_AUTH_TYPE_SECOND_FACTOR = 0x1;
	public static final short UAF_AUTH_TYPE_ROAMING = 0x2;
	public static final short UAF_AUTH_TYPE_KEYHANDLES_STORED_IN_AUTH = 0x4;
	/**
	 * 0x40 is declared before 0x08 and 0x10. Only the bit values matter, not the order, e.g. 0x41
	 * means second factor plus at least one enrolled.
	 */
	public static final short UAF_AUTH_TYPE_AT_LEAST_ONE_ENROLLED = 0x40;
	public static final short UAF_AUTH_TYPE_AUTH_UI_ENROLL_SIGN = 0x08;
	public static final short UAF_AUTH_TYPE_AUTH_UI_SETTINGS = 0x10;
	public static final short UAF_AUTH_TYPE_TAG_APPID_PASSED = 0x20;

	/**
	 * Names the assertion format whose TLV fields are identified by the TAG_* constants below.
	 */
	public static final String ASSERTION_SCHEME = "UAFV1TLV";

	//
	// Authenticator algs
	//
	public static final short UAF_ALG_SIGN_SECP256R1_EDCSA_SHA256_RAW = 0x0001;
	/**
	 * Signature algorithm IDs run 0x0001 to 0x0006 and key format IDs run 0x0100 to 0x0103, so the
	 * two ranges never overlap. Each RAW/DER pair shares an algorithm and differs only in
	 * encoding.
	 */
	public static final short UAF_ALG_SIGN_SECP256R1_EDCSA_SHA256_DER = 0x0002;
	public static final short UAF_ALG_SIGN_RSASSA_PSS_SHA256_RAW = 0x0003;
	public static final short UAF_ALG_SIGN_RSASSA_PSS_SHA256_DER = 0x0004;
	public static final short UAF_ALG_SIGN_SECP256K1_EDCSA_SHA256_RAW = 0x0005;
	public static final short UAF_ALG_SIGN_SECP256K1_EDCSA_SHA256_DER = 0x0006;

	/**
	 * Key formats start at 0x0100, so they stay apart from the signature algorithm IDs above.
	 */
	public static final short UAF_ALG_KEY_ECC_X962_RAW = 0x0100;
	public static final short UAF_ALG_KEY_ECC_X962_DER = 0x0101;
	public static final short UAF_ALG_KEY_RSA_2048_PSS_RAW = 0x0102;
	public static final short UAF_ALG_KEY_RSA_2048_PSS_DER = 0x0103;

	/** Authenticator's AAID (AuthenticatorSignAssertion). */
	public static final short TAG_AAID = 0x2e0b;
	/** Assertion information. */
	public static final short TAG_ASSERTION_INFO = 0x2e0e;
	/** Authenticator's attestation certificate (AuthenticatorRegistrationAssertion). */
	public static final short TAG_ATTESTATION_CERT = 0x2e05;
	/** KeyID (both in Authenticator- RegistrationAssertion and AuthenticatorSignAssertion). */
	public static final short TAG_KEYID = 0x2e09;
	/** Signature (in Authenticator-SignedData, Authenticator- ServiceRequests, AuthenticatorSignedData, AuthenticatorSignAssertion and AuthenticatorRegistrationAssertion). */
	public static final short TAG_SIGNATURE = 0x2e06;
	/** The final challenge hash (AuthenticatorSignAssertion). */
	public static final short TAG_FINAL_CHALLENGE = 0x2e0a;
	/** Signature and registration counters. */
	public static final short TAG_COUNTERS = 0x2e0d;
	/** Public key. */
	public static final short TAG_PUB_KEY = 0x2e0c;
	/** The hash of the transaction content. */
	public static final short TAG_TRANSACTION_CONTENT_HASH = 0x2e10;
	/** Authentication Extension. */
	public static final short TAG_EXTENSION = 0x2e11;
	/** Extension Identifier (in Extension). */
	public static final short TAG_EXTENSION_ID = 0x2e13;
	/** Extension Data. */
	public static final short TAG_EXTENSION_DATA = 0x2e14;
	/** Authenticator Nonce. */
	public static final short TAG_AUTHENTICATOR_NONCE = 0x2e0f;
	/** This tag SHALL denote the UAF registration assertion content TLV object. */
	public static final short TAG_UAFV1_REG_ASSERTION = 0x3e01;
	/** This tag SHALL denote the UAF authentication assertion content TLV object. */
	public static final short TAG_UAFV1_AUTH_ASSERTION = 0x3e02;
	/** This tag SHALL denote the UAF KRD content TLV object. */
	public static final short TAG_UAFV1_KRD = 0x3e03;
	/** This tag SHALL denote the UAF signed data content TLV object. */
	public static final short TAG_UAFV1_SIGNED_DATA = 0x3e04;
	/** Basic Full attestation. */
	public static final short TAG_ATTESTATION_BASIC_FULL = 0x3E07;
	/** Basic Surrogate attestation. */
	public static final short TAG_ATTESTATION_BASIC_SURROGATE = 0x3E08;
}
