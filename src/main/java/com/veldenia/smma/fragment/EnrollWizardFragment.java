/*
 * Runs a wizard variant of enrollment. Its session is created paused before recognition and only
 * resumes when the user taps the start button in the wizard layout.
 */
package com.veldenia.smma.fragment;

import android.view.View;

import com.veldenia.smma.param.EnrollParams;
import com.veldenia.smma.session.EnrollSession;
import com.veldenia.smma.session.RecognizerSession;
import com.veldenia.vvutils.R;

@SuppressWarnings({"unused"})
public class EnrollWizardFragment extends EnrollFragment
{

    public static EnrollWizardFragment newInstance(EnrollParams params) {
        return (EnrollWizardFragment) setArguments(new EnrollWizardFragment(), params);
    }

    @Override
	protected RecognizerSession makeRecognitionSession(EnrollParams params)
	{
        EnrollSession session = (EnrollSession) super.makeRecognitionSession(params);
        // Because of this pause, recognition waits for the start button handler that onStart
        // installs.
        session.setPauseBeforeRecognition(true);
		return session;
	}
	
	@Override
	protected int getLayoutId()
	{
		return R.layout.fragment_enroll_wizard;
	}
	
	protected int getStartButtonId()
	{
		return R.id.start_btn;
	}

	@Override
	public void onStart() {
		super.onStart();

		// Subclasses may return a different button id. A layout without that id makes btn null,
		// and then onStart throws NullPointerException.
		View btn = getView().findViewById(getStartButtonId());
		btn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				_recognitionSession.unPause();
			}
		});
	}
}
