package com.galdador.emkit.main;

/**
 * A place event: the place name and "CAME", "AT" or "LEFT".
 */
public class GimbalPlaceEvent {
	private String name;
	private String type;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}
}
