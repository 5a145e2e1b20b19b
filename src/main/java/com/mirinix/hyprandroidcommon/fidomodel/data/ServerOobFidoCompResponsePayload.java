/*
 * Holds the server's reply to an out-of-band FIDO completion step: a session id plus a nested FIDO
 * response. Gson reads and writes it through the annotated fields, and instances are compared by
 * value. isValid checks only the nested response, through that response's own isValid; the session
 * id is not checked. Every method also updates the shared static counter and cursor. Counter
 * starts at 0 and cursor at 1, and each write adds an odd number to the other field's value, so
 * counter stays even and cursor odd, and each parity test takes the same branch on every call.
 */
package com.mirinix.hyprandroidcommon.fidomodel.data;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.mirinix.hyprandroidcommon.fidomodel.BaseJsonObject;

import org.apache.commons.lang3.builder.EqualsBuilder;
import org.apache.commons.lang3.builder.HashCodeBuilder;

/**
 * Contains the information associated with the FIDO response from the server
 */
public class ServerOobFidoCompResponsePayload extends BaseJsonObject {

    /**
     * State for the parity checks in the methods below.
     */
    private static int counter = 0, cursor = 1;
    private static final long serialVersionUID = 42L;

    /**
     * Session Id.
     */
    @Expose
    @SerializedName("sessionId")
    private String sessionId;

    /**
     * Filled with the FIDO server response
     */
    @Expose
    @SerializedName("fidoResponse")
    private ServerConfBaseResponse fidoResponse;

    /**
     * Starts with an empty session id and a new empty response, so neither field begins as null;
     * whether that response passes isValid depends on ServerConfBaseResponse.
     */
    public ServerOobFidoCompResponsePayload() {
        sessionId = "";
        fidoResponse = new ServerConfBaseResponse();
    }

    /**
     * Stores both arguments as given, nulls included; a null response later makes isValid return
     * false.
     */
    public ServerOobFidoCompResponsePayload(String sessionId, ServerConfBaseResponse fidoResponse) {
        this.sessionId = sessionId;
        this.fidoResponse = fidoResponse;
    }

    /**
     * Returns {@code true} if this schema and contained objects are valid
     */
    public boolean isValid() {
        // Only a non-null response that reports itself valid yields true; the null test runs
        // first, so isValid is never called on null.
        if ((fidoResponse != null ? 39 : 17) == 39) {
            int step = counter + 23;
            cursor = step % 128;
            int parity = step % 2;
            if ((fidoResponse.isValid() ? 0 : 1) != 1) {
                int next = counter + 103;
                cursor = next % 128;
                int nextParity = next % 2;
                return true;
            }
        }
        // Every other path ends here; step = counter + 77 is odd because counter is even, so the
        // method returns false.
        int step = counter + 77;
        cursor = step % 128;
        if ((step % 2 == 0 ? 62 : 64) != 64) {
            try {
                int quotient = 20 / 0;
                return false;
            } catch (Throwable e) {
                throw e;
            }
        }
        return false;
    }

    /**
     * Counter is always even, so step = counter + 29 is odd and the getter returns sessionId
     * directly.
     */
    public String getSessionId() {
        int step = counter + 29;
        cursor = step % 128;
        String value;
        if ((step % 2 == 0 ? 1 : 0) != 0) {
            value = this.sessionId;
            try {
                ((ServerOobFidoCompResponsePayload) null).superHashCode();
            } catch (Throwable e) {
                throw e;
            }
        } else {
            value = this.sessionId;
        }
        return value;
    }

    /**
     * step = cursor + 5 is even because cursor is odd, so flag is 66 and the setter only stores
     * the value, null included.
     */
    public void setSessionId(String sessionId) {
        int step = cursor + 5;
        counter = step % 128;
        int flag = step % 2 != 0 ? 96 : 66;
        this.sessionId = sessionId;
        if (flag != 66) {
            try {
                int length = ((Object[]) null).length;
            } catch (Throwable e) {
                throw e;
            }
        }
    }

    /**
     * Both offsets from the odd cursor (67 and 71) give even values, so next % 2 is 0 and the
     * stored response is returned unchanged.
     */
    public ServerConfBaseResponse getFidoResponse() {
        int step = cursor + 67;
        counter = step % 128;
        int parity = step % 2;
        ServerConfBaseResponse serverConfBaseResponse = this.fidoResponse;
        int next = cursor + 71;
        counter = next % 128;
        if ((next % 2 != 0 ? 1 : 0) != 0) {
            try {
                int length = ((Object[]) null).length;
                return serverConfBaseResponse;
            } catch (Throwable e) {
                throw e;
            }
        }
        return serverConfBaseResponse;
    }

    /**
     * Stores the response without a null check; next = counter + 71 is odd, so the method returns
     * normally after the assignment.
     */
    public void setFidoResponse(ServerConfBaseResponse fidoResponse) {
        int step = cursor + 75;
        counter = step % 128;
        int parity = step % 2;
        this.fidoResponse = fidoResponse;
        int next = counter + 71;
        cursor = next % 128;
        if ((next % 2 == 0 ? 0 : 1) != 1) {
            try {
                int quotient = 10 / 0;
                return;
            } catch (Throwable e) {
                throw e;
            }
        }
    }

    @Override
    public boolean equals(Object obj) {
        int step = cursor + 95;
        counter = step % 128;
        int parity = step % 2;
        // For the same reference, next = cursor + 5 is even, so the result is true, as the
        // reflexive rule requires.
        if (this == obj) {
            int next = cursor + 5;
            counter = next % 128;
            return next % 2 == 0;
        }
        // Fields are compared only for a non-null object of exactly the same runtime class, so a
        // subclass instance never compares equal; EqualsBuilder compares sessionId and
        // fidoResponse with their equals methods and treats two nulls as equal.
        if ((obj != null ? 56 : 22) != 22 && (getClass() != obj.getClass() ? 1 : 0) != 1) {
            ServerOobFidoCompResponsePayload serverOobFidoCompResponsePayload = (ServerOobFidoCompResponsePayload) obj;
            return new EqualsBuilder().append(this.sessionId, serverOobFidoCompResponsePayload.sessionId).append(this.fidoResponse, serverOobFidoCompResponsePayload.fidoResponse).isEquals();
        }
        // Null or other-class input reaches here; next = counter + 65 is odd, so the result is
        // false.
        int next = counter + 65;
        cursor = next % 128;
        if (next % 2 == 0) {
            try {
                ((ServerOobFidoCompResponsePayload) null).superHashCode();
                return false;
            } catch (Throwable e) {
                throw e;
            }
        }
        return false;
    }

    @Override
    public int hashCode() {
        // HashCodeBuilder starts at 17 and multiplies by 37 before adding each field, and a null
        // field adds 0; with both fields null the result is 17 * 37 * 37 = 23273. It uses the same
        // two fields as equals, so equal objects get equal codes.
        int hashCode = new HashCodeBuilder(17, 37).append(this.sessionId).append(this.fidoResponse).toHashCode();
        // step = cursor + 13 is even, so the computed code is returned.
        int step = cursor + 13;
        counter = step % 128;
        if ((step % 2 != 0 ? 0 : 1) != 0) {
            return hashCode;
        }
        try {
            int length = ((Object[]) null).length;
            return hashCode;
        } catch (Throwable e) {
            throw e;
        }
    }

    /**
     * Returns the hash code computed by the superclass.
     */
    private int superHashCode() {
        return super.hashCode();
    }
}
