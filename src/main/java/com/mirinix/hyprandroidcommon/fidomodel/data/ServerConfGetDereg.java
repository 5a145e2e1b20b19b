/*
 * Gson-mapped request configuration with the same three fields as ServerConfGetAuth: an op string,
 * a GetContext and a GetExtras. The constructors differ: the no-argument form leaves context and
 * extras null, while the two-argument form always builds a fresh GetExtras. Validity again depends
 * only on op being non-empty, and equality and hashing use all three fields. Each method steps the
 * shared static counters by an odd constant, so evenCounter only ever receives even values and
 * oddCounter only odd ones.
 */
package com.mirinix.hyprandroidcommon.fidomodel.data;

import android.text.TextUtils;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.mirinix.hyprandroidcommon.fidomodel.BaseJsonObject;

import org.apache.commons.lang3.builder.EqualsBuilder;
import org.apache.commons.lang3.builder.HashCodeBuilder;

public class ServerConfGetDereg extends BaseJsonObject {
    private static final long serialVersionUID = 42L;
    // Branch guard counters: one stays even and the other odd, which fixes the outcome of every parity check.
    private static int evenCounter;
    private static int oddCounter = 1;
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
     * Instantiates a new Server conf get dereg.
     */
    public ServerConfGetDereg() {
        // Unlike ServerConfGetAuth, whose default builds a GetContext, this constructor leaves
        // both context and extras null. Callers must set them before relying on them.
        op = "";
        context = null;
        extras = null;
    }

    /**
     * Instantiates a new Server conf get dereg.
     *
     * @param op      the op
     * @param context the context
     */
    public ServerConfGetDereg(String op, GetContext context) {
        // extras is never taken from the caller here. A new GetExtras is always created, and
        // setGetExtras is the only way to supply a different one.
        this.op = op;
        this.context = context;
        this.extras  = new GetExtras();
    }

    /**
     * Is valid boolean.
     *
     * @return the boolean
     */
    public boolean isValid() {
        int next = evenCounter + 41;
        oddCounter = next % 128;
        // TextUtils.isEmpty covers both null and the empty string, so the default op "" makes the
        // object invalid.
        if (TextUtils.isEmpty(this.op)) {
            next = oddCounter + 109;
            evenCounter = next % 128;
            if (next % 2 != 0) {
                int length = ((Object[]) null).length;
            }
            return false;
        }
        // evenCounter is even, so next is odd. From the starting value 0, next is 109 and
        // oddCounter becomes 109.
        next = evenCounter + 109;
        oddCounter = next % 128;
        // Always true while the counters keep their parity.
        return next % 2 != 0;
    }

    /**
     * Gets op.
     *
     * @return the String
     */
    public String getOp() {
        int next = oddCounter + 95;
        evenCounter = next % 128;
        String r = this.op;
        next = evenCounter + 101;
        oddCounter = next % 128;
        if (next % 2 == 0) {
            int length = ((Object[]) null).length;
        }
        return r;
    }

    /**
     * Sets op.
     *
     * @param String the String
     */
    public void setOp(String String) {
        int next = evenCounter + 71;
        oddCounter = next % 128;
        // Any value is stored, including null, which makes the next isValid call return false.
        this.op = String;
        next = evenCounter + 29;
        oddCounter = next % 128;
        if (next % 2 == 0) {
            int quotient = 70 / 0;
        }
    }

    /**
     * Gets get context.
     *
     * @return the GetContext
     */
    public GetContext getGetContext() {
        int next = oddCounter + 121;
        evenCounter = next % 128;
        // This is null after the no-argument constructor until setGetContext supplies a context.
        GetContext r = this.context;
        if (next % 2 != 0) {
            int quotient = 60 / 0;
        }
        return r;
    }

    /**
     * Sets get context.
     *
     * @param newVar the GetContext
     */
    public void setGetContext(GetContext newVar) {
        int next = evenCounter + 113;
        oddCounter = next % 128;
        boolean guard = next % 2 == 0;
        // null is accepted and simply clears the context. equals and hashCode then treat it as a
        // null field.
        this.context = newVar;
        if (guard) {
            ((ServerConfGetDereg) null).superHashCode();
        }
        next = oddCounter + 93;
        evenCounter = next % 128;
        if (next % 2 != 0) {
            ((ServerConfGetDereg) null).superHashCode();
        }
    }

    /**
     * Gets get extras.
     *
     * @return the extras
     */
    public GetExtras getGetExtras() {
        int next = oddCounter + 93;
        evenCounter = next % 128;
        // The two-argument constructor always makes this non-null, but the default constructor
        // leaves it null.
        GetExtras r = this.extras;
        next = oddCounter + 13;
        evenCounter = next % 128;
        return r;
    }

    /**
     * Sets get extras.
     *
     * @param extras the extras
     */
    public void setGetExtras(GetExtras extras) {
        int next = evenCounter + 27;
        oddCounter = next % 128;
        boolean guard = next % 2 == 0;
        // Replaces the GetExtras created by the two-argument constructor. Passing null is allowed.
        this.extras = extras;
        if (guard) {
            ((ServerConfGetDereg) null).superHashCode();
        }
    }

    @Override
    public boolean equals(Object o) {
        int next = oddCounter + 113;
        evenCounter = next % 128;
        if (next % 2 != 0) {
            int length = ((Object[]) null).length;
        }
        // Identical references return true before any field is read.
        if (this == o) {
            next = oddCounter + 9;
            evenCounter = next % 128;
            if (next % 2 != 0) {
                int length = ((Object[]) null).length;
            }
            return true;
        }
        // A null argument or an object of another class, including a subclass, returns false.
        // Otherwise op, context and extras are compared field by field, with null matching null.
        if (o != null && getClass() == o.getClass()) {
            ServerConfGetDereg data = (ServerConfGetDereg) o;
            boolean equals = new EqualsBuilder()
                    .append(op, data.op)
                    .append(context, data.context)
                    .append(extras, data.extras)
                    .isEquals();
            next = oddCounter + 65;
            evenCounter = next % 128;
            if (next % 2 != 0) {
                ((ServerConfGetDereg) null).superHashCode();
            }
            return equals;
        }
        return false;
    }

    @Override
    public int hashCode() {
        // Uses the same three fields as equals, so equal objects share a hash. Null context or
        // extras from the default constructor still add a fixed amount rather than failing.
        int r = new HashCodeBuilder(17, 37)
                .append(op)
                .append(context)
                .append(extras)
                .toHashCode();
        int next = evenCounter + 97;
        oddCounter = next % 128;
        if (next % 2 == 0) {
            int quotient = 69 / 0;
        }
        return r;
    }

    private int superHashCode() {
        return super.hashCode();
    }
}
