package com.galdador.emkit.main;

import android.content.Context;

/**
 * Shares a message, a link or an image.
 */
public interface ShareButtonExternal {
	void ShareMessage(Context con, String subject, String message, String fileLink, String imageLink);
}
