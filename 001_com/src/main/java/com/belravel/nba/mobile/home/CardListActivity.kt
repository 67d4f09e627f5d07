/*
 * Shows a card list screen whose content is a CardListFragment built from intent extras, which
 * buildIntent derives from a YCUrl's query parameters. The title, the loading path and the two
 * analytics strings all come from those extras, so a missing query parameter leaves its extra
 * null. On resume the screen asks for autoplay, and on pause or destroy it stops the shared inline
 * audio player. Permission results are handled as a short chain: a granted foreground location
 * request (code 2) on Android 11 and later opens a dialog that asks for background location with
 * code 4, and a granted code 4 starts geofencing.
 */
package com.belravel.nba.mobile.home

import android.Manifest
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.content.SharedPreferences
import android.content.pm.PackageManager
import android.os.Build
import android.os.Bundle
import android.text.TextUtils
import android.util.Log
import androidx.appcompat.app.AlertDialog
import androidx.core.app.ActivityCompat
import com.belravel.common.android.bus.events.CallAutoPlayEvent
import com.belravel.common.android.bus.events.UserActionUpdateEvent
import com.belravel.common.android.model.DynamicTitleBarData
import com.belravel.common.android.ui.menu.YinzMenuActivity
import com.belravel.common.android.util.RxBus
import com.belravel.common.android.util.YCUrl
import com.belravel.nba.mobile.c2dm.BetterC2DMManager
import com.belravel.nba.mobile.geofence.GeofenceManager
import com.belravel.nba.mobile.home.cards.CardListFragmentHost
import com.belravel.nba.mobile.home.fragment.CardListFragment
import com.belravel.nba.mobile.home.recycler.inlineaudioplayer.BackgroundAudioStateHandler
import com.belravel.nba.mobile.home.recycler.inlineaudioplayer.InlineAudioPlayer
import com.belravel.nba.mobile.util.PermissionUtil
import com.belravel.nba.mobile.util.config.Config
import com.belravel.nfl.chiefs.R
import kotlin.jvm.JvmStatic

open class CardListActivity : YinzMenuActivity(), CardListFragmentHost,
    ActivityCompat.OnRequestPermissionsResultCallback {

    /**
     * The field holds the InlineAudioPlayer object itself, so every instance of this activity
     * controls the same player.
     */
    private val backgroundAudioStateHandler: BackgroundAudioStateHandler = InlineAudioPlayer

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.card_list_activity)

        // Uses the same extra that populateTitlebar falls back to when mTitle is still empty.
        title = intent.getStringExtra(ACTIVITY_TITLE)

        supportFragmentManager.beginTransaction()
                .replace(R.id.rootView, CardListFragment.newInstance(
                        intent.getStringExtra(LOADING_PATH),
                        intent.getSerializableExtra(EXTRA_ORIGINAL_YCURL) as? YCUrl,
                        intent.getStringExtra(ANALYTICS_MAJOR),
                        intent.getStringExtra(ANALYTICS_MINOR)))
                .commit()
    }

    override fun populateTitlebar() {
        if (TextUtils.isEmpty(mTitle)) {
            mTitle = intent.getStringExtra(ACTIVITY_TITLE)
        }
        super.populateTitlebar()
    }

    override fun applyTitlebarStyling(backgroundColor: Int, tintColor: Int, showTitlebar: Boolean, pageTitleData: DynamicTitleBarData?) {
        // The base three-argument overload applies colours and title data only; visibility is then
        // chosen here from showTitlebar.
        super.applyTitlebarStyling(backgroundColor, tintColor, pageTitleData)
        if(showTitlebar){
            super.showTitlebar()
        }else{
            super.hideTitlebar()
        }
    }

    override fun getAnalyticsMajorString(): String? {
        return intent.getStringExtra(ANALYTICS_MAJOR)
    }

    override fun getAnalyticsMinorString(): String? {
        return intent.getStringExtra(ANALYTICS_MINOR)
    }
    override fun onResume() {
        super.onResume()
        // Autoplay is requested only when neither the splash nor onboarding covers the screen,
        // since media would otherwise start behind them.
        if(!isShowingSplash && !(appCustomizations.onboardingNeedsShown())) {
            RxBus.getInstance().post(CallAutoPlayEvent())
        }
    }

    override fun onPause() {
        super.onPause()
        // Stopping on pause halts playback whenever the screen leaves the foreground; the call in
        // onDestroy repeats it on teardown.
        backgroundAudioStateHandler.stopAudioPlayBack()
    }

    override fun onDestroy() {
        super.onDestroy()
        backgroundAudioStateHandler.stopAudioPlayBack()
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String?>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        Log.d("LocationPermission", "onRequestPermissionsResult() called with: requestCode = [$requestCode]")

        // Results for every request code are forwarded before the switch, not only location
        // requests.
        PermissionUtil.propagateLocationPermsToRover(permissions, grantResults)
        when (requestCode) {

            // Notification permission request
            6 -> {
                // The prompt is acknowledged whether or not permission was granted.
                BetterC2DMManager.onAcked()

                // POST_NOTIFICATIONS is a runtime permission only from API 33, so on older
                // versions only the acknowledgement runs; the listener's empty callbacks mean the
                // opt-in outcome is ignored.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                    if (ActivityCompat.checkSelfPermission(this, Manifest.permission.POST_NOTIFICATIONS) == PackageManager.PERMISSION_GRANTED) {
                        BetterC2DMManager.optIn(true, object : BetterC2DMManager.RegistrationListener {
                            override fun onRegistrationSuccess(code: BetterC2DMManager.C2DMCode) {
                            }

                            override fun onRegistrationError(code: BetterC2DMManager.C2DMCode) {
                            }

                            override fun onSettingsUpdateSuccess() {
                            }

                            override fun onSettingsUpdateError() {
                            }
                        })
                    }
                }

            }
            // Foreground location permission request
            2 -> {
                // The flag is written whenever no rationale is to be shown, which includes a
                // permanent denial, regardless of the grant result.
                if(!ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.ACCESS_FINE_LOCATION)) {
                    val prefs: SharedPreferences = getSharedPreferences("Ask Location Permission", MODE_PRIVATE)
                    prefs.edit().putBoolean("Ask Location Permission", true).apply()
                }
                // Only the first result is checked; an empty array, as from a cancelled request,
                // counts as a denial.
                if (grantResults.isNotEmpty() && grantResults[0] == PackageManager.PERMISSION_GRANTED) {

                    // From API 30 background location has to be requested on its own after
                    // foreground access, so the dialog's OK button issues the code 4 request
                    // handled below.
                    if (Build.VERSION.SDK_INT > Build.VERSION_CODES.Q) {
                        val permissions = ArrayList<String>()
                        permissions.add(Manifest.permission.ACCESS_BACKGROUND_LOCATION)
                        val allowLocationPerm = permissions.toTypedArray()
                        AlertDialog.Builder(this)
                            .setIcon(R.drawable.icon_location)
                            .setTitle(String.format(getString(R.string.location_permission_popup_title), getString(R.string.app_name)))
                            .setMessage(getString(R.string.location_permission_popup_description_android_11))
                            .setPositiveButton(android.R.string.ok) { dialog: DialogInterface, _: Int ->
                                requestPermissions(allowLocationPerm, 4)
                                dialog.dismiss()
                            }
                            .setNegativeButton(android.R.string.cancel) { dialog: DialogInterface, _: Int ->
                                dialog.dismiss()
                                // Cancelling records the same flag as the rationale check above.
                                val prefs: SharedPreferences = getSharedPreferences("Ask Location Permission", MODE_PRIVATE)
                                prefs.edit().putBoolean("Ask Location Permission", true).apply()
                            }
                            .show()
                    }

                    // show() does not block, so these steps run right after the dialog appears,
                    // without waiting for the user's choice on background access.
                    RxBus.getInstance().post(UserActionUpdateEvent())
                    GeofenceManager.init(application, true)
                    Config.initializeLocationState(this)
                }
            }
            // Background ("always") location permission request
            4 -> {
                // Geofencing starts here only once background access is granted on API 30 and
                // above; on older versions this branch does nothing.
                if (Build.VERSION.SDK_INT > Build.VERSION_CODES.Q) {
                    // Always Button Android 11
                    if (ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_BACKGROUND_LOCATION) == PackageManager.PERMISSION_GRANTED) {
                        GeofenceManager.init(application, true)
                    }
                }
            }
        }
    }

    companion object {
        const val LOADING_PATH = "loading path"
        private const val EXTRA_ORIGINAL_YCURL = "e_original"
        const val ACTIVITY_TITLE = "activity title"
        const val ANALYTICS_MAJOR = "analytics major"
        const val ANALYTICS_MINOR = "analytics minor"

        @JvmStatic
        fun buildIntent(ctx: Context, ycurl: YCUrl): Intent {
            return Intent(ctx, CardListActivity::class.java).apply {
                putExtra(EXTRA_ORIGINAL_YCURL, ycurl)
                putExtra(LOADING_PATH, ycurl.getQueryParameterIgnoreCase("path"))
                putExtra(ANALYTICS_MAJOR, ycurl.getQueryParameter("majorResource"))
                putExtra(ANALYTICS_MINOR, ycurl.getQueryParameter("minorResource"))
                putExtra(ACTIVITY_TITLE, ycurl.getQueryParameter("title"))
            }
        }
    }
}
