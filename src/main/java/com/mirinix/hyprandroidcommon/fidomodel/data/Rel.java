package com.mirinix.hyprandroidcommon.fidomodel.data;

/**
 * Relation names of the links in out-of-band server replies.
 */
public enum Rel {
    OobRegReq,
    OobRegReqCancel,
    OobAuthReq,
    OobAuthComp,
    OobAuthReqCancel,
    FidoRegInit,
    FidoRegComp,
    FidoAuthInit,
    FidoAuthComp
}
