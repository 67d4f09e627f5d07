package com.galdador.emkit.main;

/**
 * Receives the result of a bid.
 */
public interface BidNowNotifier {
	void onBidNowSuccess(BidNowResData result);
	void onBidNowError();
}
