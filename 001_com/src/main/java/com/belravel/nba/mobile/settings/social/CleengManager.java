package com.belravel.nba.mobile.settings.social;

import android.content.Context;
import android.content.SharedPreferences;

import com.belravel.common.android.util.DLog;
import com.belravel.nba.mobile.accounts.AccountUtils;

/**
 * Manage Cleeng authentication state.
 */
public class CleengManager {

    //access token
    private static String accessToken;

    //Preference to hold access token
    private static final String PREFERENCE_ACCESS_TOKEN = "Cleeng manager pref access token";

    //expiration time
    private static String tokenExpiration;

    //Preference to hold expiration time
    private static final String PREFERENCE_EXPIRATION = "Cleeng manager pref expires in";

    //authorized status
    private static boolean authorized;

    //Preference to hold authorized flag
    private static final String PREFERENCE_AUTHORIZED = "Cleeng manager pref Authorized";

    //account id
    private static String accountId;

    //Preference to hold account id
    private static final String PREFERENCE_USERNAME = "Cleeng manager pref username";

    //account pic
    private static String user_pic;

    //Preference to hold account pic
    private static final String PREFERENCE_USER_PIC = "Cleeng manager pref user pic";

    //account email
    private static String user_email;

    //Preference to hold account email
    private static final String PREFERENCE_USER_EMAIL = "Cleeng manager pref user email";

    //password
    private static String pwd;

    //Shared preference file name
    public static final String PREFERENCES_FILE_NAME = "Cleeng manager pref file name";

    //Shared preference for whether the user has acked
    public static final String PREFERENCE_HAS_ACKED = "Cleeng manager pref has acked";

    /**
     * Loaded by initialize from PREFERENCE_HAS_ACKED. Nothing in this class writes that
     * preference, and logout leaves the flag as it is.
     */
    public static boolean HAS_ACKED;

    /**
     * Populate the Cleeng data from preferences
     */
    public static void initialize( Context context )
    {
        // All state is held in static fields, so this must run before any getter is used. Until
        // then the strings are null and authorized is false.
        SharedPreferences prefs = context.getSharedPreferences(PREFERENCES_FILE_NAME, Context.MODE_PRIVATE);

        accessToken = prefs.getString( PREFERENCE_ACCESS_TOKEN, null );
        tokenExpiration = prefs.getString( PREFERENCE_EXPIRATION, null );
        authorized = prefs.getBoolean( PREFERENCE_AUTHORIZED, false );
        // The profile fields default to "" while the token and expiration default to null. Callers
        // should test the token for null but test these fields for emptiness.
        accountId = prefs.getString( PREFERENCE_USERNAME, "" ) ;
        user_pic =  prefs.getString( PREFERENCE_USER_PIC, "" ) ;
        user_email = prefs.getString( PREFERENCE_USER_EMAIL, "" ) ;
        HAS_ACKED = prefs.getBoolean(PREFERENCE_HAS_ACKED, false);
        AccountUtils.printAuthData("Cleeng", accessToken, tokenExpiration, true );
    }

    /**
     * Set the access token and save it to preferences
     * @param access_token
     * @param expires_in
     */
    public static void setAuthInfo( Context context, String access_token, String expires_in )
    {
        // Memory is updated before the preference write, so the getters show the new values even
        // if commit returns false.
        accessToken = access_token;
        tokenExpiration = expires_in;

        // Any call marks the user authorized, even with a null or empty token. The values given
        // are not checked.
        authorized = true;

        SharedPreferences prefs = context.getSharedPreferences(PREFERENCES_FILE_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putString( PREFERENCE_ACCESS_TOKEN, access_token );
        editor.putString( PREFERENCE_EXPIRATION, expires_in );
        editor.putBoolean( PREFERENCE_AUTHORIZED, authorized );
        // commit writes synchronously and returns whether the write succeeded. The result is not
        // checked here.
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
        CleengManager.user_pic = user_pic;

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
        CleengManager.user_email = user_email;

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
        DLog.v("Logging out of Cleeng");

        //Clear out the data
        accessToken = null;
        tokenExpiration = null;
        authorized = false;
        // The profile fields go back to "", not null, to match what initialize loads from an empty
        // file.
        accountId = "";
        user_pic = "";
        user_email = "";

        SharedPreferences prefs = context.getSharedPreferences(PREFERENCES_FILE_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();
        // The keys are removed rather than overwritten, so the next initialize falls back to its
        // defaults. PREFERENCE_HAS_ACKED is not removed, so the acknowledgement survives logout.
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
     * pwd lives only in memory. initialize does not load it, logout does not reset it, and it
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
        CleengManager.pwd = pwd;
    }

}
