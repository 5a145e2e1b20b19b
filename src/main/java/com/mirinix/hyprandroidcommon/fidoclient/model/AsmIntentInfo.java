package com.mirinix.hyprandroidcommon.fidoclient.model;

import com.mirinix.hyprandroidcommon.fidomodel.data.AuthenticatorInfo;

import java.io.Serializable;

import org.apache.commons.lang3.builder.EqualsBuilder;
import org.apache.commons.lang3.builder.HashCodeBuilder;
import org.apache.commons.lang3.builder.ToStringBuilder;

/**
 * General purpose bean used to keep info pertinent to UAF AppToAppUAF Intents
 *
 */
public final class AsmIntentInfo
        implements Serializable
{
    /**
     * Keep this value fixed so that instances serialized earlier can still be read back.
     * Serialization succeeds only if the referenced AuthenticatorInfo is itself serializable.
     */
    private static final long serialVersionUID = 42L;

    private String packageName = "";
    private String activityName = "";
    private String aaid = "";

    /**
     * With the default constructor, the strings start empty and authenticatorInfo starts null, so
     * callers must check for null before using it.
     */
    private AuthenticatorInfo authenticatorInfo = null;

    /**
     * Default Constructor
     */
    public AsmIntentInfo()
    {
    }

    /**
     * Explicit constructor
     *
     * @param aPackageName       The package name of the ASM app that responds to the AppToAppUAF Intents
     * @param aAsmActivityName   The activity name of the ASM app that responds to the AppToAppUAF Intents
     * @param aAsmAaid           The associated Authenticator's AAID
     * @param aAsmAuthenticator  The info on the associated Authenticator
     */
    public AsmIntentInfo(String aPackageName, String aAsmActivityName, String aAsmAaid, AuthenticatorInfo aAsmAuthenticator)
    {
        // Arguments are stored as given. Passing null replaces the empty-string defaults with
        // null, and equals and hashCode both accept that.
        this.packageName = aPackageName;
        this.activityName = aAsmActivityName;
        this.aaid = aAsmAaid;
        this.authenticatorInfo = aAsmAuthenticator;
    }

    /**
     * Package name getter method
     *
     * @return The package name of the associated ASM app
     */
    public final String getPackageName() {
        return packageName;
    }

    /**
     * Package name setter method
     *
     * @param aPackageName The package name of the associated ASM app
     */
    public final void setPackageName(String aPackageName) {
        this.packageName = aPackageName;
    }

    /**
     * Activity name getter method
     *
     * @return The activity name of the associated ASM app
     */
    public final String getActivityName() {
        return activityName;
    }

    /**
     * Activity name setter method
     *
     * @param aActivityPath The activity name of the associated ASM app
     */
    public final void setActivityName(String aActivityPath) {
        this.activityName = aActivityPath;
    }

    /**
     * AAID getter method
     *
     * @return The AAID of the associated app's Authenticator
     */
    public final String getAaid()
    {
        return aaid;
    }

    /**
     * AAID setter method
     *
     * @param aAaid The AAID of the associated app's Authenticator
     */
    public final void setAaid(String aAaid)
    {
        this.aaid = aAaid;
    }

    /**
     * Authenticator info's getter method
     *
     * @return  The authenticator's AuthenticatorInfo instance
     */
    public final AuthenticatorInfo getAuthenticatorInfo()
    {
        return authenticatorInfo;
    }

    /**
     * Authenticator info's setter method
     *
     * @param aAuthenticatorInfo The authenticator's AuthenticatorInfo instance
     */
    public final void setAuthenticatorInfo(AuthenticatorInfo aAuthenticatorInfo)
    {
        this.authenticatorInfo = aAuthenticatorInfo;
    }

    @Override
    public final String toString()
    {
        // Reflection prints every field, including authenticatorInfo through its own toString.
        return ToStringBuilder.reflectionToString(this);
    }

    /**
     * All four fields must match. authenticatorInfo is compared with AuthenticatorInfo.equals, so
     * two objects with the same strings can still differ.
     */
    @Override
    public final boolean equals(Object obj)
    {
        if (this == obj) {
            return true;
        }
        if ((obj == null) || (getClass() != obj.getClass())) {
            return false;
        }

        AsmIntentInfo rhs = (AsmIntentInfo) obj;
        return new EqualsBuilder().append(this.packageName, rhs.packageName)
                                  .append(this.activityName, rhs.activityName)
                                  .append(this.aaid, rhs.aaid)
                                  .append(this.authenticatorInfo, rhs.authenticatorInfo)
                                  .isEquals();
    }

    @Override
    public final int hashCode()
    {
        // Uses exactly the fields that equals compares. A field added to one method must also be
        // added to the other, or hashed collections break.
        return new HashCodeBuilder(17, 37).append(packageName)
                                          .append(activityName)
                                          .append(aaid)
                                          .append(authenticatorInfo)
                                          .toHashCode();
    }
}
