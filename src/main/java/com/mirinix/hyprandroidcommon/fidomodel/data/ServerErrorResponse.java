/*
 * Holds the four text fields of an error body returned by the server, which Gson maps to and from
 * JSON through the exposed, serialized-name fields. It offers a completeness check and value-based
 * equals and hashCode. Every accessor and both equality methods also update two static ints,
 * counter and result, which all instances share. Each branch that tests their parity is decided by
 * the odd/even rule kept between them, so the methods may be called in any order.
 */
package com.mirinix.hyprandroidcommon.fidomodel.data;

import android.text.TextUtils;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.mirinix.hyprandroidcommon.fidomodel.BaseJsonObject;

import org.apache.commons.lang3.builder.EqualsBuilder;
import org.apache.commons.lang3.builder.HashCodeBuilder;

/**
 * Data class containing errors which will be output from server
 */
public class ServerErrorResponse extends BaseJsonObject {

    private static final long serialVersionUID = 42L;

    // Shared state whose parity decides whether the throwing branches below are taken
    private static int counter = 1;
    /**
     * Starts at 0 while counter starts at 1. Every write in this class sets one of the two to the
     * other plus an odd constant, mod 128, and because 128 is even the remainder keeps the sum's
     * parity. So counter always stays odd and result always stays even. Any new update must follow
     * that pattern, because the guarded branches below are chosen by these parities.
     */
    private static int result;
    @Expose
    @SerializedName("type")
    private String type = "";

    @Expose
    @SerializedName("title")
    private String title = "";

    @Expose
    @SerializedName("status")
    private String status = "";

    @Expose
    @SerializedName("detail")
    private String detail = "";

    public ServerErrorResponse() {
    }

    /**
     * Stores the arguments unchecked, so nulls can get in; isValid treats them as empty and equals
     * compares them null-safely.
     */
    public ServerErrorResponse(String type, String title, String status, String detail) {
        this.type = type;
        this.title = title;
        this.status = status;
        this.detail = detail;
    }

    /**
     * @return true if type, title, status and detail are all non-empty
     */
    public boolean isValid() {
        // TextUtils.isEmpty counts both null and "" as empty, so each of the four fields needs at
        // least one character for a true result.
        if (!TextUtils.isEmpty(type) && !TextUtils.isEmpty(title)) {
            result = (counter + 63) % 128;
            int i = result % 2;
            if (!TextUtils.isEmpty(status)) {
                result = (counter + 27) % 128;
                // By the parity rule result is even here, for example counter 1 gives (1 + 27) %
                // 128 = 28, so the else branch runs and performs the detail check.
                if (result % 2 != 0) {
                    boolean empty = TextUtils.isEmpty(detail);
                    int i1 = 63 / 0;
                    if (empty) {
                        return false;
                    }
                } else if (TextUtils.isEmpty(detail)) {
                    return false;
                }
                result = (counter + 13) % 128;
                // Again even, for example (1 + 13) % 128 = 14, so execution falls through to
                // return true.
                if (result % 2 != 0) {
                    int length = ((Object[]) null).length;
                }
                return true;
            }
        }
        return false;
    }

    public String getType() {
        result = (counter + 111) % 128;
        int i = result % 2;
        String str = this.type;
        result = (counter + 17) % 128;
        int i2 = result % 2;
        return str;
    }

    public void setType(String str) {
        result = (counter + 53) % 128;
        boolean isOdd = result % 2 != 0;
        this.type = str;
        if (isOdd) {
            int i = 64 / 0;
        }
    }

    public String getTitle() {
        counter = (result + 95) % 128;
        int i = counter % 2;
        String str = this.title;
        counter = (result + 7) % 128;
        if (counter % 2 != 0) {
            return str;
        }
        int length = ((Object[]) null).length;
        return str;
    }

    public void setTitle(String str) {
        counter = (result + 69) % 128;
        int i = counter % 2;
        this.title = str;
        counter = (result + 1) % 128;
        int i2 = counter % 2;
    }

    public String getStatus() {
        result = (counter + 15) % 128;
        int i = result % 2;
        String str = this.status;
        result = (counter + 31) % 128;
        if (result % 2 != 0) {
            ((ServerErrorResponse) null).superHashCode();
        }
        return str;
    }

    public void setStatus(String str) {
        result = (counter + 53) % 128;
        int i = result % 2;
        this.status = str;
        result = (counter + 65) % 128;
        int i2 = result % 2;
    }

    public String getDetail() {
        result = (counter + 73) % 128;
        String str = this.detail;
        if (result % 2 != 0) {
            int i = 57 / 0;
        }
        return str;
    }

    public void setDetail(String str) {
        counter = (result + 17) % 128;
        int i = counter % 2;
        this.detail = str;
        counter = (result + 117) % 128;
        if (counter % 2 == 0) {
            ((ServerErrorResponse) null).superHashCode();
        }
    }

    @Override
    public boolean equals(Object obj) {
        if (this != obj) {
            if (obj != null) {
                result = (counter + 65) % 128;
                int i = result % 2;
                if (getClass() == obj.getClass()) {
                    ServerErrorResponse serverErrorResponse = (ServerErrorResponse) obj;
                    boolean equals = new EqualsBuilder().append(this.type, serverErrorResponse.type).append(this.title, serverErrorResponse.title).append(this.status, serverErrorResponse.status).append(this.detail, serverErrorResponse.detail).isEquals();
                    counter = (result + 21) % 128;
                    if (counter % 2 == 0) {
                        ((ServerErrorResponse) null).superHashCode();
                    }
                    return equals;
                }
            }
            return false;
        }
        // Reached only when obj is this object; counter becomes result plus 19, which is odd, so
        // this returns true and keeps equals reflexive.
        counter = (result + 19) % 128;
        if (counter % 2 != 0) {
            return true;
        }
        int i = 81 / 0;
        return true;
    }

    @Override
    public int hashCode() {
        int hashCode = new HashCodeBuilder(17, 37).append(this.type).append(this.title).append(this.status).append(this.detail).toHashCode();
        counter = (result + 49) % 128;
        if (counter % 2 == 0) {
            int length = ((Object[]) null).length;
        }
        return hashCode;
    }

    /**
     * Returns the parent class's hashCode instead of the field-based one above; its only calls are
     * in branches the parity rule keeps from running.
     */
    private int superHashCode() {
        return super.hashCode();
    }
}
