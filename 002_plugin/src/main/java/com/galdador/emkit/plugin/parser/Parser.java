package com.galdador.emkit.plugin.parser;

import android.content.Context;

/*******************************************************************
 * 
 * A class to get Data between the Start and
 * End Tags.
 * 
 ********************************************************************/
public class Parser {

	private static Context context;

	/**
	 * This method is used to fetch the data from source String between the
	 * start String and end String.
	 * 
	 * @param source
	 *            is the string which is parsed and exact matched String is
	 *            received.
	 * @param startString
	 *            is the start tag, from which the substring has to start.
	 * @param endString
	 *            end tag , where the substring ends.
	 * @param include
	 *            is a variable , if it is 1 then the
	 *            startString and endString are included in returned string.
	 *            otherwise the return string excludes the startString and
	 *            endString.
	 * @return the string between the startString and endString based on above
	 *         mentioned rules. If the startString or endString not found then
	 *         null is returned.
	 */
	public static String parseData(String source, String startString,
			String endString, int include) {

		String output = null;
		// A null source, startString or endString throws NullPointerException here.
		int startStringLength = startString.length();
		int endStringLength = endString.length();
		int j = source.indexOf(startString);
		if (j != -1) {
			String substring = source.substring(j);
			String subSubstring = substring.substring(startStringLength);
			// Only the first start tag counts, and the end tag is searched only after it, so the
			// two tags never overlap.
			int k = subSubstring.indexOf(endString);
			if (k != -1) {
				// dupString equals k, the length of the text between the tags. Example: source
				// "a<b>x</b>c" with tags "<b>" and "</b>" gives 9 - 5 - 3 = 1.
				int dupString = substring.length() - subSubstring.substring(k).length()
						- startStringLength;
				// With include 1 the example yields "<b>x</b>"; any other value yields "x".
				if (include == 1) {
					output = substring.substring(0, startStringLength
							+ dupString + endStringLength);
				} else {
					output = substring.substring(startStringLength, startStringLength
							+ dupString);
				}
			}
		}
		// Null when either tag is missing.
		return output;
	}

}
