/*
 * Supplies the constant identifier and the simple-name key for one authenticator kind to the base
 * data class. Every counter update in this class writes counterA and only reads counterB. As a
 * result, counterB stays at 1 and every parity check takes the same path on every call.
 */
package com.mirinix.hyprandroidcommon.useragent.data.user.authenticators;

import android.content.Context;

public final class PinFourData extends BaseAuthenticatorData
{
    private static int counterA = 0;
    private static int counterB = 1;
    private static final long serialVersionUID = 42L;

    public PinFourData()
    {
    }

    public PinFourData(Context context, String userId)
    {
        super(context, userId);
    }

    @Override
    public final String getAaid()
    {
        // Always (17 + 1 + 30) % 128 = 48, which is even, so the block below is skipped.
        counterA = (17 + (counterB + 30)) % 128;
        if(counterA % 2 != 0)
            try
            {
                int i = 92 / 0;
            }
            catch(Throwable throwable)
            {
                throw throwable;
            }
        // Always (52 + 1 + 69) % 128 = 122, and nothing reads the value before the next
        // reassignment.
        counterA = (52 + (counterB + 69)) % 128;
        return "0045#0010";
    }

    @Override
    public final String getAuthKeyName()
    {
        // Always 54, which is even, so s is set by the else branch.
        counterA = (19 + (counterB + 34)) % 128;
        String s;
        if(counterA % 2 != 0)
            try
            {
                s = getClass().getSimpleName();
                int length = ((Object[])null).length;
            }
            catch(Throwable throwable)
            {
                throw throwable;
            }
        else
            s = getClass().getSimpleName();
        // Always (6 + 1 + 65) % 128 = 72, which is even, so the method returns s from its last
        // line.
        counterA = (6 + (counterB + 65)) % 128;
        if(counterA % 2 != 0)
            try
            {
                Object values[] = null;
                int length = values.length;
                return s;
            }
            catch(Throwable throwable)
            {
                throw throwable;
            }
        return s;
    }
}
