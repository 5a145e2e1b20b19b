package com.fenlenix.cloud.client.idcm;

import android.content.Context;

import com.mirinix.hyprandroidcommon.authenticator.TrustData;
import com.mirinix.hyprandroidcommon.useragent.HyprInit;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * Test stand-in for the trusted-application install that IdCheckService starts
 * (TrustData.initialize), which cannot run here: it needs the native TA, the TEE agent and a class
 * reached only through an encoded look-up. It reports the install as failed the way the real one
 * reports a missing TA, which IdCheckService logs and goes on.
 */
@Implements(TrustData.class)
public class ShadowTrustData {

    @Implementation
    public void initialize(Context context, HyprInit.InitTrustDataCallback callback) {
        callback.onInstallError("trusted application not available", new IllegalStateException("no TEE"));
    }
}
