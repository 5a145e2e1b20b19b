/*
 * Stores an AES key as a length-prefixed file and gives the AesEncryptor base class ciphers that
 * carry a per-message IV. generateKey creates a key and writes it through saveSecretKey, and
 * getSecretKey reads the same layout back. When encrypting, makeEncryptCipher draws a fresh
 * 12-byte IV and writeCipherHeader records it ahead of the data. readCipherHeader reads that IV
 * back to build a decrypting cipher. The key file path also travels through Parcel, so the
 * encryptor can be recreated from one.
 */
package com.veldenia.encryptor;

import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;

import com.veldenia.util.StreamUtils;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.security.GeneralSecurityException;

import javax.crypto.Cipher;
import javax.crypto.KeyGenerator;
import javax.crypto.SecretKey;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public class SimpleAesEncryptor extends AesEncryptor {
    protected File secretKeyFile;

    public SimpleAesEncryptor(String name, File secretDir) {
        super(name);
        // The key file is named after the encryptor: name "main" gives secretDir/main.key, so two
        // encryptors with the same name share one key.
        secretKeyFile = new File(secretDir, name + ".key");
    }

    @Override
    public boolean isSupported() {
        return isEncryptorSupported();
    }

    @Override
    public void generateKey(Context context) throws GeneralSecurityException, IOException {
        // Opening the key file for output truncates it, so a new key replaces the old one, and
        // data encrypted under the old key can no longer be decrypted here.
        SecretKey secretKey = KeyGenerator.getInstance("AES").generateKey();
        saveSecretKey(context, secretKey);
    }

    @Override
    protected SecretKey getSecretKey()
            throws GeneralSecurityException, IOException {
        SecretKey result = null;

        DataInputStream keyStream = null;
        Throwable readEx = null;
        try {
            keyStream = new DataInputStream(new FileInputStream(secretKeyFile));
            // The file holds a 4-byte big-endian length and then that many raw key bytes, which is
            // the layout saveSecretKey writes.
            int keyLen = keyStream.readInt();
            byte[] keyBytes = new byte[keyLen];
            keyStream.read(keyBytes);
            result = new SecretKeySpec(keyBytes, 0, keyBytes.length, "AES");
        } catch (Throwable ex) {
            readEx = ex;
            // Java's precise rethrow lets the caught Throwable be rethrown while the method
            // declares only the checked exceptions the try body can throw; the same Throwable is
            // passed to closeStream along with the stream.
            throw ex;
        } finally {
            StreamUtils.closeStream(keyStream, readEx);
        }

        return result;
    }

    @Override
    protected Cipher makeEncryptCipher(String cipherTransformation, SecretKey secretKey)
            throws GeneralSecurityException {
        Cipher cipher = Cipher.getInstance(cipherTransformation);
        // Each cipher gets a new IV, so every encryption with the same key uses its own IV, and
        // the header has to carry it.
        IvParameterSpec ivParameterSpec = new IvParameterSpec(genBytes(12));
        cipher.init(Cipher.ENCRYPT_MODE, secretKey, ivParameterSpec);

        return cipher;
    }

    @Override
    protected void writeCipherHeader(Cipher cipher, DataOutputStream encryptedStream)
            throws GeneralSecurityException, IOException {
        // The header is the IV length as a 4-byte int followed by the IV bytes; readCipherHeader
        // parses exactly this layout, so the two must change together.
        byte[] ivParams = getSpecIV(getParameterSpec(cipher));
        encryptedStream.writeInt(ivParams.length);
        encryptedStream.write(ivParams);
    }

    @Override
    protected Cipher readCipherHeader(String cipherTransformation, SecretKey secretKey,
                                      DataInputStream encryptedStream)
            throws GeneralSecurityException, IOException {
        int ivParamsLen = encryptedStream.readInt();
        byte[] ivParams = new byte[ivParamsLen];
        encryptedStream.readFully(ivParams);

        Cipher cipher = Cipher.getInstance(cipherTransformation);
        IvParameterSpec ivParameterSpec = new IvParameterSpec(ivParams);
        cipher.init(Cipher.DECRYPT_MODE, secretKey, ivParameterSpec);

        return cipher;
    }

    protected void saveSecretKey(Context context, SecretKey secretKey)
            throws IOException {
        DataOutputStream keyStream = null;
        Throwable writeEx = null;
        try {
            keyStream = new DataOutputStream(new FileOutputStream(secretKeyFile));
            byte[] keyBytes = secretKey.getEncoded();
            keyStream.writeInt(keyBytes.length);
            keyStream.write(keyBytes);
        } catch (Throwable ex) {
            writeEx = ex;
            throw ex;
        } finally {
            StreamUtils.closeStream(keyStream, writeEx);
        }
    }

    public SimpleAesEncryptor(Parcel in) {
        super(in);
        // The path is read after the base class fields, in the same order writeToParcel writes
        // them; changing one order without the other misreads the parcel.
        secretKeyFile = new File(in.readString());
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        super.writeToParcel(out, flags);
        out.writeString(secretKeyFile.toString());
    }

    public static boolean isEncryptorSupported() {
        return true;
    }

    public static final Parcelable.Creator<SimpleAesEncryptor> CREATOR = new Parcelable.Creator<SimpleAesEncryptor>() {
        @Override
        public SimpleAesEncryptor createFromParcel(Parcel in) {
            return new SimpleAesEncryptor(in);
        }

        @Override
        public SimpleAesEncryptor[] newArray(int size) {
            return new SimpleAesEncryptor[size];
        }
    };
}
