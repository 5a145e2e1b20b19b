/*
 * Serializable holder for the MultiAuthInfo and the HyprPersonaExtraData that the multi-auth
 * fragment passes through Bundles. Equality and the hash code both use these same two fields.
 */
package com.mirinix.hyprandroidcommon.fidoclient.ui.fidoclientmultiauth;

import com.mirinix.hyprandroidcommon.fidoclient.model.MultiAuthInfo;
import com.mirinix.hyprandroidcommon.useragent.data.datastruct.BaseFragmentData;
import com.mirinix.hyprandroidcommon.useragent.data.profiles.HyprPersonaExtraData;

import org.apache.commons.lang3.builder.EqualsBuilder;
import org.apache.commons.lang3.builder.HashCodeBuilder;

public final class HyprMultiAuthFragmentData extends BaseFragmentData {
    /**
     * A fixed serialVersionUID lets Bundles saved by one build be read by another, as long as the
     * fields stay compatible.
     */
    private static final long serialVersionUID = 42;
    // Counters driving the parity checks in the accessors below.
    private static int flowOffset = 0;
    private static int flowIndex = 1;
    private MultiAuthInfo info;

    private HyprPersonaExtraData extraData;

    /**
     * Supplies a default HyprPersonaExtraData, so the fragment's getExtraData().isUiSkinAlt2()
     * call has an object to read.
     */
    public HyprMultiAuthFragmentData(MultiAuthInfo multiAuthInfo) {
        this.info = multiAuthInfo;
        this.extraData = new HyprPersonaExtraData();
    }

    /**
     * Stores extraData2 exactly as given, and it may be null.
     */
    public HyprMultiAuthFragmentData(MultiAuthInfo multiAuthInfo, HyprPersonaExtraData extraData2) {
        this.info = multiAuthInfo;
        this.extraData = extraData2;
    }

    public final MultiAuthInfo getMultiAuthInfo() {
        int i = flowOffset + 71;
        flowIndex = i % 128;
        int i2 = i % 2;
        MultiAuthInfo multiAuthInfo = this.info;
        int i3 = flowOffset + 85;
        flowIndex = i3 % 128;
        int i4 = i3 % 2;
        return multiAuthInfo;
    }

    public final void setMultiAuthInfo(MultiAuthInfo multiAuthInfo) {
        int i = flowOffset + 31;
        flowIndex = i % 128;
        if (i % 2 == 0) {
            this.info = multiAuthInfo;
            throw null;
        }
        this.info = multiAuthInfo;
    }

    public final HyprPersonaExtraData getExtraData() {
        int i = flowIndex + 93;
        flowOffset = i % 128;
        HyprPersonaExtraData hyprPersonaExtraData;
        if (i % 2 != 0) {
            hyprPersonaExtraData = this.extraData;
            throw null;
        } else {
            hyprPersonaExtraData = this.extraData;
        }
        int i3 = flowOffset + 103;
        flowIndex = i3 % 128;
        int i4 = i3 % 2;
        return hyprPersonaExtraData;
    }

    public final void setExtraData(HyprPersonaExtraData hyprPersonaExtraData) {
        int i = flowOffset + 77;
        flowIndex = i % 128;
        int i2 = i % 2;
        this.extraData = hyprPersonaExtraData;
        int i3 = flowOffset + 29;
        flowIndex = i3 % 128;
        int i4 = i3 % 2;
    }

    @Override
    public final boolean equals(Object o) {
        if (this == o) {
            int i = flowIndex + 19;
            flowOffset = i % 128;
            int i1 = i % 2;
            return true;
        }
        if (o != null) {
            int i3 = flowOffset + 65;
            flowIndex = i3 % 128;
            int i2 = i3 % 2;
            if (getClass() == o.getClass()) {
                HyprMultiAuthFragmentData that = (HyprMultiAuthFragmentData) o;
                return new EqualsBuilder().append(this.info, that.info).append(this.extraData, that.extraData).isEquals();
            }
        }
        int i4 = flowIndex + 21;
        flowOffset = i4 % 128;
        if (i4 % 2 != 0) {
            throw null;
        }
        return false;
    }

    @Override
    public final int hashCode() {
        int result = new HashCodeBuilder(17, 37).append(this.info).append(this.extraData).toHashCode();
        int i = flowOffset + 55;
        flowIndex = i % 128;
        int i2 = i % 2;
        return result;
    }
}
