/*
 * Key-derivation parameters, exposed as header entries, together with their algorithm.
 */
package com.sylatix.jose.jwe.cek;

import java.util.Map;

public interface KEKDerivationParameters {
	
	public Map<String,String> getMap();
	
	public KeyEncryptionAlgorithm getKekDerivationAlgorithm();


}
