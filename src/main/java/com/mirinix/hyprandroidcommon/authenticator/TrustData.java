/*
 * Holds the trust component's command interface and starts its installation. initialize records a
 * start timestamp and builds an InstallListener from a class obtained through PayloadLoader. It
 * passes this instance, the context and the caller's callback to that listener, then hands the
 * listener to Trust.install with the application context. commandInterface starts null and changes
 * only through setCommandInterface; getCommandInterface and isInitialized read it. Each method
 * also moves the static opCounter and opState values, as in ObjectSerializer.
 */
package com.mirinix.hyprandroidcommon.authenticator;

import android.content.Context;

import com.mirinix.crypto.InstallListener;
import com.mirinix.crypto.Trust;
import com.mirinix.crypto.TrustCommandInterface;
import com.mirinix.hyprandroidcommon.App;
import com.mirinix.hyprandroidcommon.useragent.HyprInit;
import com.mirinix.hyprandroidcommon.utils.perf.HyprPerf;
import com.mirinix.hyprandroidcommon.utils.perf.HyprTimestampType;

public final class TrustData {
    // Counters driving the control-flow checks in every method
    private static int opCounter;
    private static int opState = 1;
    private final String logTag;
    private TrustCommandInterface commandInterface = null;

    public TrustData() {
        // The tag becomes "HYPR_CM_TrustData", with the same prefix as ObjectSerializer's log tag.
        StringBuilder sb = new StringBuilder();
        sb.append("HYPR_CM_");
        sb.append(getClass().getSimpleName());
        this.logTag = sb.toString();
    }

    /**
     * This static accessor reads the private tag of the given instance, so a null argument throws
     * NullPointerException.
     */
    public static String getLogTag(TrustData data) {
        int i = opState;
        int i1 = (i ^ 99) + ((i & 99) << 1);
        opCounter = i1 % 128;
        String pLogTag = data.logTag;
        int i3 = opState + 62 - 1;
        opCounter = i3 % 128;
        if (i3 % 2 != 0) {
            ((TrustData) null).baseHashCode();
        }
        return pLogTag;
    }

    public final void initialize(Context context, HyprInit.InitTrustDataCallback initTrustDataCallback) {
        try {
            HyprPerf.getInstance().addTimestamp(context, HyprTimestampType.START_ADP_INIT);
            App.isShowDebug(context, -1L);
            App.isShowDebug(context, -1L);
            // Trust.install gets the application context, while the listener's constructor gets
            // the context as passed in.
            Context applicationContext = context.getApplicationContext();
            InstallListener listener;
            try {
                // The class returned must have a declared constructor taking exactly TrustData,
                // Context and InitTrustDataCallback, matching the three arguments given to
                // newInstance.
                listener = (InstallListener) ((Class) PayloadLoader.invokeIntIntChar(52, 0, '\u0ec0'))
                        .getDeclaredConstructor(new Class[]{TrustData.class, Context.class, HyprInit.InitTrustDataCallback.class})
                        .newInstance(new Object[]{this, context, initTrustDataCallback});
            } catch (Throwable th) {
                // Reflection wraps an error thrown inside the constructor in
                // InvocationTargetException, so the cause is rethrown to surface the original
                // error. With no cause, the throwable itself is rethrown.
                Throwable cause = th.getCause();
                if (cause != null) {
                    throw cause;
                }
                throw th;
            }
            Trust.install(applicationContext, listener);
            int i = opState + 49;
            opCounter = i % 128;
            if (i % 2 != 0) {
                ((TrustData) null).baseHashCode();
            }
        } catch (Throwable th) {
            // Any throwable, checked or not, leaves initialize unwrapped, although the method
            // declares none.
            throw sneakyThrow(th);
        }
    }

    public final boolean isInitialized() {
        int i = opState;
        int i1 = (i & 31) + (i | 31);
        opCounter = i1 % 128;
        if (i1 % 2 != 0) {
            int i2 = 89 / 0;
        }
        // With no command interface set, the result is false. initialize does not set the field
        // itself.
        if (this.commandInterface != null) {
            int i2 = opCounter + 57;
            opState = i2 % 128;
            return i2 % 2 != 0;
        }
        int i2 = opState;
        int i3 = ((i2 | 35) << 1) - (i2 ^ 35);
        opCounter = i3 % 128;
        if (i3 % 2 != 0) {
            ((TrustData) null).baseHashCode();
        }
        return false;
    }

    public final TrustCommandInterface getCommandInterface() {
        int i = opCounter;
        int i1 = (i ^ 35) + ((i & 35) << 1);
        opState = i1 % 128;
        TrustCommandInterface trustCommandInterface = this.commandInterface;
        int i2 = opCounter + 11;
        opState = i2 % 128;
        return trustCommandInterface;
    }

    public final void setCommandInterface(TrustCommandInterface trustCommandInterface) {
        int i = opState;
        int i2 = (i ^ 23) + ((i & 23) << 1);
        opCounter = i2 % 128;
        boolean odd = i2 % 2 != 0;
        // The field is assigned before the parity branch, so the new interface is stored on both
        // paths.
        this.commandInterface = trustCommandInterface;
        if (odd) {
            ((TrustData) null).baseHashCode();
        }
        int i3 = opState;
        int i4 = ((i3 | 91) << 1) - (i3 ^ 91);
        opCounter = i4 % 128;
    }

    // Rethrows a checked throwable without declaring it
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The cast to T is unchecked and erased, so nothing is checked at run time. Callers infer
        // T as RuntimeException, and the return type lets them write throw sneakyThrow(...) so the
        // compiler sees that path end.
        throw (T) thrown;
    }

    private int baseHashCode() {
        return super.hashCode();
    }
}
