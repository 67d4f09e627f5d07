package com.galdador.emkit.main;

import java.util.ArrayList;

/**
 * The user's rewards (id, name, date).
 */
public class MyRewardsModel {
	private ArrayList<String[]> rewards;

	public ArrayList<String[]> getRewards() {
		return rewards;
	}

	public void setRewards(ArrayList<String[]> rewards) {
		this.rewards = rewards;
	}
}
