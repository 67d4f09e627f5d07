package com.galdador.emkit.main;

import java.util.ArrayList;

/**
 * Leader board rows (rank, name, points) and the rank of the user.
 */
public class LeaderBoardModel {
	private ArrayList<String[]> rows;
	private long rank;

	public ArrayList<String[]> getRows() {
		return rows;
	}

	public void setRows(ArrayList<String[]> rows) {
		this.rows = rows;
	}

	public long getRank() {
		return rank;
	}

	public void setRank(long rank) {
		this.rank = rank;
	}
}
