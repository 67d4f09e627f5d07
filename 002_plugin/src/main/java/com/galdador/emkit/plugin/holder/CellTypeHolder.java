/*
 * Pairs a cell type id with its WidgetHolder array, which is null until assigned.
 */
package com.galdador.emkit.plugin.holder;

public class CellTypeHolder{
	
	private int id;
	public WidgetHolder widgetHolder[]=null;
	
	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

}//End  CellTypeHolder
