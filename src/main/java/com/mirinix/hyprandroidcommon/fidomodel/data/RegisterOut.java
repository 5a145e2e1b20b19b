/*
 * Holds the result of a registration: an assertion string and the name of its assertion scheme,
 * serialized under assertion and assertionScheme. The no-argument constructor sets both fields to
 * empty strings. Because isValid requires both to be non-empty, a default instance is invalid
 * until both setters are given text.
 */
package com.mirinix.hyprandroidcommon.fidomodel.data;

import android.text.TextUtils;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.mirinix.hyprandroidcommon.fidomodel.BaseJsonObject;

import org.apache.commons.lang3.builder.EqualsBuilder;
import org.apache.commons.lang3.builder.HashCodeBuilder;

public class RegisterOut extends BaseJsonObject {
    private static final long serialVersionUID = 0x002a;

    @SerializedName("assertion") @Expose private String assertion;
    @SerializedName("assertionScheme") @Expose private String assertionScheme;

    public RegisterOut() {
        assertion = "";
        assertionScheme = "";
    }

    public RegisterOut(String assertion, String assertionScheme) {
        this.assertion = assertion;
        this.assertionScheme = assertionScheme;
    }

    public boolean isValid() {
        // TextUtils.isEmpty treats null and "" alike, so a null or empty value in either field
        // makes the result false. The content of the strings is not otherwise checked.
        return !TextUtils.isEmpty(assertion) && !TextUtils.isEmpty(assertionScheme);
    }

    public String getAssertion() {
        return assertion;
    }

    public void setAssertion(String assertion) {
        this.assertion = assertion;
    }

    public String getAssertionScheme() {
        return assertionScheme;
    }

    public void setAssertionScheme(String assertionScheme) {
        this.assertionScheme = assertionScheme;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        RegisterOut that = (RegisterOut) o;
        // Both strings are compared with String.equals, so two default instances with empty fields
        // are equal.
        return new EqualsBuilder()
                .append(assertion, that.assertion)
                .append(assertionScheme, that.assertionScheme)
                .isEquals();
    }

    @Override
    public int hashCode() {
        // hashCode combines the same two fields as equals, keeping equal objects on equal hash
        // codes.
        return new HashCodeBuilder(17, 37)
                .append(assertion)
                .append(assertionScheme)
                .toHashCode();
    }
}
