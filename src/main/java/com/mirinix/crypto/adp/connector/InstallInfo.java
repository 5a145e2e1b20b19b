package com.mirinix.crypto.adp.connector;

/**
 * Singleton that contains meta information about the installation state.
 */
public class InstallInfo {
	private static InstallInfo sTrustInstallInfo = null;
	private boolean isTEE = false;

	private InstallInfo(boolean isTEE) {
		this.isTEE = isTEE;
	}

	/**
	 * Use this instance to share the installation status.
	 * 
	 * @return The singleton instance
	 */
	public static InstallInfo getInstance() {
		// Creating the default here makes isInstalled() true from now on and fixes isTEE to false.
		if (sTrustInstallInfo == null) {
			sTrustInstallInfo = new InstallInfo(false);
		}
		return sTrustInstallInfo;
	}

	/**
	 * Only the first call creates the instance. Later calls keep the stored TEE flag and ignore
	 * the argument.
	 */
	static InstallInfo setInstance(boolean isTEE) {
		if (sTrustInstallInfo == null) {
			sTrustInstallInfo = new InstallInfo(isTEE);
		}
		return sTrustInstallInfo;
	}

	/**
	 * True once any instance exists, whether setInstance or getInstance created it.
	 */
	public static boolean isInstalled() {
		return !(sTrustInstallInfo == null);
	}

	/**
	 * Indicates if the installation was done on a TEE.
	 * 
	 * @return true if TEE, otherwise false.
	 */
	public boolean isTEE() {
		return isTEE;
	}

}
