/*
 * Gives the generic recognizer activity an authentication layout, plus two shortcuts that end the
 * session held by the layout's recognizer fragment.
 */
package com.veldenia.smma.activity;

import com.veldenia.smma.MultiAuthenticator;
import com.veldenia.smma.param.AuthParams;
import com.veldenia.smma.session.AuthListener;
import com.veldenia.vvutils.R;

@SuppressWarnings({"unused"})
public class AuthActivity extends RecognizerActivity<MultiAuthenticator, AuthParams> implements AuthListener
{
	@Override
	protected int getLayoutId()
	{
		return R.layout.activity_auth;
	}
	// These shortcuts throw NullPointerException when the layout holds no recognizer fragment,
	// because getRecognizerFragment then returns null.
	protected void abortRecognitionSession() { getRecognizerFragment().abortRecognitionSession(); }
	protected void timeoutRecognitionSession() { getRecognizerFragment().timeoutRecognitionSession(); }

}
