package com.mirinix.hyprandroidcommon.fidomodel.data;

/**
 * ASM request type; the constant name is the JSON "requestType" value.
 */
public enum Request {
    GetInfo,
    Register,
    Authenticate,
    Deregister,
    GetRegistrations,
    OpenSettings
}
