/*
 * Stand-in for the Android platform's "AndroidKeyStore" JCA provider (the keystore service of a
 * device), which Robolectric does not have: test-side only. It keeps keys in memory for the JVM's
 * life and offers what the project's code asks of it: KeyStore "AndroidKeyStore", KeyPairGenerator
 * "RSA" and KeyGenerator "AES" driven by KeyGenParameterSpec / KeyPairGeneratorSpec (read by
 * reflection: the provider is loaded outside Robolectric's sandbox), and the ciphers Android names
 * differently from the JDK ("RSA/None/PKCS1Padding", "AES/CBC/PKCS7Padding", done by the JDK's
 * RSA/ECB/PKCS1Padding and AES/CBC/PKCS5Padding). Keys are plain software keys; user
 * authentication is not enforced.
 *
 * Robolectric installs it before each test's app is made, through the plugin Installer (named in
 * src/test/resources/META-INF/services/org.robolectric.pluginapi.TestEnvironmentLifecyclePlugin):
 * the app's start (CloudKitInitializer) already uses the keystore.
 */
package com.ixlefen.standin;

import org.robolectric.pluginapi.TestEnvironmentLifecyclePlugin;

import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.Method;
import java.security.AlgorithmParameters;
import java.security.InvalidAlgorithmParameterException;
import java.security.Key;
import java.security.KeyStore;
import java.security.KeyPair;
import java.security.KeyPairGeneratorSpi;
import java.security.NoSuchAlgorithmException;
import java.security.Provider;
import java.security.PublicKey;
import java.security.SecureRandom;
import java.security.Security;
import java.security.cert.Certificate;
import java.security.spec.AlgorithmParameterSpec;
import java.security.spec.RSAKeyGenParameterSpec;
import java.util.Collections;
import java.util.Date;
import java.util.Enumeration;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import java.security.spec.InvalidKeySpecException;
import java.security.spec.KeySpec;
import javax.crypto.Cipher;
import javax.crypto.CipherSpi;
import javax.crypto.KeyGeneratorSpi;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.SecretKey;
import javax.crypto.SecretKeyFactorySpi;
import javax.crypto.spec.SecretKeySpec;

public final class AndroidKeyStoreStandIn extends Provider {

    public static final String NAME = "AndroidKeyStore";

    /** The keystore's content: alias to entry, for the JVM's life (like a device's keystore). */
    static final Map<String, Entry> ENTRIES = new ConcurrentHashMap<>();

    public AndroidKeyStoreStandIn() {
        super(NAME, "1.0", "Stand-in for the Android keystore (tests)");
        String outer = AndroidKeyStoreStandIn.class.getName();
        put("KeyStore.AndroidKeyStore", outer + "$Store");
        put("KeyPairGenerator.RSA", outer + "$RsaGenerator");
        put("KeyGenerator.AES", outer + "$AesGenerator");
        put("SecretKeyFactory.AES", outer + "$AesKeyInfoFactory");
        put("Cipher.RSA/None/PKCS1Padding", outer + "$RsaPkcs1Cipher");
        put("Cipher.AES/CBC/PKCS7Padding", outer + "$AesCbcPkcs7Cipher");
    }

    /** Adds the provider once (at the end of the list, so the JDK's own stay preferred). */
    public static synchronized void install() {
        if (Security.getProvider(NAME) == null) {
            Security.addProvider(new AndroidKeyStoreStandIn());
        }
    }

    /** Robolectric plugin that installs the provider when a test's environment is set up. */
    public static final class Installer implements TestEnvironmentLifecyclePlugin {
        @Override
        public void onSetupApplicationState() {
            install();
        }
    }

    static final class Entry {
        final Key key;
        final Certificate certificate;
        final Date created = new Date();

        Entry(Key key, Certificate certificate) {
            this.key = key;
            this.certificate = certificate;
        }
    }

    /** Carries the public key of a key pair, as the keystore's certificate does on a device. */
    static final class KeyCertificate extends Certificate {
        private final PublicKey publicKey;

        KeyCertificate(PublicKey publicKey) {
            super("X.509");
            this.publicKey = publicKey;
        }

        @Override
        public byte[] getEncoded() {
            // Returns the encoding of the public key, not of a certificate, unlike the X.509
            // certificate the Android keystore makes for a generated key pair, whose encoding is
            // the whole signed certificate.
            return publicKey.getEncoded();
        }

        /**
         * Accepts any key without checking a signature, unlike a real certificate, whose verify
         * throws when the signature does not match the key.
         */
        @Override
        public void verify(PublicKey key) {
            // self-issued: nothing to verify
        }

        @Override
        public void verify(PublicKey key, String sigProvider) {
            // self-issued: nothing to verify
        }

        @Override
        public String toString() {
            return "KeyCertificate[" + publicKey.getAlgorithm() + "]";
        }

        @Override
        public PublicKey getPublicKey() {
            return publicKey;
        }
    }

    public static final class Store extends java.security.KeyStoreSpi {
        /** Entries are read without a password, as on a device. */
        @Override
        public KeyStore.Entry engineGetEntry(String alias, KeyStore.ProtectionParameter protection) {
            Entry e = ENTRIES.get(alias);
            if (e == null) {
                return null;
            }
            if (e.key instanceof SecretKey) {
                return new KeyStore.SecretKeyEntry((SecretKey) e.key);
            }
            if (e.key instanceof java.security.PrivateKey) {
                return new KeyStore.PrivateKeyEntry((java.security.PrivateKey) e.key, new Certificate[]{e.certificate});
            }
            return new KeyStore.TrustedCertificateEntry(e.certificate);
        }

        /** Imported keys (a KeyProtection names their use) are kept like generated ones. */
        @Override
        public void engineSetEntry(String alias, KeyStore.Entry entry, KeyStore.ProtectionParameter protection) {
            // The protection argument is ignored here, so an imported key has no restrictions on
            // its use, unlike the Android keystore, which takes a key's authorized purposes and
            // other limits from the KeyProtection given.
            if (entry instanceof KeyStore.SecretKeyEntry) {
                ENTRIES.put(alias, new Entry(((KeyStore.SecretKeyEntry) entry).getSecretKey(), null));
            } else if (entry instanceof KeyStore.PrivateKeyEntry) {
                KeyStore.PrivateKeyEntry pk = (KeyStore.PrivateKeyEntry) entry;
                ENTRIES.put(alias, new Entry(pk.getPrivateKey(), pk.getCertificate()));
            } else if (entry instanceof KeyStore.TrustedCertificateEntry) {
                ENTRIES.put(alias, new Entry(null, ((KeyStore.TrustedCertificateEntry) entry).getTrustedCertificate()));
            }
        }

        @Override
        public Key engineGetKey(String alias, char[] password) {
            Entry e = ENTRIES.get(alias);
            return e == null ? null : e.key;
        }

        @Override
        public Certificate[] engineGetCertificateChain(String alias) {
            Entry e = ENTRIES.get(alias);
            return e == null || e.certificate == null ? null : new Certificate[]{e.certificate};
        }

        @Override
        public Certificate engineGetCertificate(String alias) {
            Entry e = ENTRIES.get(alias);
            return e == null ? null : e.certificate;
        }

        @Override
        public Date engineGetCreationDate(String alias) {
            Entry e = ENTRIES.get(alias);
            return e == null ? null : e.created;
        }

        @Override
        public void engineSetKeyEntry(String alias, Key key, char[] password, Certificate[] chain) {
            ENTRIES.put(alias, new Entry(key, chain == null || chain.length == 0 ? null : chain[0]));
        }

        @Override
        public void engineSetKeyEntry(String alias, byte[] key, Certificate[] chain) {
            throw new UnsupportedOperationException("encoded keys are not imported");
        }

        @Override
        public void engineSetCertificateEntry(String alias, Certificate cert) {
            ENTRIES.put(alias, new Entry(null, cert));
        }

        @Override
        public void engineDeleteEntry(String alias) {
            ENTRIES.remove(alias);
        }

        @Override
        public Enumeration<String> engineAliases() {
            return Collections.enumeration(ENTRIES.keySet());
        }

        @Override
        public boolean engineContainsAlias(String alias) {
            return ENTRIES.containsKey(alias);
        }

        @Override
        public int engineSize() {
            return ENTRIES.size();
        }

        @Override
        public boolean engineIsKeyEntry(String alias) {
            Entry e = ENTRIES.get(alias);
            return e != null && e.key != null;
        }

        @Override
        public boolean engineIsCertificateEntry(String alias) {
            Entry e = ENTRIES.get(alias);
            return e != null && e.key == null;
        }

        @Override
        public String engineGetCertificateAlias(Certificate cert) {
            for (Map.Entry<String, Entry> e : ENTRIES.entrySet()) {
                if (cert.equals(e.getValue().certificate)) {
                    return e.getKey();
                }
            }
            return null;
        }

        @Override
        public void engineStore(OutputStream stream, char[] password) {
            throw new UnsupportedOperationException("the keystore is not exported");
        }

        @Override
        public void engineLoad(InputStream stream, char[] password) {
            // the keystore is always there: nothing to load
        }
    }

    public static final class RsaGenerator extends KeyPairGeneratorSpi {
        private String alias;
        private int keySize = 2048;
        private SecureRandom random = new SecureRandom();

        @Override
        public void initialize(int keysize, SecureRandom random) {
            this.keySize = keysize;
            this.random = random;
        }

        @Override
        public void initialize(AlgorithmParameterSpec params, SecureRandom random) throws InvalidAlgorithmParameterException {
            alias = (String) call(params, "getKeystoreAlias");
            Object size = call(params, "getKeySize");
            if (size instanceof Integer && (Integer) size > 0) {
                keySize = (Integer) size;
            }
            Object inner = params.getClass().getName().endsWith("KeyGenParameterSpec") ? call(params, "getAlgorithmParameterSpec") : null;
            if (inner instanceof RSAKeyGenParameterSpec) {
                keySize = ((RSAKeyGenParameterSpec) inner).getKeysize();
            }
            if (random != null) {
                this.random = random;
            }
        }

        @Override
        public KeyPair generateKeyPair() {
            try {
                java.security.KeyPairGenerator gen = java.security.KeyPairGenerator.getInstance("RSA", "SunRsaSign");
                gen.initialize(keySize, random);
                KeyPair pair = gen.generateKeyPair();
                if (alias != null) {
                    ENTRIES.put(alias, new Entry(pair.getPrivate(), new KeyCertificate(pair.getPublic())));
                }
                return pair;
            } catch (Exception e) {
                throw new IllegalStateException(e);
            }
        }
    }

    public static final class AesGenerator extends KeyGeneratorSpi {
        private String alias;
        private int keySize = 256;

        @Override
        protected void engineInit(SecureRandom random) {
            // size and alias come from the spec
        }

        @Override
        protected void engineInit(AlgorithmParameterSpec params, SecureRandom random) throws InvalidAlgorithmParameterException {
            alias = (String) call(params, "getKeystoreAlias");
            Object size = call(params, "getKeySize");
            if (size instanceof Integer && (Integer) size > 0) {
                keySize = (Integer) size;
            }
        }

        @Override
        protected void engineInit(int keysize, SecureRandom random) {
            this.keySize = keysize;
        }

        @Override
        protected SecretKey engineGenerateKey() {
            byte[] bytes = new byte[keySize / 8];
            new SecureRandom().nextBytes(bytes);
            // The key is a plain SecretKeySpec, so getEncoded returns its raw bytes, unlike an
            // Android keystore key, whose getEncoded returns null because its material never
            // leaves the keystore.
            SecretKey key = new SecretKeySpec(bytes, "AES");
            if (alias != null) {
                ENTRIES.put(alias, new Entry(key, null));
            }
            return key;
        }
    }

    /** Answers KeyInfo for a keystore AES key: outside secure hardware, as a device without one would. */
    public static final class AesKeyInfoFactory extends SecretKeyFactorySpi {
        @Override
        protected SecretKey engineGenerateSecret(KeySpec keySpec) throws InvalidKeySpecException {
            throw new InvalidKeySpecException("keystore keys are generated, not imported");
        }

        @Override
        protected KeySpec engineGetKeySpec(SecretKey key, Class<?> keySpecClass) throws InvalidKeySpecException {
            String alias = null;
            for (Map.Entry<String, Entry> e : ENTRIES.entrySet()) {
                if (e.getValue().key == key) {
                    alias = e.getKey();
                }
            }
            // KeyInfo's constructor is hidden: fill it by parameter type (the caller's class, so its loader)
            java.lang.reflect.Constructor<?> widest = null;
            for (java.lang.reflect.Constructor<?> c : keySpecClass.getConstructors()) {
                if (widest == null || c.getParameterCount() > widest.getParameterCount()) {
                    widest = c;
                }
            }
            if (widest == null) {
                throw new InvalidKeySpecException("no KeyInfo constructor");
            }
            Class<?>[] types = widest.getParameterTypes();
            Object[] args = new Object[types.length];
            // Every boolean is filled with false, every int with 0 and every string array empty,
            // so the KeyInfo reports a key size of 0 and no purposes, unlike Android, which
            // reports the stored key's real size, purposes and other properties.
            for (int i = 0; i < types.length; i++) {
                if (types[i] == String.class) {
                    args[i] = alias;
                } else if (types[i] == boolean.class) {
                    args[i] = false;
                } else if (types[i] == int.class) {
                    args[i] = 0;
                } else if (types[i] == String[].class) {
                    args[i] = new String[0];
                }
            }
            try {
                return (KeySpec) widest.newInstance(args);
            } catch (ReflectiveOperationException e) {
                throw new InvalidKeySpecException(e);
            }
        }

        @Override
        protected SecretKey engineTranslateKey(SecretKey key) {
            return key;
        }
    }

    /** A CipherSpi that hands every call to a JDK cipher of another name. */
    abstract static class DelegatingCipher extends CipherSpi {
        private final Cipher cipher;

        DelegatingCipher(String transformation) {
            try {
                cipher = Cipher.getInstance(transformation);
            } catch (NoSuchAlgorithmException | NoSuchPaddingException e) {
                throw new IllegalStateException(e);
            }
        }

        @Override
        protected void engineSetMode(String mode) {
            // fixed by the transformation
        }

        @Override
        protected void engineSetPadding(String padding) {
            // fixed by the transformation
        }

        @Override
        protected int engineGetBlockSize() {
            return cipher.getBlockSize();
        }

        @Override
        protected int engineGetOutputSize(int inputLen) {
            return cipher.getOutputSize(inputLen);
        }

        @Override
        protected byte[] engineGetIV() {
            return cipher.getIV();
        }

        @Override
        protected AlgorithmParameters engineGetParameters() {
            return cipher.getParameters();
        }

        @Override
        protected void engineInit(int opmode, Key key, SecureRandom random) throws java.security.InvalidKeyException {
            cipher.init(opmode, key, random);
        }

        @Override
        protected void engineInit(int opmode, Key key, AlgorithmParameterSpec params, SecureRandom random)
                throws java.security.InvalidKeyException, InvalidAlgorithmParameterException {
            cipher.init(opmode, key, params, random);
        }

        @Override
        protected void engineInit(int opmode, Key key, AlgorithmParameters params, SecureRandom random)
                throws java.security.InvalidKeyException, InvalidAlgorithmParameterException {
            cipher.init(opmode, key, params, random);
        }

        @Override
        protected byte[] engineUpdate(byte[] input, int inputOffset, int inputLen) {
            return cipher.update(input, inputOffset, inputLen);
        }

        @Override
        protected int engineUpdate(byte[] input, int inputOffset, int inputLen, byte[] output, int outputOffset)
                throws javax.crypto.ShortBufferException {
            return cipher.update(input, inputOffset, inputLen, output, outputOffset);
        }

        @Override
        protected byte[] engineDoFinal(byte[] input, int inputOffset, int inputLen)
                throws javax.crypto.IllegalBlockSizeException, javax.crypto.BadPaddingException {
            return cipher.doFinal(input, inputOffset, inputLen);
        }

        @Override
        protected int engineDoFinal(byte[] input, int inputOffset, int inputLen, byte[] output, int outputOffset)
                throws javax.crypto.ShortBufferException, javax.crypto.IllegalBlockSizeException, javax.crypto.BadPaddingException {
            return cipher.doFinal(input, inputOffset, inputLen, output, outputOffset);
        }

        @Override
        protected int engineGetKeySize(Key key) {
            return key.getEncoded() == null ? 0 : key.getEncoded().length * 8;
        }
    }

    public static final class RsaPkcs1Cipher extends DelegatingCipher {
        public RsaPkcs1Cipher() {
            super("RSA/ECB/PKCS1Padding");
        }
    }

    public static final class AesCbcPkcs7Cipher extends DelegatingCipher {
        public AesCbcPkcs7Cipher() {
            // PKCS#7 and PKCS#5 padding are the same for AES's 16-byte blocks
            super("AES/CBC/PKCS5Padding");
        }
    }

    private static Object call(Object target, String method) throws InvalidAlgorithmParameterException {
        try {
            Method m = target.getClass().getMethod(method);
            return m.invoke(target);
        } catch (ReflectiveOperationException e) {
            throw new InvalidAlgorithmParameterException("unsupported spec " + target.getClass().getName() + ": " + e);
        }
    }
}
