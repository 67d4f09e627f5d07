/*
 * Pairs a layout id with its CellTypeHolder array, which is null until assigned.
 */
package com.galdador.emkit.plugin.holder;

public class LayoutHolder{

	private int id;
	public CellTypeHolder cellTypeHolder[]=null;

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

}//End  LayoutHolder
