package com.galdador.emkit.main;

import java.util.ArrayList;

/**
 * The rewards on offer (id, name, points).
 */
public class RewardsModel {
	private ArrayList<String[]> rewards;

	public ArrayList<String[]> getRewards() {
		return rewards;
	}

	public void setRewards(ArrayList<String[]> rewards) {
		this.rewards = rewards;
	}
}
