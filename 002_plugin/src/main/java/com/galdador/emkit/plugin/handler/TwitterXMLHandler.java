/*
 * Gathers feed entry titles in document order as a SAX handler: startElement notes when the parser
 * is inside an entry or item and then inside its title, characters buffers the title text, and
 * endElement stores the trimmed text and clears the flags. Titles outside any entry, such as the
 * feed's own title, are skipped.
 */
package com.galdador.emkit.plugin.handler;

import org.xml.sax.Attributes;
import org.xml.sax.helpers.DefaultHandler;

import java.util.ArrayList;

/**
 * Collects the titles of the entries (Atom "entry") or items (RSS "item") of a feed.
 */
public class TwitterXMLHandler extends DefaultHandler {
	private final ArrayList<String> tweetList = new ArrayList<String>();
	private final StringBuilder text = new StringBuilder();
	private boolean inEntry;
	private boolean inTitle;

	public ArrayList<String> getTweetList() {
		return tweetList;
	}

	@Override
	public void startElement(String uri, String localName, String qName, Attributes attributes) {
		// Parsers that are not namespace-aware report an empty localName, so the qualified name is
		// used instead.
		String name = localName.length() > 0 ? localName : qName;
		if (name.equals("entry") || name.equals("item")) {
			inEntry = true;
		} else if (inEntry && name.equals("title")) {
			inTitle = true;
			text.setLength(0);
		}
	}

	@Override
	public void characters(char[] ch, int start, int length) {
		if (inTitle) {
			text.append(ch, start, length);
		}
	}

	@Override
	public void endElement(String uri, String localName, String qName) {
		String name = localName.length() > 0 ? localName : qName;
		if (inTitle && name.equals("title")) {
			inTitle = false;
			tweetList.add(text.toString().trim());
		} else if (name.equals("entry") || name.equals("item")) {
			inEntry = false;
		}
	}
}
