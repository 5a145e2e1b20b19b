/*
 * Keeps one access record for an id: a remote device id, a success flag and a timestamp, each
 * mirrored into HyprPrefs under the id + "_HyprAccessData_PrefsKey_" + a field label. The
 * two-argument constructor reads the three values back. The five-argument constructor writes them
 * through the setters. delete removes the three keys and resets the fields. Every key is built
 * from accountId, so it must be set before any setter runs.
 */
package com.mirinix.hyprandroidcommon.useragent.data.user.account;

import android.content.Context;

import com.mirinix.hyprandroidcommon.authenticator.HyprPrefs;

import java.io.Serializable;

public final class HyprAccessData implements Serializable {

	private static final long serialVersionUID = 42L;
	
	private final String logTag = "HYPR_CM_" + getClass().getSimpleName();
	
	private String accountId = "";
	private String remoteDeviceDbId = "";
	private boolean accessSuccess = false;
	private long accessTimestamp = 0L;
	
	
	public HyprAccessData() {
		
	}
	
	/**
	 * Reads the stored values; missing keys fall back to "", false and 0L, so an id that was never
	 * written yields an empty record rather than an error.
	 */
	public HyprAccessData(final Context context, final String accountId) {
		this.accountId = accountId;
		this.remoteDeviceDbId = HyprPrefs.getSettingsParam(context, this.accountId + "_HyprAccessData_PrefsKey_" + "RemoteDeviceDbId", "");
		this.accessSuccess = HyprPrefs.getSettingsParam(context, this.accountId + "_HyprAccessData_PrefsKey_" + "IsAccessSuccess", false);
		this.accessTimestamp = HyprPrefs.getSettingsParam(context, this.accountId + "_HyprAccessData_PrefsKey_" + "AccessTimestamp", 0L);
	}
	
	/**
	 * accountId is assigned before the setters because each setter builds its prefs key from it;
	 * calling them first would write under keys that begin with the field's default "".
	 */
	public HyprAccessData(final Context context, final String accountId, final String remoteDeviceDbId, final boolean accessSuccess, final long accessTimestamp) {
		this.accountId = accountId;
		this.setRemoteDeviceDbId(context, remoteDeviceDbId);
		this.setIsAccessSuccess(context, accessSuccess);
		this.setAccessTimestamp(context, accessTimestamp);
	}
	
	public final String getRemoteDeviceDbId() {
		return remoteDeviceDbId;
	}
	
	/**
	 * Updates the field and persists it in the same call, so memory and storage agree after each
	 * set.
	 */
	public final void setRemoteDeviceDbId(final Context context, final String remoteDeviceDbId) {
		this.remoteDeviceDbId = remoteDeviceDbId;
		HyprPrefs.setSettingsParam(context, this.accountId + "_HyprAccessData_PrefsKey_" + "RemoteDeviceDbId", this.remoteDeviceDbId);
	}
	
	public final boolean isAccessSuccess() {
		return accessSuccess;
	}
	
	public final void setIsAccessSuccess(final Context context, final boolean accessSuccess) {
		this.accessSuccess = accessSuccess;
		HyprPrefs.setSettingsParam(context, this.accountId + "_HyprAccessData_PrefsKey_" + "IsAccessSuccess", this.accessSuccess);
	}
	
	public final long getAccessTimestamp() {
		return accessTimestamp;
	}
	
	public final void setAccessTimestamp(final Context context, final long accessTimestamp) {
		this.accessTimestamp = accessTimestamp;
		HyprPrefs.setSettingsParam(context, this.accountId + "_HyprAccessData_PrefsKey_" + "AccessTimestamp", this.accessTimestamp);
	}
	
	/**
	 * Keys are built from the current accountId, so these deletes must run before accountId is
	 * cleared below; afterwards the object refers to no stored entries.
	 */
	public final void delete(final Context context) {
		HyprPrefs.deleteSettingsParam(context, this.accountId + "_HyprAccessData_PrefsKey_" + "RemoteDeviceDbId");
		HyprPrefs.deleteSettingsParam(context, this.accountId + "_HyprAccessData_PrefsKey_" + "IsAccessSuccess");
		HyprPrefs.deleteSettingsParam(context, this.accountId + "_HyprAccessData_PrefsKey_" + "AccessTimestamp");
		
		//cleanup local vars
		this.accountId = "";
		this.remoteDeviceDbId = "";
		this.accessSuccess = false;
		this.accessTimestamp = 0L;
		
	}
	
}
