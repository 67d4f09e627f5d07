package com.galdador.emkit.main;

import android.view.View;
import android.widget.ListView;

/**
 * Implemented by the context that shows a card list: it receives the list view once built, or an error view.
 */
public interface ViewAccessNotifier {
	void onListViewAccessSuccess(ListView listView);
	void onViewAccessSuccess();
	void onViewAccessError(View view);
}
