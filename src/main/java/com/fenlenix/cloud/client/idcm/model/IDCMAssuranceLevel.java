/*
 * Assurance levels that Gson reads from lower-case or upper-case names and that carry a lower-case
 * value string.
 */
package com.fenlenix.cloud.client.idcm.model;

import com.google.gson.annotations.SerializedName;

public enum IDCMAssuranceLevel {
	@SerializedName(value = "low", alternate = {"LOW"})
	LOW("low"),
	@SerializedName(value = "medium", alternate = {"MEDIUM"})
	MEDIUM("medium"),
	@SerializedName(value = "high", alternate = {"HIGH"})
	HIGH("high");

	private final String value;

	IDCMAssuranceLevel(String value) {
		this.value = value;
	}

	public String getValue() {
		return value;
	}

	/**
	 * Matches regardless of case, so "Medium" gives MEDIUM. No match, including null, returns null
	 * rather than throwing.
	 */
	public static IDCMAssuranceLevel from(String value) {
		for (IDCMAssuranceLevel al : IDCMAssuranceLevel.values()) {
			if (al.value.equalsIgnoreCase(value)) {
				return al;
			}
		}
		return null;
	}

}
