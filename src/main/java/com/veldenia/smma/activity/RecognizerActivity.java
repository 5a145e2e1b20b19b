/*
 * Runs a full-screen, orientation-locked activity that hosts a recognition fragment. It inflates a
 * layout chosen by the subclass and hands the parameters from its launch intent to the fragment
 * found under R.id.recognizer_fragment. When it finishes, it returns that fragment's result code
 * and intent as its own result. The session listener callbacks are empty hooks for subclasses to
 * override.
 */
package com.veldenia.smma.activity;

import android.content.pm.ActivityInfo;
import android.os.Build;
import android.os.Bundle;
import android.view.WindowManager;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;

import com.veldenia.fragment.FinishableFragment;
import com.veldenia.smma.MultiRecognizer;
import com.veldenia.smma.fragment.RecognizerFragment;
import com.veldenia.smma.param.SmmaParams;
import com.veldenia.smma.session.ExitReason;
import com.veldenia.smma.session.RecognizerSession;
import com.veldenia.vvutils.R;

@SuppressWarnings({"unused"})
public abstract class RecognizerActivity<T extends MultiRecognizer, P extends SmmaParams<T>> extends AppCompatActivity implements FinishableFragment.FragmentEventListener, RecognizerSession.RecognitionSessionListener<T,P>
{
	
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		hideActionBar();
		// Passing 0,0 turns off the opening animation; onPause does the same for the closing
		// transition.
		overridePendingTransition(0,0);
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
		// SCREEN_ORIENTATION_LOCKED is only requested from API 18 on, the first level that defines
		// that constant.
		if (Build.VERSION.SDK_INT > Build.VERSION_CODES.JELLY_BEAN_MR1)
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LOCKED);
		setContentView(getLayoutId());
		// This must follow setContentView, because the fragment is looked up in the inflated
		// layout. The fragment must already carry an arguments bundle, or this line throws
		// NullPointerException. The params move from the intent extra to the fragment arguments
		// under the same key.
		getRecognizerFragment().getArguments().putParcelable(SmmaParams.FIELD_NAME,getRecognizerParams());
	}
	
	@Override
	public void onPause()
	{
		super.onPause();
		overridePendingTransition(0,0);
	}
	
	protected abstract int getLayoutId();

	@Override
	public void onFragmentFinished(FinishableFragment fragment)
	{
		finish();
	}

	@Override
	public void finish() {
		RecognizerFragment<T, P> frag = getRecognizerFragment();
		if (frag != null) {
			setResult(frag.getResultCode(), frag.getResultIntent());
		}



		super.finish();
	}

	protected void hideActionBar()
	{
		ActionBar actionBar = getSupportActionBar();
		if (actionBar != null)
		{
			actionBar.hide();
		}
	}

	@SuppressWarnings("unchecked")
	protected P getRecognizerParams()
	{
		// The cast to P is unchecked and erased, so an extra of the wrong type only fails later,
		// where the value is used as P.
		return (P)getIntent().getParcelableExtra(SmmaParams.FIELD_NAME);
	}

	@SuppressWarnings("unchecked")
	public RecognizerFragment<T,P> getRecognizerFragment()
	{
		Fragment frag = getSupportFragmentManager().findFragmentById(R.id.recognizer_fragment);
		if (frag instanceof RecognizerFragment)
		{
			return (RecognizerFragment<T,P>)frag;
		}
		return null;
	}

	@Override
	public void onRecognitionSessionInit(P params) {

	}

	@Override
	public void onRecognitionSessionLoaded(P params, T recognizer) {

	}

	@Override
	public void onRecognitionSessionPaused() {

	}

	@Override
	public void onRegeneration() {

	}

	@Override
	public void onRecognitionSessionStarted(P params, T recognizer) {

	}

	@Override
	public void onRecognitionSessionFinished(ExitReason exitReason, T recognizer) {

	}
}
