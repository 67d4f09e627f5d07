/*
 * setValues supplies the notifier and context before the argument-less executeTask.
 */
package com.galdador.emkit.main;

import android.content.Context;

/**
 * Fetches the profile fields.
 */
public interface EditProfileAsyncExternal {
	void setValues(EditProfileNotifer notifier, Context context);
	void executeTask();
}
