/*
 * Holds the immutable state of the modern-accounts screen. It starts on the pre-screen, and every
 * other field defaults to null or false.
 */
package com.dranotix.authenticationsdk.internal.modernaccounts.domain

internal data class ModernAccountsUiState(
    val screenState: ScreenState? = ScreenState.PreScreen,
    val fromDeeplink: Boolean = false,
    val url: String? = null,
    val errorMessage: String? = null,
    val openIdToken: String? = null,
    val nextAction: LoginInteractor.NextAction? = null,
    val keepActivity: Boolean = false,
    val dialog: String? = null
) {
    /**
     * A when over this sealed class can cover all three screens. Only the custom-tab case carries
     * a browser package name.
     */
    sealed class ScreenState {
        object PreScreen : ScreenState()
        data class CustomTabClient(val url: String, val browserPackageName: String) : ScreenState()
        data class WebView(val url: String) : ScreenState()
    }
}
