package com.galdador.emkit.plugin.googleaccounts;

/**
 * A link of a Picasa feed entry.
 */
public class Link {
	public String rel;
	public String href;
}
