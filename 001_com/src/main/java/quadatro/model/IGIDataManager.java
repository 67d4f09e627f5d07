/*
 * Saves and reads session values in the app's default SharedPreferences: the access token, the
 * current and last-uploaded push tokens, and the privacy status. Every accessor is static and
 * takes a Context, so the lazily created singleton holds no state they use. Writes go through
 * apply(), which updates the in-memory preferences at once and saves to disk in the background.
 */
package quadatro.model;

import android.content.Context;
import android.content.SharedPreferences;

import androidx.preference.PreferenceManager;

public class IGIDataManager {

    private static IGIDataManager sharedInstance;

    /**
     * These are preference keys; renaming one strands any values saved under the old key.
     */
    public static final String IGotItUserSessionKey = "IGotItUserSessionKey";
    public static final String IGotItPrivacyStatusKey = "IGotItPrivacyStatusKey";
    public static final String IGotItFirebaseTokenKey = "IGotItFirebaseTokenKey";
    public static final String IGotItLastUploadedFirebaseTokenKey = "IGotItLastUploadedFirebaseTokenKey";

    private IGIDataManager() {
    }

    public static IGIDataManager getInstance() {
        if (sharedInstance == null) {
            sharedInstance = new IGIDataManager();
        }
        return sharedInstance;
    }

    public static boolean hasAccessToken(Context context) {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
        // A missing token and a stored empty string both count as no token.
        String token = prefs.getString(IGotItUserSessionKey, "");
        return !token.equals("");
    }

    public static void storeAccessToken(Context context, String token) {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putString(IGotItUserSessionKey, token);
        editor.apply();
    }

    public static String getAccessToken(Context context) {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
        return prefs.getString(IGotItUserSessionKey, "");
    }

    public static void storeFcmToken(Context context, String token) {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putString(IGotItFirebaseTokenKey, token);
        editor.apply();
    }

    public static String getFcmToken(Context context) {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
        return prefs.getString(IGotItFirebaseTokenKey, "");
    }
    /**
     * Kept under its own key, separate from the current push token.
     */
    public static void storeLastUploadedFcmToken(Context context, String token) {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putString(IGotItLastUploadedFirebaseTokenKey, token);
        editor.apply();
    }

    public static String getLastUploadedFcmToken(Context context) {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
        return prefs.getString(IGotItLastUploadedFirebaseTokenKey, "");
    }

    public static void storePrivacyStatus(Context context, IGIManager.IGI_PRIVACY_STATUS status) {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
        SharedPreferences.Editor editor = prefs.edit();
        // Stored as the enum ordinal, so reordering IGI_PRIVACY_STATUS changes the meaning of
        // saved values.
        editor.putInt(IGotItPrivacyStatusKey, status.ordinal());
        editor.apply();
    }

    public static IGIManager.IGI_PRIVACY_STATUS getPrivacyStatus(Context context) {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
        // Ordinal 0 is used when nothing was saved, and the result is mapped back through fromInt.
        return IGIManager.IGI_PRIVACY_STATUS.fromInt(prefs.getInt(IGotItPrivacyStatusKey, 0));
    }
}
