package com.galdador.emkit.main;

import android.view.View;

/**
 * Receives the mini card view once it is built, or an error view.
 */
public interface MiniCardViewAccessNotifier {
	void onMiniCardViewAccessSuccess(View view);
	void onMiniCardViewAccessError(View view);
}
