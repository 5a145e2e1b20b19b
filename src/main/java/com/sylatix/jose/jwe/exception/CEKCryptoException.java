/*
 * A CryptoException subtype for CEK failures, built only from a message and cause.
 */
package com.sylatix.jose.jwe.exception;

public class CEKCryptoException extends CryptoException
{
	private static final long serialVersionUID = -6017504428107816269L;

	public CEKCryptoException(String msg, Throwable cause) {
		super(msg, cause);
	}
}
