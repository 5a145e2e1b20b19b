/*
 * Holds the client-side state of one authenticator operation flow: the discovered ASM activities,
 * an aaid-to-AsmIntentInfo map, the match lists to verify, the registered key ids, and the current
 * operation's app id, aaids and facets response. Verification state, discovery progress and the
 * persona live only in memory. The aaid map, current-op aaids, app id and facets response are also
 * written to HyprPrefs under fixed keys; collections are stored as ObjectSerializer strings.
 * Discovery moves an index through discoverAsmIntentInfos, and addAaidAsmIntentInfo pairs the
 * entry at that index with an authenticator info. Verification then copies infos from the map into
 * the to-verify list and compares it against the verified list.
 */
package com.mirinix.hyprandroidcommon.fidoclient.model;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.mirinix.hyprandroidcommon.App;
import com.mirinix.hyprandroidcommon.authenticator.HyprPrefs;
import com.mirinix.hyprandroidcommon.authenticator.ObjectSerializer;
import com.mirinix.hyprandroidcommon.fidomodel.data.AuthenticatorInfo;
import com.mirinix.hyprandroidcommon.fidomodel.data.CompletionStatusMessage;
import com.mirinix.hyprandroidcommon.fidomodel.data.DeregAaidKey;
import com.mirinix.hyprandroidcommon.useragent.data.profiles.HyprPersona;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;

import org.apache.commons.lang3.builder.ToStringBuilder;

public final class ClientDataModel implements Serializable {
	private final String logTag = "HYPR_CM_" + this.getClass().getSimpleName();

	private static final long serialVersionUID = 42L;

	private IntentData intentData = null;

	private boolean discoveryStarted;

	/**
	 * Index into discoverAsmIntentInfos. It is -1 until the first getNextDiscoverAsmIntentInfo
	 * call, which moves it to 0.
	 */
	private int discoveryAsmActivityIndex;

	private List<AsmIntentInfo> discoverAsmIntentInfos;

	/**
	 * Keyed by aaid. LinkedHashMap keeps insertion order, so getAvailAaids and
	 * getAvailAuthenticatorInfos list entries in the order they were first added. Putting an
	 * existing aaid again replaces its value but keeps its position.
	 */
	private LinkedHashMap<String, AsmIntentInfo> aaidAsmIntentInfos;

	private CompletionStatusMessage completionStatusMessage;

	private AaidMatchList aaidMatchListToVerify;

	private List<AaidMatchList> aaidMatchListsAllAvailable;

	private AaidMatchList aaidMatchListVerified;

	/**
	 * Registered key ids grouped per aaid; isRegKeyIdExist and isRegAaidExist scan this list.
	 */
	private List<DeregAaidKey> regAaidKeyIds;

	private boolean regAaidKeyIdsCheckDone;

	private HyprPersona hyprPersona;

	private String currentOpAppId;

	private List<String> currentOpAaids;

	private String aaidFromMultiAuthDisplay;

	private String facetsResponse;

	/**
	 * Creates an empty model without touching the persisted preferences.
	 */
	public ClientDataModel() {
		// Gives currentOpAppId, currentOpAaids and facetsResponse empty values instead of reading
		// them from preferences, unlike the Context constructor.
		this.intentData = new IntentData();
		this.discoveryStarted = false;
		this.discoveryAsmActivityIndex = -1;
		this.discoverAsmIntentInfos = new ArrayList<AsmIntentInfo>();
		this.aaidAsmIntentInfos = new LinkedHashMap<String, AsmIntentInfo>();
		this.completionStatusMessage = new CompletionStatusMessage();
		this.aaidMatchListToVerify = new AaidMatchList();
		this.aaidMatchListsAllAvailable = new ArrayList<AaidMatchList>();
		this.aaidMatchListVerified = new AaidMatchList();
		this.regAaidKeyIds = new ArrayList<DeregAaidKey>();
		this.regAaidKeyIdsCheckDone = false;
		this.hyprPersona = new HyprPersona();
		this.currentOpAppId = "";
		this.currentOpAaids = new ArrayList<String>();
		this.aaidFromMultiAuthDisplay = "";
		this.facetsResponse = "";
		this.aaidAsmIntentInfos = new LinkedHashMap<String, AsmIntentInfo>();
	}

	/**
	 * Creates the model and restores the persisted current operation and facets response.
	 */
	public ClientDataModel(final Context context) {
		init(context);
	}

	/**
	 * init never assigns currentOpAppId, currentOpAaids or facetsResponse directly; the restore
	 * calls at its end fill them.
	 */
	private void init(final Context context) {
		this.intentData = new IntentData();

		this.discoveryStarted = false;

		this.discoveryAsmActivityIndex = -1;

		this.discoverAsmIntentInfos = new ArrayList<AsmIntentInfo>();

		this.completionStatusMessage = new CompletionStatusMessage();

		this.aaidMatchListToVerify = new AaidMatchList();

		this.aaidMatchListsAllAvailable = new ArrayList<AaidMatchList>();

		this.aaidMatchListVerified = new AaidMatchList();

		this.regAaidKeyIds = new ArrayList<DeregAaidKey>();

		this.regAaidKeyIdsCheckDone = false;

		this.hyprPersona = new HyprPersona();

		this.aaidFromMultiAuthDisplay = "";

		this.aaidAsmIntentInfos = new LinkedHashMap<String, AsmIntentInfo>();

		// The restores run after the in-memory fields are rebuilt. The aaid map is not restored
		// here; restoreAsmIntentInfosOnStatusComplete has to be called separately to reload it.
		restoreCurOpPersist(context);

		restoreFacetsResponse(context);
	}

	/**
	 * Removes both aaid-map keys and every current-op and facets key before calling init, so the
	 * restores inside init read from cleared keys rather than from the previous operation's
	 * values.
	 */
	public void resetAll(final Context context) {
		HyprPrefs.deleteSettingsParam(context,
				"PREFS_CLIENT_AAID_ASM_INTENT_INFOS_ON_STATUS_COMPLETE");
		HyprPrefs.deleteSettingsParam(context,
				"PREFS_CLIENT_AAID_ASM_INTENT_INFOS");
		deleteCurrentOpAaids(context);
		deleteCurrentOpAppId(context);
		deleteFacetsResponse(context);
		init(context);
	}

	public void restoreCurOpPersist(final Context context) {
		restoreCurrentOpAppId(context);
		restoreCurrentOpAaids(context);
	}
	
	/**
	 * Writes empty values back to preferences, whereas the delete methods remove the keys
	 * entirely.
	 */
	public void resetCurOpPersist(final Context context) {
		resetCurrentOpAaids(context);
		resetCurrentOpAppId(context);
	}

	/**
	 * Clears discovery progress, verification state and the aaid map, both in memory and as a
	 * persisted empty map, then empties the current-op aaids and app id. intentData,
	 * completionStatusMessage and facetsResponse are left as they are.
	 */
	public void resetForDiscovery(final Context context) {
		this.discoveryStarted = false;
		this.discoveryAsmActivityIndex = -1;
		this.discoverAsmIntentInfos = new ArrayList<AsmIntentInfo>();
		this.aaidMatchListToVerify = new AaidMatchList();
		this.aaidMatchListsAllAvailable = new ArrayList<AaidMatchList>();
		this.aaidMatchListVerified = new AaidMatchList();
		this.regAaidKeyIds = new ArrayList<DeregAaidKey>();
		this.regAaidKeyIdsCheckDone = false;
		this.hyprPersona = new HyprPersona();
		this.aaidFromMultiAuthDisplay = "";
		this.aaidAsmIntentInfos = new LinkedHashMap<String, AsmIntentInfo>();
		resetAsmIntentInfos(context);

		resetCurOpPersist(context);
	}

	/**
	 * Leaves the discovery list, its index and the aaid map untouched. It clears the verification
	 * lists, registered key ids, persona, current-op values and facets response, and persists the
	 * cleared current-op and facets values.
	 */
	public void resetOnTestFinish(final Context context) {
		this.aaidMatchListToVerify = new AaidMatchList();
		this.aaidMatchListsAllAvailable = new ArrayList<AaidMatchList>();
		this.aaidMatchListVerified = new AaidMatchList();
		this.regAaidKeyIds = new ArrayList<DeregAaidKey>();
		this.regAaidKeyIdsCheckDone = false;
		this.hyprPersona = new HyprPersona();
		resetCurrentOpAaids(context);
		resetCurrentOpAppId(context);
		this.aaidFromMultiAuthDisplay = "";
		resetFacetsResponse(context);
	}

	@Override
	public String toString() {
		return ToStringBuilder.reflectionToString(this);
	}

	// /////////////////////////////////////////////////////////////////////////
	/**
	 * @return the intentData
	 */
	public IntentData getIntentData() {
		return this.intentData;
	}

	public void resetIntentData() {
		this.intentData = new IntentData();
	}

	/**
	 * @return the completionStatusMessage
	 */
	public CompletionStatusMessage getCompletionStatusMessage() {
		return this.completionStatusMessage;
	}

	/**
	 * @param completionStatusMessage
	 *            the completionStatusMessage to set
	 */
	public void setCompletionStatusMessage(
			final CompletionStatusMessage completionStatusMessage) {
		this.completionStatusMessage = completionStatusMessage;
	}

	/**
	 * @return all aaidMatchListToVerify entries verified?
	 */
	public boolean isMatchListVerifiedComplete() {
		// Compares sizes only, and both lists must be non-empty. For example, 2 to verify and 2
		// verified gives true, 2 and 1 gives false, and 0 and 0 gives false.
		if (this.aaidMatchListToVerify.getAaidAuthInfos().size() > 0
				&& this.aaidMatchListVerified.getAaidAuthInfos().size() > 0) {
			if (this.aaidMatchListToVerify.getAaidAuthInfos().size() == this.aaidMatchListVerified
					.getAaidAuthInfos().size()) {
				return true;
			}
		}

		return false;
	}

	/**
	 * @param aaidToAdd
	 */
	public void addAaidToAaidMatchListToVerify(final Context context,
			final String aaidToAdd) {
		// Only an aaid that is already in aaidAsmIntentInfos and not yet in the to-verify list is
		// added. An unknown aaid or a duplicate falls through to the debug log below.
		final AsmIntentInfo asmIntentInfo = getAsmIntentInfo(aaidToAdd);

		if (asmIntentInfo != null && !aaidMatchListToVerify
				.containsAaid(aaidToAdd)) {
			this.aaidMatchListToVerify.addAuthInfo(asmIntentInfo
					.getAuthenticatorInfo());
			return;
		}

		if (App.isShowDebug(context, -1L)) {
			Log.e(logTag,
					"addAaidToAaidMatchListToVerify not adding asmIntentInfo null");
		}
	}

	/**
	 * @return the next authenticator info still to verify, or null when none
	 */
	public AuthenticatorInfo getNextAuthInfoToVerify(final Context context) {
		if (App.isShowDebug(context, -1L)) {
			aaidMatchListToVerify.getAaidAuthInfos().size();
		}

		// With an empty to-verify list this returns null without consulting AaidMatchList.
		// Otherwise AaidMatchList chooses the next entry, using the verified list.
		if (this.aaidMatchListToVerify.getAaidAuthInfos().size() > 0) {
			return this.aaidMatchListToVerify
					.getNextAuthInfoToVerify(this.aaidMatchListVerified);
		}

		return null;
	}

	/**
	 * @return the aaidMatchListToVerify
	 */
	public AaidMatchList getAaidMatchListToVerify() {
		return this.aaidMatchListToVerify;
	}

	/**
	 * @param authenticatorInfoList
	 */
	public void setAaidMatchListToVerify(final AaidMatchList authenticatorInfoList) {
		this.aaidMatchListToVerify = authenticatorInfoList;
	}

	public void resetAaidMatchListToVerify() {
		this.aaidMatchListToVerify = new AaidMatchList();
	}

	/**
	 * @return the aaidMatchListsAllAvailable
	 */
	public List<AaidMatchList> getAaidMatchListsAllAvailable() {
		return this.aaidMatchListsAllAvailable;
	}

	/**
	 * @param authenticatorInfoLists
	 */
	public void setAaidMatchListsAllAvailable(
			final List<AaidMatchList> authenticatorInfoLists) {
		this.aaidMatchListsAllAvailable = authenticatorInfoLists;
	}

	/**
	 * @return the aaidMatchListVerified
	 */
	public AaidMatchList getAaidMatchListVerified() {
		return this.aaidMatchListVerified;
	}

	/**
	 * @param authenticatorInfoList
	 */
	public void setAaidMatchListVerified(final AaidMatchList authenticatorInfoList) {
		this.aaidMatchListVerified = authenticatorInfoList;
	}


	/**
	 * @return the aaidFromMultiAuthDisplay
	 */
	public String getAaidFromMultiAuthDisplay() {
		return this.aaidFromMultiAuthDisplay;
	}

	/**
	 * @param aaid
	 *            the aaidFromMultiAuthDisplay to set
	 */
	public void setAaidFromMultiAuthDisplay(final String aaid) {
		this.aaidFromMultiAuthDisplay = aaid;
	}

	/**
	 * @return the regAaidKeyIds
	 */
	public List<DeregAaidKey> getRegAaidKeyIds() {
		return this.regAaidKeyIds;
	}

	/**
	 * @param regAaidKeyIds
	 *            the regAaidKeyIds to set
	 */
	public void setRegAaidKeyIds(final List<DeregAaidKey> regAaidKeyIds) {
		this.regAaidKeyIds = regAaidKeyIds;
	}

	/**
	 * Returns false when regAaidKeyIds is null or empty.
	 */
	public boolean isRegKeyIdExist(final Context context, final String aaid, final String keyId) {
		App.isShowDebug(context, -1L);

		if (this.regAaidKeyIds != null && this.regAaidKeyIds.size() > 0) {
			for (final DeregAaidKey deregAaidKey : this.regAaidKeyIds) {
				if (App.isShowDebug(context, -1L)) {
					deregAaidKey.getAaid();
					deregAaidKey.getKeyIds();
				}

				// An entry whose aaid matches but whose key ids lack keyId is skipped, so a later
				// entry with the same aaid can still produce a match.
				if (deregAaidKey.getAaid().equals(aaid)) {
					if (!deregAaidKey.getKeyIds().contains(keyId)) {
						continue;
					}

					App.isShowDebug(context, -1L);

					return true;
				}
			}
		}

		return false;
	}

	/**
	 * Unlike isRegKeyIdExist, this returns true on the first entry whose aaid matches, whatever
	 * its key ids are.
	 */
	public boolean isRegAaidExist(final Context context, final String aaid) {
		App.isShowDebug(context, -1L);

		if (this.regAaidKeyIds == null) {
			return false;
		}

		if (this.regAaidKeyIds.size() > 0) {
			for (final DeregAaidKey deregAaidKey : this.regAaidKeyIds) {
				if (App.isShowDebug(context, -1L)) {
					deregAaidKey.getAaid();
					deregAaidKey.getKeyIds();
				}

				if (deregAaidKey.getAaid().equals(aaid)) {
					App.isShowDebug(context, -1L);

					return true;
				}
			}
		}

		return false;
	}

	/**
	 * @return the regAaidKeyIdsCheckDone
	 */
	public boolean isRegAaidKeyIdsCheckDone() {
		return this.regAaidKeyIdsCheckDone;
	}

	/**
	 * @param regAaidKeyIdsCheckDone
	 *            the regAaidKeyIdsCheckDone to set
	 */
	public void setRegAaidKeyIdsCheckDone(final boolean regAaidKeyIdsCheckDone) {
		this.regAaidKeyIdsCheckDone = regAaidKeyIdsCheckDone;
	}

	/**
	 * @return the discoveryStarted
	 */
	public boolean isDiscoveryStarted() {
		return this.discoveryStarted;
	}

	/**
	 * @param discoveryStarted
	 *            the discoveryStarted to set
	 */
	public void setDiscoveryStarted(final boolean discoveryStarted) {
		this.discoveryStarted = discoveryStarted;
	}

	/**
	 * @return the discoverAsmIntentInfos
	 */
	public List<AsmIntentInfo> getDiscoverAsmIntentInfos() {
		return this.discoverAsmIntentInfos;
	}

	/**
	 * Only non-empty lists replace the current one.
	 * 
	 * @param discoverAsmIntentInfos
	 */
	public void setDiscoverAsmIntentInfos(
			final List<AsmIntentInfo> discoverAsmIntentInfos) {
		// An empty list is ignored and the previous list stays. The argument must be non-null
		// because size() is called on it.
		if (discoverAsmIntentInfos.size() > 0) {
			this.discoverAsmIntentInfos = discoverAsmIntentInfos;
		}
	}

	/**
	 * Advances the discovery index.
	 * 
	 * @return the nextDiscoverAsmIntentInfo, or null when the list is exhausted
	 */
	public AsmIntentInfo getNextDiscoverAsmIntentInfo() {
		AsmIntentInfo nextDiscoverAsmIntentInfo = null;

		// The index is incremented before the bounds check, so it keeps growing on every call
		// after the list is exhausted. For a list of 2, successive calls return the entries at
		// index 0 and 1, then null with the index at 2.
		this.discoveryAsmActivityIndex++;
		if (this.discoveryAsmActivityIndex < this.discoverAsmIntentInfos
				.size()) {
			nextDiscoverAsmIntentInfo = this.discoverAsmIntentInfos
					.get(this.discoveryAsmActivityIndex);
		}

		return nextDiscoverAsmIntentInfo;
	}

	/**
	 * @return the AsmIntentInfo at the current discovery index, or null when out of range
	 */
	public AsmIntentInfo getCurrentAsmIntentInfo() {
		// Valid only between 0 and size minus one. Before the first getNext call (index -1) or
		// after exhaustion, this returns null.
		if (this.discoveryAsmActivityIndex < 0) {
			return null;
		}

		if (this.discoveryAsmActivityIndex >= this.discoverAsmIntentInfos.size()) {
			return null;
		}

		return this.discoverAsmIntentInfos.get(this.discoveryAsmActivityIndex);
	}

	/**
	 * @return the discoveryAsmActivityIndex
	 */
	public int getDiscoveryAsmActivityIndex() {
		return this.discoveryAsmActivityIndex;
	}

	// /////////////////////////////////////////////////////////////////////////
	/**
	 * @return the hyprPersona
	 */
	public HyprPersona getHyprPersona() {
		return this.hyprPersona;
	}

	/**
	 * @param hyprPersona
	 *            the hyprPersona to set
	 */
	public void setHyprPersona(final HyprPersona hyprPersona) {
		this.hyprPersona = hyprPersona;
	}

	/**
	 * @param aaidToCheck
	 * @return the aaidExist
	 */
	public boolean isAaidExist(final String aaidToCheck) {
		return this.aaidAsmIntentInfos.keySet().contains(aaidToCheck);
	}

	/**
	 * @return true when there are discovered entries and all have an authenticator info
	 */
	public boolean isDiscoveryValid() {
		// An empty map gives false. Otherwise a single entry without an AuthenticatorInfo is
		// enough to make the result false.
		if (this.aaidAsmIntentInfos != null && this.aaidAsmIntentInfos.size() > 0) {
			for (final AsmIntentInfo asmIntentInfo : this.aaidAsmIntentInfos
					.values()) {
				if (asmIntentInfo.getAuthenticatorInfo() == null) {
					return false;
				}
			}

			return true;
		}

		return false;
	}

	/**
	 * @return the aaidAsmIntentInfos
	 */
	public LinkedHashMap<String, AsmIntentInfo> getAaidAsmIntentInfos() {
		return this.aaidAsmIntentInfos;
	}

	/**
	 * 
	 * @param aaid
	 * @return the AsmIntentInfo stored for the aaid
	 */
	public AsmIntentInfo getAsmIntentInfo(final String aaid) {
		return this.aaidAsmIntentInfos.get(aaid);
	}

	/**
	 * @param aaidAsmIntentInfos
	 *            the aaidAsmIntentInfos to set
	 */
	public void setAaidAsmIntentInfos(
			final LinkedHashMap<String, AsmIntentInfo> aaidAsmIntentInfos) {
		this.aaidAsmIntentInfos = aaidAsmIntentInfos;
	}

	/**
	 * @return the non-null authenticator infos of all stored entries
	 */
	public List<AuthenticatorInfo> getAvailAuthenticatorInfos() {
		// Builds a new list on each call, skipping entries whose authenticator info is null, in
		// map order.
		final List<AuthenticatorInfo> availAuthenticatorInfos = new ArrayList<AuthenticatorInfo>();

		for (final AsmIntentInfo asmIntentInfo : this.aaidAsmIntentInfos
				.values()) {
			final AuthenticatorInfo authenticatorInfo = asmIntentInfo
					.getAuthenticatorInfo();

			if (authenticatorInfo == null) {
				continue;
			}

			availAuthenticatorInfos.add(authenticatorInfo);
		}

		return availAuthenticatorInfos;
	}

	/**
	 * @return the stored aaids
	 */
	public List<String> getAvailAaids() {
		// Copies the key set into a new list, so changing the returned list does not alter the
		// map.
		final List<String> availAaids = new ArrayList<String>(
				this.aaidAsmIntentInfos.keySet());

		return availAaids;
	}

	/**
	 * 
	 * @param authenticatorInfoToAdd
	 */
	public void addAaidAsmIntentInfo(final Context context,
			final AuthenticatorInfo authenticatorInfoToAdd) {
		// Needs a current discovery entry, so it must follow a getNextDiscoverAsmIntentInfo call
		// that returned non-null. The package and activity names come from that entry, and the key
		// comes from the added info's aaid.
		if (getCurrentAsmIntentInfo() != null) {
			final String asmPackageName = getCurrentAsmIntentInfo()
					.getPackageName();
			final String asmActivityName = getCurrentAsmIntentInfo()
					.getActivityName();
			final String aaid = authenticatorInfoToAdd
					.getAaid();

			this.aaidAsmIntentInfos.put(aaid, new AsmIntentInfo(
					asmPackageName, asmActivityName, aaid,
					authenticatorInfoToAdd));

			// Every successful add rewrites the whole serialized map under the on-status-complete
			// key.
			persistAsmIntentInfosOnStatusComplete(context);

		} else {
			if (App.isShowDebug(context, -1L)) {
				Log.e(this.logTag,
						"addAaidAsmIntentInfo not adding asmIntentInfo null");
			}
		}

		if (App.isShowDebug(context, -1L)) {
			this.aaidAsmIntentInfos.size();
		}
	}

	/**
	 * 
	 * @param context
	 */
	public void resetAsmIntentInfos(final Context context) {
		App.isShowDebug(context, -1L);

		// Persisting the empty map at once means a later restore reads an empty map rather than
		// the previous one.
		this.aaidAsmIntentInfos = new LinkedHashMap<String, AsmIntentInfo>();
		persistAsmIntentInfosOnStatusComplete(context);
	}

	public void restoreAsmIntentInfosOnStatusComplete(final Context context) {
		String serializedMap;

		try {
			App.isShowDebug(context, -1L);

			// The default passed in is a serialized empty map, and it is what getSettingsParam is
			// given when the key is absent.
			serializedMap = HyprPrefs.getSettingsParam(context,
					"PREFS_CLIENT_AAID_ASM_INTENT_INFOS_ON_STATUS_COMPLETE",
					ObjectSerializer.serialize(context, new LinkedHashMap<String, AsmIntentInfo>()));

			App.isShowDebug(context, -1L);

			if (!TextUtils.isEmpty(serializedMap)) {
				try {
					this.aaidAsmIntentInfos = (LinkedHashMap<String, AsmIntentInfo>) ObjectSerializer
							.deserialize(context, serializedMap);

					// The loop below only inspects entries. Null entries and entries without
					// authenticator info are logged under debug but stay in the map, so
					// isDiscoveryValid can still return false afterwards.
					if (this.aaidAsmIntentInfos.size() <= 0) {
						App.isShowDebug(context, -1L);
					} else {
						final Iterator<AsmIntentInfo> it = this.aaidAsmIntentInfos
								.values().iterator();

						while (it.hasNext()) {
							final AsmIntentInfo asmIntentInfo = it.next();

							if (asmIntentInfo == null) {
								if (App.isShowDebug(context, -1L)) {
									Log.e(this.logTag, "restoreAsmIntentInfos asmIntentInfo null");
								}
								continue;
							}

							if (App.isShowDebug(context, -1L)) {
								asmIntentInfo.getAaid();
							}

							if (asmIntentInfo.getAuthenticatorInfo() == null) {
								if (App.isShowDebug(context, -1L)) {
									Log.e(this.logTag,
											"restoreAsmIntentInfos asmIntentInfo.getAuthenticatorInfo() null");
								}
								continue;
							}

							if (App.isShowDebug(context, -1L)) {
								asmIntentInfo.getAaid();
							}
						}
					}
				} catch (final NullPointerException npe) {
					if (App.isShowRelease(context, 65665L)) {
						Log.e(this.logTag,
								"restoreAsmIntentInfos something null serializedMap:"
										.concat(String.valueOf(serializedMap)), npe);
					}
					this.aaidAsmIntentInfos = new LinkedHashMap<String, AsmIntentInfo>();
				}
			} else {
				if (App.isShowRelease(context, 65665L)) {
					Log.e(this.logTag,
							"restoreAsmIntentInfos prefs returned empty mAaidAsmIntentInfos");
				}
				this.aaidAsmIntentInfos = new LinkedHashMap<String, AsmIntentInfo>();
			}

		} catch (final Exception ex) {
			if (App.isShowRelease(context, 65665L)) {
				Log.e(this.logTag,
						"restoreAsmIntentInfos something failed in restore", ex);
			}
		}

		// Guarantees a non-null map on return, whichever path was taken above.
		if (this.aaidAsmIntentInfos == null) {
			this.aaidAsmIntentInfos = new LinkedHashMap<String, AsmIntentInfo>();
		}

		if (App.isShowDebug(context, -1L)) {
			this.aaidAsmIntentInfos.size();
		}
	}

	/**
	 * 
	 * @param context
	 */
	public void persistAsmIntentInfosOnStatusComplete(final Context context) {
		// Serializes and stores the entire current map. Callers invoke this after every change
		// they want to survive a restore.
		HyprPrefs.setSettingsParam(context,
				"PREFS_CLIENT_AAID_ASM_INTENT_INFOS_ON_STATUS_COMPLETE",
				ObjectSerializer.serialize(context, this.aaidAsmIntentInfos));
	}

	// currentOpAaids///////////////////////////////////////////////////////////////////////////////////////

	public List<String> getCurrentOpAaids() {
		return this.currentOpAaids;
	}

	/**
	 * 
	 * @param currentOpAaids
	 */
	public void setCurrentOpAaids(final Context context,
			final List<String> currentOpAaids) {
		if (App.isShowDebug(context, -1L)) {
			currentOpAaids.size();
		}

		// The caller's list is stored by reference and persisted once. Later changes made directly
		// to that list reach preferences only through another persist call.
		this.currentOpAaids = currentOpAaids;
		persistCurrentOpAaids(context);
	}

	/**
	 * 
	 * @param context
	 */
	public void resetCurrentOpAaids(final Context context) {
		App.isShowDebug(context, -1L);

		this.currentOpAaids = new ArrayList<String>();
		persistCurrentOpAaids(context);
	}

	/**
	 * 
	 * @param context
	 * @param aaid
	 */
	public void addCurrentOpAaid(final Context context, final String aaid) {
		App.isShowDebug(context, -1L);

		// Adding is deduplicated, and preferences are written only when the list actually changes.
		if (!this.currentOpAaids.contains(aaid)) {
			this.currentOpAaids.add(aaid);
			persistCurrentOpAaids(context);
		}
	}

	/**
	 * 
	 * @param context
	 * @param aaid
	 */
	public void removeCurrentOpAaid(final Context context, final String aaid) {
		App.isShowDebug(context, -1L);

		// The contains check limits writes to real changes; List.remove(Object) drops only the
		// first occurrence.
		if (this.currentOpAaids.contains(aaid)) {
			this.currentOpAaids.remove(aaid);
			persistCurrentOpAaids(context);
		}
	}

	/**
	 * 
	 * @param context
	 */
	public void restoreCurrentOpAaids(final Context context) {
		String serializedList = null;

		serializedList = HyprPrefs.getSettingsParam(context,
				"PREFS_CLIENT_CUR_OP_AAIDS",
				ObjectSerializer.serialize(context, new ArrayList<String>()));

		// An empty stored string yields a fresh empty list; otherwise the deserialized list
		// replaces the field.
		if (!TextUtils.isEmpty(serializedList)) {
			this.currentOpAaids = (List<String>) ObjectSerializer.deserialize(
					context, serializedList);
		} else {
			App.isShowDebug(context, -1L);
			this.currentOpAaids = new ArrayList<String>();
		}

		if (App.isShowDebug(context, -1L)) {
			this.currentOpAaids.size();
		}
	}
	
	public void persistCurrentOpAaids(final Context context) {
		if (App.isShowDebug(context, -1L)) {
			this.currentOpAaids.size();
		}

		// The field must hold an ArrayList, since this cast would throw ClassCastException for any
		// other List implementation passed to setCurrentOpAaids.
		HyprPrefs.setSettingsParam(context,
				"PREFS_CLIENT_CUR_OP_AAIDS",
				ObjectSerializer.serialize(context,
						(ArrayList<String>) this.currentOpAaids));
	}

	public void deleteCurrentOpAaids(final Context context) {
		HyprPrefs.deleteSettingsParam(context,
				"PREFS_CLIENT_CUR_OP_AAIDS");
	}

	// currentOpAppId///////////////////////////////////////////////////////////////////////////////////////

	/**
	 * @return the currentOpAppId
	 */
	public String getCurrentOpAppId() {
		return this.currentOpAppId;
	}

	/**
	 * @param currentOpAppId
	 *            the currentOpAppId to set
	 */
	public void setCurrentOpAppId(final Context context,
			final String currentOpAppId) {
		// Updates the field and writes through to preferences straight away.
		this.currentOpAppId = currentOpAppId;
		HyprPrefs.setSettingsParam(context,
				"PREFS_CLIENT_CUR_OP_APP_ID",
				this.currentOpAppId);
	}

	/**
	 * 
	 * @param context
	 */
	public void resetCurrentOpAppId(final Context context) {
		// Stores an empty string rather than removing the key; deleteCurrentOpAppId removes the
		// key.
		setCurrentOpAppId(context, "");
	}

	/**
	 * 
	 * @param context
	 */
	public void restoreCurrentOpAppId(final Context context) {
		// Falls back to an empty string when nothing is stored under the key.
		this.currentOpAppId = HyprPrefs.getSettingsParam(context,
				"PREFS_CLIENT_CUR_OP_APP_ID", "");
	}

	public void deleteCurrentOpAppId(final Context context) {
		HyprPrefs.deleteSettingsParam(context,
				"PREFS_CLIENT_CUR_OP_APP_ID");
	}
	
	// facets ///////////////////////////////////////////////////////////////////////////////////////
	
	public String getFacetsResponse() {
		return this.facetsResponse;
	}
	
	public void setFacetsResponse(final Context context, final String facetsResponse) {
		// Updates the field and writes through to preferences straight away, in the same way as
		// setCurrentOpAppId.
		this.facetsResponse = facetsResponse;

		HyprPrefs.setSettingsParam(context,
				"PREFS_CLIENT_FACETS_RESPONSE",
				this.facetsResponse);
	}
	
	public void resetFacetsResponse(final Context context) {
		// Stores an empty string under the key; deleteFacetsResponse removes the key instead.
		setFacetsResponse(context, "");
	}

	public void restoreFacetsResponse(final Context context) {
		// Falls back to an empty string when nothing is stored under the key.
		this.facetsResponse = HyprPrefs.getSettingsParam(context,
				"PREFS_CLIENT_FACETS_RESPONSE", "");
	}
	
	public void deleteFacetsResponse(final Context context) {
		HyprPrefs.deleteSettingsParam(context,
				"PREFS_CLIENT_FACETS_RESPONSE");
	}
	
}
