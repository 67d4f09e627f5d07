/*
 * Holds an array of QueryHolder entries, null until assigned, and a separate item count.
 */
package com.galdador.emkit.plugin.holder;

public class QuerySet{

	private int noofitems=0;

	public QueryHolder queryHolder[]= null;

	public int getNoofitems() {
		return noofitems;
	}
	public void setNoofitems(int noofitems) {
		this.noofitems = noofitems;
	}
}//End  QuerySet
