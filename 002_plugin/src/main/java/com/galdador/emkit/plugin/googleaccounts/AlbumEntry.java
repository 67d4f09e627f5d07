package com.galdador.emkit.plugin.googleaccounts;

import java.util.ArrayList;
import java.util.List;

/**
 * An album of a Picasa user feed, with its links.
 */
public class AlbumEntry {
	public String title;
	public List<Link> links = new ArrayList<Link>();
}
