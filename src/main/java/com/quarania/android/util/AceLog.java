/*
 * Debug and error logging, both silenced unless the static enabled flag is set, with a fixed
 * prefix added to every tag.
 */
package com.quarania.android.util;

import android.util.Log;

public final class AceLog {

	private static boolean enabled = false;

	private static long startTime = 0L;

	public static void debug(String tag, String msg) {
		if (enabled) {
			Log.d("ACE_Listen - " + tag, msg);
		}
	}

	public static void error(String tag, String msg) {
		if (enabled) {
			Log.e("ACE_Listen - " + tag, msg);
		}
	}

}
