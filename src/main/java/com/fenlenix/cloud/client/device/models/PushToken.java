/*
 * Holds one push token entry whose token, scope and status fields map to JSON keys of the same
 * names; each setter returns this so calls can be chained.
 */
package com.fenlenix.cloud.client.device.models;

import com.google.gson.annotations.SerializedName;

public class PushToken
{
	@SerializedName("token")
	private String token;

	@SerializedName("scope")
	private String scope;

	/**
	 * A new instance starts with status active until setStatus changes it.
	 */
	@SerializedName("status")
	private String status = "active";

	public String getToken()
	{
		return token;
	}

	public PushToken setToken(String token)
	{
		this.token = token;
		return this;
	}

	public String getScope()
	{
		return scope;
	}

	public PushToken setScope(String scope)
	{
		this.scope = scope;
		return this;
	}

	public String getStatus()
	{
		return status;
	}

	public PushToken setStatus(String status)
	{
		this.status = status;
		return this;
	}
}
