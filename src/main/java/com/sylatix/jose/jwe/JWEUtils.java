/*
 * Shared helpers for the JWE package: one merges the custom protected headers held by JWEContext
 * into a caller's header map, and the other turns a base64-encoded protected header back into its
 * UTF-8 text.
 */
package com.sylatix.jose.jwe;

import com.sylatix.jose.jwe.utils.Base64EncodeDecoder;

import java.nio.charset.Charset;
import java.util.Map;

public class JWEUtils {
	
	static final String EXCEPTION_CEKCRYPTOHANLDER_NULL = "CEK Crypto handler can not be null.";
	static final String EXCEPTION_CONTENTCRYPTOHANDLER_NULL = "Content Crypto handler can not be null.";
	
	private JWEUtils(){
		
	}
	
	/**
	 * Mutates the given map in place; a custom header with the same name replaces the existing
	 * entry.
	 */
	static void populateProtectedHeadersFromContext(Map<String, String> protectedHeaders) {
		Map<String, String> customProtectedHeaders = JWEContext.getCustomProtectedHeaders();
		if(null != customProtectedHeaders && !customProtectedHeaders.isEmpty()){
			protectedHeaders.putAll(customProtectedHeaders);
		}
	}
	
    public static String getProtectedHeaderBase64Decoded(String protectedHeaderBase64String) {
        byte[] decodedHeader = Base64EncodeDecoder.decodeBase64(protectedHeaderBase64String);

        return new String(decodedHeader, Charset.forName("UTF-8"));
    }
}
