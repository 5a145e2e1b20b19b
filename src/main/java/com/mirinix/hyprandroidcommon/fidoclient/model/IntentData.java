/*
 * Bundles the data one UAF operation carries: its UafIntentType, a message string and its channel
 * bindings, compared and hashed by all three fields.
 */
package com.mirinix.hyprandroidcommon.fidoclient.model;

import com.mirinix.hyprandroidcommon.fidomodel.constants.UafIntentType;
import com.mirinix.hyprandroidcommon.fidomodel.data.ChannelBindings;

import java.io.Serializable;

import org.apache.commons.lang3.builder.EqualsBuilder;
import org.apache.commons.lang3.builder.HashCodeBuilder;

/**
 * A class representing the intent specific data used with UAF operations
 *
 */
public class IntentData
        implements Serializable
{
    private static final long serialVersionUID = 42L;

    /**
     * Type and bindings start null while the message starts empty, so a default instance needs
     * null checks on the type and bindings before use.
     */
    private UafIntentType uafIntentType = null;
    private String messageExtra         = "";

    /**
     * The channel binding info related to the operation
     */
    private ChannelBindings channelBindings = null;

    /**
     * Default constructor
     */
    public IntentData()
    {
    }

    public UafIntentType getUafIntentType()
    {
        return uafIntentType;
    }

    public void setUafIntentType(UafIntentType uafIntentType)
    {
        this.uafIntentType = uafIntentType;
    }

    public String getMessageExtra()
    {
        return messageExtra;
    }

    public void setMessageExtra(String messageExtra)
    {
        this.messageExtra = messageExtra;
    }

    public ChannelBindings getChannelBindings()
    {
        return channelBindings;
    }

    public void setChannelBindings(ChannelBindings channelBindings)
    {
        this.channelBindings = channelBindings;
    }

    @Override
    public boolean equals(Object o)
    {
        if (this == o) {
            return true;
        }

        // Comparing classes with getClass, not instanceof, means an instance of a subclass is
        // never equal to a plain IntentData even with the same fields.
        if (o == null || getClass() != o.getClass()) {
            return false;
        }

        IntentData that = (IntentData) o;

        return new EqualsBuilder().append(uafIntentType, that.uafIntentType)
                                  .append(messageExtra, that.messageExtra)
                                  .append(channelBindings, that.channelBindings)
                                  .isEquals();
    }

    @Override
    public int hashCode()
    {
        // Hashes the same three fields that equals compares, which keeps equal instances hashing
        // alike, as hash-based collections require.
        return new HashCodeBuilder(17, 37).append(uafIntentType)
                                          .append(messageExtra)
                                          .append(channelBindings)
                                          .toHashCode();
    }
}
