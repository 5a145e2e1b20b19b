/*
 * Converts P-256 public keys to and from the 65-byte uncompressed point form, makes random AES IVs
 * and rounds lengths up to whole AES blocks. Encoding writes each coordinate into a fixed 32-byte
 * slot. Decoding checks that form before it builds the key from the named curve's parameters.
 */
package com.mirinix.crypto;

import java.math.BigInteger;
import java.security.AlgorithmParameters;
import java.security.KeyFactory;
import java.security.NoSuchAlgorithmException;
import java.security.PublicKey;
import java.security.SecureRandom;
import java.security.interfaces.ECPublicKey;
import java.security.spec.ECGenParameterSpec;
import java.security.spec.ECParameterSpec;
import java.security.spec.ECPoint;
import java.security.spec.ECPublicKeySpec;
import java.security.spec.InvalidKeySpecException;
import java.security.spec.InvalidParameterSpecException;
import java.util.Arrays;

/**
 * Key encoding and block helpers for the trusted-app protocol.
 */
final class CryptoUtils
{
    private static final int COORDINATE_LENGTH = 32; // P-256
    private static final int BLOCK_SIZE = 16; // AES
    /**
     * One shared generator serves every IV.
     */
    private static final SecureRandom random = new SecureRandom();

    private CryptoUtils() {}

    /**
     * The P-256 public key as an uncompressed point: 0x04, then X and Y of 32 bytes each.
     */
    static byte[] encodePublicKey(PublicKey publicKey)
    {
        ECPoint w = ((ECPublicKey) publicKey).getW();
        byte[] encoded = new byte[1 + 2 * COORDINATE_LENGTH];
        encoded[0] = 0x04;
        copyUnsigned(w.getAffineX(), encoded, 1);
        copyUnsigned(w.getAffineY(), encoded, 1 + COORDINATE_LENGTH);
        return encoded;
    }

    private static void copyUnsigned(BigInteger value, byte[] target, int offset)
    {
        byte[] bytes = value.toByteArray();
        int length = Math.min(bytes.length, COORDINATE_LENGTH);
        // toByteArray is signed, so a coordinate with its top bit set comes as 33 bytes with a
        // leading zero, and taking the last 32 drops that zero. A shorter value, for example 31
        // bytes, lands one byte in, and the untouched leading byte stays zero from the array's
        // creation.
        System.arraycopy(bytes, bytes.length - length, target, offset + COORDINATE_LENGTH - length, length);
    }

    /**
     * Reads an uncompressed point on the named curve.
     */
    static PublicKey decodePublicKey(String curve, byte[] encoded)
            throws NoSuchAlgorithmException, InvalidParameterSpecException, InvalidKeySpecException
    {
        // Only the 65-byte form starting with 0x04 is accepted; compressed points, which start
        // with 0x02 or 0x03, are rejected here.
        if (encoded.length != 1 + 2 * COORDINATE_LENGTH || encoded[0] != 0x04)
        {
            throw new InvalidKeySpecException("not an uncompressed " + curve + " point");
        }
        AlgorithmParameters parameters = AlgorithmParameters.getInstance("EC");
        parameters.init(new ECGenParameterSpec(curve));
        ECParameterSpec spec = parameters.getParameterSpec(ECParameterSpec.class);
        // The signum 1 reads each 32-byte slot as a positive number even when its first bit is
        // set.
        BigInteger x = new BigInteger(1, Arrays.copyOfRange(encoded, 1, 1 + COORDINATE_LENGTH));
        BigInteger y = new BigInteger(1, Arrays.copyOfRange(encoded, 1 + COORDINATE_LENGTH, encoded.length));
        return KeyFactory.getInstance("EC").generatePublic(new ECPublicKeySpec(new ECPoint(x, y), spec));
    }

    static byte[] generateIv()
    {
        byte[] iv = new byte[BLOCK_SIZE];
        random.nextBytes(iv);
        return iv;
    }

    /**
     * The length rounded up to whole AES blocks.
     */
    static int paddedLength(int length)
    {
        // Integer division rounds down, so adding 15 first makes it round up: 17 gives 32, 16
        // stays 16, and 0 gives 0.
        return (length + BLOCK_SIZE - 1) / BLOCK_SIZE * BLOCK_SIZE;
    }
}
