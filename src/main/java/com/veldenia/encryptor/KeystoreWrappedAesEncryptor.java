/*
 * Encrypts with a software-generated AES key kept on disk only in wrapped form, wrapped by an RSA
 * key pair held in the Android keystore under the key alias. generateKey creates the pair and the
 * AES key, wraps the AES key with the RSA public key and writes it to a file named after the
 * alias; getSecretKey loads that file and unwraps it with the private key on every encrypt or
 * decrypt. Chunks use AES/GCM with a random 12-byte IV, and each chunk header stores only the IV
 * length and bytes. The key file path travels in a Parcel after the alias.
 */
package com.veldenia.encryptor;

import android.content.Context;
import android.os.Build;
import android.os.Parcel;
import android.os.Parcelable;
import android.security.KeyPairGeneratorSpec;
import android.security.keystore.KeyInfo;
import android.security.keystore.KeyProperties;

import com.veldenia.util.StreamUtils;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.math.BigInteger;
import java.security.GeneralSecurityException;
import java.security.KeyFactory;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.PublicKey;
import java.security.UnrecoverableEntryException;
import java.security.cert.CertificateException;
import java.util.Calendar;
import java.util.Date;

import javax.crypto.Cipher;
import javax.crypto.KeyGenerator;
import javax.crypto.SecretKey;
import javax.crypto.spec.IvParameterSpec;
import javax.security.auth.x500.X500Principal;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Encryptor that uses AES keys that are wrapped by an RSA key in the Android keystore. The
 * wrapped keys are stored in a file.
 */
public class KeystoreWrappedAesEncryptor extends AesEncryptor {

	final static String PROVIDER = "AndroidKeyStore";
	/**
	 * The same RSA transformation wraps and unwraps the AES key, so the two must stay in step.
	 */
	final static String CIPHER_TRANS_RSA = "RSA/ECB/PKCS1Padding";
	protected Logger logger = LoggerFactory.getLogger(getClass());
	protected File secretKeyFile;

	public KeystoreWrappedAesEncryptor(String keyAlias, File secretKeyDir) {
		super(keyAlias);
		// Example: alias "main" with directory d gives the file d/main.key.
		secretKeyFile = new File(secretKeyDir,keyAlias + ".key");
	}

	public KeystoreWrappedAesEncryptor(Parcel in) {
		super(in);
		// Read after the alias, the order writeToParcel writes them.
		secretKeyFile = new File(in.readString());
	}

	public static final Parcelable.Creator<KeystoreWrappedAesEncryptor> CREATOR = new Parcelable.Creator<KeystoreWrappedAesEncryptor>() {
		public KeystoreWrappedAesEncryptor createFromParcel(Parcel in) {
			return new KeystoreWrappedAesEncryptor(in);
		}

		public KeystoreWrappedAesEncryptor[] newArray(int size) {
			return new KeystoreWrappedAesEncryptor[size];
		}
	};

	public static boolean isEncryptorSupported() {
		// The keystore RSA key generation used here needs API 18 (JELLY_BEAN_MR2) or later.
		return Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2;
	}


	@Override
	public boolean isSupported() {
		return isEncryptorSupported();
	}

	@Override
	public void generateKey(Context context) throws GeneralSecurityException, IOException {
		// The RSA pair must exist before wrapping, and the file is written last, so a failure
		// before saving writes no key file.
		KeyPair keys = makeKeyPair(context);
		SecretKey secretKey = makeSecretKey();
		byte[] wrappedKey = wrapSecretKey(keys.getPublic(), secretKey);
		saveWrappedKey(context, wrappedKey);
	}

	/**
	 * Needs both the key file and the keystore entry; if either is missing this throws, which
	 * hasKey reports as false.
	 */
	protected SecretKey getSecretKey() throws GeneralSecurityException, IOException {
		byte[] wrappedKey = loadWrappedKey();
		return unwrapSecretKey(wrappedKey);
	}


	@Override
	protected Cipher makeEncryptCipher(String cipherTrans, SecretKey secretKey) throws GeneralSecurityException {
		Cipher cipher = Cipher.getInstance(cipherTrans);
		// Each chunk gets its own random 12-byte IV, passed as an IvParameterSpec.
		byte[] iv = genBytes(12);
		cipher.init(Cipher.ENCRYPT_MODE, secretKey, new IvParameterSpec(iv));
		return cipher;
	}

	@Override
	protected void writeCipherHeader(Cipher cipher, DataOutputStream dos) throws GeneralSecurityException, IOException {
		// getParameterSpec copes with providers that report either spec type; only the IV is
		// written, not a tag length.
		byte[] iv = getSpecIV(getParameterSpec(cipher));
		dos.writeInt(iv.length);
		dos.write(iv);
	}

	@Override
	protected Cipher readCipherHeader(String cipherTrans, SecretKey secretKey, DataInputStream dis) throws GeneralSecurityException, IOException {
		byte[] iv = new byte[dis.readInt()];
		dis.readFully(iv);
		Cipher cipher = Cipher.getInstance(cipherTrans);
		// Set up the same way as makeEncryptCipher, with an IvParameterSpec, so both directions
		// use the same GCM settings.
		cipher.init(Cipher.DECRYPT_MODE, secretKey, new IvParameterSpec(iv));
		return cipher;
	}

	protected KeyPair makeKeyPair(Context context) throws GeneralSecurityException {
		KeyPairGenerator generator = KeyPairGenerator.getInstance(KeyProperties.KEY_ALGORITHM_RSA, PROVIDER);
		// The keystore needs certificate fields for the pair; validity runs from now for 100
		// years.
		generator.initialize(new KeyPairGeneratorSpec.Builder(context)
						.setAlias(keyAlias)
						.setStartDate(getCertStartDate())
						.setEndDate(getCertEndDate())
						.setSubject(new X500Principal("CN=Sensory"))
						.setSerialNumber(BigInteger.ONE)
						.build());
		KeyPair pair = generator.generateKeyPair();
		logKeyInfo(pair);

		return pair;
	}

	protected void logKeyInfo(KeyPair pair) {
		// log secure hardware info- don't throw if we can't but we won't be able to tell
		Boolean isSecure = null;
		KeyInfo keyInfo;
		try {
			KeyFactory factory = KeyFactory.getInstance(pair.getPrivate().getAlgorithm(), PROVIDER);
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
				keyInfo = (KeyInfo) factory.getKeySpec(pair.getPrivate(), KeyInfo.class);
				logger.debug("KeyInfo {}", keyInfo);
				isSecure = keyInfo.isInsideSecureHardware();
			} else {
				logger.debug("Can't get KeyInfo on this OS");
			}
		} catch (Exception e) {
			logger.debug("Can't make KeyFactory ({})",e.getMessage());
		}

		logger.debug("isInsideSecureHardware: {}",isSecure);
	}

	protected SecretKey makeSecretKey() throws GeneralSecurityException {
		// Comes from the default provider rather than the keystore, so its raw bytes are available
		// for wrapping and storing.
		return KeyGenerator.getInstance(KeyProperties.KEY_ALGORITHM_AES).generateKey();
	}

	protected KeyStore.PrivateKeyEntry getPrivateKey() throws IOException, KeyStoreException, NoSuchAlgorithmException, CertificateException, UnrecoverableEntryException {
		KeyStore ks = KeyStore.getInstance("AndroidKeyStore");
		ks.load(null);
		// The explicit check turns a missing alias into a KeyStoreException instead of a null
		// entry.
		if (!ks.containsAlias(keyAlias)) throw new KeyStoreException("No such key '" + keyAlias + "'");
		return (KeyStore.PrivateKeyEntry)ks.getEntry(keyAlias,null);
	}



	protected void saveWrappedKey(Context context, byte[] wrappedKey)
			throws IOException {
		DataOutputStream dos = null;
		Exception error = null;
		try {
			// Overwrites any existing key file; the format is an int length followed by the
			// wrapped bytes, which loadWrappedKey reads back.
			dos = new DataOutputStream(new FileOutputStream(secretKeyFile));
			dos.writeInt(wrappedKey.length);
			dos.write(wrappedKey);
		} catch (Exception e) {
			error = e;
			// Rethrowing the caught Exception fits throws IOException because the try body only
			// throws IOException or unchecked exceptions.
			throw e;
		} finally {
			// close the stream, passing along any failure from the write
			StreamUtils.closeStream(dos, error);
		}
	}

	byte[] loadWrappedKey() throws IOException
	{
		DataInputStream dis = null;
		Exception error = null;
		try {

			dis = new DataInputStream(new FileInputStream(secretKeyFile));
			// Sizes the buffer from the length prefix written by saveWrappedKey.
			byte[] wrappedKey = new byte[dis.readInt()];
			dis.read(wrappedKey);
			return wrappedKey;
		} catch (Exception e) {
			error = e;
			throw e;
		} finally {
			// close the stream, passing along any failure from the read
			StreamUtils.closeStream(dis, error);
		}
	}

	protected byte[] wrapSecretKey(PublicKey publicKey, SecretKey secretKey) throws GeneralSecurityException, IOException {

		Cipher cipher = Cipher.getInstance(CIPHER_TRANS_RSA);
		// Wrapping needs only the public key, so no keystore lookup happens here.
		cipher.init(Cipher.WRAP_MODE, publicKey);

		return cipher.wrap(secretKey);
	}

	protected SecretKey unwrapSecretKey(byte[] wrappedKey) throws GeneralSecurityException, IOException {
		KeyStore.PrivateKeyEntry privateKeyEntry = getPrivateKey();
		Cipher cipher = Cipher.getInstance(CIPHER_TRANS_RSA);
		// The private key stays in the keystore; the cipher uses it to unwrap the bytes back into
		// an AES SecretKey.
		cipher.init(Cipher.UNWRAP_MODE, privateKeyEntry.getPrivateKey());
		return (SecretKey) cipher.unwrap(wrappedKey, "AES", Cipher.SECRET_KEY);
	}


	protected Date getCertStartDate() {
		return Calendar.getInstance().getTime();
	}

	protected Date getCertEndDate() {
		Calendar calendar = Calendar.getInstance();
		calendar.add(Calendar.YEAR, 100);
		return calendar.getTime();
	}

	//
	// Parcelable methods
	//


	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// The alias goes first via the base class, then the key file path, matching the Parcel
		// constructor.
		super.writeToParcel(dest, flags);
		dest.writeString(secretKeyFile.toString());
	}

}
