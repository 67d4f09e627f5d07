package com.galdador.emkit.main;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;

import com.galdador.emkit.plugin.external.MyCard;

/**
 * The saved cards, grouped; a card opens in the card screen.
 */
public class MyCardActivity extends Activity implements ViewAccessNotifier {
	private MyCard myCard;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		myCard = new MyCard(this);
	}

	public void onListViewAccessSuccess(ListView listView) {
		setContentView(listView);
	}

	/** The cards are loaded: the kit hands its list to onListViewAccessSuccess. */
	public void onViewAccessSuccess() {
		myCard.getCardsListView();
	}

	public void onViewAccessError(View view) {
		setContentView(view);
	}
}
