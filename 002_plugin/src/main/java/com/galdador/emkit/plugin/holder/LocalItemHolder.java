/*
 * Groups LocalHolder entries with an item count, a column count and a ref string.
 */
package com.galdador.emkit.plugin.holder;

public class LocalItemHolder{
	public int getCols() {
		return cols;
	}

	public int getNoofItems() {
		return noofItems;
	}

	public String getRef() {
		return ref;
	}

	public void setCols(int cols) {
		this.cols = cols;
	}

	public void setNoofItems(int noofItems) {
		this.noofItems = noofItems;
	}

	public void setRef(String ref) {
		this.ref = ref;
	}

	private int noofItems			=0;  
	private int cols				=0; 
	private String ref				="";

	/**
	 * Public and null until assigned; noofItems is stored separately and not checked against the
	 * array's length.
	 */
	public LocalHolder localHolder[]=null;
}//End  LocalItemHolder
