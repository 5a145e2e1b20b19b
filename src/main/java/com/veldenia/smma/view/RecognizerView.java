/*
 * Abstract FrameLayout base for recognizer screens that inflates a subclass-chosen layout and
 * forwards recognition callbacks to two child views. Construction inflates getLayoutId() into this
 * view and looks up the avfeedback, face_frame and prompt_text children by id. Face and voice
 * state and availability callbacks go first to the feedback view and then to the face frame.
 * Session init toggles and resets the face frame, and the other session callbacks are empty hooks
 * for subclasses.
 */
package com.veldenia.smma.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.veldenia.smma.FaceRecognizerState;
import com.veldenia.smma.MultiRecognizer;
import com.veldenia.smma.VoiceRecognizerState;
import com.veldenia.smma.param.SmmaParams;
import com.veldenia.smma.session.ExitReason;
import com.veldenia.smma.session.RecognizerSession;
import com.veldenia.vvutils.R;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Abstract class for recognizer views.
 *
 */
public abstract class RecognizerView
        <T extends MultiRecognizer, P extends SmmaParams<T>>
        extends FrameLayout
        implements RecognizerSession.RecognitionStateListener, RecognizerSession.RecognitionSessionListener<T, P> {

    protected Logger logger;
    protected RecognizerSession.RecognitionStateListener avfeedbackListener;

    protected ViewGroup avfeedbackView;
    protected FaceFeedbackFrameView faceFrameView;
    protected TextView promptView;

    /**
     * Standard constructor
     *
     * @param context  Context object for this view
     * @param attrs    Receives AttributeSet from constructor
     * @param defStyle Receives defStyle
     */
    public RecognizerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // The logger is named after the concrete subclass, not RecognizerView.
        logger = LoggerFactory.getLogger(this.getClass());
        // Runs inside this constructor, before a subclass's own field initializers, so getLayoutId
        // must not depend on subclass fields.
        inflate(context);
    }

    /**
     * Standard constructor
     *
     * @param context Context object for this view
     */
    public RecognizerView(Context context) {
        this(context, null);
    }

    public RecognizerView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Initialize the view by inflating the layout given by {@link #getLayoutId()}.
     *
     * @param context Context object for this layout
     */
    protected void inflate(Context context) {

        LayoutInflater li = LayoutInflater.from(context);
        // attachToRoot true adds the inflated views as children of this layout.
        li.inflate(getLayoutId(), this, true);

        avfeedbackView = (ViewGroup) findViewById(R.id.avfeedback);
        // The avfeedback view must implement RecognitionStateListener; otherwise this cast throws
        // ClassCastException.
        avfeedbackListener = (RecognizerSession.RecognitionStateListener) avfeedbackView;

        faceFrameView = (FaceFeedbackFrameView) findViewById(R.id.face_frame);

        promptView = (TextView) findViewById(R.id.prompt_text);
    }

    @Override
    public void onRecognitionSessionInit(P recognizer) {
        // The parameter holds the params, not a recognizer; the frame is shown only for mode 2 and
        // is reset at every init either way.
        faceFrameView.setVisibility(recognizer.usesMode(2) ? View.VISIBLE : View.GONE);
        faceFrameView.reset();
    }

    @Override
    public void onRecognitionSessionLoaded(P params, T recognizer) {
    }

    @Override
    public void onRecognitionSessionStarted(P params, T recognizer) {
    }

    @Override
    public void onRegeneration() {
    }

    @Override
    public void onFaceStateUpdated(FaceRecognizerState state) {
        // Both children receive every update, the feedback view first; a layout lacking either
        // view makes these forwards throw NullPointerException.
        avfeedbackListener.onFaceStateUpdated(state);
        faceFrameView.onFaceStateUpdated(state);
    }

    @Override
    public void onVoiceStateUpdated(VoiceRecognizerState state) {
        avfeedbackListener.onVoiceStateUpdated(state);
        faceFrameView.onVoiceStateUpdated(state);
    }

    @Override
    public void onFaceUnavailable() {
        avfeedbackListener.onFaceUnavailable();
        faceFrameView.onFaceUnavailable();
    }

    @Override
    public void onVoiceUnavailable() {
        avfeedbackListener.onVoiceUnavailable();
        faceFrameView.onVoiceUnavailable();
    }

    @Override
    public void onRecognitionSessionPaused() {
    }

    @Override
    public void onRecognitionSessionFinished(ExitReason reason, T recognizer) {
    }

    /**
     * Implementation can specify layout ID to inflate
     *
     * @return Layout ID (e.g., R.layout.recognizer_xyz)
     */
    abstract int getLayoutId();
}
