/*
 * Holds a full Picasa Web Albums data URL; fromRelativePath prepends ROOT_URL, so "x" becomes
 * ROOT_URL + "x".
 */
package com.galdador.emkit.plugin.googleaccounts;

/**
 * A Picasa Web Albums feed URL.
 */
public class PicasaUrl {
	public static final String ROOT_URL = "https://picasaweb.google.com/data/";
	public final String url;

	public PicasaUrl(String url) {
		this.url = url;
	}

	public static PicasaUrl fromRelativePath(String relativePath) {
		return new PicasaUrl(ROOT_URL + relativePath);
	}
}
