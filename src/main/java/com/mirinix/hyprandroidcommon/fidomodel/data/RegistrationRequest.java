/*
 * Holds a registration request made of a challenge, a username and a policy, on top of the header
 * kept by BaseHeaderRequest; Gson reads and writes only the @Expose fields, under the JSON names
 * given. isValid runs the superclass header check first, then the challenge, username and policy
 * checks, and stops at the first that fails. equals and hashCode use only the three fields
 * declared here, so the header plays no part in them.
 */
package com.mirinix.hyprandroidcommon.fidomodel.data;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import org.apache.commons.lang3.builder.EqualsBuilder;
import org.apache.commons.lang3.builder.HashCodeBuilder;

public class RegistrationRequest extends BaseHeaderRequest {

    private static final long serialVersionUID = 42L;

    @Expose
    @SerializedName("challenge")
    private String challenge;
    @Expose
    @SerializedName("username")
    private String username;
    @Expose
    @SerializedName("policy")
    private Policy policy;

    /**
     * Leaves challenge and username empty and policy null, so isValid returns false until a policy
     * is set.
     */
    public RegistrationRequest() {
        this.challenge = "";
        this.username = "";
        this.policy = null;
    }


    public RegistrationRequest(OperationHeader operationHeader, String challenge, String username, Policy policy) {
        super(operationHeader);
        this.challenge = challenge;
        this.username = username;
        this.policy = policy;
    }



    @Override
    public boolean isValid(boolean isValidateCategories)
    {
        if (!super.isValid(isValidateCategories))
        {
            return false;
        }

        if (!isValidChallenge(this.challenge))
        {
            return false;
        }

        if (!isValidUsername(this.username))
        {
            return false;
        }

        // The null test comes first so that policy.isValid() is never called on a missing policy;
        // a null policy makes the whole request invalid.
        return this.policy != null && this.policy.isValid();
    }

    public String getChallenge() {
        return this.challenge;
    }

    public void setChallenge(String challenge) {
        this.challenge = challenge;
    }

    public String getUsername() {
        return this.username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public Policy getPolicy() {
        return this.policy;
    }

    public void setPolicy(Policy policy) {
        this.policy = policy;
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

        RegistrationRequest rhs = ((RegistrationRequest) other);

        // The header is not compared, so two requests that differ only in their header are equal;
        // hashCode below uses the same three fields, which keeps equal objects at equal hashes.
        return new EqualsBuilder().append(this.challenge, rhs.challenge).append(this.username, rhs.username).append(this.policy, rhs.policy).isEquals();
    }

    @Override
    public int hashCode() {
        return new HashCodeBuilder(17, 37).append(this.challenge).append(this.username).append(this.policy).toHashCode();
    }

}
