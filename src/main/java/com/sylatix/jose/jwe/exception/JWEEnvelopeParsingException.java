/*
 * Unchecked JWEException raised when envelope text is malformed, for example a compact string
 * without five dot-separated parts.
 */
package com.sylatix.jose.jwe.exception;

public class JWEEnvelopeParsingException extends JWEException
{


	private static final long serialVersionUID = 4527089679923706434L;

	public JWEEnvelopeParsingException(String msg)
	{
		super(msg);
	}
	
	public JWEEnvelopeParsingException(String msg, Throwable cause)	{
		super(msg, cause);
	}

}
