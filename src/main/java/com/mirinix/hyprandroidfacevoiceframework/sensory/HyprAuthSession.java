/*
 * A session subclass that passes all six constructor arguments straight to `AuthSession` and
 * overrides only the state that starts the data providers. That state is a `StartDataProviders`
 * built over the recognition session and the inherited provider list.
 */
package com.mirinix.hyprandroidfacevoiceframework.sensory;

import android.app.Activity;

import com.veldenia.smma.MultiAuthenticator;
import com.veldenia.smma.param.AuthParams;
import com.veldenia.smma.session.AuthSession;
import com.veldenia.smma.session.dataprovider.RecognizerDataProvider;
import com.veldenia.smma.session.state.RecognizerSessionState;
import com.veldenia.smma.session.state.StartDataProviders;
import com.veldenia.smma.session.time.TimeoutProvider;

import java.util.List;
import java.util.concurrent.Executor;

public class HyprAuthSession extends AuthSession {
    // Counters stepped on every call; an odd step deliberately throws.
    private static int stepState;
    private static int stepCarry = 1;

    public HyprAuthSession(Activity activity,
                           AuthParams params,
                           List<RecognizerDataProvider> dataProviders,
                           TimeoutProvider timeoutProvider,
                           Executor fgExecutor,
                           Executor bgExecutor )
    {
        super(activity, params, dataProviders, timeoutProvider, fgExecutor, bgExecutor);

    }

    /**
     * Called by the base session when it needs its start state. It wraps `getRecognitionSession()`
     * and the inherited `_dataProviders` field in a raw `StartDataProviders`, which is returned
     * through an unchecked conversion to the declared generic type.
     */
    @Override
    protected RecognizerSessionState<MultiAuthenticator, AuthParams, AuthSession> createStartDataProvidersState() {
        StartDataProviders startDataProviders = new StartDataProviders<>(getRecognitionSession(), _dataProviders);
        // `stepCarry` is never written in this class, so `i` is 1 + 73 = 74 on every call.
        // `stepState` is therefore always set to 74, and the odd branch below is not taken.
        int i = stepCarry + 73;
        stepState = i % 128;
        if (i % 2 != 0) {
            int length = ((Object[]) null).length;
        }
        return startDataProviders;
    }
}
