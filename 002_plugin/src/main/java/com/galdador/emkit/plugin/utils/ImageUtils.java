/*
 * Moves the bytes in 8192-byte chunks until read returns -1. It does not flush or close either
 * stream.
 */
package com.galdador.emkit.plugin.utils;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Copies a downloaded image from one stream to another.
 */
public class ImageUtils {
	public static void CopyStream(InputStream is, OutputStream os) throws IOException {
		byte[] buffer = new byte[8192];
		try {
			int n;
			while ((n = is.read(buffer)) != -1) {
				os.write(buffer, 0, n);
			}
		} catch (IOException e) {
			// The error is logged and then rethrown, so callers still see the failure.
			Logger.e("ImageUtils", "copy failed: " + e.getMessage());
			throw e;
		}
	}
}
