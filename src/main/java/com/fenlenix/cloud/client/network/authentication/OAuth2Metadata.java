/*
 * Holds an OAuth2Operation together with a mutable map of string attributes, such as the value
 * under USERNAME_TAG. Instances are changed in place and are not synchronized.
 */
package com.fenlenix.cloud.client.network.authentication;

import java.util.HashMap;
import java.util.Map;

public class OAuth2Metadata {

	public static final String USERNAME_TAG = "username";

	private OAuth2Operation operation;
	private Map<String,String> attributes;

	public OAuth2Metadata(OAuth2Operation operation) {
		this.operation = operation;
		this.attributes = new HashMap<>();
	}

	public OAuth2Operation getOperation() {
		return operation;
	}

	/**
	 * Returns this so that calls can be chained.
	 */
	public OAuth2Metadata setOperation(OAuth2Operation operation) {
		this.operation = operation;
		return this;
	}

	/**
	 * An existing attribute with the same name is replaced.
	 */
	public void addAttribute(String name,String value){
		this.attributes.put(name,value);
	}

	/**
	 * A missing name and a stored null both return defaultValue.
	 */
	public String getAttribute(String name,String defaultValue){
		String value = this.attributes.get(name);
		return value==null? defaultValue :value;
	}

	/**
	 * Returns the internal map itself, so changes made through it alter this object.
	 */
	public Map<String,String> getAttributes(){
		return this.attributes;
	}

	@Override
	public String toString() {
		// Leaves out the attributes.
		return "OAuth2Metadata{" +
				"operation=" + operation +
				'}';
	}

	/**
	 * Overwrites existing names. Passing a null map throws a NullPointerException.
	 */
	public void addAttributes(Map<String, String> attributes) {
		this.attributes.putAll(attributes);
	}

}
