/*
 * Drives the on-screen feedback for an authentication session. When the session initialises, it
 * picks icons and a bar colour from the params' modes and combination method and sets the first
 * prompt; for liveness type 2 it also shows the face challenge overlay. On each face state update
 * it passes the liveness challenge state to that overlay and moves the prompt through a small
 * state machine kept in firstTargetPassed and challengeSuccess. onRecognitionSessionInit has to
 * run before face updates arrive, because that is where the overlay is looked up and the flags are
 * reset.
 */
package com.veldenia.smma.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;

import com.veldenia.smma.FaceLivenessChallengeState;
import com.veldenia.smma.FaceRecognizerState;
import com.veldenia.smma.MultiAuthenticator;
import com.veldenia.smma.param.AuthParams;
import com.veldenia.smma.session.AuthListener;
import com.veldenia.vvutils.R;

/**
 * A view to work with an authentication session.
 */
public class AuthView extends RecognizerView<MultiAuthenticator, AuthParams> implements AuthListener {
    /**
     * Set from mode 1 at init; it decides between the spoken-phrase prompt and an empty prompt,
     * both at init and once the challenge has succeeded.
     */
    protected boolean usingVoice;
    /**
     * Stays false until the challenge target first moves to something other than center or none;
     * until then no challenge text is shown.
     */
    protected boolean firstTargetPassed;
    /**
     * Set on challenge success. Because this is checked first on every later update, the success
     * text is replaced by the default prompt on the very next face update.
     */
    protected boolean challengeSuccess;
    /**
     * Looked up only at init when the liveness type is 2, so it stays null for other liveness
     * types.
     */
    protected FaceChallengeFeedbackFrameView faceChallengeFeedbackView;

    public AuthView(Context context) {
        this(context, null);
    }

    public AuthView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AuthView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.view_auth;
    }

    // Modes: 1 = voice, 2 = face, 3 = face and voice. Combination method 0 = either one suffices.
    protected int getAuthTypeIconSmall(AuthParams params) {
        // Mode 3 is checked first. Combined sessions with combination method 0, face-only sessions
        // and voice-only sessions all get the same small icon; only combined sessions with any
        // other method get a different one.
        if (params.usesMode(3)) {
            if (params.getCombinationMethod() == 0) {
                return R.drawable.conv_mode_ic_small;
            }
            return R.drawable.truly_sec_ic_small;
        } else if (params.usesMode(2)) {
            return R.drawable.conv_mode_ic_small;
        } else if (params.usesMode(1)) {
            return R.drawable.conv_mode_ic_small;
        }
        // 0 is returned when no mode matches and is passed straight to setImageResource at init.
        return 0;
    }

    /**
     * Only combined sessions whose combination method is not 0 get the distinct bar colour; every
     * other case uses the primary colour.
     */
    protected int getBackgroundColor(AuthParams params) {
        if (params.usesMode(3)) {
            if (params.getCombinationMethod() == 0) {
                return R.color.vvutils_primary;
            }
            return R.color.vvutils_truly_secure;
        }
        return R.color.vvutils_primary;
    }

    /**
     * Unlike the small icon, the large icon is different for each of the four cases.
     */
    protected int getAuthTypeIcon(AuthParams params) {
        if (params.usesMode(3)) {
            if (params.getCombinationMethod() == 0) {
                return R.drawable.face_or_voice_ic;
            }
            return R.drawable.face_and_voice_ic;
        } else if (params.usesMode(2)) {
            return R.drawable.face_ic;
        } else if (params.usesMode(1)) {
            return R.drawable.voice_ic;
        }
        return 0;
    }

    @Override
    public void onRecognitionSessionInit(AuthParams params) {
        super.onRecognitionSessionInit(params);

        usingVoice = params.usesMode(1);
        faceFrameView.setFrameTransparency(params.getFaceTransparency());
        // Liveness type 2: face liveness challenge
        if (params.getLivenessType() == 2) {
            // Looked up lazily here, so the overlay exists only for challenge sessions.
            faceChallengeFeedbackView = findViewById(R.id.face_challenge_frame);
            faceChallengeFeedbackView.setVisibility(VISIBLE);
            promptView.setText(R.string.flc_align_nose);
        } else
            promptView.setText(usingVoice ? R.string.prompt_say_full : R.string.empty_string);

        // These resets let a re-initialised session run the challenge prompt sequence from the
        // start.
        faceFrameView.reset();
        firstTargetPassed = false;
        challengeSuccess = false;

        ImageView codeImage = findViewById(R.id.target_ico);
        codeImage.setImageDrawable(params.getIconDrawable(getContext(), params.getTargetIcon()));

        ImageView typeIcon = findViewById(R.id.auth_type_icon);
        typeIcon.setImageResource(getAuthTypeIcon(params));

        ImageView typeMiniIcon = findViewById(R.id.auth_type_mini_icon);
        typeMiniIcon.setImageResource(getAuthTypeIconSmall(params));

        View typeBar = findViewById(R.id.auth_type_bar);
        typeBar.setBackgroundResource(getBackgroundColor(params));
    }

    @Override
    public void onFaceStateUpdated(FaceRecognizerState state) {
        super.onFaceStateUpdated(state);

        // The branch order matters. After success, statuses are ignored. Before the first target,
        // only target changes are tracked, so the update that sets firstTargetPassed does not
        // itself change the prompt. For example, targets center, center, up set the flag on the
        // third update, and a status prompt first appears on the fourth.
        if (state.getLivenessType() == 2) {
            FaceLivenessChallengeState flcState = state.getFaceLivenessChallengeState();
            // The overlay gets every update, whatever state the prompt is in.
            faceChallengeFeedbackView.updateFlcState(flcState);
            int flcStatus = flcState.getChallengeStatus();

            if (challengeSuccess) {
                // Challenge has already succeeded. Show the default prompt.
                promptView.setText(usingVoice ? R.string.prompt_say_full : R.string.empty_string);
                promptView.setTextColor(getResources().getColor(R.color.prompt_lead));
            } else if (!firstTargetPassed) {
                // Don't show any text instruction until the first target is hit
                int challengeTarget = flcState.getChallengeTarget();
                if (challengeTarget != FaceChallengeFeedbackFrameView.TARGET_CENTER
                        && challengeTarget != FaceChallengeFeedbackFrameView.TARGET_NONE) {
                    firstTargetPassed = true;
                }
            } else if (flcStatus == 1) {
                // We hit the first target. Inform the user to follow target prompts.
                promptView.setText(R.string.flc_follow_prompts);
            } else if (flcStatus == 3) {
                // Update the prompt to inform the user of challenge success.
                promptView.setText(R.string.flc_success);
                promptView.setTextColor(getResources().getColor(R.color.flc_target_hit));
                challengeSuccess = true;
            } else if (flcStatus == 2) {
                // Challenge has failed. Clear the prompt.
                promptView.setText(R.string.empty_string);
                promptView.setTextColor(getResources().getColor(R.color.flc_target));
            }
        }
    }
}
