/*
 * Hosts the hub navigation graph, sets up the toolbar and reacts to results from the payments view
 * model. onCreate registers three observers: a missing payment configuration clears the card cache
 * and restarts MobilePayActivity. Delete and make-default results either show an error dialog or
 * navigate to a success splash. onResume asks for the configuration check whenever
 * hasCheckedConfigurationChanged is false, and after the app returns from the background it
 * switches to the bio or pin sign-in graph. onPause marks that return unless the hub itself just
 * started an activity through startActivityForResult.
 */
package com.selbeza.mobilepay.hub

import android.content.Intent
import android.os.Bundle
import android.view.View

import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.navigation.findNavController

import com.selbeza.mobilepay.R
import com.selbeza.mobilepay.SelbezaDialog
import com.selbeza.mobilepay.devUtil.DevUtil
import com.selbeza.mobilepay.extensions.SelbezaApplication
import com.selbeza.mobilepay.extensions.observe
import com.selbeza.mobilepay.payment.SuccessFailureType
import com.selbeza.mobilepay.register.Card
import com.selbeza.mobilepay.register.CardDetailsFragmentDirections
import com.selbeza.mobilepay.register.PaymentsProcessorViewModel
import com.selbeza.mobilepay.signIn.MobilePayActivity
import com.selbeza.mobilepay.signIn.MobilePayCore

import org.koin.androidx.viewmodel.ext.android.viewModel
import org.koin.core.KoinComponent

class HubActivity : AppCompatActivity(), KoinComponent {

    private val viewModel : HubViewModel by viewModel()
    /**
     * Keeps onResume from repeating the configuration check; a null result from
     * checkPaymentMethodsConfigured resets it so the next onResume checks again.
     */
    var hasCheckedConfigurationChanged = false
    /**
     * Assigned in onCreate; showLoader or hideLoader called before that throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var progressBar: ConstraintLayout

    /**
     * Clears the card cache and restarts the flow so the card gets added again.
     */
    private fun forceShowDefaultCard() {
        // Clears the card cache
        Card.clearCache()
        // Set before MobilePayActivity starts, and finish then drops the hub from the back stack.
        SelbezaApplication.forceReaddCard = true
        startActivity(Intent(this, MobilePayActivity::class.java))
        // Must follow startActivity to apply to that transition.
        overridePendingTransition(R.anim.enter_from_left, R.anim.exit_to_right)
        finish()
    }

    /**
     * Lazy because the nav host only exists after setContentView in onCreate.
     */
    private val navController by lazy { findNavController(R.id.nav_host_fragment) }
    private val paymentsViewmodel : PaymentsProcessorViewModel by viewModel()

    fun hideLoader() {
        progressBar.visibility = View.GONE
    }

    override fun onBackPressed() {
        // A null destination falls to the else branch and the default back handling.
        when (navController.currentDestination?.id) {
            // Close the sdk
            R.id.hubFragment -> {
                MobilePayCore.analyticsCloseMobilePayPressEvent()
                finish()
            }
            // Standard back button listener. Acts like the toolbar back button
            else -> {
                MobilePayCore.analyticsBackButtonPressEvent()
                super.onBackPressed()
            }
        }
    }
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_hub)
        progressBar = findViewById(R.id.progressBarContainer)

        SelbezaApplication.setContext(this)

        // null resets the check flag, false forces the card to be re-added, and true needs no
        // action.
        observe(paymentsViewmodel.checkPaymentMethodsConfigured, this) {
            if (null == it) {
                hasCheckedConfigurationChanged = false
                return@observe
            }

            if (!it) {
                forceShowDefaultCard()
            }
        }

        updateToolbar()

        observe(paymentsViewmodel.deletePaymentMethod, this) {
            // Both null and false count as a failed delete.
            if (null == it || !it) {
                SelbezaDialog.showDialog(this, "Failed to delete the card. Please check internet connection and try again.")
                return@observe
            }

            // This action belongs to the card details destination, so the navigation expects to be
            // there; NavController rejects an action that the current destination does not have.
            val action = CardDetailsFragmentDirections.actionCardDetailsFragmentToPaymentSuccessSplash2(true,
                SuccessFailureType.DeleteCard.toString(), null)
            navController.navigate(action)
        }

        observe(paymentsViewmodel.makePaymentMethodDefault, this) {
            if (null == it) {
                SelbezaDialog.showDialog(this, "Failed to make card default. Please check internet connection and try again.")
                return@observe
            }

            if (it.missingConfig) {
                // Force showing the default card because all payment methods are not configured
                forceShowDefaultCard()
                return@observe
            }

            // The local card cache is updated before the success splash is shown.
            Card.makeDefault(it.cardId)
            val action = CardDetailsFragmentDirections.actionCardDetailsFragmentToPaymentSuccessSplash2(true,
                SuccessFailureType.MadeCardDefault.toString(), null)
            navController.navigate(action)
        }
    }

    // Checks once whether all payment methods are configured, and after returning from
    // the background switches to the bio or pin sign-in graph
    override fun onResume() {
        super.onResume()
        // Cleared on every resume so only the pause that directly follows startActivityForResult
        // is skipped.
        startingActivityFromHub = false
        if (!hasCheckedConfigurationChanged) {
            hasCheckedConfigurationChanged = true
            paymentsViewmodel.checkAllPaymentMethodsConfigured()
        }

        if (!returningFromBackground) {
            return
        }

        // Already on a sign-in screen, the graph is kept; setGraph would restart at the new
        // graph's start destination.
        if (navController.currentDestination?.id != R.id.bioEntryFragment &&
            navController.currentDestination?.id != R.id.fingerprintSignInFragment) {
            // Bio takes priority over pin; with neither set up the graph stays as is, but the flag
            // is still cleared below.
            if (SelbezaApplication.isBioSetup()) {
                navController.setGraph(R.navigation.sso_bio_nav_graph)
            } else if (SelbezaApplication.isPinSetup()) {
                navController.setGraph(R.navigation.sso_pin_nav_graph)
            }
        }

        returningFromBackground = false
    }

    private fun updateToolbar() {
        val toolbar = findViewById<Toolbar>(R.id.toolbar) ?: return
        toolbar.background = this.getDrawable(
            DevUtil.imageSkin(
            R.drawable
                .tmw_bottom_line
            ))
        toolbar.logo = this.getDrawable(
            DevUtil
                .imageSkin(R
                .drawable.tmw_navigation_logo
                ))

        // Reset each time the activity is created, before the tap listener below is attached.
        SelbezaApplication.numberOfToolbarTaps = 0

        toolbar.setOnClickListener {
            SelbezaApplication.dev_showAppSettingsIfNeeded()
        }

        // Must come before the supportActionBar calls, which are null until an action bar is set.
        setSupportActionBar(toolbar)

        this.supportActionBar?.setDisplayHomeAsUpEnabled(true)
        this.supportActionBar?.setDisplayShowHomeEnabled(true)
        // Cleared after enabling home-as-up, so no icon shows until a fragment sets one, as
        // HelpWebViewFragment does in onResume.
        toolbar.navigationIcon = null
        // The toolbar's back button goes through onBackPressed, so it shares the analytics and the
        // closing on hubFragment.
        toolbar.setNavigationOnClickListener {
            onBackPressed()
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        viewModel.dispose()
    }

    /**
     * Set in onPause and cleared at the end of onResume once the sign-in graph has been handled.
     */
    var returningFromBackground = false
    private var startingActivityFromHub = false

    override fun startActivityForResult(intent: Intent, requestCode: Int, options: Bundle?) {
        // Set before the call so the pause it causes does not count as going to the background.
        startingActivityFromHub = true
        super.startActivityForResult(intent, requestCode, options)
    }

    override fun onPause() {
        super.onPause()
        // This is set on every pause except when the hub itself starts another activity.
        if (!startingActivityFromHub) {
            returningFromBackground = true
        }
    }

    fun showLoader() {
        progressBar.visibility = View.VISIBLE
    }
}
