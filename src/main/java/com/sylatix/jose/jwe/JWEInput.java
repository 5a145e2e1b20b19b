/*
 * Carries plaintext, raw AAD and the chosen key and content algorithms into createJWEEnvelope,
 * copying byte arrays in and out.
 */
package com.sylatix.jose.jwe;

import com.sylatix.jose.jwe.cek.KeyEncryptionAlgorithm;
import com.sylatix.jose.jwe.content.ContentEncryptionAlgorithm;

public class JWEInput {
	private byte[] data;
	private KeyEncryptionAlgorithm alg;
	private ContentEncryptionAlgorithm enc;
	private byte[] aad;

	public JWEInput() {

	}

	/**
	 * Arrays are cloned so later changes by the caller do not alter what will be encrypted.
	 */
	public JWEInput(byte[] data, byte[] aad, KeyEncryptionAlgorithm alg, ContentEncryptionAlgorithm enc) {
		if(data != null) {
			this.data = data.clone();
		} else {
			this.data = null;
		}
		if(aad != null) {
			this.aad = aad.clone();
		} else {
			this.aad = null;
		}
		this.alg = alg;
		this.enc = enc;
	}

	public byte[] getData() {
		// Returns a copy; callers must use setData to change the stored bytes.
		if (this.data != null) {
			return this.data.clone();
		}
		return null;
	}

	public void setData(byte[] data) {
		if (data != null) {
			this.data = data.clone();
		} else {
			this.data = null;
		}
	}

	public byte[] getAad() {
		if (this.aad != null) {
			return this.aad.clone();
		}
		return null;
	}

	public void setAad(byte[] aad) {
		if (aad != null) {
			this.aad = aad.clone();
		} else {
			this.aad = null;
		}
	}

	public KeyEncryptionAlgorithm getAlg() {
		return alg;
	}

	public void setAlg(KeyEncryptionAlgorithm alg) {
		this.alg = alg;
	}

	public ContentEncryptionAlgorithm getEnc() {
		return enc;
	}

	public void setEnc(ContentEncryptionAlgorithm enc) {
		this.enc = enc;
	}
}
