/*
 * Carries a request to the server config endpoint: an operation name, a GetContext and optional
 * GetExtras, each written under its JSON key by Gson. The no-argument constructor leaves op empty,
 * so isValid stays false until setOp or the three-argument constructor supplies a non-empty value;
 * context and extras are not checked. equals and hashCode use the same three fields in the same
 * order.
 */
package com.mirinix.hyprandroidcommon.fidomodel.data;

import android.text.TextUtils;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.mirinix.hyprandroidcommon.fidomodel.BaseJsonObject;

import org.apache.commons.lang3.builder.EqualsBuilder;
import org.apache.commons.lang3.builder.HashCodeBuilder;

public class ServerConfGetReg extends BaseJsonObject {
    private final static long serialVersionUID = 42L;

    @SerializedName("op")
    @Expose
    private String op;

    @SerializedName("context")
    @Expose
    private GetContext context;

    @SerializedName("extras")
    @Expose
    private GetExtras extras;

    /**
     * Context starts as a new GetContext rather than null, while extras stays null.
     */
    public ServerConfGetReg() {
        this.op = "";
        this.context = new GetContext();
        this.extras = null;
    }

    public ServerConfGetReg(String op, GetContext context, GetExtras extras) {
        this.op = op;
        this.context = context;
        this.extras = extras;
    }

    public boolean isValid() {
        // TextUtils.isEmpty is true for null or zero length, so both null and an empty op give
        // false here.
        return !TextUtils.isEmpty(op) ? true : false;
    }

    public String getOp() {
        return op;
    }

    public void setOp(String op) {
        this.op = op;
    }

    public GetContext getGetContext() {
        return context;
    }

    public void setGetContext(GetContext context) {
        this.context = context;
    }

    public GetExtras getGetExtras() {
        return extras;
    }

    public void setGetExtras(GetExtras extras) {
        this.extras = extras;
    }

    @Override
    public boolean equals(Object other) {
        if (this == other) return true;
        if (other == null || getClass() != other.getClass()) {
            return false;
        } else {
            ServerConfGetReg reg = (ServerConfGetReg) other;
            // EqualsBuilder compares each pair with equals and treats two nulls as equal, so two
            // requests without extras can still match.
            return new EqualsBuilder()
                    .append(op, reg.op)
                    .append(context, reg.context)
                    .append(extras, reg.extras)
                    .isEquals();
        }
    }

    @Override
    public int hashCode() {
        HashCodeBuilder builder = new HashCodeBuilder(17, 37).append(op).append(context).append(extras);
        return builder.toHashCode();
    }
}
