package com.sylatix.jose.jwe.cek;

import com.sylatix.jose.jwe.exception.KeyEncryptionAlgorithmNotSupportedException;

public enum KeyEncryptionAlgorithm {

	/*
	Key Management Algorithm 		alg Param Value
	RSA1_5							RSA1_5
	RSA_OAEP						RSA-OAEP
	RSA_OAEP_256					RSA-OAEP-256
	A128KW 							A128KW
	A192KW 							A192KW
	A256KW 							A256KW
	Direct key agreement 			dir 
	ECDH-ES							ECDH-ES
	ECDH-ES + A128KW 				ECDH-ES+A128KW
	ECDH-ES + A192KW 				ECDH-ES+A192KW
	ECDH-ES + A256KW 				ECDH-ES+A256KW
	A128GCMKW 						A128GCMKW
	A192GCMKW 						A192GCMKW
	A256GCMKW 						A256GCMKW
	PBES2-HS256 + A128KW 			PBES2-HS256+A128KW
	PBES2-HS384 + A192KW 			PBES2-HS384+A192KW
	PBES2-HS512 + A256KW 			PBES2-HS512+A256KW

	*/

	PBES2_HS256_A128KW   ( "PBES2-HS256+A128KW"),
	PBES2_HS384_A192KW   ( "PBES2-HS384+A192KW"),
	PBES2_HS512_A256KW   ( "PBES2-HS512+A256KW"),
	ECDH_ES_A128KW       ( "ECDH-ES+A128KW")    ,
	ECDH_ES_A192KW       ( "ECDH-ES+A192KW")    ,
	ECDH_ES_A256KW       ( "ECDH-ES+A256KW")    ,
	ECDH_ES              ( "ECDH-ES")           ,
	A128GCMKW            ( "A128GCMKW")         ,
	A192GCMKW            ( "A192GCMKW")         ,
	A256GCMKW            ( "A256GCMKW")         ,
	A128KW               ( "A128KW")            ,
	A192KW               ( "A192KW")            ,
	A256KW               ( "A256KW")            ,
	RSA_OAEP             ( "RSA-OAEP")          ,
	RSA_OAEP_256         ( "RSA-OAEP-256")      ,
	RSA1_5               ( "RSA1_5")            ,
	DIR                  ( "dir")                                  ;

	private String algorithm;

	private static final String EXCEPTION_NULL_OR_EMPTY_VALUE = "Null or empty value is not supported.";
	private static final String EXCEPTION_ALGORITHM_NOT_SUPPORTED = " algorithm is not supported.";

	KeyEncryptionAlgorithm(String algorithm) {
		this.algorithm = algorithm;
	}
	
	public static KeyEncryptionAlgorithm getKeyEncryptionAlgorithmFor(String algorithm) {
		if (null!=algorithm && !algorithm.isEmpty()) {
			KeyEncryptionAlgorithm[] values = KeyEncryptionAlgorithm.values();
			for (KeyEncryptionAlgorithm keyEncryptionAlgorithm : values) {
				if(keyEncryptionAlgorithm.getAlgorithm().equals(algorithm))
					return keyEncryptionAlgorithm;
			}
			
		} else{
			throw new KeyEncryptionAlgorithmNotSupportedException(EXCEPTION_NULL_OR_EMPTY_VALUE, null);			
		}
		throw new KeyEncryptionAlgorithmNotSupportedException(algorithm + EXCEPTION_ALGORITHM_NOT_SUPPORTED, new IllegalArgumentException());
	}

	/**
	 * @return the algorithm
	 */
	public String getAlgorithm() {
		return algorithm;
	}


}
