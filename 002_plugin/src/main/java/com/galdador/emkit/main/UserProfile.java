/*
 * Wraps one map from field name to value, held as given with no copy, and null until
 * setProfileProperties runs.
 */
package com.galdador.emkit.main;

import java.util.HashMap;

/**
 * A saved profile: its fields by name.
 */
public class UserProfile {
	private HashMap<String, String> profileProperties;

	public HashMap<String, String> getProfileProperties() {
		return profileProperties;
	}

	public void setProfileProperties(HashMap<String, String> profileProperties) {
		this.profileProperties = profileProperties;
	}
}
