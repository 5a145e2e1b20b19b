package com.sylatix.jose.jwe.utils;

import java.math.BigInteger;
import java.security.SecureRandom;

/**
 * Byte helpers shared by the key derivation and content encryption code.
 */
public final class CommonUtils
{

	private static final SecureRandom secureRandom = new SecureRandom();

	// Restricting default constructor
	private CommonUtils()
	{
	}

	/**
	 * Returns size bytes from a SecureRandom.
	 */
	public static byte[] generateSecureRandom(int size)
	{
		byte[] bytes = new byte[size];
		secureRandom.nextBytes(bytes);
		return bytes;
	}

	/**
	 * Concat KDF field: the data length as a 32-bit big-endian value, followed by the data.
	 */
	public static byte[] concatDataWithLength(byte[] data)
	{
		return concat(getBigEndian32(data.length), data);
	}

	/**
	 * Joins the arrays in the order given.
	 */
	public static byte[] concat(byte[]... arrays)
	{
		int length = 0;
		for (byte[] array : arrays)
		{
			length += array.length;
		}
		byte[] result = new byte[length];
		int offset = 0;
		for (byte[] array : arrays)
		{
			System.arraycopy(array, 0, result, offset, array.length);
			offset += array.length;
		}
		return result;
	}

	/**
	 * The value as four bytes, most significant first.
	 */
	public static byte[] getBigEndian32(int value)
	{
		return new byte[] { (byte) (value >>> 24), (byte) (value >>> 16), (byte) (value >>> 8), (byte) value };
	}

	/**
	 * The value as unsigned big-endian bytes, left-padded with zeros to the given length.
	 */
	public static byte[] toFixedLength(BigInteger value, int length)
	{
		byte[] raw = value.toByteArray();
		byte[] out = new byte[length];
		int n = Math.min(raw.length, length);
		System.arraycopy(raw, raw.length - n, out, length - n, n);
		return out;
	}
}
