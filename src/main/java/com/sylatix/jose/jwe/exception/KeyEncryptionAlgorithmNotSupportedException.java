/*
 * Unchecked JWEException subtype signalling an unsupported key encryption algorithm, with a
 * message and cause.
 */
package com.sylatix.jose.jwe.exception;

public class KeyEncryptionAlgorithmNotSupportedException extends JWEException
{
	private static final long serialVersionUID = -4702155627905277968L;

	public KeyEncryptionAlgorithmNotSupportedException(String msg, Throwable cause) {
		super(msg, cause);
	}
}
