/*
 * Sending side of an exchange: builds an envelope from input, then decrypts the returned reply.
 */
package com.sylatix.jose.jwe;

import com.sylatix.jose.jwe.envelope.JWEEnvelope;
import com.sylatix.jose.jwe.exception.JWEException;

public interface JWEProducer extends CacheAware {
	
	JWEEnvelope createJWEEnvelope(JWEInput jweInput) throws JWEException;
	
	byte[] extractContent(JWEEnvelope jweEnvelope) throws JWEException;

}
