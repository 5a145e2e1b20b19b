/*
 * Accepts a server certificate chain only when the platform's default X509TrustManager accepts it
 * and its leaf certificate then satisfies the issuer, subject, public key and serial rules of a
 * PinningCheck. Only the two-argument check methods exist here. checkServerTrusted validates
 * through the default manager, then checkLeafCertificates pulls the leaf fields and
 * checkAgainstPinnedCerts compares them. Client checks and accepted issuers pass straight to the
 * default manager, and a failed rule throws CertificateException.
 */
package com.fenlenix.cloud.client.network.ssl.certificate;

import android.util.Base64;
import android.util.Log;

import com.fenlenix.cloud.client.commons.PinningCheck;

import java.math.BigInteger;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;
import java.util.List;
import java.util.regex.Pattern;

import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

/**
 * This class checks if the server certificates matches the Pinning metadata.
 * The checks are :<br/>
 * <ul>
 * <li>Issuer</li>
 * <li>Subject</li>
 * <li>Serial number</li>
 * <li>Public Key</li>
 * </ul>
 */
public class PinningX509TrustManager implements X509TrustManager {
    private PinningCheck pinningCheck;
    private boolean debugPrintSSLCertificateData;

    /**
     * The first manager from the default TrustManagerFactory, which does chain validation before
     * pins are compared.
     */
    private X509TrustManager defaultTrustManager;

    public PinningX509TrustManager(PinningCheck pinningCheck, boolean debugPrintSSLCertificateData) throws KeyStoreException, NoSuchAlgorithmException {
        this.pinningCheck = pinningCheck;
        this.debugPrintSSLCertificateData = debugPrintSSLCertificateData;

        TrustManagerFactory trustManagerFactory = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
        // The KeyStore cast picks the init overload, and null means the system default trust
        // store.
        trustManagerFactory.init((KeyStore) null);
        TrustManager[] trustmanagers = trustManagerFactory.getTrustManagers();
        if (trustmanagers.length > 0) {
            // If the first manager is not an X509TrustManager, this cast fails with
            // ClassCastException during construction.
            defaultTrustManager = (X509TrustManager) trustmanagers[0];
        } else {
            throw new IllegalStateException("Cannot get default Trust manager. Pinning trust manager cannot be created");
        }
    }

    @Override
    public void checkClientTrusted(X509Certificate[] x509Certificates, String authType) throws CertificateException {
        defaultTrustManager.checkClientTrusted(x509Certificates, authType);
    }

    @Override
    public void checkServerTrusted(X509Certificate[] x509Certificates, String authType) throws CertificateException {
        // The order matters: a chain the default manager rejects throws here and never reaches the
        // pin rules.
        defaultTrustManager.checkServerTrusted(x509Certificates, authType);
        checkLeafCertificates(x509Certificates);
    }

    private void checkLeafCertificates(X509Certificate[] x509Certificates) throws CertificateException {
        // Index 0 is the peer's own certificate, and it is the only one pinned.
        final X509Certificate leafCertificate = x509Certificates[0];
        // Line breaks that Base64.DEFAULT can insert are removed, so the key is a single line, as
        // the granted keys list expects.
        final String encodedKey = Base64.encodeToString(leafCertificate.getPublicKey().getEncoded(), Base64.DEFAULT).replace("\n", "");
        // The RFC 2253 string, for example CN=host,O=Org,C=US, is what the issuer and subject
        // patterns are matched against.
        final String issuer = leafCertificate.getIssuerX500Principal().getName("RFC2253");
        final String subject = leafCertificate.getSubjectX500Principal().getName("RFC2253");
        final BigInteger serial = leafCertificate.getSerialNumber();

        checkAgainstPinnedCerts(issuer, subject, encodedKey, serial);
        // Runs only after all pin rules passed, and logs whether or not debugging is on.
        Log.d("LEAF", leafCertificate.toString());
    }

    @Override
    public X509Certificate[] getAcceptedIssuers() {
        return defaultTrustManager.getAcceptedIssuers();
    }

    private void checkAgainstPinnedCerts(String issuer, String subject, String publicKey, BigInteger serial) throws CertificateException {
        // Printed before the rules run, so the real values appear even for a certificate that is
        // then refused.
        if(debugPrintSSLCertificateData) {
            Log.w("Certificate", "Certificate:" + "\nSubject: " + subject
                    + "\nIssuer: " + issuer + "\nPublicKey: "
                    + publicKey + "\nSerial: " + serial
                    .toString());
        }
        // With no PinningCheck only default validation applies. A null field disables its own
        // rule, and an empty granted list rejects every key or serial.
        if(pinningCheck != null) {
            if(pinningCheck.getIssuer() != null && !checkWithRegexp(pinningCheck.getIssuer(), issuer)) {
                throw new CertificateException("SSL Pinning: the server certificate issuer is not valid.");
            }
            if(pinningCheck.getSubject() != null && !checkWithRegexp(pinningCheck.getSubject(), subject)) {
                throw new CertificateException("SSL Pinning: the server certificate subject is not valid.");
            }
            List<String> grantedPublicKeys = pinningCheck.getGrantedPublicKeys();
            // Compared with String equality, so a key differing in case or padding fails.
            if(grantedPublicKeys != null && !grantedPublicKeys.contains(publicKey)) {
                throw new CertificateException("SSL Pinning: the server certificate public key is not valid.");
            }
            List<BigInteger> grantedSerialNumbers = pinningCheck.getGrantedSerialNumbers();
            // BigInteger.equals compares numeric value, so the decimal serial 255 matches a
            // granted entry built from hex ff.
            if(grantedSerialNumbers != null && !grantedSerialNumbers.contains(serial)) {
                throw new CertificateException("SSL Pinning: the server certificate serial number is not valid.");
            }
        }
    }

    private boolean checkWithRegexp(String pinning, String checked) {
        try {
            // The whole RFC 2253 name must match the pattern. For example, O=Org matches only a
            // name consisting of that single attribute, while .*O=Org.* also matches
            // CN=host,O=Org,C=US.
            Pattern pattern = Pattern.compile(pinning);
            return pattern.matcher(checked).matches();
        } catch (Exception e) {
            // A pattern that fails to compile is logged and then treated as a mismatch, which
            // makes the caller throw CertificateException.
            Log.e("PinningCheck", "CheckWithRegexp exception:", e);
        }
        return false;
    }

    private boolean checkWithEquals(String pinning, String checked) {
        return pinning.equals(checked);
    }
}
