/*
 * Root unchecked exception for JWE errors; it can also carry the raw bytes that were rejected.
 */
package com.sylatix.jose.jwe.exception;

public class JWEException extends RuntimeException
{
	
	private static final long serialVersionUID = 4527089679923706434L;
	/**
	 * Null unless set; the array reference is kept, not copied.
	 */
	private byte[] invalidJWEContent;
	public JWEException(String msg)
	{
		super(msg);
	}
	
	public JWEException(String msg, Throwable cause)	{
		super(msg,cause);
	}

	public void setInvalidJWEContent(byte[] invalidJWEContent) {
		this.invalidJWEContent = invalidJWEContent;
	}

	public byte[] getInvalidJWEContent() {
		return invalidJWEContent;
	}
	

}
