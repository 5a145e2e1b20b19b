package com.mirinix.crypto;

import java.nio.ByteBuffer;
import java.util.Arrays;

/*
 * Handles encrypting commands.
 */
final class SecureComm
{
    /**
     * Single shared instance, created lazily by getInstance under the class lock.
     */
    private static SecureComm instance = null;

    /**
     * Synchronized so that two first callers cannot each create their own instance.
     */
    protected static synchronized SecureComm getInstance() {

        if (instance == null) {
            instance = new SecureComm();
        }

        return instance;
    }

    /**
     * Pads and encrypts data, frames it under command id 0x16 with a fresh IV, and sends it. The
     * TA reply is written into replyBuffer for decryptReply or validateHmac to parse. Returns this
     * so calls can be chained.
     */
    protected final SecureComm sendCommand(TrustedAppChannel channel, byte[] data, byte[] replyBuffer)
            throws TrustedCommandException
    {
        final int vsn = 1;
        byte[] ins = {0x16};                 // [0x16] command id
        byte[] status;

        byte[] ciphertext; // Encrypted data
        byte[] iv;

        // Two 4-byte ints; only the first is read, as the TA return code.
        status = new byte[4 * 2];         // Status buffer

        // Generate an Init Vector for packing into the header info
        iv = CryptoUtils.generateIv();

        try
        {
            // Pad the data (if necessary) for encrypting for transport
            int paddedSize = CryptoUtils.paddedLength(data.length);
            // A new array is zero-filled, so every byte past data.length stays zero. For example,
            // if paddedLength(20) is 32, bytes 20 to 31 are zero.
            byte[] paddedData = new byte[paddedSize];
            System.arraycopy(data, 0, paddedData, 0, data.length);

            // Encrypt the data for transport
            ciphertext = channel.session.registeredEncrypt(paddedData, iv);

            new StringBuilder("SecureComm pre-encrypted: ").append(Utilities.bytesToHexString(paddedData));

            // Wipe the pre-encrypted buffer
            Arrays.fill(paddedData, (byte)0x00);

            // Place the header in the buffer to send to the TA
            ByteBufferBuilder messageBuilder = (new ByteBufferBuilder.Builder())
                    .putInt(vsn)
                    .putBytes(ins)
                    .putInt(ciphertext.length) // ciphertext length
                    .putInt(paddedData.length - data.length) // padding amount
                    .putInt(16)
                    .putBytes(iv)
                    .putBytes(ciphertext)
                    .build();

            // Header order: version 1, command byte, ciphertext length, padded length minus data
            // length, 16 (IV length), IV, then ciphertext. Zero-filling paddedData clears only its
            // contents, so paddedData.length is still the padded size here.
            byte[] messageBuffer = messageBuilder.array();

            // Transmit over secure channel to SE
            int responseStatus = channel.transmit(messageBuffer, messageBuffer.length, replyBuffer, replyBuffer.length, status, status.length);

            // Error check the transmission
            if (responseStatus == -1)
            {
                // Thrown inside the try, so the catch below turns it into a
                // TrustedCommandException.
                throw new IllegalStateException("ta is dead.");
            }

            // Get the TA return code
            ByteBuffer ByteBuffer = java.nio.ByteBuffer.wrap(status);
            // The TA writes the status little-endian, but ByteBuffer reads big-endian, so the
            // bytes are swapped.
            int returnCode = Integer.reverseBytes(ByteBuffer.getInt());

            if (returnCode == 0x00000017) // Session must be re-established
            {
                // The whole command is rebuilt from the original plaintext, so the retry gets a
                // new IV and is encrypted under the new session.
                channel.resetChannel();

                // Zero-out the status buffer before retrying
                Arrays.fill(status, (byte) 0x00);

                // Create a recursive call back to this method to retry
                // send the same data using the newly established session
                return sendCommand(channel, data, replyBuffer);
            }

            if (returnCode == 0xFFFF0008) // item not found
            {
                // On item-not-found the counter moves by one, just as on success. Other failure
                // codes leave it unchanged.
                channel.session.incrementCounter();
                // If we could not find the item, throw an exception
                throw new ItemNotFoundException("Could not find the requested item:");
            }

            // 0x00 is SUCCESSFUL and indicates that the command was carried
            // out without any problems by the TA.
            // 0x80000019 is accepted as success as well.
            if (returnCode != 0x00000000 && returnCode != 0x80000019)
            {
                // Any other code fails here without moving the counter.
                throw new TrustedCommandException("bad return code: " + String.format("0x%08X", returnCode));
            }

            // If we reach this point, the command was handled successfully by
            // the TA. We increment the counter value by 1
            // to stay synchronized.
            channel.session.incrementCounter();
        }
        catch (ItemNotFoundException itemNotFound)
        {
            // Rethrown unchanged so callers can tell a missing item apart. This catch must come
            // before the general Exception catch.
            throw itemNotFound;
        }
        catch (Exception ex)
        {
            // Every other failure, including the dead-TA case, ends up here, keeping only the
            // message and the cause text.
            throw new TrustedCommandException(ex.getMessage() + " from: " + ex.getCause());
        }

        return this; // Return allows for chaining of commands
    }

    /**
     * Expects three little-endian ints (ciphertext length, padding length, an unread field), a
     * 16-byte IV, then ciphertext at offset 28. For example, a ciphertext length of 32 reads bytes
     * 28 to 59.
     */
    protected static byte[] decryptReply(TrustedAppChannel channel, byte[] responseBuffer)
            throws TrustedCommandException
    {
        try
        {
            // Create a byte buffer for this response
            ByteBuffer btResponse = ByteBuffer.wrap(responseBuffer);

            // Get the length of the ciphertext
            int ciphertextLength = Integer.reverseBytes(btResponse.getInt());

            // Get the length of the padding
            int paddingLength = Integer.reverseBytes(btResponse.getInt());

            // Skip the third header field
            btResponse.getInt();

            // If the lengths don't look right, scrap the op
            if (ciphertextLength <= 0 || paddingLength < 0) {
                // Rewrapped by the catch below with the "decryptReply failed:" prefix.
                throw new TrustedCommandException("invalid payload");
            }

            // Extract the initialization vector from the buffer
            byte[] iv = new byte[16];
            btResponse.get(iv);

            // Extract the ciphertext from the buffer
            byte[] ciphertext = new byte[ciphertextLength];
            // The offset is 3 * 4 + 16 = 28, the same position the ByteBuffer reached after the
            // header reads. If the buffer is shorter than 28 + ciphertextLength, arraycopy throws.
            System.arraycopy(
                    responseBuffer,              // Source data
                    (3 * 4) + iv.length,         // Source offset
                    ciphertext,                  // Target
                    0,                           // Target offset
                    ciphertextLength);           // Length of data to copy

            new StringBuilder("SecureComm reply encrypted: ").append(Utilities.bytesToHexString(ciphertext));

            byte[] plaintext = Arrays.copyOf(channel.session.registeredDecrypt(ciphertext, iv), ciphertextLength - paddingLength);
            new StringBuilder("SecureComm reply un-encrypted (").append(plaintext.length).append("):")
                    .append(Utilities.bytesToHexString(plaintext));
            return plaintext;
        }
        catch (Exception ex)
        {
            throw new TrustedCommandException("decryptReply failed: " + ex.getMessage() + " from: " + ex.getCause());
        }
    }

    /**
     * Expects a little-endian HMAC length that must be 32, the HMAC, a little-endian data length
     * above zero, then the data. The data is plain, not encrypted, and is returned only if the
     * session HMAC matches.
     */
    protected static byte[] validateHmac(TrustedAppChannel channel, byte[] responseBuffer)
            throws TrustedCommandException
    {
        try
        {
            // Create a byte buffer for this response
            ByteBuffer btResponse = ByteBuffer.wrap(responseBuffer);

            // Get the length of the hmac
            int hashLength = Integer.reverseBytes(btResponse.getInt());

            // If the lengths don't look right, scrap the op
            if (hashLength != 32)
            {
                throw new TrustedCommandException("invalid payload");
            }

            // Extract the hmac from the buffer
            byte[] hmac = new byte[hashLength];
            // A buffer shorter than the declared lengths throws BufferUnderflowException here or
            // at the data read below, which the catch wraps.
            btResponse.get(hmac);

            // Get the length of the data
            int dataLength = Integer.reverseBytes(btResponse.getInt());

            if (dataLength <= 0)
            {
                throw new TrustedCommandException("invalid payload");
            }

            // Extract the data from the buffer
            byte[] data = new byte[dataLength];
            btResponse.get(data);

            new StringBuilder("SecureComm reply un-encrypted: ").append(Utilities.bytesToHexString(data));

            // Verify the HMAC of the un-encrypted data
            if (!channel.session.verifyHMac(data, hmac))
            {
                // Nothing is returned on a mismatch.
                throw new TrustedCommandException("integrity failure.");
            }

            return data;
        }
        catch (Exception ex)
        {
            throw new TrustedCommandException("validateHMAC failed: " + ex.getMessage() + " from: " + ex.getCause());
        }
    }
}
