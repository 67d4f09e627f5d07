/*
 * Declares a callback that receives an image URL to download.
 */
package com.galdador.emkit.plugin.utils;

public interface DownloadCallBack {
	void downloadAppImage(String imageURL);
}
