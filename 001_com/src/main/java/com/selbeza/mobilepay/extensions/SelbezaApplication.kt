/*
 * Holds the Application subclass, which starts Koin dependency injection with the app's modules,
 * and a companion object of process-wide state and helpers. Most helpers read or write one private
 * SharedPreferences file: the token, a numeric hash id, the chosen auth type, the PIN with its
 * failure count and lockdown time, the login environment and integration key, and a tips flag.
 * Those helpers, and the connectivity, biometric and dev-settings helpers, all go through the
 * companion context, so setContext must run before any of them. A hidden dev dialog opens after
 * repeated calls and launches a deep link for a matched code.
 */
package com.selbeza.mobilepay.extensions

import android.annotation.SuppressLint
import android.app.Activity
import android.app.Application
import android.content.Context
import android.content.Intent
import android.content.SharedPreferences
import android.graphics.Color
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.net.Uri
import android.os.Build
import android.text.InputType
import androidx.biometric.BiometricManager
import com.afollestad.materialdialogs.MaterialDialog
import com.afollestad.materialdialogs.WhichButton
import com.afollestad.materialdialogs.actions.getActionButton
import com.afollestad.materialdialogs.callbacks.onShow
import com.afollestad.materialdialogs.input.input
import com.selbeza.mobilepay.DependencyInjection
import com.selbeza.mobilepay.R
import com.selbeza.mobilepay.SelbezaDialog
import com.selbeza.mobilepay.signIn.MobilePayEnvironment
import java.util.Date
import org.koin.android.ext.koin.androidContext
import org.koin.core.context.startKoin

class SelbezaApplication : Application() {

    /**
     * Starts Koin so dependencies can be resolved; it does not assign the companion context, which
     * is left to setContext.
     */
    override fun onCreate() {
        super.onCreate()

        // start Koin context
        startKoin {
            androidContext(this@SelbezaApplication)
            modules(DependencyInjection.allModules)
        }
    }

    companion object {
        /**
         * Assigned by setContext; every helper below dereferences it, so calling one before
         * assignment throws UninitializedPropertyAccessException.
         */
        internal lateinit var context: Context

        /**
         * While false, dev_showAppSettingsIfNeeded returns at once without counting taps.
         */
        var enableDevSettings = false

        var forceReaddCard: Boolean = false

        /**
         * Counts calls to dev_showAppSettingsIfNeeded while dev settings are enabled, and goes
         * back to zero when it reaches 10.
         */
        var numberOfToolbarTaps = 0

        var devAssetsDirectory = "vikings"

        var payments_url: String = ""

        var base_url: String = ""

        var analytics_url: String = "https://api-eu.mixpanel.com/track"

        @Suppress("MemberVisibilityCanBePrivate")
        fun bioAvailable(): Boolean {
            // canAuthenticate() is called with no authenticator argument; any result other than
            // BIOMETRIC_SUCCESS, such as no hardware or nothing enrolled, yields false.
            return BiometricManager.from(context).canAuthenticate() == BiometricManager.BIOMETRIC_SUCCESS
        }

        @Suppress("MemberVisibilityCanBePrivate")
        @SuppressLint("Deprecation")
        fun isInternetAvailable(): Boolean {
            val connectivityManager =
                context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
            // On API 23 and up the active network's transports are checked; Wi-Fi, cellular,
            // Ethernet or Bluetooth counts as available, which shows a link exists rather than
            // that it reaches the internet.
            return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                // No active network, or no capabilities for it, means offline.
                val network = connectivityManager.activeNetwork ?: return false
                val activeNetwork =
                    connectivityManager.getNetworkCapabilities(network) ?: return false
                activeNetwork.hasTransport(NetworkCapabilities.TRANSPORT_WIFI) ||
                        activeNetwork.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR) ||
                        activeNetwork.hasTransport(NetworkCapabilities.TRANSPORT_ETHERNET) ||
                        activeNetwork.hasTransport(NetworkCapabilities.TRANSPORT_BLUETOOTH)
            } else {
                // Older releases fall back to the deprecated NetworkInfo and treat a missing one
                // as disconnected.
                connectivityManager.activeNetworkInfo?.isConnected ?: false
            }
        }

        @Suppress("MemberVisibilityCanBePrivate")
        fun setContext(con: Context) {
            context = con
        }

        @Suppress("unused")
        fun saveHashId(id: Int) {
            val prefs = selbezaSharedPrefs()
            prefs?.edit()?.putString("hashId", id.toString())?.apply()
        }

        val hashId: Int?
            get() {
                val prefs = selbezaSharedPrefs()
                // A missing key yields the empty default, which toIntOrNull turns into null, the
                // not-logged-in case.
                return prefs?.getString("hashId", "")?.toIntOrNull()
            }

        @Suppress("unused")
        fun isLoggedIn(): Boolean {
            // True once saveHashId has stored any value; the token is not consulted.
            return hashId != null
        }

        fun saveToken(token: String) {
            val prefs = selbezaSharedPrefs()
            prefs?.edit()?.putString("token", token)?.apply()
        }

        val token: String?
            get() {
                val prefs = selbezaSharedPrefs()
                return prefs?.getString("token", null)
            }

        @Suppress("unused")
        fun setIsBioSetup() {
            val prefs = selbezaSharedPrefs()
            prefs?.edit()?.putString(
                context.getString(R.string.tmw_shared_pref_authType),
                "bio"
            )?.apply()
        }

        @Suppress("unused")
        fun setIsPinSetup() {
            val prefs = selbezaSharedPrefs()
            prefs?.edit()?.putString(
                context.getString(R.string.tmw_shared_pref_authType),
                "pin"
            )?.apply()
        }

        /**
         * False when the key is unset or holds "pin".
         */
        fun isBioSetup(): Boolean {
            val prefs = selbezaSharedPrefs()
            return prefs?.getString(
                context.getString(R.string.tmw_shared_pref_authType),
                null
            ) == "bio"
        }

        @Suppress("unused")
        fun isPinSetup(): Boolean {
            val prefs = selbezaSharedPrefs()
            return prefs?.getString(
                context.getString(R.string.tmw_shared_pref_authType),
                null
            ) == "pin"
        }

        fun setLoggedInWithEnvironment(environment: MobilePayEnvironment) {
            val prefs = selbezaSharedPrefs()
            // The enum is stored by its toString and read back with valueOf, so the round trip
            // needs toString to return the constant's name.
            prefs?.edit()?.putString("loggedInWithEnvironment", environment.toString())?.apply()
        }

        fun setLoggedInWithIntegrationKey(apiKey: String) {
            val prefs = selbezaSharedPrefs()
            prefs?.edit()?.putString("loggedinwithIntegrationkey", apiKey)?.apply()
        }

        fun getLoggedInWithIntegrationKey(): String? {
            val prefs = selbezaSharedPrefs()
            return prefs?.getString("loggedinwithIntegrationkey", null)
        }

        @Suppress("unused")
        fun getTipsEnabled(): Boolean {
            // Tips count as enabled when the flag was never saved.
            return selbezaSharedPrefs()?.getBoolean("tips_enabled_value", true) ?: true
        }

        @Suppress("unused")
        fun saveTipsEnabled(value: Boolean) {
            selbezaSharedPrefs()?.edit()?.putBoolean("tips_enabled_value", value)?.apply()
        }

        fun getLoggedInWithEnvironment(): MobilePayEnvironment? {
            val value = selbezaSharedPrefs()?.getString("loggedInWithEnvironment", null)
            return if (!value.isNullOrEmpty()) {
                // valueOf throws IllegalArgumentException if the stored text names no constant.
                MobilePayEnvironment.valueOf(value)
            } else {
                null
            }
        }

        @Suppress("unused")
        fun pin(): String? {
            val prefs = selbezaSharedPrefs()
            return prefs?.getString("pinValue", null)
        }

        @Suppress("unused")
        fun savePin(pin: String) {
            val prefs = selbezaSharedPrefs()
            prefs?.edit()?.putString("pinValue", pin)?.apply()
        }

        @Suppress("unused")
        fun wrongPinsInRow(): Int? {
            val prefs = selbezaSharedPrefs()
            // Defaults to 0 when nothing has been recorded; null only when no preferences object
            // comes back.
            return prefs?.getInt("wrongPinsInRow", 0)
        }

        @Suppress("unused")
        fun setWrongPinsInRow(inRow: Int) {
            val prefs = selbezaSharedPrefs()
            prefs?.edit()?.putInt("wrongPinsInRow", inRow)?.apply()
        }

        @Suppress("unused")
        fun pinLockdownDate(): Date? {
            val prefs = selbezaSharedPrefs()
            // Zero marks "no lockdown", so a stored epoch time of 0 also reads as null.
            val dateLong = prefs?.getLong("pinLockdownDate", 0)
            return if (dateLong != 0L && dateLong != null) {
                Date(dateLong)
            } else {
                null
            }
        }

        @Suppress("unused")
        fun setPinLockdown(date: Date) {
            val prefs = selbezaSharedPrefs()
            // Stored as epoch milliseconds from Date.time.
            prefs?.edit()?.putLong("pinLockdownDate", date.time)?.apply()
        }

        @Suppress("unused")
        fun dev_showAppSettingsIfNeeded() {
            // Each call while enabled counts one tap; the dialog opens on the tenth and the count
            // restarts, so the next dialog needs ten more calls.
            if (enableDevSettings) {
                numberOfToolbarTaps += 1
                if (numberOfToolbarTaps == 10) {
                    numberOfToolbarTaps = 0

                    MaterialDialog(context).show {
                        // With auto-dismiss off, the dialog stays open until a button's own
                        // handler calls dismiss.
                        noAutoDismiss()
                        cancelOnTouchOutside(false)
                        onShow {
                            getActionButton(WhichButton.NEGATIVE).updateTextColor(Color.BLACK)
                            getActionButton(WhichButton.POSITIVE).updateTextColor(Color.BLACK)
                        }

                        // The callback receives the typed text when Confirm is pressed; allowEmpty
                        // false keeps an empty entry from being confirmed.
                        input(
                            allowEmpty = false,
                            inputType = InputType.TYPE_TEXT_FLAG_MULTI_LINE
                        ) { dialog, text ->
                            val urlScheme = when (text.toString()) {
                                "admin!@" -> "tappitdev://settings"
                                "spurs_te!" -> "tappitdev://spurstest"
                                "spurs_stag!" -> "tappitdev://spursstaging"
                                "miami_te!" -> "tappitdev://miamitest"
                                "dcu_te!" -> "tappitdev://dcutest"
                                else -> {
                                    // An unmatched code shows an error dialog and leaves the
                                    // callback without launching anything, while Confirm's handler
                                    // still closes the input dialog.
                                    SelbezaDialog.showDialog(
                                        this@show.context,
                                        "Wrong code. Please try again."
                                    )
                                    return@input
                                }
                            }
                            // Each recognised code maps to one deep-link URI, opened here.
                            dev_showDemoAppSettings(urlScheme)
                        }

                        negativeButton(text = "Cancel") {
                            dismiss()
                        }

                        title(text = "Enter a settings code")
                        message(text = "Please enter a code to switch the settings of the SDK.")

                        positiveButton(text = "Confirm") {

                            dismiss()
                        }
                    }
                }
            }
        }

        @Suppress("unused")
        fun dev_showDemoAppSettings(link: String) {
            val uri = Uri.parse(link)
            val intent = Intent(Intent.ACTION_VIEW, uri)
            // CLEAR_TASK together with NEW_TASK starts the target in a fresh task, clearing any
            // existing one; CLEAR_TASK has no effect without NEW_TASK.
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK or Intent.FLAG_ACTIVITY_NEW_TASK)
            val packageManager = context.packageManager
            // Checks that some activity resolves the link; with no match the method does nothing.
            val list = packageManager.queryIntentActivities(intent, 0)
            if (list.size > 0) {
                // After launching, the context is finished if it is an Activity; an application
                // context is left as it is.
                context.startActivity(intent)
                (context as? Activity)?.finish()
            }
        }

        @Suppress("unused")
        fun resetAuth() {
            // Clears the failure count, the lockdown time and the auth type, each in its own edit;
            // the token, PIN, hash id and environment remain.
            val prefs = selbezaSharedPrefs()
            prefs?.edit()?.remove("wrongPinsInRow")?.apply()
            prefs?.edit()?.remove(
                "pinLockdownDate"
            )?.apply()
            prefs?.edit()?.remove(context.getString(R.string.tmw_shared_pref_authType))?.apply()
        }

        fun selbezaSharedPrefs(): SharedPreferences? {
            // Mode 0 is MODE_PRIVATE, and the file name comes from a string resource, so every
            // helper here shares one file.
            return context.getSharedPreferences(
                context.getString(R.string.tmw_shared_pref_filename),
                0
            )
        }
    }
}
