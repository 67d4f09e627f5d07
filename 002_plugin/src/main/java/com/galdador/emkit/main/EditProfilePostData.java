/*
 * Maps profile field names to values; the getter and setter share the map itself, which may be
 * null.
 */
package com.galdador.emkit.main;

import java.util.HashMap;

/**
 * The profile fields to save.
 */
public class EditProfilePostData {
	private HashMap<String, String> fields;

	public HashMap<String, String> getFields() {
		return fields;
	}

	public void setFields(HashMap<String, String> fields) {
		this.fields = fields;
	}
}
