package com.galdador.emkit.main;

/**
 * Receives the profile fields to edit.
 */
public interface EditProfileNotifer {
	void editProfileSuccess(ProfileList result);
	void EditProfileError();
}
