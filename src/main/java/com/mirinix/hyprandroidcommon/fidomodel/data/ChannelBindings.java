package com.mirinix.hyprandroidcommon.fidomodel.data;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.mirinix.hyprandroidcommon.fidomodel.BaseJsonObject;

import org.apache.commons.lang3.builder.EqualsBuilder;
import org.apache.commons.lang3.builder.HashCodeBuilder;

/**
 * Channel binding values, each kept as an opaque string and serialized under the JSON key in its
 * annotation.
 */
public class ChannelBindings extends BaseJsonObject {
    private static final long serialVersionUID = 42L;

    @Expose
    @SerializedName("serverEndPoint")
    private String serverEndPoint = null;

    @Expose
    @SerializedName("tlsServerCertificate")
    private String tlsServerCertificate = null;

    @Expose
    @SerializedName("tlsUnique")
    private String tlsUnique = null;

    /**
     * The wire key is snake_case while the field is camelCase. Renaming the field keeps the
     * format, but editing the annotation changes it.
     */
    @Expose
    @SerializedName("cid_pubkey")
    private String cidPubkey = null;

    /**
     * Accepts every state, including all four fields null. A caller that needs some binding
     * present has to check it itself.
     */
    public boolean isValid() {
        return true;
    }

    public String getServerEndPoint() {
        return serverEndPoint;
    }

    public void setServerEndPoint(String serverEndPoint) {
        this.serverEndPoint = serverEndPoint;
    }

    public String getTlsServerCertificate() {
        return tlsServerCertificate;
    }

    public void setTlsServerCertificate(String tlsServerCertificate) {
        this.tlsServerCertificate = tlsServerCertificate;
    }

    public String getTlsUnique() {
        return tlsUnique;
    }

    public void setTlsUnique(String tlsUnique) {
        this.tlsUnique = tlsUnique;
    }

    public String getCidPubkey() {
        return cidPubkey;
    }

    public void setCidPubkey(String cidPubkey) {
        this.cidPubkey = cidPubkey;
    }

    /**
     * Compares this object to the specified object. The result is {@code true} if and only if the argument is not
     * {@code null} and is a {@code ChannelBindings} object that has the same values for the same properties as this
     * object.
     *
     * @param o the object to compare this {@code ChannelBindings} object against.
     * @return {@code true} if the given object represents a {@code ChannelBindings} equivalent to this {@code
     * ChannelBindings}, {@code false} otherwise.
     * @see #hashCode
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        // Exact class match keeps equals symmetric if a subclass adds fields.
        if (o == null || getClass() != o.getClass()) return false;

        ChannelBindings rhs = (ChannelBindings) o;
        // EqualsBuilder treats two nulls as equal, so two instances with no bindings set compare
        // equal.
        return new EqualsBuilder().append(serverEndPoint, rhs.serverEndPoint).
                append(tlsServerCertificate, rhs.tlsServerCertificate).
                append(tlsUnique, rhs.tlsUnique).
                append(cidPubkey, rhs.cidPubkey).isEquals();
    }

    /**
     * Returns a hash code based on the values of the relevant attributes of this {@code ChannelBindings} object.
     *
     * @return a hash code based on the values of the relevant attributes of this {@code ChannelBindings} object.
     * @see #equals
     */
    @Override
    public int hashCode() {
        // Appends the same four fields as equals. Keep both lists in step so equal objects hash
        // alike.
        return new HashCodeBuilder(17, 37).
                append(serverEndPoint).
                append(tlsServerCertificate).
                append(tlsUnique).
                append(cidPubkey).toHashCode();
    }
}
