/*
 * On success the list of ArticleByCatItem rows is handed over; an error carries nothing.
 */
package com.galdador.emkit.main;

import java.util.ArrayList;

/**
 * Receives the vendor headlines.
 */
public interface GetVendorHeadlinesNotifier {
	void onVendorHeadlinesSuccess(ArrayList<ArticleByCatItem> result);
	void onVendorHeadlinesError();
}
