/*
 * Treats the device as rooted when any of several su command paths can be started as a process;
 * checkRoot tries them in order and returns on the first success.
 */
package com.sylatix.biometrics.root;

import java.io.IOException;

final class SUCommandBasedRootDetectionStrategy implements RootDetectionStrategy
{
	private static final String[] SU_COMMAND = { "su", "/system/xbin/su", "/system/bin/su" };

	@Override
	public boolean checkRoot()
	{
		for (String su : SU_COMMAND)
		{
			if (canExecuteCommand(su))
			{
				return true;
			}
		}

		return false;
	}

	private boolean canExecuteCommand(String command)
	{
		boolean canExecute = false;
		try
		{
			// Starting the process is enough: it is destroyed at once, and an IOException, as when
			// the binary is missing, leaves the result false.
			Process executedCommand = Runtime.getRuntime().exec(command);
			if (executedCommand != null)
			{
				executedCommand.destroy();
				canExecute = true;
			}
		}
		catch (IOException e)
		{

		}

		return canExecute;
	}
}
