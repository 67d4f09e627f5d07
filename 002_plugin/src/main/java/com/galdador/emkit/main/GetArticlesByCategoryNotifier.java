package com.galdador.emkit.main;

import java.util.ArrayList;

/**
 * Receives the articles of one category.
 */
public interface GetArticlesByCategoryNotifier {
	void onArticlesByCategorySuccess(ArrayList<ArticleByCatItem> result);
	void onArticlesByCategoryError();
}
