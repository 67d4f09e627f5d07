/*
 * Holds the ways to earn points; the getter returns the stored list itself, which may be null.
 */
package com.galdador.emkit.main;

import java.util.ArrayList;

/**
 * The ways to earn points.
 */
public class EarnPointModel {
	private ArrayList<String> ways;

	public ArrayList<String> getWays() {
		return ways;
	}

	public void setWays(ArrayList<String> ways) {
		this.ways = ways;
	}
}
