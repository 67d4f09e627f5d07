package com.galdador.emkit.plugin.widget;

import com.galdador.emkit.plugin.utils.GridMenuDownloader;

import java.util.ArrayList;

/**
 * The rows of a dynamic menu and the downloader that fetches their images.
 */
public class DynamicWidgetHolder {
	public final ArrayList<DownloadItem> list;
	public final GridMenuDownloader imageDownloader;

	public DynamicWidgetHolder(ArrayList<DownloadItem> list, GridMenuDownloader imageDownloader) {
		this.list = list;
		this.imageDownloader = imageDownloader;
	}
}
