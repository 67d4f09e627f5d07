package com.galdador.emkit.plugin.widget;

import android.graphics.drawable.Drawable;

/**
 * An installed application shown in a grid menu: its label, package and icon.
 */
public class ApplicationDetails {
	public final String applicationName;
	public final String packageName;
	public final Drawable icon;

	public ApplicationDetails(String applicationName, String packageName, Drawable icon) {
		this.applicationName = applicationName;
		this.packageName = packageName;
		this.icon = icon;
	}
}
