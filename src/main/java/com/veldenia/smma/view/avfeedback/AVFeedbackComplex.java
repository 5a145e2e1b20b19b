/*
 * Shows live audio and visual recognition feedback. It inflates a layout holding noise and light
 * gauges with status icons, a voice level meter and an error line, and updates them as
 * RecognizerSession pushes face and voice state. Each state callback maps the recognizer's integer
 * status through FeedbackInfo tables built once in the constructor. It redraws a gauge only when
 * the chosen entry changes, then picks one error message from the latest light, noise and face
 * entries. The last entries are kept in fields and seeded from key 0, so they hold a value before
 * any callback arrives.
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

import androidx.core.content.ContextCompat;

import com.veldenia.smma.FaceRecognizerState;
import com.veldenia.smma.VoiceRecognizerState;
import com.veldenia.smma.session.RecognizerSession;
import com.veldenia.smma.view.FeedbackInfo;
import com.veldenia.smma.view.FeedbackInfoFactory;
import com.veldenia.util.UIUtils;
import com.veldenia.vvutils.R;

import java.util.Map;

public class AVFeedbackComplex extends LinearLayout implements RecognizerSession.RecognitionStateListener {

    /**
     * Scale of the voice meter; recognizer energy is multiplied by this before it is shown.
     */
    protected static final int VUI_MAX = 100;

    TextView feedbackErrorMessage;
    ImageView feedbackErrorIcon;
    ImageView noiseIndicatorIcon;
    ImageView lightIndicatorIcon;
    ImageView noiseStatusIcon;
    ImageView lightStatusIcon;
    ProgressBar noiseIndicator;
    ProgressBar lightIndicator;
    ProgressBar vuiMeter;

    /**
     * Lookup tables from recognizer status codes to the icon, color, gauge position and error text
     * to show; filled once in the constructor.
     */
    Map<Integer, FeedbackInfo> noiseFeedbackInfoMap;
    Map<Integer, FeedbackInfo> lightFeedbackInfoMap;
    Map<Integer, FeedbackInfo> faceFeedbackInfoMap;

    /**
     * Most recently applied entry per channel; updateStatus compares against these by reference to
     * skip redundant redraws, and updateErrorMessage reads all three.
     */
    FeedbackInfo lastNoiseFeedback;
    FeedbackInfo lastLightFeedback;
    FeedbackInfo lastFaceFeedback;

    public AVFeedbackComplex(Context context) {
        this(context, null);
    }

    public AVFeedbackComplex(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AVFeedbackComplex(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        // Attaching the inflated children to this view (third argument true) is what lets the
        // findViewById calls below locate them.
        LayoutInflater.from(context).inflate(R.layout.view_feedback_complex, this, true);

        this.feedbackErrorMessage = (TextView) findViewById(R.id.feedback_error_msg);
        this.feedbackErrorIcon = (ImageView) findViewById(R.id.feedback_error_icon);
        this.noiseIndicatorIcon = (ImageView) findViewById(R.id.noise_indicator_icon);
        this.lightIndicatorIcon = (ImageView) findViewById(R.id.light_indicator_icon);
        this.noiseStatusIcon = (ImageView) findViewById(R.id.noise_status_icon);
        this.lightStatusIcon = (ImageView) findViewById(R.id.light_status_icon);
        this.noiseIndicator = (ProgressBar) findViewById(R.id.noise_indicator_pb);
        this.lightIndicator = (ProgressBar) findViewById(R.id.light_indicator_pb);
        this.vuiMeter = (ProgressBar) findViewById(R.id.vui_meter);

        vuiMeter.setMax(VUI_MAX);

        FeedbackInfoFactory factory = new FeedbackInfoFactory();
        noiseFeedbackInfoMap = factory.makeNoiseFeedbackInfo();
        lightFeedbackInfoMap = factory.makeLightFeedbackInfo();
        faceFeedbackInfoMap = factory.makeFaceFeedbackInfo();

        // Key 0 seeds each last-entry field, so updateStatus and updateErrorMessage have an entry
        // to read before the first callback.
        lastNoiseFeedback = noiseFeedbackInfoMap.get(0);
        lastLightFeedback = lightFeedbackInfoMap.get(0);
        lastFaceFeedback = faceFeedbackInfoMap.get(0);

    }

    /**
     * Applies one channel's entry to its icon and gauge and returns it, so the caller can store it
     * as the new last entry. The test is identity, not equals, so the redraw is skipped only when
     * the map hands back the same object as last time, as repeated lookups of one key do.
     */
    protected FeedbackInfo updateStatus(FeedbackInfo infoToDisplay, FeedbackInfo lastInfo,
                                        ImageView statusIcon, ProgressBar statusComponent) {

        if (infoToDisplay != lastInfo) {

            statusIcon.setImageResource(infoToDisplay.drawableId);
            statusComponent.setProgress(infoToDisplay.indicatorPosition);
            UIUtils.setProgressBarColor(statusComponent,
                    ContextCompat.getColor(getContext(), infoToDisplay.colorId));
        }

        return infoToDisplay;
    }

    /**
     * Picks one error to show: light takes priority over noise, and noise over face. An errorId of
     * 0 means no error, so with light 0, noise N and face F the message shown is N.
     */
    protected void updateErrorMessage() {
        int error = 0;
        if (lastLightFeedback.errorId != 0) {
            error = lastLightFeedback.errorId;
        }
        if (lastNoiseFeedback.errorId != 0 && error == 0) {
            error = lastNoiseFeedback.errorId;
        }
        if (lastFaceFeedback.errorId != 0 && error == 0) {
            error = lastFaceFeedback.errorId;
        }

        if (error == 0) {
            feedbackErrorIcon.setVisibility(View.INVISIBLE);
            feedbackErrorMessage.setText(R.string.empty_string);
        } else {
            feedbackErrorIcon.setVisibility(View.VISIBLE);
            // The error is a string resource id, so setText(int) resolves it from resources.
            feedbackErrorMessage.setText(error);
        }
    }

    @Override
    public void onFaceStateUpdated(FaceRecognizerState recognizerState) {

        // The light widgets are revealed on the first face update and stay visible afterwards,
        // since nothing here hides them.
        lightStatusIcon.setVisibility(View.VISIBLE);
        lightIndicator.setVisibility(View.VISIBLE);
        lightIndicatorIcon.setVisibility(View.VISIBLE);


        lastLightFeedback = updateStatus(lightFeedbackInfoMap.get(recognizerState.getLightStatus()),
                lastLightFeedback, lightStatusIcon, lightIndicator);

        // Face status has no gauge of its own; its entry is kept only for the error message.
        lastFaceFeedback = faceFeedbackInfoMap.get(recognizerState.getFaceStatus());

        updateErrorMessage();
    }

    /**
     * Leaves all views as they are, so the last shown light state and error remain.
     */
    @Override
    public void onFaceUnavailable() {

    }

    @Override
    public void onVoiceStateUpdated(VoiceRecognizerState recognizerState) {
        noiseStatusIcon.setVisibility(View.VISIBLE);
        noiseIndicator.setVisibility(View.VISIBLE);
        noiseIndicatorIcon.setVisibility(View.VISIBLE);

        lastNoiseFeedback = updateStatus(noiseFeedbackInfoMap.get(recognizerState.getNoiseStatus()),
                lastNoiseFeedback, noiseStatusIcon, noiseIndicator);

        // Energy is scaled and truncated, so an energy of 0.456 becomes 45 on the 0 to 100 meter.
        vuiMeter.setProgress((int) (recognizerState.getEnergy() * VUI_MAX));

        updateErrorMessage();

    }

    @Override
    public void onVoiceUnavailable() {

    }
}
