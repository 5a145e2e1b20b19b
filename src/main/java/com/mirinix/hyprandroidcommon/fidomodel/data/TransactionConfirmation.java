/*
 * Represents a confirmation prompt as three JSON-mapped strings: amount, text and type. isValid
 * requires all three to be non-empty, and equals and hashCode compare them in the same order.
 */
package com.mirinix.hyprandroidcommon.fidomodel.data;

import android.text.TextUtils;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.mirinix.hyprandroidcommon.fidomodel.BaseJsonObject;

import org.apache.commons.lang3.builder.EqualsBuilder;
import org.apache.commons.lang3.builder.HashCodeBuilder;

public class TransactionConfirmation extends BaseJsonObject {
    private static final long serialVersionUID = 42L;

    @SerializedName("amount")
    @Expose
    private String amount;

    @SerializedName("text")
    @Expose
    private String text;

    @SerializedName("type")
    @Expose
    private String type;

    /**
     * Empty strings rather than null mean the getters of a freshly built default instance return
     * no nulls, though it still fails isValid.
     */
    public TransactionConfirmation() {
        this.amount = "";
        this.text = "";
        this.type = "";
    }

    /**
     * No checks happen here, so nulls or empty values pass through and show up only when isValid
     * is called.
     */
    public TransactionConfirmation(String amount2, String text2, String type2) {
        this.amount = amount2;
        this.text = text2;
        this.type = type2;
    }

    /**
     * Checks stop at the first failure in field order; for example, amount "10", text "Pay" and
     * type "" returns false at the last check.
     */
    public boolean isValid() {
        if (TextUtils.isEmpty(this.amount)) {
            return false;
        }
        if (TextUtils.isEmpty(this.text)) {
            return false;
        }
        return !TextUtils.isEmpty(this.type);
    }

    public String getAmount() {
        return this.amount;
    }

    public void setAmount(String amount2) {
        this.amount = amount2;
    }

    public String getText() {
        return this.text;
    }

    public void setText(String text2) {
        this.text = text2;
    }

    public String getType() {
        return this.type;
    }

    public void setType(String type2) {
        this.type = type2;
    }

    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        } else if (obj == null) {
            return false;
        } else if (getClass() != obj.getClass()) {
            return false;
        }
        // The cast cannot fail after the class checks above, and EqualsBuilder counts two nulls in
        // the same field as equal.
        TransactionConfirmation rhs = (TransactionConfirmation) obj;
        return new EqualsBuilder().append(this.amount, rhs.amount).append(this.text, rhs.text)
                .append(this.type, rhs.type).isEquals();
    }

    public int hashCode() {
        return new HashCodeBuilder(17, 37).append((Object) this.amount).append((Object) this.text).append((Object) this.type).toHashCode();
    }
}
