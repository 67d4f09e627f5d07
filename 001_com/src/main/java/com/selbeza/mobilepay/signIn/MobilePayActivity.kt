/*
 * Hosts the sign-in flow and prepares shared state before super.onCreate. It takes the login into
 * MobilePayCore, picks the server roots, starts Koin once, and clears stored auth when the
 * environment or integration key differs from the last sign-in. SignInViewModel's response reaches
 * onSignedIn, which stores the token and sign-in identity. Only while the SSO screen is showing
 * does it navigate on, based on the stored setup state.
 */
package com.selbeza.mobilepay.signIn

import android.os.Bundle
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import androidx.navigation.findNavController
import com.selbeza.mobilepay.DependencyInjection
import com.selbeza.mobilepay.R
import com.selbeza.mobilepay.SelbezaDialog
import com.selbeza.mobilepay.devUtil.DevUtil
import com.selbeza.mobilepay.extensions.SelbezaApplication
import com.selbeza.mobilepay.register.Card
import org.koin.android.ext.koin.androidContext
import org.koin.androidx.viewmodel.ext.android.viewModel
import org.koin.core.context.startKoin

/**
 * Payments server root for each environment. The when has no else branch, so a new environment
 * needs a case here.
 */
fun MobilePayEnvironment.basePaymentsUrl(): String {
    return when (this) {
        MobilePayEnvironment.Production -> "https://prod-mobile-payment.service.example/"
        MobilePayEnvironment.Staging -> "https://staging-mobile-payment.service.example/"
        MobilePayEnvironment.Test -> "https://test-mobile-payment.service.example/"
        MobilePayEnvironment.Sandbox -> "https://sandbox-mobile-payment.service.example/"
    }
}

/**
 * Customer server root, chosen the same way as basePaymentsUrl.
 */
fun MobilePayEnvironment.baseUrl(): String {
    return when (this) {
        MobilePayEnvironment.Production -> "https://prod-customer.service.example/"
        MobilePayEnvironment.Staging -> "https://staging-customer.service.example/"
        MobilePayEnvironment.Test -> "https://test-customer.service.example/"
        MobilePayEnvironment.Sandbox -> "https://sandbox-customer.service.example/"
    }
}

/**
 * Hosts the sign-in graph and the loader. Started by the host app with the SSOLogin in the extra
 * "login"; HubActivity restarts it without the extra, and then the last login stays.
 */
class MobilePayActivity : AppCompatActivity() {

    private val viewModel: SignInViewModel by viewModel()
    private lateinit var progressBar: View

    private val navController by lazy { findNavController(R.id.nav_host_fragment) }

    override fun onCreate(savedInstanceState: Bundle?) {
        SelbezaApplication.setContext(this)
        intent.getParcelableExtra<SSOLogin>("login")?.let { MobilePayCore.login = it }
        val login = MobilePayCore.login

        // The URL settings, when set, point both servers elsewhere than the environment's hosts.
        SelbezaApplication.payments_url =
            getString(R.string.mobilepay_payments_url).ifEmpty { login.environment.basePaymentsUrl() }
        // Example: an empty mobilepay_customer_url with a Staging login gives the Staging customer
        // root.
        SelbezaApplication.base_url =
            getString(R.string.mobilepay_customer_url).ifEmpty { login.environment.baseUrl() }
        // Set on every onCreate, so events reported through MobilePayCore.analyticsViewModel are
        // discarded.
        MobilePayCore.analyticsViewModel = AnalyticsDummyViewModel()

        // Koin must start before the first service is built, and after base_url is set.
        if (!DependencyInjection.koinRunning) {
            // Guarded because Koin starts only once per process, and this activity can be created
            // again.
            startKoin {
                androidContext(applicationContext)
                modules(DependencyInjection.allModules)
            }
        }

        // A PIN, biometric choice or card kept for another environment or retailer is not used.
        if (SelbezaApplication.getLoggedInWithEnvironment() != login.environment ||
            SelbezaApplication.getLoggedInWithIntegrationKey() != login.integrationKey) {
            // The stored values come from onSignedIn. For example, a last sign-in on Staging
            // followed by a Production login resets auth and the card cache.
            SelbezaApplication.resetAuth()
            Card.clearCache()
        }

        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_mobile_pay)
        progressBar = findViewById(R.id.progressBarContainer)
        findViewById<Toolbar>(R.id.toolbar)?.let { toolbar ->
            toolbar.logo = getDrawable(DevUtil.imageSkin(R.drawable.tmw_navigation_logo))
            setSupportActionBar(toolbar)
            toolbar.setNavigationOnClickListener { onBackPressed() }
        }

        // LiveData redelivers its last value after the activity is recreated, so onSignedIn can
        // run again for the same response.
        viewModel.signInResponse.observe(this) { response -> onSignedIn(response) }
    }

    private fun onSignedIn(response: SignInResponse?) {
        // Null means sign-in failed, so nothing is stored and there is no navigation.
        if (response == null) {
            SelbezaDialog.showDialog(this, "Could not sign you in. Please try again later.", posButton = "Ok")
            return
        }
        val login = MobilePayCore.login
        SelbezaApplication.saveToken(response.token)
        SelbezaApplication.saveHashId(response.hashId)
        // Recorded so the next onCreate keeps the stored auth for the same environment and
        // integration key.
        SelbezaApplication.setLoggedInWithEnvironment(login.environment)
        SelbezaApplication.setLoggedInWithIntegrationKey(login.integrationKey)
        // Runs after the token is saved. The server is told about the reset with the login's
        // customer id, API key and email.
        if (response.forceResetAuth) {
            SelbezaApplication.resetAuth()
            viewModel.informServerThatAuthenticationWasReset(
                ResetAuthenticationRequest(login.customerId, login.apiKey, login.email)
            )
        }
        // A redelivered response on a later screen stores the token again but does not navigate
        // twice.
        if (navController.currentDestination?.id != R.id.ssoFragment) return

        // A user sent back to re-add a card has seen the information page already.
        val action = when {
            SelbezaApplication.isPinSetup() -> SSOFragmentDirections.actionSsoFragmentToPinEntryFragment()
            SelbezaApplication.isBioSetup() -> SSOFragmentDirections.actionSsoFragmentToFingerprintSignInFragment()
            SelbezaApplication.forceReaddCard -> SSOFragmentDirections.actionSsoFragmentToQuickSignInChoice()
            else -> SSOFragmentDirections.actionSsoFragmentToSSOInformationFragment()
        }
        // Cleared before navigating, so the card re-add route applies to one sign-in only.
        SelbezaApplication.forceReaddCard = false
        navController.navigate(action)
    }

    /**
     * progressBar is set in onCreate, so this must not be called before then.
     */
    fun showLoader() {
        progressBar.visibility = View.VISIBLE
    }

    fun hideLoader() {
        progressBar.visibility = View.GONE
    }
}
