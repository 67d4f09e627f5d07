package com.galdador.emkit.plugin.widget;

/**
 * State of the index menu: whether a selection in it is being handled.
 */
public class IndexMenu {
	public static boolean indexMenuSelectFlg = false;
}
