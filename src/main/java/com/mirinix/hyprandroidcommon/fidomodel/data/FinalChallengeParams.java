package com.mirinix.hyprandroidcommon.fidomodel.data;

import android.text.TextUtils;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.mirinix.hyprandroidcommon.fidomodel.BaseJsonObject;

import org.apache.commons.lang3.builder.EqualsBuilder;
import org.apache.commons.lang3.builder.HashCodeBuilder;

/**
 * Holds the appID, facetID, challenge and channel bindings in JSON format.
 *
 */
public class FinalChallengeParams extends BaseJsonObject {
    private static final long serialVersionUID = 42L;

    /**
     * The application id.
     */
    @Expose
    @SerializedName("appID")
    private String appId;

    /**
     * The facetID of this event.
     */
    @Expose
    @SerializedName("facetID")
    private String facetId;

    /**
     * The challenge.
     */
    @Expose
    @SerializedName("challenge")
    private String challenge;

    /**
     * data to bind to the channel.
     */
    @Expose
    @SerializedName("channelBinding")
    private ChannelBindings channelBindings;

    /**
     * Fields start as empty strings and an empty ChannelBindings, so the getters return non-null
     * values, but isValid() is false until appId is set.
     */
    public FinalChallengeParams() {
        this.appId = "";
        this.facetId = "";
        this.challenge = "";
        this.channelBindings = new ChannelBindings();
    }

    /**
     * Arguments are stored as given, with no null checks or copying, so channelBindings may be
     * null here.
     */
    public FinalChallengeParams(String appId, String facetId, String challenge, ChannelBindings channelBindings) {
        this.appId = appId;
        this.facetId = facetId;
        this.challenge = challenge;
        this.channelBindings = channelBindings;
    }

    /**
     * checks whether or not the object is valid: the appId must not be empty and the facetId and challenge must be valid
     * @return true if the data is valid and false otherwise
     */
    public boolean isValid() {
        // TextUtils.isEmpty treats null and "" alike. The facetId and challenge checks run only
        // after appId passes.
        if (TextUtils.isEmpty(this.appId)) { return false; }
        return isValidFacetId(this.facetId) && isValidChallenge(this.challenge);
    }

    /**
     * Gets the value of appId
     *
     * @return The appId
     */

    public String getAppId() {
        return this.appId;
    }

    /**
     * Sets the value of appId
     *
     * @param appId
     *     The appID to be used to create this data.
     */

    public void setAppId(String appId) {
        this.appId = appId;
    }

    /**
     * Gets the value of facetId
     *
     * @return The facetId
     */
    public String getFacetId() {
        return this.facetId;
    }

    /**
     * Sets the value of facetId
     *
     * @param facetId The facetId to set
     */
    public void setFacetId(String facetId) {
        this.facetId = facetId;
    }

    /**
     * Gets the value of challenge
     *
     * @return The challenge
     */
    public String getChallenge() {
        return this.challenge;
    }

    /**
     * Sets the value of challenge
     *
     * @param challenge The challenge to set
     */
    public void setChallenge(String challenge) {
        this.challenge = challenge;
    }

    /**
     * Gets the value of channelBindings
     *
     * @return The channelBindings
     */
    public ChannelBindings getChannelBindings() {
        return this.channelBindings;
    }

    /**
     * Sets the value of channelBindings
     *
     * @param channelBindings
     */
    public void setChannelBindings(ChannelBindings channelBindings) {
        this.channelBindings = channelBindings;
    }

    /**
     * Compares two objects
     */
    @Override
    public boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        // The exact-class check means a subclass instance never equals a FinalChallengeParams,
        // which keeps equals symmetric.
        if (other == null || getClass() != other.getClass()) {
            return false;
        }

        FinalChallengeParams rhs = ((FinalChallengeParams) other);
        // All four fields take part, including channelBindings. Keep this list in step with
        // hashCode so equal objects hash equally.
        boolean result = new EqualsBuilder().append(this.appId, rhs.appId).append(this.facetId, rhs.facetId).append(this.challenge, rhs.challenge)
                .append(this.channelBindings, rhs.channelBindings).isEquals();
        return result;
    }

    /**
     * Generates a hash code for the instance
     */
    @Override
    public int hashCode() {
        // Same four fields as equals. HashCodeBuilder needs odd seeds, here 17 and 37; changing
        // them changes hash values but not equality.
        int result = new HashCodeBuilder(17, 37).append(this.appId).append(this.facetId).append(this.challenge).append(this.channelBindings)
                .toHashCode();
        return result;
    }
}
