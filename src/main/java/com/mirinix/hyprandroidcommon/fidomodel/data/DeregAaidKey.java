/*
 * Holds one authenticator ID together with the list of key IDs to remove under it, as a
 * Gson-mapped JSON object whose exposed fields are named aaid and keyIds. isValid gives the local
 * rule: a non-empty aaid plus at least one key ID, none of them empty. equals and hashCode both
 * read the same two fields, so instances behave consistently in hash-based collections.
 */
package com.mirinix.hyprandroidcommon.fidomodel.data;

import android.text.TextUtils;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.mirinix.hyprandroidcommon.fidomodel.BaseJsonObject;

import java.util.ArrayList;
import java.util.List;

import org.apache.commons.lang3.builder.EqualsBuilder;
import org.apache.commons.lang3.builder.HashCodeBuilder;

public class DeregAaidKey extends BaseJsonObject 
{

	private static final long serialVersionUID = 42L;
	
	@Expose
	@SerializedName("aaid")
	private String aaid;
	
	@Expose
	@SerializedName("keyIds")
	private List<String> keyIds;
	
	

	 /**
	  * Starts from an empty aaid and an empty list rather than nulls, so a default instance is
	  * non-null but still fails isValid.
	  */
	 public DeregAaidKey() 
	 {
	      this.aaid = "";
	      this.keyIds =  new ArrayList<String>();
	 }

	 /**
	  * The list reference is stored as passed, so later changes the caller makes to that list show
	  * up here.
	  */
	 public DeregAaidKey(String aaid, List<String> keyIds)
	 
	 {
		 this.aaid = aaid;
		 this.keyIds = keyIds;
	 }
	 
	 
	 /**
	  * Returns false at the first failure, and TextUtils.isEmpty treats null and "" alike. For
	  * example, aaid "A" with keyIds ["k1", null] fails on the second entry, and an empty or null
	  * list fails even when the aaid is set.
	  */
	 public boolean isValid()
	 
	 {
		 //Aaid valid?
			if (TextUtils.isEmpty(aaid))
			{
				return false;
			}
		
			// validate the keyIds collection
			if ((keyIds != null) && (keyIds.size() > 0))
			{
				for (String keyId: keyIds)
				{
					
					if (TextUtils.isEmpty(keyId))
					{
						return false;
					}
				}
			}
			else
			{
				return false;
			}
			
			return true;
	 }
	 
	 
	 
	public String getAaid() {
		return aaid;
	}

	public void setAaid(String aaid) {
		this.aaid = aaid;
	}

	public List<String> getKeyIds() {
		return keyIds;
	}

	public void setKeyIds(List<String> keyIds) {
		this.keyIds = keyIds;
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

		DeregAaidKey other = (DeregAaidKey) castOther;
        return new EqualsBuilder().append(this.aaid, other.aaid).append(this.keyIds, other.keyIds).isEquals();
    }

    @Override
    public int hashCode() {
        return new HashCodeBuilder(17,37).append(this.aaid).append(this.keyIds).toHashCode();
    }
}
