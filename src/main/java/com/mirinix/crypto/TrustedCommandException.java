package com.mirinix.crypto;

/**
 * A command to the trusted app failed or its answer could not be trusted.
 */
class TrustedCommandException extends Exception
{
    TrustedCommandException(String message)
    {
        super(message);
    }
}
