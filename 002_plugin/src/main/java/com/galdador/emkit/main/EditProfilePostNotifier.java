package com.galdador.emkit.main;

/**
 * Receives the profile saved by a post.
 */
public interface EditProfilePostNotifier {
	void editProfilePostSuccess(UserProfile result);
	void editProfilePostError();
}
