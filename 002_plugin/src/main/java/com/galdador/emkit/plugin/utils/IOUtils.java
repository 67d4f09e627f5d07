/*
 * Collects everything the stream yields, up to its end, into one array. The stream is left open
 * for the caller to close.
 */
package com.galdador.emkit.plugin.utils;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * Reads a whole stream into memory.
 */
public class IOUtils {
	public static byte[] toByteArray(InputStream in) throws IOException {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		ImageUtils.CopyStream(in, out);
		return out.toByteArray();
	}
}
