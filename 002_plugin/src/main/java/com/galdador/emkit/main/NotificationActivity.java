package com.galdador.emkit.main;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.galdador.emkit.plugin.external.SaveCard;
import com.galdador.emkit.plugin.utils.StoreDetails;

/**
 * Opened for a card (emkit_url "card_id=N&"): passes it on to the card screen and saves it to My
 * Cards; SaveCard closes this screen when the save is done.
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
		String cardUrl = getIntent().getStringExtra("emkit_url");
		if (cardUrl == null || new StoreDetails().getIniteMkitDetails(this) == null) {
			finish();
			return;
		}
		SaveCard save = new SaveCard();
		save.setContext(this);
		save.init(this, cardUrl);
	}
}
