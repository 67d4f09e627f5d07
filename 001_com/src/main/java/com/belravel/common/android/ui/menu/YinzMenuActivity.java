/*
 * Each feature screen runs a fixed sequence: onCreate reads the title extra, then calls
 * populateViews and then populateTitlebar, and onResume opens an analytics page view whose key
 * onPause closes. The EXTRA_ keys name the intent extras screens are launched with. The onboarding
 * and market flags are static and shared by every screen.
 */
package com.belravel.common.android.ui.menu;

import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;

import androidx.appcompat.app.ActionBar;

import com.belravel.common.android.activity.YinzActivity;
import com.belravel.common.android.analytics.AnalyticsManager;
import com.belravel.common.android.application.BaseApplication;
import com.belravel.common.android.model.DynamicTitleBarData;

/**
 * Base of the app's feature screens: the title bar (the action bar, titled from the
 * "YinzMenuActivity title param" extra or the subclass), the analytics page view of the screen
 * and the app's customisations. Subclasses build their views in populateViews() and may change
 * the title in populateTitlebar().
 */
public class YinzMenuActivity extends YinzActivity {

    /**
     * The launching code must put extras under these exact string values, not the constant names.
     */
    public static final String EXTRA_TITLE = "YinzMenuActivity title param";
    public static final String EXTRA_MAJOR_RES = "YinzMenuActivity major res param";
    public static final String EXTRA_MINOR_RES = "YinzMenuActivity minor res param";
    public static final String EXTRA_PATH = "YinzMenuActivity path param";
    public static final String EXTRA_ID = "YinzMenuActivity id param";
    public static final String EXTRA_URL = "YinzMenuActivity url param";

    /** Whether the app shows onboarding at all. */
    public static boolean ONBOARDING_ENABLED = true;

    private static boolean marketStatusKnown = false;
    private static boolean inMarket = false;

    protected String mTitle;
    private boolean showingSplash = false;
    private String pageViewKey;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        // A present title extra replaces mTitle, even when its value is null; without the extra,
        // mTitle stays as the subclass left it.
        if (intent != null && intent.hasExtra(EXTRA_TITLE)) {
            mTitle = intent.getStringExtra(EXTRA_TITLE);
        }
        // populateViews runs first, so a subclass can set mTitle while building its views and
        // populateTitlebar still shows it. In LoadingActivity, the views are also built before
        // startLoading begins the fetch.
        populateViews();
        populateTitlebar();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The key is kept so onPause ends this same page view; each resume starts a new one.
        pageViewKey = AnalyticsManager.startPageView(getAnalyticsMajorString(), getAnalyticsMinorString(), null, null);
    }

    @Override
    protected void onPause() {
        // Cleared after ending, so the same key is not ended twice.
        AnalyticsManager.endPageView(pageViewKey);
        pageViewKey = null;
        super.onPause();
    }

    /** Builds the screen's views; called from onCreate. */
    protected void populateViews() {
    }

    /** Shows mTitle in the title bar. */
    protected void populateTitlebar() {
        ActionBar bar = getSupportActionBar();
        // Without an action bar only setTitle applies; a null mTitle skips both calls and keeps
        // the current titles.
        if (bar != null && mTitle != null) {
            bar.setTitle(mTitle);
        }
        if (mTitle != null) {
            setTitle(mTitle);
        }
    }

    public void applyTitlebarStyling(int backgroundColor, int tintColor, DynamicTitleBarData pageTitleData) {
        ActionBar bar = getSupportActionBar();
        if (bar == null) return;
        bar.setBackgroundDrawable(new ColorDrawable(backgroundColor));
        // An empty or null mTitle falls back to the activity title, such as its manifest label or
        // an earlier setTitle.
        CharSequence title = TextUtils.isEmpty(mTitle) ? getTitle() : mTitle;
        if (title != null) {
            SpannableString tinted = new SpannableString(title);
            tinted.setSpan(new ForegroundColorSpan(tintColor), 0, tinted.length(), 0);
            bar.setTitle(tinted);
        }
    }

    public void applyTitlebarStyling(int backgroundColor, int tintColor, boolean showTitlebar, DynamicTitleBarData pageTitleData) {
        // Styling is applied even when the bar is then hidden, so a later showTitlebar reveals the
        // styled bar.
        applyTitlebarStyling(backgroundColor, tintColor, pageTitleData);
        if (showTitlebar) {
            showTitlebar();
        } else {
            hideTitlebar();
        }
    }

    public void showTitlebar() {
        if (getSupportActionBar() != null) getSupportActionBar().show();
    }

    public void hideTitlebar() {
        if (getSupportActionBar() != null) getSupportActionBar().hide();
    }

    /** Whether the start-up splash still covers the screen. */
    public boolean isShowingSplash() {
        return showingSplash;
    }

    public BaseApplication getAppCustomizations() {
        return (BaseApplication) getApplication();
    }

    /** String resource of the screen's analytics major tier; 0 when the extras give it. */
    protected int getAnalyticsMajorResource() {
        return 0;
    }

    public String getAnalyticsMajorString() {
        // A nonzero resource from the subclass wins; 0 falls back to the EXTRA_MAJOR_RES extra,
        // which gives null when absent.
        if (getAnalyticsMajorResource() != 0) return getString(getAnalyticsMajorResource());
        return getIntent() == null ? null : getIntent().getStringExtra(EXTRA_MAJOR_RES);
    }

    public String getAnalyticsMinorString() {
        return getIntent() == null ? null : getIntent().getStringExtra(EXTRA_MINOR_RES);
    }

    public static boolean marketStatusKnown() {
        return marketStatusKnown;
    }

    public static boolean inMarket() {
        return inMarket;
    }
}
