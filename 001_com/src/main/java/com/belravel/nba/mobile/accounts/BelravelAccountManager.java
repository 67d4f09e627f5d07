package com.belravel.nba.mobile.accounts;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.belravel.common.android.application.BaseApplication;
import com.belravel.common.android.bus.events.GetYCLoginIntent;
import com.belravel.common.android.bus.events.GetYCProfileForSegment;
import com.belravel.common.android.network.Connection;
import com.belravel.common.android.network.ConnectionFactory;
import com.belravel.common.android.thirdparty.YinzThirdPartyIntegration;
import com.belravel.common.android.thirdparty.YinzThirdPartyIntegrationManager;
import com.belravel.common.android.util.DLog;
import com.belravel.common.android.util.RxBus;
import com.belravel.common.android.util.YCUrl;
import com.belravel.common.android.xml.Node;
import com.belravel.common.android.xml.NodeFactory;
import com.belravel.nba.mobile.accounts.api.CombinedProfilePOSTMethod;
import com.belravel.nba.mobile.accounts.api.LoginMethod;
import com.belravel.nba.mobile.accounts.api.base.SSOResponse;
import com.belravel.nba.mobile.accounts.api.base.SSORestMethodResult;
import com.belravel.nba.mobile.accounts.api.json.ticket.TicketResponse;
import com.belravel.nba.mobile.accounts.data.Avatar;
import com.belravel.nba.mobile.accounts.data.Avatars;
import com.belravel.nba.mobile.accounts.data.ProfileData;
import com.belravel.nba.mobile.accounts.data.SSOConfigData;
import com.belravel.nba.mobile.accounts.events.ForceRefreshCardsListEvent;
import com.belravel.nba.mobile.accounts.events.UserSSOEvent;
import com.belravel.nba.mobile.infogate.AuthInfoGateLandingActivity;
import com.belravel.nfl.chiefs.R;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * The app's SSO sign-in state: the access ticket, the user's stored profile and avatars, kept in
 * private preferences so they outlive the process. Signing in or out posts a {@link UserSSOEvent}
 * and has the card lists reload.
 */
public class BelravelAccountManager {

    private static final String TAG = "YCAuth";
    private static final String PREFS_NAME = "belravel_account";
    private static final String KEY_TICKET = "access_ticket";
    private static final String KEY_YINZ_ID = "yinz_id";
    private static final String KEY_PROFILE = "profile_xml";
    private static final String KEY_AVATARS = "avatars_json";
    private static final String PROFILE_SEGMENT = "COMBINED";
    private static final String PATH_AVATARS = "/profile2/avatars";

    /** The SSO server, a setting (R.string.sso_base_url). */
    public static String YC_AUTH_BASE_URL = BaseApplication.getInstance().getString(R.string.sso_base_url);

    private static boolean sInitialised;
    private static final List<GetYCProfileForSegment> GUEST_REQUESTS = new ArrayList<>();

    /**
     * Starts answering the requests other parts post on the RxBus: sign-in screens
     * ({@link GetYCLoginIntent}) and profiles for the third-party integrations. Call once at app
     * start.
     */
    public static synchronized void init() {
        if (sInitialised) return;
        sInitialised = true;
        YinzThirdPartyIntegrationManager.setLoginStatus(isUserAuthenticated(), getCachedAccessTicket());
        RxBus.getInstance().register(GetYCProfileForSegment.class, BelravelAccountManager::answerProfileRequest);
        RxBus.getInstance().register(GetYCLoginIntent.class, request -> {
            if (!isUserAuthenticated() || request.getAlwaysLaunchForm()) {
                request.getContext().startActivity(initLandingPage(request.getContext(),
                        SSOConfigData.SSOFeatureType.fromString(request.getFeatureId()), request.getUrl(), request.isEmbedded()));
            }
        });
    }

    private static SharedPreferences prefs() {
        return BaseApplication.getInstance().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    public static boolean isUserAuthenticated() {
        return !TextUtils.isEmpty(getCachedAccessTicket());
    }

    public static String getCachedAccessTicket() {
        return prefs().getString(KEY_TICKET, null);
    }

    public static String getYinzId() {
        return prefs().getString(KEY_YINZ_ID, null);
    }

    /**
     * Signs in against the SSO server, then loads the user's profile and avatars. Blocks: call it
     * off the main thread. On success the user is authenticated and a UserSSOEvent(true) is posted;
     * otherwise the returned response is an SSOErrorResponse with the server's message.
     */
    public static SSOResponse signIn(String email, String password) {
        SSORestMethodResult<TicketResponse> result = new LoginMethod(email, password).execute();
        TicketResponse ticket = result.getResource();
        if (ticket != null && !TextUtils.isEmpty(ticket.getTicket())) {
            prefs().edit().putString(KEY_TICKET, ticket.getTicket()).putString(KEY_YINZ_ID, ticket.getYinzId()).commit();
            AccountUtils.printAuthData("SSO", ticket.getTicket(), null, true);
            YinzThirdPartyIntegrationManager.setLoginStatus(true, ticket.getTicket());
            loadUserProfile();
            loadAvatars();
            postSignInChange(true);
        }
        return result.getSSOResponse();
    }

    /**
     * The sign-in screen has closed: the guests' profile requests that opened it are answered when
     * the user signed in there, else dropped.
     */
    public static void signInScreenClosed() {
        List<GetYCProfileForSegment> waiting;
        synchronized (GUEST_REQUESTS) {
            waiting = new ArrayList<>(GUEST_REQUESTS);
            GUEST_REQUESTS.clear();
        }
        if (!isUserAuthenticated()) return;
        for (GetYCProfileForSegment request : waiting) answerProfileRequest(request);
    }

    /** Tells the app of a sign-in or sign-out; the card lists on screen reload for the new state. */
    private static void postSignInChange(boolean loggedIn) {
        RxBus.getInstance().post(new UserSSOEvent(loggedIn));
        new Handler(Looper.getMainLooper()).post(() -> RxBus.getInstance().post(new ForceRefreshCardsListEvent()));
    }

    /**
     * Fetches the user's combined profile and stores it. Blocks. Returns null when the server
     * refused (the stored profile is then kept).
     */
    public static ProfileData loadUserProfile() {
        SSORestMethodResult<ProfileData> result = new CombinedProfilePOSTMethod(null).execute();
        if (result.getResource() != null) {
            prefs().edit().putString(KEY_PROFILE, result.getSSOResponse().getResponseNode().toNetworkString()).commit();
        }
        return result.getResource();
    }

    private static void loadAvatars() {
        HashMap<String, String> headers = new HashMap<>();
        headers.put("X-BelraVel-Ticket", getCachedAccessTicket());
        Connection connection = ConnectionFactory.getConnection(YC_AUTH_BASE_URL + PATH_AVATARS, ConnectionFactory.RequestMethod.GET,
                null, headers, null, true, false, false, false, ConnectionFactory.DEFAULT_TIMEOUT, ConnectionFactory.DEFAULT_TIMEOUT, false);
        if (connection.data != null) {
            prefs().edit().putString(KEY_AVATARS, new String(connection.data, StandardCharsets.UTF_8)).commit();
        } else {
            DLog.v(TAG, "No avatars: " + connection.code);
        }
    }

    /** The stored profile; empty (never null) when there is none. */
    public static ProfileData getStoredUserProfile() {
        String xml = prefs().getString(KEY_PROFILE, null);
        Node node = xml == null ? null : NodeFactory.nodeFromBytes(xml.getBytes(StandardCharsets.UTF_8));
        return new ProfileData(node, PROFILE_SEGMENT);
    }

    public static ArrayList<Avatar> getAvatars() {
        Avatars avatars = null;
        try {
            avatars = new Gson().fromJson(prefs().getString(KEY_AVATARS, null), Avatars.class);
        } catch (RuntimeException e) {
            DLog.e("Stored avatars unreadable", e);
        }
        return avatars == null || avatars.getAvatars() == null ? new ArrayList<>() : avatars.getAvatars();
    }

    public static String getTicketingID() {
        return getStoredUserProfile().getTicketingID();
    }

    public static String getUserFirstName() {
        return getStoredUserProfile().getFirst();
    }

    public static String getUserLastName() {
        return getStoredUserProfile().getLast();
    }

    public static String getUserEmail() {
        return getStoredUserProfile().getEmail();
    }

    /** The birth date as the server keeps it, yyyy-MM-dd. */
    public static String getUserDOB() {
        return getStoredUserProfile().getValue("birth_date");
    }

    public static String getUserPhoneNumber() {
        return getStoredUserProfile().getValue("phone");
    }

    /** Whether the feature sits behind sign-in. */
    public static boolean isSSOFeature(SSOConfigData.SSOFeatureType featureType) {
        return featureType != null && featureType != SSOConfigData.SSOFeatureType.NONE;
    }

    public static boolean isFeatureAuthenticated(SSOConfigData.SSOFeatureType featureType) {
        return isUserAuthenticated();
    }

    /**
     * The sign-in screen that a feature behind sign-in (featureType, reached through ycUrl) opens;
     * it returns to the screen that asked once the user is signed in.
     */
    public static Intent initLandingPage(Context context, SSOConfigData.SSOFeatureType featureType, YCUrl ycUrl, boolean isEmbedded) {
        DLog.v(TAG, "Sign-in needed for " + featureType + " at " + ycUrl);
        Intent intent = new Intent(context, AuthInfoGateLandingActivity.class);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        return intent;
    }

    /**
     * Answers a third-party integration's profile request, on the main thread, with the user's
     * profile, its segment and the id of the requested segment (the ticketing id for the default
     * one). The profile is linked to a named segment when the server gives its id.
     */
    private static void answerProfileRequest(GetYCProfileForSegment request) {
        if (request.getListener() == null) return;
        if (!request.getLoggedIn() && !isUserAuthenticated()) {
            // A guest's request opens the sign-in screen and is answered once it has closed.
            synchronized (GUEST_REQUESTS) {
                GUEST_REQUESTS.add(request);
            }
            BaseApplication.getInstance().startActivity(initLandingPage(BaseApplication.getInstance(), null, null, false));
            return;
        }
        String segment = request.getSegment();
        new Thread(() -> {
            ProfileData profile = isUserAuthenticated() ? new CombinedProfilePOSTMethod(null, segment).execute().getResource() : null;
            boolean success = profile != null;
            HashMap<String, String> profileMap = success ? profile.toStringMap() : null;
            if (success && segment == null) profileMap.put(YinzThirdPartyIntegration.PROFILE_ID, profile.getTicketingID());
            boolean linked = success && (segment == null || !TextUtils.isEmpty(profileMap.get(YinzThirdPartyIntegration.PROFILE_ID)));
            // The default request is answered with the segment of the profile it got (COMBINED).
            String answered = success && segment == null ? profile.getSegment() : segment;
            new Handler(Looper.getMainLooper()).post(() -> request.getListener().linkedProfileAvailable(success, linked, answered, profileMap));
        }).start();
    }
}
