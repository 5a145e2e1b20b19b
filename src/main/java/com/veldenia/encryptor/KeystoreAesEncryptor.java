/*
 * Encrypts with an AES key that is generated and kept inside the Android keystore under the key
 * alias, using AES/GCM in a single chunk. generateKey must run before encrypt or decrypt, since
 * getSecretKey only looks the key up. Each chunk header carries the GCM tag length and the IV the
 * keystore cipher chose, and readCipherHeader reads them back in the same order to set up
 * decryption.
 */
package com.veldenia.encryptor;

import android.content.Context;
import android.os.Build;
import android.os.Parcel;
import android.os.Parcelable;
import android.security.keystore.KeyGenParameterSpec;
import android.security.keystore.KeyInfo;
import android.security.keystore.KeyProperties;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.IOException;
import java.security.GeneralSecurityException;
import java.security.KeyStore;

import javax.crypto.Cipher;
import javax.crypto.KeyGenerator;
import javax.crypto.SecretKey;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.GCMParameterSpec;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 *  Encryptor that uses an AES key from Android's keystore to encrypt/decrypt.
 *
 */
public class KeystoreAesEncryptor extends AesEncryptor {
	static final String PROVIDER = "AndroidKeyStore";
	Logger logger = LoggerFactory.getLogger(getClass());


	public KeystoreAesEncryptor(String keyAlias, File secretKeyDir) {
		super(keyAlias);
	}

	public KeystoreAesEncryptor(Parcel in) {
		super(in);
	}

	/**
	 * Rebuilds an instance from a Parcel, which holds only the alias.
	 */
	public static final Parcelable.Creator<KeystoreAesEncryptor> CREATOR = new Parcelable.Creator<KeystoreAesEncryptor>() {
		public KeystoreAesEncryptor createFromParcel(Parcel in) {
			return new KeystoreAesEncryptor(in);
		}

		public KeystoreAesEncryptor[] newArray(int size) {
			return new KeystoreAesEncryptor[size];
		}
	};

	public static boolean isEncryptorSupported() {
		// The keystore AES key API used here needs API 23 (M) or later.
		return Build.VERSION.SDK_INT >= Build.VERSION_CODES.M;
	}


	@Override
	public boolean isSupported() {
		return isEncryptorSupported();
	}

	@Override
	public void generateKey(Context context) throws GeneralSecurityException, IOException {
		KeyGenerator keyGen = KeyGenerator.getInstance(KeyProperties.KEY_ALGORITHM_AES,PROVIDER);
		// The key is restricted to GCM with no padding, matching the transformation the base class
		// passes in.
		keyGen.init(new KeyGenParameterSpec.Builder(keyAlias,KeyProperties.PURPOSE_ENCRYPT|KeyProperties.PURPOSE_DECRYPT)
						.setBlockModes(KeyProperties.BLOCK_MODE_GCM)
						.setEncryptionPaddings(KeyProperties.ENCRYPTION_PADDING_NONE)
						.build());

		SecretKey secretKey = keyGen.generateKey();

		SecretKeyFactory factory = SecretKeyFactory.getInstance(secretKey.getAlgorithm(), PROVIDER);

		// log secure hardware info
		KeyInfo keyInfo;
		// Used only to log whether the key lives in secure hardware; the key itself stays in the
		// keystore under the alias.
		keyInfo = (KeyInfo) factory.getKeySpec(secretKey, KeyInfo.class);
		logger.debug("isInsideSecureHardware: {}",keyInfo.isInsideSecureHardware());
	}

	@Override
	protected SecretKey getSecretKey() throws GeneralSecurityException, IOException {
		KeyStore ks = KeyStore.getInstance(PROVIDER);
		ks.load(null);
		// If the alias has no entry, getEntry returns null and calling getSecretKey on it throws,
		// which hasKey reports as false.
		return ((KeyStore.SecretKeyEntry)ks.getEntry(keyAlias,null)).getSecretKey();
	}

	@Override
	protected Cipher makeEncryptCipher(String cipherTrans, SecretKey secretKey) throws GeneralSecurityException {
		Cipher cipher = Cipher.getInstance(cipherTrans);
		// No IV is passed, so the cipher picks its own; writeCipherHeader reads it back from the
		// cipher's parameters.
		cipher.init(Cipher.ENCRYPT_MODE, secretKey);
		return cipher;
	}

	@Override
	protected void writeCipherHeader(Cipher cipher, DataOutputStream dos) throws GeneralSecurityException, IOException {
		// Header layout: tag length in bits, IV length, then the IV bytes.
		GCMParameterSpec gcmps = cipher.getParameters().getParameterSpec(GCMParameterSpec.class);
		dos.writeInt(gcmps.getTLen());
		byte[] iv = gcmps.getIV();
		dos.writeInt(iv.length);
		dos.write(iv);
	}

	@Override
	protected Cipher readCipherHeader(String cipherTrans, SecretKey secretKey, DataInputStream dis) throws GeneralSecurityException, IOException {
		int tLen = dis.readInt();
		// Reads fields in the order writeCipherHeader wrote them.
		byte[] iv = new byte[dis.readInt()];
		dis.readFully(iv);

		GCMParameterSpec gcmps = new GCMParameterSpec(tLen, iv);
		Cipher cipher = Cipher.getInstance(cipherTrans);
		cipher.init(Cipher.DECRYPT_MODE, secretKey,gcmps);
		return cipher;
	}

	@Override
	protected int getConcurrentEncryptChunks() {
		// One chunk means one thread and one IV per encrypt call.
		return 1;
	}


}
