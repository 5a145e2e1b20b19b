package com.mirinix.crypto;

import com.mirinix.crypto.adp.connector.Crusty;

import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.InvalidKeyException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.UUID;

import javax.crypto.Cipher;
import javax.crypto.Mac;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * Channel to the trusted app through the native Crusty connector, and the session keys agreed
 * over it by EcdhHandshake. SecureComm sends commands over an established session.
 */
final class TrustedAppChannel implements TrustCommandInterface
{
    /**
     * Key type 3, the type the handshake message announces, as one little-endian int.
     */
    private static final byte[] SESSION_KEY_TYPE = {3, 0, 0, 0};

    final Session session = new Session();
    private final Crusty connector;

    TrustedAppChannel(Crusty connector)
    {
        this.connector = connector;
    }

    /**
     * Sends a message to the trusted app. The connector writes the reply followed by the status
     * words into one buffer, which is split here. Returns -1 when the trusted app is dead.
     */
    int transmit(byte[] message, int messageLength, byte[] reply, int replyLength, byte[] status, int statusLength)
    {
        byte[] answer = new byte[replyLength + statusLength];
        int result = connector.send1(SESSION_KEY_TYPE, SESSION_KEY_TYPE.length, message, messageLength, answer, answer.length);
        if (result == -1)
        {
            return -1;
        }
        System.arraycopy(answer, 0, reply, 0, replyLength);
        System.arraycopy(answer, replyLength, status, 0, statusLength);
        return result;
    }

    /**
     * Agrees new session keys with the trusted app: the first time as a plain handshake, later as
     * a reset authenticated with the keys of the session it replaces.
     */
    void resetChannel() throws TrustedCommandException
    {
        session.state = session.sessionKey == null
                ? CommandCodes.SecureStates.ESTABLISH_SESSION
                : CommandCodes.SecureStates.SESSION_RESET;
        try
        {
            new EcdhHandshake().generateKeyPair().performHandshake(this);
        }
        catch (GeneralSecurityException | IOException e)
        {
            throw new TrustedCommandException("handshake failed: " + e.getMessage());
        }
    }

    /**
     * Keys and message counter of the session with the trusted app. A session reset is
     * authenticated with the HMAC key of the session it replaces: the client signs its new public
     * key under the current counter, and the trusted app answers with a signature over the
     * session id under the next counter, each an HmacSHA512 of the little-endian counter followed
     * by the signed bytes.
     */
    static final class Session
    {
        private final String id = UUID.randomUUID().toString();
        private CommandCodes.SecureStates state = CommandCodes.SecureStates.ESTABLISH_SESSION;
        private long counter = 0;
        private SecretKeySpec sessionKey = null;
        private SecretKeySpec hmacKey = null;

        String getId()
        {
            return id;
        }

        CommandCodes.SecureStates getState()
        {
            return state;
        }

        void incrementCounter()
        {
            counter++;
        }

        void storeSessionKey(SecretKeySpec key)
        {
            sessionKey = key;
        }

        void storeHMacKey(SecretKeySpec key)
        {
            hmacKey = key;
        }

        /**
         * AES-CBC under the session key; the data must already fill whole blocks.
         */
        byte[] registeredEncrypt(byte[] data, byte[] iv) throws GeneralSecurityException
        {
            Cipher cipher = Cipher.getInstance("AES/CBC/NoPadding");
            cipher.init(Cipher.ENCRYPT_MODE, sessionKey, new IvParameterSpec(iv));
            return cipher.doFinal(data);
        }

        byte[] registeredDecrypt(byte[] ciphertext, byte[] iv) throws GeneralSecurityException
        {
            Cipher cipher = Cipher.getInstance("AES/CBC/NoPadding");
            cipher.init(Cipher.DECRYPT_MODE, sessionKey, new IvParameterSpec(iv));
            return cipher.doFinal(ciphertext);
        }

        boolean verifyHMac(byte[] data, byte[] mac) throws GeneralSecurityException
        {
            Mac hmac = Mac.getInstance("HmacSHA256");
            hmac.init(hmacKey);
            return MessageDigest.isEqual(hmac.doFinal(data), mac);
        }

        byte[] clientSign(byte[] data) throws NoSuchAlgorithmException, InvalidKeyException
        {
            return sign(counter, data);
        }

        boolean taVerify(byte[] signature) throws NoSuchAlgorithmException, InvalidKeyException
        {
            return MessageDigest.isEqual(sign(counter + 1, id.getBytes(StandardCharsets.UTF_8)), signature);
        }

        private byte[] sign(long messageCounter, byte[] data) throws NoSuchAlgorithmException, InvalidKeyException
        {
            Mac mac = Mac.getInstance("HmacSHA512");
            mac.init(new SecretKeySpec(hmacKey.getEncoded(), "HmacSHA512"));
            mac.update(ByteBuffer.allocate(8).order(ByteOrder.LITTLE_ENDIAN).putLong(messageCounter).array());
            return mac.doFinal(data);
        }
    }
}
