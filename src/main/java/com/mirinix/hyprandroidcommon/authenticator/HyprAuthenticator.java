/*
 * Declares one authenticator as the ASM sees it, with two ways in. receiveTlvCommand answers a
 * command directly with response bytes. onActivityResult takes the result of one of the
 * authenticator's activities and reports through a HyprAuthenticatorListener, whose onSuccess
 * carries a TLV response and a status.
 */
package com.mirinix.hyprandroidcommon.authenticator;

import android.content.Intent;

import com.mirinix.hyprandroidcommon.asm.HyprAsmInterface;
import com.mirinix.hyprandroidcommon.ui.activities.HyprBaseActivity;
import com.mirinix.hyprandroidcommon.useragent.data.error.HyprStatusResult;
import com.mirinix.hyprandroidcommon.useragent.data.profiles.HyprPersona;

import java.io.Serializable;
import java.io.UnsupportedEncodingException;
import java.util.List;

/**
 * One authenticator behind an ASM: its metadata (as reported by GetInfo), the activities that run
 * it, and the TLV command entry point.
 */
public interface HyprAuthenticator extends Serializable {
    String getAaid();

    String getTitle();

    String getDescription();

    int getUserVerification();

    List<Short> getAttestationTypes();

    String getIcon();

    short getIndex();

    Intent getActivityIntent(HyprBaseActivity activity);

    Intent getActivityUiIntent(HyprBaseActivity activity);

    /**
     * Takes the command as raw TLV bytes and returns the response bytes; the checked
     * UnsupportedEncodingException reaches the caller, which must handle it.
     */
    byte[] receiveTlvCommand(HyprStatusResult statusResult, HyprBaseActivity activity, byte[] tlvCommand, HyprPersona persona) throws UnsupportedEncodingException;

    void onActivityResult(HyprAsmInterface asm, int requestCode, int resultCode, Intent data, HyprAuthenticatorListener listener);
}
