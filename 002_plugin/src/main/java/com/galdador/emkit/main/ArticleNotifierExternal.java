/*
 * executeTask takes no arguments, so setValues must first supply the notifier, context and article
 * URL.
 */
package com.galdador.emkit.main;

import android.content.Context;

/**
 * Fetches one article.
 */
public interface ArticleNotifierExternal {
	void setValues(ArticleNotifier notifier, Context context, String url);
	void executeTask();
}
