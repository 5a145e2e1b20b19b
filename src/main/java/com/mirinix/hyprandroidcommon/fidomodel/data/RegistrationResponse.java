/*
 * Carries the reply to a registration: an operation header, an fcParams string and a list of
 * assertions, each mapped by Gson to the JSON key of the same name. isValid needs all three to be
 * present: a header that passes its own check with categories validated, a non-empty fcParams and
 * a non-empty assertion list. Unlike RegistrationRequest, equals and hashCode here include the
 * header.
 */
package com.mirinix.hyprandroidcommon.fidomodel.data;

import android.text.TextUtils;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.mirinix.hyprandroidcommon.fidomodel.BaseJsonObject;

import java.util.List;

import org.apache.commons.lang3.builder.EqualsBuilder;
import org.apache.commons.lang3.builder.HashCodeBuilder;

/**
 * Response of a registration operation, holding its header, fcParams and assertions.
 */
public class RegistrationResponse extends BaseJsonObject {

    @Expose
    @SerializedName("header")
    private OperationHeader header;

    @Expose
    @SerializedName("fcParams")
    private String fcParams;

    @Expose
    @SerializedName("assertions")
    private List<Assertion> assertions;

    private static final long serialVersionUID = 42L;


    /**
     * Header and assertions start null and fcParams empty, so a freshly built response is never
     * valid until all three are set.
     */
    public RegistrationResponse()
    {
        header = null;
        fcParams = "";
        assertions = null;
    }


    /**
     * Keeps the given list reference as it is, so later changes made through that list show up in
     * this response.
     */
    public RegistrationResponse(OperationHeader operationHeader, String fCParams, List<Assertion> assertionList)
    {
        super();
        header = operationHeader;
        fcParams = fCParams;
        assertions = assertionList;
    }

    public boolean isValid()
    {
        // Passing true always turns on category validation for the header in this check.
        if (header == null || !header.isValid(true))
        {
            return false;
        }

        // TextUtils.isEmpty treats null and "" alike, so both fail.
        if (TextUtils.isEmpty(fcParams))
        {
            return false;
        }

        // An empty list fails just like a null one, and the assertions themselves are not checked.
        return assertions != null && !assertions.isEmpty();
    }

    
    public OperationHeader getHeader() {
        return this.header;
    }

    
    public void setHeader(OperationHeader header) {
        this.header = header;
    }

    
    public String getFcParams() {
        return this.fcParams;
    }

    
    public void setFcParams(String fcParams) {
        this.fcParams = fcParams;
    }

    
    public List<Assertion> getAssertions() {
        return this.assertions;
    }

    
    public void setAssertions(List<Assertion> assertions) {
        this.assertions = assertions;
    }

    @Override
    public boolean equals(Object other) {
        if (this == other)
        {
            return true;
        }

        if (other == null)
        {
            return false;
        }

        if (getClass() != other.getClass())
        {
            return false;
        }

        RegistrationResponse that = ((RegistrationResponse) other);

        // The assertion lists are compared with List.equals, so the same assertions in a different
        // order make two responses unequal.
        return new EqualsBuilder().append(this.header, that.header).append(this.fcParams, that.fcParams).append(this.assertions, that.assertions).isEquals();
    }

    @Override
    public int hashCode() {
        return new HashCodeBuilder(17, 37).append(this.header).append(this.fcParams).append(this.assertions).toHashCode();
    }

}
