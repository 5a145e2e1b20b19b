package com.mirinix.hyprandroidcommon.fidomodel.data;

import android.text.TextUtils;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.mirinix.hyprandroidcommon.fidomodel.BaseJsonObject;

import org.apache.commons.lang3.builder.EqualsBuilder;
import org.apache.commons.lang3.builder.HashCodeBuilder;

/**
 * OOB message to convey session id, device id, hmac keys and login cert to the device once authorization completes.
 */
public class ServerOobVersionedDeviceWsAuthorizeCompleteV2
    extends BaseJsonObject
{

    private static final long serialVersionUID = 42L;
    private static final int CURRENT_VERSION = 2;

    @Expose
    @SerializedName(value = "version")
    private int version;

    @Expose
    @SerializedName(value = "sessionId")
    private String sessionId;

    @Expose
    @SerializedName(value = "deviceId")
    private String deviceId;

    @Expose
    @SerializedName(value = "hmacDeviceKey")
    private String hmacDeviceKey;

    @Expose
    @SerializedName(value = "hmacSessionKey")
    private String hmacSessionKey;

    @Expose
    @SerializedName(value = "loginCert")
    private String loginCert;

    /**
     * Constructor for ServerOobVersionedDeviceWsAuthorizeCompleteV2.
     */
    public ServerOobVersionedDeviceWsAuthorizeCompleteV2()
    {
        initFields();
    }

    /**
     * Constructor for ServerOobVersionedDeviceWsAuthorizeCompleteV2.
     *
     * @param session session id
     * @param deviceId device id
     * @param deviceKey hmac device key
     * @param sessionKey hmac session key
     * @param loginCert login cert
     */
    public ServerOobVersionedDeviceWsAuthorizeCompleteV2
    (
        final String session,
        final String deviceId,
        final String deviceKey,
        final String sessionKey,
        final String loginCert
    )
    {
        initFields();
        this.sessionId = session;
        this.deviceId = deviceId;
        hmacDeviceKey = deviceKey;
        hmacSessionKey = sessionKey;
        this.loginCert = loginCert;
    }
    //region (begin) Private methods
    /**
     * Initialize fields.
     */
    private void initFields()
    {
        version = CURRENT_VERSION;
        sessionId = "";
        deviceId = "";
        hmacDeviceKey = "";
        hmacSessionKey = "";
        loginCert = "";
    }
    //endregion

    //region (begin) Public methods
    /**
     * Check that session id, device id and both hmac keys are set.
     *
     * @return true if all of them are non-empty
     */
    public boolean isValid()
    {
        if (TextUtils.isEmpty(sessionId))
        {
            return false;
        }
        if (TextUtils.isEmpty(deviceId))
        {
            return false;
        }
        if (TextUtils.isEmpty(hmacDeviceKey))
        {
            return false;
        }
        return !TextUtils.isEmpty(hmacSessionKey);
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

    /**
     * Get deviceId.
     *
     * @return deviceId
     */
    public String getDeviceId()
    {
        return deviceId;
    }

    /**
     * Set deviceId.
     *
     * @param deviceId deviceId
     */
    public void setDeviceId(final String deviceId)
    {
        this.deviceId = deviceId;
    }

    /**
     * Get hmac device key.
     *
     * @return hmac device key
     */
    public String getHmacDeviceKey()
    {
        return hmacDeviceKey;
    }

    /**
     * Set hmac device key.
     *
     * @param hmacDeviceKey hmac device key
     */
    public void setHmacDeviceKey(final String hmacDeviceKey)
    {
        this.hmacDeviceKey = hmacDeviceKey;
    }

    /**
     * Get hmac session key.
     *
     * @return hmac session key
     */
    public String getHmacSessionKey()
    {
        return hmacSessionKey;
    }

    /**
     * Set hmac session key.
     *
     * @param hmacSessionKey hmac session key
     */
    public void setHmacSessionKey(final String hmacSessionKey)
    {
        this.hmacSessionKey = hmacSessionKey;
    }

    /**
     * Get login cert.
     *
     * @return login cert
     */
    public String getLoginCert()
    {
        return loginCert;
    }

    /**
     * Set login cert.
     *
     * @param loginCert login cert
     */
    public void setLoginCert(final String loginCert)
    {
        this.loginCert = loginCert;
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

        ServerOobVersionedDeviceWsAuthorizeCompleteV2 other = (ServerOobVersionedDeviceWsAuthorizeCompleteV2)otherObject;

        return new EqualsBuilder()
            .append(version, other.version)
            .append(sessionId, other.sessionId)
            .append(deviceId, other.deviceId)
            .append(hmacDeviceKey, other.hmacDeviceKey)
            .append(hmacSessionKey, other.hmacSessionKey)
            .append(loginCert, other.loginCert)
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
            .append(this.deviceId)
            .append(this.hmacDeviceKey)
            .append(this.hmacSessionKey)
            .append(this.loginCert)
        .toHashCode();
    }
    //endregion
}
