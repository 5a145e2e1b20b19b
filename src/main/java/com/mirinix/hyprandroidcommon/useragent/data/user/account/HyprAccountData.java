/*
 * Keeps a per-account history of access records as an ordered list of record ids, serialized into
 * one HyprPrefs entry under accountId + "_HyprAccountData_PrefsKey_AccessData". It also holds the
 * HyprAccessData objects loaded from those ids. The loading constructor deserializes the id list
 * and builds one record per id. addAccessData makes a fresh random id, rewrites the whole list and
 * stores the new record. getReverseAccessDatas and toDisplayText show the most recently added
 * record first, and delete clears each record's keys before the list key.
 */
package com.mirinix.hyprandroidcommon.useragent.data.user.account;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.mirinix.hyprandroidcommon.App;
import com.mirinix.hyprandroidcommon.authenticator.HyprPrefs;
import com.mirinix.hyprandroidcommon.authenticator.ObjectSerializer;

import java.io.Serializable;
import java.math.BigInteger;
import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;

public final class HyprAccountData implements Serializable {

	private static final long serialVersionUID = 42L;

	private final String logTag = "HYPR_CM_" + getClass().getSimpleName();

	private String accountId;
	private List<String> accessDataIds;
	
	// loaded from the ids in accessDataIds
	private List<HyprAccessData> accessDatas;


	public HyprAccountData() {
		this.accessDataIds = new ArrayList<String>();
		this.accessDatas = new ArrayList<HyprAccessData>();
	}

	public HyprAccountData(final Context context, final String accountId) {
		this.accountId = accountId;
		// The default is a serialized empty list, so an account with no stored history
		// deserializes to an empty list; the isEmpty branch only covers a stored empty string.
		final String accessData = HyprPrefs.getSettingsParam(context, this.accountId + "_HyprAccountData_PrefsKey_" + "AccessData", ObjectSerializer.serialize(context, new ArrayList<String>()));
		if (!TextUtils.isEmpty(accessData)) {
			this.accessDataIds = (List<String>) ObjectSerializer.deserialize(context, accessData);
		} else {
			this.accessDataIds = new ArrayList<String>();
		}

		loadAccessDatas(context);
	}

	/**
	 * Copies before reversing so the stored order, oldest added first, is left untouched; for
	 * example, records A, B, C come back as C, B, A.
	 */
	public final List<HyprAccessData> getReverseAccessDatas() {
		final List<HyprAccessData> reverseAccessDatas = new ArrayList<HyprAccessData>(this.accessDatas);
		Collections.reverse(reverseAccessDatas);
		return reverseAccessDatas;
	}

	/**
	 * Each stored id is the key prefix of its own HyprAccessData, so an id whose values are
	 * missing loads as a record with "", false and 0L.
	 */
	private void loadAccessDatas(final Context context) {
		this.accessDatas = new ArrayList<HyprAccessData>();
		for (String accessDataId : this.accessDataIds) {
			this.accessDatas.add(new HyprAccessData(context, accessDataId));
		}
	}

	public final void addAccessData(final Context context, final String remoteDeviceDbId, final boolean accessSuccess, final long accessTimestamp) {
		// Only a non-empty device id with a positive timestamp is recorded; otherwise nothing is
		// written, and the failure is logged only when debug output is on.
		if (!TextUtils.isEmpty(remoteDeviceDbId) && accessTimestamp > 0) {
			
			// 130 random bits in base 32 give up to 26 characters after the prefix; this generated
			// id, not accountId, becomes the new record's key prefix.
			final String dbIdAccessData = "DbIdAccessData" + new BigInteger(130, new SecureRandom()).toString(32);
			this.accessDataIds.add(dbIdAccessData);
			// The whole id list is rewritten and saved before the record's own values are written
			// by the HyprAccessData constructor below.
			HyprPrefs.setSettingsParam(context, this.accountId + "_HyprAccountData_PrefsKey_" + "AccessData", ObjectSerializer.serialize(context, (ArrayList<String>) this.accessDataIds));
			this.accessDatas.add(new HyprAccessData(context, dbIdAccessData, remoteDeviceDbId, accessSuccess, accessTimestamp));

		} else {
			if (App.isShowDebug(context, -1L)) Log.e(logTag, "addAccessData failed - context: " + context + " remoteDeviceDbId: " + remoteDeviceDbId + " loginTimestamp: " + accessTimestamp);
		}

	}

	public final int getSize() {
		// Returns -1 only when the list is null, which keeps a missing list apart from an empty
		// one, which returns 0.
		return (accessDatas != null ? accessDatas.size() : -1);
	}

	public final String toDisplayText() {
		final StringBuilder builder = new StringBuilder();
		for (HyprAccessData accessData : this.getReverseAccessDatas()) {
			// The timestamp is read as epoch milliseconds and formatted month/day/year, so each
			// line is that date, " - ", then true or false.
			builder.append(new SimpleDateFormat("MM/dd/yyyy").format((new Date(accessData.getAccessTimestamp()))));
			builder.append(" - ");
			builder.append(accessData.isAccessSuccess());
			builder.append("\n");
		}
		return builder.toString();
	}
	
	/**
	 * Each record clears its own keys through HyprAccessData.delete before the id list key is
	 * removed, while accountId is still set.
	 */
	public final void delete(final Context context) {
		
		for (HyprAccessData accessData : this.accessDatas) {
			accessData.delete(context);
		}
		HyprPrefs.deleteSettingsParam(context, this.accountId + "_HyprAccountData_PrefsKey_" + "AccessData");
		
		//cleanup local vars
		this.accessDataIds = new ArrayList<String>();
		this.accessDatas = new ArrayList<HyprAccessData>();
		
	}
	
}
