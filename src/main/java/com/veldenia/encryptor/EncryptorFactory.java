package com.veldenia.encryptor;

import java.io.File;

public class EncryptorFactory {
    /**
     * The strongest encryptor the platform supports: an AndroidKeyStore AES key, else an AES key
     * wrapped by an AndroidKeyStore RSA key, else an AES key kept in a file under secretKeyDir.
     */
    public static Encryptor makeEncryptorForPlatform(String keyAlias, File secretKeyDir) {
        Encryptor[] candidates = {
                new KeystoreAesEncryptor(keyAlias, secretKeyDir),
                new KeystoreWrappedAesEncryptor(keyAlias, secretKeyDir),
                new SimpleAesEncryptor(keyAlias, secretKeyDir)};
        for (Encryptor encryptor : candidates) {
            if (encryptor.isSupported())
                return encryptor;
        }
        return null;
    }
}
