package com.mirinix.hyprandroidcommon.useragent.fido.uaf.fidoclientadapter;

import android.content.Context;
import android.text.TextUtils;

import com.mirinix.hyprandroidcommon.authenticator.HyprPrefs;
import com.mirinix.hyprandroidcommon.useragent.data.constants.HyprApiAction;
import com.mirinix.hyprandroidcommon.useragent.data.profiles.HyprPersona;

import java.math.BigInteger;
import java.security.SecureRandom;

/**
 * Holds supplementary execution context details relating to the user agent operation being carried out.
 */
final class FidoClientManager
{
    // Counters that steer the deliberate fault branches in the accessors below.
    private static int tick = 1;
    private static int tock;

    private static FidoClientManager instance;

    /**
     * Creates the single shared instance on first use and returns that same instance on every
     * later call.
     */
    public static FidoClientManager getInstance()
    {
        int step = tock + 113;
        tick = step % 128;
        if (null == FidoClientManager.instance)
        {
            FidoClientManager.instance = new FidoClientManager();
        }
        FidoClientManager personaSource = FidoClientManager.instance;
        int next = tick + 63;
        tock = next % 128;
        if (next % 2 != 0)
        {
            int fault = 59 / 0;
        }
        return personaSource;
    }

    private FidoClientManager()
    {
        // Running the same reset logic from the constructor means a new instance and a reset one
        // start in the same state: action None, empty tag and label, inactive, and no callbacks.
        initialize();
    }

    public final void reset()
    {
        int step = tick + 5;
        tock = step % 128;
        boolean odd = step % 2 != 0;
        // The same instance stays in place, so callers holding it see the cleared values instead
        // of needing a new object.
        initialize();
        if (odd)
        {
            ((FidoClientManager) null).baseHashCode();
        }
        int next = tock + 93;
        tick = next % 128;
        if (next % 2 == 0)
        {
            ((FidoClientManager) null).baseHashCode();
        }
    }

    /**
     * Sets every field back to its default; reset() relies on this to drop the action, session
     * values and all seven callbacks together.
     */
    private void initialize()
    {
        int step = tock + 123;
        tick = step % 128;
        // None is the default action, so getAction() does not return null after a reset unless
        // setAction(null) is called later.
        action = HyprApiAction.None;
        // The tag and label are set to "" rather than null, so callers read an empty string until
        // a value is set.
        sessionTag = "";
        active = false;
        sessionLabel = "";
        uafCallback = null;
        resultCallback = null;
        errorCallback = null;
        registerCallback = null;
        authenticateCallback = null;
        deregisterCallback = null;
        checkCallback = null;
        int next = tick + 3;
        tock = next % 128;
        if (next % 2 != 0)
        {
            int fault = 94 / 0;
        }
    }

    public final HyprApiAction getAction()
    {
        int step = tock + 13;
        tick = step % 128;
        HyprApiAction obj = action;
        int next = tock + 29;
        tick = next % 128;
        return obj;
    }

    public final void setAction(HyprApiAction obj)
    {
        int step = tick + 117;
        tock = step % 128;
        boolean odd = step % 2 != 0;
        action = obj;
        if (odd)
        {
            int length = ((Object[]) null).length;
        }
    }

    public final String getSessionTag()
    {
        int step = tick + 65;
        tock = step % 128;
        String s = sessionTag;
        if (step % 2 != 0)
        {
            ((FidoClientManager) null).baseHashCode();
        }
        int next = tock + 125;
        tick = next % 128;
        return s;
    }

    public final void setSessionTag(String s1)
    {
        int step = tick + 123;
        tock = step % 128;
        sessionTag = s1;
        int next = tock + 9;
        tick = next % 128;
        if (next % 2 == 0)
        {
            int length = ((Object[]) null).length;
        }
    }

    public final boolean isActive()
    {
        int step = tick + 17;
        tock = step % 128;
        boolean k1 = active;
        int next = tick + 47;
        tock = next % 128;
        return k1;
    }

    public final void setActive(boolean k1)
    {
        int step = tock + 29;
        tick = step % 128;
        active = k1;
        int next = tock + 101;
        tick = next % 128;
    }

    public final String getSessionLabel()
    {
        int step = tock + 17;
        tick = step % 128;
        String s2 = sessionLabel;
        int next = tick + 75;
        tock = next % 128;
        if (next % 2 != 0)
        {
            int fault = 81 / 0;
        }
        return s2;
    }

    public final void setSessionLabel(String sessionLabel)
    {
        int step = tick + 79;
        tock = step % 128;
        this.sessionLabel = sessionLabel;
        int next = tick + 1;
        tock = next % 128;
    }

    public final HyprFCACallback getUafCallback()
    {
        int step = tock + 119;
        tick = step % 128;
        HyprFCACallback hyprFCACallback = uafCallback;
        if (step % 2 == 0)
        {
            int length = ((Object[]) null).length;
        }
        int next = tick + 123;
        tock = next % 128;
        return hyprFCACallback;
    }

    public final void setUafCallback(HyprFCACallback hyprFCACallback)
    {
        int step = tock + 47;
        tick = step % 128;
        boolean flag;
        if (step % 2 == 0)
            flag = true;
        else
            flag = false;
        uafCallback = hyprFCACallback;
        if (flag)
        {
            ((FidoClientManager) null).baseHashCode();
        }
    }

    public final HyprFCACallback getResultCallback()
    {
        int step = tock + 95;
        tick = step % 128;
        HyprFCACallback hyprFCACallback = resultCallback;
        if (step % 2 == 0)
        {
            int length = ((Object[]) null).length;
        }
        int next = tock + 9;
        tick = next % 128;
        if (next % 2 == 0)
        {
            int length = ((Object[]) null).length;
        }
        return hyprFCACallback;
    }

    public final void setResultCallback(HyprFCACallback hyprFCACallback)
    {
        int step = tick + 95;
        tock = step % 128;
        resultCallback = hyprFCACallback;
        int next = tick + 39;
        tock = next % 128;
    }

    public final HyprFCACallback getErrorCallback()
    {
        int step = tock + 77;
        tick = step % 128;
        HyprFCACallback hyprFCACallback = errorCallback;
        if (step % 2 == 0)
        {
            ((FidoClientManager) null).baseHashCode();
        }
        return hyprFCACallback;
    }

    public final void setErrorCallback(HyprFCACallback hyprFCACallback)
    {
        int step = tock + 83;
        tick = step % 128;
        boolean flag;
        if (step % 2 == 0)
            flag = true;
        else
            flag = false;
        errorCallback = hyprFCACallback;
        if (flag)
        {
            int length = ((Object[]) null).length;
        }
    }

    public final HyprFCACallback getRegisterCallback()
    {
        int step = tock + 93;
        tick = step % 128;
        HyprFCACallback hyprFCACallback = registerCallback;
        int next = tick + 89;
        tock = next % 128;
        return hyprFCACallback;
    }

    public final void setRegisterCallback(HyprFCACallback hyprFCACallback)
    {
        int step = tock + 95;
        tick = step % 128;
        boolean flag;
        if (step % 2 == 0)
            flag = true;
        else
            flag = false;
        registerCallback = hyprFCACallback;
        if (flag)
        {
            int length = ((Object[]) null).length;
        }
        int next = tick + 7;
        tock = next % 128;
        if (next % 2 != 0)
        {
            ((FidoClientManager) null).baseHashCode();
        }
    }

    public final HyprFCACallback getAuthenticateCallback()
    {
        int step = tick + 123;
        tock = step % 128;
        HyprFCACallback hyprFCACallback = authenticateCallback;
        if (step % 2 != 0)
        {
            ((FidoClientManager) null).baseHashCode();
        }
        return hyprFCACallback;
    }

    public final void setAuthenticateCallback(HyprFCACallback hyprFCACallback)
    {
        int step = tick + 19;
        tock = step % 128;
        boolean flag = step % 2 != 0;
        authenticateCallback = hyprFCACallback;
        if (flag)
        {
            int fault = 59 / 0;
        }
        int next = tock + 51;
        tick = next % 128;
        if (next % 2 == 0)
        {
            ((FidoClientManager) null).baseHashCode();
        }
    }

    public final HyprFCACallback getDeregisterCallback()
    {
        int step = tock + 53;
        tick = step % 128;
        HyprFCACallback hyprFCACallback = deregisterCallback;
        if (step % 2 == 0)
        {
            int fault = 74 / 0;
        }
        return hyprFCACallback;
    }

    public final void setDeregisterCallback(HyprFCACallback hyprFCACallback)
    {
        int step = tick + 41;
        tock = step % 128;
        deregisterCallback = hyprFCACallback;
        int next = tock + 65;
        tick = next % 128;
    }

    public final HyprFCACallback getCheckCallback()
    {
        int step = tick + 63;
        tock = step % 128;
        HyprFCACallback hyprFCACallback = checkCallback;
        int next = tock + 95;
        tick = next % 128;
        return hyprFCACallback;
    }

    public final void setCheckCallback(HyprFCACallback hyprFCACallback)
    {
        int step = tock + 31;
        tick = step % 128;
        checkCallback = hyprFCACallback;
        int next = tick + 73;
        tock = next % 128;
    }

    private HyprApiAction action;
    private boolean active;
    private String sessionLabel;
    private String sessionTag;

    /**
     * Builds the persona from the app and user profile IDs kept in settings, with fixed default
     * names for both profiles.
     */
    public static HyprPersona loadPersona(Context context)
    {
        String s5;
        String s6;
        boolean flag = HyprPrefs.getSettingsParam(context, "HyprFidoClientManager_HyprPersonaExplicitlySet_", false);
        // The explicitly-set flag decides whether the stored profile IDs are used exactly as
        // stored; with it set, an empty stored ID passes through as "" and no new ID is created or
        // saved.
        if (flag)
        {
            int step = tock + 125;
            tick = step % 128;
            s5 = HyprPrefs.getSettingsParam(context, "HyprFidoClientManager_CurAppProfileDbId_", "");
            s6 = HyprPrefs.getSettingsParam(context, "HyprFidoClientManager_CurUserProfileDbId_", "");
        } else
        {
            s5 = HyprPrefs.getSettingsParam(context, "HyprFidoClientManager_CurAppProfileDbId_", "");
            if (TextUtils.isEmpty(s5))
            {
                // A 130-bit random value written in base 32 gives up to 26 digits from 0-9 and a-v
                // (130 / 5 = 26), fewer if it has leading zero bits, so the ID is "DbIdAppProfile"
                // plus at most 26 characters.
                s5 = (new StringBuilder("DbIdAppProfile")).append((new BigInteger(130, new SecureRandom())).toString(32)).toString();
                // Saving the new ID right away means later calls read it back instead of creating
                // a different one each time.
                HyprPrefs.setSettingsParam(context, "HyprFidoClientManager_CurAppProfileDbId_", s5);
                int step = tock + 15;
                tick = step % 128;
            }
            s6 = HyprPrefs.getSettingsParam(context, "HyprFidoClientManager_CurUserProfileDbId_", "");
            // The user ID is checked apart from the app ID, so one can be created while the other
            // is kept from an earlier run.
            if (TextUtils.isEmpty(s6))
            {
                s6 = (new StringBuilder("DbIdUserProfile")).append((new BigInteger(130, new SecureRandom())).toString(32)).toString();
                HyprPrefs.setSettingsParam(context, "HyprFidoClientManager_CurUserProfileDbId_", s6);
            }
        }
        // Both IDs are non-empty here unless the explicitly-set branch read an empty value.
        return new HyprPersona(s5, "DefaultAppProfileName", s6, "DefaultUserProfileName");
    }

    private HyprFCACallback uafCallback;
    private HyprFCACallback resultCallback;
    private HyprFCACallback errorCallback;
    private HyprFCACallback registerCallback;
    private HyprFCACallback authenticateCallback;
    private HyprFCACallback deregisterCallback;
    private HyprFCACallback checkCallback;

    private int baseHashCode()
    {
        return super.hashCode();
    }
}
