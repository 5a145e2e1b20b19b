/*
 * Maps fingerprint authenticator indices and AAIDs to new authenticator objects and exposes one
 * static index list shared by every instance. Index 0 or AAID 0045#0005 gives
 * FingerprintAuthenticator, index 1 or 0045#0052 gives FingerprintFbAuthenticator, and any other
 * value is logged and yields null. The list is made once in the static initializer from a class
 * resolved at runtime; any failure there is rethrown unwrapped, so loading the class fails.
 */
package com.mirinix.hyprandroidfingerprintframework.model.data;

import android.util.Log;

import com.mirinix.hyprandroidcommon.asm.HyprBaseAsmAuthenticators;
import com.mirinix.hyprandroidcommon.authenticator.HyprAuthenticator;
import com.mirinix.hyprandroidfingerprintframework.FingerprintAuthenticator;
import com.mirinix.hyprandroidfingerprintframework.FingerprintFbAuthenticator;
import com.mirinix.hyprandroidfingerprintframework.common.touch.modules.ClassResolver;

import java.util.ArrayList;
import java.util.List;

public final class HyprAsmAuthenticators extends HyprBaseAsmAuthenticators {

    private static final long serialVersionUID = 42L;

    public static final short FINGERPRINT_INDEX = 0;
    public static final short FINGERPRINT_FB_INDEX = 1;

    private static final ArrayList<Short> indexList;
    private final String logTag = "HYPR_FP_" + getClass().getSimpleName();

    static {
        try {
            ArrayList<Short> list;
            // The list class is resolved at runtime and instantiated reflectively
            try {
                list = (ArrayList<Short>) ((Class<?>) ClassResolver.resolveClass('\u63a9', 75, 160)).getDeclaredConstructor().newInstance();
            } catch (Throwable e) {
                // Reflective construction wraps constructor failures, so a cause, when present, is
                // rethrown to surface the real error; otherwise the throwable goes out as caught.
                Throwable cause = e.getCause();
                if (cause != null) {
                    throw cause;
                }
                throw e;
            }
            indexList = list;
        } catch (Throwable t) {
            // sneakyThrow never returns; writing it as a throw lets the block end without
            // assigning the final field.
            throw sneakyThrow(t);
        }
    }

    @Override
    public ArrayList<Short> getIndexList() {
        // Both getters return the same static list, so a caller that changes it changes it for
        // every instance.
        return getIndexList_2();
    }

    public ArrayList<Short> getIndexList_2() {
        return indexList;
    }

    @Override
    public HyprAuthenticator getHyprAuthenticator(int index) {
        switch (index) {
            case FINGERPRINT_INDEX:
                return new FingerprintAuthenticator();
            case FINGERPRINT_FB_INDEX:
                return new FingerprintFbAuthenticator();
            default:
                Log.e(logTag, "getHyprAuthenticator invalid index:" + index);
                break;
        }
        return null;
    }

    @Override
    public HyprAuthenticator getHyprAuthenticatorFromAaid(String aaid) {
        // A switch on a String throws NullPointerException for a null aaid before any case is
        // tried.
        switch (aaid) {
            case "0045#0005":
                return new FingerprintAuthenticator();
            case "0045#0052":
                return new FingerprintFbAuthenticator();
            default:
                Log.e(logTag, "getHyprAuthenticatorFromAaid invalid aaid:" + aaid);
                return null;
        }
    }

    // Rethrows any throwable without wrapping it, checked or not
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
