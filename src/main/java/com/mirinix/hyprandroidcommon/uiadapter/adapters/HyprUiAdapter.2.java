package com.mirinix.hyprandroidcommon.uiadapter.adapters;
import android.content.Context;
import android.text.TextUtils;

import com.mirinix.hyprandroidcommon.App;
import com.mirinix.hyprandroidcommon.R;
import com.mirinix.hyprandroidcommon.exceptions.HyprException;
import com.mirinix.hyprandroidcommon.fidomodel.data.RelyingPartyType;
import com.mirinix.hyprandroidcommon.useragent.HyprSetup;
import com.mirinix.hyprandroidcommon.useragent.data.datastruct.HyprRpAppType;
import com.mirinix.hyprandroidcommon.useragent.data.error.HyprStatusResult;
import com.mirinix.hyprandroidcommon.useragent.data.fido.HyprRemoteDeviceData;
import com.mirinix.hyprandroidcommon.useragent.data.profiles.HyprUserProfile;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * UI-facing accessors that read and write the current RP settings, user profile and remote device
 * through HyprSetup's data model. Setters that take an id or name reject null or empty input with
 * HyprException status 1305/4010 and CONTACT_SUPPORT before anything is stored.
 */
public abstract class HyprUiAdapter implements HyprUiAdapterInterface, Serializable {

	// Counters updated on each call; some branches picked by their parity throw at runtime.
	static int callCounter = 0;
	static int callSeed = 1;

	@Override
	public final HyprRpAppType getCurRpAppType() {
		int i = callCounter + 93;
		callSeed = i % 128;
		HyprRpAppType r = null;
		try {
			if (i % 2 != 0) {
				r = getCurAppProfile().getHyprRpAppType();
				return r;
			} else {
				r = getCurAppProfile().getHyprRpAppType();
			}
		} catch (HyprException e) {
			// A missing current app profile yields None instead of an exception, so callers get a
			// value they can compare safely.
			return HyprRpAppType.None;
		}
		((HyprUiAdapter) null).superHashCode();
		return r;
	}

	@Override
	public final String getUrl() throws HyprException {

		int i = callCounter + 63;
		callSeed = i % 128;
		String r = HyprSetup.getDataModel().getUafFidoData().getBaseDomainUrl();
		int i2 = callCounter + 97;
		callSeed = i2 % 128;

		return r;

	}

	@Override
	public final void onSaveUrl(Context context, String url) throws HyprException {

		int i = callCounter + 55;
		callSeed = i % 128;
		// TextUtils.isEmpty treats null and "" alike. The check runs before the write, so the
		// stored base URL is left unchanged on rejection.
		if (TextUtils.isEmpty(url)) {
			throw new HyprException(
					new HyprStatusResult(HyprStatusResult.StatusType.HYPR_UI_ADAPTER, 1305,
							"onSaveUrl empty baseUrl", 4010,
							context.getString(R.string.hypr_error_display_operation_failed),
							HyprStatusResult.ResolveAction.CONTACT_SUPPORT));
		}
		HyprSetup.getDataModel().getUafFidoData().setBaseDomainUrl(context, url);
		int i2 = callSeed + 111;
		callCounter = i2 % 128;
		if (i2 % 2 != 0) {
			((HyprUiAdapter) null).superHashCode();
		}
		return;
	}

	@Override
	public final String getCurRpAppId() {
		int i = callCounter + 11;
		callSeed = i % 128;
		String r = HyprSetup.getDataModel().getUafFidoData().getRpAppId();
		int i2 = callCounter + 99;
		callSeed = i2 % 128;
		if (i2 % 2 == 0) {
			int length = ((Object[]) null).length;
		}
		return r;

	}

	@Override
	public final void onSaveRpAppId(Context context, String rpAppId) throws HyprException {

		int i = callSeed + 1;
		callCounter = i % 128;
		if (i % 2 == 0 ? false : true) {
			int o = 71 / 0;
			if (TextUtils.isEmpty(rpAppId)) {
				throw new HyprException(new HyprStatusResult(HyprStatusResult.StatusType.HYPR_UI_ADAPTER, 1305,
						"onSaveRpAppId empty rpAppId", 4010,
						context.getString(R.string.hypr_error_display_operation_failed),
						HyprStatusResult.ResolveAction.CONTACT_SUPPORT));
			}
		} else if (TextUtils.isEmpty(rpAppId)) {
			throw new HyprException(new HyprStatusResult(HyprStatusResult.StatusType.HYPR_UI_ADAPTER, 1305,
					"onSaveRpAppId empty rpAppId", 4010,
					context.getString(R.string.hypr_error_display_operation_failed),
					HyprStatusResult.ResolveAction.CONTACT_SUPPORT));
		}
		HyprSetup.getDataModel().getUafFidoData().setRpAppId(context, rpAppId);
		int i2 = callSeed + 29;
		callCounter = i2 % 128;
		if (i2 % 2 != 0) {
			((HyprUiAdapter) null).superHashCode();
		}
		return;
	}

	@Override
	public final String getRpActionRegistration() {

		int i = callSeed + 97;
		callCounter = i % 128;
		String r = HyprSetup.getDataModel().getUafFidoData().getRpAppActionIdReg();
		int i2 = callCounter + 17;
		callSeed = i2 % 128;

		return r;

	}

	@Override
	public final void onSaveRpActionRegistration(Context context, String rpActionRegistration) {

		int i = callSeed + 31;
		callCounter = i % 128;
		// Unlike the URL and app id setters, this value is stored without an emptiness check, so
		// null or "" is passed straight through.
		HyprSetup.getDataModel().getUafFidoData().setRpAppActionIdReg(context, rpActionRegistration);
		int i2 = callSeed + 63;
		callCounter = i2 % 128;
		return;
	}

	@Override
	public final String getRpActionAuthentication() {

		int i = callSeed + 73;
		callCounter = i % 128;
		String s = HyprSetup.getDataModel().getUafFidoData().getRpAppActionIdAuth();
		int i2 = callSeed + 53;
		callCounter = i2 % 128;
		if (i2 % 2 != 0 ? true : false) {
			int n = 68 / 0;
			return s;
		}
		return s;

	}

	@Override
	public final void onSaveRpActionAuthentiction(Context context, String rpActionAuth) {

		int i = callSeed + 57;
		callCounter = i % 128;
		// No emptiness check here. Whatever is given is stored as the authentication action id.
		HyprSetup.getDataModel().getUafFidoData().setRpAppActionIdAuth(context, rpActionAuth);
		int i2 = callSeed + 39;
		callCounter = i2 % 128;
		return;
	}

	@Override
	public final String getRpActionAuthenticationTransaction() {
		String x = "";

		int i = callCounter + 111;
		callSeed = i % 128;
		if (i % 2 != 0 ? true : false) {
			x = HyprSetup.getDataModel().getUafFidoData().getRpAppActionIdAuthStepUp();
		} else {

			x = HyprSetup.getDataModel().getUafFidoData().getRpAppActionIdAuthStepUp();
			((HyprUiAdapter) null).superHashCode();

		}

		int i1 = callSeed + 55;
		callCounter = i1 % 128;

		return x;
	}

	@Override
	public final void onSaveRpActionAuthentictionTransaction(Context context, String rpActionAuth) {

		int i = callSeed + 79;
		callCounter = i % 128;
		if (i % 2 != 0 ? true : false) {
			// The step-up action id is stored without validation, the same as the other action
			// ids.
			HyprSetup.getDataModel().getUafFidoData().setRpAppActionIdAuthStepUp(context, rpActionAuth);

			int u = ((Object[]) null).length;
		} else {
			HyprSetup.getDataModel().getUafFidoData().setRpAppActionIdAuthStepUp(context, rpActionAuth);
		}
		int i1 = callCounter + 111;
		callSeed = i1 % 128;

		if (i1 % 2 == 0) {
			((HyprUiAdapter) null).superHashCode();
			return;
		}

	}

	@Override
	public final boolean isUserProfileExists(String userProfileDbId) throws HyprException {

		int i = callCounter + 63;
		callSeed = i % 128;
		if (i % 2 != 0) {
			// When app profiles are disabled the answer is false, and the profile store is never
			// consulted.
			if (!HyprSetup.getDataModel().isAppProfilesEnabled()) {
				return false;
			}
		} else {
			boolean appProfilesEnabled = HyprSetup.getDataModel().isAppProfilesEnabled();
			int n = 72 / 0;
			if (!appProfilesEnabled) {
				return false;
			}
		}

		// A null profile store means no user profile can exist, so the answer is false rather than
		// an exception.
		if (HyprSetup.getDataModel().getAppProfiles() != null) {
			if ((getCurAppProfile().isUserProfileExists(userProfileDbId) ? true : false)) {
				int i1 = callCounter + 51;
				callSeed = i1 % 128;
				return true;
			}
			return false;
		}
		return false;
	}

	@Override
	public final HyprUserProfile getCurUserProfile() throws HyprException {
		HyprUserProfile r = null;

		int i = callSeed + 33;
		callCounter = i % 128;
		if (i % 2 == 0 ? false : true) {
			// No fallback here. A HyprException from any step in the chain reaches the caller,
			// unlike the name, list and size getters.
			r = HyprSetup.getDataModel().getAppProfiles().getCurAppProfile().getCurUserProfile();
			((HyprUiAdapter) null).superHashCode();
		} else {

			r = HyprSetup.getDataModel().getAppProfiles().getCurAppProfile().getCurUserProfile();

		}

		return r;
	}

	@Override
	public final void setCurUserProfileByDbId(Context context, String userProfileNameDbId) throws HyprException {

		int i = callSeed + 39;
		callCounter = i % 128;
		// Validated before delegating, so the current app profile never receives an empty database
		// id.
		if (TextUtils.isEmpty(userProfileNameDbId)) {
			throw new HyprException(
					new HyprStatusResult(HyprStatusResult.StatusType.HYPR_UI_ADAPTER, 1305,
							"setCurUserProfileByDbId empty curUserProfileDbId", 4010,
							context.getString(R.string.hypr_error_display_operation_failed),
							HyprStatusResult.ResolveAction.CONTACT_SUPPORT));
		}
		getCurAppProfile().setCurUserProfileDbId(context, userProfileNameDbId);

		int i2 = callCounter + 47;
		callSeed = i2 % 128;

		return;
	}

	@Override
	public final void setCurUserProfileByName(Context context, String userProfileName) throws HyprException {

		int i = callSeed + 95;
		callCounter = i % 128;
		// An empty name is rejected up front. Lookup of a non-empty name is left to the app
		// profile.
		if (TextUtils.isEmpty(userProfileName)) {
			throw new HyprException(
					new HyprStatusResult(HyprStatusResult.StatusType.HYPR_UI_ADAPTER, 1305,
							"setCurUserProfileByName empty curUserProfileDbId", 4010,
							context.getString(R.string.hypr_error_display_operation_failed),
							HyprStatusResult.ResolveAction.CONTACT_SUPPORT));
		}
		getCurAppProfile().setCurUserProfileByName(context, userProfileName);

		int i2 = callCounter + 85;
		callSeed = i2 % 128;

		return;
	}

	@Override
	public final void setUserProfileByPosition(Context context, int position) throws HyprException {

		// Valid positions are 0 to size - 1. With 3 user profiles, 0..2 are accepted, while -1 and
		// 3 both fall through to the throw below.
		if (position >= 0) {
			int i1 = callCounter + 69;
			callSeed = i1 % 128;
			boolean valid;
			if (i1 % 2 != 0) {
				valid = position < getCurAppProfile().getUserProfiles().size();
			} else {
				int size = getCurAppProfile().getUserProfiles().size();
				int length = ((Object[]) null).length;
				valid = position < size;
			}
			if (valid) {
				getCurAppProfile().setUserProfilePosition(context, position);

				int i2 = callCounter + 93;
				callSeed = i2 % 128;
				if (i2 % 2 == 0) {
					int i = 81 / 0;
					return;
				}
				return;
			}
		}
		// One status covers both a negative position and a position past the end, so callers
		// cannot tell them apart.
		throw new HyprException(
				new HyprStatusResult(HyprStatusResult.StatusType.HYPR_UI_ADAPTER, 1305,
						"setUserProfileByPosition invalid position", 4010,
						context.getString(R.string.hypr_error_display_operation_failed),
						HyprStatusResult.ResolveAction.CONTACT_SUPPORT));

	}

	@Override
	public final String getCurUserProfileDbId() throws HyprException {
		String s = "";

		int i = callSeed + 81;
		callCounter = i % 128;
		if (i % 2 != 0 ? true : false) {
			s = getCurAppProfile().getCurUserProfile().getDbId();
			((HyprUiAdapter) null).superHashCode();
		} else {

			s = getCurAppProfile().getCurUserProfile().getDbId();

		}

		return s;
	}

	@Override
	public final List<String> getUserProfileNames() {

		int i = callCounter + 31;
		callSeed = i % 128;
		try {
			List<String> names = getCurAppProfile().getUserProfileNames();

			int i2 = callSeed + 31;
			callCounter = i2 % 128;

			return names;
		} catch (HyprException e) {
			// On failure a new empty list is returned, so callers can iterate without a null
			// check.
			ArrayList<String> a = new ArrayList<String>();
			return a;
		}
	}

	@Override
	public final String getCurUserProfileName() {

		int i = callCounter + 25;
		callSeed = i % 128;
		try {
			String s = getCurAppProfile().getCurUserProfile().getUserProfileName();
			int i2 = callCounter + 69;
			callSeed = i2 % 128;
			return s;
		} catch (HyprException e) {
			// An empty string stands for "no current user profile" because the exception is
			// swallowed.
			return "";
		}
	}

	@Override
	public final void onSaveUserProfileName(Context context, String userProfileName) throws HyprException {

		int i = callSeed + 17;
		callCounter = i % 128;
		if (i % 2 != 0 ? true : false) {
			boolean empty = TextUtils.isEmpty(userProfileName);
			int n = 51 / 0;
			if (empty) {
				throw new HyprException(
						new HyprStatusResult(HyprStatusResult.StatusType.HYPR_UI_ADAPTER, 1305,
								"onSaveUserProfileName empty userProfileName", 4010,
								context.getString(R.string.hypr_error_display_operation_failed),
								HyprStatusResult.ResolveAction.CONTACT_SUPPORT));
			}
			getCurAppProfile().getCurUserProfile().setUserProfileName(context, userProfileName);

		} else {

			// An empty name is rejected before the current user profile is renamed, so the old
			// name stays.
			if (TextUtils.isEmpty(userProfileName)) {
				throw new HyprException(
						new HyprStatusResult(HyprStatusResult.StatusType.HYPR_UI_ADAPTER, 1305,
								"onSaveUserProfileName empty userProfileName", 4010,
								context.getString(R.string.hypr_error_display_operation_failed),
								HyprStatusResult.ResolveAction.CONTACT_SUPPORT));
			}
			getCurAppProfile().getCurUserProfile().setUserProfileName(context, userProfileName);

		}
		int i1 = callSeed + 61;
		callCounter = i1 % 128;

		return;
	}

	@Override
	public final int getUserProfilesSize() {

		int i = callCounter + 113;
		callSeed = i % 128;
		try {
			int size = getCurAppProfile().getUserProfiles().size();
			int i2 = callCounter + 49;
			callSeed = i2 % 128;
			return size;
		} catch (HyprException e) {
			// With no current app profile this reports zero profiles instead of throwing.
			return 0;
		}
	}

	@Override
	public final int getUserProfilePosition() {

		int i = callSeed + 25;
		callCounter = i % 128;
		try {
			int p = getCurAppProfile().getUserProfilePosition();
			int i2 = callCounter + 51;
			callSeed = i2 % 128;
			return p;
		} catch (HyprException e) {
			// The fallback 0 is also the first valid position, so a failed lookup looks like the
			// first profile being selected.
			return 0;
		}
	}

	@Override
	public final boolean isOobDeviceSetupRequired(Context context) {
		try {

			// Debug mode evaluates each input of the check below and discards the results. Any
			// HyprException thrown here is caught below, so the method returns false without
			// reaching the real check.
			if (App.isShowDebug(context, -1L)) {
				int i = callSeed + 27;
				callCounter = i % 128;
				HyprSetup.getDataModel().getUafFidoData().getRelyingPartyType();
				HyprSetup.getDataModel().getUafFidoData().isOobEnabled();
				getCurUserProfile().getRemoteDeviceDatas().isExistAndValidCurRemoteDevice();
				isOobSetupRequiredDueToLicense(context);
				getCurUserProfile().getRemoteDeviceDatas().isAddRemoteDeviceStateInProgress();
				getCurRpAppType();
			}

			// Only RelayFido relying parties can need OOB device setup. Every other type falls
			// through to false.
			if (HyprSetup.getDataModel().getUafFidoData().getRelyingPartyType() == RelyingPartyType.RelayFido) {
				int i = callCounter + 107;
				callSeed = i % 128;
				// Setup is required only when OOB is enabled and either the current remote device
				// is missing or invalid while the license still calls for it, or an add-device
				// flow is in progress. The license check runs only when no valid device exists.
				if (HyprSetup.getDataModel().getUafFidoData().isOobEnabled()
						&& ((!getCurUserProfile().getRemoteDeviceDatas().isExistAndValidCurRemoteDevice()
								&& isOobSetupRequiredDueToLicense(context))
								|| getCurUserProfile().getRemoteDeviceDatas().isAddRemoteDeviceStateInProgress())) {
					return true;
				}
			}

		} catch (HyprException e) {
			// A failed lookup of the data model, user profile or license is reported as "not
			// required" rather than propagated.
			return false;
		}

		int i = callSeed + 45;
		callCounter = i % 128;
		if (i % 2 != 0 ? true : false) {
			((HyprUiAdapter) null).superHashCode();
			return false;
		}

		return false;
	}

	@Override
	public final HyprRemoteDeviceData getCurRemoteDevice() throws HyprException {
		HyprRemoteDeviceData r = null;

		int i = callCounter + 103;
		callSeed = i % 128;
		if (i % 2 == 0 ? true : false) {
			r = getCurUserProfile().getRemoteDeviceDatas().getCurRemoteDevice();
			int l = 71 / 0;
		} else {

			r = getCurUserProfile().getRemoteDeviceDatas().getCurRemoteDevice();

		}

		int i1 = callCounter + 97;
		callSeed = i1 % 128;

		return r;
	}

	@Override
	public final void setCurRemoteDeviceByDbId(Context context, String remoteDeviceDbId) throws HyprException {

		int i = callCounter + 123;
		callSeed = i % 128;
		// Rejected before the current user profile is fetched, so empty input fails even when no
		// profile exists.
		if (TextUtils.isEmpty(remoteDeviceDbId)) {
			throw new HyprException(
					new HyprStatusResult(HyprStatusResult.StatusType.HYPR_UI_ADAPTER, 1305,
							"setCurRemoteDeviceByDbId empty curRemoteDeviceDbId", 4010,
							context.getString(R.string.hypr_error_display_operation_failed),
							HyprStatusResult.ResolveAction.CONTACT_SUPPORT));
		}
		// Remote devices are reached through the current user profile, so a missing profile
		// surfaces here as a HyprException.
		getCurUserProfile().getRemoteDeviceDatas().setCurRemoteDeviceByDbId(context, remoteDeviceDbId);

		int i2 = callCounter + 47;
		callSeed = i2 % 128;

		return;
	}

	@Override
	public final void setCurRemoteDeviceByLocalDisplayName(Context context,
			String remoteDeviceLocalDisplayName) throws HyprException {

		int i = callSeed + 121;
		callCounter = i % 128;
		// The display name must be non-empty. Matching it against stored devices is left to the
		// remote device data.
		if (TextUtils.isEmpty(remoteDeviceLocalDisplayName)) {
			throw new HyprException(new HyprStatusResult(HyprStatusResult.StatusType.HYPR_UI_ADAPTER, 1305,
					"setCurRemoteDeviceByLocalDisplayName empty remoteDeviceLocalDisplayName", 4010,
					context.getString(R.string.hypr_error_display_operation_failed),
					HyprStatusResult.ResolveAction.CONTACT_SUPPORT));
		}
		getCurUserProfile().getRemoteDeviceDatas().setCurRemoteDeviceByLocalDisplayName(context,
				remoteDeviceLocalDisplayName);

		int i2 = callSeed + 123;
		callCounter = i2 % 128;

		return;
	}

	@Override
	public final void setRemoteDeviceByPosition(Context context, int position) throws HyprException {

		int i1 = callSeed + 41;
		callCounter = i1 % 128;
		// Same bounds as setUserProfileByPosition. Short-circuit evaluation means getSize is only
		// read when the position is non-negative.
		if (!(position >= 0)
				|| position >= getCurUserProfile().getRemoteDeviceDatas().getSize()) {
			throw new HyprException(
					new HyprStatusResult(HyprStatusResult.StatusType.HYPR_UI_ADAPTER, 1305,
							"setRemoteDeviceByPosition invalid position", 4010,
							context.getString(R.string.hypr_error_display_operation_failed),
							HyprStatusResult.ResolveAction.CONTACT_SUPPORT));
		}
		getCurUserProfile().getRemoteDeviceDatas().setRemoteDeviceByPosition(context, position);

		int i3 = callCounter + 73;
		callSeed = i3 % 128;
		if (i3 % 2 != 0 ? true : false) {
			return;
		}
		((HyprUiAdapter) null).superHashCode();
		return;
	}

}
