package com.galdador.emkit.main;

/**
 * Told when the beacon cache has been cleared.
 */
public interface GimbalInternalNotifier {
	void onClearingInternalSuccess();
}
