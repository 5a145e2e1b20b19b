/*
 * Supplies the elliptic-curve and key-wrapping steps of key management through the JCA. EC key
 * pairs are generated on a named curve, a peer public key is rebuilt from its affine coordinates
 * after an on-curve check, ECDH agreement yields a raw shared secret, and a counter-based hash KDF
 * turns a secret plus optional other info into an AES key; wrap and unwrap then apply a cipher
 * chosen by name. The class keeps no fields, so data moves between these steps only through
 * arguments and return values. Checked JCA failures become CryptoException, except in key-pair
 * generation, which throws CEKCryptoException.
 */
package com.sylatix.jose.crypto.jca;

import com.sylatix.jose.crypto.BaseJavaCryptoSpi;
import com.sylatix.jose.jwe.exception.CEKCryptoException;
import com.sylatix.jose.jwe.exception.CryptoException;
import com.sylatix.jose.jwe.utils.CommonUtils;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.math.BigInteger;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.Key;
import java.security.KeyFactory;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.security.interfaces.ECPrivateKey;
import java.security.interfaces.ECPublicKey;
import java.security.spec.ECFieldFp;
import java.security.spec.ECGenParameterSpec;
import java.security.spec.ECParameterSpec;
import java.security.spec.ECPoint;
import java.security.spec.ECPublicKeySpec;
import java.security.spec.EllipticCurve;
import java.security.spec.InvalidKeySpecException;

import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.KeyAgreement;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.spec.SecretKeySpec;

/**
 * 
 * This class implements JCA based EC Diffe Hellman steps
 * and AES key wrapping.
 *
 */
public class JCABasedECDHAESWrap extends BaseJavaCryptoSpi {

    /* (non-Javadoc)
     * @see com.sylatix.jose.crypto.BaseJavaCryptoSpi#generateECKeyPair(java.lang.String, java.lang.String)
     */
    @Override
    public KeyPair generateECKeyPair(String algorithm,
            String standardCurveNamePublic) {
        try {
            KeyPairGenerator gen = KeyPairGenerator.getInstance(algorithm);
            // The curve is chosen by its standard name and randomness comes from a fresh
            // SecureRandom; an unknown curve or algorithm name surfaces as CEKCryptoException
            // rather than CryptoException.
            gen.initialize(new ECGenParameterSpec(standardCurveNamePublic),
                    new SecureRandom());
            return gen.generateKeyPair();
        } catch (InvalidAlgorithmParameterException e) {
            throw new CEKCryptoException(e.getMessage(), e);
        } catch (NoSuchAlgorithmException e) {
            throw new CEKCryptoException(e.getMessage(), e);
        }
    }
    
    /* (non-Javadoc)
     * @see com.sylatix.jose.crypto.JavaCryptoSpi#wrap(java.security.Key, java.security.Key, java.lang.String)
     */
    @Override
    public byte[] wrap(Key key, Key contentKey, String keyEncryptAlgorithm) {
        try {
            Cipher cipher = Cipher.getInstance(keyEncryptAlgorithm);
            // The second argument is the wrapping key and the first is the key being wrapped; in
            // WRAP_MODE the cipher returns the encrypted key bytes directly.
            cipher.init(Cipher.WRAP_MODE, contentKey);
            return cipher.wrap(key);
        } catch (NoSuchAlgorithmException e) {
            throw new CryptoException(e.getMessage(), e);
        } catch (NoSuchPaddingException e) {
            throw new CryptoException(e.getMessage(), e);
        } catch (InvalidKeyException e) {
            throw new CryptoException(e.getMessage(), e);
        } catch (IllegalBlockSizeException e) {
            throw new CryptoException(e.getMessage(), e);
        }
    }

    /* (non-Javadoc)
     * @see com.sylatix.jose.crypto.JavaCryptoSpi#unwrap(byte[], java.security.Key, java.lang.String)
     */
    @Override
    public Key unwrap(byte[] key, Key contentKey, String algorithm) {
        try {
            Cipher cipher = Cipher.getInstance(algorithm);
            cipher.init(Cipher.UNWRAP_MODE, contentKey);
            // The same algorithm string serves both as the cipher transformation and as the
            // algorithm name given to the recovered secret key; input that does not unwrap under
            // this key surfaces as InvalidKeyException, which is wrapped below.
            return cipher.unwrap(key, algorithm, Cipher.SECRET_KEY);
        } catch (NoSuchAlgorithmException e) {
            throw new CryptoException(e.getMessage(), e);
        } catch (NoSuchPaddingException e) {
            throw new CryptoException(e.getMessage(), e);
        } catch (InvalidKeyException e) {
            throw new CryptoException(e.getMessage(), e);
        }
    }
    

    /* (non-Javadoc)
     * @see 
     * com.sylatix.jose.crypto.JavaCryptoSpi#generateECDHSharedSecretKey(java.security.interfaces.ECPublicKey, 
     * java.security.interfaces.ECPrivateKey)
     */
    @Override
    public Key generateECDHSharedSecretKey(ECPublicKey ephemeralPublicKey,
            ECPrivateKey privateKey) {
        try {
            // Generate symmetric key
            KeyAgreement keyAgreement = KeyAgreement.getInstance("ECDH");

            keyAgreement.init(privateKey);
            // Passing true as lastPhase completes the two-party agreement in one step, so
            // generateSecret can be called right after; keys on different curves raise
            // InvalidKeyException.
            keyAgreement.doPhase(ephemeralPublicKey, true);

            // The raw agreement output is tagged as an AES key without hashing; deriveKeyUsingKDF
            // below can turn its encoded bytes into a key of a chosen length.
            return new SecretKeySpec(keyAgreement.generateSecret(), "AES");
        } catch (NoSuchAlgorithmException e) {
            throw new CryptoException(e.getMessage(), e);
        } catch (InvalidKeyException e) {
            throw new CryptoException(e.getMessage(), e);
        }
    }

    @Override
    public ECPublicKey deriveECPublicKey(BigInteger xCoordinate,
            BigInteger yCoordinate, String standardCurveName) {

        ECGenParameterSpec ecParameters = new ECGenParameterSpec(
                standardCurveName);

        try {

            // generate a dummy key pair to get the parameters
            KeyPairGenerator kpg = KeyPairGenerator.getInstance("EC");
            // A throwaway key pair is generated only to obtain the full ECParameterSpec of the
            // named curve, since ECGenParameterSpec carries just the name; the pair itself is
            // discarded.
            kpg.initialize(ecParameters);
            KeyPair tempEncryptionKey = kpg.generateKeyPair();
            ECPublicKey publicKey = (ECPublicKey)tempEncryptionKey.getPublic();

            ECPoint w = new ECPoint(xCoordinate, yCoordinate);
            // The point is checked before the key is built; the InvalidKeySpecException thrown
            // here is caught below and rethrown as CryptoException.
            if (!isOnCurve(w, publicKey.getParams())) {
                throw new InvalidKeySpecException("EC point is not on the curve " + standardCurveName);
            }
            
            KeyFactory keyFac = KeyFactory.getInstance("EC");
            // The given point is combined with the resolved curve parameters. The point has
            // already been checked to lie on the curve.
            ECPublicKeySpec keySpec = new ECPublicKeySpec(w, publicKey.getParams());
            return (ECPublicKey) keyFac.generatePublic(keySpec);

        } catch (NoSuchAlgorithmException e) {
            throw new CryptoException(e.getMessage(), e);
        } catch (InvalidAlgorithmParameterException e) {
            throw new CryptoException(e.getMessage(), e);
        } catch (InvalidKeySpecException e) {
            throw new CryptoException(e.getMessage(), e);
        }

    }

    /**
     * Checks y^2 = x^3 + a*x + b (mod p) for curves over a prime field, while curves over any
     * other field pass without a check. Example with p = 17, a = 2, b = 2 and point (5, 1): lhs =
     * 1, rhs = (125 + 10 + 2) mod 17 = 137 mod 17 = 1, so the point is accepted; (5, 2) gives lhs
     * = 4 and is rejected.
     */
    private static boolean isOnCurve(ECPoint w, ECParameterSpec params) {
        EllipticCurve curve = params.getCurve();
        if (!(curve.getField() instanceof ECFieldFp)) {
            return true;
        }
        BigInteger p = ((ECFieldFp) curve.getField()).getP();
        BigInteger x = w.getAffineX();
        BigInteger y = w.getAffineY();
        // Coordinates outside 0 to p-1 are rejected rather than reduced, so a point given as (x +
        // p, y) does not pass as (x, y).
        if (x.signum() < 0 || x.compareTo(p) >= 0 || y.signum() < 0 || y.compareTo(p) >= 0) {
            return false;
        }
        BigInteger lhs = y.multiply(y).mod(p);
        BigInteger rhs = x.pow(3).add(curve.getA().multiply(x)).add(curve.getB()).mod(p);
        return lhs.equals(rhs);
    }
    
    @Override
    public Key deriveKeyUsingKDF(String digestAlgorithmID, int keyBitLength,
            Key sharedSecret, byte[] otherInfo){
        /*
         * A KDF may be used by the ECDH key agreement scheme in order to process the
         * result of a Diffie-Hellman exchange into a symmetric key of a suitable format
         */
        byte[] derived;
        {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
    
            //1. Let reps = ceil((keydatalen) / hashlen)
            MessageDigest digest;
            try {
                digest = MessageDigest.getInstance(digestAlgorithmID);
            } catch (NoSuchAlgorithmException e1) {
                throw new CryptoException(e1.getMessage(), e1);
            }
            // reps is the number of hash rounds, rounded up by Math.ceil; the loop below runs once
            // for each round, with the counter going from 1 to reps.
            int reps = (int)Math.ceil(keyBitLength / (double)digest.getDigestLength());
            
            //2. Set Counter = 0x00000001.
            int counter = 1;
            
            //5. Set tempKey = Result
            while(counter <= reps){
                    //3. Set Result(i) = Result(i-1) || Hash(counter || Z || OtherInfo)
                    digest.update(CommonUtils.getBigEndian32(counter));
                    // Each round hashes the 32-bit counter from CommonUtils.getBigEndian32, then
                    // the encoded shared secret, then otherInfo, in that order; changing the order
                    // changes every derived key.
                    digest.update(sharedSecret.getEncoded());
                    // A null otherInfo is skipped, so it yields the same key as an empty array.
                    if(otherInfo != null) {
                        digest.update(otherInfo);
                    }
                    // Write output of hashing
                    try {
                        // digest() returns the hash and resets the MessageDigest, so each round
                        // starts fresh with only its own counter, secret and other info, and the
                        // outputs are concatenated in counter order.
                        out.write(digest.digest());
                    } catch (IOException e) {
                        throw new CryptoException("Couldn't write derived key: " + e.getMessage(), e);
                    }
                    
                    //4. Increment counter
                    counter++;
            }
            
            //6. If keydatalen is not an integer multiple of hashlen, then
            //   set TempKey to the leftmost keydatalen bits of tempKey.
            derived = out.toByteArray();
            
            // The output is cut to its leftmost keyBitLength / 8 bytes; for example keyBitLength
            // 256 keeps the first 32 bytes, and because of integer division 260 also keeps 32.
            int derivedKeyLength = keyBitLength / 8;
            if (derived.length != derivedKeyLength) {
                byte[] newKey = new byte[derivedKeyLength];
                System.arraycopy(derived, 0, newKey, 0, newKey.length);
                derived = newKey;
            }
        }
        // The derived bytes are labelled AES whatever digest produced them.
        return new SecretKeySpec(derived,"AES");
    }
}
