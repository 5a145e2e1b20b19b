package com.mirinix.hyprandroidcommon.fidomodel.data;

import android.text.TextUtils;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.mirinix.hyprandroidcommon.fidomodel.BaseJsonObject;

import org.apache.commons.lang3.builder.EqualsBuilder;
import org.apache.commons.lang3.builder.HashCodeBuilder;

/**
 * Names of the default authentication and registration actions. Both start as "", so a new
 * instance is invalid until both are set.
 */
public class DefaultActions extends BaseJsonObject {
    private static final long serialVersionUID = 42L;

    @Expose
    @SerializedName("defaultAuthAction")
    private String defaultAuthAction = "";

    @Expose
    @SerializedName("defaultRegAction")
    private String defaultRegAction = "";

    /**
     * Valid only when both names are non-empty. TextUtils.isEmpty treats null as empty, so setting
     * either to null also fails. With the no-argument constructor kept, a key missing from the
     * JSON leaves "" in place.
     */
    public boolean isValid() {
        return !(TextUtils.isEmpty(defaultAuthAction) ||
                TextUtils.isEmpty(defaultRegAction));
    }

    public String getDefaultAuthAction() {
        return defaultAuthAction;
    }

    public void setDefaultAuthAction(String defaultAuthAction) {
        this.defaultAuthAction = defaultAuthAction;
    }

    public String getDefaultRegAction() {
        return defaultRegAction;
    }

    public void setDefaultRegAction(String defaultRegAction) {
        this.defaultRegAction = defaultRegAction;
    }

    /**
     * Compares this object to the specified object. The result is {@code true} if and only if the argument is not
     * {@code null} and is a {@code DefaultActions} object that has the same values for the same properties as this
     * object.
     *
     * @param o the object to compare this {@code DefaultActions} object against.
     * @return {@code true} if the given object represents a {@code DefaultActions} equivalent to this {@code
     * DefaultActions}, {@code false} otherwise.
     * @see #hashCode
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        // Exact class match, not instanceof, keeps equality symmetric for subclasses.
        if (o == null || getClass() != o.getClass()) {
            return false;
        }

        DefaultActions that = (DefaultActions) o;

        // Two nulls compare equal here, while null and "" do not, although isValid rejects both.
        return new EqualsBuilder().
                append(defaultAuthAction, that.defaultAuthAction).
                append(defaultRegAction, that.defaultRegAction).
                isEquals();
    }

    /**
     * Returns a hash code based on the values of the relevant attributes of this {@code DefaultActions} object.
     *
     * @return a hash code based on the values of the relevant attributes of this {@code DefaultActions} object.
     * @see #equals
     */
    @Override
    public int hashCode() {
        // Hashes the same two fields that equals compares.
        return new HashCodeBuilder(17, 37).
                append(defaultAuthAction).
                append(defaultRegAction).toHashCode();
    }
}
