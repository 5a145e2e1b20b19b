/*
 * Wraps an insertion-ordered map from string keys to AsmIntentInfo entries as one Serializable
 * value. The getter hands out the live map, so callers edit it in place, and the setter swaps in
 * another map.
 */
package com.mirinix.hyprandroidcommon.fidoclient.model;

import java.io.Serializable;
import java.util.LinkedHashMap;

import org.apache.commons.lang3.builder.EqualsBuilder;
import org.apache.commons.lang3.builder.HashCodeBuilder;
import org.apache.commons.lang3.builder.ToStringBuilder;

public final class DiscoverIntentInfo
        implements Serializable
{
    private static final long serialVersionUID = 42L;

    /**
     * Starts empty rather than null, so a fresh instance can be read before any setter call.
     */
    private LinkedHashMap<String, AsmIntentInfo> aaidAsmIntentInfos = new LinkedHashMap<>();

    public DiscoverIntentInfo()
    {
    }

    public final LinkedHashMap<String, AsmIntentInfo> getAaidAsmIntentInfos()
    {
        return aaidAsmIntentInfos;
    }

    public final void setAaidAsmIntentInfos(LinkedHashMap<String, AsmIntentInfo> aAaidAsmIntentInfos)
    {
        this.aaidAsmIntentInfos = aAaidAsmIntentInfos;
    }

    @Override
    public final String toString()
    {
        return ToStringBuilder.reflectionToString(this);
    }

    @Override
    public final boolean equals(Object obj)
    {
        if (this == obj) {
            return true;
        }
        if ((obj == null) || (getClass() != obj.getClass())) {
            return false;
        }

        DiscoverIntentInfo that = (DiscoverIntentInfo) obj;
        // Map equality ignores insertion order, so two instances holding the same key-value pairs
        // in different orders are equal and, through hashCode, hash alike.
        return new EqualsBuilder().append(this.aaidAsmIntentInfos, that.aaidAsmIntentInfos)
                                  .isEquals();
    }

    @Override
    public final int hashCode()
    {
        return new HashCodeBuilder(17, 37).append(aaidAsmIntentInfos)
                                          .toHashCode();
    }
}
