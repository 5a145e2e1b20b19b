/*
 * Builds the authentication session from the params. When the params name an alternate
 * authenticator icon and the layout has the matching button, it shows that button, and a tap
 * aborts the session with ExitReason.ExternalAuth. It also watches face state updates: for
 * liveness type 2 it logs the challenge details, and it aborts with ChallengeFail when the
 * challenge status is 2.
 */
package com.veldenia.smma.fragment;

import android.view.View;
import android.widget.ImageButton;

import com.veldenia.smma.FaceLivenessChallengeState;
import com.veldenia.smma.FaceRecognizerState;
import com.veldenia.smma.MultiAuthenticator;
import com.veldenia.smma.param.AuthParams;
import com.veldenia.smma.session.AuthListener;
import com.veldenia.smma.session.AuthSession;
import com.veldenia.smma.session.ExitReason;
import com.veldenia.smma.session.RecognizerSession;
import com.veldenia.vvutils.R;

@SuppressWarnings({"unused"})
public class AuthFragment extends RecognizerFragment<MultiAuthenticator, AuthParams> implements AuthListener
{

	public static AuthFragment newInstance(AuthParams params) {
		return (AuthFragment) setArguments(new AuthFragment(), params);
	}
	public ImageButton externalAuthButton;

	@Override
	protected RecognizerSession makeRecognitionSession(AuthParams params)
	{
		AuthSession as=params.makeRecognitionSession(_cameraView);
		// If the layout lacks the button or the params give no alternate icon, the button is left
		// in whatever state and visibility the layout defines.
		externalAuthButton = (ImageButton)getView().findViewById(R.id.external_authenticator_btn);
		if (externalAuthButton != null && params.getAltAuthIcon() != null) {
			externalAuthButton.setImageDrawable(
					params.getIconDrawable(getContext(), params.getAltAuthIcon()));
			externalAuthButton.setVisibility(View.VISIBLE);
			externalAuthButton.setOnClickListener(
					new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							// The null check covers taps that arrive while no session is held in
							// _recognitionSession.
							if (_recognitionSession != null) {
								_recognitionSession.abort(ExitReason.ExternalAuth);
							}

						}
					});
		}
		return as;
	}
	
	@Override
	protected int getLayoutId()
	{
		return R.layout.fragment_auth;
	}
	
	
	
	@Override
	public void onRecognitionSessionFinished(ExitReason exitReason, MultiAuthenticator authenticator)
	{
		super.onRecognitionSessionFinished(exitReason, authenticator);
	}

	@Override
	public void onRecognitionSessionPaused() {

	}

	@Override
	public void onFaceStateUpdated(FaceRecognizerState state) {
		super.onFaceStateUpdated(state);

		// Challenge details are read only when the liveness type is 2; every other type skips this
		// block after the base class has handled the update.
		if (state.getLivenessType() == 2) {
			FaceLivenessChallengeState flcState = state.getFaceLivenessChallengeState();
			_logger.debug("________FLC___________");
			_logger.debug("getChallengeStatus {}", flcState.getChallengeStatusString());
			_logger.debug("getChallengeTarget {}", flcState.getChallengeTargetString());
			_logger.debug("getChallengeFeedback {}", flcState.getChallengeFeedbackString());
			_logger.debug("getFailureStatus {}", flcState.getChallengeFailureStatusString());
			// A challenge status of 2 ends the session at once with ChallengeFail instead of
			// waiting for further state updates.
			if (flcState.getChallengeStatus() == 2) {

				_recognitionSession.abort(ExitReason.ChallengeFail);
			}
		}


	}
}
