/*
 * Unchecked JWEException subtype for a key lookup failure, with a message and cause.
 */
package com.sylatix.jose.jwe.exception;

public class KeyNotFoundException extends JWEException
{
	private static final long serialVersionUID = 210511061873277009L;

	public KeyNotFoundException(String msg, Throwable cause) {
		super(msg, cause);
	}
}
