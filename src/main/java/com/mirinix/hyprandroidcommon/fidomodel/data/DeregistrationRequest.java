/*
 * A deregistration request that takes its header from BaseHeaderRequest and adds a list of
 * DeregisterAuthenticator entries under the JSON name authenticators. isValid(doThrow) first runs
 * the inherited header check, then requires a non-empty list in which every entry passes its own
 * isValid. equals and hashCode look only at the authenticator list.
 */
package com.mirinix.hyprandroidcommon.fidomodel.data;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

import org.apache.commons.lang3.builder.EqualsBuilder;
import org.apache.commons.lang3.builder.HashCodeBuilder;

public class DeregistrationRequest extends BaseHeaderRequest 
{
	private static final long serialVersionUID = 42L;
	
	@Expose
	@SerializedName("authenticators")
	private List<DeregisterAuthenticator> deregisterAuthenticators;
	
	 /**
	  * Unlike DeregistrationInitialRequest, the list starts as null, so a default instance fails
	  * isValid until authenticators are set.
	  */
	 public DeregistrationRequest() 
	 {
	     super();
	     this.deregisterAuthenticators = null;
	 }
 
	 
	 public DeregistrationRequest(OperationHeader header, List<DeregisterAuthenticator> deregisterAuthenticators)
	 {
		 super(header);
		 this.deregisterAuthenticators = deregisterAuthenticators;
	 }
	 
	 
	 /**
	  * The doThrow flag is passed only to the header check. A null or empty list, or an entry
	  * whose isValid returns false, just returns false. For example, with a valid header and two
	  * entries where the second fails, the loop stops there and the method returns false.
	  */
	 @Override
	 public boolean isValid(boolean doThrow)
	 
	 {

		 //validate the header
		 if (!super.isValid(doThrow))
		 {
			 return false;
		 }

		 //validate the Request Arguments
		 if ((deregisterAuthenticators == null) || (deregisterAuthenticators.size() <= 0))
		 {
			 return false;
		 }
		 else
		 {
			 for (DeregisterAuthenticator key: deregisterAuthenticators)
			 {
				 if (!key.isValid())
				 {
					 return false;
				 }
			 }
		 }

		 return true;
	 }

	
	public List<DeregisterAuthenticator> getDeregisterAuthenticators() {
		return deregisterAuthenticators;
	}



	public void setDeregisterAuthenticators(
			List<DeregisterAuthenticator> deregisterAuthenticators) {
		this.deregisterAuthenticators = deregisterAuthenticators;
	}



	/**
	 * Only the authenticator list is appended, so two requests with different headers but equal
	 * lists compare equal here.
	 */
	@Override
	public boolean equals(Object castOther) 
	{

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

		DeregistrationRequest other = (DeregistrationRequest) castOther;
		return new EqualsBuilder().append(this.deregisterAuthenticators,
				other.deregisterAuthenticators).isEquals();

	}

	/**
	 * Hashes the same single field that equals uses, which keeps equals and hashCode in agreement.
	 */
	@Override
	public int hashCode() 
	{
		return new HashCodeBuilder(17, 37).append(this.deregisterAuthenticators).toHashCode();
	}

}
