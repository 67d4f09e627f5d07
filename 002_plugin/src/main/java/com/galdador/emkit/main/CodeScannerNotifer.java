package com.galdador.emkit.main;

/**
 * Receives the server reply to a scanned code.
 */
public interface CodeScannerNotifer {
	void codeScannerSuccess(String result);
	void codeScannerError();
}
