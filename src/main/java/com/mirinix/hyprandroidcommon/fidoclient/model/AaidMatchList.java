/*
 * Keeps an ordered list of AuthenticatorInfo entries, serialized by Gson under "aaidAuthInfos",
 * where an entry's AAID acts as its identity. Adding skips AAIDs that are already present.
 * getNextAuthInfoToVerify checks the list, in order, against a second list of verified entries.
 */
package com.mirinix.hyprandroidcommon.fidoclient.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.mirinix.hyprandroidcommon.fidomodel.BaseJsonObject;
import com.mirinix.hyprandroidcommon.fidomodel.data.AuthenticatorInfo;

import java.util.ArrayList;
import java.util.List;

import org.apache.commons.lang3.builder.EqualsBuilder;
import org.apache.commons.lang3.builder.HashCodeBuilder;

public class AaidMatchList
        extends BaseJsonObject
{
    private final String logTag = "HYPR_CM_" + getClass().getSimpleName();

    private static final long serialVersionUID = 42L;

    @SerializedName("aaidAuthInfos")
    @Expose
    private List<AuthenticatorInfo> aaidAuthInfos;

    public AaidMatchList()
    {
        aaidAuthInfos = new ArrayList<>();
    }

    /**
     * Keeps the caller's list itself, not a copy; a null list makes adding and lookups throw.
     */
    public AaidMatchList(List<AuthenticatorInfo> aAaidAuthInfo)
    {
        this.aaidAuthInfos = aAaidAuthInfo;
    }

    public List<AuthenticatorInfo> getAaidAuthInfos()
    {
        return aaidAuthInfos;
    }

    public void setAaidAuthInfos(List<AuthenticatorInfo> aAaidAuthInfos)
    {
        this.aaidAuthInfos = aAaidAuthInfos;
    }

    public void addAuthInfo(AuthenticatorInfo aAuthInfo)
    {
        // Duplicates are dropped silently: adding an entry whose AAID equals one already stored
        // leaves the list unchanged.
        if (!containsAaid(aAuthInfo.getAaid())) {
            aaidAuthInfos.add(aAuthInfo);
        }
    }

    public boolean containsAaid(String aAaid)
    {
        for (AuthenticatorInfo authInfo : aaidAuthInfos) {
            // Calls equals on the stored AAID, so each stored entry must have a non-null AAID; a
            // null argument just never matches.
            if (authInfo.getAaid().equals(aAaid)) {
                return true;
            }
        }

        return false;
    }

    public List<String> getAaids()
    {
        List<String> aaids = new ArrayList<>();

        for (AuthenticatorInfo authInfo : aaidAuthInfos) {
            aaids.add(authInfo.getAaid());
        }

        return aaids;
    }

    /**
     * Returns the first entry, in list order, whose AAID is absent from the verified list; for
     * example [A, B, C] with A verified gives B. Returns null once all are verified or when the
     * list is empty.
     */
    public AuthenticatorInfo getNextAuthInfoToVerify(AaidMatchList aVerifiedAaidAuthInfos)
    {
        for (AuthenticatorInfo authInfo : aaidAuthInfos) {
            boolean isAaidVerified = aVerifiedAaidAuthInfos.containsAaid(authInfo.getAaid());
            if (!isAaidVerified) {
                return authInfo;
            }
        }

        return null;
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

        AaidMatchList that = (AaidMatchList) o;

        return new EqualsBuilder().append(aaidAuthInfos, that.aaidAuthInfos)
                                  .isEquals();
    }

    @Override
    public int hashCode()
    {
        return new HashCodeBuilder(17, 37).append(aaidAuthInfos)
                                          .toHashCode();
    }
}
