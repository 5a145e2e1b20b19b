package com.mirinix.hyprandroidcommon.fidomodel.data;

import android.text.TextUtils;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.mirinix.hyprandroidcommon.fidomodel.BaseJsonObject;

import java.util.List;

import org.apache.commons.lang3.builder.EqualsBuilder;
import org.apache.commons.lang3.builder.HashCodeBuilder;

/**
 * Holds the extra parameters of a request: appId, keyIds and actionId.
 *
 */
public class GetExtras extends BaseJsonObject {
    private static final long serialVersionUID = 42L;

    /**
     * The list of keyIds.
     */
    @Expose
    @SerializedName("keyIDs")
    private List<String> keyIds;

    /**
     * The id of the application
     */
    @Expose
    @SerializedName("appID")
    private String appId;

    /**
     * A string used to identify the requested action
     */
    @Expose
    @SerializedName("actionId")
    private String actionId;

    public GetExtras() {
        super();
        this.keyIds = null;
        this.appId = null;
        this.actionId = null;
    }

    /**
     * keyIds and actionId stay null.
     */
    public GetExtras(String appId) {
        super();
        this.appId = appId;
    }

    public GetExtras(String appId, List<String> keyIds) {
        super();
        this.appId = appId;
        this.keyIds = keyIds;
    }

    public GetExtras(String appId, List<String> keyIds, String actionId) {
        super();
        this.appId = appId;
        this.keyIds = keyIds;
        this.actionId = actionId;
    }

    /**
     * checks whether or not the object is valid: at least one of appId, actionId or keyIds must be set
     * @return true if the data is valid and false otherwise
     */
    public boolean isValid() {
        // Checks run in order: appId, then actionId, then keyIds. An empty string counts as unset
        // for the two strings.
        if (!TextUtils.isEmpty(appId)) {
            return true;
        }
        if (!TextUtils.isEmpty(actionId)) {
            return true;
        }
        // Only null is rejected here, so an empty keyIds list still makes the object valid.
        return (!(keyIds == null));
    }

    /**
     * Gets the value of appId
     *
     * @return The appId
     */

    public String getAppId() {
        return this.appId;
    }

    /**
     * Sets the value of appId
     *
     * @param appId
     */
    public void setAppId(String appId) {
        this.appId = appId;
    }

    /**
     * Gets the value of keyIds
     */
    public List<String> getKeyIds() {
        // Returns the stored list itself, so changes made through it alter this object's equals
        // and hashCode results.
        return this.keyIds;
    }

    /**
     * Sets the value of keyIds
     *
     * @param keyIds
     */
    public void setKeyIds(List<String> keyIds) {
        this.keyIds = keyIds;
    }

    /**
     * Gets the value of actionId
     */
    public String getActionId() {
        return this.actionId;
    }

    /**
     * Sets the value of actionId
     *
     * @param actionId
     */
    public void setActionId(String actionId) {
        this.actionId = actionId;
    }

    /**
     * Compares two objects
     */
    @Override
    public boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other != null) || !(getClass() == other.getClass())) {
            return false;
        }
        GetExtras rhs = ((GetExtras) other);
        // keyIds are compared with List.equals, which depends on order: ["a","b"] differs from
        // ["b","a"].
        return new EqualsBuilder().append(appId, rhs.appId).append(keyIds, rhs.keyIds).append(actionId, rhs.actionId).isEquals();
    }

    /**
     * Generates a hash code for the instance
     */
    @Override
    public int hashCode() {
        // Same three fields as equals, in the same order.
        int result = new HashCodeBuilder(17, 37).append(appId).append(keyIds).append(actionId).toHashCode();
        return result;
    }
}
