/*
 * Mutable holder for one thread's JWE state, reached through JWEContext; getters return the live
 * maps and setters replace them.
 */
package com.sylatix.jose.jwe;

import com.sylatix.jose.jwe.cek.CEKData;

import java.util.HashMap;
import java.util.Map;

public class JWEParameters {
	
	/**
	 * Content key cached between a producer's envelope creation and extraction, or between a
	 * consumer's extraction and reply; null when nothing is cached.
	 */
	private CEKData cekData;
	/**
	 * AAD kept in the base64url string form carried in an envelope.
	 */
	private String aad;
	/**
	 * Maps start empty rather than null, so JWEContext lookups see an empty map before anything is
	 * set.
	 */
	private Map<String,String> jweReceivedProtectedHeaders = new HashMap<String,String>();
	private Map<String,String> jweReceivedUnprotectedHeaders = new HashMap<String,String>();
	private Map<String,String> jweCustomProtectedHeaders = new HashMap<String,String>();
	private Map<String,String> jweCustomUnprotectedHeaders = new HashMap<String,String>();
	
	public CEKData getCekData() {
		return cekData;
	}
	public void setCekData(CEKData cekData) {
		this.cekData = cekData;
	}
	public String getAad() {
		return aad;
	}
	public void setAad(String aad) {
		this.aad = aad;
	}
	public Map<String, String> getJweReceivedProtectedHeaders() {
		return jweReceivedProtectedHeaders;
	}
	public void setJweReceivedProtectedHeaders(Map<String, String> jweReceivedProtectedHeaders) {
		this.jweReceivedProtectedHeaders = jweReceivedProtectedHeaders;
	}
	public Map<String, String> getJweReceivedUnprotectedHeaders() {
		return jweReceivedUnprotectedHeaders;
	}
	public void setJweReceivedUnprotectedHeaders(Map<String, String> jweReceivedUnprotectedHeaders) {
		this.jweReceivedUnprotectedHeaders = jweReceivedUnprotectedHeaders;
	}
	public Map<String, String> getJweCustomProtectedHeaders() {
		return jweCustomProtectedHeaders;
	}
	public void setJweCustomProtectedHeaders(Map<String, String> jweCustomProtectedHeaders) {
		this.jweCustomProtectedHeaders = jweCustomProtectedHeaders;
	}
	public Map<String, String> getJweCustomUnprotectedHeaders() {
		return jweCustomUnprotectedHeaders;
	}
	public void setJweCustomUnprotectedHeaders(Map<String, String> jweCustomUnprotectedHeaders) {
		this.jweCustomUnprotectedHeaders = jweCustomUnprotectedHeaders;
	}
}
