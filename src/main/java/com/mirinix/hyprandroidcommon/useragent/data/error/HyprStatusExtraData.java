/*
 * Holds extra status data as a map from string keys to HyprAuthExtraData values, with deep
 * copying, a multi-line text dump, value equality and reset. copy relies on each value's own
 * copy(). equals and hashCode go through the map, so both depend on the values' own equals and
 * hashCode.
 */
package com.mirinix.hyprandroidcommon.useragent.data.error;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

import org.apache.commons.lang3.builder.EqualsBuilder;
import org.apache.commons.lang3.builder.HashCodeBuilder;

/**
 * Extra status data, keyed per authenticator
 */
@SuppressWarnings("unused")
public final class HyprStatusExtraData implements Serializable {

	/**
	 * Values must supply copy(); HyprStatusExtraData.copy calls it for each entry.
	 */
	public interface HyprAuthExtraData extends Serializable {
		@Override String toString();
		HyprAuthExtraData copy();
	}

	private static final long serialVersionUID = 42L;

	private static final String NL = "\n";

	private Map<String, HyprAuthExtraData> authExtraData;

	public HyprStatusExtraData() {
		this.authExtraData = new HashMap<>();
	}

	/**
	 * Keeps the caller's map itself, not a copy, so later changes to that map show here. With a
	 * null map, addAuthExtraData throws NullPointerException until setAuthExtraData or reset
	 * supplies one.
	 */
	public HyprStatusExtraData(Map<String, HyprAuthExtraData> authExtraData) {
		super();
		this.authExtraData = authExtraData;
	}

	/**
	 * The copy gets its own map holding copies of each entry, so changes to either one do not
	 * show in the other.
	 */
	public HyprStatusExtraData copy() {
		HyprStatusExtraData copy = new HyprStatusExtraData();
		if (this.authExtraData == null) {
			copy.setAuthExtraData(null);
			return copy;
		}
		for (Map.Entry<String, HyprAuthExtraData> entry : this.authExtraData.entrySet()) {
			HyprAuthExtraData value = entry.getValue();
			// A null value stays null in the copy instead of having copy() called on it.
			copy.addAuthExtraData(entry.getKey(), (value == null) ? null : value.copy());
		}
		return copy;
	}

	@Override
	public String toString() {
		StringBuilder builder = new StringBuilder();
		builder.append(NL);

		builder.append("AuthenticatorData: ").append(NL);
		// A null or empty map yields only the heading, "\nAuthenticatorData: \n".
		if (authExtraData == null || (authExtraData.size() <= 0) ) {
			return builder.toString();
		}

		// Lines follow the map's iteration order. For the HashMap made by the no-arg constructor
		// or by reset, that order is unspecified.
		for (String s : authExtraData.keySet()) {
			HyprAuthExtraData data = authExtraData.get(s);

			String localState = (data == null) ? "" : data.toString();

			builder.append("    ").append(s).append(": ").append(localState);
			builder.append(NL);
		}

		return builder.toString();
	}

	public Map<String, HyprAuthExtraData> getAuthExtraData() {
		return authExtraData;
	}

	public void setAuthExtraData(Map<String, HyprAuthExtraData> authExtraData) {
		this.authExtraData = authExtraData;
	}

	/**
	 * With the default HashMap, a repeated key replaces the earlier value.
	 */
	public void addAuthExtraData(String key, HyprAuthExtraData authExtraData) {
		this.authExtraData.put(key, authExtraData);
	}

	@Override
	public boolean equals(Object obj) {
		if (this == obj)
			return true;
		if (obj == null)
			return false;
		if (getClass() != obj.getClass())
			return false;

		HyprStatusExtraData other = (HyprStatusExtraData) obj;

		// EqualsBuilder compares the maps with Map.equals, and two instances that both hold a null
		// map count as equal.
		return new EqualsBuilder().append(this.authExtraData, other.authExtraData).isEquals();
	}

	@Override
	public int hashCode() {
		// Starting from 17 with multiplier 37, a null map gives 17 × 37 = 629.
		int hashCode = new HashCodeBuilder(17, 37).append(this.authExtraData).toHashCode();
		return hashCode;
	}

	public void reset() {
		// This replaces the map rather than clearing it, so a map passed in earlier through the
		// constructor or setAuthExtraData, or obtained from getAuthExtraData, keeps its entries.
		authExtraData = new HashMap<>();
	}
}
