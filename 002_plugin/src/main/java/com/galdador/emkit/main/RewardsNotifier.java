package com.galdador.emkit.main;

/**
 * Receives the rewards on offer.
 */
public interface RewardsNotifier {
	void rewardsonSuccess(RewardsModel result);
	void rewardsonError();
}
