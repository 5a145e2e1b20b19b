package com.mirinix.crypto;

import java.io.ByteArrayOutputStream;

/**
 * Message for the trusted app, built field by field. Integers are written little-endian, the
 * order the trusted app uses.
 */
final class ByteBufferBuilder
{
    private final byte[] bytes;

    private ByteBufferBuilder(byte[] bytes)
    {
        this.bytes = bytes;
    }

    byte[] array()
    {
        return bytes;
    }

    static final class Builder
    {
        private final ByteArrayOutputStream out = new ByteArrayOutputStream();

        Builder putInt(int value)
        {
            out.write(value);
            out.write(value >>> 8);
            out.write(value >>> 16);
            out.write(value >>> 24);
            return this;
        }

        Builder putBytes(byte[] data)
        {
            out.write(data, 0, data.length);
            return this;
        }

        ByteBufferBuilder build()
        {
            return new ByteBufferBuilder(out.toByteArray());
        }
    }
}
