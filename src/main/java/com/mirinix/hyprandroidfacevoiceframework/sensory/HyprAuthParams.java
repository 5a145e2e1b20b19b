/*
 * Builds a face/voice authentication session from a camera preview. `usesMode` decides which
 * recognizer data providers to attach: an image provider when `usesMode(2)` holds and an audio
 * provider when `usesMode(1)` holds. These are handed, with a timeout provider and two executors,
 * to a new `HyprAuthSession`. `makeRecognitionSession` is the framework's entry point and
 * delegates to `buildSession`. The two static counters are shared by every instance and are
 * advanced on each call, always kept in 0..127 by the modulo 128.
 */
package com.mirinix.hyprandroidfacevoiceframework.sensory;

import android.content.Context;

import com.veldenia.smma.param.AuthParams;
import com.veldenia.smma.session.AuthSession;
import com.veldenia.smma.session.dataprovider.RecognizerDataProvider;
import com.veldenia.util.ContextUtils;
import com.veldenia.video.CameraPreview;

import java.util.ArrayList;
import java.util.List;

public class HyprAuthParams extends AuthParams {
    // Counters stepped on every call; some parities deliberately throw.
    private static int stepCarry = 1;
    private static int stepState;

    public HyprAuthParams(Context context) {
        super(context);
    }

    /**
     * The provider list follows the order of the checks: with both modes the image provider comes
     * first and the audio one second, and with neither mode the session receives an empty list.
     * The session's `Activity` is looked up from the preview through `ContextUtils.getActivity`.
     */
    public HyprAuthSession buildSession(CameraPreview cameraPreview) {
        List<RecognizerDataProvider> recognizerDataProviders = new ArrayList<>();
        if (usesMode(2)) {
            int i = stepState + 1;
            stepCarry = i % 128;
            recognizerDataProviders.add(makeImageDataProvider(cameraPreview.getContext(), cameraPreview));
            if (i % 2 == 0) {
                int length = ((Object[]) null).length;
            }
            stepCarry = (stepState + 3) % 128;
        }
        if (usesMode(1)) {
            int i = stepState + 0x17;
            stepCarry = i % 128;
            recognizerDataProviders.add(makeAudioDataProvider());
            if (i % 2 == 0) {
                ((HyprAuthParams) null).superHashCode();
            }
        }
        // The timeout comes from the inherited `timeoutMS` field. The foreground executor comes
        // from `makeForegroundExecutor` and the background one from `getBackgroundExecutor`.
        HyprAuthSession session = new HyprAuthSession(ContextUtils.getActivity(cameraPreview), this,
                recognizerDataProviders, makeTimeoutProvider(this.timeoutMS),
                makeForegroundExecutor(), getBackgroundExecutor());
        stepState = (stepCarry + 0x13) % 128;
        return session;
    }

    /**
     * Overrides the base factory with a covariant return type, so code holding a plain
     * `AuthParams` still receives a `HyprAuthSession`. The counters are stepped before and after
     * delegating to `buildSession`.
     */
    @Override
    public HyprAuthSession makeRecognitionSession(CameraPreview cameraPreview) {
        stepState = (stepCarry + 29) % 128;
        HyprAuthSession buildSession = buildSession(cameraPreview);
        stepCarry = (stepState + 0x5b) % 128;
        return buildSession;
    }

    private int superHashCode() {
        return super.hashCode();
    }
}
