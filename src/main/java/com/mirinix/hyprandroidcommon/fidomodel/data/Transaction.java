/*
 * Models a transaction as a JSON-mapped content type, content and PNG display characteristics, the
 * last read and written under the key "tcDisplayPNGCharacteristics". isValid checks only the two
 * strings. equals and hashCode cover all three fields and hand the descriptor to its own equals
 * and hashCode.
 */
package com.mirinix.hyprandroidcommon.fidomodel.data;

import android.text.TextUtils;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.mirinix.hyprandroidcommon.fidomodel.BaseJsonObject;

import org.apache.commons.lang3.builder.EqualsBuilder;
import org.apache.commons.lang3.builder.HashCodeBuilder;

public class Transaction extends BaseJsonObject {
    private static final long serialVersionUID = 42L;

    @SerializedName("contentType")
    @Expose
    private String contentType;

    @SerializedName("content")
    @Expose
    private String content;

    @SerializedName("tcDisplayPNGCharacteristics")
    @Expose
    private DisplayPngCharacteristicDescriptor displayPngCharacteristics;

    /**
     * A default instance gets its own empty descriptor rather than null, but its empty strings
     * still make isValid false.
     */
    public Transaction() {
        this.contentType = "";
        this.content = "";
        this.displayPngCharacteristics = new DisplayPngCharacteristicDescriptor();
    }

    /**
     * Stores each argument as given with no null check, and the descriptor object is shared with
     * the caller, not copied.
     */
    public Transaction(final String contentType2, final String content2, final DisplayPngCharacteristicDescriptor displayPngCharacteristics2) {
        this.contentType = contentType2;
        this.content = content2;
        this.displayPngCharacteristics = displayPngCharacteristics2;
    }

    /**
     * TextUtils.isEmpty treats null and "" alike, so either string being null or empty fails; the
     * descriptor is not consulted.
     */
    public boolean isValid() {
        if (TextUtils.isEmpty(this.contentType)) {
            return false;
        }
        return !TextUtils.isEmpty(this.content);
    }

    public String getContentType() {
        return this.contentType;
    }

    public void setContentType(String contentType2) {
        this.contentType = contentType2;
    }

    public String getContent() {
        return this.content;
    }

    public void setContent(String content2) {
        this.content = content2;
    }

    /**
     * The accessor names carry the Tc prefix of the JSON key even though the field name does not.
     */
    public DisplayPngCharacteristicDescriptor getTcDisplayPngCharacteristics() {
        return this.displayPngCharacteristics;
    }

    public void setTcDisplayPngCharacteristics(DisplayPngCharacteristicDescriptor displayPngCharacteristics2) {
        this.displayPngCharacteristics = displayPngCharacteristics2;
    }

    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        // Because classes must match exactly, a subclass instance never equals a Transaction.
        if (obj != null && getClass() == obj.getClass()) {
            Transaction rhs = (Transaction) obj;
            return new EqualsBuilder().append(this.contentType, rhs.contentType).append(this.content, rhs.content)
                    .append((Object) this.displayPngCharacteristics, (Object) rhs.displayPngCharacteristics).isEquals();
        }
        return false;
    }

    public int hashCode() {
        return new HashCodeBuilder(17, 37).append((Object) this.contentType).append((Object) this.content).append((Object) this.displayPngCharacteristics).toHashCode();
    }
}
