/*
 * Keeps one account's token, expiry, authorized flag, user name, picture and email in static
 * fields and mirrors each change into a private SharedPreferences file. initialize loads the
 * stored values and must run before the getters report them. Each setter updates memory first,
 * then commits to disk, and logout clears both copies. The password lives only in memory, and the
 * acknowledgement flag is loaded but neither written nor cleared here.
 */
package com.belravel.nba.mobile.veritix;

import android.content.Context;
import android.content.SharedPreferences;

import com.belravel.common.android.util.DLog;
import com.belravel.nba.mobile.accounts.AccountUtils;

public class VeritixManager {
	
	/**
	 * Public so other code can open the same file; every method here opens it with mode 0, which
	 * is private to the app.
	 */
	public static final String PREFERENCES_FILE_NAME = "Veritix manager pref file name";
	private static final String PREFERENCE_ACCESS_TOKEN  			  = "Veritix manager pref access token";
	private static final String PREFERENCE_EXPIRATION   			  = "Veritix manager pref expires in";
	private static final String PREFERENCE_AUTHORIZED   			  = "Veritix manager pref Authorized";
	private static final String PREFERENCE_USERNAME					  = "Veritix manager pref username";
	private static final String PREFERENCE_USER_PIC 				  = "Veritix manager pref user pic";
	private static final String PREFERENCE_USER_EMAIL 				  = "Veritix manager pref user email";
	/**
	 * This class only reads this key, in initialize.
	 */
	public static final String PREFERENCE_HAS_ACKED					  = "Veritix manager pref has acked";
	
	/**
	 * Static state shared by the whole process: strings stay null and booleans false until
	 * initialize or a setter runs.
	 */
	private static String tokenExpiration;
	private static String accessToken;
	private static boolean authorized;
	private static String accountId;
	private static String user_pic;
	private static String pwd;
	private static String user_email;
	/**
	 * Loaded in initialize and left untouched by logout, so it survives a sign-out.
	 */
	public static boolean HAS_ACKED;
	
	public static void initialize(Context context)
	{
		// Missing keys fall back: token and expiration to null, authorized and HAS_ACKED to false,
		// user name, picture and email to the empty string.
		SharedPreferences settings = context.getSharedPreferences(PREFERENCES_FILE_NAME, 0);
		accessToken = settings.getString(PREFERENCE_ACCESS_TOKEN, null);
		tokenExpiration = settings.getString(PREFERENCE_EXPIRATION, null);
		authorized = settings.getBoolean(PREFERENCE_AUTHORIZED, false);
		accountId = settings.getString(PREFERENCE_USERNAME, "");
		user_pic = settings.getString(PREFERENCE_USER_PIC, "");
		user_email = settings.getString(PREFERENCE_USER_EMAIL, "");
		HAS_ACKED = settings.getBoolean(PREFERENCE_HAS_ACKED, false);
		
		AccountUtils.printAuthData("Veritix", accessToken, tokenExpiration, true);
	}

	public static void setAuthInfo(Context context, String accessToken, String tokenExpiration) 
	{
		VeritixManager.accessToken = accessToken;
		VeritixManager.tokenExpiration = tokenExpiration;
		// Any call marks the account authorized, whatever the token; the stored flag is written
		// from this field so memory and disk agree.
		VeritixManager.authorized = true;
		
		SharedPreferences settings = context.getSharedPreferences(PREFERENCES_FILE_NAME, 0);
		SharedPreferences.Editor editor = settings.edit();
		
		editor.putString(PREFERENCE_ACCESS_TOKEN, accessToken);
		editor.putString(PREFERENCE_EXPIRATION, tokenExpiration);
		editor.putBoolean(PREFERENCE_AUTHORIZED, authorized);
		// commit blocks the calling thread until the values are written.
		editor.commit();
	}

	public static void setUserName(Context context, String username) {
		VeritixManager.accountId = username;

		SharedPreferences settings = context.getSharedPreferences(PREFERENCES_FILE_NAME, 0);
		SharedPreferences.Editor editor = settings.edit();

		editor.putString(PREFERENCE_USERNAME, username);
		editor.commit();
	}
	
	public static void setUserPic(Context context, String user_pic) {
		VeritixManager.user_pic = user_pic;

		SharedPreferences settings = context.getSharedPreferences(PREFERENCES_FILE_NAME, 0);
		SharedPreferences.Editor editor = settings.edit();

		editor.putString(PREFERENCE_USER_PIC, user_pic);
		editor.commit();
	}
	
	public static void setUserEmail(Context context, String email) {
		VeritixManager.user_email = email;

		SharedPreferences settings = context.getSharedPreferences(PREFERENCES_FILE_NAME, 0);
		SharedPreferences.Editor editor = settings.edit();

		editor.putString(PREFERENCE_USER_EMAIL, email);
		editor.commit();
	}

	public static void logout (Context context)
	{
		DLog.v("Logging out of Veritix");
		
		accessToken = null;
		tokenExpiration = null;
		authorized = false;
		// Same empty-string defaults initialize uses for missing keys, so getters answer alike
		// after logout and after a start with no stored data.
		accountId = "";
		user_pic = "";
		user_email = "";
		
		SharedPreferences settings = context.getSharedPreferences(PREFERENCES_FILE_NAME, 0);
		SharedPreferences.Editor editor = settings.edit();
		
		// Removes the six keys the setters write; PREFERENCE_HAS_ACKED stays in the file.
		editor.remove(PREFERENCE_ACCESS_TOKEN);
		editor.remove(PREFERENCE_EXPIRATION);
		editor.remove(PREFERENCE_AUTHORIZED);
		editor.remove(PREFERENCE_USERNAME);
		editor.remove(PREFERENCE_USER_PIC);
		editor.remove(PREFERENCE_USER_EMAIL);
		editor.commit();
		
	}
	
	public static String getAccessToken		() { return accessToken; }
	public static String getAccountId		() { return accountId; }
	public static String getTokenExpiration	() { return tokenExpiration; }
	public static boolean isAuthorized		() { return authorized; }
	public static String getUserPic 		() { return user_pic; }
	public static String  getPwd 			() { return pwd; }
	public static String getUserEmail 		() { return user_email; }
	
	/**
	 * Not persisted: the value is lost when the process ends and logout does not clear it.
	 */
	public static void setPwd(String pwd) { VeritixManager.pwd = pwd; }
}
