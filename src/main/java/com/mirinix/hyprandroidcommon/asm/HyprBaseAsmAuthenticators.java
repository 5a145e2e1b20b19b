package com.mirinix.hyprandroidcommon.asm;

import com.mirinix.hyprandroidcommon.authenticator.HyprAuthenticator;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * The authenticators one ASM serves, addressed by authenticator index or by AAID.
 */
public abstract class HyprBaseAsmAuthenticators implements Serializable {
    private static final long serialVersionUID = 42L;

    public abstract ArrayList<Short> getIndexList();

    public abstract HyprAuthenticator getHyprAuthenticator(int index);

    public abstract HyprAuthenticator getHyprAuthenticatorFromAaid(String aaid);
}
