/*
 * Wraps each byte path of MultiEnroller with the static decrypt and encrypt helpers, which
 * EncryptedMultiAuthenticator also calls for its load. Bytes going into the superclass are
 * decrypted first and bytes coming out are encrypted, so stored data stays encrypted while the
 * recognizer sees plain bytes. The path-based regenerate overloads read both files, run the
 * byte-based regenerate and write its encrypted result over the enrollment file. Read, write and
 * cipher failures surface as unchecked RuntimeExceptions that wrap the cause.
 */
package com.veldenia.smma.encrypt;

import com.veldenia.encryptor.Encryptor;
import com.veldenia.smma.MultiEnroller;
import java.io.File;
import java.io.IOException;
import java.util.Arrays;
import org.apache.commons.io.FileUtils;

/**
 * MultiEnroller whose enrollment and media bytes are encrypted outside the recognizer: they are
 * decrypted when loaded and encrypted when read out. Data that does not start with the
 * encryptor's header is taken as plain. Without an encryptor the bytes pass unchanged.
 */
public class EncryptedMultiEnroller extends MultiEnroller {
    protected final Encryptor encryptor;

    public EncryptedMultiEnroller(Encryptor encryptor) {
        this.encryptor = encryptor;
    }

    @Override
    public void load(String[] models, byte[] enrollment) {
        super.load(models, decrypt(encryptor, enrollment));
    }

    @Override
    public void loadMedia(byte[] media) {
        super.loadMedia(decrypt(encryptor, media));
    }

    @Override
    public byte[] getEnrollment() {
        return encrypt(encryptor, super.getEnrollment());
    }

    @Override
    public byte[] getMedia() {
        return encrypt(encryptor, super.getMedia());
    }

    @Override
    public byte[] regenerate(String[] models, byte[] media, byte[] enrollment, String authStatePath) {
        // Media and enrollment are each checked for the header on their own, so either one may be
        // encrypted or plain; only the regenerated result is encrypted.
        return encrypt(encryptor, super.regenerate(models, decrypt(encryptor, media), decrypt(encryptor, enrollment), authStatePath));
    }

    @Override
    public byte[] regenerate(String[] models, byte[] media, byte[] enrollment) {
        return encrypt(encryptor, super.regenerate(models, decrypt(encryptor, media), decrypt(encryptor, enrollment)));
    }

    /**
     * Regenerates the enrollment file from the media file, both encrypted; the result replaces
     * the enrollment file.
     */
    @Override
    public void regenerate(String[] models, String mediaPath, String enrollmentPath, String authStatePath) {
        // Both files are read before the enrollment file is overwritten.
        writeFile(enrollmentPath, regenerate(models, readFile(mediaPath), readFile(enrollmentPath), authStatePath));
    }

    @Override
    public void regenerate(String[] models, String mediaPath, String enrollmentPath) {
        writeFile(enrollmentPath, regenerate(models, readFile(mediaPath), readFile(enrollmentPath)));
    }

    static byte[] readFile(String path) {
        File file = new File(path);
        try {
            // A path that is not a regular file, such as a missing path or a directory, gives an
            // empty array instead of an error.
            return file.isFile() ? FileUtils.readFileToByteArray(file) : new byte[0];
        } catch (IOException e) {
            throw new RuntimeException(e);
        }
    }

    static void writeFile(String path, byte[] bytes) {
        try {
            FileUtils.writeByteArrayToFile(new File(path), bytes);
        } catch (IOException e) {
            throw new RuntimeException(e);
        }
    }

    static boolean isEncrypted(Encryptor encryptor, byte[] data) {
        byte[] header = encryptor.getEncryptHeader();
        // Compares the first header.length bytes with the header, and data shorter than the header
        // counts as plain. For example, with a 4-byte header a 3-byte array is never decrypted.
        return data.length >= header.length && Arrays.equals(Arrays.copyOf(data, header.length), header);
    }

    static byte[] decrypt(Encryptor encryptor, byte[] data) {
        // Null data is returned as null, and data without the header is returned as is.
        if (encryptor == null || data == null || !isEncrypted(encryptor, data))
            return data;
        try {
            return encryptor.decrypt(data);
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    static byte[] encrypt(Encryptor encryptor, byte[] data) {
        // Null and empty arrays are returned as is, so an empty result is never turned into
        // ciphertext.
        if (encryptor == null || data == null || data.length == 0)
            return data;
        try {
            return encryptor.encrypt(data);
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }
}
