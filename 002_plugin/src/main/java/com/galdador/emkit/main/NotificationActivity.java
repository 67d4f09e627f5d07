package com.galdador.emkit.main;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

/**
 * Opened from a card notification: passes its card on to the card screen.
 */
public class NotificationActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Intent card = new Intent(this, EMCardActivity.class);
		if (getIntent().getExtras() != null) {
			card.putExtras(getIntent().getExtras());
		}
		startActivity(card);
		finish();
	}
}
