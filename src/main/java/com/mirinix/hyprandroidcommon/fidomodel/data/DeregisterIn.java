/*
 * Carries an application ID and a key ID, serialized by Gson as appID and keyID, as a plain value
 * object with getters, setters and field-based equality. Unlike the sibling deregistration types
 * it has no isValid method, so nothing here checks either field.
 */
package com.mirinix.hyprandroidcommon.fidomodel.data;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.mirinix.hyprandroidcommon.fidomodel.BaseJsonObject;

import org.apache.commons.lang3.builder.EqualsBuilder;
import org.apache.commons.lang3.builder.HashCodeBuilder;

public class DeregisterIn extends BaseJsonObject 
{

	private static final long serialVersionUID = 42L;

	@Expose
	@SerializedName("appID")
	private String appId;
	
	
	@Expose
	@SerializedName("keyID")
	private String keyId;

	 
	 
	 /**
	  * Defaults to empty strings so the getters return non-null values on a new instance.
	  */
	 public DeregisterIn() 
	 {
	     this.appId = "";
	     this.keyId = "";
	 }
	 
	 public DeregisterIn(String appId, String keyId)
	 
	 {
		 this.appId = appId;
		 this.keyId = keyId;
	 }
	 
	 
	public String getAppId() {
		return appId;
	}
	public void setAppId(String appId) {
		this.appId = appId;
	}
	public String getKeyId() {
		return keyId;
	}
	public void setKeyId(String keyId) {
		this.keyId = keyId;
	}
	
    /**
     * Two instances are equal only when both appId and keyId match, and EqualsBuilder counts two
     * nulls as equal. The getClass test means a subclass instance never equals an instance of this
     * class.
     */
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

		DeregisterIn other = (DeregisterIn) castOther;
        return new EqualsBuilder().append(this.appId, other.appId).append(this.keyId, other.keyId).isEquals();
    }

    @Override
    public int hashCode() {
        return new HashCodeBuilder(17,37).append(this.appId).append(this.keyId).toHashCode();
    }
	
}
