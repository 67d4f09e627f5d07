package com.galdador.emkit.main;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.galdador.emkit.plugin.external.EmViewTransparentActivity;

/**
 * The card screen: shows the card that its intent names (a saved card, or one to fetch).
 */
public class EMCardActivity extends Activity {
	private final EmViewTransparentActivity card = new EmViewTransparentActivity();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		EmkitGimbalService.setActivity(this);
		card.setContext(this);
		card.init(this, getIntent());
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		card.onNewIntent(intent);
	}

	@Override
	protected void onDestroy() {
		card.onDestroy();
		EmkitGimbalService.setActivity(null);
		super.onDestroy();
	}
}
