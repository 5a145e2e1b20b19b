/*
 * Builds the additional authenticated data for content encryption: the protected header, then a
 * dot and the JWE AAD when one is present, encoded as US-ASCII bytes.
 */
package com.sylatix.jose.jwe.content.impl;

import com.sylatix.jose.jwe.content.AADGenerator;
import com.sylatix.jose.jwe.content.ContentCryptoData;
import com.sylatix.jose.jwe.exception.JWEException;

import java.io.UnsupportedEncodingException;

public class AADGeneratorImpl implements AADGenerator {

	@Override
	public byte[] generateAAD(ContentCryptoData cryptoData) {
		StringBuilder aad = new StringBuilder();
		aad.append(cryptoData.getProtectedheader());
		// With no JWE AAD, the result is the protected header alone, with no trailing dot.
		if(cryptoData.getJweAad() != null) {
			aad.append(".");
			aad.append(cryptoData.getJweAad());
		}
		try {
			return aad.toString().getBytes("US-ASCII");
		} catch (UnsupportedEncodingException e) {
			throw new JWEException("Unsupported Encoding exception", e);
		}
	}
}
