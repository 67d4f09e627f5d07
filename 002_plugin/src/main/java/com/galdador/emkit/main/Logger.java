package com.galdador.emkit.main;

import android.util.Log;

/**
 * The card kit's log, on when LOG is true.
 */
public class Logger {
	public static boolean LOG = false;

	public static void d(String tag, String msg) {
		if (LOG) {
			Log.d(tag, msg);
		}
	}

	public static void i(String tag, String msg) {
		if (LOG) {
			Log.i(tag, msg);
		}
	}

	public static void e(String tag, String msg) {
		if (LOG) {
			Log.e(tag, msg);
		}
	}
}
