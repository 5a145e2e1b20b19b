package com.mirinix.hyprandroidcommon.fidomodel.data;

/**
 * UAF operation of a request header; the constant name is the JSON "op" value.
 */
public enum Operation {
    Reg,
    Auth,
    Dereg,
    GetInfo,
    OpenSettings,
    GetReg,
    GetRegistrations
}
