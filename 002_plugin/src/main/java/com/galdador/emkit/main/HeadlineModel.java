/*
 * The list is stored as given, with no copy, and is null until setHeadlines runs; LoyaltyActivity
 * reads it straight away.
 */
package com.galdador.emkit.main;

import java.util.ArrayList;

/**
 * The headlines.
 */
public class HeadlineModel {
	private ArrayList<ArticleByCatItem> headlines;

	public ArrayList<ArticleByCatItem> getHeadlines() {
		return headlines;
	}

	public void setHeadlines(ArrayList<ArticleByCatItem> headlines) {
		this.headlines = headlines;
	}
}
