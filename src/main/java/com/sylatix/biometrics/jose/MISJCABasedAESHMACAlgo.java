package com.sylatix.biometrics.jose;

/**
 * POJO class for different algorithm config for Encryption and Authentication for AES/CBC/PKCS5Padding.
 *
 */
class MISJCABasedAESHMACAlgo {

	private String keyAlgo;
	private int keySize;
	private String encAlgo;
	private String authKeyAlgo;
	private String authAlgo;
	private int authKeySize;

	String getKeyAlgo() {
		return keyAlgo;
	}

	void setKeyAlgo(String keyAlgo) {
		this.keyAlgo = keyAlgo;
	}

	int getKeySize() {
		return keySize;
	}

	void setKeySize(int keySize) {
		this.keySize = keySize;
	}

	String getEncAlgo() {
		return encAlgo;
	}

	void setEncAlgo(String encAlgo) {
		this.encAlgo = encAlgo;
	}

	String getAuthKeyAlgo() {
		return authKeyAlgo;
	}

	void setAuthKeyAlgo(String authKeyAlgo) {
		this.authKeyAlgo = authKeyAlgo;
	}

	String getAuthAlgo() {
		return authAlgo;
	}

	void setAuthAlgo(String authAlgo) {
		this.authAlgo = authAlgo;
	}

	int getAuthKeySize() {
		return authKeySize;
	}

	void setAuthKeySize(int authKeySize) {
		this.authKeySize = authKeySize;
	}

}
