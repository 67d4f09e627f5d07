package obreVia

import android.app.Application
import android.content.Intent

import com.alletec.livenotifications.LiveActivitiesManager
import com.belravel.nba.mobile.c2dm.BetterC2DMManager
import com.belravel.nba.mobile.util.LogoFactory

/**
 * Supplies the live activities manager with values read from BetterC2DMManager and LogoFactory
 * statics on every call.
 */
class LiveActivitiesHelper_impl(val c: Application) : LiveActivitiesManager.LiveActivitiesHelper(c) {
    override val REGISTRATION_DEVICE_ID: String
        get() = BetterC2DMManager.REGISTRATION_DEVICE_ID

    override val pushNotificationsEnabled: Boolean
        get() = BetterC2DMManager.HAS_OPTED_IN

    override fun getPrimaryColorForTricode(tricode: String): Int {
        return LogoFactory.primaryColorIntForTriCode(tricode)
    }

    /**
     * The callback's Boolean result is handed back to the push manager unchanged.
     */
    override fun registerPushInterceptor(intercept: (Intent) -> Boolean) {
        // Adapts the Kotlin callback to the push manager's interceptor class; the id keeps one
        // registration however often the manager is initialised again.
        BetterC2DMManager.registerPushInterceptor(object : BetterC2DMManager.PushInterceptor("LIVE_ACTIVITIES_PUSH_INTERCEPTOR") {
            override fun intercept(intent: Intent): Boolean = intercept.invoke(intent)
        })
    }
}
