/*
 * Bundles an operation header with the list of authenticators to deregister, mapped by Gson to the
 * JSON fields header and authenticators. It only holds and compares data, with no validation,
 * unlike DeregistrationRequest, which checks each DeregisterAuthenticator. equals and hashCode
 * delegate to the header and to the list, and list equality compares DeregisterAuthenticator
 * elements in order by aaid and keyId.
 */
package com.mirinix.hyprandroidcommon.fidomodel.data;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.mirinix.hyprandroidcommon.fidomodel.BaseJsonObject;

import java.util.ArrayList;
import java.util.List;

import org.apache.commons.lang3.builder.EqualsBuilder;
import org.apache.commons.lang3.builder.HashCodeBuilder;

public class DeregistrationInitialRequest extends BaseJsonObject 
{

	private static final long serialVersionUID = 42L;

	
	@Expose
	@SerializedName("header")
	private OperationHeader header;
	
	@Expose
	@SerializedName("authenticators")
	private List<DeregisterAuthenticator> deregisterAuthenticators;
	
	 /**
	  * Creates a new OperationHeader and an empty list, so a default request serializes with an
	  * empty authenticators array instead of Gson dropping a null field.
	  */
	 public DeregistrationInitialRequest() 
	 {
	     this.header = new OperationHeader();
	     this.deregisterAuthenticators = new ArrayList<DeregisterAuthenticator>();
	 }
	
	 
	 /**
	  * Stores both arguments unchanged, nulls included.
	  */
	 public DeregistrationInitialRequest(OperationHeader header, List<DeregisterAuthenticator> deregisterAuthenticators)
	 {
		 this.header = header;
		 this.deregisterAuthenticators = deregisterAuthenticators;
	 }

	public OperationHeader getHeader() {
		return header;
	}

	public void setHeader(OperationHeader header) {
		this.header = header;
	}

	public List<DeregisterAuthenticator> getDeregisterAuthenticators() {
		return deregisterAuthenticators;
	}

	public void setDeregisterAuthenticators(
			List<DeregisterAuthenticator> deregisterAuthenticators) {
		this.deregisterAuthenticators = deregisterAuthenticators;
	}
	

    /**
     * The header comparison relies on OperationHeader's own equals, and the list comparison relies
     * on the list's element-by-element equality.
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

		DeregistrationInitialRequest other = (DeregistrationInitialRequest) castOther;
        return new EqualsBuilder().append(this.header, other.header).append(this.deregisterAuthenticators, other.deregisterAuthenticators).isEquals();
    }

    /**
     * Appends the same two fields that equals compares, so equal requests give the same hash. The
     * list's hash depends on each element's hashCode and on their order.
     */
    @Override
    public int hashCode() {
        return new HashCodeBuilder(17,37).append(this.header).append(deregisterAuthenticators).toHashCode();
    }
}
