package com.fenlenix.cloud.client.commons;

/**
 * Represents library error.
 *
 */
public class VCKError extends Exception  {

	public static final String GENERIC_ERROR = "GENERIC_ERROR";
	
	private String code;

	/**
	 * Constructor
	 * @param code Error code
	 * @param message error message.
	 */
	public VCKError(String code, String message) {
		// Same as the three-argument form with no cause.
		this(code, message, null);
	}
	
	/**
	 * Constructor
	 * @param code Error code
	 * @param e Exception
	 */
	public VCKError(String code, Exception e) {
		// Throwable(Throwable) uses cause.toString() as the message, so getMessage() here is never
		// the code.
		super(e); 
		this.code = code;
	}
	
	/**
	 * Constructor
	 * @param code Error code
	 * @param message Error message
	 * @param cause Exception
	 */
	public VCKError(String code, String message, Throwable cause) {
		super(message, cause); 
		this.code = code;
	}
	
	/**
	 * Gets error code
	 * @return the error code
	 */
	public String getCode() {
		return code;
	}

	@Override
	public String toString() {
		// super.toString() supplies the class name and message after the code.
		return "VCKError{" +
				"code='" + code + '\'' +
				'}' + " " + super.toString();
	}
}
