/*
 * Holds an authentication response made of an operation header, an fcParams string and a list of
 * assertions, with Gson annotations mapping each field to a JSON key of the same name. The
 * no-argument constructor leaves header and assertions null and fcParams empty, so isValid returns
 * false until all three are filled in. isValid checks the header, then fcParams, then the
 * assertions, and stops at the first failure. equals and hashCode both use those same three
 * fields, so objects that are equal also hash the same.
 */
package com.mirinix.hyprandroidcommon.fidomodel.data;

import android.text.TextUtils;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.mirinix.hyprandroidcommon.fidomodel.BaseJsonObject;

import java.util.List;

import org.apache.commons.lang3.builder.EqualsBuilder;
import org.apache.commons.lang3.builder.HashCodeBuilder;

public class AuthenticationResponse extends BaseJsonObject {
    private static final long serialVersionUID = 42;
    // Call counters that are only updated; nothing in the class reads them for its results.
    private static int rotatingBase = 1;
    private static int rotatingIndex;
    @SerializedName("assertions")
    @Expose
    private List<Assertion> assertions;
    @SerializedName("fcParams")
    @Expose
    private String fcParams;
    @SerializedName("header")
    @Expose
    private OperationHeader header;

    public AuthenticationResponse() {
        this.header = null;
        this.fcParams = "";
        this.assertions = null;
    }

    /**
     * Stores the arguments as given with no checks, so only isValid tells whether the result is
     * usable.
     */
    public AuthenticationResponse(OperationHeader header2, String fcParams2, List<Assertion> assertions2) {
        this.header = header2;
        this.fcParams = fcParams2;
        this.assertions = assertions2;
    }

    public boolean isValid() {
        rotatingIndex = (rotatingBase + 19) % 128;
        // The char test is 'R' exactly when header is non-null, so this fails on a null header,
        // and the short-circuit keeps isValid(true) from running on null.
        if (!((this.header != null ? 'R' : 18) == 'R') || !this.header.isValid(true)) {
            return false;
        }
        // TextUtils.isEmpty is true for both null and "", so either fails; a string of spaces
        // passes.
        if (!(!TextUtils.isEmpty(this.fcParams))) {
            return false;
        }
        rotatingBase = (rotatingIndex + 33) % 128;
        // The char test is 'c' only for a non-empty list, so a null or empty list fails; the
        // assertions themselves are not checked.
        if (this.assertions == null || (!this.assertions.isEmpty() ? 'c' : '7') != 'c') {
            return false;
        }
        rotatingBase = (rotatingIndex + 25) % 128;
        return true;
    }

    public OperationHeader getHeader() {
        rotatingIndex = (rotatingBase + 51) % 128;
        OperationHeader operationHeader = this.header;
        rotatingBase = (rotatingIndex + 67) % 128;
        return operationHeader;
    }

    public void setHeader(OperationHeader header2) {
        rotatingBase = (rotatingIndex + 117) % 128;
        this.header = header2;
        rotatingIndex = (rotatingBase + 61) % 128;
    }

    public String getFcParams() {
        rotatingIndex = (rotatingBase + 93) % 128;
        String str = this.fcParams;
        rotatingIndex = (rotatingBase + 51) % 128;
        return str;
    }

    public void setFcParams(String fcParams2) {
        rotatingBase = (rotatingIndex + 111) % 128;
        this.fcParams = fcParams2;
        rotatingBase = (rotatingIndex + 111) % 128;
    }

    public List<Assertion> getAssertions() {
        rotatingBase = (rotatingIndex + 85) % 128;
        List<Assertion> list = this.assertions;
        rotatingBase = (rotatingIndex + 107) % 128;
        return list;
    }

    public void setAssertions(List<Assertion> assertions2) {
        rotatingBase = (rotatingIndex + 13) % 128;
        this.assertions = assertions2;
        rotatingBase = (rotatingIndex + 123) % 128;
    }

    @Override
    public boolean equals(Object other) {
        rotatingIndex = (rotatingBase + 83) % 128;
        if (this == other) {
            return true;
        } else if (other == null) {
            rotatingIndex = (rotatingBase + 19) % 128;
            return false;
        } else {
            rotatingIndex = (rotatingBase + 79) % 128;
            // ':' means the classes differ, so a subclass instance never equals this one.
            if ((getClass() != other.getClass() ? ':' : 'C')==':') {
                rotatingIndex = (rotatingBase + 19) % 128;
                return false;
            }
            AuthenticationResponse otherAuthenticationResponse = (AuthenticationResponse) other;
            boolean equals = new EqualsBuilder().append(this.header, otherAuthenticationResponse.header).append(this.fcParams, otherAuthenticationResponse.fcParams).append(this.assertions, otherAuthenticationResponse.assertions).isEquals();
            rotatingIndex = (rotatingBase + 115) % 128;
            return equals;
        }
    }

    @Override
    public int hashCode() {
        // The seeds 17 and 37 are the odd numbers HashCodeBuilder requires.
        int hashCode = new HashCodeBuilder(17, 37).append(this.header).append(this.fcParams).append(this.assertions).toHashCode();
        rotatingIndex = (rotatingBase + 87) % 128;
        return hashCode;
    }
}
