/*
 * Accepts a server certificate chain only when the platform's default trust manager accepts it and
 * its leaf certificate then matches the issuer, subject, public key and serial rules of a
 * PinningCheck. The constructor obtains the default manager from the system trust store. Each of
 * the three checkServerTrusted overloads runs that manager first and then checkLeafCertificates,
 * which extracts the leaf fields and hands them to checkAgainstPinnedCerts. Client checks and
 * accepted issuers are delegated unchanged. A failed rule throws CertificateException, which makes
 * the TLS handshake fail.
 */
package com.fenlenix.cloud.client.network.ssl.certificate;

import android.util.Base64;
import android.util.Log;

import com.fenlenix.cloud.client.commons.PinningCheck;

import java.math.BigInteger;
import java.net.Socket;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;
import java.util.List;
import java.util.regex.Pattern;

import javax.net.ssl.SSLEngine;
import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509ExtendedTrustManager;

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
public class PinningX509ExtendedTrustManager extends X509ExtendedTrustManager {

    private PinningCheck pinningCheck;
    private boolean debugPrintSSLCertificateData;

    /**
     * The first manager from the default TrustManagerFactory, used for chain validation before any
     * pin is compared.
     */
    private X509ExtendedTrustManager defaultTrustManager;

    public PinningX509ExtendedTrustManager(PinningCheck pinningCheck, boolean debugPrintSSLCertificateData) throws NoSuchAlgorithmException, KeyStoreException {
        this.pinningCheck = pinningCheck;
        this.debugPrintSSLCertificateData = debugPrintSSLCertificateData;

        TrustManagerFactory trustManagerFactory = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
        // The KeyStore cast selects the init overload, and null selects the system default trust
        // store.
        trustManagerFactory.init((KeyStore) null);
        TrustManager[] trustmanagers = trustManagerFactory.getTrustManagers();
        if (trustmanagers.length > 0) {
            // The cast assumes the first manager is an X509ExtendedTrustManager; if it is not,
            // construction fails with ClassCastException.
            defaultTrustManager = (X509ExtendedTrustManager) trustmanagers[0];
        } else {
            throw new IllegalStateException("Cannot get default Trust manager. Pinning trust manager cannot be created");
        }
    }

    @Override
    public void checkClientTrusted(X509Certificate[] x509Certificates, String authType, Socket socket) throws CertificateException {
        defaultTrustManager.checkClientTrusted(x509Certificates, authType, socket);
    }

    @Override
    public void checkServerTrusted(X509Certificate[] x509Certificates, String authType, Socket socket) throws CertificateException {
        // Default validation runs first, so a chain it rejects never reaches the pin checks.
        defaultTrustManager.checkServerTrusted(x509Certificates, authType, socket);
        checkLeafCertificates(x509Certificates);
    }

    @Override
    public void checkClientTrusted(X509Certificate[] x509Certificates, String authType, SSLEngine sslEngine) throws CertificateException {
        defaultTrustManager.checkClientTrusted(x509Certificates, authType, sslEngine);
    }

    @Override
    public void checkServerTrusted(X509Certificate[] x509Certificates, String authType, SSLEngine sslEngine) throws CertificateException {
        defaultTrustManager.checkServerTrusted(x509Certificates, authType, sslEngine);
        checkLeafCertificates(x509Certificates);
    }

    @Override
    public void checkClientTrusted(X509Certificate[] x509Certificates, String authType) throws CertificateException {
        defaultTrustManager.checkClientTrusted(x509Certificates, authType);
    }

    @Override
    public void checkServerTrusted(X509Certificate[] x509Certificates, String authType) throws CertificateException {
        defaultTrustManager.checkServerTrusted(x509Certificates, authType);
        checkLeafCertificates(x509Certificates);
    }

    @Override
    public X509Certificate[] getAcceptedIssuers() {
        return defaultTrustManager.getAcceptedIssuers();
    }

    private void checkLeafCertificates(X509Certificate[] x509Certificates) throws CertificateException {
        // Only the first certificate, the peer's own, is pinned; the rest of the chain is left to
        // default validation.
        final X509Certificate leafCertificate = x509Certificates[0];
        // getEncoded gives the X.509 SubjectPublicKeyInfo bytes. Base64.DEFAULT output can contain
        // line breaks, so removing them produces the single-line form that is compared with the
        // granted keys.
        final String encodedKey = Base64.encodeToString(leafCertificate.getPublicKey().getEncoded(), Base64.DEFAULT).replace("\n", "");
        // RFC 2253 form lists attributes most specific first and comma separated, for example
        // CN=host,O=Org,C=US. Issuer and subject patterns must match this layout.
        final String issuer = leafCertificate.getIssuerX500Principal().getName("RFC2253");
        final String subject = leafCertificate.getSubjectX500Principal().getName("RFC2253");
        final BigInteger serial = leafCertificate.getSerialNumber();

        checkAgainstPinnedCerts(issuer, subject, encodedKey, serial);
        // Reached only when every pin rule passed, and logged whatever the debug flag.
        Log.d("LEAF", leafCertificate.toString());
    }

    private void checkAgainstPinnedCerts(String issuer, String subject, String publicKey, BigInteger serial) throws CertificateException {
        // Logged before any rule runs, so the values show even when a rule then rejects the
        // certificate.
        if(debugPrintSSLCertificateData) {
            Log.w("Certificate:", "Certificate:" + "\nSubject: " + subject
                    + "\nIssuer: " + issuer + "\nPublicKey: "
                    + publicKey + "\nSerial: " + serial
                    .toString());
        }
        // A null PinningCheck skips every pin rule and leaves only default validation. Otherwise
        // each null field skips its own rule. The rules run in the order issuer, subject, public
        // key, serial, and the first one that fails throws.
        if(pinningCheck != null) {
            if(pinningCheck.getIssuer() != null && !checkWithRegexp(pinningCheck.getIssuer(), issuer)) {
                throw new CertificateException("SSL Pinning: the server certificate issuer is not valid.");
            }
            if(pinningCheck.getSubject() != null && !checkWithRegexp(pinningCheck.getSubject(), subject)) {
                throw new CertificateException("SSL Pinning: the server certificate subject is not valid.");
            }
            List<String> grantedPublicKeys = pinningCheck.getGrantedPublicKeys();
            // This is an exact string match, so an empty list rejects every key. For example, a
            // list holding one Base64 key passes only a leaf whose encoded key equals it character
            // for character.
            if(grantedPublicKeys != null && !grantedPublicKeys.contains(publicKey)) {
                throw new CertificateException("SSL Pinning: the server certificate public key is not valid.");
            }
            List<BigInteger> grantedSerialNumbers = pinningCheck.getGrantedSerialNumbers();
            // BigInteger equality compares values, so BigInteger.valueOf(4096) matches a serial
            // parsed from hex 1000.
            if(grantedSerialNumbers != null && !grantedSerialNumbers.contains(serial)) {
                throw new CertificateException("SSL Pinning: the server certificate serial number is not valid.");
            }
        }
    }

    private boolean checkWithRegexp(String pinning, String checked) {
        try {
            // The pattern is compiled on each check. matches needs the whole name to match:
            // CN=api.* accepts CN=api,O=Org, while the pattern CN=api alone rejects that name.
            Pattern pattern = Pattern.compile(pinning);
            return pattern.matcher(checked).matches();
        } catch (Exception e) {
            // An invalid pattern is logged and counts as a mismatch, so the caller throws
            // CertificateException.
            Log.e("PinningCheck", "CheckWithRegexp exception:", e);
        }
        return false;
    }

    private boolean checkWithEquals(String pinning, String checked) {
        return pinning.equals(checked);
    }
}
