/*
 * Holds the login screen's Compose-observable state and turns login steps into changes to that
 * state. Each action copies the current ModernAccountsUiState with one field changed and writes it
 * back through setUiState, so composables that read uiState recompose. buildUrlForLogin fills in
 * the url, getInstalledWebBrowserAppTypes reports which installed browsers can host a custom tab,
 * and showChromeCustomTab or showWebView set the screen to match. exchangeToken hands the auth
 * code to LoginInteractor on viewModelScope and passes this ViewModel along with it.
 */
package com.dranotix.authenticationsdk.internal.modernaccounts.presentation

import android.app.Activity
import android.content.Intent
import android.content.pm.ResolveInfo
import android.net.Uri
import androidx.browser.customtabs.CustomTabsService.ACTION_CUSTOM_TABS_CONNECTION
import androidx.compose.runtime.mutableStateOf
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import androidx.lifecycle.ViewModelProvider
import com.dranotix.authenticationsdk.AuthSource
import com.dranotix.authenticationsdk.AuthToken
import com.dranotix.authenticationsdk.ModernAccountsData
import com.dranotix.authenticationsdk.internal.customtabs.WebBrowserAppTypes
import com.dranotix.authenticationsdk.internal.modernaccounts.domain.AccessTokens
import com.dranotix.authenticationsdk.internal.modernaccounts.domain.LoginInteractor
import com.dranotix.authenticationsdk.internal.modernaccounts.domain.ModernAccountsUiState
import com.dranotix.authenticationsdk.internal.modernaccounts.domain.UrlBuilder
import javax.inject.Inject
import kotlinx.coroutines.launch

class ModernAccountsLoginViewModel @Inject constructor() : ViewModel() {

    /**
     * Backing Compose state: uiState reads its value, so a composable that reads uiState is
     * recomposed whenever setUiState replaces it.
     */
    private val uiStateDelegate = mutableStateOf(ModernAccountsUiState())
    val uiState: ModernAccountsUiState get() = uiStateDelegate.value

    /**
     * Can be set only inside this class, and each update is a copy, so changing one token field
     * keeps the others.
     */
    var accessTokens = AccessTokens()
        private set

    /**
     * These packages are left out of the custom-tab list even when they expose a custom tabs
     * service.
     */
    private val firefoxPackageNames = listOf(
        "org.mozilla.firefox", "org.mozilla.klar",
        "org.mozilla.firefox_beta", "org.mozilla.fenix"
    )

    internal fun buildUrlForLogin(
        urlBuilder: UrlBuilder,
        modernAccountsData: ModernAccountsData,
        language: String
    ) {
        val url = urlBuilder.buildUrl(modernAccountsData, language)
        // Only url changes; every other field of the current state is carried over by copy.
        setUiState(uiState.copy(url = url))
    }

    internal fun exchangeToken(
        loginInteractor: LoginInteractor,
        code: String,
        redirectUri: String,
        language: String,
        quickLoginFromUser: Boolean,
        quickLoginDisabledFromConfiguration: Boolean,
        openIdLogin: Boolean
    ) {
        // Runs on viewModelScope, so the exchange is cancelled if the ViewModel is cleared before
        // it finishes.
        viewModelScope.launch {
            // The argument order differs from this method's parameters: language moves after
            // openIdLogin, and this ViewModel is added last.
            loginInteractor.exchangeToken(
                code,
                redirectUri,
                quickLoginFromUser,
                quickLoginDisabledFromConfiguration,
                openIdLogin,
                language,
                this@ModernAccountsLoginViewModel
            )
        }
    }

    private fun populateAccessTokens(source: AuthSource, authToken: AuthToken) {
        if (source == AuthSource.ARCHTICS) {
            accessTokens = accessTokens.copy(archticsToken = authToken.accessToken)
        }
        if (source == AuthSource.HOST) {
            accessTokens = accessTokens.copy(hostAuthToken = authToken.accessToken)
        }
    }

    /**
     * Only errorMessage changes; screenState and dialog keep their current values.
     */
    fun onError(error: String) {
        setUiState(
            uiState.copy(
                errorMessage = error
            )
        )
    }

    fun cancelLoadCustomTabClient() {
        // A null screenState drops any pending web view or custom tab target.
        setUiState(uiState.copy(screenState = null))
    }

    fun keepActivity() {
        setUiState(uiState.copy(keepActivity = true))
    }

    fun dismissDialog() {
        setUiState(uiState.copy(dialog = null))
    }

    fun showWebView(url: String) {
        setUiState(uiState.copy(screenState = ModernAccountsUiState.ScreenState.WebView(url)))
    }

    fun showChromeCustomTab(url: String, browserPackageName: String) {
        setUiState(
            uiState.copy(
                screenState = ModernAccountsUiState.ScreenState.CustomTabClient(
                    url,
                    browserPackageName
                )
            )
        )
    }

    fun getInstalledWebBrowserAppTypes(activity: Activity): WebBrowserAppTypes {
        // An http URI with an empty host matches any app that registers for browsable http links,
        // without naming a real site.
        val browserIntent = Intent()
            .setAction(Intent.ACTION_VIEW)
            .addCategory(Intent.CATEGORY_BROWSABLE)
            .setData(Uri.fromParts("http", "", null))
        val installedWebbrowserApps: List<ResolveInfo> =
            activity.packageManager.queryIntentActivities(browserIntent, 0)

        // Returns early when no browser is installed, so the custom tab check runs only on a
        // non-empty list.
        if (installedWebbrowserApps.isEmpty()) return WebBrowserAppTypes.NoWebBrowserAppsAvailable

        val customTabCompatibleWebbrowserApps =
            getPackagesSupportingCustomTabs(activity, installedWebbrowserApps)

        return if (customTabCompatibleWebbrowserApps.isEmpty()) {
            WebBrowserAppTypes.NoCustomTabCompatibleAppsAvailable
        } else {
            WebBrowserAppTypes.CustomTabCompatibleAppsAvailable(customTabCompatibleWebbrowserApps)
        }
    }

    /**
     * Keeps each browser whose package resolves a service for ACTION_CUSTOM_TABS_CONNECTION and is
     * not in firefoxPackageNames, in input order. Example: if two browsers both expose the service
     * and one is org.mozilla.fenix, only the other is returned.
     */
    private fun getPackagesSupportingCustomTabs(
        activity: Activity,
        activities: List<ResolveInfo>
    ): ArrayList<ResolveInfo> {
        val packagesSupportingCustomTabs =
            ArrayList<ResolveInfo>()
        for (info in activities) {
            val serviceIntent = Intent()
            serviceIntent.action =
                ACTION_CUSTOM_TABS_CONNECTION
            // Pins the intent to this browser's package, so resolveService finds only that
            // package's service.
            serviceIntent.setPackage(info.activityInfo.packageName)
            if (activity.packageManager.resolveService(serviceIntent, 0) != null &&
                !firefoxPackageNames.contains(info.activityInfo.packageName)
            ) {
                packagesSupportingCustomTabs.add(info)
            }
        }
        return packagesSupportingCustomTabs
    }

    fun performExternalExchange() {
        val openIdToken = uiState.openIdToken
        viewModelScope.launch {
            if (openIdToken.isNullOrEmpty()) return@launch
        }
    }

    /**
     * This is the single place state is written. The whole value is replaced rather than mutated
     * in place, which is what lets Compose see the change.
     */
    private fun setUiState(newState: ModernAccountsUiState) {
        uiStateDelegate.value = newState
    }

    class Factory @Inject constructor() : ViewModelProvider.Factory {

        @Suppress("UNCHECKED_CAST")
        override fun <T : ViewModel> create(modelClass: Class<T>): T {
            // Ignores modelClass and always returns a new ModernAccountsLoginViewModel, cast to T.
            return ModernAccountsLoginViewModel() as T
        }
    }
}
