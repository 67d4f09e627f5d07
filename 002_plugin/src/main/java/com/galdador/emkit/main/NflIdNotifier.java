package com.galdador.emkit.main;

/**
 * Receives the end of the id call.
 */
public interface NflIdNotifier {
	void onSuccess();
	void onError();
}
