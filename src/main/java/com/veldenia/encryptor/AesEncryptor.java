/*
 * Splits data into chunks, encrypts each chunk with AES/GCM on its own worker thread under one
 * shared key, and packs the results behind a fixed header. decrypt reverses the same layout: the
 * four header bytes, an int chunk count, an int holding the ciphertext length of the first chunk,
 * then each chunk's ciphertext in order. Subclasses supply the key and decide how each chunk's
 * cipher parameters are written before its ciphertext and read back, so their writeCipherHeader
 * and readCipherHeader must mirror each other. The key alias is the only state this class writes
 * to a Parcel.
 */
package com.veldenia.encryptor;

import android.os.Build;
import android.os.Parcel;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.security.GeneralSecurityException;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.security.spec.AlgorithmParameterSpec;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.SynchronousQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicReference;

import javax.crypto.Cipher;
import javax.crypto.CipherInputStream;
import javax.crypto.CipherOutputStream;
import javax.crypto.SecretKey;
import javax.crypto.spec.GCMParameterSpec;
import javax.crypto.spec.IvParameterSpec;

import org.apache.commons.io.IOUtils;

public abstract class AesEncryptor implements Encryptor {
	/**
	 * Copy buffer size in bytes used when streaming each chunk through the cipher.
	 */
	private static final int BUFFER_SIZE = 32768;
	private static final String CIPHER_TRANS = "AES/GCM/NoPadding";
	private final static String PRNG_ALGORITHM = "SHA1PRNG";
	/**
	 * Names the subclass's key; it is the first value written to and read from a Parcel.
	 */
	protected String keyAlias;

	
	public AesEncryptor(String keyAlias) {
		this.keyAlias = keyAlias;
	}

	/**
	 * Reads fields in the order writeToParcel wrote them; subclasses read their own fields after
	 * calling this.
	 */
	public AesEncryptor(Parcel in) {
		keyAlias = in.readString();
	}


	@Override
	public String getKeyAlias() {
		return keyAlias;
	}

	@Override
	public boolean hasKey() {
		// A null key and any exception from getSecretKey both report false rather than
		// propagating.
		boolean result = false;
		try {
			result = getSecretKey() != null;
		} catch (Exception ignore) {
		}
		return result;
	}

	@Override
	public byte[] getEncryptHeader() {
		// Marks packed output; decrypt compares the first four bytes of its input against this and
		// rejects anything else.
		return new byte[]{'E', 'N', 'C', 'R'};
	}

	/**
	 * Core and maximum size are equal and the queue holds nothing, so each execute hands its task
	 * straight to a thread; callers submit exactly maxThreads tasks, so every chunk runs at once.
	 */
	ThreadPoolExecutor makeExecutor(int maxThreads) {
		return new ThreadPoolExecutor(maxThreads, maxThreads, 1, TimeUnit.SECONDS, new SynchronousQueue<Runnable>());
	}

	/**
	 * Number of chunks encrypt splits data into; subclasses may override it, and 1 gives a single
	 * chunk on a single thread.
	 */
	protected int getConcurrentEncryptChunks() {
		return Runtime.getRuntime().availableProcessors();
	}

	@Override
	public byte[] encrypt(final byte[] data) throws GeneralSecurityException, IOException {
		ThreadPoolExecutor threadPool = makeExecutor(getConcurrentEncryptChunks());

		int chunks = threadPool.getMaximumPoolSize();
		// Example: 10 bytes over 4 chunks gives chunkSize 2, offsets 0, 2, 4, 6 and lengths 2, 2,
		// 2, 4, since the last chunk takes the remainder. With fewer bytes than chunks, chunkSize
		// is 0 and every byte lands in the last chunk; empty data still yields one encrypted empty
		// chunk per slot.
		final int chunkSize = data.length / chunks;

		// Pre-filled with nulls so each worker can set its own index in any order without shifting
		// other entries.
		final List<byte[]> chunkList = new ArrayList<byte[]>(Collections.nCopies(chunks, (byte[]) null));

		// get a single key for all chunks
		final SecretKey secretKey = getSecretKey();

		// Holds an exception from any worker; a later failure overwrites an earlier one, and it is
		// read only after all workers finish.
		final AtomicReference<Exception> ex = new AtomicReference<Exception>();

		for (int i = 0; i < chunks; i++) {
			final int chunkIndex = i;
			final int offset = i * chunkSize;
			final int length = i == chunks - 1 ? data.length - offset : chunkSize;

			Runnable op = new Runnable() {
				public void run() {
					try {
						byte[] cipherText = encryptChunk(secretKey, data, offset, length);
						synchronized (chunkList) {
							chunkList.set(chunkIndex, cipherText);
						}
					} catch (Exception e) {
						ex.set(e);
					}
				}
			};
			threadPool.execute(op);
		}

		try {
			// shutdown refuses new tasks but lets running ones finish; awaitTermination then
			// blocks until every chunk is done, so chunkList is complete before it is read.
			threadPool.shutdown();
			threadPool.awaitTermination(Integer.MAX_VALUE, TimeUnit.SECONDS);
		} catch (InterruptedException e) {
			// Interruption while waiting surfaces as an unchecked exception instead of a partial
			// result.
			throw new RuntimeException(e);
		}

		// Any worker failure aborts the whole call, wrapped in RuntimeException, so callers see it
		// as unchecked rather than as GeneralSecurityException.
		if (ex.get() != null) {
			// throw it
			throw new RuntimeException(ex.get());
		}

		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		DataOutputStream dos = new DataOutputStream(baos);

		dos.write(getEncryptHeader());

		// write chunk count
		dos.writeInt(chunks);

		// write chunk size
		dos.writeInt(chunkList.get(0).length);

		// Only the first chunk's ciphertext length is stored: every chunk but the last encrypts
		// chunkSize bytes with the same header layout, so they share that length and decrypt can
		// step by it.
		for (byte[] bytes : chunkList) {
			dos.write(bytes);
		}

		return baos.toByteArray();
	}

	/**
	 * The subclass header goes straight to dos, bypassing the cipher, so it stays readable ahead
	 * of the ciphertext of data[offset, offset+len).
	 */
	protected byte[] encryptChunk(SecretKey secretKey, byte[] data, int offset, int len) throws GeneralSecurityException, IOException {
		Cipher cipher = makeEncryptCipher(CIPHER_TRANS, secretKey);

		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		DataOutputStream dos = new DataOutputStream(baos);

		ByteArrayInputStream deflated = new ByteArrayInputStream(data, offset, len);

		CipherOutputStream cos = new CipherOutputStream(dos, cipher);

		writeCipherHeader(cipher, dos);

		IOUtils.copy(deflated, cos, BUFFER_SIZE);
		// Closing the cipher stream finishes the cipher, which for GCM appends the authentication
		// tag to the chunk.
		cos.close();

		return baos.toByteArray();
	}

	@Override
	public byte[] decrypt(byte[] data) throws GeneralSecurityException, IOException {
		// nothing to decrypt for empty input
		if (data.length == 0) {
			// encrypt never produces an empty array, so empty input is treated as nothing to
			// decrypt.
			return new byte[0];
		}

		final DataInputStream dis = new DataInputStream(new ByteArrayInputStream(data));

		byte[] expectedHeader = getEncryptHeader();
		byte[] header = new byte[expectedHeader.length];
		dis.read(header);

		if (!Arrays.equals(header, expectedHeader)) {
			throw new IllegalArgumentException("data not encrypted");
		}

		// get chunk count and chunk size
		int chunks = dis.readInt();
		int chunkSize = dis.readInt();

		// get our start offset
		int offsetBase = data.length - dis.available();

		final List<byte[]> chunkList = new ArrayList<byte[]>(Collections.nCopies(chunks, (byte[]) null));

		// One thread per chunk, using the count encrypt wrote.
		ThreadPoolExecutor threadPool = makeExecutor(chunks);

		// get a single key for all chunks
		final SecretKey secretKey = getSecretKey();

		final AtomicReference<Exception> ex = new AtomicReference<Exception>();

		for (int i = 0; i < chunks; i++) {
			final int chunkIndex = i;
			// Example: with count 3 and size 40 on a 130-byte input, offsetBase is 12 (four header
			// bytes plus two ints), chunks start at 12, 52 and 92, and the last is 38 bytes since
			// it takes whatever remains.
			final int offset = i * chunkSize + offsetBase;
			final int length = i == chunks - 1 ? data.length - offset : chunkSize;

			Runnable op = new Runnable() {
				public void run() {
					try {
						byte[] clearBytes = decryptChunk(secretKey, data, offset, length);
						synchronized (chunkList) {
							chunkList.set(chunkIndex, clearBytes);
						}
					} catch (Exception e) {
						ex.set(e);
					}
				}
			};
			threadPool.execute(op);
		}

		try {
			threadPool.shutdown();
			threadPool.awaitTermination(Integer.MAX_VALUE, TimeUnit.SECONDS);
		} catch (InterruptedException e) {
			throw new RuntimeException(e);
		}

		if (ex.get() != null) {
			// throw it
			throw new RuntimeException(ex.get());
		}

		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		DataOutputStream dos = new DataOutputStream(baos);

		// Chunks are decrypted independently and joined in index order, which restores the
		// original byte order.
		for (byte[] bytes : chunkList) {
			dos.write(bytes);
		}

		return baos.toByteArray();
	}

	/**
	 * readCipherHeader consumes the subclass header at the start of the chunk and returns a cipher
	 * set up from it; the rest of the chunk, up to len, is then decrypted.
	 */
	public byte[] decryptChunk(SecretKey secretKey, byte[] data, int offset, int len) throws GeneralSecurityException, IOException {
		DataInputStream dis = new DataInputStream(new ByteArrayInputStream(data, offset, len));

		Cipher cipher = readCipherHeader(CIPHER_TRANS, secretKey, dis);

		CipherInputStream cis = new CipherInputStream(dis,cipher);

		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		IOUtils.copy(cis,baos,BUFFER_SIZE);

		return baos.toByteArray();
	}

	//
	// protected methods
	//

	protected byte[] genBytes(int sz) throws NoSuchAlgorithmException {
		byte[] b = new byte[sz];
		// Fresh random bytes from the named SecureRandom algorithm; a subclass uses this for
		// per-chunk IVs.
		SecureRandom.getInstance(PRNG_ALGORITHM).nextBytes(b);
		return b;
	}

	/**
	 * Called once per encrypt or decrypt and shared by all chunks, and also by hasKey; it must
	 * return the same key for both directions.
	 */
	abstract protected SecretKey getSecretKey() throws GeneralSecurityException, IOException;

	abstract protected Cipher makeEncryptCipher(String cipherTrans, SecretKey secretKey) throws GeneralSecurityException;

	/**
	 * Writes whatever readCipherHeader needs to rebuild the cipher, ahead of the chunk's
	 * ciphertext.
	 */
	abstract protected void writeCipherHeader(Cipher cipher, DataOutputStream dos) throws GeneralSecurityException, IOException;

	abstract protected Cipher readCipherHeader(String cipherTrans, SecretKey secretKey, DataInputStream dis) throws GeneralSecurityException, IOException;

	//Get encryption spec from supported encryption api
	AlgorithmParameterSpec getParameterSpec(Cipher cipher) throws GeneralSecurityException {
		AlgorithmParameterSpec spec;
		// Above Android O the GCM spec is requested directly; on older versions an IvParameterSpec
		// is tried first, with GCMParameterSpec as the fallback when that request throws.
		if (Build.VERSION.SDK_INT > Build.VERSION_CODES.O) {
			spec = cipher.getParameters().getParameterSpec(GCMParameterSpec.class);
		} else {
			try {
				spec = cipher.getParameters().getParameterSpec(IvParameterSpec.class);

			} catch (Exception e) {
				spec = cipher.getParameters().getParameterSpec(GCMParameterSpec.class);
			}
		}
		return spec;
	}

	//Get the IV from supported encryptors
	protected byte[] getSpecIV(AlgorithmParameterSpec spec) {
		byte[] iv;
		// Both spec types carry the IV; any other spec type is rejected.
		if (spec instanceof IvParameterSpec) {
			iv = ((IvParameterSpec) spec).getIV();
		} else if (spec instanceof GCMParameterSpec) {
			iv = ((GCMParameterSpec) spec).getIV();
		} else {
			throw new RuntimeException("Unexpected spec " + spec.getClass().getName());
		}
		return iv;
	}




	//
	// Parcelable methods
	//

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// Writes only the alias; subclasses append their own fields after calling this, matching
		// their Parcel constructor.
		dest.writeString(keyAlias);
	}

}
