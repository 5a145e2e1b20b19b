package com.mirinix.crypto;

/**
 * The package the caller's context names is not a package of this app's process, so the trusted
 * app is not installed for it.
 */
public class PackageNameMismatchException extends Exception
{
    public PackageNameMismatchException(String message)
    {
        super(message);
    }
}
