package com.veldenia.smma.view;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import androidx.core.content.ContextCompat;
import com.veldenia.smma.FaceRecognizerState;
import com.veldenia.smma.VoiceRecognizerState;
import com.veldenia.smma.session.RecognizerSession;
import com.veldenia.vvutils.R;

/**
 * Face frame whose outline shows the face status: the primary color while a face is seen, the
 * error color when the face or the camera is lost, white before any state arrives.
 */
public class FaceFeedbackFrameView extends TransparentFrameView implements RecognizerSession.RecognitionStateListener {

    public FaceFeedbackFrameView(Context context) {
        super(context);
    }

    public FaceFeedbackFrameView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public FaceFeedbackFrameView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void reset() {
        setStrokeColor(Color.WHITE);
    }

    @Override
    public void onFaceStateUpdated(FaceRecognizerState state) {
        // Face status 0 is a visible face.
        setStrokeColor(ContextCompat.getColor(getContext(), state.getFaceStatus() == 0 ? R.color.vvutils_primary : R.color.vvutils_error));
    }

    @Override
    public void onVoiceStateUpdated(VoiceRecognizerState state) {
    }

    @Override
    public void onFaceUnavailable() {
        setStrokeColor(ContextCompat.getColor(getContext(), R.color.vvutils_error));
    }

    @Override
    public void onVoiceUnavailable() {
    }
}
