/*
 * Models a server's out-of-band status reply as a numeric response code plus a message, which Gson
 * reads and writes through the annotated fields. The predicate methods sort the code against
 * HTTP-style constants, and both 200 and 201 count as success. Equality and hashing use both
 * fields, so two replies match only when the code and the message both agree.
 */
package com.mirinix.hyprandroidcommon.fidomodel.data;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.mirinix.hyprandroidcommon.fidomodel.BaseJsonObject;

import org.apache.commons.lang3.builder.EqualsBuilder;
import org.apache.commons.lang3.builder.HashCodeBuilder;

public class ServerOobStatus extends BaseJsonObject {

    public static final int STATUS_SUCCESS = 200;
    public static final int STATUS_SUCCESS_TOO = 201;
    public static final int STATUS_AUTHORIZATION_TIMEOUT = 408;
    public static final int STATUS_WORKSTATION_LOGGED_OUT = 428;
    public static final int STATUS_WORKSTATION_ALREADY_LOGGED_IN = 412;
    public static final int STATUS_SESSION_TIMEOUT = 440;
    public static final int STATUS_INTERNAL_SERVER_ERROR = 500;
    public static final int STATUS_REJECTED = 403;
    public static final int STATUS_NOT_FOUND = 404;
    public static final int STATUS_UNAUTHORIZED = 401;
    private static final long serialVersionUID = 42L;

    @SerializedName("responseCode")
    @Expose
    private int responseCode;

    @SerializedName("responseMessage")
    @Expose
    private String responseMessage;

    public ServerOobStatus() {
        // The default of 500 means an object built without data is not treated as valid. This
        // includes one Gson creates from JSON with no responseCode.
        responseCode = STATUS_INTERNAL_SERVER_ERROR;
        responseMessage = "";
    }

    /**
     * The message is stored as given, including null. The EqualsBuilder and HashCodeBuilder both
     * handle a null message.
     */
    public ServerOobStatus(int code, String message) {
        responseCode = code;
        responseMessage = message;
    }

    /**
     * Returns true only for 200 or 201. Any other code, including the default 500, returns false.
     */
    public boolean isValid() {
        return responseCode == STATUS_SUCCESS || responseCode == STATUS_SUCCESS_TOO;
    }

    public boolean isUnauthorized() {
        return responseCode == STATUS_UNAUTHORIZED;
    }

    public boolean isRejected() {
        return responseCode == STATUS_REJECTED;
    }

    public boolean isNotFound() {
        return responseCode == STATUS_NOT_FOUND;
    }

    public boolean isAuthTimeout() {
        return responseCode == STATUS_AUTHORIZATION_TIMEOUT;
    }

    public boolean isSessionTimeout() {
        return responseCode == STATUS_SESSION_TIMEOUT;
    }

    public boolean isWorkstationLoggedOut() {
        return responseCode == STATUS_WORKSTATION_LOGGED_OUT;
    }

    public boolean isWorkstationAlreadyLoggedIn() {
        return responseCode == STATUS_WORKSTATION_ALREADY_LOGGED_IN;
    }

    public int getResponseCode() {
        return responseCode;
    }

    /**
     * Any int is accepted. A code outside the constants makes every predicate return false.
     */
    public void setResponseCode(int responseCode) {
        this.responseCode = responseCode;
    }

    public String getResponseMessage() {
        return responseMessage;
    }

    public void setResponseMessage(String responseMessage) {
        this.responseMessage = responseMessage;
    }

    @Override
    public boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        // Comparing with getClass rather than instanceof means a subclass instance never equals
        // this class. This keeps equals symmetric.
        if (other != null && getClass() == other.getClass()) {
            ServerOobStatus rhs = ((ServerOobStatus) other);
            return new EqualsBuilder()
                    .append(responseCode, rhs.responseCode)
                    .append(responseMessage, rhs.responseMessage)
                    .isEquals();
        }
        return false;
    }

    @Override
    public int hashCode() {
        // The hash depends on the same two fields as equals. This keeps equal objects hashing
        // alike.
        return new HashCodeBuilder(17,37)
                .append(responseCode)
                .append(responseMessage)
                .toHashCode();
    }
}
