package com.mirinix.crypto;

/**
 * Result of Trust.install, delivered on the main thread.
 */
public interface InstallListener
{
    /**
     * The trusted app is installed and a session with it is established.
     */
    void onInstallComplete(TrustCommandInterface commandInterface);

    /**
     * The install or the session failed; a package-name mismatch comes as a
     * PackageNameMismatchException.
     */
    void onInstallError(String message, Throwable throwable);
}
