/*
 * Points are an int and rank is a long; both are 0 until set, so 0 can't be told apart from unset.
 */
package com.galdador.emkit.main;

/**
 * A user's points and rank.
 */
public class PointModel {
	private int points;
	private long rank;

	public int getPoints() {
		return points;
	}

	public void setPoints(int points) {
		this.points = points;
	}

	public long getRank() {
		return rank;
	}

	public void setRank(long rank) {
		this.rank = rank;
	}
}
