package com.mirinix.hyprandroidcommon.fidomodel.data;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.mirinix.hyprandroidcommon.fidomodel.BaseJsonObject;

import java.util.Arrays;

import org.apache.commons.lang3.builder.EqualsBuilder;
import org.apache.commons.lang3.builder.HashCodeBuilder;

/**
 * Carries the output parameters for the GetInfo command.
 *
 */

public class GetInfoOut extends BaseJsonObject {
    private static final long serialVersionUID = 42L;
    /**
     * An array of AuthenticatorInfo elements.
     */
    @Expose
    @SerializedName("Authenticators")
    private AuthenticatorInfo[] authenticatorInfos;

    public GetInfoOut(){
        super();
        // Starts as an empty array rather than null, so the getter returns a zero-length copy.
        this.authenticatorInfos = new AuthenticatorInfo[0];
    }

    public GetInfoOut(AuthenticatorInfo[] authenticatorInfos) {
        super();
        // Only the array is copied; the AuthenticatorInfo elements are shared. A null argument
        // throws NullPointerException.
        this.authenticatorInfos = Arrays.copyOf(authenticatorInfos, authenticatorInfos.length);
    }

    /**
     * Gets a copy of the authenticatorInfos
     *
     * @return A copy of the authenticatorInfos, or null if none are set
     */

    public AuthenticatorInfo[] getAuthenticatorInfos() {
        // Null is reachable through setAuthenticatorInfos(null) and is passed back unchanged.
        if((authenticatorInfos == null)){
            return null;
        }
        // Returns a copy so callers cannot replace or reorder the stored entries.
        return Arrays.copyOf(authenticatorInfos, authenticatorInfos.length);
    }

    /**
     * Sets a copy of the authenticatorInfos
     *
     * @param authenticatorInfos
     *         array to set
     */

    public void setAuthenticatorInfos(AuthenticatorInfo[] authenticatorInfos) {
        if(authenticatorInfos == null){
            this.authenticatorInfos = null;
            return;
        }
        this.authenticatorInfos = Arrays.copyOf(authenticatorInfos, authenticatorInfos.length);
    }

    /**
     * Compares two objects
     */
    @Override
    public boolean equals(Object other) {
        if(this == other){
            return true;
        }

        if(other == null){
            return false;
        }
        if(this.getClass() != other.getClass()){
            return false;
        }

        GetInfoOut rhs = ((GetInfoOut) other);
        // EqualsBuilder compares arrays element by element, not by reference, so two copies of the
        // same entries are equal.
        return new EqualsBuilder().append(authenticatorInfos, rhs.authenticatorInfos).isEquals();
    }

    /**
     * Generates a hash code for the instance
     */
    @Override
    public int hashCode() {
        HashCodeBuilder b = new HashCodeBuilder(17, 37);
        // Arrays are hashed element by element, which matches the element-wise equals.
        int result = b.append(authenticatorInfos).toHashCode();
        return result;
    }
}
