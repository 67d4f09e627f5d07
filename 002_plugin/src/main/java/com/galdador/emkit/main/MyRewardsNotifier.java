package com.galdador.emkit.main;

/**
 * Receives the user's own rewards.
 */
public interface MyRewardsNotifier {
	void rewardsonSuccess(MyRewardsModel result);
	void rewardsonError();
}
