/*
 * Unchecked JWEException subtype for a failed consumer creation, taking a message and cause.
 */
package com.sylatix.jose.jwe.exception;

public class JWEConsumerCreationException extends JWEException {

	private static final long serialVersionUID = 1628866066008707533L;

	public JWEConsumerCreationException(String msg, Throwable cause) {
		super(msg, cause);
	}

}
