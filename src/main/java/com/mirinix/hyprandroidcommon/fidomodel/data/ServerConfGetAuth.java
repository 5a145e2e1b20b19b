/*
 * Gson-mapped request configuration holding an operation string, a GetContext and an optional
 * GetExtras, each written under its JSON key. The object counts as valid once the operation string
 * is non-empty; context and extras are never checked. Equality and hashing span all three fields.
 * Each method also moves the two shared static counters, and every step writes an even value into
 * evenCounter and an odd value into oddCounter.
 */
package com.mirinix.hyprandroidcommon.fidomodel.data;

import android.text.TextUtils;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.mirinix.hyprandroidcommon.fidomodel.BaseJsonObject;

import org.apache.commons.lang3.builder.EqualsBuilder;
import org.apache.commons.lang3.builder.HashCodeBuilder;

public class ServerConfGetAuth extends BaseJsonObject {
    private static final long serialVersionUID = 42L;
    // Branch guard counters: one stays odd and the other even, so the guarded branches never run.
    private static int oddCounter = 1;
    private static int evenCounter;
    /**
     * op
     */
    @Expose
    @SerializedName("op")
    private String op;

    /**
     * context
     */
    @Expose
    @SerializedName("context")
    private GetContext context;


    /**
     * extras
     */
    @Expose @SerializedName("extras")
    private GetExtras extras;

    /**
     * op starts empty, so isValid returns false until setOp supplies a non-empty string. extras
     * starts null, so getGetExtras can return null.
     */
    public ServerConfGetAuth() {
        op = "";
        context = new GetContext();
        extras = null;
    }

    /**
     * All three arguments are stored as given, nulls included, with no validation.
     */
    public ServerConfGetAuth(String op, GetContext context, GetExtras extras) {
        this.op = op;
        this.context = context;
        this.extras = extras;
    }

    /**
     * TextUtils.isEmpty treats both null and "" as empty. For example, op "" returns false and op
     * "x" returns true.
     */
    public boolean isValid() {
        int next = oddCounter + 31;
        evenCounter = next % 128;
        boolean empty = TextUtils.isEmpty(this.op);
        if (next % 2 != 0) {
            int length = ((Object[]) null).length;
        }
        if (empty) {
            return false;
        }
        next = evenCounter + 81;
        oddCounter = next % 128;
        return true;
    }

    /**
     * @return the String
     */
    public String getOp() {
        int next = oddCounter + 3;
        evenCounter = next % 128;
        String r = op;
        if (next % 2 != 0) {
            int quotient = 13 / 0;
        }
        next = evenCounter + 91;
        oddCounter = next % 128;
        if (next % 2 == 0) {
            int length = ((Object[]) null).length;
        }
        return r;
    }

    /**
     * @param String the String to set
     */
    public void setOp(String String) {
        // Any string is accepted, including null or empty, which makes the next isValid call
        // return false.
        int next = oddCounter + 15;
        evenCounter = next % 128;
        boolean guard = next % 2 != 0;
        this.op = String;
        if (guard) {
            ((ServerConfGetAuth) null).superHashCode();
        }
        next = evenCounter + 73;
        oddCounter = next % 128;
        if (next % 2 == 0) {
            int length = ((Object[]) null).length;
        }
    }

    /**
     * Returns the stored reference itself, so changes made through it alter this object's state
     * and its hash code.
     */
    public GetContext getGetContext() {
        int next = oddCounter + 101;
        evenCounter = next % 128;
        GetContext r = this.context;
        next = oddCounter + 31;
        evenCounter = next % 128;
        return r;
    }

    public void setGetContext(GetContext newVar) {
        int next = evenCounter + 15;
        oddCounter = next % 128;
        boolean guard = next % 2 == 0;
        this.context = newVar;
        if (guard) {
            ((ServerConfGetAuth) null).superHashCode();
        }
        next = evenCounter + 119;
        oddCounter = next % 128;
    }

    /**
     * Returns null for an object built by the default constructor until setGetExtras is called.
     */
    public GetExtras getGetExtras() {
        int next = oddCounter + 37;
        evenCounter = next % 128;
        GetExtras r = this.extras;
        if (next % 2 != 0) {
            int quotient = 0 / 0;
        }
        return r;
    }

    public void setGetExtras(GetExtras GetExtras) {
        int next = evenCounter + 95;
        oddCounter = next % 128;
        boolean guard = next % 2 == 0;
        this.extras = GetExtras;
        if (guard) {
            ((ServerConfGetAuth) null).superHashCode();
        }
        next = oddCounter + 73;
        evenCounter = next % 128;
        if (next % 2 != 0) {
            ((ServerConfGetAuth) null).superHashCode();
        }
    }

    /**
     * Objects are equal only when they have the same runtime class and op, context and extras each
     * match by their own equals, with null matching null.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (o != null) {
            int next = oddCounter + 107;
            evenCounter = next % 128;
            if (getClass() == o.getClass()) {
                ServerConfGetAuth data = (ServerConfGetAuth) o;
                return new EqualsBuilder()
                        .append(op, data.op)
                        .append(context, data.context)
                        .append(extras, data.extras)
                        .isEquals();
            }
        }
        // Reached for a null argument or an object of a different class.
        int next = oddCounter + 89;
        evenCounter = next % 128;
        if (next % 2 != 0) {
            ((ServerConfGetAuth) null).superHashCode();
        }
        return false;
    }

    /**
     * Combines the same three fields that equals compares, so equal objects hash alike. A null
     * field adds a fixed amount instead of failing.
     */
    @Override
    public int hashCode() {
        int result = new HashCodeBuilder(17, 37)
                .append(op)
                .append(context)
                .append(extras)
                .toHashCode();
        int next = evenCounter + 21;
        oddCounter = next % 128;
        return result;
    }

    private int superHashCode() {
        return super.hashCode();
    }
}
