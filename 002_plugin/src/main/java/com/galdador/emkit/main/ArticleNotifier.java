package com.galdador.emkit.main;

/**
 * Receives the result of an article request.
 */
public interface ArticleNotifier {
	void headlineonSuccess(ArticleModel result);
	void headlinesonError();
}
