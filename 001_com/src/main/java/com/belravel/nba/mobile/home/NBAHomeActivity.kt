package com.belravel.nba.mobile.home

import android.os.Bundle
import com.belravel.common.android.onboarding.modern.ModernOnboardingManager
import com.belravel.nba.mobile.application.IntegrationInitializer
import com.belravel.nfl.chiefs.R

/**
 * The launcher: the home page of cards (home_cards_path of base_url). It starts the integrations
 * that need an activity, hands them its permission results and opens the onboarding pages that
 * are still to be shown.
 */
open class NBAHomeActivity : CardListActivity() {

    /** True once the user came back to home from a screen above it; media cards autoplay only then. */
    var isReturningFromStack = false
        private set

    private val integrationInitializer = IntegrationInitializer()

    override fun onCreate(savedInstanceState: Bundle?) {
        if (!intent.hasExtra(LOADING_PATH)) {
            intent.putExtra(LOADING_PATH, getString(R.string.home_cards_path))
            intent.putExtra(ANALYTICS_MAJOR, getString(R.string.home_analytics_major))
        }
        if (!intent.hasExtra(ACTIVITY_TITLE)) intent.putExtra(ACTIVITY_TITLE, getString(R.string.app_name))
        super.onCreate(savedInstanceState)
        integrationInitializer.init(this)
        // The onboarding config arrives after start; its pages show over the home once it has.
        ModernOnboardingManager.getInstance().observe(this) {
            if (ONBOARDING_ENABLED && appCustomizations.onboardingNeedsShown()) {
                startActivity(appCustomizations.getOnboardingIntent(this))
            }
        }
    }

    override fun onRestart() {
        super.onRestart()
        isReturningFromStack = true
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String?>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        integrationInitializer.onRequestPermissionResult(this, requestCode, permissions, grantResults)
    }
}
