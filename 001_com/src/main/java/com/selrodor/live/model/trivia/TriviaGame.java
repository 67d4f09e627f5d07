/*
 * Gson fills the timings, winner count, coupon and sponsor URLs and question list directly. The
 * six colours are kept as raw strings and converted only when a colour getter is called, each
 * through parseColor. A malformed colour therefore fails at that getter call, not while the JSON
 * is parsed.
 */
package com.selrodor.live.model.trivia;

import android.graphics.Color;

import com.selrodor.live.model.CUEService;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Trivia service. Durations are in milliseconds; a colour getter returns -1 when its colour is
 * not set.
 */
public class TriviaGame extends CUEService {

    @SerializedName("rulesDisplayDuration")
    private long mRulesDisplayDuration;

    @SerializedName("questionDisplayDuration")
    private long mQuestionDisplayDuration;

    @SerializedName("questionTitleDisplayDuration")
    private long mQuestionTitleDisplayDuration;

    @SerializedName("numberOfWinners")
    private int mNumberOfWinners;

    @SerializedName("winnerCouponURL")
    private String mWinnerCouponURL;

    @SerializedName("loserCouponURL")
    private String mLoserCouponURL;

    @SerializedName("sponsorImageURL")
    private String mSponsorImageURL;

    @SerializedName("resultViewTitleCalculating")
    private String mResultViewTitleCalculating;

    @SerializedName("questions")
    private List<Question> mQuestions;

    /**
     * Colour strings are in the forms Color.parseColor accepts, such as "#RRGGBB" or "#AARRGGBB".
     */
    @SerializedName("xButtonColor")
    private String mXButtonColor;

    @SerializedName("navBarColor")
    private String mNavBarColor;

    @SerializedName("selectedAnswerColor")
    private String mSelectedAnswerColor;

    @SerializedName("timerViewColorNormal")
    private String mTimerViewColorNormal;

    @SerializedName("timerViewColorForeground")
    private String mTimerViewColorForeground;

    @SerializedName("timerViewColorExpiring")
    private String mTimerViewColorExpiring;

    /**
     * Returns this same object, typed as its CUEService base.
     */
    public CUEService getService() {
        return this;
    }

    public long getRulesDisplayDuration() {
        return mRulesDisplayDuration;
    }

    public long getQuestionDisplayDuration() {
        return mQuestionDisplayDuration;
    }

    public long getQuestionTitleDisplayDuration() {
        return mQuestionTitleDisplayDuration;
    }

    public int getNumberOfWinners() {
        return mNumberOfWinners;
    }

    public String getWinnerCouponURL() {
        return mWinnerCouponURL;
    }

    public String getLoserCouponURL() {
        return mLoserCouponURL;
    }

    public String getSponsorImageURL() {
        return mSponsorImageURL;
    }

    public String getResultViewTitleCalculating() {
        return mResultViewTitleCalculating;
    }

    public List<Question> getQuestions() {
        return mQuestions;
    }

    /**
     * Parses the string again on each call; no converted value is cached.
     */
    public int getXButtonColor() {
        return parseColor(mXButtonColor);
    }

    public int getNavBarColor() {
        return parseColor(mNavBarColor);
    }

    public int getSelectedAnswerColor() {
        return parseColor(mSelectedAnswerColor);
    }

    public int getTimerViewColorNormal() {
        return parseColor(mTimerViewColorNormal);
    }

    public int getTimerViewColorForeground() {
        return parseColor(mTimerViewColorForeground);
    }

    public int getTimerViewColorExpiring() {
        return parseColor(mTimerViewColorExpiring);
    }

    /**
     * Null maps to -1, which is 0xFFFFFFFF, the same int as opaque white. A caller therefore
     * cannot tell an unset colour from "#FFFFFFFF" by the number alone. A non-null string that
     * Color.parseColor cannot read throws IllegalArgumentException.
     */
    private static int parseColor(String color) {
        return color != null ? Color.parseColor(color) : -1;
    }
}
