/*
 * Receiving side of an exchange: decrypts an incoming envelope, then builds the reply envelope,
 * both governed by the caching switch.
 */
package com.sylatix.jose.jwe;

import com.sylatix.jose.jwe.envelope.JWEEnvelope;
import com.sylatix.jose.jwe.exception.JWEException;

public interface JWEConsumer extends CacheAware {
	
	byte[] extractContent(JWEEnvelope jweEnvelope) throws JWEException;
	
	JWEEnvelope createJWEEnvelope(JWEInput jweInput) throws JWEException;

}
