package com.mirinix.hyprandroidcommon.fidomodel.data;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.mirinix.hyprandroidcommon.fidomodel.BaseJsonObject;

import org.apache.commons.lang3.builder.EqualsBuilder;
import org.apache.commons.lang3.builder.HashCodeBuilder;

/**
 * Holds the context of a call: the user name and the transaction.
 *
 */

public class GetContext extends BaseJsonObject {
    private static final long serialVersionUID = 42L;

    /**
     * The username of the current session
     */
    @Expose
    @SerializedName("userName")
    private String userName = null;

    /**
     * A string identifying the current transaction.
     */
    @Expose
    @SerializedName("transaction")
    private String transaction = null;

    /**
     * Both fields stay null, so the getters return null until they are set.
     */
    public GetContext() {
        super();
    }

    public GetContext(String userName, String transaction) {
        super();
        this.userName = userName;
        this.transaction = transaction;
    }

    /**
     * Gets the value of userName
     *
     * @return The userName
     */

    public String getUserName() {
        return this.userName;
    }

    /**
     * Sets the value of userName
     *
     * @param userName The userName to set
     */
    public void setUserName(String userName) {
        this.userName = userName;
    }

    /**
     * Gets the value of transaction
     *
     * @return The transaction
     */

    public String getTransaction() {
        return this.transaction;
    }

    /**
     * Sets the value of transaction
     *
     * @param transaction The transaction to set
     */

    public void setTransaction(String transaction) {
        this.transaction = transaction;
    }

    /**
     * Compares two objects
     */
    @Override
    public boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        boolean equals;
        // A null argument yields false. Otherwise the classes must match exactly before the fields
        // are compared.
        if (other != null) {
            if (getClass() != other.getClass()) {
                return false;
            }
            GetContext rhs = ((GetContext) other);
            // Null fields compare equal to null fields, so two default instances are equal.
            equals = new EqualsBuilder().append(this.userName, rhs.userName).append(this.transaction, rhs.transaction).isEquals();
        } else {
            equals = false;
        }
        return equals;
    }

    /**
     * Generates a hash code for the instance
     */
    @Override
    public int hashCode() {
        // Hashes the same two fields that equals compares. Any field added to one must be added to
        // the other.
        int toHashCode = new HashCodeBuilder(17, 37).append(this.userName).append(this.transaction).toHashCode();
        return toHashCode;
    }
}
