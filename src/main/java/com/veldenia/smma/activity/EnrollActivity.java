/*
 * Gives the generic recognizer activity an enrollment layout and an empty enrollment-saving
 * callback, so the activity itself shows nothing while an enrollment is saved.
 */
package com.veldenia.smma.activity;

import com.veldenia.smma.MultiEnroller;
import com.veldenia.smma.param.EnrollParams;
import com.veldenia.smma.session.EnrollListener;
import com.veldenia.smma.session.EnrollSession;
import com.veldenia.vvutils.R;

@SuppressWarnings({"unused"})
public class EnrollActivity extends RecognizerActivity<MultiEnroller, EnrollParams> implements EnrollListener

{
	@Override
	protected int getLayoutId()
	{
		return R.layout.activity_enroll;
	}

	@Override
	public void onSavingEnrollment(EnrollSession enrollSession) {

	}
}
