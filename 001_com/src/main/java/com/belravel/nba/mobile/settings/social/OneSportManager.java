package com.belravel.nba.mobile.settings.social;

import android.content.Context;
import android.content.SharedPreferences;

import com.belravel.common.android.util.DLog;
import com.belravel.nba.mobile.accounts.AccountUtils;

/**
 * Manage OneSport authentication state.
 */
public class OneSportManager {

    //access token
    private static String accessToken;

    //Preference to hold access token
    private static final String PREFERENCE_ACCESS_TOKEN = "OneSport manager pref access token";

    //expiration time
    private static String tokenExpiration;

    //Preference to hold expiration time
    private static final String PREFERENCE_EXPIRATION = "OneSport manager pref expires in";

    //authorized status
    private static boolean authorized;

    //Preference to hold authorized flag
    private static final String PREFERENCE_AUTHORIZED = "OneSport manager pref Authorized";

    //account id
    private static String accountId;

    //Preference to hold account id
    private static final String PREFERENCE_USERNAME = "OneSport manager pref username";

    //account pic
    private static String user_pic;

    //Preference to hold account pic
    private static final String PREFERENCE_USER_PIC = "OneSport manager pref user pic";

    //account email
    private static String user_email;

    //Preference to hold account email
    private static final String PREFERENCE_USER_EMAIL = "OneSport manager pref user email";

    //password
    private static String pwd;

    //Shared preference file name
    public static final String PREFERENCES_FILE_NAME = "OneSport manager pref file name";

    //Shared preference for whether the user has acked
    public static final String PREFERENCE_HAS_ACKED = "OneSport manager pref has acked";

    /**
     * Loaded by initialize from PREFERENCE_HAS_ACKED. No method here writes that preference, and
     * logout keeps the flag.
     */
    public static boolean HAS_ACKED;

    /**
     * Populate the OneSport data from preferences
     */
    public static void initialize( Context context )
    {
        // State is held in static fields, so initialize must run before the getters mean anything.
        // Before that the strings are null and authorized is false.
        SharedPreferences prefs = context.getSharedPreferences(PREFERENCES_FILE_NAME, Context.MODE_PRIVATE);

        accessToken = prefs.getString( PREFERENCE_ACCESS_TOKEN, null );
        tokenExpiration = prefs.getString( PREFERENCE_EXPIRATION, null );
        authorized = prefs.getBoolean( PREFERENCE_AUTHORIZED, false );
        // The profile fields default to "" while the token and expiration default to null. Check
        // the token for null and these fields for emptiness.
        accountId = prefs.getString( PREFERENCE_USERNAME, "" ) ;
        user_pic =  prefs.getString( PREFERENCE_USER_PIC, "" ) ;
        user_email = prefs.getString( PREFERENCE_USER_EMAIL, "" ) ;
        HAS_ACKED = prefs.getBoolean(PREFERENCE_HAS_ACKED, false);
        AccountUtils.printAuthData("OneSport", accessToken, tokenExpiration, true );
    }

    /**
     * Set the access token and save it to preferences
     * @param access_token
     * @param expires_in
     */
    public static void setAuthInfo( Context context, String access_token, String expires_in )
    {
        // Fields are assigned before the write, so the getters return the new values even if
        // commit fails.
        accessToken = access_token;
        tokenExpiration = expires_in;

        // The user is marked authorized for any arguments, including a null or empty token.
        authorized = true;

        SharedPreferences prefs = context.getSharedPreferences(PREFERENCES_FILE_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putString( PREFERENCE_ACCESS_TOKEN, access_token );
        editor.putString( PREFERENCE_EXPIRATION, expires_in );
        editor.putBoolean( PREFERENCE_AUTHORIZED, authorized );
        // commit blocks until the write is done and returns its success. The result is not used
        // here.
        editor.commit();
    }

    /**
     * Set the user name and save it to preferences
     * @param context
     * @param username
     */
    public static void setUserName( Context context, String username )
    {
        accountId = username;

        SharedPreferences prefs = context.getSharedPreferences(PREFERENCES_FILE_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putString( PREFERENCE_USERNAME, username );
        editor.commit();
    }

    /**
     * Set the user pic and save it to preferences
     * @param context
     * @param user_pic
     */
    public static void setUserPic( Context context, String user_pic )
    {
        OneSportManager.user_pic = user_pic;

        SharedPreferences prefs = context.getSharedPreferences(PREFERENCES_FILE_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putString( PREFERENCE_USER_PIC, user_pic );
        editor.commit();
    }

    /**
     * Set the user email and save it to preferences
     * @param context
     * @param user_email
     */
    public static void setUserEmail( Context context, String user_email )
    {
        OneSportManager.user_email = user_email;

        SharedPreferences prefs = context.getSharedPreferences(PREFERENCES_FILE_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putString( PREFERENCE_USER_EMAIL, user_email );
        editor.commit();
    }

    /**
     * Clear the access token and by extent the user name
     * @param context
     */
    public static void logout( Context context )
    {
        DLog.v("Logging out of OneSport");

        //Clear out the data
        accessToken = null;
        tokenExpiration = null;
        authorized = false;
        // The profile fields are reset to "" to match initialize's defaults for missing keys.
        accountId = "";
        user_pic = "";
        user_email = "";

        SharedPreferences prefs = context.getSharedPreferences(PREFERENCES_FILE_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();
        // Removing the keys makes the next initialize load the defaults. PREFERENCE_HAS_ACKED is
        // left in place, so the acknowledgement outlasts logout.
        editor.remove( PREFERENCE_ACCESS_TOKEN );
        editor.remove( PREFERENCE_EXPIRATION );
        editor.remove( PREFERENCE_AUTHORIZED );
        editor.remove( PREFERENCE_USERNAME );
        editor.remove( PREFERENCE_USER_PIC );
        editor.remove( PREFERENCE_USER_EMAIL );
        editor.commit();
    }

    //Getters
    public static String getAccessToken() {
        return accessToken;
    }

    public static String getAccountId() {
        return accountId;
    }

    /**
     * pwd is kept in memory only. It is not read by initialize nor cleared by logout, and it
     * starts as null.
     */
    public static String getPwd() {
        return pwd;
    }

    public static String getTokenExpiration() {
        return tokenExpiration;
    }

    public static boolean isAuthorized() {
        return authorized;
    }

    public static String getUserPic() {
        return user_pic;
    }

    public static String getUserEmail() {
        return user_email;
    }

    public static void setPwd(String pwd) {
        OneSportManager.pwd = pwd;
    }

}
