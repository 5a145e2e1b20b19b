/*
 * Contract for wrapping a content encryption key for a recipient and unwrapping it again from the
 * values carried in the protected header map.
 */
package com.sylatix.jose.jwe.cek;

import com.sylatix.jose.jwe.exception.CEKCryptoException;
import com.sylatix.jose.jwe.exception.CryptoException;

import java.util.Map;

public interface CEKCryptoHandler {

   CEKData encrypt(Object cek, KeyEncryptionAlgorithm keyEncryptionAlgorithmFor) throws CEKCryptoException,CryptoException;

   Object decrypt(byte[] cipher,Map<String,String> protectedHeaderMap) throws CEKCryptoException,CryptoException;


}
