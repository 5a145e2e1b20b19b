/*
 * Holds one palette entry as three short components, r, g and b, each serialized by Gson under its
 * own key. Entries are compared by value, using all three components in both equals and hashCode.
 */
package com.mirinix.hyprandroidcommon.fidomodel.data;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.mirinix.hyprandroidcommon.fidomodel.BaseJsonObject;

import org.apache.commons.lang3.builder.EqualsBuilder;
import org.apache.commons.lang3.builder.HashCodeBuilder;

public class RgbPalletteEntry extends BaseJsonObject {

    private static final long serialVersionUID = 42L;

    /**
     * The values are stored as given, with no range check, so any short from -32768 to 32767 is
     * accepted.
     */
    @Expose
    @SerializedName("r")
    private short r;

    @Expose
    @SerializedName("g")
    private short g;

    @Expose
    @SerializedName("b")
    private short b;

    
    /**
     * All three components keep the Java default of 0.
     */
    public RgbPalletteEntry() {
    }

    
    public RgbPalletteEntry(short r, short g, short b) {
        this.r = r;
        this.g = g;
        this.b = b;
    }

    
    public short getR() {
        return this.r;
    }

    
    public void setR(short r) {
        this.r = r;
    }

    
    public short getG() {
        return this.g;
    }

    
    public void setG(short g) {
        this.g = g;
    }

    
    public short getB() {
        return this.b;
    }

    
    public void setB(short b) {
        this.b = b;
    }

    @Override
    public boolean equals(Object other) {
        if (this == other)
        {
            return true;
        }

        if (other == null)
        {
            return false;
        }

        if (getClass() != other.getClass())
        {
            return false;
        }

        RgbPalletteEntry that = ((RgbPalletteEntry) other);

        // Two entries are equal only when r, g and b all match.
        return new EqualsBuilder().append(this.r, that.r).append(this.g, that.g).append(this.b, that.b).isEquals();
    }

    @Override
    public int hashCode() {
        // HashCodeBuilder starts at 17 and, for each field, multiplies by 37 and adds the value.
        // For (0, 0, 0) this gives 17 × 37³ = 861101.
        return new HashCodeBuilder(17, 37).append(this.r).append(this.g).append(this.b).toHashCode();
    }

}
