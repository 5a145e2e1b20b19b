package com.mirinix.hyprandroidcommon.fidomodel.data;

import com.mirinix.hyprandroidcommon.fidomodel.BaseJsonObject;

import org.apache.commons.lang3.builder.EqualsBuilder;
import org.apache.commons.lang3.builder.HashCodeBuilder;

/**
 * Base class for out of band session objects.
 *
 */
public class ServerOobSessionBase extends BaseJsonObject
{

	// Counters that drive the opaque branch checks
	private static int secondaryCounter = 0;
	private static int primaryCounter = 1;

	/**
	 * Changing this value breaks Java deserialization of instances written with the old value.
	 */
	private static final long serialVersionUID = 42L;

	/**
	 * Read the data members and validate that they all have valid information
	 * @return true if all the data members have non null or content.
	 */
	public boolean isValid() 
	{
		// This class has no fields to check. Subclasses override isValid with their own rules.
		secondaryCounter = (primaryCounter + 107) % 128;
		int i = secondaryCounter % 2;
		secondaryCounter = (primaryCounter + 53) % 128;
		int i2 = secondaryCounter % 2;
		if (i2 == 0) {
			return true;
		}
		((ServerOobSessionBase) null).superHashCode();
		return true;
	}

	@Override
	public boolean equals(Object obj) {
		secondaryCounter = (primaryCounter + 125) % 128;
		int i = secondaryCounter % 2;
		if (i != 0) {
			try {
				int i2 = 17 / 0;
			} catch (Throwable th) {
				throw th;
			}
		}
		if (this == obj) {
			return true;
		}
		primaryCounter = (secondaryCounter + 7) % 128;
		int i3 = primaryCounter % 2;
		if (obj != null) {
			primaryCounter = (secondaryCounter + 5) % 128;
			int i4 = primaryCounter % 2;
			// An EqualsBuilder with nothing appended always reports equal, so any two instances of
			// the exact same class compare equal. Subclasses have to override equals to compare
			// their own fields.
			if ((getClass() == obj.getClass()) && (new EqualsBuilder()).isEquals()) {
				return true;
			}
		}
		primaryCounter = (secondaryCounter + 15) % 128;
		int i5 = primaryCounter % 2;
		return false;
	}

	@Override
	public int hashCode() {
		// No fields are appended, so every instance gets the same hash, derived from the seeds 17
		// and 37. This agrees with equals.
		int result = new HashCodeBuilder(17, 37)
				.toHashCode();
		secondaryCounter = (primaryCounter + 85) % 128;
		int i = secondaryCounter % 2;
		if ((i != 0 ? (char) 1 : (char) 0) != 0) {
			try {
				((ServerOobSessionBase) null).superHashCode();
			} catch (Throwable th) {
				throw th;
			}
		}
		return result;
	}

	private int superHashCode() {
		return super.hashCode();
	}
}
