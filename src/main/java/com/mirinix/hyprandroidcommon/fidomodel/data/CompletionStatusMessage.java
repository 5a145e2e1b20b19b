/*
 * Holds a completion status report of four values, request type, status code, aaid and appId,
 * which Gson maps to and from the JSON keys named in the annotations, with a validity check and
 * value-based equality.
 */
package com.mirinix.hyprandroidcommon.fidomodel.data;

import android.text.TextUtils;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.mirinix.hyprandroidcommon.fidomodel.BaseJsonObject;

import org.apache.commons.lang3.builder.EqualsBuilder;
import org.apache.commons.lang3.builder.HashCodeBuilder;

public class CompletionStatusMessage extends BaseJsonObject {
    private static final long serialVersionUID = 42L;

    @Expose
    @SerializedName("requestType")
    private String requestType = "";

    /**
     * -1 marks a status code that was never set, and isValid rejects it, so a real code must not
     * be -1.
     */
    @Expose
    @SerializedName("statusCode")
    private int statusCode = -1;

    @Expose
    @SerializedName("aaid")
    private String aaid = "";

    @Expose
    @SerializedName("appId")
    private String appId = "";

    public CompletionStatusMessage() {

    }

    /**
     * Stores the arguments as given, with no checks; a null passes through and isValid then treats
     * it as empty.
     */
    public CompletionStatusMessage(String type, int code, String aaid, String appId) {
        this.requestType = type;
        this.statusCode = code;
        this.aaid = aaid;
        this.appId = appId;
    }

    /**
     * Valid only when requestType and aaid are non-null and non-empty and statusCode is not -1;
     * appId is not checked, so ("x", 0, "a", "") is valid while ("x", -1, "a", "b") is not.
     */
    public boolean isValid() {
        if (TextUtils.isEmpty(requestType)) return false;

        return !TextUtils.isEmpty(aaid) && (statusCode != -1);
    }

    public String getRequestType() {
        return requestType;
    }

    public void setRequestType(String requestType) {
        this.requestType = requestType;
    }

    public int getStatusCode() {
        return statusCode;
    }

    public void setStatusCode(int statusCode) {
        this.statusCode = statusCode;
    }

    public String getAaid() {
        return aaid;
    }

    public void setAaid(String aaid) {
        this.aaid = aaid;
    }

    public String getAppId() {
        return appId;
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }

    /**
     * Compares all four fields, including appId, which isValid ignores; hashCode appends the same
     * fields in the same order, so equal objects hash alike.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if ((o == null) || (getClass() != o.getClass())) return false;

        CompletionStatusMessage that = (CompletionStatusMessage) o;

        return new EqualsBuilder().
                append(requestType, that.requestType).
                append(statusCode, that.statusCode).
                append(aaid, that.aaid).
                append(appId, that.appId).
                isEquals();
    }

    @Override
    public int hashCode() {
        return new HashCodeBuilder(17, 37).
                append(requestType).
                append(statusCode).
                append(aaid).
                append(appId).
                toHashCode();
    }
}
