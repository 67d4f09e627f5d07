/*
 * Stores the latest screen state in a static flag that any code can read; other broadcasts leave
 * it unchanged.
 */
package com.galdador.emkit.main;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Follows the screen state: off on ACTION_SCREEN_OFF, on on ACTION_SCREEN_ON.
 */
public class ScreenReceiver extends BroadcastReceiver {
	/**
	 * Starts true, so the screen reads as on until the first screen-off broadcast.
	 */
	public static boolean isScreenOn = true;

	@Override
	public void onReceive(Context context, Intent intent) {
		if (Intent.ACTION_SCREEN_OFF.equals(intent.getAction())) {
			isScreenOn = false;
		} else if (Intent.ACTION_SCREEN_ON.equals(intent.getAction())) {
			isScreenOn = true;
		}
	}
}
