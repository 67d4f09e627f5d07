/*
 * Converts and checks strings character by character. convertNonAscii maps accented Latin letters
 * to plain letters through two parallel tables. chkChar rejects values that hold a quote, a pipe
 * or their percent escapes. convertCharacters encodes or decodes percent escapes by chaining
 * replaceSpecChar or replaceCharwSpChar calls, and the order of those calls decides how a percent
 * sign is treated. All methods are static and keep no state.
 */
package com.galdador.emkit.plugin.utils;

/**
 * ASCII Utility class.
 *
 */
public class AsciiUtils {

	/**
	 * Both tables hold 57 characters, and the character at each index here is replaced by the one
	 * at the same index in PLAIN_ASCII, so the two must change together.
	 */
	private static final String UNICODE = "\u00C0\u00E0\u00C8\u00E8\u00CC\u00EC\u00D2\u00F2\u00D9\u00F9\u00C1\u00E1\u00C9\u00E9\u00CD\u00ED"
			+ "\u00D3\u00F3\u00DA\u00FA\u00DD\u00FD\u00C2\u00E2\u00CA\u00EA\u00CE\u00EE\u00D4\u00F4\u00DB\u00FB" + "\u0176\u0177\u00C3\u00E3\u00D1\u00F1\u00D5\u00F5"
			+ "\u00C4\u00E4\u00CB\u00EB\u00CF\u00EF\u00D6\u00F6\u00DC\u00FC\u0178\u00FF"
			+ "\u00C5\u00E5" // ring
			+ "\u00C7\u00E7" // cedilla
			+ "\u00A9"; // copyright symbol.

	private static final String PLAIN_ASCII = "AaEeIiOoUuAaEeIiOoUuYyAaEeIiOoUuYyAaNnOoAaEeIiOoUuYyAa" + "Cc" + "c";

	/**
	 * Translate non-ASCII Characters to ASCII String. Principally for Latin
	 * Languages.
	 * 
	 * e.g. Avèñtùska -> Aventuska
	 * 
	 * @param s
	 *            the original string.
	 * @return result Translated ASCII String.
	 */
	public static String convertNonAscii(String s) {
		StringBuffer sb = new StringBuffer();
		int n = s.length();
		for (int i = 0; i < n; i++) {
			char c = s.charAt(i);
			int pos = UNICODE.indexOf(c);
			// Characters in the table are mapped, other ASCII characters are kept, and any other
			// character above 127 is dropped; an empty string returns empty and a null one throws.
			if (pos > -1) {
				sb.append(PLAIN_ASCII.charAt(pos));
			} else if (c <= 127) {
				sb.append(c);
			}
		}

		return sb.toString();
	}

	/**
	 * Returns false if the value contains a forbidden character
	 * ("\"", "|") or an encoded "<", ">", "|" or "\"".
	 * 
	 * @param pvalue
	 */
    public static boolean chkChar(String pvalue){
    	boolean lReturn = false;
    	// Matching is by substring and is case-sensitive, hence both cases of each escape; an
    	// empty value also returns false, since it already equals the empty string.
    	String[] specChar = {"\"", "|", "%3e", "%3E", "%3c", "%3C", "%7c", "%7C", "%22" };
    	
    	for(int i = 0; i < specChar.length; i++){
    		if(!(pvalue.indexOf(specChar[i])<0)) {
    			pvalue = "";
    		}
    	}

		if(!"".equals(pvalue)) {
			lReturn = true;
		}
    	
    	return lReturn;
    }
	
	/**
	 * Percent-encodes (pEncrypt == true) or decodes (pEncrypt == false)
	 * special characters.
	 * 
	 * @param pValue
	 * @param pEncrypt
	 * @return
	 */
	public static String convertCharacters(String pValue, boolean pEncrypt) {
		String lReturn = pValue;

		if (pEncrypt) {
			// The percent sign is encoded first, so the percent signs of escapes added later are
			// not encoded again; "a b" becomes "a%20b" rather than "a%2520b".
			lReturn = replaceSpecChar(pValue, "%", "%25");
			lReturn = replaceSpecChar(lReturn, "*", "%2a");
			lReturn = replaceSpecChar(lReturn, "*", "%2A");
			lReturn = replaceSpecChar(lReturn, ":", "%3a");
			lReturn = replaceSpecChar(lReturn, ":", "%3A");
			lReturn = replaceSpecChar(lReturn, "?", "%3f");
			lReturn = replaceSpecChar(lReturn, "?", "%3F");
			lReturn = replaceSpecChar(lReturn, "=", "%3d");
			lReturn = replaceSpecChar(lReturn, "=", "%3D");
			lReturn = replaceSpecChar(lReturn, ",", "%2c");
			lReturn = replaceSpecChar(lReturn, ",", "%2C");
			lReturn = replaceSpecChar(lReturn, "'", "%27");
			lReturn = replaceSpecChar(lReturn, " ", "%20");

		} else {
			// Decoding...
			lReturn = replaceCharwSpChar(lReturn, "%2a", "*");
			lReturn = replaceCharwSpChar(lReturn, "%2A", "*");
			lReturn = replaceCharwSpChar(lReturn, "%3a", ":");
			lReturn = replaceCharwSpChar(lReturn, "%3A", ":");
			lReturn = replaceCharwSpChar(lReturn, "%3F", "?");
			lReturn = replaceCharwSpChar(lReturn, "%3f", "?");
			lReturn = replaceCharwSpChar(lReturn, "%3d", "=");
			lReturn = replaceCharwSpChar(lReturn, "%3D", "=");
			lReturn = replaceCharwSpChar(lReturn, "%2c", ",");
			lReturn = replaceCharwSpChar(lReturn, "%2C", ",");
			lReturn = replaceCharwSpChar(lReturn, "%5b", "[");
			lReturn = replaceCharwSpChar(lReturn, "%5B", "[");
			lReturn = replaceCharwSpChar(lReturn, "%5d", "]");
			lReturn = replaceCharwSpChar(lReturn, "%5D", "]");
			lReturn = replaceCharwSpChar(lReturn, "%7b", "{");
			lReturn = replaceCharwSpChar(lReturn, "%7B", "{");
			lReturn = replaceCharwSpChar(lReturn, "%7d", "}");
			lReturn = replaceCharwSpChar(lReturn, "%7D", "}");
			lReturn = replaceCharwSpChar(lReturn, "%5e", "^");
			lReturn = replaceCharwSpChar(lReturn, "%5E", "^");
			lReturn = replaceCharwSpChar(lReturn, "%5c", "\\");
			lReturn = replaceCharwSpChar(lReturn, "%5C", "\\");
			lReturn = replaceCharwSpChar(lReturn, "%7c", "|");
			lReturn = replaceCharwSpChar(lReturn, "%7C", "|");
			lReturn = replaceCharwSpChar(lReturn, "%3c", "<");
			lReturn = replaceCharwSpChar(lReturn, "%3C", "<");
			lReturn = replaceCharwSpChar(lReturn, "%3e", ">");
			lReturn = replaceCharwSpChar(lReturn, "%3E", ">");
			lReturn = replaceCharwSpChar(lReturn, "%22", "\"");
			lReturn = replaceCharwSpChar(lReturn, "%40", "@");
			lReturn = replaceCharwSpChar(lReturn, "%27", "'");
			lReturn = replaceCharwSpChar(lReturn, "%20", " ");
			lReturn = replaceCharwSpChar(lReturn, "%26", "&");
			lReturn = replaceCharwSpChar(lReturn, "%24", "$");
			// Decoding "%25" last keeps double-encoded text one level deep: "%252a" matches none
			// of the earlier escapes and ends as "%2a", not "*".
			lReturn = replaceCharwSpChar(lReturn, "%25", "%");
		}

		return lReturn;
	}

	/**
	 * The private constructor blocks instantiation.
	 */
	private AsciiUtils() {
	}

	// Replaces every three-character escape spchar with repchar.
	public static String replaceCharwSpChar(String pvalue, String spchar, String repchar) {
		String lReturn = pvalue;
		// spchar must be exactly three characters, because the cut below skips three. Each pass
		// searches on after the text just inserted.
		int lIndex = lReturn.indexOf(spchar);

		while (lIndex >= 0) {
			String lSubS = "";
			if (lIndex > 0) {
				lSubS = lReturn.substring(0, lIndex);
			}

			lSubS += repchar;

			// When the escape ends the string, there is no tail to append; for "a%20" with a space
			// replacement, the result is "a ".
			if (lIndex + 3 < lReturn.length()) {
				lSubS += lReturn.substring(lIndex + 3);
			}

			lReturn = lSubS;

			lIndex = lReturn.indexOf(spchar, lIndex + repchar.length());
		}

		return lReturn;

	}

	// Replaces every single character spchar with repchar; for "%" the search
	// continues after the inserted text so it is not replaced again.
	public static String replaceSpecChar(String pvalue, String spchar, String repchar) {
		String lReturn = pvalue;
		int lIndex = lReturn.indexOf(spchar);

		// For characters other than the percent sign, the search restarts from the beginning, and
		// the calls in convertCharacters never put the searched character back into the text.
		while (lIndex >= 0) {
			String lSubS = "";
			if (lIndex > 0) {
				lSubS = lReturn.substring(0, lIndex);
			}

			lSubS += repchar;

			if (lIndex + 1 < lReturn.length()) {
				lSubS += lReturn.substring(lIndex + 1);
			}

			lReturn = lSubS;

			if (spchar.equals("%")) {
				// lIndex + 2 lands on the "5" of the inserted "%25", past its own percent sign;
				// for "a%b" the next search starts at index 3 and finds nothing.
				lIndex = lReturn.indexOf(spchar, lIndex + 2);
			} else {
				lIndex = lReturn.indexOf(spchar);
			}
		}

		return lReturn;
	}
}
