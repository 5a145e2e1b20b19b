package com.veldenia.encryptor;

import android.content.Context;
import android.os.Parcelable;
import java.io.IOException;
import java.security.GeneralSecurityException;

/**
 * Encrypts and decrypts data with a key named by its alias. Encrypted data starts with
 * getEncryptHeader().
 */
public interface Encryptor extends Parcelable {
    String getKeyAlias();

    boolean hasKey();

    byte[] getEncryptHeader();

    byte[] encrypt(byte[] data) throws GeneralSecurityException, IOException;

    byte[] decrypt(byte[] data) throws GeneralSecurityException, IOException;

    void generateKey(Context context) throws GeneralSecurityException, IOException;

    boolean isSupported();
}
