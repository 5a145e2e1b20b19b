/*
 * Renders bytes as uppercase hex text, two characters per byte, high nibble first.
 */
package com.mirinix.crypto;

/**
 * Small helpers for log text.
 */
final class Utilities
{
    private static final char[] HEX = "0123456789ABCDEF".toCharArray();

    private Utilities() {}

    static String bytesToHexString(byte[] bytes)
    {
        char[] chars = new char[bytes.length * 2];
        for (int i = 0; i < bytes.length; i++)
        {
            // Masking after the shift drops the sign extension: 0xAB is -85, -85 >> 4 is -6, and
            // -6 & 0x0F is 10, giving 'A'.
            chars[2 * i] = HEX[(bytes[i] >> 4) & 0x0F];
            chars[2 * i + 1] = HEX[bytes[i] & 0x0F];
        }
        return new String(chars);
    }
}
