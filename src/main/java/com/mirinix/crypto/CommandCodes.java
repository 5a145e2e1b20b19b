package com.mirinix.crypto;

/**
 * Codes of the trusted-app protocol.
 */
final class CommandCodes
{
    private CommandCodes() {}

    /**
     * State of the session a handshake runs in: the first handshake of a channel, or one that
     * replaces the keys of an earlier session and is authenticated with them.
     */
    enum SecureStates
    {
        ESTABLISH_SESSION,
        SESSION_RESET
    }
}
