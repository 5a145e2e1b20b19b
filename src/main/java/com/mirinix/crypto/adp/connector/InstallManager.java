/*
 * Drives installation of a trusted application through THPAgent and reports the result to an
 * InstallManagerListener. install() posts work to the main thread, which returns at once if
 * InstallInfo is already set. Otherwise it configures the agent with the server CA and URL from
 * ConfigurationManager and asks it to install or update the application. The install callback then
 * reports an error, starts personalization when running on a TEE and the personalization file is
 * missing or stale, or records InstallInfo and reports completion. The personalize callback
 * records a TEE install and reports completion with true. savePersonalizationInfo writes the file
 * that later installs check.
 */
package com.mirinix.crypto.adp.connector;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.res.Resources;
import android.os.Handler;
import android.util.Log;

import com.talnobex.components.thpagent.agent.LogLevel;
import com.talnobex.components.thpagent.agent.TEEMode;
import com.talnobex.components.thpagent.agent.THPAgent;
import com.talnobex.components.thpagent.event.Outcome;
import com.talnobex.components.thpagent.listener.InstallTAListener;
import com.talnobex.components.thpagent.listener.PersonalizeTAListener;

import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.security.cert.CertificateException;

/**
 * Manages the installation of the HYPR Crypto ADP to the TEE.
 */
public class InstallManager {
	private static final String PERSO_INFO_FILE_NAME = "personalization.hypr";
	private static final String STRING_RES_ID_TYPE = "string";
	/**
	 * Holds this so the anonymous Runnable and listeners, where this means the inner object, can
	 * pass the outer manager to the listener.
	 */
	private InstallManager installManagerInst = null;
	private THPAgent mAgent = null;
	private InstallManagerListener mInstallListener = null;
	private Context mApplicationContext = null;
	private Resources res = null;
	private PersonalizationInfo persoInfo = null;

	public InstallManager(Context context, InstallManagerListener listener) {
		if (context == null || listener == null) {
			throw new IllegalArgumentException("parameter cannot be null");
		}
		this.mInstallListener = listener;
		this.mApplicationContext = context;
		this.res = this.mApplicationContext.getResources();
		this.installManagerInst = this;
	}

	/**
	 * Starts the installation of the ADP to TEE.
	 * The installation is started on the main thread.
	 */
	public void install() {
		// The work runs later on the main looper, so install() returns before any listener
		// callback, and errors arrive only through the listener.
		Handler mainHandler = new Handler(this.mApplicationContext.getMainLooper());
		Runnable installRunnable = new Runnable() {
			@Override
			public void run() {
				// InstallInfo is process-wide static state, so a second manager in the same
				// process reports completion with false and never touches the agent.
				if (InstallInfo.isInstalled()) {
					mInstallListener.onInstallComplete(installManagerInst, false);
					return;
				}
				Crusty crustyConnector = new Crusty(mApplicationContext);
				crustyConnector.close(); // result is ignored
				mAgent = new THPAgent(mApplicationContext);
				// Tests the debuggable bit of the application flags; debug logging is switched on
				// only for debuggable builds.
				if (0 != (mApplicationContext.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE)) {
					mAgent.setLogLevel(LogLevel.DEBUG);
				}
				try {
					ConfigurationManager configManager = ConfigurationManager.getInstance(mApplicationContext);
					// The configured certificate is wrapped in PEM BEGIN/END lines here, so the
					// stored value is expected to be the body without those markers. Each setter's
					// return value replaces mAgent.
					mAgent = mAgent.setServerCA("-----BEGIN CERTIFICATE-----\n" + configManager.getTamCertificate() + "\n-----END CERTIFICATE-----");
					mAgent = mAgent.setServerBaseUrl(configManager.getTamUrl());
					mAgent.setServerTimeout(30 * 1000);

					// Resource names are resolved at runtime in the app's package. The teec choice
					// string is parsed as an int for TEEMode, and a non-numeric value throws
					// NumberFormatException, an IllegalArgumentException, so it is caught below
					// and reported through onInstallError.
					mAgent.installOrUpdateTA(res.getString(res.getIdentifier("taCrusty_install_ta", STRING_RES_ID_TYPE, mApplicationContext.getPackageName())), mInstallTAListener,
							TEEMode.fromInt(Integer.parseInt(res.getString(res.getIdentifier("taCrusty_teec_choice", STRING_RES_ID_TYPE, mApplicationContext.getPackageName())))), true);

				} catch (IllegalArgumentException | CertificateException | ConfigurationManagerException e) {
					Log.i(Crusty.LOG_TAG, Log.getStackTraceString(e));
					mInstallListener.onInstallError("Installation Failed: " + e.getMessage(), e);
				}
			}
		};
		mainHandler.post(installRunnable);

	}

	/**
	 * Returns the application context that was used to initially setup the ADP.
	 * This can only be called post successfully installation, otherwise an
	 * {@link IllegalStateException} is thrown.
	 **/
	public Context getContextUsedForInstallation() {
		// Gated on the shared InstallInfo, not on this instance, so any completed install in the
		// process allows the call.
		if (!InstallInfo.isInstalled()) {
			throw new IllegalStateException("context can only be retrieved post installation");
		}
		return this.mApplicationContext;
	}

	private InstallTAListener mInstallTAListener = new InstallTAListener() {

		@Override
		public void onInstallTACompleted(Outcome outcome) {
			String taName = "Event Type: ";
			taName += outcome.getEventType();
			taName = "TA Version: ";
			taName += outcome.getTaVersion();
			taName = "TA Version: ";
			taName += outcome.getTeeClient().name();
			if (outcome.getException() != null) {
				Log.i(Crusty.LOG_TAG, Log.getStackTraceString(outcome.getException()));
			}

			switch (outcome.getEventType()) {

			case ERROR:
				Throwable t = outcome.getException();
				String message = t.getMessage();
				Log.e(Crusty.LOG_TAG, message, t);
				mInstallListener.onInstallError(message, t);
				break;

			case SUCCESSFUL:
				// Only a client value of 1 counts as TEE. Any other value records a non-TEE
				// install and skips personalization.
				boolean isTEE = outcome.getTeeClient().getValue() == 1;
				// The personalization file is read only on TEE. Returning here leaves InstallInfo
				// unset until the personalize callback succeeds.
				if (isTEE && isPersonalizationRequired()) {
					mAgent.personalizeTA(res.getString(res.getIdentifier("taCrusty_install_ta", STRING_RES_ID_TYPE, mApplicationContext.getPackageName())), mPersonalizeTAListener);
					return;
				}
				InstallInfo.setInstance(isTEE);
				mInstallListener.onInstallComplete(installManagerInst, false);
				break;

			default:
				// Thrown on the callback thread, so the InstallManagerListener is not told about
				// it.
				throw new IllegalStateException("install outcome returned an unexpected event type");
			}

		}

		// Returns false only when the file deserializes and its version equals the literal below,
		// which is the same literal PersonalizationInfo stores. A missing file, a read error or an
		// unknown class gives true. As a side effect it fills persoInfo.
		private boolean isPersonalizationRequired() {
			try (FileInputStream persoFileInputStream = mApplicationContext.openFileInput(PERSO_INFO_FILE_NAME)) {
				try (ObjectInputStream oInputStream = new ObjectInputStream(persoFileInputStream)) {
					persoInfo = (PersonalizationInfo) oInputStream.readObject();
					String log = "Personalization info version: ";
					log += persoInfo.getLastVersion();
				}
				return !"3.5.0".equals(persoInfo.getLastVersion());
			} catch (IOException iException) {
				String log = "Personalization info not found at: ";
				log += iException.getMessage();
			} catch (ClassNotFoundException e) {
				String log = "Class not found";
				log += e.getMessage();
			}
			return true;
		}
	};

	private PersonalizeTAListener mPersonalizeTAListener = new PersonalizeTAListener() {

		@Override
		public void onPersonalizeTACompleted(Outcome outcome) {
			switch (outcome.getEventType()) {
			case ERROR:
				Throwable t = outcome.getException();
				String message = t.getMessage();
				Log.e(Crusty.LOG_TAG, message, t);
				mInstallListener.onInstallError(message, t);
				break;

			case SUCCESSFUL:
				// The personalize path only runs on TEE, so true is recorded directly.
				InstallInfo.setInstance(true);
				mInstallListener.onInstallComplete(installManagerInst, true);
				break;
			default:
				throw new IllegalStateException("perso outcome returned an unexpected event type");
			}

		}
	};

	/** 
	 * Marks personalization as completed by writing the perso info file.
	 * @throws IOException
	 */
	public void signalPersonalizationCompleted() throws IOException {
		savePersonalizationInfo();
	}

	public void savePersonalizationInfo() throws IOException {
		// Deletes first so the private file holds just the single newly written object. Until this
		// runs, each successful TEE install triggers personalization again.
		mApplicationContext.deleteFile(PERSO_INFO_FILE_NAME);
		try (FileOutputStream fis = mApplicationContext.openFileOutput(PERSO_INFO_FILE_NAME, Context.MODE_PRIVATE);) {
			try (ObjectOutputStream oos = new ObjectOutputStream(fis);) {
				oos.writeObject(new PersonalizationInfo());
			}
		}
	}

}
