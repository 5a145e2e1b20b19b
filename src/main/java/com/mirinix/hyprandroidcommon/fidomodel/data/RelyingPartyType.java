package com.mirinix.hyprandroidcommon.fidomodel.data;

/**
 * How the app reaches the FIDO server: directly, or relayed by the relying party.
 */
public enum RelyingPartyType {
    DirectFido,
    RelayFido
}
