/*
 * Callback pair reporting either a page id on success or a failure.
 */
package com.galdador.emkit.plugin.notifier;

public interface PageNotifier {
		public void setPageIdSuccess(String pageId);
		public void setPageIdError();
	}
