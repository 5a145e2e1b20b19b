package com.mirinix.crypto.adp.connector;

/**
 * Receives the result of install(). The already-installed and configuration-failure results arrive
 * on the main thread. An unexpected event type throws instead of calling either method.
 */
public interface InstallManagerListener {
	/**
	 * This call back is made when all installing tasks (install and/or perso)
	 * have completed. After this callback the ADP connector open can be called.
	 * 
	 * @param installManager Reference to the InstallManager which is causing the
	 *                            callback.
	 * @param firstInstallCompleted If true a personalization was performed by
	 *                            this InstallManager instance. If false the
	 *                            installation was already present or no
	 *                            personalization was needed.
	 */
	public void onInstallComplete(InstallManager installManager, boolean firstInstallCompleted);

	/**
	 * Inform the initiating install manager that installation failed. In this case open() must not be called.
	 * @param message Message from the underlying implementation
	 * @param throwable Exception which caused the error
	 */
	public void onInstallError(String message, Throwable throwable);
}
