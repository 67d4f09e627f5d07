package com.galdador.emkit.plugin.skidata.json;

/**
 * The loyalty server answered with a status other than 2xx.
 */
public class InvalidResponseCode extends Exception {
	private static final long serialVersionUID = 1L;

	public InvalidResponseCode(int code) {
		super("HTTP status " + code);
	}
}
