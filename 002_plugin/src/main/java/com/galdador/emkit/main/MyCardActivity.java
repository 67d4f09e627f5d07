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

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		new MyCard(this);
	}

	public void onListViewAccessSuccess(ListView listView) {
		setContentView(listView);
	}

	public void onViewAccessSuccess() {
	}

	public void onViewAccessError(View view) {
		setContentView(view);
	}
}
