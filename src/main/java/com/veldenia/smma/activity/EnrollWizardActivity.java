/*
 * Reuses the enrollment activity unchanged except that it swaps in the wizard layout.
 */
package com.veldenia.smma.activity;

import com.veldenia.vvutils.R;

@SuppressWarnings({"unused"})
public class EnrollWizardActivity extends EnrollActivity
{
	@Override
	protected int getLayoutId()
	{
		return R.layout.activity_enroll_wizard;
	}


}
