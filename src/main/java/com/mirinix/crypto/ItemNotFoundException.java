package com.mirinix.crypto;

/**
 * The trusted app holds no item for the request (return code 0xFFFF0008).
 */
class ItemNotFoundException extends TrustedCommandException
{
    ItemNotFoundException(String message)
    {
        super(message);
    }
}
