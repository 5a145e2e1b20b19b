/*
 * Unchecked crypto failure under JWEException; the CEK and content variants extend it.
 */
package com.sylatix.jose.jwe.exception;

public class CryptoException extends JWEException
{
	private static final long serialVersionUID = -3571758777926211618L;

	public CryptoException(String msg, Throwable cause) {
		super(msg, cause);
	}
}
