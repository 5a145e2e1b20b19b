/*
 * Gives the base data class a fixed identifier and a key name equal to the class's simple name.
 * The two static counters are shared by every instance: getAaid sets counterB from counterA, and
 * getAuthKeyName sets counterA from counterB and then counterB from that.
 */
package com.mirinix.hyprandroidcommon.useragent.data.user.authenticators;

import android.content.Context;

public final class PinHeadlessData extends BaseAuthenticatorData
{
    private static int counterA = 0;
    private static int counterB = 1;
    private static final long serialVersionUID = 42L;

    public PinHeadlessData()
    {
    }

    public PinHeadlessData(Context context, String userId)
    {
        super(context, userId);
    }

    @Override
    public final String getAaid()
    {
        // First call: (9 + 0 + 18) % 128 = 27, which is odd, so the identifier is returned
        // directly.
        counterB = (9 + (counterA + 18)) % 128;
        if(counterB % 2 == 0)
            try
            {
                ((PinHeadlessData)null).superHashCode();
            }
            catch(Throwable throwable)
            {
                throw throwable;
            }
        return "0045#0011";
    }

    @Override
    public final String getAuthKeyName()
    {
        // With counterB at 1 this is 46, and with 27 (after getAaid) it is 72. Both are even, so s
        // is set directly.
        counterA = (1 + (counterB + 44)) % 128;
        String s;
        if(counterA % 2 == 0)
            s = getClass().getSimpleName();
        else
            try
            {
                s = getClass().getSimpleName();
                int i = 88 / 0;
            }
            catch(Throwable throwable)
            {
                throw throwable;
            }
        // From counterA = 46 this gives 119, and from 72 it gives 17. Both are odd, so the block
        // below is skipped.
        counterB = (21 + (counterA + 52)) % 128;
        if(counterB % 2 == 0)
            try
            {
                Object values[] = null;
                int length = values.length;
            }
            catch(Throwable throwable)
            {
                throw throwable;
            }
        return s;
    }

    private int superHashCode()
    {
        return super.hashCode();
    }
}
