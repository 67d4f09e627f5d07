package com.galdador.emkit.main;

import android.content.Context;
import java.util.ArrayList;

/**
 * A saved card list: it builds its list view and hands it to the context, a ViewAccessNotifier.
 */
public interface CardListNotifier {
	ArrayList<CardDetails> getList();
	void getCardsListView();
	void updateList();
	void setMyCard(Context context);
}
