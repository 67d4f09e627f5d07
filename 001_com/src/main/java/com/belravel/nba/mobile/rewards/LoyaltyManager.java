package com.belravel.nba.mobile.rewards;

import android.content.Context;
import android.content.SharedPreferences;

import com.belravel.common.android.util.DLog;

/**
 * The user's loyalty actions (tweets, shares): each reported action is counted, per type, in the
 * app's private preferences.
 */
public class LoyaltyManager {
    private static final String PREFS = "Loyalty actions";

    public enum UserActionType { TWEET, SHARE_CONTENT }

    public static class UserAction {
        public final UserActionType type;

        public UserAction(UserActionType type) {
            this.type = type;
        }
    }

    public static void reportAction(Context context, UserAction action) {
        DLog.v("LoyaltyManager", "Loyalty action " + action.type);
        SharedPreferences prefs = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        prefs.edit().putInt(action.type.name(), prefs.getInt(action.type.name(), 0) + 1).apply();
    }
}
