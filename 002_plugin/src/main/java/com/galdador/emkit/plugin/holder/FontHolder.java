package com.galdador.emkit.plugin.holder;

/**
 * One font of the stylesheet: the font file name, its size and style.
 */
public class FontHolder {
	private int id;
	private String name;
	private String size;
	private String style;

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getSize() {
		return size;
	}

	public void setSize(String size) {
		this.size = size;
	}

	public String getStyle() {
		return style;
	}

	public void setStyle(String style) {
		this.style = style;
	}
}
