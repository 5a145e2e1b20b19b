package com.sylatix.jose.jwe.exception;

/**
 * Unchecked. It carries only a message and a cause.
 */
public class JWEProducerCreationException extends JWEException {

	private static final long serialVersionUID = 2693146053135033304L;

	/**
	 * Exception will be thrown if the JWEProducer cannot be created 
	 * @param msg
	 * @param cause
	 */
	public JWEProducerCreationException(String msg, Throwable cause) {
		super(msg, cause);
	}

}
