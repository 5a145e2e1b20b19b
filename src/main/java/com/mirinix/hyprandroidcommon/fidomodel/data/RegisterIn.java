/*
 * Carries the inputs for a registration request: app identifier, username, final challenge and
 * attestation type. These are serialized to JSON under appID, username, finalChallenge and
 * attestationType. It is a plain value holder with no validation, and its setters store whatever
 * is passed, including null. equals and hashCode cover all four fields.
 */
package com.mirinix.hyprandroidcommon.fidomodel.data;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.mirinix.hyprandroidcommon.fidomodel.BaseJsonObject;

import org.apache.commons.lang3.builder.EqualsBuilder;
import org.apache.commons.lang3.builder.HashCodeBuilder;

public class RegisterIn extends BaseJsonObject {
    private static final long serialVersionUID = 0x002a;

    @SerializedName("appID") @Expose private String appId;
    @SerializedName("username") @Expose private String username;
    @SerializedName("finalChallenge") @Expose private String finalChallenge;
    /**
     * Stored as a Java short, so only values from -32768 to 32767 fit.
     */
    @SerializedName("attestationType") @Expose private short attestationType;

    /**
     * Empty strings rather than null, so a default instance's getters return "" until a setter
     * stores something else.
     */
    public RegisterIn() {
        appId = "";
        username = "";
        finalChallenge = "";
        attestationType = 0;
    }

    public RegisterIn(String appId, String username, String finalChallenge, short attestationType) {
        this.appId = appId;
        this.username = username;
        this.finalChallenge = finalChallenge;
        this.attestationType = attestationType;
    }

    public String getAppId() {
        return appId;
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public String getFinalChallenge() {
        return finalChallenge;
    }

    public void setFinalChallenge(String finalChallenge) {
        this.finalChallenge = finalChallenge;
    }

    public short getAttestationType() {
        return attestationType;
    }

    public void setAttestationType(short attestationType) {
        this.attestationType = attestationType;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        RegisterIn that = (RegisterIn) o;
        // attestationType is compared first as a primitive, and EqualsBuilder skips the remaining
        // string comparisons once a difference is found.
        return new EqualsBuilder()
                .append(attestationType, that.attestationType)
                .append(appId, that.appId)
                .append(username, that.username)
                .append(finalChallenge, that.finalChallenge)
                .isEquals();
    }

    @Override
    public int hashCode() {
        // The append order differs from equals, which is harmless because hashCode only needs to
        // use the same set of fields as equals.
        return new HashCodeBuilder(17, 37)
                .append(appId)
                .append(username)
                .append(finalChallenge)
                .append(attestationType)
                .toHashCode();
    }
}
