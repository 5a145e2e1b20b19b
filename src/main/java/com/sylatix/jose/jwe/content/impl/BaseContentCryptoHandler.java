/*
 * Holds shared helpers for content crypto handlers: a random IV source, the AAD length block used
 * in the MAC input, and the AAD generator that subclasses set and call to build the AAD.
 */
package com.sylatix.jose.jwe.content.impl;

import com.sylatix.jose.jwe.content.AADGenerator;
import com.sylatix.jose.jwe.utils.CommonUtils;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;

public abstract class BaseContentCryptoHandler {
	
	protected AADGenerator aadGenerator;

	protected byte[] generateInitializationVector(int ivByteLength) {
		return CommonUtils.generateSecureRandom(ivByteLength);
	}

	// AAD length in bits as a 64-bit big-endian value
	protected byte[] calculateAL(byte[] aad) {
		ByteBuffer bb = ByteBuffer.allocate(8);
		bb.order(ByteOrder.BIG_ENDIAN);
		// The length is counted in bits. For example, a 20-byte AAD gives 160, stored as seven
		// zero bytes followed by 0xA0.
		bb.putLong(aad.length * 8);
		return bb.array();
	}

	public AADGenerator getAadGenerator() {
		return aadGenerator;
	}

	public void setAadGenerator(AADGenerator aadGenerator) {
		this.aadGenerator = aadGenerator;
	}
}
