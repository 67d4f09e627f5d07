package com.galdador.emkit.main;

import android.content.Context;

/**
 * Starts and stops the location (beacon) monitoring.
 */
public interface LocationNotifier {
	void startGimbalMonitoring(Context context);
	void stopGimbalMonitoring(Context context);
	String getLocationStatus(Context context);
}
