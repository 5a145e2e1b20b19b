/*
 * Unchecked JWEException subtype signalling an unsupported content encryption algorithm, built
 * from a message and cause.
 */
package com.sylatix.jose.jwe.exception;

public class ContentEncryptionAlgorithmNotSupportedException extends JWEException
{
	private static final long serialVersionUID = -2729060260990515380L;

	public ContentEncryptionAlgorithmNotSupportedException(String msg, Throwable cause) {
		super(msg, cause);
	}
}
