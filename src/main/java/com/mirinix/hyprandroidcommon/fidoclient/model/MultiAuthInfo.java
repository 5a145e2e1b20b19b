/*
 * Pairs one authenticator's AAID with a user-verification value so the choice can be serialized
 * and passed along for a UAF operation.
 */
package com.mirinix.hyprandroidcommon.fidoclient.model;

import java.io.Serializable;

import org.apache.commons.lang3.builder.EqualsBuilder;
import org.apache.commons.lang3.builder.HashCodeBuilder;

/**
 * The simple class to wrap and transport the AAID and UserVerify of selected Authenticators
 * for an UAF Operation.
 *
 */
public class MultiAuthInfo
        implements Serializable
{
    private static final long serialVersionUID = 42L;

    private String aaid = "";
    /**
     * The no-argument constructor leaves the AAID empty and userVerify at -1, values that set an
     * unfilled instance apart from one built with real values.
     */
    private long   userVerify = -1;

    public MultiAuthInfo()
    {
    }

    public MultiAuthInfo(String aAaid, long aUserVerify)
    {
        this.aaid       = aAaid;
        this.userVerify = aUserVerify;
    }

    public String getAaid()
    {
        return aaid;
    }

    public void setAaid(String aAaid)
    {
        this.aaid = aAaid;
    }

    public long getUserVerify()
    {
        return userVerify;
    }

    public void setUserVerify(long aUserVerify)
    {
        this.userVerify = aUserVerify;
    }

    @Override
    public boolean equals(Object o)
    {
        if (this == o) {
            return true;
        }
        if (o == null || getClass() != o.getClass()) {
            return false;
        }

        MultiAuthInfo that = (MultiAuthInfo) o;

        // Appends the fields in a different order from hashCode, which is harmless because both
        // cover the same two fields, so equal instances still hash equally.
        return new EqualsBuilder().append(userVerify, that.userVerify)
                                  .append(aaid, that.aaid)
                                  .isEquals();
    }

    @Override
    public int hashCode()
    {
        return new HashCodeBuilder(17, 37).append(aaid)
                                          .append(userVerify)
                                          .toHashCode();
    }

}
