/*
 * Callback pair reporting a result id on saving success, or a failure.
 */
package com.galdador.emkit.plugin.notifier;

public interface SaveCardNotifier {
	public void saveCardSuccess(String resultId);
	public void saveCardError();
	
}
