package com.prisaro.doodleassault.common;

import android.util.Log;

/**
 * Logging helper gated by one build-wide flag.
 */
public class Debug
{
	//This value will determine if Debug mode is enabled or disabled in this build
	public final static boolean DEBUG_ENABLED=true;

	/***********************************************
	 * Writes a message to the log under the DoodleDebug tag.
	 ***********************************************/
	public static void Log(String message)
	{		
		// Logged at warning level so messages show under default log filters.
		Log.w("DoodleDebug", message);
	}
}
