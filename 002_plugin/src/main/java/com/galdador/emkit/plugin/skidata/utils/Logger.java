package com.galdador.emkit.plugin.skidata.utils;

import android.util.Log;

/**
 * The loyalty tasks' log, on when LOG is true.
 */
public class Logger {
	public static boolean LOG = false;

	public static void i(String tag, String msg) {
		if (LOG) {
			Log.i(tag, msg);
		}
	}
}
