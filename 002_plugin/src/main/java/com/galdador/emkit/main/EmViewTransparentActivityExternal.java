/*
 * Shows a card inside a host activity. setContext and init take the host and its intent,
 * onNewIntent handles a later intent, and onDestroy ends the card's use of the host.
 */
package com.galdador.emkit.main;

import android.content.Context;
import android.content.Intent;
import android.app.Dialog;
import android.view.View;

/**
 * Shows a card inside the host card activity.
 */
public interface EmViewTransparentActivityExternal {
	void init(Context context, Intent intent);
	void onNewIntent(Intent intent);
	void onDestroy();
	void onCardClosed(Context context);
	void setContext(Context context);
	Dialog getDialog();
	View getFullView();
}
