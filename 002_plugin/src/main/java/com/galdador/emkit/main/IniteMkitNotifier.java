package com.galdador.emkit.main;

/**
 * Receives the end of the kit set-up call.
 */
public interface IniteMkitNotifier {
	void onIniteMkitSuccess(Boolean result);
	void onIniteMkitError();
}
