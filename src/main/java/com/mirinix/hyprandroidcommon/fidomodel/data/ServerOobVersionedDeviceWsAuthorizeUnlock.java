package com.mirinix.hyprandroidcommon.fidomodel.data;

import android.text.TextUtils;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.mirinix.hyprandroidcommon.fidomodel.BaseJsonObject;

import org.apache.commons.lang3.builder.EqualsBuilder;
import org.apache.commons.lang3.builder.HashCodeBuilder;

/**
 * OOB Device websocket push to unlock.
 */
public class ServerOobVersionedDeviceWsAuthorizeUnlock
    extends BaseJsonObject
{

    private static final long serialVersionUID = 42L;
    private static final int CURRENT_VERSION = 1;

    @Expose
    @SerializedName(value = "version")
    private int version = CURRENT_VERSION;

    @Expose
    @SerializedName(value = "sessionId")
    private String sessionId = "";

    /**
     * Constructor for ServerOobVersionedDeviceWsAuthorizeUnlock.
     */
    public ServerOobVersionedDeviceWsAuthorizeUnlock()
    {
        super();
    }

    /**
     * Constructor for ServerOobVersionedDeviceWsAuthorizeUnlock.
     *
     * @param session session id
     */
    public ServerOobVersionedDeviceWsAuthorizeUnlock
    (
        final String session
    )
    {
        this.sessionId = session;
    }
    //region (begin) Public methods
    /**
     * Check that the session id is set.
     *
     * @return true if the session id is non-empty
     */
    public boolean isValid()
    {
        return !TextUtils.isEmpty(sessionId);
    }
    //endregion

    //region (begin) Accessor methods
    /**
     * Get version.
     *
     * @return version
     */
    public int getVersion()
    {
        return version;
    }

    /**
     * Set version.
     *
     * @param version version
     */
    public void setVersion(final int version)
    {
        this.version = version;
    }

    /**
     * Get session id.
     *
     * @return session id
     */
    public String getSessionId()
    {
        return sessionId;
    }

    /**
     * Set session id.
     *
     * @param sessionId session id
     */
    public void setSessionId(final String sessionId)
    {
        this.sessionId = sessionId;
    }
    //endregion

    //region (begin) Utility methods
    /**
     * {@inheritDoc}
     */
    @Override
    public boolean equals(final Object otherObject)
    {
        if (this == otherObject)
        {
            return true;
        }
        if (otherObject == null)
        {
            return false;
        }
        if (getClass() != otherObject.getClass())
        {
            return false;
        }
        ServerOobVersionedDeviceWsAuthorizeUnlock other = (ServerOobVersionedDeviceWsAuthorizeUnlock)otherObject;

        return new EqualsBuilder()
            .append(version, other.version)
            .append(sessionId, other.sessionId)
        .isEquals();
    }
    /**
     * {@inheritDoc}
     */
    @Override
    public int hashCode()
    {
        return new HashCodeBuilder(17, 37)
            .append(this.version)
            .append(this.sessionId)
        .toHashCode();
    }
    //endregion
}
