/*
 * Base type for a string-to-string parameter map that subclasses fill through the addValue
 * methods. Adding a key that is already present replaces its value. getParams returns the live
 * HashMap, so edits made through it change this object.
 */
package com.fenlenix.cloud.client.idcm.model;

import java.util.HashMap;
import java.util.Map;

public abstract class FilterParams {
	
	private Map<String, String> params;
	
	public FilterParams() {
		this.params = new HashMap<String, String>();
	}
	
	public void addValue(String param, String value) {
		params.put(param, value);
	}
	
	/**
	 * Stores the int as decimal text, so addValue("page", 3) stores "3".
	 */
	public void addValue(String param, int value) {
		params.put(param, String.valueOf(value));
	}
	
	public void addValues(Map<String, String> paramsMap) {
		params.putAll(paramsMap);
	}
	
	public String getValue(String param) {
		return params.get(param);
	}

    public Map<String, String> getParams() {
        return params;
    }

}
