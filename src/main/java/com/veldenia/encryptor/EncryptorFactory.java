package com.veldenia.encryptor;

import java.io.File;
import java.security.Security;

public class EncryptorFactory {
    static final String ANDROID_KEYSTORE = "AndroidKeyStore";

    /**
     * The strongest encryptor the platform supports: an AndroidKeyStore AES key, else an AES key
     * wrapped by an AndroidKeyStore RSA key, else an AES key kept in a file under secretKeyDir.
     * Without an AndroidKeyStore provider only the file key is possible.
     */
    public static Encryptor makeEncryptorForPlatform(String keyAlias, File secretKeyDir) {
        Encryptor simple = new SimpleAesEncryptor(keyAlias, secretKeyDir);
        Encryptor[] candidates = (Security.getProvider(ANDROID_KEYSTORE) == null)
                ? new Encryptor[]{simple}
                : new Encryptor[]{
                        new KeystoreAesEncryptor(keyAlias, secretKeyDir),
                        new KeystoreWrappedAesEncryptor(keyAlias, secretKeyDir),
                        simple};
        for (Encryptor encryptor : candidates) {
            if (encryptor.isSupported())
                return encryptor;
        }
        return null;
    }
}
