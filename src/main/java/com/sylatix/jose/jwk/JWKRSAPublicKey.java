package com.sylatix.jose.jwk;

/**
 * RSA public key as carried in the "jwk" header: key type, key use, and the exponent e and
 * modulus n as decimal strings.
 */
public class JWKRSAPublicKey {

	private String kty;
	private String use;
	private String e;
	private String n;

	public void setKty(String kty) {
		this.kty = kty;
	}

	public void setUse(String use) {
		this.use = use;
	}

	public String getE() {
		return e;
	}

	public void setE(String e) {
		this.e = e;
	}

	public String getN() {
		return n;
	}

	public void setN(String n) {
		this.n = n;
	}
}
