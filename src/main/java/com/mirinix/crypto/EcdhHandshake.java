package com.mirinix.crypto;

import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.KeyStoreException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.PublicKey;
import java.security.SecureRandom;
import java.security.SignatureException;
import java.security.UnrecoverableEntryException;
import java.security.cert.CertificateException;
import java.security.spec.ECGenParameterSpec;
import java.security.spec.InvalidKeySpecException;
import java.security.spec.InvalidParameterSpecException;
import java.util.Arrays;

import javax.crypto.KeyAgreement;
import javax.crypto.spec.SecretKeySpec;
import javax.security.auth.Destroyable;

/**
 * Handles the ECDH Handshake process between Agent and TrustZone Application.
 *
 * A fresh key pair should be generated via generateKeyPair before running the handshake.
 */
final class EcdhHandshake implements Destroyable
{
    // Private attributes
    private byte[] transferBuffer = null;
    /**
     * Two 4-byte ints; only the first is read, as the TA return code.
     */
    private byte[] statusBuffer = new byte[4 * 2];
    /**
     * Once true, nothing sets it back, and generateKeyPair and performHandshake then throw
     * IllegalStateException.
     */
    private Boolean destroyed = false;
    private Boolean established = false;
    private ByteBuffer replyReader = null; // Reusable buffer reader
    /**
     * Must be set by generateKeyPair before performHandshake, which calls getPublic on it.
     */
    private KeyPair keyPair = null; // This connection's KeyPair
    private KeyPairGenerator keyPairGenerator = null; // Instance of KeyPairGenerator
    private KeyAgreement keyAgreement = null; // Instance of KeyAgreement
    private MessageDigest digest = null; // Instance of MessageDigest

    /**
     * Constructor method
     * @throws NoSuchAlgorithmException
     * @throws InvalidAlgorithmParameterException
     */
    public EcdhHandshake()
            throws NoSuchAlgorithmException, InvalidAlgorithmParameterException
    {
        // Initialize the class

        // Get our instances set up
        this.keyAgreement = KeyAgreement.getInstance("ECDH"); // Elliptic-Curve Diffie-Hellman
        // secp256r1 public keys encode uncompressed as 65 bytes (one prefix byte plus two 32-byte
        // coordinates), matching the 65s used below.
        this.keyPairGenerator = KeyPairGenerator.getInstance("EC"); // Elliptic Curves
        this.digest = MessageDigest.getInstance("SHA-256"); // SHA256 hashing

        // Initialize the keyPairGenerator with the "secp256r1" specifier
        // and use a SecureRandom generator
        this.keyPairGenerator.initialize(
                new ECGenParameterSpec("secp256r1"),
                new SecureRandom());
    }

    /**
     * Generates a new key pair
     * @return {EcdhHandshake} instance of this class
     */
    public final EcdhHandshake generateKeyPair()
    {
        // Generate a new keypair

        if (this.destroyed)
            throw new IllegalStateException("object is destroyed");

        // Use the pre-initialized keyPairGenerator object to create
        // a new key pair and assign to this class's keyPair attribute
        this.keyPair = this.keyPairGenerator.generateKeyPair();

        // Allows chaining of commands
        return this;
    }

    /**
     * Performs an ECDH handshake with the TZA using the supplied channel object.
     *
     * Before running the handshake, new keys should be generated via
     * {EcdhHandshake}.generateKeyPair
     * @param channel
     * @return {EcdhHandshake}
     * @throws TrustedCommandException
     * @throws UnrecoverableEntryException
     * @throws SignatureException
     * @throws IOException
     * @throws InvalidKeyException
     * @throws InvalidKeySpecException
     * @throws KeyStoreException
     * @throws NoSuchAlgorithmException
     * @throws CertificateException
     * @throws InvalidParameterSpecException
     * @throws InvalidAlgorithmParameterException
     */
    public final EcdhHandshake performHandshake(TrustedAppChannel channel) throws TrustedCommandException, UnrecoverableEntryException, SignatureException, IOException, InvalidKeyException, InvalidKeySpecException, KeyStoreException, NoSuchAlgorithmException, CertificateException, InvalidParameterSpecException, InvalidAlgorithmParameterException {
        if (this.destroyed)
            throw new IllegalStateException("object is destroyed");

        byte[] ins = {0x11}; // [0x11] command id

        byte[] pubKeyBytes; // Public key bytes (65 bytes)
        byte[] message;

        byte[] messageBuffer; // Message buffer for sending
        int messageFormatVersion = 1;

        int keyType = 3;

        // Get the bytes from the public key
        pubKeyBytes = CryptoUtils.encodePublicKey(this.keyPair.getPublic());

        // Build the message for the Trusted Application
        ByteBufferBuilder handshakeKeyBuffer = new ByteBufferBuilder.Builder()
                .putInt(messageFormatVersion)
                .putBytes(ins) // 0x11
                .putInt(0xA0000042)
                .putInt(65)
                .putInt(keyType)
                .putInt(channel.session.getId().length())
                .putBytes(pubKeyBytes)
                .putBytes(channel.session.getId().getBytes(StandardCharsets.UTF_8))
                .build();

        // Message order: version, 0x11, marker 0xA0000042, key length 65, key type, id length,
        // public key, id bytes. The length field counts characters while the id is sent as UTF-8,
        // so the two agree only for single-byte characters.
        message = handshakeKeyBuffer.array();

        // In ESTABLISH_SESSION the message goes out alone and the reply is header plus key. Any
        // other state prepends a client-signed header and reserves room for a 64-byte TA
        // signature.
        if (channel.session.getState() == CommandCodes.SecureStates.ESTABLISH_SESSION) {
            // 8 bytes for return packet header, 65 bytes for public key.
            this.transferBuffer = new byte[8 + 65];
            messageBuffer = message;
            // Send the message and read the response into the transferBuffer
            channel.transmit(
                    messageBuffer,
                    messageBuffer.length,
                    this.transferBuffer,
                    this.transferBuffer.length,
                    this.statusBuffer,
                    this.statusBuffer.length);
        } else {
            // 8 bytes for return packet header, 65 bytes for public key,
            // 4 bytes for signature length, 64 bytes for signature
            this.transferBuffer = new byte[8 + 65 + 4 + 64];

            // Signed header order: version, 0x15, id length, 0, signature length 64, id bytes,
            // then the client signature over the public key bytes.
            byte[] signedIns = {0x15}; // [0x15] command id

            // Header carrying the client's signature over the public key
            ByteBufferBuilder signedHeaderBuilder = (new ByteBufferBuilder.Builder())
                    .putInt(messageFormatVersion)
                    .putBytes(signedIns)
                    .putInt(channel.session.getId().length())
                    .putInt(0)
                    .putInt(64)
                    .putBytes(channel.session.getId().getBytes(StandardCharsets.UTF_8))
                    .putBytes(channel.session.clientSign(pubKeyBytes))
                    .build();
            byte[] signedHeader = signedHeaderBuilder.array();

            // The final message is the signed header followed by the handshake key message
            messageBuffer = new byte[signedHeader.length + message.length];
            System.arraycopy(signedHeader, 0, messageBuffer, 0, signedHeader.length);
            // The signed header goes first, then the unchanged handshake message.
            System.arraycopy(message, 0, messageBuffer, signedHeader.length, message.length);

            // Process the message response from the TA
            channel.transmit(
                    messageBuffer,
                    messageBuffer.length,
                    this.transferBuffer,
                    this.transferBuffer.length,
                    this.statusBuffer,
                    this.statusBuffer.length);
        }

        // Create a ByteBuffer using the status buffer for convenient
        // ByteBuffer processing
        ByteBuffer byteStatus = java.nio.ByteBuffer.wrap(this.statusBuffer);
        // Little-endian status, swapped like the reply fields.
        int returnCode = Integer.reverseBytes(byteStatus.getInt());

        // If the return code isn't 0, throw an Exception
        if (returnCode != 0x00000000)
        {
            // Any nonzero code destroys this object, so a retry needs a new EcdhHandshake.
            this.destroy();
            throw new TrustedCommandException("bad return code.");
        }

        // The return code is successful, mark the session as established
        this.established = true;

        if (this.destroyed)
        {
            throw new IllegalStateException("object is destroyed");
        }
        if (!this.established)
        {
            throw new IllegalStateException("protocol incomplete.");
        }

        // Reply order: code (must echo 0xA0000042), key length 65, the TA public key, and after a
        // reset the signature length and the signature.
        this.replyReader = ByteBuffer.wrap(this.transferBuffer);

        // Values from the TA are little-endian, so swap the bytes
        int responseCode = Integer.reverseBytes(this.replyReader.getInt());
        int responseKeyLen = Integer.reverseBytes(this.replyReader.getInt());
        byte[] TAPublicKeyBytes;

        // If the return code is something unexpected, throw an exception
        if (responseCode != 0xA0000042 ||
                responseKeyLen != 65)
        {
            this.destroy();
            throw new TrustedCommandException("invalid payload.");
        }

        // Get the public key from the TA
        TAPublicKeyBytes = new byte[65];
        this.replyReader.get(TAPublicKeyBytes);

        // Convert TA's public key bytes into an object
        PublicKey publicKey = CryptoUtils.decodePublicKey(
                "secp256r1", TAPublicKeyBytes);

        //If the session is being reset, we validate the TA signature
        if(channel.session.getState() == CommandCodes.SecureStates.SESSION_RESET){
            // Only SESSION_RESET reads and checks the signature, although every non-establish
            // state reserves room for it.
            int responseSigLen = Integer.reverseBytes(this.replyReader.getInt());
            boolean isVerified = false;
            byte[] signature;
            if(responseSigLen == 64){
                signature = new byte[responseSigLen];
                this.replyReader.get(signature);
                isVerified = channel.session.taVerify(signature);
                // Perform integrity check of the session reset response from the TA
                if(!isVerified){
                    this.destroy();
                    // On a reset the counter moves by two whether verification passes or fails, so
                    // both outcomes leave it at the same value.
                    channel.session.incrementCounter();
                    channel.session.incrementCounter();
                    throw new TrustedCommandException("integrity failure");
                }
                //if the ta answer is totally valid, we update the counter
                channel.session.incrementCounter();
                channel.session.incrementCounter();
            }else {
                this.destroy();
                channel.session.incrementCounter();
                channel.session.incrementCounter();
                throw new TrustedCommandException("integrity failure");
            }
        }

        // Inject this connection's private key and the TA's public key
        // into the KeyAgreement and create the shared secret
        this.keyAgreement.init(this.keyPair.getPrivate());
        // Re-initialised on every handshake with this object's private key, then completed with
        // the TA key.
        this.keyAgreement.doPhase(publicKey, true);
        byte[] sharedSecret = this.keyAgreement.generateSecret();

        // Derive the session key from the shared secret
        byte[] sessionKey = this.digest.digest(sharedSecret);
        // digest() has already reset itself. Session key = SHA-256(shared secret) and HMAC key =
        // SHA-256(session key), each 32 bytes. Unlike SessionKeyDeriver, no prefix or suffix is
        // mixed in.
        this.digest.reset();
        // Derive the HMAC key from the session key
        byte[] hmacKey = this.digest.digest(sessionKey);

        // Destroy the shared secret
        Arrays.fill(sharedSecret, (byte)0x00);

        // Store the keys in AndroidKeyStore
        channel.session.storeSessionKey(
                new SecretKeySpec(sessionKey, "AES"));
        channel.session.storeHMacKey(
                new SecretKeySpec(hmacKey, "HmacSHA256"));

        // Clean the buffers
        Arrays.fill(sessionKey, (byte)0x00);
        // SecretKeySpec copies its key bytes, so wiping these arrays leaves the stored specs
        // intact.
        Arrays.fill(hmacKey, (byte)0x00);

        // Destroyed on success too, so each instance completes at most one handshake.
        this.destroy();

        // Allow chaining
        return this;
    }

    /**
     * Marks the object destroyed and drops all references, including statusBuffer. Further calls
     * to generateKeyPair or performHandshake throw IllegalStateException.
     */
    @Override
    public final void destroy() {
        // Clean up all the instances and empty the attributes
        this.keyPair = null;
        this.keyPairGenerator = null;
        this.keyAgreement = null;
        this.digest = null;
        this.transferBuffer = null;
        this.statusBuffer = null;
        this.established = false;
        this.destroyed = true;
    }

    @Override
    public final boolean isDestroyed() {
        // Return status of the keys
        return this.destroyed;
    }
}
