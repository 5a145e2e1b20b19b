/*
 * Wraps the result of an authentication step as an assertion string plus its scheme name, mapped
 * to the JSON keys "assertion" and "assertionScheme". It has no isValid method, so callers that
 * need non-empty values must check the strings themselves. Equality and hashing both use the two
 * fields in the same order, and the class-wide static counters are shared by every instance.
 */
package com.mirinix.hyprandroidcommon.fidomodel.data;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.mirinix.hyprandroidcommon.fidomodel.BaseJsonObject;

import org.apache.commons.lang3.builder.EqualsBuilder;
import org.apache.commons.lang3.builder.HashCodeBuilder;

public class AuthenticateOut extends BaseJsonObject {
    private static final long serialVersionUID = 42L;
    // Parity counters: oddCounter always stays odd and evenCounter even,
    // so the branches below that deliberately throw are never taken.
    private static int evenCounter;
    private static int oddCounter = 1;

	@Expose
	@SerializedName("assertion")
	private String assertion;

	@Expose
	@SerializedName("assertionScheme")
	private String assertionScheme;

	/**
	 * Default constructor
	 */
	public AuthenticateOut() {
		// The defaults are empty strings, not null.
		assertion = "";
		assertionScheme = "";
	}

	public AuthenticateOut(String assertion, String assertionScheme) {
		this.assertion = assertion;
		this.assertionScheme = assertionScheme;
	}

	public String getAssertion() {
		int i = evenCounter + 109;
		oddCounter = i % 128;
		int i1 = i % 2;
		String str = this.assertion;
		int i2 = oddCounter + 1;
		evenCounter = i2 % 128;
		int i3 = i2 % 2;
		return str;
	}

	public void setAssertion(String assertion) {
		int i = oddCounter + 11;
		evenCounter = i % 128;
		int i1 = i % 2;
		this.assertion = assertion;
		int i2 = evenCounter + 27;
		oddCounter = i2 % 128;
		if ((i2 % 2 == 0 ? 0 : 1) != 1) {
			int i3 = 32 / 0;
			return;
		}
	}

	public String getAssertionScheme() {
		int i = oddCounter + 119;
		evenCounter = i % 128;
		int i1 = i % 2;
		String str = this.assertionScheme;
		int i2 = evenCounter + 13;
		oddCounter = i2 % 128;
		int i3 = i2 % 2;
		return str;
	}

	public void setAssertionScheme(String assertionScheme) {
		int i = oddCounter + 85;
		evenCounter = i % 128;
		int i1 = i % 2 != 0 ? 0 : 1;
		this.assertionScheme = assertionScheme;
		if (i1 != 1) {
			int i2 = 19 / 0;
		}
	}

	@Override
	public boolean equals(Object obj) {
		// A different reference goes on to the null check, then the exact-class check, then the
		// field comparison. The same reference falls through to the block below, which returns
		// true.
		if ((this == obj ? 0 : 1) != 0) {
			if ((obj != null ? 1 : 0) != 1 || (getClass() != obj.getClass() ? 26 : 48) != 48) {
				return false;
			}
			AuthenticateOut other = (AuthenticateOut) obj;
			return new EqualsBuilder().append(assertion, other.assertion)
					.append(assertionScheme, other.assertionScheme).isEquals();
		}
		int i = oddCounter + 17;
		evenCounter = i % 128;
		int i1 = i % 2;
		int i2 = evenCounter + 107;
		oddCounter = i2 % 128;
		if ((i2 % 2 == 0 ? 36 : 7) != 7) {
			((AuthenticateOut) null).superHashCode();
			return true;
		}
		return true;
	}

	@Override
	public int hashCode() {
		// The hash depends only on the two strings. If a setter runs after the object has been
		// placed in a hashed collection, the hash changes and lookups can miss the entry.
		int hcode = new HashCodeBuilder(17, 37).append(assertion).append(assertionScheme)
				.toHashCode();
		int i = evenCounter + 95;
		oddCounter = i % 128;
		int i1 = i % 2;
		return hcode;
	}

	private int superHashCode() {
		return super.hashCode();
	}
}
