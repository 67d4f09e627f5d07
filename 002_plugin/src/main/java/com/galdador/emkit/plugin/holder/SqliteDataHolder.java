/*
 * Stores the column values of one result row, fixed at construction: the constructor chosen by
 * argument count fills that many fields in order, and getFirst hands back the first one.
 */
package com.galdador.emkit.plugin.holder;

/**
 * One row of a query, up to nine columns in select order; missing columns stay null.
 */
public class SqliteDataHolder {
	/**
	 * Positional slots, first to ninth, matching the order of the arguments passed to the
	 * constructor.
	 */
	private String first;
	private String second;
	private String third;
	private String fourth;
	private String fifth;
	private String sixth;
	private String seventh;
	private String eighth;
	private String ninth;

	/**
	 * One-column form; e.g. new SqliteDataHolder("42") makes getFirst() return "42".
	 */
	public SqliteDataHolder(String first) {
		this.first = first;
	}

	public SqliteDataHolder(String first, String second) {
		this.first = first;
		this.second = second;
	}

	public SqliteDataHolder(String first, String second, String third) {
		this.first = first;
		this.second = second;
		this.third = third;
	}

	public SqliteDataHolder(String first, String second, String third, String fourth) {
		this.first = first;
		this.second = second;
		this.third = third;
		this.fourth = fourth;
	}

	/**
	 * Five-column form: a row with values a to e sets first to fifth, and sixth to ninth are not
	 * assigned.
	 */
	public SqliteDataHolder(String first, String second, String third, String fourth, String fifth) {
		this.first = first;
		this.second = second;
		this.third = third;
		this.fourth = fourth;
		this.fifth = fifth;
	}

	public SqliteDataHolder(String first, String second, String third, String fourth, String fifth, String sixth) {
		this.first = first;
		this.second = second;
		this.third = third;
		this.fourth = fourth;
		this.fifth = fifth;
		this.sixth = sixth;
	}

	public SqliteDataHolder(String first, String second, String third, String fourth, String fifth, String sixth, String seventh) {
		this.first = first;
		this.second = second;
		this.third = third;
		this.fourth = fourth;
		this.fifth = fifth;
		this.sixth = sixth;
		this.seventh = seventh;
	}

	public SqliteDataHolder(String first, String second, String third, String fourth, String fifth, String sixth, String seventh, String eighth) {
		this.first = first;
		this.second = second;
		this.third = third;
		this.fourth = fourth;
		this.fifth = fifth;
		this.sixth = sixth;
		this.seventh = seventh;
		this.eighth = eighth;
	}

	/**
	 * Widest form, assigning all nine slots in argument order.
	 */
	public SqliteDataHolder(String first, String second, String third, String fourth, String fifth, String sixth, String seventh, String eighth, String ninth) {
		this.first = first;
		this.second = second;
		this.third = third;
		this.fourth = fourth;
		this.fifth = fifth;
		this.sixth = sixth;
		this.seventh = seventh;
		this.eighth = eighth;
		this.ninth = ninth;
	}

	/**
	 * Returns whatever was passed as the first argument, whichever constructor was used, so it is
	 * null only when null was passed.
	 */
	public String getFirst() {
		return first;
	}
}
