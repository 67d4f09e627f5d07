package com.belravel.common.android.application;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.widget.TextView;

import com.belravel.common.integration.util.URLResolver;

/**
 * Base of the app's Application: keeps the running instance, loads the configuration at start
 * and holds the app-wide URL resolver. The hooks are the app's customisations, which screens
 * reach through YinzMenuActivity.getAppCustomizations(); the defaults change nothing.
 */
public abstract class BaseApplication extends Application {

    private static BaseApplication instance;

    /** The app's URL resolver, set by the subclass once it is initialised. */
    public URLResolver urlResolver;

    public static BaseApplication getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        loadConfig();
    }

    /** Loads (or reloads) the app's configuration. */
    public abstract void loadConfig();

    public boolean showAllGamesInHomeFragment() {
        return false;
    }

    public void setLocation(Location location) {
    }

    public Intent getOnboardingIntent(Context context) {
        return null;
    }

    public boolean onboardingNeedsShown() {
        return false;
    }

    public void overrideTextColor(TextView textView) {
    }

    public boolean hideHeadlineArea(int index) {
        return false;
    }

    public String getSSOPasswordNextButtonText() {
        return null;
    }
}
