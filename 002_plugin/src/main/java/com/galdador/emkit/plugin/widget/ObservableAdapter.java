package com.galdador.emkit.plugin.widget;

/**
 * An adapter that can drop the observers it registered on other adapters.
 */
public interface ObservableAdapter {
	void removeObserver();
}
