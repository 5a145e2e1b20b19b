/*
 * Keeps the relying party's display settings (colors, logo, texts, EULA) in the "TopLevel" section
 * of the settings and remembers whether web and workstation values have been received. The
 * no-argument constructor only resets fields; the Context constructor resets and then loads from
 * the settings; the copying constructor takes a source config and saves at once. Each update
 * method copies its subset of values from an incoming config, raises its flag and saves.
 * updateCommonValues reads those flags, so the order of updates decides which values win.
 * storePersist, restorePersist and delete work on the same section and the same two flag keys.
 */
package com.mirinix.hyprandroidcommon.fidomodel.data;

import android.content.Context;

import com.mirinix.hyprandroidcommon.authenticator.HyprPrefs;

import org.apache.commons.lang3.builder.EqualsBuilder;
import org.apache.commons.lang3.builder.HashCodeBuilder;

/**
 * Relying party configuration stored under the "TopLevel" section of the settings.
 * 
 **/
public class ServerOobRpConfigTopLevelV2 extends ServerOobRpConfigV2

{
	// Counters that drive the opaque branch checks
	private static int primaryCounter = 1;
	private static int secondaryCounter = 0;
	
	/**
	 * Section name passed to every base persistence call and used as the prefix of both flag keys,
	 * so the keys are "TopLevelIsWebSet" and "TopLevelIsWorkstationSet".
	 */
	private static final String sectionName = "TopLevel";

	/**
	 * Becomes true once updateWebValues has run; it is saved with storePersist and read back by
	 * restorePersist.
	 */
	private boolean webSet;
	/**
	 * Becomes true once updateWorkstationValues has run; like webSet, it stops updateCommonValues
	 * from replacing colors, logo and support email.
	 */
	private boolean workstationSet;

	public ServerOobRpConfigTopLevelV2()
	{
		super();
		init();
	}
	
	public ServerOobRpConfigTopLevelV2(Context context)
	{
		super(context, sectionName);
		// init runs before restorePersist, so the restore begins from reset fields; a flag key
		// that is missing is read as false.
		init();
		restorePersist(context);
	}

	public ServerOobRpConfigTopLevelV2(Context context, ServerOobRpConfigV2 rpConfig)
	{
		// init is not called here, so both flags keep the Java default of false, and storePersist
		// writes false for both keys along with the copied values.
		super(context, sectionName, rpConfig);
		storePersist(context);
	}

	@Override
	protected void init()
	{
		secondaryCounter = (primaryCounter + 103) % 128;
		int i = secondaryCounter % 2;
		super.init();
		// Both flags are cleared together with the base fields, so a new or deleted instance
		// counts as never updated.
		webSet = false;
		workstationSet = false;
		int i2 = (primaryCounter + 39) % 128;
		secondaryCounter = i2;
		int i3 = i2 % 2;
		if (i3 != 0) {
			int i4 = 47 / 0;
		}
	}

	/**
	 * Delete the stored settings for this instance
	 * @param context
	 */
	public void delete(Context context)
	{
		primaryCounter = (secondaryCounter + 33) % 128;
		int i = primaryCounter % 2;
		// Resetting first means this object holds defaults after the stored section and both flag
		// keys are removed; it does not keep the deleted values.
		init();
		deletePersist(context, sectionName);
		HyprPrefs.deleteSettingsParam(context, getPrefsKeyIsWebSet());
		HyprPrefs.deleteSettingsParam(context, getPrefsKeyIsWorkstationSet());
		secondaryCounter = (primaryCounter + 109) % 128;
		int i2 = secondaryCounter % 2;
	}
	
	/**
	 * Make calls to update the object with new values from the incoming config object.
	 * @param context
	 * @param rpConfig
	 */
	public void updateWebValues(Context context, ServerOobRpConfigV2 rpConfig) 
	{
		primaryCounter = (secondaryCounter + 53) % 128;
		int i = primaryCounter % 2;
		// Copies only the web-facing values: theme, main header texts and transaction texts. Other
		// fields keep their current values.
		this.setTheme(rpConfig.getTheme());

		this.setMainHeaderTitleText(rpConfig.getMainHeaderTitleText());
		this.setMainHeaderSubtitleText(rpConfig.getMainHeaderSubtitleText());

		this.setTransactionTitleText(rpConfig.getTransactionTitleText());
		this.setTransactionSubtitleText(rpConfig.getTransactionSubtitleText());
		this.setTransactionConfirmationText(rpConfig.getTransactionConfirmationText());
		// The flag is raised before storePersist, so it is saved in the same call as the new
		// values.
		this.webSet = true;
		storePersist(context);
		int i2 = (primaryCounter + 9) % 128;
		secondaryCounter = i2;
		int i3 = i2 % 2;
	}
	
	/**
	 * Make calls to update the object with new values from the incoming config object.
	 * @param context
	 * @param rpConfig
	 */
	public void updateWorkstationValues(Context context, ServerOobRpConfigV2 rpConfig) 
	{
		primaryCounter = (secondaryCounter + 3) % 128;
		int i = primaryCounter % 2;
		// Copies only the workstation values: EULA and the title, unlock, add, delete, pairing,
		// manage and unlocking texts.
		this.setDefaultEula(rpConfig.getDefaultEula());

		this.setMainWorkstationTitle(rpConfig.getMainWorkstationTitle());
		this.setMainWorkstationUnlockText(rpConfig.getMainWorkstationUnlockText());
		this.setMainWorkstationAddText(rpConfig.getMainWorkstationAddText());

		this.setMainTapUnlockWorkstationText(rpConfig.getMainTapUnlockWorkstationText());

		this.setDeleteWorkstationTitleText(rpConfig.getDeleteWorkstationTitleText());
		this.setDeleteWorkstationText1(rpConfig.getDeleteWorkstationText1());
		this.setDeleteWorkstationText2(rpConfig.getDeleteWorkstationText2());

		this.setPairingWorkstationTitleText(rpConfig.getPairingWorkstationTitleText());
		this.setPairingWorkstationText(rpConfig.getPairingWorkstationText());
		this.setPairingWorkstationText1(rpConfig.getPairingWorkstationText1());
		this.setPairingWorkstationText2(rpConfig.getPairingWorkstationText2());

		this.setManageWorkstationsTitleText(rpConfig.getManageWorkstationsTitleText());
		this.setManageNoWorkstationsText(rpConfig.getManageNoWorkstationsText());

		this.setUnlockingWorkstationText1(rpConfig.getUnlockingWorkstationText1());
		this.setUnlockingWorkstationText2(rpConfig.getUnlockingWorkstationText2());
		this.setUnlockingWorkstationText3(rpConfig.getUnlockingWorkstationText3());
		this.workstationSet = true;
		storePersist(context);
		int i2 = (primaryCounter + 125) % 128;
		secondaryCounter = i2;
		int i3 = i2 % 2;
	}
	
	/**
	 * Make calls to update the object with new values from the incoming config object.
	 * @param context
	 * @param rpConfig
	 */
	public void updateCommonValues(Context context, ServerOobRpConfigV2 rpConfig) 
	{
		secondaryCounter = (primaryCounter + 107) % 128;
		int i = secondaryCounter % 2;
		if (i != 0) {
			((ServerOobRpConfigTopLevelV2) null).superHashCode();
		}
		// Colors, logo and support email are copied only when neither flag is set. For example,
		// after updateWebValues has set webSet to true, a later call to this method keeps the
		// current colors and logo and changes only the success registration texts. If this method
		// runs before either update, it does take the incoming colors and logo.
		if (!this.webSet) {
			primaryCounter = (secondaryCounter + 51) % 128;
			int i2 = primaryCounter % 2;
			if (i2 == 0) {
				int i3 = 63 / 0;
			}
			if (!this.workstationSet) {
				// Colors are taken through the copy accessors, while the logo and email are taken
				// through plain getters.
				this.setColorPrimary(rpConfig.copyColorPrimary());
				this.setColorSecondary(rpConfig.copyColorSecondary());
				this.setColorTertiary(rpConfig.copyColorTertiary());
				this.setCustomerLogo(rpConfig.getCustomerLogo());
				this.setSupportEmail(rpConfig.getSupportEmail());
			}
		}
		// The success registration title and message are replaced on every call, whatever the
		// flags are.
		this.setSuccessRegistrationTitle(rpConfig.getSuccessRegistrationTitle());
		this.setSuccessRegistrationMsg(rpConfig.getSuccessRegistrationMsg());
		storePersist(context);
		secondaryCounter = (primaryCounter + 23) % 128;
		int i4 = secondaryCounter % 2;
		if (i4 != 0) {
			int length = ((Object[]) null).length;
		}
	}
	
	
	public boolean isWebSet() {
		primaryCounter = (secondaryCounter + 9) % 128;
		int i = primaryCounter % 2;
		boolean z = webSet;
		int i2 = (primaryCounter + 53) % 128;
		secondaryCounter = i2;
		if ((i2 % 2 != 0 ? '5' : ',') == ',') {
			return z;
		}
		int i3 = 54 / 0;
		return z;
	}


	public void setIsWebSet(boolean webSet) {
		secondaryCounter = (primaryCounter + 19) % 128;
		int i = secondaryCounter % 2;
		this.webSet = webSet;
		int i2 = (primaryCounter + 87) % 128;
		secondaryCounter = i2;
		if ((i2 % 2 != 0 ? '_' : ';') != '_') {
			return;
		}
		int i3 = 29 / 0;
	}


	public boolean isWorkstationSet() {
		primaryCounter = (secondaryCounter + 51) % 128;
		int i = primaryCounter % 2;
		boolean z = workstationSet;
		if (i == 0) {
			((ServerOobRpConfigTopLevelV2) null).superHashCode();
		}
		int i2 = (primaryCounter + 7) % 128;
		secondaryCounter = i2;
		int i3 = i2 % 2;
		return z;
	}


	public void setIsWorkstationSet(boolean workstationSet) {
		secondaryCounter = (primaryCounter + 111) % 128;
		int i = secondaryCounter % 2;
		this.workstationSet = workstationSet;
		int i2 = (secondaryCounter + 23) % 128;
		primaryCounter = i2;
		int i3 = i2 % 2;
	}


	@Override
	public boolean equals(Object obj) {
		if (this == obj) {
			primaryCounter = (secondaryCounter + 27) % 128;
			return primaryCounter % 2 != 0;
		}
		if (obj == null || getClass() != obj.getClass()) {
			secondaryCounter = (primaryCounter + 23) % 128;
			int i = secondaryCounter % 2;
			return false;
		}
		ServerOobRpConfigTopLevelV2 other = (ServerOobRpConfigTopLevelV2) obj;
		// Two instances are equal only if the base fields are equal and both flags match, so the
		// same texts with different flags are not equal.
		return new EqualsBuilder()
				.appendSuper(super.equals(obj))
				.append(webSet, other.webSet)
				.append(workstationSet, other.workstationSet)
				.isEquals();
	}


	@Override
	public int hashCode() {
		// Uses the same fields as equals (base hash plus both flags), so equal objects give equal
		// hash codes. HashCodeBuilder requires odd seeds, which 17 and 37 are.
		int result = new HashCodeBuilder(17, 37)
				.appendSuper(super.hashCode())
				.append(webSet)
				.append(workstationSet)
				.toHashCode();
		primaryCounter = (secondaryCounter + 125) % 128;
		if ((!((primaryCounter % 2) == 0) ? '\b' : '\n') == '\b') {
			return result;
		}
		int i = 42 / 0;
		return result;
	}

	
	public void storePersist(Context context) 
	{
		primaryCounter = (secondaryCounter + 61) % 128;
		int i = primaryCounter % 2;
		// The base values are written first, then the two flags under their own keys.
		// restorePersist reads them back in the same layout.
		storePersist(context, sectionName);
		
		HyprPrefs.setSettingsParam(context, getPrefsKeyIsWebSet(), webSet);
		HyprPrefs.setSettingsParam(context, getPrefsKeyIsWorkstationSet(), workstationSet);
		
		primaryCounter = (secondaryCounter + 101) % 128;
		if (primaryCounter % 2 != 0) {
			return;
		}
		int i2 = 42 / 0;
	}

	
	protected void restorePersist(Context context) 
	{
		secondaryCounter = (primaryCounter + 41) % 128;
		int i = secondaryCounter % 2;
		restorePersist(context, sectionName);
		
		// A missing key falls back to false, so settings saved without the flags load as not
		// updated.
		this.webSet = HyprPrefs.getSettingsParam(context, getPrefsKeyIsWebSet(), false);
		this.workstationSet = HyprPrefs.getSettingsParam(context, getPrefsKeyIsWorkstationSet(), false);
		primaryCounter = (secondaryCounter + 29) % 128;
		int i2 = primaryCounter % 2;
	}

	protected String getPrefsKeyIsWebSet() {
		secondaryCounter = (primaryCounter + 67) % 128;
		int i = secondaryCounter % 2;
		boolean z = true;
		if (!(i != 0)) {
			z = false;
		}
		if (z) {
			((ServerOobRpConfigTopLevelV2) null).superHashCode();
		}
		// Builds the key from the section name so that it stays in step with the keys used by
		// storePersist, restorePersist and delete.
		return sectionName + "IsWebSet";
	}

	protected String getPrefsKeyIsWorkstationSet() {
		primaryCounter = (secondaryCounter + 55) % 128;
		int i = primaryCounter % 2;
		if ((i == 0 ? '`' : 0) == '`') {
			try {
				int i2 = 65 / 0;
			} catch (Throwable th) {
				throw th;
			}
		}
		primaryCounter = (secondaryCounter + 75) % 128;
		int i3 = primaryCounter % 2;
		return sectionName + "IsWorkstationSet";
	}

	private int superHashCode() {
		return super.hashCode();
	}
}
