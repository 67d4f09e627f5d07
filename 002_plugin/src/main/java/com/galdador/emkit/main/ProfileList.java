package com.galdador.emkit.main;

import java.util.ArrayList;

/**
 * The profile fields that can be edited, and their values.
 */
public class ProfileList {
	private ArrayList<String> fieldNames;
	private UserProfile profile;

	public void setFieldNames(ArrayList<String> fieldNames) {
		this.fieldNames = fieldNames;
	}

	public void setProfile(UserProfile profile) {
		this.profile = profile;
	}
}
