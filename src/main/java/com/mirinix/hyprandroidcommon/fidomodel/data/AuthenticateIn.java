/*
 * Carries the input for an authentication step: an app identifier, an optional list of key
 * identifiers, the final challenge string and an optional list of transactions, each mapped to a
 * JSON key by Gson. isValid checks only the two string fields, while equals and hashCode cover all
 * four fields in the same order. The setters and constructor store the caller's list references as
 * given, so later changes to those lists show through this object. The static counters the
 * accessors update are shared by all instances.
 */
package com.mirinix.hyprandroidcommon.fidomodel.data;

import android.text.TextUtils;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.mirinix.hyprandroidcommon.fidomodel.BaseJsonObject;

import java.util.List;

import org.apache.commons.lang3.builder.EqualsBuilder;
import org.apache.commons.lang3.builder.HashCodeBuilder;

public class AuthenticateIn extends BaseJsonObject {
    private static final long serialVersionUID = 42L;
    // Parity counters: oddCounter always stays odd and evenCounter even,
    // so the branches below that deliberately throw are never taken.
    private static int oddCounter = 1;
    private static int evenCounter;

	@Expose
	@SerializedName("appID")
	private String appId;

	/**
	 * The JSON key is "keyIDs" while the field is keyIds. Renaming the field is harmless, but
	 * changing the SerializedName value changes the wire format.
	 */
	@Expose
	@SerializedName("keyIDs")
	private List<String> keyIds;

	@Expose
	@SerializedName("finalChallenge")
	private String finalChallenge;

	/**
	 * The singular JSON key "transaction" maps to a list, so the JSON value is read and written as
	 * an array.
	 */
	@Expose
	@SerializedName("transaction")
	private List<Transaction> transactions;

	/**
	 * Default constructor
	 */
	public AuthenticateIn() {
		// Strings start empty and lists start null, so a default instance fails isValid until
		// appId and finalChallenge are set. equals and hashCode accept the null lists without
		// error.
		appId = "";
		keyIds = null;
		finalChallenge = "";
		transactions = null;
	}

	public AuthenticateIn(String appId, List<String> keyIds, String finalChallenge,
			List<Transaction> transactions) {
		this.appId = appId;
		this.keyIds = keyIds;
		this.finalChallenge = finalChallenge;
		this.transactions = transactions;
	}

	/**
	 * Requires non-empty appId and finalChallenge only; keyIds and transactions may be null or
	 * empty. For example, ("app", null, "ch", null) is valid, while ("app", list, "", list) is
	 * not.
	 */
	public boolean isValid() {
		int i = oddCounter + 1;
		evenCounter = i % 128;
		int i1 = i % 2;
		if ((!TextUtils.isEmpty(appId) ? 46 : 74) != 74
				&& (!TextUtils.isEmpty(finalChallenge) ? 37 : 12) != 12) {
			int i2 = oddCounter + 19;
			evenCounter = i2 % 128;
			int i3 = i2 % 2;
			return true;
		}
		return false;
	}

	public String getAppId() {
		int i = oddCounter + 95;
		evenCounter = i % 128;
		int i1 = i % 2;
		String appId = this.appId;
		int i2 = oddCounter + 41;
		evenCounter = i2 % 128;
		if ((i2 % 2 != 0 ? 0 : 1) != 1) {
			int length = ((Object[]) null).length;
			return appId;
		}
		return appId;
	}

	public void setAppId(String appId) {
		int i = evenCounter + 39;
		oddCounter = i % 128;
		int i1 = i % 2;
		this.appId = appId;
		int i2 = evenCounter + 17;
		oddCounter = i2 % 128;
		int i3 = i2 % 2;
	}

	public List<String> getKeyIds() {
		int i = evenCounter + 29;
		oddCounter = i % 128;
		int i1 = i % 2;
		List<String> list = this.keyIds;
		int i2 = oddCounter + 51;
		evenCounter = i2 % 128;
		int i3 = i2 % 2;
		return list;
	}

	public void setKeyIds(List<String> keyIds) {
		int i = evenCounter + 115;
		oddCounter = i % 128;
		int i1 = i % 2;
		this.keyIds = keyIds;
		int i2 = evenCounter + 71;
		oddCounter = i2 % 128;
		int i3 = i2 % 2;
	}

	public String getFinalChallenge() {
		int i = evenCounter + 101;
		oddCounter = i % 128;
		int i1 = i % 2;
		String str = this.finalChallenge;
		int i2 = evenCounter + 93;
		oddCounter = i2 % 128;
		int i3 = i2 % 2;
		return str;
	}

	public void setFinalChallenge(String finalChallenge) {
		int i = evenCounter + 103;
		oddCounter = i % 128;
		int i1 = i % 2 == 0 ? 1 : 0;
		this.finalChallenge = finalChallenge;
		if (i1 != 0) {
			int length = ((Object[]) null).length;
		}
	}

	public List<Transaction> getTransactions() {
		int i = oddCounter + 41;
		evenCounter = i % 128;
		List<Transaction> list;
		if ((i % 2 != 0 ? 0 : 1) != 0) {
			list = this.transactions;
		} else {
			list = this.transactions;
			int length = ((Object[]) null).length;
		}
		int i1 = evenCounter + 31;
		oddCounter = i1 % 128;
		if ((i1 % 2 == 0 ? 96 : 4) != 4) {
			int i2 = 21 / 0;
			return list;
		}
		return list;
	}

	public void setTransactions(List<Transaction> transactions) {
		int i = oddCounter + 69;
		evenCounter = i % 128;
		int i1 = i % 2 != 0 ? 76 : 30;
		this.transactions = transactions;
		if (i1 != 30) {
			int length = ((Object[]) null).length;
		}
	}

	@Override
	public boolean equals(Object obj) {
		// The same reference short-circuits to true before any field is compared.
		if ((this == obj ? 50 : 69) != 69) {
			int i = evenCounter + 117;
			oddCounter = i % 128;
			if (i % 2 == 0) {
				((AuthenticateIn) null).superHashCode();
				return true;
			}
			return true;
		}
		if (obj != null) {
			int i = oddCounter + 63;
			evenCounter = i % 128;
			int i1 = i % 2;
			// The classes must match exactly. EqualsBuilder then compares the lists with
			// List.equals, so two lists with the same elements in a different order are unequal.
			if ((getClass() != obj.getClass() ? 33 : 62) != 33) {
				AuthenticateIn other = (AuthenticateIn) obj;
				return new EqualsBuilder().append(appId, other.appId).append(keyIds, other.keyIds)
						.append(finalChallenge, other.finalChallenge)
						.append(transactions, other.transactions).isEquals();
			}
		}
		return false;
	}

	@Override
	public int hashCode() {
		// Uses the same four fields in the same order as equals, which keeps the equals and
		// hashCode contract.
		int hcode = new HashCodeBuilder(17, 37).
				append(appId).
				append(keyIds).
				append(finalChallenge).
				append(transactions).
				toHashCode();
		int i = oddCounter + 67;
		evenCounter = i % 128;
		if ((i % 2 != 0 ? 1 : 0) != 1) {
			return hcode;
		}
		int i1 = 68 / 0;
		return hcode;
	}

	private int superHashCode() {
		return super.hashCode();
	}
}
