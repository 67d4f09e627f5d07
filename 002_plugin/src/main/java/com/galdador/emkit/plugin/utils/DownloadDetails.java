/*
 * Value holder that pairs a download's source URL and target file with two integers, a length and
 * a column count, all set once in the constructor and read through getters.
 */
package com.galdador.emkit.plugin.utils;

import java.io.File;
import java.net.URL;

public class DownloadDetails {
	private URL url;
	private File file;
	private int length;
	private int cols;

	public DownloadDetails(File file, URL url, int length,int cols) {
		this.file = file;
		this.url = url;
		this.length = length;
		this.cols=cols;
		
	}
	public int getCols(){
		return this.cols;
	}
	public File getFile() {
		return file;
	}
	public int getLength() {
		return length;
	}
	public URL getURL() {
		return url;
	}
}
