package com.mirinix.crypto;

/**
 * Handle on the channel to the installed trusted app, handed to the InstallListener when
 * Trust.install completes.
 */
public interface TrustCommandInterface
{
}
