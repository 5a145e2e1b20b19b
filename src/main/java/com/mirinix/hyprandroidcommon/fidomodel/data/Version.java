package com.mirinix.hyprandroidcommon.fidomodel.data;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.mirinix.hyprandroidcommon.fidomodel.BaseJsonObject;

import java.util.List;

/**
 * UAF protocol or ASM version, {"major": n, "minor": n}.
 */
public class Version extends BaseJsonObject {
    private static final long serialVersionUID = 42L;

    @Expose
    @SerializedName("major")
    private short major;

    @Expose
    @SerializedName("minor")
    private short minor;

    public Version() {
        this.major = 0;
        this.minor = 0;
    }

    public Version(short major, short minor) {
        this.major = major;
        this.minor = minor;
    }

    public short getMajor() {
        return major;
    }

    public short getMinor() {
        return minor;
    }

    /**
     * True when this version comes before the other one (major first, then minor).
     */
    public boolean isLower(Version other) {
        if (other == null) {
            return false;
        }
        if (major != other.major) {
            return major < other.major;
        }
        return minor < other.minor;
    }

    /**
     * True when this version is one of the supported versions.
     */
    public boolean isValid(List<Version> supportedVersions) {
        return supportedVersions != null && supportedVersions.contains(this);
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        Version other = (Version) o;
        return major == other.major && minor == other.minor;
    }

    @Override
    public int hashCode() {
        return 31 * major + minor;
    }
}
