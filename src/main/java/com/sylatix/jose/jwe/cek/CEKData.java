/*
 * Holds the result of wrapping a content encryption key: the plain key, its wrapped bytes, and the
 * parameters needed to derive the same key-encryption key again. The cipher array is cloned on
 * every way in and out, so callers never share it with this object.
 */
package com.sylatix.jose.jwe.cek;

import java.util.HashMap;
import java.util.Map;

public class CEKData {

	private Object cek;
	
	private byte[] cekCipher;
	
	private KEKDerivationParameters kekDerivationParameters;

	public CEKData(Object cek, byte[] cekCipher,KEKDerivationParameters kekDerivationParameters) {
		this.cek=cek;
		if(cekCipher!=null) {
			this.cekCipher=cekCipher.clone();
		}else {
			this.cekCipher=null;
		}
		this.kekDerivationParameters=kekDerivationParameters;
	}
	
	public Object getCek() {
		return cek;
	}

	public void setCek(Object cek) {
		if(cek!=null) {
			this.cek=cek;
		}else {
			this.cek=null;
		}
	}

	public byte[] getCekCipher() {
		if(cekCipher!=null) {
			return cekCipher.clone();
		}
		return null;		
	}

	/**
	 * A null argument is ignored, so the stored cipher is left unchanged.
	 */
	public void setCekCipher(byte[] cekCipher) {
		if(cekCipher!=null) {
			this.cekCipher=cekCipher.clone();
		}		
	}

	public KEKDerivationParameters getKekDerivationParameters() {
		return kekDerivationParameters;
	}

	public void setKekDerivationParameters(KEKDerivationParameters kekDerivationParameters) {
		this.kekDerivationParameters = kekDerivationParameters;
	}
	
	/**
	 * Returns an empty map rather than null when no derivation parameters are set.
	 */
	public Map<String,String> getKekDerivationParameterMap() {
		if(kekDerivationParameters!=null) {
			return kekDerivationParameters.getMap();
		}else {
			return new HashMap<String,String>();
		}
		
	}

	public void setKekDerivationParameterMap(Map<String,String> map) {
		kekDerivationParameters.getMap().putAll(map);
	}

}
