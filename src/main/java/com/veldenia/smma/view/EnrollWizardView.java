/*
 * Adds a wizard layer to enrollment: a mode-specific instruction text and a start button. Init
 * shows the instructions and hides the button; a pause reveals the button; a start hides both;
 * face or voice becoming unavailable hides the button again. Init has to come first, because both
 * views are looked up only there.
 */
package com.veldenia.smma.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import com.veldenia.smma.MultiEnroller;
import com.veldenia.smma.param.EnrollParams;
import com.veldenia.smma.param.SmmaParams;
import com.veldenia.vvutils.R;

/**
 * An EnrollView with extra wizard UI components.
 */
public class EnrollWizardView extends EnrollView {
    View startButton;
    View instructionsView;

    public EnrollWizardView(Context context) {
        this(context, null);
    }

    public EnrollWizardView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public EnrollWizardView(Context context, AttributeSet attrs, int style) {
        super(context, attrs, style);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.view_enroll_wizard;
    }

    // Modes: 1 = voice, 2 = face, anything else = combined
    protected static int getInstructions(SmmaParams params) {
        // Only exact modes 1 and 2 get their own text; any other value, including combined modes,
        // gets the combined instructions.
        switch (params.getModes()) {
            case 2:
                return R.string.enroll_face_instructions;
            case 1:
                return R.string.enroll_voice_instructions;
            default:
                return R.string.enroll_combo_instructions;
        }
    }

    @Override
    public void onRecognitionSessionInit(EnrollParams params) {
        super.onRecognitionSessionInit(params);

        instructionsView = (TextView) findViewById(R.id.instructions);
        instructionsView.setVisibility(VISIBLE);
        if (instructionsView instanceof TextView)
            ((TextView) instructionsView).setText(getInstructions(params));

        startButton = (ImageButton) findViewById(R.id.start_btn);
        // INVISIBLE keeps the button's layout space until the session starts, when GONE removes
        // it.
        startButton.setVisibility(INVISIBLE);
    }

    @Override
    public void onRecognitionSessionPaused() {
        super.onRecognitionSessionPaused();
        // A paused session offers the start button so that it can be resumed.
        startButton.setVisibility(VISIBLE);
    }

    @Override
    public void onRecognitionSessionStarted(EnrollParams params, MultiEnroller rhub) {
        super.onRecognitionSessionStarted(params, rhub);
        instructionsView.setVisibility(GONE);
        startButton.setVisibility(GONE);
    }

    @Override
    public void onFaceUnavailable() {
        super.onFaceUnavailable();
        // The button is hidden again when a required input becomes unavailable.
        startButton.setVisibility(INVISIBLE);
    }

    @Override
    public void onVoiceUnavailable() {
        super.onVoiceUnavailable();
        startButton.setVisibility(INVISIBLE);
    }
}
