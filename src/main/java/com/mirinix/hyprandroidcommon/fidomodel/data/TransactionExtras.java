/*
 * Wraps a single optional amount for JSON mapping, with equality and hashing based only on that
 * amount.
 */
package com.mirinix.hyprandroidcommon.fidomodel.data;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.mirinix.hyprandroidcommon.fidomodel.BaseJsonObject;

import org.apache.commons.lang3.builder.EqualsBuilder;
import org.apache.commons.lang3.builder.HashCodeBuilder;

public class TransactionExtras extends BaseJsonObject {
    private static final long serialVersionUID = 42L;

    @SerializedName("amount")
    @Expose
    private String amount;

    /**
     * Unlike the other models here, this one defaults to null and has no isValid, so callers must
     * handle a missing amount themselves.
     */
    public TransactionExtras() {
        this.amount = null;
    }

    public TransactionExtras(String amount2) {
        this.amount = amount2;
    }

    public String getAmount() {
        return this.amount;
    }

    public void setAmount(String amount2) {
        this.amount = amount2;
    }

    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        // Two instances whose amounts are both null compare equal, and HashCodeBuilder gives them
        // the same hash.
        if (obj != null) {
            if (getClass() != obj.getClass()) {
                return false;
            }
            TransactionExtras rhs = (TransactionExtras) obj;
            return new EqualsBuilder().append(this.amount, rhs.amount).isEquals();
        }
        return false;
    }

    public int hashCode() {
        return new HashCodeBuilder(17, 37).append((Object) this.amount).toHashCode();
    }
}
