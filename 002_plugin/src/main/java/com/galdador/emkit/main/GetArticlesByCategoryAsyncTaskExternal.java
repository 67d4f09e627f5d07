package com.galdador.emkit.main;

import android.content.Context;

/**
 * Fetches the articles of a category.
 */
public interface GetArticlesByCategoryAsyncTaskExternal {
	void setValues(GetArticlesByCategoryNotifier notifier, Context context, int offset, int size, int catId);
	void executeTask();
}
