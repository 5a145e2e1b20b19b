/*
 * Shows a reduced form of recognition feedback: noise and light status icons plus a voice level
 * meter, driven by RecognizerSession face and voice callbacks. Each callback maps the recognizer's
 * status code through a FeedbackInfo table built in the constructor. It swaps the status icon only
 * when the looked-up entry differs from the one last shown. Only icons, their visibility and the
 * meter change here.
 */
package com.veldenia.smma.view.avfeedback;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.veldenia.smma.FaceRecognizerState;
import com.veldenia.smma.VoiceRecognizerState;
import com.veldenia.smma.session.RecognizerSession;
import com.veldenia.smma.view.FeedbackInfo;
import com.veldenia.smma.view.FeedbackInfoFactory;
import com.veldenia.vvutils.R;

import java.util.Map;

public class AVFeedbackSimple extends LinearLayout implements RecognizerSession.RecognitionStateListener {

    /**
     * Scale of the voice meter; recognizer energy is multiplied by this before it is shown.
     */
    protected static final int VUI_MAX = 100;

    TextView feedbackErrorMessage;
    ImageView feedbackErrorIcon;
    ImageView noiseIcon;
    ImageView lightIcon;
    ImageView noiseStatusIcon;
    ImageView lightStatusIcon;
    ProgressBar vuiMeter;

    Map<Integer, FeedbackInfo> noiseFeedbackInfoMap;
    Map<Integer, FeedbackInfo> lightFeedbackInfoMap;
    Map<Integer, FeedbackInfo> faceFeedbackInfoMap;

    /**
     * Last applied entry per channel, compared by reference in updateStatus to avoid resetting an
     * unchanged icon.
     */
    FeedbackInfo lastNoiseFeedback;
    FeedbackInfo lastLightFeedback;

    public AVFeedbackSimple(Context context) {
        this(context, null);
    }

    public AVFeedbackSimple(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AVFeedbackSimple(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        LayoutInflater.from(context).inflate(R.layout.view_feedback_simple, this, true);

        this.feedbackErrorMessage = (TextView) findViewById(R.id.feedback_error_msg);
        this.feedbackErrorIcon = (ImageView) findViewById(R.id.feedback_error_icon);
        this.noiseIcon = (ImageView) findViewById(R.id.noise_icon);
        this.lightIcon = (ImageView) findViewById(R.id.light_icon);
        this.noiseStatusIcon = (ImageView) findViewById(R.id.noise_status_icon);
        this.lightStatusIcon = (ImageView) findViewById(R.id.light_status_icon);
        this.vuiMeter = (ProgressBar) findViewById(R.id.vui_meter);

        vuiMeter.setMax(VUI_MAX);

        FeedbackInfoFactory factory = new FeedbackInfoFactory();
        noiseFeedbackInfoMap = factory.makeNoiseFeedbackInfo();
        lightFeedbackInfoMap = factory.makeLightFeedbackInfo();

        // Key 0 seeds the comparison baseline before the first callback.
        lastNoiseFeedback = noiseFeedbackInfoMap.get(0);
        lastLightFeedback = lightFeedbackInfoMap.get(0);
    }

    /**
     * Sets the icon only when the entry is a different object from the last one, and returns the
     * new entry for the caller to store.
     */
    protected FeedbackInfo updateStatus(FeedbackInfo infoToDisplay, FeedbackInfo lastInfo,
                                        ImageView statusIcon) {

        if (infoToDisplay != lastInfo) {

            statusIcon.setImageResource(infoToDisplay.drawableId);
        }

        return infoToDisplay;
    }

    @Override
    public void onFaceStateUpdated(FaceRecognizerState recognizerState) {
        // The light icons are shown on the first face update and never hidden again here.
        lightIcon.setVisibility(View.VISIBLE);
        lightStatusIcon.setVisibility(View.VISIBLE);

        lastLightFeedback = updateStatus(lightFeedbackInfoMap.get(recognizerState.getLightStatus()),
                lastLightFeedback, lightStatusIcon);
    }

    /**
     * No view changes, so the last light icon stays on screen.
     */
    @Override
    public void onFaceUnavailable() {

    }

    @Override
    public void onVoiceStateUpdated(VoiceRecognizerState recognizerState) {
        noiseIcon.setVisibility(View.VISIBLE);
        noiseStatusIcon.setVisibility(View.VISIBLE);

        lastNoiseFeedback = updateStatus(noiseFeedbackInfoMap.get(recognizerState.getNoiseStatus()),
                lastNoiseFeedback, noiseStatusIcon);

        // Energy times 100, truncated, so an energy of 0.73 shows as 73.
        vuiMeter.setProgress((int) (recognizerState.getEnergy() * VUI_MAX));

    }

    @Override
    public void onVoiceUnavailable() {

    }
}
