/*
 * Contract for one root check: checkRoot returns true when that particular check finds signs of
 * root.
 */
package com.sylatix.biometrics.root;

public interface RootDetectionStrategy
{
	boolean checkRoot();
}
