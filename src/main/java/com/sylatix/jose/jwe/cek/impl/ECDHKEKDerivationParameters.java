/*
 * ECDH-ES derivation parameters: the ephemeral public key as JSON, optional base64url party info,
 * and the algorithm. getMap builds a fresh map on each call with the keys epk, alg and apu, which
 * the ECDH handler's decrypt later reads back from the protected header.
 */
package com.sylatix.jose.jwe.cek.impl;

import com.sylatix.jose.jwe.cek.KEKDerivationParameters;
import com.sylatix.jose.jwe.cek.KeyEncryptionAlgorithm;

import java.util.HashMap;
import java.util.Map;

public class ECDHKEKDerivationParameters implements KEKDerivationParameters {

	private String epk;
	private String apu;
	private KeyEncryptionAlgorithm kekDerivationAlgorithm;
	
	public ECDHKEKDerivationParameters(String epk, KeyEncryptionAlgorithm kekDerivationAlgorithm) {
		this(epk,kekDerivationAlgorithm,null);
	}
	
	public ECDHKEKDerivationParameters(String epk, KeyEncryptionAlgorithm kekDerivationAlgorithm,String apu) {		
		this.epk=epk;
		this.kekDerivationAlgorithm=kekDerivationAlgorithm;
		this.apu=apu;
	}

	@Override
	public Map<String, String> getMap() {
		// apu is put even when null, so the map always holds all three keys.
		Map<String,String> map =  new HashMap<String, String>();
		map.put("epk",epk);
		map.put("alg", kekDerivationAlgorithm.getAlgorithm());
		map.put("apu", apu);
		return map;
	}

	@Override
	public KeyEncryptionAlgorithm getKekDerivationAlgorithm() {
		return kekDerivationAlgorithm;
	}
	
	public String getEpk() {
		return epk;
	}
	
	public String getApu() {
		return apu;
	}
}
