/*
 * Asks AccountManager for a token of the configured type for a "com.google" account and passes the
 * outcome to the listener: the token, a cancel, or any other failure. The constructor is
 * package-private, so code outside the package gets instances through GlsAuthorizerFactory.
 */
package com.galdador.emkit.plugin.auth;

import android.accounts.AccountManager;
import android.accounts.AccountManagerCallback;
import android.accounts.AccountManagerFuture;
import android.accounts.OperationCanceledException;
import android.app.Activity;
import android.content.Context;
import android.os.Bundle;

/**
 * Gets the token of a Google account for a service ("youtube") from the device's account
 * manager.
 */
public class GlsAuthorizer implements Authorizer {
	private final AccountManager accountManager;
	private final String authTokenType;

	GlsAuthorizer(Context context, String authTokenType) {
		this.accountManager = AccountManager.get(context);
		this.authTokenType = authTokenType;
	}

	public void fetchAuthToken(String accountName, Activity activity, final AuthorizationListener<String> listener) {
		android.accounts.Account account = new android.accounts.Account(accountName, "com.google");
		// Passing the activity lets the account manager show its own consent prompt, and with a
		// null handler the callback runs on the main thread.
		accountManager.getAuthToken(account, authTokenType, null, activity, new AccountManagerCallback<Bundle>() {
			public void run(AccountManagerFuture<Bundle> future) {
				try {
					listener.onSuccess(future.getResult().getString(AccountManager.KEY_AUTHTOKEN));
				} catch (OperationCanceledException e) {
					listener.onCanceled();
				} catch (Exception e) {
					listener.onError(e);
				}
			}
		}, null);
	}

	/** Makes the authorizer of a service. */
	public static class GlsAuthorizerFactory {
		public Authorizer getAuthorizer(Context context, String authTokenType) {
			return new GlsAuthorizer(context, authTokenType);
		}
	}
}
