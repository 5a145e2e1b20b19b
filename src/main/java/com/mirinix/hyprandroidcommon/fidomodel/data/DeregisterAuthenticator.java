/*
 * Describes a single authenticator key to deregister by pairing an aaid with one key ID, which
 * Gson writes under the JSON name keyID. isValid runs the inherited key ID and aaid checks in that
 * order. equals and hashCode compare both fields.
 */
package com.mirinix.hyprandroidcommon.fidomodel.data;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.mirinix.hyprandroidcommon.fidomodel.BaseJsonObject;

import org.apache.commons.lang3.builder.EqualsBuilder;
import org.apache.commons.lang3.builder.HashCodeBuilder;

public class DeregisterAuthenticator extends BaseJsonObject 
{

	private static final long serialVersionUID = 42L;


	@Expose
	@SerializedName("aaid")
	private String aaid;
	
	
	@Expose
	@SerializedName("keyID")
	private String keyId;

	 
	 
	 /**
	  * Empty strings rather than nulls keep the getters non-null on a default instance.
	  */
	 public DeregisterAuthenticator() 
	 {
	     this.aaid = "";
	     this.keyId = "";
	 }
	 
	 public DeregisterAuthenticator(String aaid, String keyId)
		 
	 {
		 this.aaid = aaid;
		 this.keyId = keyId;
	 }
	 
	 
	 /**
	  * Both inherited checks must accept for a true result. The key ID is checked first, so when
	  * both fields are bad the aaid check never runs.
	  */
	 public boolean isValid()
	 
	 {
		 if (!isValidKeyId(keyId))
		 {
			 return false;
		 }
		 
		 if (!isValidAaid(aaid))
		 {
			 return false;
		 }
		 
		 
		 return true;
	 }
	 
	
	public String getAaid() 
	{
		return aaid;
	}
	public void setAaid(String aaid) 
	{
		this.aaid = aaid;
	}
	public String getKeyId() 
	{
		return keyId;
	}
	public void setKeyId(String keyId) 
	{
		this.keyId = keyId;
	}
	
    @Override
    public boolean equals(Object castOther) {
    	if (this == castOther)
		{
			return true;
		}
		else
		{
			if (castOther == null) return false;
			
			if (getClass() != castOther.getClass())
			{
				return false;
			}
		}

		DeregisterAuthenticator other = (DeregisterAuthenticator) castOther;
        return new EqualsBuilder().append(this.aaid, other.aaid).append(this.keyId, other.keyId).isEquals();
    }

    /**
     * Hashing the same two fields that equals compares keeps equal objects producing equal hash
     * codes.
     */
    @Override
    public int hashCode() {
        return new HashCodeBuilder(17,37).append(this.aaid).append(this.keyId).toHashCode();
    }

}
