package com.galdador.emkit.plugin.widget;

/**
 * Holds the path of the picture picked for cropping, or null when there is none.
 */
public class ImageCropWidget {
	private static String filePath;

	public static void setFilePath(String path) {
		filePath = path;
	}
}
