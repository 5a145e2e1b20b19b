package com.sylatix.jose.jwk;

/**
 * EC public key as carried in the "epk" header: the base64url coordinates x and y, the curve name
 * and the key use.
 */
public class JWKECDHPublicKey {

	private String x;
	private String y;
	private String crv;
	private String use;

	public String getX() {
		return x;
	}

	public void setX(String x) {
		this.x = x;
	}

	public String getY() {
		return y;
	}

	public void setY(String y) {
		this.y = y;
	}

	public void setCrv(String crv) {
		this.crv = crv;
	}

	public void setUse(String use) {
		this.use = use;
	}
}
