/*
 * Loads the connector's configuration from Android string resources, checks it, and keeps it in
 * one process-wide instance that is built on first use. getInstance reads a TAM host and a TAM TLS
 * certificate and falls back to built-in defaults when either fails its check. It then reads a CA
 * certificate and, for every TA type and supported AAID, an FBA certificate. These have no
 * fallback and must chain, through PKIX validation with revocation checking off, to one of two
 * built-in roots. After construction the override methods replace a stored value only when the new
 * one passes the same checks. FBA lookups and overrides pick the TA type from InstallInfo, which
 * must report an install first.
 */
package com.mirinix.crypto.adp.connector;

import android.content.Context;
import android.util.Base64;
import android.util.Log;

import java.io.ByteArrayInputStream;
import java.security.InvalidAlgorithmParameterException;
import java.security.NoSuchAlgorithmException;
import java.security.cert.CertPath;
import java.security.cert.CertPathValidator;
import java.security.cert.CertPathValidatorException;
import java.security.cert.Certificate;
import java.security.cert.CertificateException;
import java.security.cert.CertificateFactory;
import java.security.cert.PKIXParameters;
import java.security.cert.TrustAnchor;
import java.security.cert.X509Certificate;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

/**
 * Instances come only from getInstance through the private constructor, and every field is filled
 * before the instance is published.
 */
public class ConfigurationManager {

    private static final String TAG = "caADP";
    /**
     * Certificate type passed to every CertificateFactory lookup in this class.
     */
    private static final String X509 = "X.509";
    /**
     * Base64 certificate used as the TAM certificate when the resource value does not parse, and
     * the value restoreDefaultTamSslCert returns.
     */
    private static final String DEFAULT_TAM_SSL_CERTIFICATE = "MIIESTCCAzGgAwIBAgITBn+UV4WH6Kx33rJTMlu8mYtWDTANBgkqhkiG9w0BAQsFADA5MQswCQYDVQQGEwJVUzEPMA0GA1UEChMGQW1hem9uMRkwFwYDVQQDExBBbWF6b24gUm9vdCBDQSAxMB4XDTE1MTAyMjAwMDAwMFoXDTI1MTAxOTAwMDAwMFowRjELMAkGA1UEBhMCVVMxDzANBgNVBAoTBkFtYXpvbjEVMBMGA1UECxMMU2VydmVyIENBIDFCMQ8wDQYDVQQDEwZBbWF6b24wggEiMA0GCSqGSIb3DQEBAQUAA4IBDwAwggEKAoIBAQDCThZn3c68asg3Wuw6MLAd5tES6BIoSMzoKcG5blPVo+sDORrMd4f2AbnZcMzPa43j4wNxhplty6aUKk4T1qe9BOwKFjwK6zmxxLVYo7bHViXsPlJ6qOMpFge5blDP+18x+B26A0piiQOuPkfyDyeR4xQghfj66Yo19V+emU3nazfvpFA+ROz6WoVmB5x+F2pV8xeKNR7u6azDdU5YVX1TawprmxRC1+WsAYmz6qP+z8ArDITC2FMVy2fw0IjKOtEXc/VfmtTFch5+AfGYMGMqqvJ6LcXiAhqG5TI+Dr0RtM88k+8XUBCeQ8IGKuANaL7TiItKZYxK1MMuTJtV9IblAgMBAAGjggE7MIIBNzASBgNVHRMBAf8ECDAGAQH/AgEAMA4GA1UdDwEB/wQEAwIBhjAdBgNVHQ4EFgQUWaRmBlKge5WSPKOUByeWdFv5PdAwHwYDVR0jBBgwFoAUhBjMhTTsvAyUlC4IWZzHshBOCggwewYIKwYBBQUHAQEEbzBtMC8GCCsGAQUFBzABhiNodHRwOi8vb2NzcC5yb290Y2ExLmFtYXpvbnRydXN0LmNvbTA6BggrBgEFBQcwAoYuaHR0cDovL2NydC5yb290Y2ExLmFtYXpvbnRydXN0LmNvbS9yb290Y2ExLmNlcjA/BgNVHR8EODA2MDSgMqAwhi5odHRwOi8vY3JsLnJvb3RjYTEuYW1hem9udHJ1c3QuY29tL3Jvb3RjYTEuY3JsMBMGA1UdIAQMMAowCAYGZ4EMAQIBMA0GCSqGSIb3DQEBCwUAA4IBAQCFkr41u3nPo4FCHOTjY3NTOVI159Gt/a6ZiqyJEi+752+a1U5y6iAwYfmXss2lJwJFqMp2PphKg5625kXg8kP2CN5t6G7bMQcT8C8xDZNtYTd7WPD8UZiRKAJPBXa30/AbwuZe0GaFEQ8ugcYQgSn+IGBI8/LwhBNTZTUVEWuCUUBVV18YtbAiPq3yXqMB48Oz+ctBWuZSkbvkNodPLamkB2g1upRyzQ7qDn1X8nn8N8V7YJ6y68AtkHcNSRAnpTitxBKjtKPISLMVCx7i4hncxHZSyLyKQXhw2W2Xs0qLeC1etA+jTGDK4UfLeC0SF7FSi8o5LL21L8IzApar2pR/";
    /**
     * Fallback host used when the resource host fails validateTamHost, and the value
     * restoreDefaultTamHost returns.
     */
    private static final String DEFAULT_TAM_HOST = "tam.vendor.example";

    /**
     * Base64 root certificate used as a PKIX trust anchor; a chain accepted only through this root
     * logs a warning.
     */
    private static final String FBA_ROOT_DEV = "MIIFhTCCA22gAwIBAgIEfKb54TANBgkqhkiG9w0BAQsFADBzMQswCQYDVQQGEwJVUzERMA8GA1UECBMITmV3IFlvcmsxETAPBgNVBAcTCE5ldyBZb3JrMRMwEQYDVQQKEwpIWVBSIENvcnAuMRQwEgYDVQQLEwtFbmdpbmVlcmluZzETMBEGA1UEAxMKRGVidWcgUm9vdDAeFw0xOTAxMjkxOTA0MTRaFw0yOTAxMjYxOTA0MTRaMHMxCzAJBgNVBAYTAlVTMREwDwYDVQQIEwhOZXcgWW9yazERMA8GA1UEBxMITmV3IFlvcmsxEzARBgNVBAoTCkhZUFIgQ29ycC4xFDASBgNVBAsTC0VuZ2luZWVyaW5nMRMwEQYDVQQDEwpEZWJ1ZyBSb290MIICIjANBgkqhkiG9w0BAQEFAAOCAg8AMIICCgKCAgEAp0jLetx7NyXEEz4Oc5I1r3C8DDyKM6ZQCdyfx0F1Otx9B1P6JgTPRPCyBn1/I3AMsRXBoyyeRNrrblqktoBWCwg7NKM2ov5jbMVrfQmYZ5eM3mrC5q1njLOxgD9xRiUCqG8Xj1KZoIaniLR4bH+o2MMYRJr6tjxRgOHV9gartw01mOSvhzqLzDB9LEIhts/ZllpC2S3EU+ywTDPUufxt+mm24UNBQWlQAQ+Dmhf0XpLy2TlwXW7ed1cTceuIlcxg839uFdT2JVFgXCUSQip8vFSYzNJt4EcmjZYXTEl8CFe5yFuMS8LsoXCXqRK48IoEHuYyNKJj72nOV//pS9r7KidXvEYnmF+OYE//9gtE/DgU3Yc9xxCZEKx2cy1U7i7Cf5u/gzSLs3yhbRZf6aqm9jl/Lx1QrU5mt02ys40upsTJbU488WTXxCzClDY61swGXrMtfp6rXAk/CMswH2fb78Nc10scHlLuKpaiHlY0KOSVPZb+CPmhhB6bPIrtesclSctLts4/YXgiyC9k3k2ch7hKX3nOue0gSRk1M3HuJBdQDovyr/4L1okA60AZz+EWIFEeQeefNalc1Ssgyd5imA1H3LuVXP/edZU7LMjR1QKOyfza7SbPBZoK21siQhwFyIdvf89o8xzwTuhYHzjK2l+iRoL0vCThHq3mAhWv/m0CAwEAAaMhMB8wHQYDVR0OBBYEFHkmLxV4rpAVvOCsJyMrdWkkca1aMA0GCSqGSIb3DQEBCwUAA4ICAQBeWBNdFqPK4T9UeH9ygu5/RQoZyn0qp5Ie4OcPWT+CtjFk6q/Oby+AibqwanAStGGk58Y7J6Axp28voLhn5NBKYLwmpHtndTxyHaEbDJuTwAnQXoEcjVITABPMr32ZZNJcr/wNcnnyIl0QB/vqAuQqV76zX13iUqhJHeDC2uf2nCEcDIbBDfmiCjBW3wv74YRQpKip3ED8HL8BOR1zR6yNTCQWIMVgnifVAGBHbz9HcVl/ieUuINEsi6A5gC18SxGinbkq9XFnkgxlK8xCSr1Top5te3hAmExf1kDlQdl2HiwkQiF/0PKdh+aZ5xpMqvujcUZ52crKh6/S/CFGmHLp8AboxZgy8q0APfCZ5CRKAD6uf5cyAE1n8tnmq89HcsFsVuPhwP6xfxYKELkB7Dd5yRgOj4hNNwEfh7TpLZCyY8DUjpGpD63JlBZ51T5JaLZRIeACHFJjnMWO4jg6oqzHCmFngxYzsFZOIs4IS5rK6bYTJ1jshQ+Bc89EYpjUpb2zpmZcoI4/WUUYjzhxuP+hMSEnh1qKBh/s2pz0nJvUSqCvaJrsR/RpC4QbzsWmozOFjSPOMtDZ9sKKcbLzBKrpcyYdElIELChhlHrGDS069Lt51hnv2n1RR1aSfPXaRA2SauFQN8v40iTFu0AGmpz2oOxvDUvU6HNkB8C785uPvQ==";

    /**
     * Base64 root certificate, tried first as a trust anchor in evaluateCertificateChain.
     */
    private static final String FBA_ROOT_PROD = "MIIFeTCCA2GgAwIBAgIEHE7M6TANBgkqhkiG9w0BAQsFADBtMQswCQYDVQQGEwJVUzERMA8GA1UECBMITmV3IFlvcmsxETAPBgNVBAcTCE5ldyBZb3JrMRMwEQYDVQQKEwpIWVBSIENvcnAuMRQwEgYDVQQLEwtFbmdpbmVlcmluZzENMAsGA1UEAxMEUm9vdDAeFw0xODA5MTAyMDEyMTdaFw0yODA5MDcyMDEyMTdaMG0xCzAJBgNVBAYTAlVTMREwDwYDVQQIEwhOZXcgWW9yazERMA8GA1UEBxMITmV3IFlvcmsxEzARBgNVBAoTCkhZUFIgQ29ycC4xFDASBgNVBAsTC0VuZ2luZWVyaW5nMQ0wCwYDVQQDEwRSb290MIICIjANBgkqhkiG9w0BAQEFAAOCAg8AMIICCgKCAgEAkgbdLc50QJIdV+hdt3vXmKk8YQZuCk9wq618ulHG3a/EhpCZSymqKKBH35BB8D4r//8PvpGHtBUwJJVed2MFgRabfWcy2WETRObOa+3VzQv0SwSBWsApkTPEcC80IJTigkkhPTpcZJYWnXHp5m17ENukL1cwgvM8x9dUCO4imb5Q8TWjRoKjHd8ldxZEZNeadkWgPIkQyV3dt94cUD+MzKax9pvFfOA84ZpAc838yv0/ca9b5KW9ZZzs8Fih5Ixr2OKGSP0jITjNGoe63pJoms3oUPJKeR21AA6/vBCPPCPsOxz0j+RmIkgYA1qAA6wtx6rPZ4z/bpwh0csQhWFIOdFW/rQi95/WBnCrZo3Oq7N/vrYaBT2ygNoM0lVb5aw06WBB5vmrE2ZFRw+Z2Ro86iIlZ9o68R8NJJpvxrcr8+tIQVBzpGZFJ3hPNBkMunxfIPH3cyZQuknitYnq3sH/O4apucDAiSS/xc7Jsqtcd2DlYiFt7n9D4V8CCL25y3AK3VPWpsFqplbqcAE+85JMNtjYTQsxdWdDynm1+NhJcG8G4sx1E4KvufSrgXnLuJd4OQjedi3b+SPmDJlGGWNA/HEdu3O7n1dBKPAJXHq6g2i1lRs8D/QvJoR2t4AfjUaWp+lx6LVH0qfS5PlEn4dPGuIk1QGSQqhPU2+GQjKfCocCAwEAAaMhMB8wHQYDVR0OBBYEFC+vHE77GY5i7rZ2/UpbGU7M7pq0MA0GCSqGSIb3DQEBCwUAA4ICAQA6r8gloCpwFMQyr/NXW8wOYl2Z1m9vXgDVEUgu6WkXeryM+YOa3OOEp3Mi2UfywJfw0Kr7Igsb9KjpPtoWZGDCrJ9GpEF3LR0WsoLYFYOxYriHofvsI27TizOZdMx3zQokCD7fH7AkxgDZjtVlhI9wePaSAk/OD21L35/aZTTBgU8I/hq65UuFH7vd6LD9xsMW/hMhhZ+I0RgC2xIb+dqGZPmiSihk/eXo4xwhQlSdjPKetBW4flI5mtWDJhcENEDhuEwQCOu19bOHG818XowsfinCnSjNtFqQyBcehRt79UpVR2O8wB6bvM5rFDIaqFfrMEAggqq7xwUTSQ1NQIKej75hBjzLRe3D2kxsbXt8CAt/Dj/mZpUMH0iIqaNEtjhx36nQRn/sKJ5kztlfKIvKTju121X4qmlCTc3MgLwtxVsrDplvS3gBKUjAGNH+5OJ4ej7dbyoE/MntzhX65aNpA0ElSPc53KQWfPeHUQhAz2XLFMUDX8ucKISdxsCnyyeuTAfzXTSjOPab9O2t8zhqqZIuqcNNQ+JG8iriso4PrTIstmKqr+5ccJP2s+CeQ3+0luJvSxc13K8Mk7FJH/LRhIJ5EC/TU6BxE18oigTb4PBxC3CqCLomT4VocTTgPjkKu3foko+JkjoZA5a0O956/debekvKNoVCVFIWgcrlCw==";

    /**
     * Order matters: the production root is tried before the debug root and the loop stops at the
     * first root that accepts, so the debug warning appears only when production rejects the path.
     */
    private static final String[] FBA_ROOTS = {FBA_ROOT_PROD, FBA_ROOT_DEV};

    /**
     * Cached singleton, still null until getInstance passes every check, so a failed build is
     * retried on the next call.
     */
    private static ConfigurationManager configurationManager = null;

    private String tamHost;
    private String tamCertificate;
    private String caCertificate;
    /**
     * Outer key is the TA type, inner key the AAID in its '#' form; after a successful build it
     * holds both TA types, each with all eight supported AAIDs.
     */
    private HashMap<TaType, HashMap<String, String>> fbaCertificatesFromTaType;

    public static synchronized ConfigurationManager getInstance(Context context)
            throws ConfigurationManagerException {
        // The method is synchronized, so check-then-create runs as one step; once an instance
        // exists, later calls return it and ignore their context, including null.
        if (configurationManager == null) {
            if (context == null) {
                throw new IllegalArgumentException(ConfigurationManager.class.getSimpleName() + " context parameter was null or zero length");
            }
            // Attempt to validate tam host from resources
            String tamHost = ConfigurationManager.validateTamHost(context);
            // Null here means the resource value failed the prefix or suffix test, not that the
            // resource was absent.
            if (tamHost == null) {
                // Use the default tam host value
                tamHost = DEFAULT_TAM_HOST;
            }
            // Attempt to validate tam certificate from resources
            String tamCertificate = ConfigurationManager.validateCertificateForKey(context, "hypr_tam_x509");
            if (tamCertificate == null) {
                tamCertificate = DEFAULT_TAM_SSL_CERTIFICATE;
            }
            // Attempt to validate FBA CA certificate from resources
            String caCertificate;
            HashMap<TaType, HashMap<String, String>> fbaCertificatesFromTaType;
            try {
                caCertificate = ConfigurationManager.validateFbaCaCertificateForKey(context, "hypr_ca_x509");
                // Unlike the TAM values, the CA and FBA certificates have no built-in fallback, so
                // any failure ends the build with an exception.
                if (caCertificate == null) {
                    // Throw for they need a valid value
                    throw new ConfigurationManagerException("invalid build time CA certificate");
                }
                // Attempt to validate FBA certificates from resources
                fbaCertificatesFromTaType = validateFbaCertificatesFromCa(context, caCertificate);
                // Null means at least one TA type and AAID pair had no valid certificate; no
                // partial map is ever kept.
                if (fbaCertificatesFromTaType == null) {
                    // Throw for they need valid values
                    throw new ConfigurationManagerException("invalid build time FBA certificates");
                }
            } catch (InvalidAlgorithmParameterException | NoSuchAlgorithmException e) {
                // PKIX setup errors are wrapped so callers deal with one checked exception type.
                throw new ConfigurationManagerException("failed to initialize FBA certificates", e);
            }
            // Construct the specific instance
            configurationManager = new ConfigurationManager();
            // Set all the values
            configurationManager.tamHost = tamHost;
            configurationManager.tamCertificate = tamCertificate;
            configurationManager.caCertificate = caCertificate;
            configurationManager.fbaCertificatesFromTaType = fbaCertificatesFromTaType;
        }
        return configurationManager;
    }

    /**
     * Private so that only getInstance builds instances, and it assigns all four fields.
     */
    private ConfigurationManager() {}

    private static String getStringResource(Context context, String identifier) {
        // The resource is found by name, type string, in the app's own package; a name that does
        // not exist yields identifier 0, and getString then throws Resources.NotFoundException, so
        // every key read here has to be declared.
        String stringResource = context.getResources().getString(context.getResources().getIdentifier(identifier, "string", context.getPackageName()));
        return stringResource;
    }

    // Resolves the tam host from resources, and validates it.
    private static String validateTamHost(Context context) {
        // Accepted only when the value starts with tam and ends with one of the two listed domain
        // suffixes.
        String tamHost = getStringResource(context, "hypr_tam_host");
        // validate correct host prefix and domain
        if (!tamHost.startsWith("tam") || (!tamHost.endsWith(".service.example") && !tamHost.endsWith(".vendor.example"))) {
            // The rejected value is logged and replaced by null, so getInstance uses
            // DEFAULT_TAM_HOST.
            Log.e(TAG, "tam host was invalid: <" + tamHost + ">");
            tamHost = null;
        }
        return tamHost;
    }

    /**
     * Parse check only, with no chain or trust validation; on failure the resource key, not its
     * value, is logged.
     */
    private static String validateCertificateForKey(Context context, String key) {
        String certificateForKey = getStringResource(context, key);
        if (!isValidCertificate(certificateForKey)) {
            certificateForKey = null;
            Log.e(TAG, "certificate for key was invalid: <" + key + ">");
        }
        return certificateForKey;
    }

    private static boolean isValidCertificate(String certificate) {
        boolean isValidCertificate = false;
        // Null or empty input returns false without touching CertificateFactory.
        if (certificate != null && !certificate.isEmpty()) {
            try {
                CertificateFactory certificateFactory = CertificateFactory.getInstance(X509);
                // The Base64 text is decoded and parsed; any non-null certificate counts as valid,
                // and a CertificateException is caught and reported as false.
                Certificate cert = certificateFactory.generateCertificate(new ByteArrayInputStream(Base64.decode(certificate, Base64.DEFAULT)));
                if (cert != null) {
                    isValidCertificate = true;
                }
            } catch (CertificateException certificateException) {
                Log.e(TAG, "certificate was invalid: <" + certificate + ">");
            }
        }
        return isValidCertificate;
    }

    private static String validateFbaCaCertificateForKey(Context context, String key)
            throws InvalidAlgorithmParameterException, NoSuchAlgorithmException {
        // No fallback: a value that fails the chain check becomes null, which getInstance turns
        // into an exception.
        String fbaCaCertificateForKey = getStringResource(context, key);
        if (!isValidFbaCaCertificate(fbaCaCertificateForKey)) {
            fbaCaCertificateForKey = null;
        }
        return fbaCaCertificateForKey;
    }

    private static boolean isValidFbaCaCertificate(String fbaCaCertificate)
            throws InvalidAlgorithmParameterException, NoSuchAlgorithmException {
        boolean isValidFbaCaCertificate = false;
        try {
            CertificateFactory certificateFactory = CertificateFactory.getInstance(X509);
            X509Certificate x509Certificate = (X509Certificate)certificateFactory.generateCertificate(
                    new ByteArrayInputStream(Base64.decode(fbaCaCertificate, Base64.DEFAULT))
            );
            // The CA alone forms a one-element path, so it passes only when its signature verifies
            // against one of the built-in roots.
            List<X509Certificate> x509Certificates = Collections.singletonList(x509Certificate);
            isValidFbaCaCertificate = evaluateCertificateChain(x509Certificates);
        } catch (CertificateException certificateException) {
            Log.e(TAG, "ca certificate was invalid: <" + fbaCaCertificate + ">");
        }
        return isValidFbaCaCertificate;
    }

    /**
     * Both Base64 strings are parsed with one factory; if either fails to parse, the failure is
     * logged and the result is false.
     */
    private static boolean isValidFbaCertificate(String fbaCertificate, String aaid, String caCertificate)
            throws InvalidAlgorithmParameterException, NoSuchAlgorithmException {
        boolean isValidFbaCertificate = false;
        try {
            CertificateFactory certificateFactory = CertificateFactory.getInstance(X509);
            X509Certificate fbaX509Certificate = (X509Certificate)certificateFactory.generateCertificate(
                    new ByteArrayInputStream(Base64.decode(fbaCertificate, Base64.DEFAULT))
            );
            X509Certificate caX509Certificate = (X509Certificate)certificateFactory.generateCertificate(
                    new ByteArrayInputStream(Base64.decode(caCertificate, Base64.DEFAULT))
            );
            // Leaf first, then CA, because a CertPath lists certificates from the target toward
            // the trust anchor.
            List<X509Certificate> subordinateCertificateAndRoot = Arrays.asList(fbaX509Certificate, caX509Certificate);
            // The AAID test runs first and short-circuits, so an unsupported AAID skips chain
            // validation entirely.
            isValidFbaCertificate = isAaidSupportedForFba(aaid) && evaluateCertificateChain(subordinateCertificateAndRoot);
        } catch (CertificateException certificateException) {
            Log.e(TAG, "either ca certificate or fba certificate was invalid: <" + caCertificate + ">,<" + fbaCertificate + ">");
        }
        return isValidFbaCertificate;
    }

    /**
     * Returns true when the path validates against any root in FBA_ROOTS and false when all reject
     * it; a CertificateException from decoding a root or building the path goes to the caller,
     * which logs it and reports false.
     */
    private static boolean evaluateCertificateChain(List<X509Certificate> subordinateCertificateAndRoot)
            throws CertificateException, NoSuchAlgorithmException, InvalidAlgorithmParameterException {
        boolean isCertificateChainValid = false;
        // Each pass decodes one root, builds a fresh PKIX setup with that root as the only trust
        // anchor, and validates the same path.
        for (String fbaRoot : FBA_ROOTS) {
            X509Certificate fbaRootCertificate = (X509Certificate)CertificateFactory.getInstance(X509).generateCertificate(
                    new ByteArrayInputStream(Base64.decode(fbaRoot, Base64.DEFAULT))
            );
            CertPathValidator cpv = CertPathValidator.getInstance("PKIX");
            CertPath cp = CertificateFactory.getInstance(X509).generateCertPath(subordinateCertificateAndRoot);
            TrustAnchor anchor = new TrustAnchor(fbaRootCertificate, null);
            PKIXParameters params = new PKIXParameters(Collections.singleton(anchor));
            // Revocation checking is off, so no CRL or OCSP lookup happens during validation.
            params.setRevocationEnabled(false);
            try {
                // Only a CertPathValidatorException means this root rejected the path; it is
                // caught so the next root is tried, while other exceptions leave the method.
                cpv.validate(cp, params);
                isCertificateChainValid = true;
                if (fbaRoot.equals(FBA_ROOT_DEV)) {
                    Log.w(TAG, "debug root certificate being used");
                }
                break;
            } catch (CertPathValidatorException e) {
                isCertificateChainValid = false;
            }
        }
        if (!isCertificateChainValid) {
            Log.e(TAG, "certificate evaluation failed");
        }
        return isCertificateChainValid;
    }

    /**
     * All-or-nothing: returns the full map when every certificate passes, otherwise null.
     */
    private static HashMap<TaType, HashMap<String, String>> validateFbaCertificatesFromCa(Context context, String caCertificate)
            throws InvalidAlgorithmParameterException, NoSuchAlgorithmException {
        HashMap<TaType, HashMap<String, String>> fbaCertificatesFromTaType = new HashMap<>();
        // values() gives TEE then WB; with eight AAIDs that is sixteen resource reads and checks
        // when every one succeeds, and fewer when one fails, since the first failure stops both
        // loops.
        for (ConfigurationManager.TaType taType : ConfigurationManager.TaType.values()) {
            // Attempt to retrieve FBA certificates for the TA type
            HashMap<String, String> fbaCertificatesFromAaid = new HashMap<>();
            for (String supportedAaid : supportedAaids()) {
                String fbaCertificate = validateFbaCertificateForAaid(context, supportedAaid, taType, caCertificate);
                if (fbaCertificate == null || fbaCertificate.isEmpty()) {
                    // Void all the FBA certificates of failure for the AAID of TA type
                    fbaCertificatesFromTaType = null;
                    break;
                } else {
                    fbaCertificatesFromAaid.put(supportedAaid, fbaCertificate);
                }
            }
            if (fbaCertificatesFromTaType == null) {
                // Void all FBA certificates for failure
                break;
            } else {
                // Add FBA certificates for AAIDs of TA type
                fbaCertificatesFromTaType.put(taType, fbaCertificatesFromAaid);
            }
        }
        return fbaCertificatesFromTaType;
    }

    private static String validateFbaCertificateForAaid(Context context, String aaid, TaType taType, String caCertificate)
            throws InvalidAlgorithmParameterException, NoSuchAlgorithmException {
        // For example, AAID 0045#0032 with TEE gives 00450032 between the fixed prefix and
        // _tee_x509.
        String withoutZeroXAaid = aaid.replace("#", "");
        String fbaCertificateKey = "hypr_" + withoutZeroXAaid + "_" + taType.getKeyName() + "_x509";
        String fbaCertificate = validateCertificateForKey(context, fbaCertificateKey);
        // Two stages: the value must first parse, then chain through the given CA to a built-in
        // root under a supported AAID; failing either stage gives null.
        if (fbaCertificate == null || !isValidFbaCertificate(fbaCertificate, aaid, caCertificate)) {
            fbaCertificate = null;
        }
        return fbaCertificate;
    }

    private static boolean isAaidSupportedForFba(String aaid) {
        // Exact string match, so the AAID must keep its '#', as in 0045#0012.
        return supportedAaids().contains(aaid);
    }

    // Vendor ID and UAF Type Code
    private static List<String> supportedAaids() {
        // A new list is built on each call, so no caller can change the supported set; each
        // membership test scans the eight entries.
        List<String> aaids = new ArrayList<>();
        aaids.add("0045#0032");
        aaids.add("0045#0033");
        aaids.add("0045#0012");
        aaids.add("0045#0013");
        aaids.add("0045#0022");
        aaids.add("0045#0052");
        aaids.add("0045#0112");
        aaids.add("0045#0122");
        return aaids;
    }

    String getTamUrl() {
        // The stored host is wrapped with the https scheme and a trailing slash.
        return "https://" + tamHost + "/";
    }

    public String getTamCertificate() {
        return tamCertificate;
    }

    public String getCaCertificate() {
        return caCertificate;
    }

    /**
     * overrides the specified tam certificate.
     *
     * @return true if the certificate was overridden
     */
    public boolean overrideTamCertificate(String certificate) {
        boolean tamCertificateOverridden = false;
        // Only the parse check applies here; the TAM certificate is not chained to any root.
        if (isValidCertificate(certificate)) {
            tamCertificate = certificate;
            tamCertificateOverridden = true;
        }
        return tamCertificateOverridden;
    }

    /**
     * overrides the specified ca certificate.
     *
     * @return true if the certificate was overridden
     */
    public boolean overrideCaCertificate(String certificate) throws ConfigurationManagerException {
        boolean caCertificateOverridden = false;
        if (isValidCertificate(certificate)) {
            boolean isValidFbaCaCertificate;
            try {
                // A value that parses but does not chain to a built-in root leaves caCertificate
                // unchanged and returns false; once stored, it is the CA that later FBA overrides
                // are checked against.
                isValidFbaCaCertificate = isValidFbaCaCertificate(certificate);
            } catch (InvalidAlgorithmParameterException | NoSuchAlgorithmException e) {
                throw new ConfigurationManagerException("failed to override certificate", e);
            }
            if (isValidFbaCaCertificate) {
                caCertificate = certificate;
                caCertificateOverridden = true;
            }
        }
        return caCertificateOverridden;
    }

    /**
     * overrides the specified fba certificate for aaid. This will attempt to update a TEE based certificate
     * if supported, otherwise a WB based certificate.
     *
     * @return true if the certificate was overriden
     */
    public boolean overrideFbaCertificateForAaid(String certificate, String aaid) throws ConfigurationManagerException {
        boolean fbaCertificateOverridden = false;
        // Unsupported AAIDs return false before any parsing is done.
        if (!isAaidSupportedForFba(aaid)) {
            // the AAID is NOT supported for overriding
            return false;
        }
        if (isValidCertificate(certificate)) {
            boolean isValidFbaCertificate;
            try {
                // The chain is checked against the current caCertificate, which may have been
                // replaced by overrideCaCertificate.
                isValidFbaCertificate = isValidFbaCertificate(certificate, aaid, caCertificate);
            } catch (InvalidAlgorithmParameterException | NoSuchAlgorithmException e) {
                throw new ConfigurationManagerException("failed to override certificate", e);
            }
            if (isValidFbaCertificate) {
                // The install check comes only after validation, so an invalid certificate returns
                // false rather than throwing, even when nothing is installed.
                if (InstallInfo.isInstalled()) {
                    TaType taType = InstallInfo.getInstance().isTEE() ? TaType.TEE : TaType.WB;
                    // Replaces the entry in place for the TA type InstallInfo reports; the map for
                    // the other TA type is left as it was.
                    fbaCertificatesFromTaType.get(taType).put(aaid, certificate);
                    fbaCertificateOverridden = true;
                } else {
                    throw new IllegalStateException("ADP must be successfully installed to configure FBA certificates");
                }
            }
        }
        return fbaCertificateOverridden;
    }

    /**
     * get the fba certificate for the specified aaid.
     *
     * @return the certificate, or null
     */
    public String getFbaCertificateForAaid(String aaid) {
        String fbaCertificateForAaid = null;
        // An unsupported AAID returns null before the install check, so it never throws.
        if (!isAaidSupportedForFba(aaid)) {
            // the AAID is NOT supported for getting
            return fbaCertificateForAaid;
        }
        if (InstallInfo.isInstalled()) {
            TaType taType = InstallInfo.getInstance().isTEE() ? TaType.TEE : TaType.WB;
            // Construction fills both TA types with every supported AAID, and overrides only
            // replace entries with validated values, so a supported AAID yields a non-null
            // certificate here.
            fbaCertificateForAaid = fbaCertificatesFromTaType.get(taType).get(aaid);
        } else {
            throw new IllegalStateException("ADP must be successfully installed to configure FBA certificates");
        }
        return fbaCertificateForAaid;
    }

    /**
     * Returns the constant only; tamHost itself is not changed by this call.
     */
    String restoreDefaultTamHost() {
        return DEFAULT_TAM_HOST;
    }

    /**
     * Returns the constant only; tamCertificate keeps whatever value it holds.
     */
    String restoreDefaultTamSslCert() {
        return DEFAULT_TAM_SSL_CERTIFICATE;
    }

    /**
     * Each constant supplies the fragment used in FBA resource key names, and declaration order
     * sets the build order in validateFbaCertificatesFromCa.
     */
    enum TaType {
        TEE {
            @Override
            final String getKeyName() {
                return "tee";
            }
        },
        WB {
            @Override
            final String getKeyName() {
                return "wb";
            }
        };

        abstract String getKeyName();
    }

}
