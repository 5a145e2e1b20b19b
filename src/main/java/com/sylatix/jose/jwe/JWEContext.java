/*
 * Holds per-thread JWE state in one JWEParameters per thread: received protected and unprotected
 * headers, caller-supplied custom headers, and a cached content key and AAD. The producer and
 * consumer read and write this state, so calls on the same thread share it and calls on other
 * threads do not. Parameters are created lazily on first access and dropped by clear. Custom
 * header keys are checked against the registered names before they are stored.
 */
package com.sylatix.jose.jwe;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class JWEContext {
	
	/**
	 * One JWEParameters per thread; state set on one thread is invisible to others.
	 */
	private static ThreadLocal<JWEParameters> intermediateJWEParameters = new ThreadLocal<JWEParameters>();
	/**
	 * Reserved header names, all lower-case; custom headers may not use them.
	 */
	private static final List<String> registeredHeaderKeys = new ArrayList<String>();
	
	static {
		registeredHeaderKeys.add("alg");
		registeredHeaderKeys.add("enc");
		registeredHeaderKeys.add("p2c");
		registeredHeaderKeys.add("p2s");
		registeredHeaderKeys.add("epk");
		registeredHeaderKeys.add("apu");
		registeredHeaderKeys.add("apv");
		registeredHeaderKeys.add("jwk");
	}

	private JWEContext(){

	}

	public static JWEParameters getIntermediateJWEParameters(){
		// Lazily creates and stores empty parameters, so this method never returns null.
		if(intermediateJWEParameters.get() == null) {
			setIntermediateJWEParameters(new JWEParameters());
		}
		return intermediateJWEParameters.get();
	}

	public static void setIntermediateJWEParameters(JWEParameters parameters) {
		intermediateJWEParameters.set(parameters);
	}

	public static void setReceivedProtectedHeaders(Map<String, String> jweReceivedProtectedHeaders){
		getIntermediateJWEParameters().setJweReceivedProtectedHeaders(jweReceivedProtectedHeaders);
	}

	public static void setReceivedUnprotectedHeaders(Map<String, String> jweReceivedUnprotectedHeaders){
		getIntermediateJWEParameters().setJweReceivedUnprotectedHeaders(jweReceivedUnprotectedHeaders);
	}

	public static String getReceivedProtectedHeader(String key){
		Map<String, String> jweReceivedProtectedHeaders = getIntermediateJWEParameters().getJweReceivedProtectedHeaders();
		// An empty map, the default before anything is received, yields null just as a missing key
		// would.
		if(!jweReceivedProtectedHeaders.isEmpty()) {
			return jweReceivedProtectedHeaders.get(key);
		}
		return null;
	}

	public static String getReceivedUnprotectedHeader(String key){
		Map<String, String> jweReceivedUnprotectedHeaders = getIntermediateJWEParameters().getJweReceivedUnprotectedHeaders();
		if(!jweReceivedUnprotectedHeaders.isEmpty()) {
			return jweReceivedUnprotectedHeaders.get(key);
		}
		return null;
	}

	public static void setCustomProtectedHeader(String key, String value) {
		validateKey(key);
		Map<String, String> jweCustomProtectedHeaders = getIntermediateJWEParameters().getJweCustomProtectedHeaders();
		// Covers a map reset to null through JWEParameters; the new map is then stored back.
		if(jweCustomProtectedHeaders == null) {
			jweCustomProtectedHeaders = new HashMap<String, String>();
		}
		jweCustomProtectedHeaders.put(key, value);
		getIntermediateJWEParameters().setJweCustomProtectedHeaders(jweCustomProtectedHeaders);
	}
	
	public static void setCustomProtectedHeader(Map<String,String> headers) {
		// Every key is checked before any is stored, so one bad key leaves the existing headers
		// unchanged.
		for(String key: headers.keySet()){
			validateKey(key);
		}
		Map<String, String> jweCustomProtectedHeaders = getIntermediateJWEParameters().getJweCustomProtectedHeaders();
		if(jweCustomProtectedHeaders == null) {
			jweCustomProtectedHeaders = new HashMap<String, String>();
		}
		jweCustomProtectedHeaders.putAll(headers);
		getIntermediateJWEParameters().setJweCustomProtectedHeaders(jweCustomProtectedHeaders);
	}

	public static void setCustomUnprotectedHeader(String key, String value) {
		validateKey(key);
		Map<String, String> jweCustomUnprotectedHeaders = getIntermediateJWEParameters().getJweCustomUnprotectedHeaders();
		if(jweCustomUnprotectedHeaders == null) {
			jweCustomUnprotectedHeaders = new HashMap<String, String>();
		}
		jweCustomUnprotectedHeaders.put(key, value);
		getIntermediateJWEParameters().setJweCustomUnprotectedHeaders(jweCustomUnprotectedHeaders);
	}
	
	public static void setCustomUnprotectedHeader(Map<String,String> headers) {
		for(String key: headers.keySet()){
			validateKey(key);
		}
		Map<String, String> jweCustomUnprotectedHeaders = getIntermediateJWEParameters().getJweCustomUnprotectedHeaders();
		if(jweCustomUnprotectedHeaders == null) {
			jweCustomUnprotectedHeaders = new HashMap<String, String>();
		}
		jweCustomUnprotectedHeaders.putAll(headers);
		getIntermediateJWEParameters().setJweCustomUnprotectedHeaders(jweCustomUnprotectedHeaders);
	}
	
	public static Map<String,String> getCustomProtectedHeaders(){
		return getIntermediateJWEParameters().getJweCustomProtectedHeaders();
	}

	public static Map<String,String> getCustomUnprotectedHeaders(){
		return getIntermediateJWEParameters().getJweCustomUnprotectedHeaders();
	}

	private static void validateKey(String key){

		if( key == null){
			throw new IllegalArgumentException("Header Key cannot be null");
		}
		
		// The registered names are lower-case, so the lower-case test rejects any casing such as
		// "ENC" or "Enc".
		if( registeredHeaderKeys.contains(key.toLowerCase()) || registeredHeaderKeys.contains(key.toUpperCase())){
			throw new IllegalArgumentException("Keys registered with IANA JSON Web Signature and Encryption Header Parameters registry cannot be used as custom header key"
					+ "Please refer to https://tools.ietf.org/html/draft-ietf-jose-json-web-algorithms-33 for a list of registered Keys");
		}

	}
	
	/**
	 * Removes this thread's state; the next access starts from empty parameters, which matters
	 * where threads are reused.
	 */
	public static void clear() {
		intermediateJWEParameters.remove();
	}

}
