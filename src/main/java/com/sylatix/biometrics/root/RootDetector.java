/*
 * Decides whether the device is rooted by running root checks in a fixed order and stopping at the
 * first one that reports root.
 */
package com.sylatix.biometrics.root;

import java.util.ArrayList;
import java.util.List;

public class RootDetector
{
	public static boolean isDeviceRooted()
	{
		boolean isDeviceRooted = false;

		List<RootDetectionStrategy> rootDetectionStrategies = new ArrayList<RootDetectionStrategy>();
		rootDetectionStrategies.add(new BuildTagsBasedRootDetectionStrategy());// Level ONE check
		rootDetectionStrategies.add(new SUCommandBasedRootDetectionStrategy());// Level TWO check

		// Build tags are checked first, so the su commands are launched only when that check finds
		// nothing; if neither check reports root the result stays false.
		for (RootDetectionStrategy rootDetectionStrategy : rootDetectionStrategies)
		{
			if (rootDetectionStrategy.checkRoot())
			{
				isDeviceRooted = true;
				break;
			}
		}

		return isDeviceRooted;
	}
}
