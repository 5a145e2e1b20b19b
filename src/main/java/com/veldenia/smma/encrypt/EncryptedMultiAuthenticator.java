package com.veldenia.smma.encrypt;

import com.veldenia.encryptor.Encryptor;
import com.veldenia.smma.MultiAuthenticator;

/**
 * MultiAuthenticator that decrypts the enrollment bytes written by an
 * {@link EncryptedMultiEnroller} before loading them.
 */
public class EncryptedMultiAuthenticator extends MultiAuthenticator {
    protected final Encryptor encryptor;

    public EncryptedMultiAuthenticator(Encryptor encryptor) {
        this.encryptor = encryptor;
    }

    @Override
    public void load(String[] models, byte[] enrollment) {
        super.load(models, EncryptedMultiEnroller.decrypt(encryptor, enrollment));
    }
}
