/*
 * The int fields of one bid, each 0 until assigned.
 */
package com.galdador.emkit.main;

/**
 * What a bid sends.
 */
public class BidNowPostData {
	private int rewardId;
	/**
	 * The points offered; this is the only field here with a setter.
	 */
	private int points;
	private int quantity;

	public int getRewardId() {
		return rewardId;
	}

	public int getPoints() {
		return points;
	}

	public void setPoints(int points) {
		this.points = points;
	}

	public int getQuantity() {
		return quantity;
	}
}
