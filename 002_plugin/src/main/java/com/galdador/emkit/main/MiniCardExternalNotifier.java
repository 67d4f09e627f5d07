package com.galdador.emkit.main;

import android.content.Context;

/**
 * Builds the mini card view of the saved card at an index.
 */
public interface MiniCardExternalNotifier {
	void setValue(Context context, int index);
	void execute();
}
