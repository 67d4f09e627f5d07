package com.galdador.emkit.plugin.googleaccounts;

import com.google.api.client.googleapis.GoogleTransport;
import com.google.api.client.http.HttpResponseException;

import java.util.List;

/**
 * The album feed of a Picasa user. Reading it needs the sign-in service, which is not available:
 * executeGet fails with HttpResponseException.
 */
public class UserFeed {
	public List<AlbumEntry> albums;
	private String postLink;
	private String nextLink;

	public static UserFeed executeGet(GoogleTransport transport, PicasaUrl url) throws HttpResponseException {
		throw new HttpResponseException("Picasa feed not available: " + url.url);
	}

	public String getPostLink() {
		return postLink;
	}

	public String getNextLink() {
		return nextLink;
	}
}
