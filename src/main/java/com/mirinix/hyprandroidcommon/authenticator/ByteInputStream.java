package com.mirinix.hyprandroidcommon.authenticator;

import java.io.ByteArrayInputStream;

/**
 * Byte-array stream with the two reads the TLV walkers use: a run of bytes, and one unsigned byte.
 */
public class ByteInputStream extends ByteArrayInputStream {

    public ByteInputStream(byte[] data) {
        super(data);
    }

    /**
     * The next length bytes (fewer when the stream ends first).
     */
    public byte[] read(int length) {
        byte[] result = new byte[Math.max(0, Math.min(length, available()))];
        read(result, 0, result.length);
        return result;
    }

    /**
     * The next byte as 0..255, or -1 at the end of the stream.
     */
    public int readUnsigned() {
        return read();
    }
}
