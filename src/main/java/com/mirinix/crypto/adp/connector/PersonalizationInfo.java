/*
 * Serializable record written to the personalization file; its constructor fixes the version
 * string that the install check compares against.
 */
package com.mirinix.crypto.adp.connector;

import java.io.Serializable;

final class PersonalizationInfo implements Serializable {

	private static final long serialVersionUID = -3984710271822952839L;
	private String lastVersion;

	public PersonalizationInfo() {
		super();
		this.lastVersion = "3.5.0";
	}

	public final String getLastVersion() {
		return this.lastVersion;
	}

}
