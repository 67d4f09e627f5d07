package com.galdador.emkit.plugin.holder;

/**
 * A swipe of a page: its direction and the item or URL it leads to.
 */
public class SwipeHolder {
	private int id;
	private int dir;
	private int item;
	private String url;

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public int getDir() {
		return dir;
	}

	public void setDir(int dir) {
		this.dir = dir;
	}

	public int getItem() {
		return item;
	}

	public void setItem(int item) {
		this.item = item;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}
}
