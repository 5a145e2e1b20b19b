/*
 * Holds the identifier of an out-of-band session as a Gson-mapped object. The identifier is
 * serialized under the JSON name "sessionId". isValid accepts the session only when the identifier
 * has content. equals and hashCode use only this identifier, so two sessions with the same id are
 * interchangeable.
 */
package com.mirinix.hyprandroidcommon.fidomodel.data;

import android.text.TextUtils;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import org.apache.commons.lang3.builder.EqualsBuilder;
import org.apache.commons.lang3.builder.HashCodeBuilder;

/**
 * Container for the sessionId of an out of band session.
 *
 */
public class ServerOobSession extends ServerOobSessionBase

{
	/**
	 * Same value as the base class, so serialized instances of both types carry one version
	 * number.
	 */
	private static final long serialVersionUID = 42L;

	// Counters that drive the opaque branch checks
	private static int secondaryCounter = 0;
	private static int primaryCounter = 1;

	@Expose
	@SerializedName("sessionId")
	private String sessionId;

	/**
	 * Default Constructor 
	 */
	public ServerOobSession()
	{
		// An empty string, so a session built with this constructor fails isValid until an id is
		// set.
		this.sessionId = "";
	}

	public ServerOobSession(String sessionId)
	{
		// The value is stored as given; null is accepted here and is later treated as empty by
		// isValid.
		this.sessionId = sessionId;
	}
	
	/**
	 * Read the data members and validate that they all have valid information
	 * @return true if all the data members have non null or content.
	 */
	@Override
	public boolean isValid() 
	{
		// TextUtils.isEmpty is true for both null and "", so either value makes the session
		// invalid.
		boolean ret = (!TextUtils.isEmpty(sessionId));
		if (ret) {
			secondaryCounter = (primaryCounter + 73) % 128;
			return secondaryCounter % 2 == 0;
		}
		primaryCounter = (secondaryCounter + 113) % 128;
		if ((!(primaryCounter % 2 == 0) ? 'c' : 17) != 'c') {
			int i = 0 / 0;
		}
		return false;
	}

	public String getSessionId() {
		primaryCounter = (secondaryCounter + 85) % 128;
		int i = primaryCounter % 2;
		String str = sessionId;
		primaryCounter = (secondaryCounter + 69) % 128;
		int i2 = primaryCounter % 2;
		if (i2 != 0) {
			return str;
		}
		int length = ((Object[]) null).length;
		return str;
	}
	public void setSessionId(String sessionId) {
		primaryCounter = (secondaryCounter + 103) % 128;
		int i = primaryCounter % 2;
		this.sessionId = sessionId;
		if (i == 0) {
			try {
				int i2 = 96 / 0;
			} catch (Throwable th) {
				throw th;
			}
		}
		primaryCounter = (secondaryCounter + 75) % 128;
		int i3 = primaryCounter % 2;
		if (i3 == 0) {
			int i4 = 16 / 0;
		}
	}


	@Override
	public boolean equals(Object obj) {
		secondaryCounter = (primaryCounter + 55) % 128;
		int i = secondaryCounter % 2;
		if (i != 0) {
			int length = ((Object[]) null).length;
		}
		if (this == obj) {
			primaryCounter = (secondaryCounter + 115) % 128;
			int i2 = primaryCounter % 2;
			return true;
		}
		if (obj == null || getClass() != obj.getClass()) {
			return false;
		}
		ServerOobSession other = (ServerOobSession) obj;
		// EqualsBuilder compares the two ids with equals and handles null, so two sessions with
		// null ids count as equal.
		boolean isEquals = new EqualsBuilder()
				.append(sessionId, other.sessionId)
				.isEquals();
		secondaryCounter = (primaryCounter + 47) % 128;
		int i4 = secondaryCounter % 2;
		if (i4 != 0) {
			int length = ((Object[]) null).length;
		}
		return isEquals;
	}


	@Override
	public int hashCode() {
		// Hashes the same single field that equals compares, which keeps hashCode consistent with
		// equals. A null id hashes to the seed-based constant.
		int result = new HashCodeBuilder(17, 37)
				.append(sessionId)
				.toHashCode();
		secondaryCounter = (primaryCounter + 3) % 128;
		int i = secondaryCounter % 2;
		if (i != 0) {
			int length = ((Object[]) null).length;
		}
		return result;
	}
}
