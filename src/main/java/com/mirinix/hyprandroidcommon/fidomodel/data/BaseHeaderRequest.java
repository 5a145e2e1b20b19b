package com.mirinix.hyprandroidcommon.fidomodel.data;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.mirinix.hyprandroidcommon.fidomodel.BaseJsonObject;

import org.apache.commons.lang3.builder.EqualsBuilder;
import org.apache.commons.lang3.builder.HashCodeBuilder;

/**
 * Request body that carries only an operation header, written to JSON under the key "header".
 */
public class BaseHeaderRequest extends BaseJsonObject {
    private static final long serialVersionUID = 42L;

    @Expose
    @SerializedName("header")
    private OperationHeader header = null;

    public BaseHeaderRequest(){
    }

    public BaseHeaderRequest(OperationHeader header){
        this.header = header;
    }

    /**
     * A missing header makes the request invalid. Otherwise the result, including what forUaf
     * changes, is left to OperationHeader.isValid.
     */
    public boolean isValid(boolean forUaf) {
        if (header == null) {
            return false;
        }
        return header.isValid(forUaf);
    }

    public OperationHeader getHeader() {
        return header;
    }

    public void setHeader(OperationHeader header) {
        this.header = header;
    }

    /**
     * Compares this object to the specified object. The result is {@code true} if and only if the argument is not
     * {@code null} and is a {@code BaseHeaderRequest} object that has the same values for the same properties as this object.
     *
     * @param o the object to compare this {@code BaseHeaderRequest} object against.
     * @return {@code true} if the given object represents a {@code BaseHeaderRequest} equivalent to this {@code
     * BaseHeaderRequest}, {@code false} otherwise.
     * @see #hashCode
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        // getClass rather than instanceof, so an instance of a subclass never equals a plain
        // BaseHeaderRequest, even with the same header.
        if (o == null || getClass() != o.getClass()) return false;

        BaseHeaderRequest rhs = (BaseHeaderRequest) o;
        return new EqualsBuilder().
                        append(header, rhs.header).isEquals();
    }

    /**
     * Returns a hash code based on the values of the relevant attributes of this {@code BaseHeaderRequest} object.
     *
     * @return a hash code based on the values of the relevant attributes of this {@code BaseHeaderRequest} object.
     * @see #equals
     */
    @Override
    public int hashCode() {
        // Must append exactly the fields compared in equals. Add any new field to both.
        return new HashCodeBuilder(17, 37).
                append(header).toHashCode();
    }
}
