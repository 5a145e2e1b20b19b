/*
 * Describes which authenticators a policy allows, as a list of accepted match-criteria groups and
 * a flat list of disallowed criteria, serialized under the JSON keys accepted and disallowed. The
 * one-argument constructor leaves disallowed null. isValid only requires that at least one of the
 * two lists is present.
 */
package com.mirinix.hyprandroidcommon.fidomodel.data;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.mirinix.hyprandroidcommon.fidomodel.BaseJsonObject;

import java.util.List;

import org.apache.commons.lang3.builder.EqualsBuilder;
import org.apache.commons.lang3.builder.HashCodeBuilder;

public class Policy extends BaseJsonObject {
    private static final long serialVersionUID = 0x002a;

    /**
     * A list of lists, where each inner list is a separate group of MatchCriteria.
     */
    @SerializedName("accepted") @Expose
    private List<List<MatchCriteria>> accepted;
    @SerializedName("disallowed") @Expose
    private List<MatchCriteria> disallowed;

    public Policy() {
        accepted = null;
        disallowed = null;
    }

    public Policy(List<List<MatchCriteria>> accepted) {
        this.accepted = accepted;
    }

    public Policy(List<List<MatchCriteria>> accepted, List<MatchCriteria> disallowed) {
        this.accepted = accepted;
        this.disallowed = disallowed;
    }

    /**
     * Only nulls are checked, and the contents of the lists are never inspected. For example, new
     * Policy(new ArrayList<>()) returns true even though the list is empty, while new Policy()
     * returns false.
     */
    public boolean isValid() {
        return (accepted != null || disallowed != null);
    }

    public List<List<MatchCriteria>> getAccepted() {
        return accepted;
    }

    public void setAccepted(List<List<MatchCriteria>> accepted) {
        this.accepted = accepted;
    }

    public List<MatchCriteria> getDisallowed() {
        return disallowed;
    }

    public void setDisallowed(List<MatchCriteria> disallowed) {
        this.disallowed = disallowed;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (obj == null || getClass() != obj.getClass()) {
            return false;
        }
        Policy o = (Policy) obj;
        // Lists are compared with List.equals, which is order-sensitive, so the same criteria in a
        // different order make two policies unequal.
        return new EqualsBuilder()
                .append(accepted, o.accepted)
                .append(disallowed, o.disallowed)
                .isEquals();
    }

    @Override
    public int hashCode() {
        // hashCode uses the same two fields as equals, so equal policies hash alike.
        return new HashCodeBuilder(17, 37)
                .append(accepted)
                .append(disallowed)
                .toHashCode();
    }
}
