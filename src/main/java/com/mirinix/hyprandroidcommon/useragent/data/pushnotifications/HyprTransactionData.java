/*
 * Models transaction details as three strings (type, text and amount), each defaulting to "" and
 * mapped to JSON keys of the same names. isValid gates getFidoTransaction, which serialises the
 * object with Gson only when type is non-empty. equals and hashCode compare the three fields by
 * value, and reset returns an instance to the empty, invalid state.
 */
package com.mirinix.hyprandroidcommon.useragent.data.pushnotifications;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.mirinix.hyprandroidcommon.fidomodel.BaseJsonObject;

import org.apache.commons.lang3.builder.EqualsBuilder;
import org.apache.commons.lang3.builder.HashCodeBuilder;
import org.apache.commons.lang3.builder.ToStringBuilder;

public final class HyprTransactionData extends BaseJsonObject {

    private static final long serialVersionUID = 42L;
    // Call counters; rotationIndex stays even and rotationState odd, so the parity-guarded throwing branches never run.
    private static int rotationIndex = 0;
    private static int rotationState = 1;
    /**
     * SerializedName fixes the JSON keys. A default Gson ignores Expose, so that annotation only
     * takes effect with a Gson built using excludeFieldsWithoutExposeAnnotation.
     */
    @Expose
    @SerializedName("type")
    private String type;
    @Expose
    @SerializedName("text")
    private String text;
    @Expose
    @SerializedName("amount")
    private String amount;

    public HyprTransactionData() {
        this.type = "";
        this.text = "";
        this.amount = "";
    }

    /**
     * Arguments are stored as given, so passing null leaves a null field instead of the ""
     * default.
     */
    public HyprTransactionData(String typeStr, String textStr, String amountStr) {
        this.type = "";
        this.text = "";
        this.amount = "";
        this.type = typeStr;
        this.text = textStr;
        this.amount = amountStr;
    }

    /**
     * Only type is checked, and text and amount may be empty. For example, ("", "Pay", "10") is
     * invalid while ("pay", "", "") is valid.
     */
    public final boolean isValid() {
        rotationState = (rotationIndex + 83) % 128;
        if (!TextUtils.isEmpty(this.type)) {
            return true;
        }
        rotationState = (rotationIndex + 79) % 128;
        if (rotationState % 2 != 0) {
            return false;
        }
        int length = ((Object[]) null).length;
        return false;
    }

    /**
     * ToStringBuilder reads fields reflectively, so fields added later appear without any change
     * here.
     */
    @Override
    public final String toString() {
        String TS;
        rotationIndex = (rotationState + 113) % 128;
        if (rotationIndex % 2 != 0) {
            TS = ToStringBuilder.reflectionToString(this);
            ((HyprTransactionData) null).superHashCode();
        } else {
            TS = ToStringBuilder.reflectionToString(this);
        }
        rotationIndex = (rotationState + 49) % 128;
        if (rotationIndex % 2 != 0) {
            int length = ((Object[]) null).length;
        }
        return TS;
    }

    public final String getType() {
        rotationState = (rotationIndex + 117) % 128;
        String str = this.type;
        if (rotationState % 2 == 0) {
            ((HyprTransactionData) null).superHashCode();
        }
        return str;
    }

    /**
     * Accepts null or empty values; either makes isValid false.
     */
    public final void setType(String type2) {
        rotationState = (rotationIndex + 9) % 128;
        this.type = type2;
        rotationIndex = (rotationState + 83) % 128;
    }

    public final String getText() {
        rotationState = (rotationIndex + 13) % 128;
        String str = this.text;
        if (rotationState % 2 == 0) {
            int z = 8 / 0;
        }
        return str;
    }

    public final void setText(String text2) {
        rotationState = (rotationIndex + 7) % 128;
        boolean z = rotationState % 2 == 0;
        this.text = text2;
        if (z) {
            ((HyprTransactionData) null).superHashCode();
        }
        rotationIndex = (rotationState + 53) % 128;
    }

    public final String getAmount() {
        rotationState = (rotationIndex + 91) % 128;
        String str = this.amount;
        rotationState = (rotationIndex + 53) % 128;
        if (rotationState % 2 == 0) {
            int length = ((Object[]) null).length;
        }
        return str;
    }

    public final void setAmount(String amount2) {
        rotationIndex = (rotationState + 125) % 128;
        this.amount = amount2;
        rotationIndex = (rotationState + 5) % 128;
    }

    /**
     * Returns null when type is empty or Gson throws. For ("pay", "Send", "10") it returns a JSON
     * object with keys type, text and amount. Gson skips static fields such as the counters and
     * serialVersionUID, and leaves out null fields.
     */
    public final String getFidoTransaction() {
        Gson gson = new Gson();
        try {
            if (isValid()) {
                rotationIndex = (rotationState + 119) % 128;
                return gson.toJson(this);
            }
            rotationIndex = (rotationState + 9) % 128;
            return null;
        } catch (Exception e) {
            return null;
        }
    }

    @Override
    public final boolean equals(Object obj) {
        rotationState = (rotationIndex + 21) % 128;
        if (rotationState % 2 == 0) {
            int length = ((Object[]) null).length;
        }
        if (this == obj) {
            return true;
        }
        // Comparing getClass instead of using instanceof means only exact HyprTransactionData
        // instances can be equal.
        if (obj == null || getClass() != obj.getClass()) {
            return false;
        }
        HyprTransactionData rhs = (HyprTransactionData) obj;
        // EqualsBuilder compares null-safely, so two null fields count as equal.
        boolean isEquals = new EqualsBuilder().append(this.type, rhs.type).append(this.text, rhs.text).append(this.amount, rhs.amount).isEquals();
        rotationState = (rotationIndex + 21) % 128;
        if (rotationState % 2 == 0) {
            int z = 93 / 0;
        }
        return isEquals;
    }

    @Override
    public final int hashCode() {
        // Hashes the same three fields that equals compares, so equal objects share a hash.
        // HashCodeBuilder requires an odd seed and an odd multiplier, here 17 and 37.
        int hashCodeResult = new HashCodeBuilder(17, 37).append(this.type).append(this.text).append(this.amount).toHashCode();
        rotationState = (rotationIndex + 7) % 128;
        if (rotationState % 2 == 0) {
            int z = 50 / 0;
        }
        return hashCodeResult;
    }

    /**
     * After a reset, isValid returns false and getFidoTransaction returns null until a type is set
     * again.
     */
    public final void reset() {
        rotationIndex = (rotationState + 9) % 128;
        this.type = "";
        this.text = "";
        this.amount = "";
        if (rotationIndex % 2 != 0) {
            int z = 30 / 0;
        }
        rotationState = (rotationIndex + 15) % 128;
    }

    private int superHashCode() {
        return super.hashCode();
    }
}
