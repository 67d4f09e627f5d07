/*
 * setValues gives the notifier and context; executeTask sends the scanned content.
 */
package com.galdador.emkit.main;

import android.content.Context;

/**
 * Sends a scanned code.
 */
public interface CodeScannerAsyncTaskExternal {
	void setValues(CodeScannerNotifer notifier, Context context);
	void executeTask(String content);
}
