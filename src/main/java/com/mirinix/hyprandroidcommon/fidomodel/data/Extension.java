/*
 * Holds one extension entry with id, data and fail_if_unknown strings, mapped to JSON by Gson,
 * with a check that all three are filled in and value equality over the same three fields.
 */
package com.mirinix.hyprandroidcommon.fidomodel.data;

import android.text.TextUtils;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.mirinix.hyprandroidcommon.fidomodel.BaseJsonObject;

import org.apache.commons.lang3.builder.EqualsBuilder;
import org.apache.commons.lang3.builder.HashCodeBuilder;

public class Extension extends BaseJsonObject {

    private static final long serialVersionUID = 42L;

    @Expose
    @SerializedName("id")
    private String id;
    @Expose
    @SerializedName("data")
    private String data;
    @Expose
    @SerializedName("fail_if_unknown")
    private String failIfUnknown;

    /**
     * Empty strings rather than null give a new instance that isValid rejects until all three
     * values are set.
     */
    public Extension() {
        id = "";
        data = "";
        failIfUnknown = "";
    }

    /**
     * @return The id
     */
    public String getId() {
        return id;
    }

    /**
     * @param uri The id
     */
    public void setId(String uri) {
        this.id = uri;
    }

    /**
     * @return The data
     */
    public String getData() {
        return data;
    }

    /**
     * @param data The data
     */
    public void setData(String data) {
        this.data = data;
    }

    /**
     * @return The failIfUnknown
     */
    public String getFailIfUnknown() {
        return failIfUnknown;
    }

    /**
     * @param failIfUnknown The fail_if_unknown
     */
    public void setFailIfUnknown(String failIfUnknown) {
        this.failIfUnknown = failIfUnknown;
    }


    /**
     * TextUtils.isEmpty is true for null or zero length, so one missing value fails the check: id
     * "a", data "" and any failIfUnknown give false; the content of failIfUnknown is not
     * inspected, so any non-empty text passes.
     */
    public boolean isValid() {
        return !(TextUtils.isEmpty(id) || TextUtils.isEmpty(data) || TextUtils.isEmpty(failIfUnknown));
    }

    @Override
    public boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if ((other == null) || (getClass() != other.getClass())) {
            return false;
        }
        Extension castOther = (Extension) other;
        return new EqualsBuilder().append(id, castOther.id).append(data, castOther.data).append(failIfUnknown, castOther.failIfUnknown).isEquals();
    }

    /**
     * Hashes the same three fields that equals compares, so equal extensions hash alike.
     */
    @Override
    public int hashCode() {
        return new HashCodeBuilder(17, 37).append(id).append(data).append(failIfUnknown).toHashCode();
    }

}
