/*
 * Describes the image properties of a PNG display as a Gson-mapped JSON object: pixel width and
 * height, a palette list and five single-byte header values. Getters and setters read and write
 * the fields one by one with no checks. equals and hashCode both run over all eight fields in the
 * same order, so two descriptors with equal values hash alike. The JSON keys for compression and
 * interlace differ from the field names and match the accessor names instead, so the wire format
 * follows the SerializedName strings, not the Java fields.
 */
package com.mirinix.hyprandroidcommon.fidomodel.data;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.mirinix.hyprandroidcommon.fidomodel.BaseJsonObject;

import java.util.ArrayList;
import java.util.List;

import org.apache.commons.lang3.builder.EqualsBuilder;
import org.apache.commons.lang3.builder.HashCodeBuilder;

public class DisplayPngCharacteristicDescriptor extends BaseJsonObject {

    private static final long serialVersionUID = 42L;

    @Expose
    @SerializedName("width")
    private int width;
    @Expose
    @SerializedName("height")
    private int height;
    @Expose
    @SerializedName("plte")
    private List<RgbPalletteEntry> plte;
    /**
     * Bytes are signed in Java, so a header value above 127 reads back negative; for example 200
     * is held as -56, and callers wanting the unsigned value mask it with 0xFF.
     */
    @Expose
    @SerializedName("bitDepth")
    private byte bitDepth;
    @Expose
    @SerializedName("colorType")
    private byte colorType;
    /**
     * The key string here, not the field name, sets the JSON name, so renaming the field keeps the
     * format while editing the key changes what is read and written.
     */
    @Expose
    @SerializedName("compresion")
    private byte compression;
    @Expose
    @SerializedName("filter")
    private byte filter;
    @Expose
    @SerializedName("interlacae")
    private byte interlace;


    /**
     * No args constructor
     */
    public DisplayPngCharacteristicDescriptor() {
        // Only the palette needs setting, since the int and byte fields already default to zero;
        // the empty list keeps getPlte from returning null on a new instance.
        plte = new ArrayList<>();
        height = 0;
        width = 0;
    }

    /**
     * The palette list is stored as given, not copied, and no value is range-checked.
     */
    public DisplayPngCharacteristicDescriptor(int width, int height, byte bitDepth, byte colorType, byte compression, byte filter, byte interlace, List<RgbPalletteEntry> plte) {
        super();
        this.width = width;
        this.height = height;
        this.bitDepth = bitDepth;
        this.colorType = colorType;
        this.compression = compression;
        this.filter = filter;
        this.interlace = interlace;
        this.plte = plte;
    }

    /**
     * @return The width
     */
    public int getWidth() {
        return width;
    }

    /**
     * @param width The width
     */
    public void setWidth(int width) {
        this.width = width;
    }

    /**
     * @return The height
     */
    public int getHeight() {
        return height;
    }

    /**
     * @param height The height
     */
    public void setHeight(int height) {
        this.height = height;
    }

    /**
     * @return The bitDepth
     */
    public byte getBitDepth() {
        return bitDepth;
    }

    /**
     * @param bitDepth The bitDepth
     */
    public void setBitDepth(byte bitDepth) {
        this.bitDepth = bitDepth;
    }

    /**
     * @return The colorType
     */
    public byte getColorType() {
        return colorType;
    }

    /**
     * @param colorType The colorType
     */
    public void setColorType(byte colorType) {
        this.colorType = colorType;
    }

    /**
     * @return The compresion
     */
    public byte getCompresion() {
        return compression;
    }

    /**
     * @param compresion The compresion
     */
    public void setCompresion(byte compresion) {
        this.compression = compresion;
    }

    /**
     * @return The filter
     */
    public byte getFilter() {
        return filter;
    }

    /**
     * @param filter The filter
     */
    public void setFilter(byte filter) {
        this.filter = filter;
    }

    /**
     * @return The interlacae
     */
    public byte getInterlacae() {
        return interlace;
    }

    /**
     * @param interlacae The interlacae
     */
    public void setInterlacae(byte interlacae) {
        this.interlace = interlacae;
    }


    /**
     * @return The plte
     */
    public List<RgbPalletteEntry> getPlte() {
        return plte;
    }

    /**
     * @param plte The plte
     */
    public void setPlte(List<RgbPalletteEntry> plte) {
        this.plte = plte;
    }

    @Override
    public boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if ((other == null) || (getClass() != other.getClass())) {
            return false;
        }
        DisplayPngCharacteristicDescriptor castOther = (DisplayPngCharacteristicDescriptor) other;
        // The palette is compared as a list, element by element in order, using each entry's own
        // equals.
        return new EqualsBuilder().append(width, castOther.width).append(height, castOther.height).
                append(bitDepth, castOther.bitDepth).append(colorType, castOther.colorType).append(compression, castOther.compression).append(filter, castOther.filter).append(interlace, castOther.interlace).append(plte, castOther.plte).isEquals();
    }

    @Override
    public int hashCode() {
        return new HashCodeBuilder(17, 37).append(width).append(height).append(bitDepth).append(colorType).append(compression).append(filter).append(interlace).append(plte).toHashCode();
    }

}
