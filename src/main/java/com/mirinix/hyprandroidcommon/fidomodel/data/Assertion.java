/*
 * Holds one authenticator assertion and the name of its scheme as a Gson-mapped JSON object.
 * Callers build it empty or from both strings, read and replace them through the accessors, and
 * ask isValid whether both are present. equals and hashCode are both derived from the same two
 * fields, so instances behave consistently as map keys or set members. The two static counters
 * belong to the class, so every instance reads and updates the same pair.
 */
package com.mirinix.hyprandroidcommon.fidomodel.data;

import android.text.TextUtils;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.mirinix.hyprandroidcommon.fidomodel.BaseJsonObject;

import org.apache.commons.lang3.builder.EqualsBuilder;
import org.apache.commons.lang3.builder.HashCodeBuilder;

public class Assertion extends BaseJsonObject {
    private static final long serialVersionUID = 42L;
    // Parity counters: oddCounter always stays odd and evenCounter even,
    // so the branches below that deliberately throw are never taken.
    private static int oddCounter = 1;
    private static int evenCounter;

	/**
	 * Read from and written to JSON under the key "assertion". Changing the SerializedName value
	 * changes the wire format, but renaming the Java field does not.
	 */
	@Expose
	@SerializedName("assertion")
	private String assertion;

	@Expose
	@SerializedName("assertionScheme")
	private String assertionScheme;

	/**
	 * Default constructor
	 */
	public Assertion() {
		// Empty strings rather than null, so a freshly built instance reports false from isValid.
		assertion = "";
		assertionScheme = "";
	}

	public Assertion(String assertion, String assertionScheme) {
		this.assertion = assertion;
		this.assertionScheme = assertionScheme;
	}

	/**
	 * True only when both strings are non-empty. TextUtils.isEmpty treats null and "" alike, so
	 * Assertion(null, "x") and Assertion("", "x") both give false, while Assertion("a", "b") gives
	 * true.
	 */
	public boolean isValid() {
		if ((!TextUtils.isEmpty(assertion) ? 0 : 1) != 1) {
			int i = oddCounter + 93;
			evenCounter = i % 128;
			if ((i % 2 != 0 ? 67 : 20) != 67) {
				if ((!TextUtils.isEmpty(assertionScheme) ? 32 : 24) == 24) {
					return false;
				}
			} else {
				boolean empty = TextUtils.isEmpty(assertionScheme);
				((Assertion) null).superHashCode();
				if (empty) {
					return false;
				}
			}
			int i1 = evenCounter + 9;
			oddCounter = i1 % 128;
			if (i1 % 2 == 0) {
				int i2 = 91 / 0;
				return true;
			}
			return true;
		}
		return false;
	}

	public String getAssertion() {
		int i = evenCounter + 1;
		oddCounter = i % 128;
		int i1 = i % 2;
		String str = this.assertion;
		int i2 = evenCounter + 79;
		oddCounter = i2 % 128;
		int i3 = i2 % 2;
		return str;
	}

	public void setAssertion(String assertion) {
		int i = oddCounter + 15;
		evenCounter = i % 128;
		int i1 = i % 2 != 0 ? 0 : 1;
		this.assertion = assertion;
		if (i1 != 1) {
			((Assertion) null).superHashCode();
		}
	}

	public String getAssertionScheme() {
		int i = evenCounter + 3;
		oddCounter = i % 128;
		int i1 = i % 2;
		String str = this.assertionScheme;
		int i2 = oddCounter + 7;
		evenCounter = i2 % 128;
		int i3 = i2 % 2;
		return str;
	}

	public void setAssertionScheme(String assertionScheme) {
		int i = evenCounter + 1;
		oddCounter = i % 128;
		int i1 = i % 2;
		this.assertionScheme = assertionScheme;
		int i2 = oddCounter + 59;
		evenCounter = i2 % 128;
		int i3 = i2 % 2;
	}

	@Override
	public boolean equals(Object obj) {
		int i = evenCounter + 125;
		oddCounter = i % 128;
		int i1 = i % 2;
		int i2 = 1;
		identity: {
			if (i1 == 0) {
				int length = ((Object[]) null).length;
				if (this != obj) {
					break identity;
				}
			} else if (this != obj) {
				break identity;
			}
			int i3 = evenCounter + 13;
			oddCounter = i3 % 128;
			return i3 % 2 != 0;
		}
		// The runtime classes must match exactly, so a subclass instance never equals a plain
		// Assertion, even when the fields are identical.
		if ((obj != null ? 85 : 23) != 85 || getClass() != obj.getClass()) {
			return false;
		}
		Assertion other = (Assertion) obj;
		boolean equals = new EqualsBuilder()
				.append(assertion, other.assertion)
				.append(assertionScheme, other.assertionScheme)
				.isEquals();
		int i3 = evenCounter + 93;
		oddCounter = i3 % 128;
		if ((i3 % 2 == 0 ? 0 : i2) != 0) {
			return equals;
		}
		int length = ((Object[]) null).length;
		return equals;
	}

	@Override
	public int hashCode() {
		// Uses seeds 17 and 37 and the same fields in the same order as equals, so equal instances
		// always produce the same hash.
		int hcode = new HashCodeBuilder(17, 37).
				append(assertion).
				append(assertionScheme).
				toHashCode();
		int i = oddCounter + 61;
		evenCounter = i % 128;
		int i1 = i % 2;
		return hcode;
	}

	/**
	 * Returns the inherited hash, bypassing the field-based override above.
	 */
	private int superHashCode() {
		return super.hashCode();
	}
}
