/*
 * Plain holder of six settings that only stores what its setters receive; nothing checks that the
 * names or sizes match one another.
 */
package com.sylatix.jose.jwe.content.impl;

/**
 * POJO class for different algorithm config for Encryption and Authentication for AES/CBC/PKCS5Padding.
 *
 */
public class JCABasedAESHMACAlgo {

	/**
	 * String names start as null and are returned unchanged.
	 */
	private String keyAlgo;
	/**
	 * Both int sizes stay 0 until set, and no unit or range is enforced.
	 */
	private int keySize;
	private String encAlgo;
	private String authKeyAlgo;
	private String authAlgo;
	private int authKeySize;

	public String getKeyAlgo() {
		return keyAlgo;
	}

	public void setKeyAlgo(String keyAlgo) {
		this.keyAlgo = keyAlgo;
	}

	public int getKeySize() {
		return keySize;
	}

	public void setKeySize(int keySize) {
		this.keySize = keySize;
	}

	public String getEncAlgo() {
		return encAlgo;
	}

	public void setEncAlgo(String encAlgo) {
		this.encAlgo = encAlgo;
	}

	public String getAuthKeyAlgo() {
		return authKeyAlgo;
	}

	public void setAuthKeyAlgo(String authKeyAlgo) {
		this.authKeyAlgo = authKeyAlgo;
	}

	public String getAuthAlgo() {
		return authAlgo;
	}

	public void setAuthAlgo(String authAlgo) {
		this.authAlgo = authAlgo;
	}

	public int getAuthKeySize() {
		return authKeySize;
	}

	public void setAuthKeySize(int authKeySize) {
		this.authKeySize = authKeySize;
	}

}
