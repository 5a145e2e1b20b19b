/*
 * Builds the enrollment session from the params and reports only Completed and Aborted as
 * finishable exit reasons. While the enrollment is being saved, it hides the camera and overlay
 * behind an indeterminate progress dialog.
 */
package com.veldenia.smma.fragment;

import android.app.ProgressDialog;
import android.view.View;

import com.veldenia.smma.MultiEnroller;
import com.veldenia.smma.param.EnrollParams;
import com.veldenia.smma.session.EnrollListener;
import com.veldenia.smma.session.EnrollSession;
import com.veldenia.smma.session.ExitReason;
import com.veldenia.smma.session.RecognizerSession;
import com.veldenia.vvutils.R;

@SuppressWarnings({"unused"})
public class EnrollFragment extends RecognizerFragment<MultiEnroller, EnrollParams> implements EnrollListener
{
	public static EnrollFragment newInstance(EnrollParams params) {
		return (EnrollFragment) setArguments(new EnrollFragment(), params);
	}
	// This is non-null only between onSavingEnrollment and the next onPause, which dismisses it so
	// the dialog does not outlive the visible fragment.
	ProgressDialog _saveDlg;
	@Override
	protected RecognizerSession makeRecognitionSession(EnrollParams params)
	{
		EnrollSession session = params.makeRecognitionSession(_cameraView);
		return session;
	}


	@Override
	protected int getLayoutId()
	{
		return R.layout.fragment_enroll;
	}
	@Override
	public void onPause()
	{
		super.onPause();
		if (_saveDlg != null)
		{
			_saveDlg.dismiss();
			_saveDlg=null;
		}
	}

	@Override
	protected boolean isFinishableExitReason(ExitReason exitReason)
	{
		return exitReason == ExitReason.Completed || exitReason == ExitReason.Aborted;
	}

	@Override
	public void onSavingEnrollment(EnrollSession enrollSession)
	{
		// Hiding the camera preview and the overlay leaves only the progress dialog visible while
		// the save runs.
		_cameraView.setVisibility(View.INVISIBLE);
		_overlay.setVisibility(View.INVISIBLE);
		_saveDlg = new ProgressDialog(getActivity(), R.style.VVDialogStyle);
		_saveDlg.setTitle(getString(R.string.enroller_activity_title));
		_saveDlg.setMessage(getString(R.string.enroll_saving_msg));
		_saveDlg.setIndeterminate(true);
		_saveDlg.show();
	}
}
