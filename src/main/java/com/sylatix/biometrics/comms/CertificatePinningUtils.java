/*
 * Builds an SSLSocketFactory that trusts exactly one X.509 certificate, so HTTPS connections to
 * the MIS server can be pinned to it. getMISPinningCertificate gets a stream from
 * readMISCertificate and passes it to getSocketFactoryFromStream. readMISCertificate first uses a
 * URL-safe Base64 certificate stored under the "pinningCert" preference and otherwise opens a
 * bundled asset. When neither source gives a stream, the result is a null factory rather than an
 * exception, so callers must treat null as "no pinned factory".
 */
package com.sylatix.biometrics.comms;

import android.content.res.AssetManager;
import android.util.Base64;

import com.sylatix.biometrics.IdCheckService;
import com.sylatix.biometrics.SDKUtils;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.security.KeyManagementException;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.cert.Certificate;
import java.security.cert.CertificateException;
import java.security.cert.CertificateFactory;

import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManagerFactory;

final class CertificatePinningUtils {

	/**
	 * Parsing and key store failures propagate as the declared checked exceptions, while a missing
	 * certificate shows up only as a null return.
	 */
	static SSLSocketFactory getMISPinningCertificate() throws CertificateException, NoSuchAlgorithmException,
			KeyStoreException, KeyManagementException, IOException {

		InputStream certificateInputStream = readMISCertificate();
		try {
			return getSocketFactoryFromStream(certificateInputStream);
		} finally {
			// The stream is closed even when parsing throws, because the factory no longer needs
			// it once the certificate is loaded.
			if (certificateInputStream != null) {
				certificateInputStream.close();
			}
		}
	}

	private static InputStream readMISCertificate() {
		InputStream certificateInputStream = null;

		String pinningCertFromPreferences = SDKUtils.getStringFromPref("pinningCert");
		if (pinningCertFromPreferences == null) {

			try {
				AssetManager assetManager = IdCheckService.getContext().getAssets();
				certificateInputStream = assetManager.open("stage_services_mc_com_base64.cer");
			} catch (IOException e) {
				e.printStackTrace();
			}
		} else {
			// The preference value must use the URL-safe Base64 alphabet ('-' and '_' in place of
			// '+' and '/'), otherwise Base64.decode throws IllegalArgumentException, which is not
			// caught here.
			byte[] certificateBytes = Base64.decode(pinningCertFromPreferences, Base64.URL_SAFE);
			certificateInputStream = new ByteArrayInputStream(certificateBytes);
		}

		return certificateInputStream;
	}

	private static SSLSocketFactory getSocketFactoryFromStream(InputStream certificateInputStream)
			throws CertificateException, KeyStoreException, IOException, NoSuchAlgorithmException,
			KeyManagementException {
		if (certificateInputStream == null) {
			return null;
		}

		// Load CA with pinning cert
		CertificateFactory certificateFactory = CertificateFactory.getInstance("X.509");
		Certificate ca = certificateFactory.generateCertificate(certificateInputStream);

		// Creating a KeyStore containing our trusted CAs
		String keyStoreType = KeyStore.getDefaultType();
		KeyStore keyStore = KeyStore.getInstance(keyStoreType);
		// Loading with a null stream starts an empty key store, so the single "ca" entry becomes
		// its only trusted certificate.
		keyStore.load(null, null);
		keyStore.setCertificateEntry("ca", ca);

		// Creating a TrustManager that trusts the CAs in our KeyStore.
		String tmfAlgorithm = TrustManagerFactory.getDefaultAlgorithm();
		TrustManagerFactory tmf = TrustManagerFactory.getInstance(tmfAlgorithm);
		tmf.init(keyStore);

		// Creating an SSLSocketFactory that uses our TrustManager
		SSLContext sslContext = SSLContext.getInstance("TLS");
		// Null key managers mean no client certificate is offered, and a null random source
		// selects the default SecureRandom.
		sslContext.init(null, tmf.getTrustManagers(), null);

		return sslContext.getSocketFactory();
	}

}
