/*
 * setValues supplies the notifier, context and fields to post before executeTask.
 */
package com.galdador.emkit.main;

import android.content.Context;

/**
 * Posts an edited profile.
 */
public interface EditProfilePostAsyncExternal {
	void setValues(EditProfilePostNotifier notifier, Context context, EditProfilePostData postData);
	void executeTask();
}
