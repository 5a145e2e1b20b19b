/*
 * Holds a JSON-mapped pin entry made of content plus an algorithm name. Content passed through
 * setContent or the two-argument constructor is stored with a "sha256/" prefix. isValid, equals
 * and hashCode all read the same two fields, so equal instances also hash alike.
 */
package com.mirinix.hyprandroidcommon.fidomodel.data;

import android.text.TextUtils;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.mirinix.hyprandroidcommon.fidomodel.BaseJsonObject;

import org.apache.commons.lang3.builder.EqualsBuilder;
import org.apache.commons.lang3.builder.HashCodeBuilder;

public class ServerRpCredentials extends BaseJsonObject {
    private static final long serialVersionUID = 42L;

    @SerializedName("content")
    @Expose
    private String content;

    @SerializedName("algorithm")
    @Expose
    private String algorithm;

    /**
     * Both fields start empty and unprefixed, so a fresh instance fails isValid until both are
     * set.
     */
    public ServerRpCredentials() {
        this.content = "";
        this.algorithm = "";
    }

    /**
     * Content goes through setContent and gains the prefix, while algorithm is stored as passed
     * with no check.
     */
    public ServerRpCredentials(final String content, final String algorithm) {
        this.content = "";
        this.algorithm = "";
        setContent(content);
        this.algorithm = algorithm;
    }

    public boolean isValid() {
        if (TextUtils.isEmpty(this.content)) {
            return false;
        }
        return !TextUtils.isEmpty(this.algorithm);
    }

    public String getContent() {
        return this.content;
    }

    // The stored content always carries the "sha256/" prefix.
    public void setContent(String content2) {
        // getContent returns the prefixed value, so passing it back in doubles the prefix: "abc"
        // becomes "sha256/abc", then "sha256/sha256/abc". A null argument is stored as
        // "sha256/null".
        this.content = "sha256/".concat(String.valueOf(content2));
    }

    public String getAlgorithm() {
        return this.algorithm;
    }

    public void setAlgorithm(String algorithm2) {
        this.algorithm = algorithm2;
    }

    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        } else if (obj == null) {
            return false;
        } else if (getClass() != obj.getClass()) {
            return false;
        }
        ServerRpCredentials rhs = (ServerRpCredentials) obj;
        return new EqualsBuilder().append(this.content, rhs.content).append(this.algorithm, rhs.algorithm).isEquals();
    }

    public int hashCode() {
        return new HashCodeBuilder(17, 37).append((Object) this.content).append((Object) this.algorithm).toHashCode();
    }
}
