package com.galdador.emkit.plugin.utils;

import android.view.ViewGroup;

import com.galdador.emkit.plugin.widget.GridMenuWidget;

/**
 * Pairs a ViewGroup with its GridMenuWidget; the package-private constructor means only this
 * package creates instances.
 */
public class ViewGroupObject {
	
	public ViewGroup viewGroup; 
	public GridMenuWidget gridMenuWidget;
	ViewGroupObject(ViewGroup viewGroup,GridMenuWidget gridMenuWidget)
	{
		this.viewGroup=viewGroup; 
		this.gridMenuWidget=gridMenuWidget;
	}

}
