/*
 * Shows enrollment progress. At session start it either runs a timed series of face-only
 * instructions (modes exactly 2) or sets up a passphrase prompt and three phrase icons. Each voice
 * state update compares the endpoint counts with the last ones seen: new good endpoints light more
 * icons, and any new endpoint blanks the prompt for one second and then alternates between "say"
 * and "repeat". The last-seen counts are reset at start and read by every voice update. Delayed
 * callbacks check that the view is still attached before they touch it.
 */
package com.veldenia.smma.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.view.ViewCompat;

import com.veldenia.smma.MultiEnroller;
import com.veldenia.smma.VoiceRecognizerState;
import com.veldenia.smma.param.EnrollParams;
import com.veldenia.smma.session.EnrollListener;
import com.veldenia.smma.session.EnrollSession;
import com.veldenia.vvutils.R;

public class EnrollView extends RecognizerView<MultiEnroller, EnrollParams> implements EnrollListener {
    static final int PROMPT_DELAY_MS = 1000; // Delay before the prompt is updated, in milliseconds
    /**
     * The endpoint count from the last voice update; a prompt change happens only when the new
     * count differs from it.
     */
    long lastNumEndpoints;
    /**
     * Only increases are applied, so icons are never deselected during a session.
     */
    long lastNumGoodEndpoints;
    /**
     * When null, promptView holds the full prompt text. Otherwise promptLead holds "say"/"repeat"
     * and promptView shows the quoted passphrase.
     */
    String passphrase;
    /**
     * Chosen at start: the face enrolling prompt if the session also uses face, otherwise empty
     * text shown once voice is done.
     */
    int voiceDonePromptText;

    // Views
    View promptContainer;
    TextView promptLead;
    ViewGroup phraseIconParent;
    ImageView[] phraseIcons;

    public EnrollView(Context context) {
        this(context, null);
    }

    public EnrollView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public EnrollView(Context context, AttributeSet attrs, int style) {
        super(context, attrs, style);

        promptContainer = findViewById(R.id.prompt_container);
        promptLead = (TextView) findViewById(R.id.prompt_lead);
        phraseIconParent = (ViewGroup) findViewById(R.id.phrase_icon_parent);

        int[] phraseIconIds = new int[]
                {R.id.phrase_icon1, R.id.phrase_icon2, R.id.phrase_icon3};
        // The array size comes from the three ids, and updatePhraseIcons relies on it.
        phraseIcons = new ImageView[phraseIconIds.length];
        for (int i = 0; i < phraseIcons.length; i++) {
            phraseIcons[i] = (ImageView) findViewById(phraseIconIds[i]);
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.view_enroll;
    }

    protected void updatePhraseIcons(long numGoodEndpoints) {
        for (int i = 0; i < phraseIcons.length; i++) {
            // Icon i is selected when i is below the count. For example, a count of 2 selects the
            // first two icons, and any count of 3 or more selects all three.
            phraseIcons[i].setSelected(i < numGoodEndpoints);
        }
    }

    /**
     * The prompt is hidden now and refreshed 1000 ms later; the attached check stops the refresh
     * if the view has been removed in the meantime.
     */
    protected void clearAndUpdatePrompt(final long numEndpoints) {
        promptContainer.setVisibility(INVISIBLE);
        postDelayed(new Runnable() {
            @Override
            public void run() {
                if (ViewCompat.isAttachedToWindow(EnrollView.this))
                    updatePrompt(numEndpoints);
            }
        }, PROMPT_DELAY_MS);
    }

    protected void updatePrompt(long numEndpoints) {
        logger.debug("updatePrompt {}", numEndpoints);

        // An even endpoint count shows "say" and an odd one shows "repeat": 0 gives say, 1 gives
        // repeat, 2 gives say.
        if (passphrase == null)
            promptView.setText(
                    (numEndpoints % 2 == 0) ? R.string.prompt_say_full : R.string.prompt_repeat_full);
        else
            promptLead.setText(
                    (numEndpoints % 2 == 0) ? R.string.prompt_say : R.string.prompt_repeat);

        promptContainer.setVisibility(VISIBLE);
    }

    /**
     * Returns whether the timer should schedule another run. Iterations 1 and 2 show numbered
     * commands; iteration 3 and later show the static prompt and stop the timer. A null context
     * also stops it.
     */
    private boolean updateFaceOnlyInstructions(int iNumIterations) {
        // Get context.
        Context context = getContext();

        // Context can be null; stop updating in that case.
        if ( context != null ) {
            // Generate face only instructions.
            String instruction;
            boolean keepRunning = true;

            switch (iNumIterations) {
                case 1:
                    instruction = context.getString(R.string.face_only_enroll_command_1);
                    break;

                case 2:
                    instruction = context.getString(R.string.face_only_enroll_command_2);
                    break;

                default:
                    // Send static instruction.
                    instruction = context.getString(R.string.face_enrolling_prompt);
                    keepRunning = false;
                    break;
            }

            // Set instruction and continue timer.
            promptView.setText(instruction);
            return keepRunning;
        }

        // Stop the update timer.
        return false;
    }

    /* Timer that displays instructions on the screen. */
    private void startFaceInstructionsTimer() {

        // Instructions
        post(new Runnable() {
            // The counter lives in this Runnable, so each timer start counts from zero.
            int _numIterations = 0;

            @Override
            public void run() {
                // Update the instructions count.
                _numIterations++;

                // The first run happens right away and later runs follow every 2500 ms: command 1
                // at 0 s, command 2 at 2.5 s and the static prompt at 5 s. If the view is
                // detached, nothing is rescheduled.
                if (ViewCompat.isAttachedToWindow(EnrollView.this)) {
                    // Update instruction and set next update.
                    if (updateFaceOnlyInstructions(_numIterations))
                        postDelayed(this, 2500);
                }
            }
        });
    }

    @Override
    public void onRecognitionSessionInit(EnrollParams params) {
        super.onRecognitionSessionInit(params);

        // Mode 1: voice
        if (params.usesMode(1))
            phraseIconParent.setVisibility(INVISIBLE);

        promptLead.setText(R.string.empty_string);
        promptView.setText(R.string.empty_string);
    }

    @Override
    public void onRecognitionSessionStarted(EnrollParams params, MultiEnroller rhub) {
        avfeedbackView.setVisibility(VISIBLE);

        // Mode 2: face
        if(params.getModes() == 2) {
            startFaceInstructionsTimer();
        }
        else {
            phraseIconParent.setVisibility(VISIBLE);
            passphrase = params.getPassphrase();
            promptLead.setText(passphrase == null ? R.string.empty_string : R.string.prompt_say);
            promptView.setText(
                    passphrase == null ?
                            getResources().getString(R.string.prompt_say_full) :
                            String.format("\"%s\"", params.getPassphrase())
            );

            voiceDonePromptText = params.usesMode(2) ?
                    R.string.face_enrolling_prompt : R.string.empty_string;

            // Resetting the counts means a count left from an earlier session cannot hide the
            // first change, and all icons start deselected.
            lastNumEndpoints = 0;
            lastNumGoodEndpoints = 0;
            updatePhraseIcons(lastNumGoodEndpoints);
        }

        super.onRecognitionSessionStarted(params, rhub);
    }

    @Override
    public void onVoiceStateUpdated(VoiceRecognizerState voiceState) {
        super.onVoiceStateUpdated(voiceState);

        long numEndpoints = voiceState.getNumEndpoints();
        // Updates with an unchanged endpoint count do nothing, so each prompt change and icon
        // update happens once per new endpoint.
        if (numEndpoints != lastNumEndpoints) {
            lastNumEndpoints = numEndpoints;

            // When voice is done the final prompt is set at once, with no delayed refresh.
            if (voiceState.isDone()) {
                promptLead.setText(R.string.empty_string);
                promptView.setText(voiceDonePromptText);
            } else
                clearAndUpdatePrompt(numEndpoints);
 
            long numGoodEndpoints = voiceState.getNumGoodEndpoints();
            if (numGoodEndpoints > lastNumGoodEndpoints) {
                lastNumGoodEndpoints = numGoodEndpoints;
                updatePhraseIcons(lastNumGoodEndpoints);
            }
        }
    }

    @Override
    public void onSavingEnrollment(EnrollSession session) {
        promptView.setText(R.string.empty_string);
    }
}
