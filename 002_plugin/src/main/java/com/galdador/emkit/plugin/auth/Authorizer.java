package com.galdador.emkit.plugin.auth;

import android.app.Activity;

/**
 * Gets an auth token for an account.
 */
public interface Authorizer {
	void fetchAuthToken(String accountName, Activity activity, AuthorizationListener<String> listener);

	/** Told how a token request ended. */
	interface AuthorizationListener<T> {
		void onSuccess(T result);

		void onCanceled();

		void onError(Exception e);
	}
}
