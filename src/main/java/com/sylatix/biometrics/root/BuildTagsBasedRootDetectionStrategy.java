/*
 * Reports root when the platform build tags contain test-keys; absent tags count as not rooted.
 */
package com.sylatix.biometrics.root;

import android.os.Build;

final class BuildTagsBasedRootDetectionStrategy implements RootDetectionStrategy
{
	@Override
	public boolean checkRoot()
	{
		String buildTags = Build.TAGS;
		return (buildTags != null && buildTags.contains("test-keys"));
	}
}
