package com.galdador.emkit.main;

/**
 * Implemented by the context of a share button: told which app the user shared with.
 */
public interface ShareCallBack {
	void sharedAppName(String appName);
}
