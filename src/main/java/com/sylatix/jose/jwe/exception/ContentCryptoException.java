/*
 * A CryptoException subtype for content crypto failures; its one constructor takes a message and
 * cause.
 */
package com.sylatix.jose.jwe.exception;

public class ContentCryptoException extends CryptoException
{
	private static final long serialVersionUID = -9168693810158592246L;

	public ContentCryptoException(String msg, Throwable cause) {
		super(msg, cause);
	}
}
