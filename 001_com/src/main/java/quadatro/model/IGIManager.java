/*
 * Acts as the single process-wide entry point of the library. It validates and holds configuration
 * (key, mode, context), loads the signed-in user and the company settings, and forwards account,
 * item, bidding, purchase, favorites and portfolio requests to IGIAPIClient or
 * IGIWebServicesClient, adapting their replies to the one IGIManagerCallback shape of an object
 * plus a JSON errors object. Many entry points first check isInitialized, the stored access token
 * or currentUser, and answer with a locally built error of the same shape when that check fails.
 * Replies that carry a user pass through updateCurrentUser, which stores the access token and
 * re-uploads the push token when it changed. Push payloads are filtered by type, turned into a
 * system notification that reopens IGIMainActivity with the payload as extras, and mapped back to
 * a fragment by getFragmentForPushPayload.
 */
package quadatro.model;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.util.Log;

import androidx.core.app.NotificationCompat;
import androidx.fragment.app.Fragment;

import com.igotitinc.igilibraryv2.R;
import com.stripe.android.PaymentConfiguration;

import quadatro.activities.IGIMainActivity;
import quadatro.fragments.IGIAccountHistoryFragment;
import quadatro.fragments.IGIAuctionItemDetailFragment;
import quadatro.fragments.IGIBaseDetailViewFragment;
import quadatro.fragments.IGIBidItemDetailFragment;
import quadatro.fragments.IGIBuyItemDetailFragment;
import quadatro.fragments.IGICreateSupportTicketFragment;
import quadatro.fragments.IGICurrentActivityFragment;
import quadatro.fragments.IGIDigitalPortfolioFragment;
import quadatro.fragments.IGIDiscountItemDetailFragment;
import quadatro.fragments.IGIEditProfileFragment;
import quadatro.fragments.IGIEventsFragment;
import quadatro.fragments.IGIFavSelectionFragment;
import quadatro.fragments.IGIItemOfferFragment;
import quadatro.fragments.IGIItemsExploreFragment;
import quadatro.fragments.IGIManagerCallback;
import quadatro.fragments.IGIMarketplaceFragment;
import quadatro.fragments.IGIMissionsFragment;
import quadatro.fragments.IGIMoreFragment;
import quadatro.fragments.IGIOnActivityResultCallback;
import quadatro.fragments.IGIRaffleItemDetailFragment;
import quadatro.fragments.IGIReceiptFragment;
import quadatro.fragments.IGIRecentTransactionsFragment;
import quadatro.fragments.IGISettingsFragment;
import quadatro.fragments.IGITransactionHistoryFragment;
import quadatro.fragments.IGIUserProfileFragment;
import quadatro.support.IGIUtils;
import quadatro.support.IGIViewNotificationItemCallback;
import quadatro.webservices.IGIAPICallback;
import quadatro.webservices.IGIAPIClient;
import quadatro.webservices.IGIWebServicesCallback;
import quadatro.webservices.IGIWebServicesClient;

import java.util.ArrayList;
import java.util.Date;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Holds all SDK state in the one instance returned by getInstance, so the fields set by
 * initialize, storeSettings and updateCurrentUser are what later calls read. Each public request
 * method delegates to a client and reports through its callback. Methods guarded by currentUser
 * report a session error object when no user is loaded, without contacting any client.
 */
@SuppressWarnings("unused")
public class IGIManager {

    /**
     * Consent flag persisted through IGIDataManager; updateWatchCount attaches the user's token
     * only when the stored value is opt in.
     */
    public enum IGI_PRIVACY_STATUS {
        IGI_PRIVACY_STATUS_OPT_OUT,
        IGI_PRIVACY_STATUS_OPT_IN;

        /**
         * Maps the stored integer form back to a constant: 0 gives opt out and 1 gives opt in,
         * matching the declaration order, so fromInt(1) returns IGI_PRIVACY_STATUS_OPT_IN. Any
         * other value, such as 2 or -1, throws IllegalArgumentException instead of falling back to
         * a default, so callers must only pass values that were written from these two constants.
         */
        public static IGI_PRIVACY_STATUS fromInt(int value) {
            switch (value) {
                case 0:
                    return IGI_PRIVACY_STATUS_OPT_OUT;
                case 1:
                    return IGI_PRIVACY_STATUS_OPT_IN;
                default:
                    throw new IllegalArgumentException("Invalid value for IGI_PRIVACY_STATUS: " + value);
            }
        }
    }

    /// Notification Action
    public static final String IGI_NOTIFICATION_ACTION = "IGI_NOTIFICATION_ACTION";
    /// SDK mode
    public static final String QUADATRO_PRODUCTION_MODE = "QUADATRO_PRODUCTION_MODE";
    /**
     * The two accepted mode strings. initialize rejects any other value, and
     * quantumLedgerExplorerUrl treats anything that isn't the production string as sandbox.
     */
    public static final String QUADATRO_SANDBOX_MODE = "QUADATRO_SANDBOX_MODE";

    /// Singleton instance of IGIManager
    private static IGIManager instance = null;
    ///  A convenience method to get singleton instance of IGIManager. Use this method to access all the public methods of IGIManager
    public static IGIManager getInstance() {
        // Creates the instance lazily on first use and then hands back that same object, which is
        // why code inside the class can use getInstance() and this interchangeably.
        if(instance == null)
            instance = new IGIManager();

        return instance;
    }

    /// Private constructor to prevent from initializing the class with new keyword.
    private IGIManager() {

    }

    // MARK: - Variables
    // API key
    public String apiKey;
    // Analytics listener
    public IGIAnalyticsListener analyticsListener;
    // sdk mode
    public String sdkMode;
    // white label subdomain
    public String subDomain;
    // whitelabel
    public boolean isWhiteLabel = false;
    // show marketplace
    public boolean showMarketPlace = false;
    // show notifications settings
    public boolean showNotificationsSwitch = false;
    // Company name
    public String companyName;
    // Stripe key
    public String stripeKey;

    // currentUser
    public IGIUser currentUser;
    // Current privacy status of user
    private IGI_PRIVACY_STATUS privacyStatus;
    /**
     * Set by initialize and used for preferences through IGIDataManager, string and drawable
     * resources, the notification service and Stripe setup; isInitialized and canLogin treat a
     * null context as not ready.
     */
    public Context context;
    
    // feature toggles
    public boolean showLatestPurchases;
    /**
     * Feature switches filled from the company settings by storeSettings; as Java boolean fields
     * they stay false until getCompanySettings succeeds.
     */
    public boolean showLeaderboard;
    public boolean showMissions;
    public boolean showMyPortfolio;

    /**
     * Builds the error shape used throughout this class, an object whose errors key holds a
     * one-element array, so a locally raised error can be read with getErrorMessage exactly like a
     * server error. For example errorObject("X") yields an errors array holding the single string
     * X.
     */
    private JSONObject errorObject(String message) {
        JSONObject errors = new JSONObject();
        JSONArray errorsArray = new JSONArray();
        errorsArray.put(message);
        // JSONObject.put declares JSONException, so the call must be wrapped; with a fixed key and
        // an array value it is not expected to throw, and if it did the object would be returned
        // without the errors key.
        try {
            errors.put("errors", errorsArray);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return errors;
    }

    // MARK: - SDK initialization
    public void initialize(final String apiKey, String sdkMode, String subDomain, Context context, final IGIManagerCallback callback) {
        // Without a callback there is nowhere to report the result, so initialization stops before
        // touching any field and the SDK stays as it was.
        if(callback == null)
            return;

        // Checking valid API key
        if (apiKey == null) {
            callback.responseReceived(
                    null,
                    errorObject("API key cannot be Null. Please provide a valid API key."));
            return;
        }
        // The key is stored before the mode is checked, so an invalid mode leaves apiKey set but
        // sdkMode unchanged; isInitialized needs all three fields, so a first call that fails here
        // leaves the SDK uninitialized.
        this.apiKey = apiKey;

        // Checking valid SDK Mode
        if (!sdkMode.equals(QUADATRO_PRODUCTION_MODE) && !sdkMode.equals(QUADATRO_SANDBOX_MODE)) {
            callback.responseReceived(
                    null,
                    errorObject("Invalid SDK mode provided. User either QUADATRO_SANDBOX_MODE or QUADATRO_PRODUCTION_MODE."));
            return;
        }
        // The context check comes after the mode is stored, so a null context following a valid
        // key and mode leaves apiKey and sdkMode set while context keeps its earlier value.
        this.sdkMode = sdkMode;

        // Check valid context
        if(context == null){
            callback.responseReceived(
                    null,
                    errorObject("Context cannot be Null. Please provide a valid Context."));
            return;
        }

        // keep configuration
        this.subDomain = subDomain;
        this.context = context;
        // Reset only after key, mode, subdomain and context are stored, so any API client instance
        // obtained afterward is obtained once this configuration is in place rather than being one
        // created under an earlier initialize.
        IGIAPIClient.resetInstance();

        // Profile and settings load in sequence: the settings request starts only after the
        // profile call has answered, whatever that answer was. With no stored access token
        // getUserProfile answers at once with a session error, yet company settings are still
        // fetched, so a launch before any login still loads the feature switches.
        this.getUserProfile(new IGIManagerCallback() {
            @Override
            public void responseReceived(Object obj, JSONObject errors) {
                getCompanySettings(new IGIManagerCallback() {
                    @Override
                    public void responseReceived(Object object, JSONObject errors) {
                        // The caller gets null object and null errors once both steps have
                        // answered, even when either reported errors; currentUser and the feature
                        // fields show what actually loaded.
                        callback.responseReceived(null, null);
                    }
                });
            }
        });
    }

    /**
     * Fetches the company settings and, on success, applies them through storeSettings before
     * passing the raw reply on, so flags such as showMarketPlace are already updated when the
     * callback runs. Server errors are passed on unchanged and nothing is stored.
     */
    public void getCompanySettings(final IGIManagerCallback callback){
        IGIAPIClient.getInstance().getCompanySettings(
                new IGIAPICallback() {
                    @Override
                    public void responseReceived(Object obj, JSONObject errors) {
                        if (errors != null) {
                            callback.responseReceived(
                                    null,
                                    errors);
                        } else {
                            JSONObject settings = null;
                            try {
                                // The reply is turned into text and parsed again, so either a
                                // JSONObject or its string form works here; if parsing fails the
                                // stack trace is printed and settings stays null.
                                settings = new JSONObject(String.valueOf(obj));
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                            storeSettings(settings);
                            callback.responseReceived(
                                    obj,
                                    null);
                        }
                    }
                }
        );
    }

    /**
     * Copies the company block of the settings into fields one key at a time. A missing or
     * mistyped key throws JSONException, which ends the copy at that point: fields assigned before
     * it keep their new values, later ones keep their old values, and Stripe is not configured.
     * For example a reply lacking show_missions updates the company name, Stripe key, notification
     * and marketplace flags but leaves showMissions and everything after it untouched.
     */
    private void storeSettings(JSONObject setting){
        try {
            companyName = setting
                    .getJSONObject("company")
                    .getString("name");
            stripeKey = setting
                    .getJSONObject("company")
                    .getString("stripe_publishable_key");

            showNotificationsSwitch = setting
                    .getJSONObject("company")
                    .getBoolean("show_notification");
            showMarketPlace = setting
                    .getJSONObject("company")
                    .getBoolean("show_marketplace");
            showMissions = setting
                    .getJSONObject("company")
                    .getBoolean("show_missions");
            showLatestPurchases = setting
                    .getJSONObject("company")
                    .getBoolean("show_latest_purchases");
            showLeaderboard = setting
                    .getJSONObject("company")
                    .getBoolean("show_leaderboard");
            showMyPortfolio = setting
                    .getJSONObject("company")
                    .getBoolean("show_marketplace");

            // Stripe is configured last, only once every key above was read without error, using
            // the publishable key just read and the context stored by initialize.
            PaymentConfiguration.init(
                    context,
                    stripeKey
            );
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Answers from the stored access token rather than currentUser, so it can be true right after
     * launch before getUserProfile has loaded the user; a null context returns false because
     * IGIDataManager needs it to reach storage.
     */
    public boolean canLogin(){
        if(context == null){
            return false;
        }
        return IGIDataManager.hasAccessToken(context);
    }
    
    // MARK: - Remote messages
    public void setDeviceToken(String fcmToken) {
        // Ignores calls made before initialize, when there is no context to store into, as well as
        // null or empty tokens.
        if (!isInitialized() || fcmToken == null || fcmToken.isEmpty())
            return;

        // The token is stored before the change check so that updateCurrentUser can upload it
        // later if there is no session yet; the upload below is attempted only when it differs
        // from the last token recorded as uploaded.
        IGIDataManager.storeFcmToken(context, fcmToken);
        if (isFcmTokenChanged(fcmToken)) {
            // Failures are only logged with the first message of the errors array. The last
            // uploaded token isn't updated on failure, so the next setDeviceToken or user update
            // with the same token tries again. Example: token A arrives while logged out, the
            // upload fails with the session error, and at login updateCurrentUser finds A still
            // differs and uploads it.
            IGIManager.getInstance().updateDeviceToken(fcmToken, new IGIManagerCallback() {
                @Override
                public void responseReceived(Object object, JSONObject errors) {
                    if (errors != null) {
                        try {
                            String errorMsg = (String) errors.getJSONArray("errors").get(0);
                            Log.e("DEVICE_TOKEN_UPDATE", errorMsg);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }
            });
        }
    }

    /**
     * Compares against the token that updateDeviceToken records after a successful upload.
     */
    private boolean isFcmTokenChanged(String fcmToken) {
        return !IGIDataManager.getLastUploadedFcmToken(context).equals(fcmToken);
    }
    
    /**
     * Shared error for entry points called before initialize has stored a key, mode and context.
     */
    private JSONObject notInitializedError() {
        return errorObject("SDK not initialized. Initialize the SDK using a valid API key and SDK mode");
    }

    // MARK: - Current user info
    public String currentUserId() {
        // Returns an empty string rather than null when no user is loaded, so callers can compare
        // IDs without a null check.
        return currentUser == null ? "" : currentUser.ID;
    }

    // MARK: - User Authentication (Signup / Login)
    public void signUp(String firstName, String lastName, Date birthDate, final String email, String password, final String phone, final IGIManagerCallback callback) {

        // Reports the not-initialized error through the callback when one was given; with no
        // callback the call just returns.
        if (!isInitialized()){
            if (callback != null)
                callback.responseReceived(null, notInitializedError());
            return;
        }

        IGIAPIClient.getInstance().signUp(firstName, lastName, birthDate, email, password, phone, new IGIAPICallback() {
            @Override
            public void responseReceived(Object object, JSONObject errors) {
                // A returned user becomes currentUser and has its access token stored through
                // updateCurrentUser before the caller is notified, so the caller can already use
                // session-guarded methods from inside its callback.
                if (object != null) {
                    IGIUser user = (IGIUser) object;
                    updateCurrentUser(user);
                }
                callback.responseReceived(object, errors);
            }
        });
    }

    /**
     * Email and password login; a returned user is installed exactly as in signUp, including a
     * possible push token upload.
     */
    public void login(String email, String password, final IGIManagerCallback callback) {

        if (!isInitialized()){
            if (callback != null)
                callback.responseReceived(null, notInitializedError());
            return;
        }

        IGIAPIClient.getInstance().login(email, password, new IGIAPICallback() {
            @Override
            public void responseReceived(Object object, JSONObject errors) {
                if (object != null) {
                    IGIUser user = (IGIUser) object;
                    updateCurrentUser(user);
                }
                callback.responseReceived(object, errors);
            }
        });
    }

    /**
     * Logs in with external ticketing credentials through the API client; a returned user is
     * installed as in login.
     */
    public void loginWithTickerMaster(String username, String password, final IGIManagerCallback callback) {

        if (!isInitialized()){
            if (callback != null)
                callback.responseReceived(null, notInitializedError());
            return;
        }

        IGIAPIClient.getInstance().loginWithTicketMaster(username, password, new IGIAPICallback() {
            @Override
            public void responseReceived(Object object, JSONObject errors) {
                if (object != null) {
                    IGIUser user = (IGIUser) object;
                    updateCurrentUser(user);
                }
                callback.responseReceived(object, errors);
            }
        });
    }

    /**
     * Sends an external sign-in token to the web services client; the local handler adapts that
     * client's three-argument callback, drops the status code and installs any returned user.
     */
    public void sendGoogleSignInToken(String token, final IGIManagerCallback callback) {

        if (!isInitialized()){
            if (callback != null)
                callback.responseReceived(null, notInitializedError());
            return;
        }

        class SendTokenHandler implements IGIWebServicesCallback {
            @Override
            public void responseReceived(Object object, JSONObject errors, int statusCode) {
                if (object != null) {
                    IGIUser user = (IGIUser) object;
                    updateCurrentUser(user);
                }
                callback.responseReceived(object, errors);
            }
        }

        IGIWebServicesClient.getInstance().sendGoogleSignInToken(token, new SendTokenHandler());

    }

    /**
     * Loads the profile for the stored access token, not for currentUser, which is how initialize
     * restores a session after launch. A null callback is tolerated on every path of this method.
     */
    public void getUserProfile(final IGIManagerCallback callback) {

        if (!isInitialized()){
            if (callback != null)
                callback.responseReceived(null, notInitializedError());
            return;
        }

        String accessToken = IGIDataManager.getAccessToken(context);

        // Both null and empty tokens count as no session; in that case no request is sent and the
        // caller, if any, gets the session error.
        if (accessToken != null && accessToken.length() > 0) {
            IGIWebServicesClient.getInstance().getCurrentUserProfile(accessToken, new IGIWebServicesCallback() {
                @Override
                public void responseReceived(Object object, JSONObject errors, int statusCode) {
                    if (object != null) {
                        IGIUser user = (IGIUser) object;
                        updateCurrentUser(user);
                    }

                    if (callback != null) {

                        callback.responseReceived(object, errors);
                    }
                }
            });
        } else if (callback != null) {
            callback.responseReceived(
                    null,
                    errorObject("No valid user session found. Please login before using this function."));
        }
    }

    /**
     * Creates or resumes a session from contact details without a password; an empty email is
     * refused before any request is made.
     */
    public void startUserSession(String firstName, String lastName, String email, Date birthDate, String phone, final IGIManagerCallback callback) {

        if (!isInitialized()){
            if (callback != null)
                callback.responseReceived(null, notInitializedError());
            return;
        }

        // Checking valid email
        if (email.isEmpty()) {
            // The error object follows the same shape as every other local error, so
            // getErrorMessage returns the message text.
            callback.responseReceived(
                    null,
                    errorObject("Email key cannot be Null. Please provide a valid email address."));
            return;
        }

        IGIWebServicesClient.getInstance().startUserSession(firstName, lastName, email, birthDate, phone,new IGIWebServicesCallback() {
            @Override
            public void responseReceived(Object object, JSONObject errors, int statusCode) {
                if (object != null) {
                    IGIUser user = (IGIUser) object;
                    updateCurrentUser(user);
                }
                callback.responseReceived(object, errors);
            }
        });
    }
    
    // MARK: - User Privacy status
    public IGI_PRIVACY_STATUS getPrivacyStatus(){
        // Read from storage on every call rather than from a field, so a value set with
        // setPrivacyStatus takes effect at once in updateWatchCount.
        return IGIDataManager.getPrivacyStatus(context);
    }

    /**
     * Only stores the consent choice through IGIDataManager; nothing is sent to the server here.
     */
    public void setPrivacyStatus(IGI_PRIVACY_STATUS privacyStatus){

        IGIDataManager.storePrivacyStatus(context, privacyStatus);
    }
    
    // MARK: - Update device token
    public void updateDeviceToken(final String deviceToken, final IGIManagerCallback callback) {

        // Uploads the push token with the stored access token. Only a reply without errors records
        // the token as the last uploaded one, which is what isFcmTokenChanged compares against, so
        // a failed upload is retried at the next opportunity.
        if (!isInitialized()){
            if (callback != null)
                callback.responseReceived(null, notInitializedError());
            return;
        }

        // The guard uses the stored token, so an upload can happen after a restart before
        // currentUser is loaded; without a token the session error is returned and nothing is
        // recorded.
        if (IGIDataManager.hasAccessToken(context)) {
            IGIAPIClient.getInstance().updateDeviceToken(IGIDataManager.getAccessToken(context), deviceToken, new IGIAPICallback() {
                @Override
                public void responseReceived(Object object, JSONObject errors) {
                    if (errors == null) {
                        IGIDataManager.storeLastUploadedFcmToken(context, deviceToken);
                    }
                    callback.responseReceived(object, errors);
                }
            });
        } else if (callback != null) {
            callback.responseReceived(
                    null,
                    errorObject("No valid user session found. Please login before using this function."));
        }
    }

    // MARK: - Delete Account
    public void deleteAccount(final IGIManagerCallback callback) {

        // Guards on currentUser rather than the stored token, so after a restart the user must be
        // loaded first by initialize or getUserProfile. The reply is normalized so the callback
        // gets either the response object or the errors, not both; currentUser is left as it is.
        if (currentUser != null) {
            IGIAPIClient.getInstance().deleteAccount(currentUser.accessToken, new IGIAPICallback() {
                @Override
                public void responseReceived(Object responseObject, JSONObject errors) {
                    if (errors == null) {
                        callback.responseReceived(responseObject, null);
                    } else {
                        callback.responseReceived(null, errors);
                    }
                }
            });
        }
        else if (callback != null){
            callback.responseReceived(
                    null,
                    errorObject("No valid user session found. Please login before using this function."));
        }
    }
    
    // MARK: - Update User
    private void updateCurrentUser(IGIUser user) {
        // Central step after any reply that yields a user: it replaces currentUser, persists that
        // user's access token for the token-based guards and canLogin, then uploads the saved push
        // token if it is non-empty and differs from the last uploaded one. Upload errors are only
        // logged, so a login never fails because of the push token.
        currentUser = user;
        IGIDataManager.storeAccessToken(context, user.accessToken);
        String deviceToken = IGIDataManager.getFcmToken(context);

        if (!deviceToken.isEmpty() && isFcmTokenChanged(deviceToken)) {
            IGIManager.getInstance().updateDeviceToken(deviceToken, new IGIManagerCallback() {
                @Override
                public void responseReceived(Object object, JSONObject errors) {
                    if (errors != null) {
                        try {
                            String errorMsg = (String) errors.getJSONArray("errors").get(0);
                            Log.e("DEVICE_TOKEN_UPDATE", errorMsg);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }
            });
        }
    }

    // MARK: - handle notification
    public boolean handleRemoteMessage(Bundle extras) {
        // Converts the bundle with IGIUtils.bundleToMap and applies the same rules as the map
        // version below.
        Map<String, String> extrasMap = IGIUtils.bundleToMap(extras);
        return handleRemoteMessage(extrasMap);
    }

    /**
     * Tells whether a bundle is one of this SDK's push payloads: it needs both a type and a
     * message key and a type from the fixed list of 17 values. A null bundle returns false, and so
     * does a bundle with type bid_placed but no message key.
     */
    public boolean isIGIPayload(Bundle extras){
        boolean isIgiUrl = false;
        if(extras == null)
            return isIgiUrl;

        if (!extras.containsKey("type") || !extras.containsKey("message")) {
            return isIgiUrl;
        }

        String type = extras.getString("type");

        if (type == null) {
            return isIgiUrl;
        }

        isIgiUrl = type.equals("new_item_available") ||
                type.equals("new_auction") ||
                type.equals("auction_placed") ||
                type.equals("loser") ||
                type.equals("bid_placed") ||
                type.equals("out_bid") ||
                type.equals("bid_reserve") ||
                type.equals("end_bid") ||
                type.equals("loser_bid") ||
                type.equals("custom_notification") ||
                type.equals("loser_recommended_buy") ||
                type.equals("loser_recommended_auction") ||
                type.equals("loser_recommended_bid") ||
                type.equals("winner_auction") ||
                type.equals("winner_bid") ||
                type.equals("winner_raffle") ||
                type.equals("not_set")
        ;
        return isIgiUrl;
    }

    /**
     * Same 17-type list as isIGIPayload, but for a map and without requiring a message entry, so a
     * payload with type out_bid and no message passes here while handleRemoteMessage would still
     * refuse it.
     */
    public boolean shouldHandleRemoteMessage(Map<String, String> messageData){
        boolean shouldHandleMessage = false;
        String type = messageData.get("type");

        if (type == null) {
            return shouldHandleMessage;
        }
        shouldHandleMessage = type.equals("new_item_available") ||
                type.equals("new_auction") ||
                type.equals("auction_placed") ||
                type.equals("loser") ||
                type.equals("bid_placed") ||
                type.equals("out_bid") ||
                type.equals("bid_reserve") ||
                type.equals("end_bid") ||
                type.equals("loser_bid") ||
                type.equals("custom_notification") ||
                type.equals("loser_recommended_buy") ||
                type.equals("loser_recommended_auction") ||
                type.equals("loser_recommended_bid") ||
                type.equals("winner_auction") ||
                type.equals("winner_bid") ||
                type.equals("winner_raffle") ||
                type.equals("not_set")
        ;
        return shouldHandleMessage;
    }
    
    /**
     * Turns a remote payload into a system notification. It returns false and shows nothing when
     * type or message is missing; otherwise it posts a notification and returns true for any type,
     * even one outside the known lists. The item reference placed in the notification depends on
     * the type group, and getFragmentForPushPayload reads it back when the notification is opened.
     */
    public boolean handleRemoteMessage(Map<String, String> messageData) {

        String eventItemId = "";
        String itemType = "";

        // Both the key check here and the null check below are needed, since a map can hold a key
        // whose value is null.
        if (!messageData.containsKey("type") || !messageData.containsKey("message")) {
            return false;
        }

        String type = messageData.get("type");
        String message = messageData.get("message");

        if (type == null || message == null) {
            return false;
        }

        if (type.equals("new_item_available") ||
                type.equals("new_auction") ||
                type.equals("auction_placed") ||
                type.equals("loser") ||
                type.equals("bid_placed") ||
                type.equals("out_bid") ||
                type.equals("bid_reserve") ||
                type.equals("end_bid") ||
                type.equals("loser_bid") ||
                type.equals("custom_notification")) {

            // For direct item events the payload names the item and its type itself; a missing
            // entry yields null, which is passed on into the notification extras as null.
            eventItemId =  messageData.get("event_item_id");
            itemType = messageData.get("item_type");

        } else if (type.equals("loser_recommended_buy") ||
                type.equals("loser_recommended_auction") ||
                type.equals("loser_recommended_bid")){

            eventItemId = messageData.get("recommended_event_item_id");
            // Recommendation payloads point at another item and carry no item type, so the
            // buy-only type string is filled in, and on tap getItemDetailFragment matches it to
            // the buy branch. Example: loser_recommended_bid with recommended_event_item_id 42
            // leads to an IGIBuyItemDetailFragment whose item_id argument is 42.
            itemType = context.getString(R.string.ItemTypeBuyOnly);

        }
        // Any other type is shown without an item reference

        sendNotification(type, eventItemId, itemType, message);

        // A type such as winner_raffle keeps empty id and type strings; when opened,
        // getItemDetailFragment matches no type for the empty string and returns null, so the View
        // button of getAlertPrompt only closes the dialog.
        return true;
    }

    /**
     * Builds and posts the notification. On Android O and later a channel must exist before
     * posting; creating it again with the same id on every call is allowed and leaves settings the
     * user changed on that channel in place.
     */
    private void sendNotification(String notificationType, String eventItemId, String itemType, String message) {

        NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        String NOTIFICATION_CHANNEL_ID = "igi_channel_01";

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {

            CharSequence name = "igi_channel";
            String Description = "igi channel";
            int importance = NotificationManager.IMPORTANCE_HIGH;
            NotificationChannel mChannel = new NotificationChannel(NOTIFICATION_CHANNEL_ID, name, importance);
            mChannel.setDescription(Description);
            mChannel.enableLights(true);
            mChannel.setLightColor(Color.RED);
            mChannel.setVibrationPattern(new long[]{500});
            mChannel.enableVibration(true);
            notificationManager.createNotificationChannel(mChannel);
        }

        NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(context, NOTIFICATION_CHANNEL_ID);
        // The tap target is IGIMainActivity carrying IGI_NOTIFICATION_ACTION and the payload under
        // the same keys the push used, which is the bundle shape getFragmentForPushPayload and
        // getAlertPrompt read.
        Intent backgroundIntent = new Intent(context, IGIMainActivity.class);
        backgroundIntent.setAction(IGI_NOTIFICATION_ACTION);
        // NEW_TASK lets the activity be started from a non-activity context such as a messaging
        // service; CLEAR_TOP removes activities sitting above an existing instance of it in the
        // task.
        backgroundIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        backgroundIntent.putExtra("type", notificationType);
        backgroundIntent.putExtra("message", message);
        backgroundIntent.putExtra("event_item_id", eventItemId);
        backgroundIntent.putExtra("item_type", itemType);

        // From Android S a PendingIntent must declare its mutability, so FLAG_IMMUTABLE is added
        // only there. Request code 0 with FLAG_UPDATE_CURRENT reuses one PendingIntent and
        // overwrites its extras, so a tap opens the payload of the latest notification.
        PendingIntent resultPendingIntent = Build.VERSION.SDK_INT >= Build.VERSION_CODES.S ? PendingIntent.getActivity(
                context,
                0,
                backgroundIntent,
                PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_UPDATE_CURRENT
        ) : PendingIntent.getActivity(
                context,
                0,
                backgroundIntent,
                PendingIntent.FLAG_UPDATE_CURRENT
        );
        notificationBuilder.setContentIntent(resultPendingIntent);

        // Auto-cancel removes the notification once tapped, DEFAULT_ALL requests the default
        // sound, vibration and lights, and the visible text is the payload message under the app
        // name.
        notificationBuilder.setAutoCancel(true)
                .setDefaults(Notification.DEFAULT_ALL)
                .setWhen(System.currentTimeMillis())
                .setSmallIcon(R.drawable.ic_launcher)
                .setTicker("Rewardly")
                .setContentTitle(context.getString(R.string.app_name))
                .setContentText(message)
                .setContentInfo(null);

        // The notification is posted with the fixed id 1, so a new push replaces one that is still
        // showing instead of adding another.
        notificationManager.notify(1, notificationBuilder.build());
    }

    /**
     * Builds, but does not show, an in-app dialog for a push that arrives while the app is open;
     * the caller must call show on the returned builder. View resolves the fragment from the same
     * extras and hands it to the callback, which does the navigation; with no callback or no
     * matching fragment, View only closes the dialog.
     */
    public AlertDialog.Builder getAlertPrompt(Activity currentActivity, Bundle extras, IGIViewNotificationItemCallback callback) {

        AlertDialog.Builder alert = new AlertDialog.Builder(currentActivity)
                .setTitle("Alert!")
                .setMessage(extras.getString("message"))
                .setPositiveButton("View", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {

                    if (callback != null) {

                        Fragment fragment = getFragmentForPushPayload(extras);

                        if (fragment != null) {
                            callback.onViewItemClick(fragment);
                        }
                    }
                    dialog.dismiss();
                    }
                })
                .setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });

        return alert;
    }

    /**
     * Chooses the screen for a tapped or prompted payload. Winner auction and winner bid payloads
     * open account history, not_set opens the events list, and any other type goes to an item
     * detail built from event_item_id and item_type, either of which may be null. A bundle without
     * a type key returns null.
     */
    public Fragment getFragmentForPushPayload(Bundle arguments) {

        if (arguments.containsKey("type")) {

            String type = arguments.getString("type");

            if (type.equals("winner_auction") || type.equals("winner_bid")) {

                return getAccountHistoryFragment();

            } else if (type.equals("not_set")) {
                return getEventsFragment();

            } else {
                return getItemDetailFragment(arguments.getString("event_item_id"), arguments.getString("item_type"));
            }
        }
        return null;
    }

    /**
     * Creates the detail fragment whose type matches itemType, comparing against the type strings
     * from resources, so payload item types must equal those strings exactly. Returns null for a
     * null type or one matching none of the five, such as the empty string used for pushes without
     * an item reference.
     */
    private IGIBaseDetailViewFragment getItemDetailFragment(String item_id, String itemType){

        String itemTypeBidOnly = context.getString(R.string.ItemTypeBidOnly);
        String itemTypeBuyOnly = context.getString(R.string.ItemTypeBuyOnly);
        String itemTypeAuction = context.getString(R.string.ItemTypeAuction);
        String itemTypeRaffle = context.getString(R.string.ItemTypeRaffle);
        String itemTypeDiscount = context.getString(R.string.ItemTypeDiscount);

        IGIBaseDetailViewFragment igiBaseDetailViewFragment = null;

        if (itemType == null) {
            return null;
        }

        if (itemType.equals(itemTypeBidOnly)) {

            // A throwaway item object only carries the ID, because the factory methods read
            // nothing else from it.
            IGIBidItem bidItem = new IGIBidItem();
            bidItem.ID = item_id;
            // Going through the shared factory keeps the argument key in one place: the fragment
            // receives the ID under item_id.
            igiBaseDetailViewFragment = IGIManager.getInstance().getBidItemDetailFragmentForItem(bidItem);

        } else if (itemType.equals(itemTypeBuyOnly)) {

            IGIBuyItem buyItem = new IGIBuyItem();
            buyItem.ID = item_id;
            igiBaseDetailViewFragment = IGIManager.getInstance().getBuyItemDetailFragmentForItem(buyItem);

        } else if (itemType.equals(itemTypeAuction)) {

            IGIAuctionItem auctionItem = new IGIAuctionItem();
            auctionItem.ID = item_id;
            igiBaseDetailViewFragment = IGIManager.getInstance().getAuctionItemDetailFragmentForItem(auctionItem);

        } else if (itemType.equals(itemTypeRaffle)) {

            IGIRaffleItem raffleItem = new IGIRaffleItem();
            raffleItem.ID = item_id;
            igiBaseDetailViewFragment = IGIManager.getInstance().getRaffleItemDetailFragmentForItem(raffleItem);

        } else if (itemType.equals(itemTypeDiscount)) {

            IGIDiscountItem discountItem = new IGIDiscountItem();
            discountItem.ID = item_id;
            igiBaseDetailViewFragment = IGIManager.getInstance().getDiscountItemDetailFragmentForItem(discountItem);
        }
        return igiBaseDetailViewFragment;
    }
    
    // MARK: - Stripe Sellers onboarding
    public void stripeSellerOnboarding(String firstName, String lastName, String address1, String address2, String city, String state, String postalCode, Date dateOfBirth, String country, String routingNumber, String accountNumber, String socialSecurityNumber, final IGIManagerCallback callback) {

        // Sends the seller's personal and bank details with the stored access token. A returned
        // user replaces currentUser through updateCurrentUser, so later reads of currentUser, such
        // as hasUserAuthorizedPayment, see the user from this reply.
        if (IGIDataManager.hasAccessToken(context)) {
            IGIAPIClient.getInstance().stripeSellerOnboarding(IGIDataManager.getAccessToken(context), firstName, lastName, address1, address2, city, state, postalCode, dateOfBirth, country, routingNumber, accountNumber, socialSecurityNumber, new IGIAPICallback() {
                @Override
                public void responseReceived(Object object, JSONObject errors) {
                    if (object != null) {
                        IGIUser user = (IGIUser) object;
                        updateCurrentUser(user);
                    }
                    callback.responseReceived(object, errors);
                }
            });
        } else if (callback != null) {
            callback.responseReceived(
                    null,
                    errorObject("No valid user session found. Please login before using this function."));
        }
    }
    
    // MARK: - Instant ship surprise
    public void instantShipSurprise(String requestId, final IGIManagerCallback callback) {

        // Stored-token guard, no currentUser needed; the reply is forwarded unchanged with object
        // and errors together, unlike the normalized methods further down that pass only one of
        // them.
        if (IGIDataManager.hasAccessToken(context)) {

            IGIAPIClient.getInstance().instantShipSurprise(IGIDataManager.getAccessToken(context), requestId, new IGIAPICallback() {
                @Override
                public void responseReceived(Object responseObject, JSONObject errors) {
                    callback.responseReceived(responseObject, errors);
                }
            });
        } else if (callback != null) {
            callback.responseReceived(
                    null,
                    errorObject("No valid user session found. Please login before using this function."));
        }
    }
    
    // MARK: - Mystery credit balance
    public void mysteryCreditBalance(String requestId, final IGIManagerCallback callback) {

        // Same pattern as instantShipSurprise: stored access token required, request id passed
        // through, reply forwarded as is.
        if (IGIDataManager.hasAccessToken(context)){

            IGIAPIClient.getInstance().mysteryCreditBalance(IGIDataManager.getAccessToken(context), requestId, new IGIAPICallback() {
                @Override
                public void responseReceived(Object responseObject, JSONObject errors) {
                    callback.responseReceived(responseObject, errors);
                }
            });
        } else if (callback != null) {
            callback.responseReceived(
                    null,
                    errorObject("No valid user session found. Please login before using this function."));
        }
    }
    
    // MARK: - Instant reveal
    public void instantRevealNow(String requestId, final IGIManagerCallback callback) {

        // Same stored-token pattern again, keyed by the request id.
        if (IGIDataManager.hasAccessToken(context)){

            IGIAPIClient.getInstance().instantRevealNow(IGIDataManager.getAccessToken(context), requestId, new IGIAPICallback() {
                @Override
                public void responseReceived(Object responseObject, JSONObject errors) {
                    callback.responseReceived(responseObject, errors);
                }
            });
        } else if (callback != null) {
            callback.responseReceived(
                    null,
                    errorObject("No valid user session found. Please login before using this function."));
        }
    }
    
    // MARK: - Zendesk Request
    public void zendeskRequest(String email, String name, String subject, String description, final IGIManagerCallback callback) {

        // Files a support request using the stored token; email and name come from the arguments,
        // not from currentUser, so they must be supplied even for a loaded user.
        if (IGIDataManager.hasAccessToken(context)){

            IGIAPIClient.getInstance().zendeskRequest(IGIDataManager.getAccessToken(context), email, name, subject, description, new IGIAPICallback() {
                @Override
                public void responseReceived(Object responseObject, JSONObject errors) {
                    callback.responseReceived(responseObject, errors);
                }
            });
        } else if (callback != null) {
            callback.responseReceived(
                    null,
                    errorObject("No valid user session found. Please login before using this function."));
        }
    }
    
    // MARK: - User profile
    public void updateUserProfile(String firstName, String lastName, Date dob, String phoneNumber, String address, String postalCode, final IGIManagerCallback callback){

        // Profile edits go to the web services client with the stored token; the returned user
        // replaces currentUser before the callback, so a screen refreshed from currentUser inside
        // the callback shows the new values.
        if (IGIDataManager.hasAccessToken(context)){
            IGIWebServicesClient.getInstance().updateUserProfile(
                    IGIDataManager.getAccessToken(context),
                    firstName,
                    lastName,
                    dob,
                    phoneNumber,
                    address,
                    postalCode,
                    new IGIWebServicesCallback() {
                @Override
                public void responseReceived(Object completeObject, JSONObject errors, int statusCode) {
                    if (completeObject != null) {
                        IGIUser user = (IGIUser) completeObject;
                        updateCurrentUser(user);
                    }
                    callback.responseReceived(completeObject, errors);
                }
            });
        } else if (callback != null) {
            callback.responseReceived(
                    null,
                    errorObject("No valid user session found. Please login before using this function."));
        }
    }

    /**
     * Uses the token held on currentUser, not the stored one, so it only works once a user has
     * been loaded.
     */
    public void getUserCreditBalance(final IGIManagerCallback callback) {
        if (currentUser != null) {

            IGIAPIClient.getInstance().getUserCreditBalance(currentUser.accessToken, new IGIAPICallback() {
                @Override
                public void responseReceived(Object responseObject, JSONObject errors) {
                    callback.responseReceived(responseObject, errors);
                }
            });
        } else {
            callback.responseReceived(
                    null,
                    errorObject("No valid user session found. Please login before using this function."));
        }
    }
    
    // MARK: - Get all seasonal events
    public void getAllEvents(final IGIManagerCallback callback) {

        // The event list needs only initialize, not a session; the status code from the web
        // services callback is dropped.
        if (!isInitialized()){
            if (callback != null)
                callback.responseReceived(null, notInitializedError());
            return;
        }

        IGIWebServicesClient.getInstance().getAllEvents(new IGIWebServicesCallback() {
            @Override
            public void responseReceived(Object responseObject, JSONObject errors, int statusCode) {
                callback.responseReceived(responseObject, errors);
            }
        });
    }
    
    // MARK: - Get all items in an event
    public void getAllItemsForEvent(String eventID, int page, int limit, final IGIManagerCallback callback) {

        // Paged item list for one event; page and limit pass through unchanged and the reply is
        // forwarded as is.
        if (!isInitialized()){
            if (callback != null)
                callback.responseReceived(null, notInitializedError());
            return;
        }

        IGIWebServicesClient.getInstance().getItemsForEvent("", eventID, page, limit, new IGIWebServicesCallback() {
            @Override
            public void responseReceived(Object responseObject, JSONObject errors, int statusCode) {
                callback.responseReceived(responseObject, errors);
            }
        });
    }

    /**
     * Works signed in or not: with no current user a null token is passed instead of the call
     * being refused. getInstance() here is the same object as this.
     */
    public void loadFilters(String eventId, final IGIManagerCallback callback) {
        String accessToken = null;
        if(getInstance().currentUser != null){
            accessToken = getInstance().currentUser.accessToken;
        }
        IGIAPIClient.getInstance().getEventItemFilters(accessToken, eventId, new IGIAPICallback() {
            @Override
            public void responseReceived(Object object, JSONObject errors) {
                callback.responseReceived(object, errors);
            }
        });
    }
    
    // MARK: - Get Earn feed items that belongs to an event
    public void getItemsForEvents(Integer eventId, String sports, String teams, String minPrice, String maxPrice, String dealType, String sortBy, int page, int limit, final IGIManagerCallback callback) {
        String accessToken = null;
        if(getInstance().currentUser != null){
            accessToken = getInstance().currentUser.accessToken;
        }

        // All filter values travel as strings exactly as given; no validation or conversion
        // happens here, and the token is null for guests.
        IGIWebServicesClient.getInstance().getEventItems(
                eventId,
                accessToken,
                sports,
                teams,
                minPrice,
                maxPrice,
                dealType,
                sortBy,
                page,
                limit,
                new IGIWebServicesCallback() {
                    @Override
                    public void responseReceived(Object responseObject, JSONObject errors, int statusCode) {
                        callback.responseReceived(responseObject, errors);
                    }
                }
        );
    }
    
    // MARK: - Get items by search
    public void getItemsByFilter(Integer eventId, String filterCategories, String filterTeamIDs, String filterMinAmount, String filterMaxAmount, String filterItemType, String sortByFilterOption, int page, int limit, final IGIManagerCallback callback) {

        // Alias that maps filter names onto getItemsForEvents in order: filterCategories to
        // sports, filterTeamIDs to teams, the amount bounds to minPrice and maxPrice,
        // filterItemType to dealType and sortByFilterOption to sortBy.
        getItemsForEvents(
                eventId,
                filterCategories,
                filterTeamIDs,
                filterMinAmount,
                filterMaxAmount,
                filterItemType,
                sortByFilterOption,
                page,
                limit,
                callback
        );
    }
    
    // MARK: - Get all points based items
    public void getPointsBasedItems(int page, int limit, final IGIManagerCallback callback) {
        // Optional-token pattern: a guest request sends a null token, and the reply is not
        // normalized, so the callback receives whatever object and errors the client gave.
        String accessToken = null;
        if(getInstance().currentUser != null){
            accessToken = getInstance().currentUser.accessToken;
        }

        IGIAPIClient.getInstance().getPointsBasedItems(accessToken, page, limit, new IGIAPICallback() {
            @Override
            public void responseReceived(Object object, JSONObject errors) {
                callback.responseReceived(object, errors);
            }
        });
    }
    
    // MARK: - Get live giveaway items
    public void getLiveGiveawayItems(int page, int limit, final IGIManagerCallback callback) {
        // Same optional-token pattern with paging for live giveaways.
        String accessToken = null;
        if(getInstance().currentUser != null){
            accessToken = getInstance().currentUser.accessToken;
        }

        IGIAPIClient.getInstance().getLiveGiveawayItems(accessToken, page, limit, new IGIAPICallback() {
            @Override
            public void responseReceived(Object object, JSONObject errors) {
                callback.responseReceived(object, errors);
            }
        });
    }
    
    // MARK: - Get won giveaway items
    public void getWonGiveawayItems(int page, int limit, final IGIManagerCallback callback) {
        // Same optional-token pattern with paging for won giveaways.
        String accessToken = null;
        if(getInstance().currentUser != null){
            accessToken = getInstance().currentUser.accessToken;
        }

        IGIAPIClient.getInstance().getWonGiveawayItems(accessToken, page, limit, new IGIAPICallback() {
            @Override
            public void responseReceived(Object object, JSONObject errors) {
                callback.responseReceived(object, errors);
            }
        });
    }

    // MARK: - Earn item detail
    public void getItemDetail(String eventItemId, String itemType, final IGIManagerCallback callback) {
        // Item detail can be requested without a user; the item id and type are passed through
        // together.
        String accessToken = null;
        if(getInstance().currentUser != null){
            accessToken = getInstance().currentUser.accessToken;
        }
        IGIWebServicesClient.getInstance().getItemDetail(accessToken, eventItemId, itemType, new IGIWebServicesCallback() {
            @Override
            public void responseReceived(Object object, JSONObject errors, int statusCode) {
                callback.responseReceived(object, errors);
            }
        });
    }
    
    // MARK: - Get leaderboard details
    public void getLeaderboard(final IGIManagerCallback callback) {
        // Leaderboard request with the optional token.
        String accessToken = null;
        if(getInstance().currentUser != null){
            accessToken = getInstance().currentUser.accessToken;
        }

        IGIAPIClient.getInstance().getLeaderboard(accessToken, new IGIAPICallback() {
            @Override
            public void responseReceived(Object object, JSONObject errors) {
                callback.responseReceived(object, errors);
            }
        });
    }
    
    // MARK: - Point based user detail
    public void getUserTotalPoints(final IGIManagerCallback callback) {
        // Points total request with the optional token; with no user the token is null.
        String accessToken = null;
        if(getInstance().currentUser != null){
            accessToken = getInstance().currentUser.accessToken;
        }

        IGIAPIClient.getInstance().getUserTotalPoints(accessToken, new IGIAPICallback() {
            @Override
            public void responseReceived(Object object, JSONObject errors) {
                callback.responseReceived(object, errors);
            }
        });
    }
    
    // MARK: - Claim discount
    public void claimDiscount(String itemDiscountID, final IGIManagerCallback callback) {

        // Claims need a loaded user; without one the session error is returned and no request is
        // sent.
        if (currentUser != null) {
            IGIWebServicesClient.getInstance().claimDiscount(currentUser.accessToken, itemDiscountID, new IGIWebServicesCallback() {
                @Override
                public void responseReceived(Object object, JSONObject errors, int statusCode) {
                    callback.responseReceived(object, errors);
                }
            });
        } else {
            callback.responseReceived(
                    null,
                    errorObject("No valid user session found. Please login before using this function."));
        }
    }
    
    // MARK: - Watch count
    public void updateWatchCount(String eventItemId, final IGIManagerCallback callback) {
        String authToken = null;
        // The token is attached only when a user is loaded and the stored privacy status is opt
        // in; otherwise the request goes out with a null token, so opting out still sends the item
        // id but not the user's token. Example: signed in but opted out gives authToken null.
        if (getInstance().currentUser != null
                && getPrivacyStatus() == IGIManager.IGI_PRIVACY_STATUS.IGI_PRIVACY_STATUS_OPT_IN) {
            authToken = currentUser.accessToken;
        }

        IGIWebServicesClient.getInstance().updateWatchCount(authToken, eventItemId, new IGIWebServicesCallback() {
            @Override
            public void responseReceived(Object object, JSONObject errors, int statusCode) {
                callback.responseReceived(object, errors);
            }
        });
    }
    
    // MARK: - User wishlist
    public void addToWishList(String eventItemId, final IGIManagerCallback callback) {
        // Wish list add, remove and fetch share the currentUser guard and forward the reply
        // unchanged.
        if (currentUser != null) {
            IGIWebServicesClient.getInstance().addToWishList(currentUser.accessToken, eventItemId, new IGIWebServicesCallback() {
                @Override
                public void responseReceived(Object responseObject, JSONObject errors, int statusCode) {
                    callback.responseReceived(responseObject, errors);
                }
            });
        } else {
            callback.responseReceived(
                    null,
                    errorObject("No valid user session found. Please login before using this function."));
        }
    }

    public void removeFromWishList(String eventItemId, final IGIManagerCallback callback) {
        if (currentUser != null) {
            IGIWebServicesClient.getInstance().removeFromWishList(currentUser.accessToken, eventItemId, new IGIWebServicesCallback() {
                @Override
                public void responseReceived(Object responseObject, JSONObject errors, int statusCode) {
                    callback.responseReceived(responseObject, errors);
                }
            });
        }
        else {
            callback.responseReceived(
                    null,
                    errorObject("No valid user session found. Please login before using this function."));
        }
    }

    public void getWishListItems(final IGIManagerCallback callback) {
        if (currentUser != null) {
            IGIWebServicesClient.getInstance().getWishListItems(currentUser.accessToken, new IGIWebServicesCallback() {
                @Override
                public void responseReceived(Object completeObject, JSONObject errors, int statusCode) {
                    callback.responseReceived(completeObject, errors);
                }
            });
        }
        else {
            callback.responseReceived(
                    null,
                    errorObject("No valid user session found. Please login before using this function."));
        }
    }
    
    // MARK: - User shipping address
    public void updateUserShipmentAddress(IGIAddress address, final IGIManagerCallback callback) {

        // The reply carries the updated user, which replaces currentUser, so
        // currentUserShippingAddress returns the address from that reply once the callback runs.
        if (currentUser != null) {
            IGIWebServicesClient.getInstance().updateUserShippingAddress(currentUser.accessToken, address, new IGIWebServicesCallback() {
                @Override
                public void responseReceived(Object object, JSONObject errors, int statusCode) {
                    if (object != null) {
                        IGIUser user = (IGIUser) object;
                        updateCurrentUser(user);
                    }
                    callback.responseReceived(object, errors);
                }
            });
        } else {
            callback.responseReceived(
                    null,
                    errorObject("No valid user session found. Please login before using this function."));
        }
    }
    
    // MARK: - Join an auction item
    public void joinAuction(String eventItemId, boolean shouldReceiveReminder, final IGIManagerCallback callback) {
        // The reminder choice is sent in the same request as the join.
        if (currentUser != null) {
            IGIWebServicesClient.getInstance().joinAuction(currentUser.accessToken, eventItemId, shouldReceiveReminder, new IGIWebServicesCallback() {
                @Override
                public void responseReceived(Object object, JSONObject errors, int statusCode) {
                    callback.responseReceived(object, errors);
                }
            });
        } else {
            callback.responseReceived(
                    null,
                    errorObject("No valid user session found. Please login before using this function."));
        }
    }
    
    // MARK: - Place bid on an item
    public void bidOnItem(String eventItemId, String amount, boolean isProxy, final IGIManagerCallback callback) {
        // The amount stays a string as given; there is no local check on it, only the currentUser
        // guard.
        if (currentUser != null) {
            IGIWebServicesClient.getInstance().bidOnItem(currentUser.accessToken, eventItemId, amount, isProxy, new IGIWebServicesCallback() {
                @Override
                public void responseReceived(Object object, JSONObject errors, int statusCode) {
                    callback.responseReceived(object, errors);
                }
            });
        } else {
            callback.responseReceived(
                    null,
                    errorObject("No valid user session found. Please login before using this function."));
        }
    }
    
    // MARK: - Place reserve price bid
    public void reservePriceBidOnItem(String eventItemId, boolean isProxy, final IGIManagerCallback callback) {
        // Reserve-price bids carry no amount, only the item id and the proxy flag.
        if (currentUser != null) {
            IGIWebServicesClient.getInstance().reservePriceBidOnItem(currentUser.accessToken, eventItemId, isProxy, new IGIWebServicesCallback() {
                @Override
                public void responseReceived(Object object, JSONObject errors, int statusCode) {
                    callback.responseReceived(object, errors);
                }
            });
        } else {
            callback.responseReceived(
                    null,
                    errorObject("No valid user session found. Please login before using this function."));
        }
    }
    
    // MARK: - Place max bid
    public void maxBid(String eventItemId, String amount, final IGIManagerCallback callback) {
        // Max bid goes through IGIAPIClient, whose two-argument callback has no status code,
        // unlike the neighbouring bid calls.
        if (currentUser != null) {
            IGIAPIClient.getInstance().maxBid(currentUser.accessToken, eventItemId, amount, new IGIAPICallback() {
                @Override
                public void responseReceived(Object object, JSONObject errors) {
                    callback.responseReceived(object, errors);
                }
            });
        }else {
            callback.responseReceived(
                    null,
                    errorObject("No valid user session found. Please login before using this function."));
        }
    }
    
    // MARK: - Join a raffle
    public void joinRaffle(String eventItemId, String raffleEmail, String rafflePhone, String raffleName, String deliveryAddress, boolean shouldReceiveReminder, final IGIManagerCallback callback) {
        // Raffle entry sends the contact and delivery details passed here, which may differ from
        // those on currentUser.
        if (currentUser != null) {
            IGIWebServicesClient.getInstance().joinRaffle(currentUser.accessToken, eventItemId, raffleEmail, rafflePhone, raffleName, deliveryAddress, shouldReceiveReminder, new IGIWebServicesCallback() {
                @Override
                public void responseReceived(Object object, JSONObject errors, int statusCode) {
                    callback.responseReceived(object, errors);
                }
            });
        } else {
            callback.responseReceived(
                    null,
                    errorObject("No valid user session found. Please login before using this function."));
        }
    }
    
    // MARK: - Buy now on an item
    public void buyNowBidItem(String eventItemId, boolean shouldUseHoldPeriod, final IGIManagerCallback callback) {
        // The hold-period choice is passed through with the item id.
        if (currentUser != null) {
            IGIWebServicesClient.getInstance().buyNowBidItem(currentUser.accessToken, eventItemId, shouldUseHoldPeriod, new IGIWebServicesCallback() {
                @Override
                public void responseReceived(Object object, JSONObject errors, int statusCode) {
                    callback.responseReceived(object, errors);
                }
            });
        } else {
            callback.responseReceived(
                    null,
                    errorObject("No valid user session found. Please login before using this function."));
        }
    }
    
    // MARK: - Buy an item
    public void buyItem(String eventItemId, String quantity, boolean shouldUseHoldPeriod, final IGIManagerCallback callback) {
        // Quantity is a string passed through unchanged together with the hold-period choice.
        if (currentUser != null) {
            IGIWebServicesClient.getInstance().buyItem(currentUser.accessToken, eventItemId, quantity, shouldUseHoldPeriod, new IGIWebServicesCallback() {
                @Override
                public void responseReceived(Object object, JSONObject errors, int statusCode) {
                    callback.responseReceived(object, errors);
                }
            });
        } else {
            callback.responseReceived(
                    null,
                    errorObject("No valid user session found. Please login before using this function."));
        }
    }

    // MARK: - My items
    public void getMyItems(String type, int page, int limit, final IGIManagerCallback callback) {
        // Shared paged query behind the wrappers below; type is passed to the client as given, and
        // getAllMyItems passes null.
        if (currentUser != null) {
            IGIWebServicesClient.getInstance().getMyItems(currentUser.accessToken, type, page, limit, new IGIWebServicesCallback() {
                @Override
                public void responseReceived(Object completeObject, JSONObject errors, int statusCode) {
                    callback.responseReceived(completeObject, errors);
                }
            });
        } else {
            callback.responseReceived(
                    null,
                    errorObject("No valid user session found. Please login before using this function."));
        }
    }

    public void getAllMyItems(int page, int limit, final IGIManagerCallback callback){

        getMyItems(null ,page, limit, callback);
    }

    /**
     * Each wrapper only fixes the type string handed to getMyItems; page and limit pass through.
     */
    public void getMyBidItems(int page, int limit, final IGIManagerCallback callback){
        getMyItems("2" ,page, limit, callback);
    }

    public void getMyAuctionItems(int page, int limit, final IGIManagerCallback callback){
        getMyItems("5" ,page, limit, callback);
    }

    public void getMyBuyItems(int page, int limit, final IGIManagerCallback callback){
        getMyItems("1" ,page, limit, callback);
    }

    public void getMyRaffleItems(int page, int limit, final IGIManagerCallback callback){
        getMyItems("6" ,page, limit, callback);
    }

    /**
     * Unpaged fetch of the user's bid items through its own client method, separate from
     * getMyBidItems.
     */
    public void getAllMyBidItems(final IGIManagerCallback callback) {
        if (currentUser != null) {
            IGIWebServicesClient.getInstance().getAllMyBidItems(currentUser.accessToken, new IGIWebServicesCallback() {
                @Override
                public void responseReceived(Object object, JSONObject errors, int statusCode) {
                    callback.responseReceived(object, errors);
                }
            });
        } else {
            callback.responseReceived(
                    null,
                    errorObject("No valid user session found. Please login before using this function."));
        }
    }
    
    // MARK: - Add stripe card
    public void addStripeCard(String stripeToken, final IGIManagerCallback callback) {
        // Attaches a card from a Stripe token; the returned user replaces currentUser, so
        // hasUserAuthorizedPayment then reads the stripeCustomerId from that reply.
        if (currentUser != null) {
            IGIWebServicesClient.getInstance().addStripeCard(currentUser.accessToken, stripeToken, new IGIWebServicesCallback() {
                @Override
                public void responseReceived(Object completeObject, JSONObject errors, int statusCode) {
                    if (completeObject != null) {
                        IGIUser user = (IGIUser) completeObject;
                        updateCurrentUser(user);
                    }
                    callback.responseReceived(completeObject, errors);
                }
            });
        } else {
            callback.responseReceived(
                    null,
                    errorObject("No valid user session found. Please login before using this function."));
        }
    }
    
    // MARK: - Reclaim an item which is not claimed by winner
    public void reclaimEventItem(String eventItemId, String requestId, final IGIManagerCallback callback) {
        // Sends both the item id and the request id with the user's token and forwards the reply.
        if (currentUser != null) {
            IGIWebServicesClient.getInstance().reclaimEventItem(currentUser.accessToken, eventItemId, requestId, new IGIWebServicesCallback() {

                @Override
                public void responseReceived(Object object, JSONObject errors, int statusCode) {

                    callback.responseReceived(object, errors);
                }
            });
        } else {

            callback.responseReceived(
                    null,
                    errorObject("No valid user session found. Please login before using this function."));
        }
    }

    // MARK: - Other functionalities
    // has user payment method
    public boolean hasUserAuthorizedPayment() {

        // True only when a user is loaded and that user has a Stripe customer id; no request is
        // made.
        return currentUser != null && currentUser.stripeCustomerId != null;
    }

    // currentUser's ShippingAddress
    public IGIAddress currentUserShippingAddress() {

        // Null both when no user is loaded and when the loaded user has no address.
        return currentUser == null ? null : currentUser.shippingAddress;
    }

    // is user current user
    public boolean userIsCurrentUser(IGIUser user) {

        // Matches by ID only, so two different IGIUser objects for the same account count as the
        // current user; false when either side is missing.
        return (user != null && currentUser != null && currentUser.ID.equals(user.ID));
    }
    
    // MARK: - fragments
    public Fragment getEventsFragment(){
        return new IGIEventsFragment();
    }
    /**
     * Passes the event's ID, title and channel name as arguments; a change to one of these key
     * names must be matched wherever the explore fragment reads its arguments.
     */
    public Fragment getItemsExploreFragmentForEvent(IGIEventObject object){
        IGIItemsExploreFragment itemsExploreFragment = new IGIItemsExploreFragment();
        Bundle bundle = new Bundle();
        bundle.putString("EVENT_ID", object.ID);
        bundle.putString("EVENT_NAME", object.title);
        bundle.putString("CHANNEL_NAME", object.channelName);
        itemsExploreFragment.setArguments(bundle);
        return  itemsExploreFragment;
    }

    /**
     * The detail factories take an item object but pass on only its ID under item_id;
     * getItemDetailFragment relies on these for push navigation.
     */
    public IGIBaseDetailViewFragment getBuyItemDetailFragmentForItem(IGIBuyItem item){
        IGIBuyItemDetailFragment buyItemDetailFragment = new IGIBuyItemDetailFragment();
        Bundle bundle = new Bundle();
        bundle.putString("item_id", item.ID);
        buyItemDetailFragment.setArguments(bundle);
        return buyItemDetailFragment;
    }
    public IGIBaseDetailViewFragment getBidItemDetailFragmentForItem(IGIBidItem item){
        IGIBidItemDetailFragment bidItemDetailFragment = new IGIBidItemDetailFragment();
        Bundle bundle = new Bundle();
        bundle.putString("item_id", item.ID);
        bidItemDetailFragment.setArguments(bundle);
        return bidItemDetailFragment;
    }

    public IGIBaseDetailViewFragment getAuctionItemDetailFragmentForItem(IGIAuctionItem item){
        IGIAuctionItemDetailFragment bidItemDetailFragment = new IGIAuctionItemDetailFragment();
        Bundle bundle = new Bundle();
        bundle.putString("item_id", item.ID);
        bidItemDetailFragment.setArguments(bundle);
        return bidItemDetailFragment;
    }

    public IGIBaseDetailViewFragment getRaffleItemDetailFragmentForItem(IGIRaffleItem item){
        IGIRaffleItemDetailFragment raffleItemDetailFragment = new IGIRaffleItemDetailFragment();
        Bundle bundle = new Bundle();
        bundle.putString("item_id", item.ID);
        raffleItemDetailFragment.setArguments(bundle);
        return raffleItemDetailFragment;
    }

    public IGIBaseDetailViewFragment getDiscountItemDetailFragmentForItem(IGIDiscountItem item){
        IGIDiscountItemDetailFragment discountItemDetailFragment = new IGIDiscountItemDetailFragment();
        Bundle bundle = new Bundle();
        bundle.putString("item_id", item.ID);
        discountItemDetailFragment.setArguments(bundle);
        return discountItemDetailFragment;
    }

    public IGICurrentActivityFragment getCurrentActivityFragment(){
        return new IGICurrentActivityFragment();
    }

    public IGIAccountHistoryFragment getAccountHistoryFragment(){
        return  new IGIAccountHistoryFragment();
    }
    /**
     * The request item travels as a Serializable under request_item, so IGIRequestItem must be
     * Serializable for this call to compile.
     */
    public IGIReceiptFragment getReceiptFragment(IGIRequestItem igiRequestItem){
        IGIReceiptFragment receiptFragment = new IGIReceiptFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable("request_item", igiRequestItem);
        receiptFragment.setArguments(bundle);
        return receiptFragment;
    }

    /**
     * Same request_item argument as the receipt fragment.
     */
    public IGICreateSupportTicketFragment getCreateSupportTicketFragment(IGIRequestItem igiRequestItem){
        IGICreateSupportTicketFragment createSupportTicketFragment = new IGICreateSupportTicketFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable("request_item",igiRequestItem);
        createSupportTicketFragment.setArguments(bundle);
        return createSupportTicketFragment;
    }

    public IGIItemOfferFragment getItemOfferFragment(IGIRequestItem igiRequestItem){
        IGIItemOfferFragment itemOfferFragment = new IGIItemOfferFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable("request_item", igiRequestItem);
        itemOfferFragment.setArguments(bundle);
        return itemOfferFragment;
    }

    /**
     * The list is stored whole as a Serializable; the parameter is an ArrayList because the List
     * interface itself is not Serializable.
     */
    public IGITransactionHistoryFragment getTransactionHistoryFragment(ArrayList<IGITransaction> igiTransactions){
        IGITransactionHistoryFragment transactionHistoryFragment = new IGITransactionHistoryFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable("transactions", igiTransactions);
        transactionHistoryFragment.setArguments(bundle);
        return transactionHistoryFragment;
    }

    /**
     * These factories create fresh fragments with no arguments, so each call returns a new
     * instance.
     */
    public IGISettingsFragment getSettingsFragment(){

        return new IGISettingsFragment();
    }

    public IGIMoreFragment getMoreFragment(){
        return new IGIMoreFragment();
    }

    public IGIMarketplaceFragment getMarketplaceFragment(){

        return new IGIMarketplaceFragment();
    }

    public IGIDigitalPortfolioFragment getDigitalPortfolioFragment(){
        return new IGIDigitalPortfolioFragment();
    }

    public IGIRecentTransactionsFragment getRecentTransactionsFragment(){

        return new IGIRecentTransactionsFragment();
    }

    public IGIMissionsFragment getMissionsFragment(){

        return new IGIMissionsFragment();
    }

    public IGIUserProfileFragment getUserProfileFragment(){

        return new IGIUserProfileFragment();
    }

    public IGIEditProfileFragment getEditProfileFragment(){

        return new IGIEditProfileFragment();
    }

    public IGIFavSelectionFragment getFavoriteSelectionFragment(){

        return new IGIFavSelectionFragment();
    }

    // MARK: - helper
    public String host() {
        // The server is a setting (igi_host).
        return context.getString(R.string.igi_host);
    }
    
    // Handling activity results
    public IGIOnActivityResultCallback onImagePickerResultCallback;
    /**
     * Set by screens that start activities for a result; onIGIActivityResult routes results to one
     * of them.
     */
    public IGIOnActivityResultCallback onPaymentSessionResultCallback;

    /**
     * The host activity must forward its onActivityResult here for these screens to receive
     * results. Any request code other than 3003 goes to the image picker callback, so an unrelated
     * code from the host also reaches it when it is set.
     */
    public void onIGIActivityResult(int requestCode, int resultCode, Intent data) {

        // 3003 is the payment session request code
        if (requestCode == 3003){

            if (onPaymentSessionResultCallback != null){

                onPaymentSessionResultCallback.onActivityResult(requestCode, resultCode, data);
            }
        }
        else{

            if (onImagePickerResultCallback != null){

                onImagePickerResultCallback.onActivityResult(requestCode, resultCode, data);
            }
        }
    }
    
    // MARK: - logout
    public void logOut(){
        // The push token is read before the preferences are wiped and written back afterward, so
        // the device keeps its token across logout and updateCurrentUser can upload it after the
        // next login. Clearing the default shared preferences removes every other value stored in
        // that file, and currentUser is cleared so currentUser-guarded methods report the session
        // error.
        String fcmToken = IGIDataManager.getFcmToken(context);
        SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(context).edit();
        editor.clear();
        editor.apply();
        currentUser = null;
        IGIDataManager.storeFcmToken(context, fcmToken);
    }

    // MARK: - forgot password
    public void requestPasswordResetForEmail(String email, final IGIManagerCallback callback) {
        // Needs no session. The reply is normalized: when errors are present the callback gets
        // only the errors, otherwise only the response object.
        IGIWebServicesClient.getInstance().requestPasswordResetForEmail(email, new IGIWebServicesCallback() {
            @Override
            public void responseReceived(Object completeObject, JSONObject errors, int statusCode) {
                if (errors == null) {
                    callback.responseReceived(completeObject, null);
                } else {
                    callback.responseReceived(null, errors);
                }
            }
        });
    }

    // MARK: - Favorites
    public void getCurrentUserFavoriteSportsWithCallback(final IGIManagerCallback callback){
        // The favorites, notification and portfolio methods below share one shape: a loaded user
        // is required, the web services status code is dropped, and the callback receives either
        // the object or the errors, never both.
        if (currentUser != null) {
            IGIWebServicesClient.getInstance().getCurrentUserFavoriteSports(
                    currentUser.accessToken,
                    new IGIWebServicesCallback() {
                        @Override
                        public void responseReceived(
                                Object completeObject,
                                JSONObject errors,
                                int statusCode) {
                            if (errors == null) {
                                callback.responseReceived(
                                        completeObject,
                                        null
                                );
                            } else {
                                callback.responseReceived(
                                        null,
                                        errors
                                );
                            }
                        }
                    }
            );
        } else {
            callback.responseReceived(
                    null,
                    errorObject(
                            "No valid user session found. Please login before using this function."
                    )
            );
        }
    }
    public void getCurrentUserFavoriteTeamsWithCallback(final IGIManagerCallback callback){
        if (currentUser != null) {
            IGIWebServicesClient.getInstance().getCurrentUserFavoriteTeams(
                    currentUser.accessToken,
                    new IGIWebServicesCallback() {
                        @Override
                        public void responseReceived(
                                Object completeObject,
                                JSONObject errors,
                                int statusCode) {
                            if (errors == null) {
                                callback.responseReceived(
                                        completeObject,
                                        null
                                );
                            } else {
                                callback.responseReceived(
                                        null,
                                        errors
                                );
                            }
                        }
                    }
            );
        } else {
            callback.responseReceived(
                    null,
                    errorObject(
                            "No valid user session found. Please login before using this function."
                    )
            );
        }
    }

    /**
     * Lists all sports; still requires a loaded user because the user's token is sent.
     */
    public void getAllSportsWithCallback(final IGIManagerCallback callback){
        if (currentUser != null) {
            IGIWebServicesClient.getInstance().getAllSports(
                    currentUser.accessToken,
                    new IGIWebServicesCallback() {
                        @Override
                        public void responseReceived(
                                Object completeObject,
                                JSONObject errors,
                                int statusCode
                        ) {
                            if (errors == null) {
                                callback.responseReceived(
                                        completeObject,
                                        null
                                );
                            } else {
                                callback.responseReceived(
                                        null,
                                        errors);
                            }
                        }
                    }
            );
        } else {
            callback.responseReceived(
                    null,
                    errorObject(
                            "No valid user session found. Please login before using this function."
                    )
            );
        }
    }
    
    /**
     * Teams are listed per sport id, passed through as a string.
     */
    public void getAllTeamsForSport(
            String sportId,
            final IGIManagerCallback callback
    ){
        if (currentUser != null) {
            IGIWebServicesClient.getInstance().getAllTeamsForSport(
                    currentUser.accessToken,
                    sportId,
                    new IGIWebServicesCallback() {
                        @Override
                        public void responseReceived(
                                Object completeObject,
                                JSONObject errors,
                                int statusCode
                        ) {
                            if (errors == null) {
                                callback.responseReceived(
                                        completeObject,
                                        null
                                );
                            } else {
                                callback.responseReceived(
                                        null, errors
                                );
                            }
                        }
                    }
            );
        } else {
            callback.responseReceived(
                    null,
                    errorObject(
                            "No valid user session found. Please login before using this function."
                    )
            );
        }
    }
    
    public void getAllTeamsWithCallback(final IGIManagerCallback callback){
        if (currentUser != null) {
            IGIWebServicesClient.getInstance().getAllTeams(
                    currentUser.accessToken,
                    new IGIWebServicesCallback() {
                        @Override
                        public void responseReceived(
                                Object completeObject,
                                JSONObject errors,
                                int statusCode
                        ) {
                            if (errors == null) {
                                callback.responseReceived(
                                        completeObject,
                                        null
                                );
                            } else {
                                callback.responseReceived(
                                        null,
                                        errors);
                            }
                        }
                    }
            );
        } else {
            callback.responseReceived(
                    null,
                    errorObject(
                            "No valid user session found. Please login before using this function."
                    )
            );
        }
    }

    /**
     * Mark and unmark send one id each; no local list of favorites is kept, so callers fetch again
     * with the get methods to see the result.
     */
    public void markSportAsFavoriteWithSportId(
            String sportId,
            final IGIManagerCallback callback
    ){
        if (currentUser != null) {
            IGIWebServicesClient.getInstance().markSportAsFavorite(
                    currentUser.accessToken,
                    sportId,
                    new IGIWebServicesCallback() {
                        @Override
                        public void responseReceived(
                                Object completeObject,
                                JSONObject errors,
                                int statusCode
                        ) {
                            if (errors == null) {
                                callback.responseReceived(
                                        completeObject,
                                        null
                                );
                            } else {
                                callback.responseReceived(
                                        null, errors);
                            }
                        }
                    }
            );
        } else {
            callback.responseReceived(
                    null,
                    errorObject(
                            "No valid user session found. Please login before using this function."
                    )
            );
        }
    }
    
    public void unmarkSportAsFavoriteWithSportId(
            String sportId,
            final IGIManagerCallback callback
    ){
        if (currentUser != null) {
            IGIWebServicesClient.getInstance().unmarkSportAsFavorite(
                    currentUser.accessToken,
                    sportId,
                    new IGIWebServicesCallback() {
                        @Override
                        public void responseReceived(
                                Object completeObject,
                                JSONObject errors,
                                int statusCode
                        ) {
                            if (errors == null) {
                                callback.responseReceived(
                                        completeObject,
                                        null
                                );
                            } else {
                                callback.responseReceived(
                                        null, errors);
                            }
                        }
                    }
            );
        } else {
            callback.responseReceived(
                    null,
                    errorObject(
                            "No valid user session found. Please login before using this function."
                    )
            );
        }
    }
    
    public void markTeamAsFavoriteWithTeamId(
            String teamId,
            final IGIManagerCallback callback
    ){
        if (currentUser != null) {
            IGIWebServicesClient.getInstance().markTeamAsFavorite(
                    currentUser.accessToken,
                    teamId,
                    new IGIWebServicesCallback() {
                        @Override
                        public void responseReceived(
                                Object completeObject,
                                JSONObject errors,
                                int statusCode
                        ) {
                            if (errors == null) {
                                callback.responseReceived(
                                        completeObject,
                                        null
                                );
                            } else {
                                callback.responseReceived(
                                        null, errors);
                            }
                        }
                    }
            );
        } else {
            callback.responseReceived(
                    null,
                    errorObject(
                            "No valid user session found. Please login before using this function."
                    )
            );
        }
    }
    
    public void unmarkTeamAsFavoriteWithTeamId(
            String teamId,
            final IGIManagerCallback callback
    ){
        if (currentUser != null){
            IGIWebServicesClient.getInstance().unmarkTeamAsFavorite(
                    currentUser.accessToken,
                    teamId,
                    new IGIWebServicesCallback() {
                        @Override
                        public void responseReceived(
                                Object completeObject,
                                JSONObject errors,
                                int statusCode
                        ) {
                            if (errors == null) {
                                callback.responseReceived(
                                        completeObject,
                                        null
                                );
                            } else {
                                callback.responseReceived(
                                        null, errors);
                            }
                        }
                    }
            );
        } else {
            callback.responseReceived(
                    null,
                    errorObject(
                            "No valid user session found. Please login before using this function."
                    )
            );
        }
    }
    
    /**
     * The client call takes both notification flags, so the email flag is taken from currentUser
     * while push changes. Example: with emailNotificationsEnabled true,
     * enablePushNotifications(false) sends push false and email true.
     */
    public void enablePushNotifications(
            boolean value,
            final IGIManagerCallback callback
    ){
        if (currentUser != null) {
            IGIWebServicesClient.getInstance().enableNotificationsAccessToken(
                    currentUser.accessToken,
                    value,
                    currentUser.emailNotificationsEnabled,
                    new IGIWebServicesCallback() {
                        @Override
                        public void responseReceived(
                                Object completeObject,
                                JSONObject errors,
                                int statusCode
                        ) {
                            if (errors == null) {
                                callback.responseReceived(
                                        completeObject,
                                        null
                                );
                            } else {
                                callback.responseReceived(
                                        null, errors);
                            }
                        }
                    }
            );
        } else {
            callback.responseReceived(
                    null,
                    errorObject(
                            "No valid user session found. Please login before using this function."
                    )
            );
        }
    }
    
    public void enableEmailNotifications(
            boolean value,
            final IGIManagerCallback callback
    ){
        if (currentUser != null) {
            // Mirror of enablePushNotifications: the push flag is taken from currentUser and only
            // email changes.
            IGIWebServicesClient.getInstance().enableNotificationsAccessToken(
                    currentUser.accessToken,
                    currentUser.pushNotificationsEnabled,
                    value,
                    new IGIWebServicesCallback() {
                        @Override
                        public void responseReceived(
                                Object completeObject,
                                JSONObject errors,
                                int statusCode
                        ) {
                            if (errors == null) {
                                callback.responseReceived(
                                        completeObject,
                                        null
                                );
                            } else {
                                callback.responseReceived(
                                        null, errors);
                            }
                        }
                    }
            );
        } else {
            callback.responseReceived(
                    null,
                    errorObject(
                            "No valid user session found. Please login before using this function."
                    )
            );
        }
    }
    
    /**
     * Marketplace items are fetched with no token and no session check.
     */
    public void getMarketplaceItemsWithCallback(final IGIManagerCallback callback) {
        IGIWebServicesClient.getInstance().getMarketplaceItemsWithCallback(
                new IGIWebServicesCallback() {
                    @Override
                    public void responseReceived(
                            Object completeObject,
                            JSONObject errors,
                            int statusCode
                    ) {
                        if (errors == null) {
                            callback.responseReceived(
                                    completeObject,
                                    null
                            );
                        } else {
                            callback.responseReceived(
                                    null,
                                    errors);
                        }
                    }
                }
        );
    }

    /**
     * Recent transactions also need no token or session.
     */
    public void getRecentTransactionsWithCallback(final IGIManagerCallback callback) {
        IGIWebServicesClient.getInstance().getRecentTransactionsWithCallback(
                new IGIWebServicesCallback() {
                    @Override
                    public void responseReceived(
                            Object completeObject,
                            JSONObject errors,
                            int statusCode
                    ) {
                        if (errors == null) {
                            callback.responseReceived(
                                    completeObject,
                                    null
                            );
                        } else {
                            callback.responseReceived(
                                    null,
                                    errors);
                        }
                    }
                }
        );
    }
    
    /**
     * Transaction history sends no token either; the item id, filter and type strings and the long
     * page number pass through unchanged.
     */
    public void getTransactionHistoryWithItemId(
            String itemId,
            String filterParameter,
            String type,
            long page,
            final IGIManagerCallback callback
    ){
        IGIWebServicesClient.getInstance().getTransactionHistoryWithAccessToken(
                itemId,
                filterParameter,
                type,
                page,
                new IGIWebServicesCallback() {
                    @Override
                    public void responseReceived(
                            Object completeObject,
                            JSONObject errors,
                            int statusCode
                    ) {
                        if (errors == null) {
                            callback.responseReceived(
                                    completeObject,
                                    null
                            );
                        } else {
                            callback.responseReceived(
                                    null,
                                    errors);
                        }
                    }
                }
        );
    }

    /**
     * Lists an owned item for trade; strategy and price are strings, and the extra time and date
     * are passed as separate Date values.
     */
    public void offerItemForTradeWithEventItemId(
            String eventItemId,
            String productId,
            String bidStrategy,
            String offerPrice,
            Date additionalTime,
            Date additionalDate,
            final IGIManagerCallback callback
    ){
        if (currentUser != null) {
            IGIWebServicesClient
                    .getInstance()
                    .offerItemForTradeWithAccessToken(
                    currentUser.accessToken,
                    eventItemId,
                    productId,
                    bidStrategy,
                    offerPrice,
                    additionalTime,
                    additionalDate,
                    new IGIWebServicesCallback() {
                        @Override
                        public void responseReceived(
                                Object completeObject,
                                JSONObject errors,
                                int statusCode
                        ) {
                            if (errors == null) {
                                callback.responseReceived(
                                        completeObject,
                                        null
                                );
                            } else {
                                callback.responseReceived(
                                        null,
                                        errors
                                );
                            }
                        }
                    }
            );
        } else {
            callback.responseReceived(
                    null,
                    errorObject(
                            "No valid user session found. Please login before using this function."
                    )
            );
        }
    }
    
    /**
     * Digital items of the loaded user, fetched with the user's token.
     */
    public void getMyDigitalItemsWithCallback(final IGIManagerCallback callback) {
        if (currentUser != null) {
            IGIWebServicesClient.getInstance().getMyDigitalItemsWithAccessToken(
                    currentUser.accessToken,
                    new IGIWebServicesCallback() {
                        @Override
                        public void responseReceived(
                                Object completeObject,
                                JSONObject errors,
                                int statusCode
                        ) {
                            if (errors == null) {
                                callback.responseReceived(
                                        completeObject,
                                        null
                                );
                            } else {
                                callback.responseReceived(
                                        null, errors
                                );
                            }
                        }
                    }
            );
        } else {
            callback.responseReceived(
                    null,
                    errorObject(
                            "No valid user session found. Please login before using this function."
                    )
            );
        }
    }

    /**
     * Ownership of a digital asset is checked by SKU id through the client; the answer arrives in
     * the callback object.
     */
    public void isOwnerOfDigitalAssetWithSkuId(
            String skuId,
            final IGIManagerCallback callback
    ){
        if (currentUser != null) {
            IGIWebServicesClient.getInstance().isOwnerOfDigitalAssetWithAccessToken(
                    currentUser.accessToken,
                    skuId,
                    new IGIWebServicesCallback() {
                        @Override
                        public void responseReceived(
                                Object completeObject,
                                JSONObject errors,
                                int statusCode
                        ) {
                            if (errors == null) {
                                callback.responseReceived(
                                        completeObject,
                                        null
                                );
                            } else {
                                callback.responseReceived(
                                        null, errors
                                );
                            }
                        }
                    }
            );
        } else {
            callback.responseReceived(
                    null,
                    errorObject(
                            "No valid user session found. Please login before using this function."
                    )
            );
        }
    }

    /**
     * Claims a utility for the given id, passing the recipient email along with it.
     */
    public void claimUtility(
            String quantumId,
            String recipientEmail,
            final IGIManagerCallback callback
    ){
        if (currentUser != null) {
            IGIWebServicesClient.getInstance().claimUtilityWithAccessToken(
                    currentUser.accessToken,
                    quantumId,
                    recipientEmail,
                    new IGIWebServicesCallback() {
                        @Override
                        public void responseReceived(
                                Object completeObject,
                                JSONObject errors,
                                int statusCode
                        ) {
                            if (errors == null) {
                                callback.responseReceived(
                                        completeObject,
                                        null
                                );
                            } else {
                                callback.responseReceived(
                                        null, errors
                                );
                            }
                        }
                    }
            );
        } else {
            callback.responseReceived(
                    null,
                    errorObject(
                            "No valid user session found. Please login before using this function."
                    )
            );
        }
    }

    /**
     * Offers come from IGIAPIClient, whose two-argument callback is normalized the same way as the
     * web services calls.
     */
    public void getUserOffers(final IGIManagerCallback callback){
        if (currentUser != null) {
            IGIAPIClient.getInstance().getUserOffers(
                    currentUser.accessToken,
                    new IGIAPICallback() {
                        @Override
                        public void responseReceived(Object object, JSONObject errors) {
                            if (errors == null) {
                                callback.responseReceived(
                                        object,
                                        null
                                );
                            } else {
                                callback.responseReceived(
                                        null,
                                        errors
                                );
                            }
                        }
                    }
            );
        } else {
            callback.responseReceived(
                    null,
                    errorObject(
                            "No valid user session found. Please login before using this function."
                    )
            );
        }
    }

    /**
     * Sales of the loaded user, normalized like the methods above.
     */
    public void getMySales(final IGIManagerCallback callback){
        if (currentUser != null) {
            IGIWebServicesClient.getInstance().getMySales(
                    currentUser.accessToken,
                    new IGIWebServicesCallback() {
                        @Override
                        public void responseReceived(
                                Object completeObject,
                                JSONObject errors,
                                int statusCode
                        ) {
                            if (errors == null) {
                                callback.responseReceived(
                                        completeObject,
                                        null
                                );
                            } else {
                                callback.responseReceived(
                                        null, errors
                                );
                            }
                        }
                    }
            );
        } else {
            callback.responseReceived(
                    null,
                    errorObject(
                            "No valid user session found. Please login before using this function."
                    )
            );
        }
    }

    /**
     * Account history of the loaded user through IGIAPIClient.
     */
    public void getUserAccountHistory(
            final IGIManagerCallback callback
    ){
        if (currentUser != null) {
            IGIAPIClient.getInstance().getUserAccountHistory(
                    currentUser.accessToken,
                    new IGIAPICallback() {
                        @Override
                        public void responseReceived(Object object, JSONObject errors) {
                            if (errors == null) {
                                callback.responseReceived(
                                        object,
                                        null
                                );
                            } else {
                                callback.responseReceived(
                                        null, errors
                                );
                            }
                        }
                    }
            );
        } else {
            callback.responseReceived(
                    null,
                    errorObject(
                            "No valid user session found. Please login before using this function."
                    )
            );
        }
    }
    
    // MARK: - Quantum ledger explorer
    public String quantumLedgerExplorerUrl(String ledgerId){
        // Builds a ledger explorer link by placing the host and ledgerId into one format;
        // production mode picks the production host and any other mode picks the sandbox host.
        // Needs initialize to have set sdkMode.
        String igotitProductionHostName = "prod-admin.example/";
        String igotitSandBoxHostName = "sandbox-admin.example/";
        return sdkMode.equals(QUADATRO_PRODUCTION_MODE)
                ? String.format("https://%s/ledger/%s", igotitProductionHostName, ledgerId)
                : String.format("https://%s/ledger/%s", igotitSandBoxHostName, ledgerId);
    }

    // Get ErrorMessage
    public String getErrorMessage(JSONObject errors){
        // Reads the first entry of the errors array, the shape made by errorObject, so
        // getErrorMessage(errorObject("X")) returns X. When that array is missing the stack trace
        // is printed and the empty string is returned; a found message is also printed to standard
        // output.
        String msg = "";
        try {
            msg = (String) errors.getJSONArray("errors").get(0);
            System.out.print(msg);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return msg;
    }

    /// Returns true when `apiKey`, `sdkMode` and `context` are not null
    private boolean isInitialized(){

        return apiKey != null && sdkMode != null && context != null;
    }
}
