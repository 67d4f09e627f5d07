/*
 * A foreground service that shows one ongoing notification built from the first live activity in a
 * data model, and ticks its play clock once a second. Data enters two ways: onCreate fetches the
 * list from the server through loadLiveActivities, and onStartCommand takes a pushed content state
 * for one activity saved under its Id. Both paths end in sendNotification, which records
 * mostRecentData and playClockRunning for the playClock loop to read on each tick. The loop
 * refetches every 30 minutes. Once the game has ended it stops the service an hour later.
 */
package com.alletec.livenotifications

import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.Service
import android.content.Context
import android.content.Intent
import android.os.IBinder
import android.util.Log
import androidx.core.app.NotificationCompat
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.google.gson.Gson
import com.belravel.common.android.network.ConnectionFactory
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.async
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

class LiveActivitiesService : Service() {

    override fun onBind(intent: Intent?): IBinder? {
        return null
    }

    private var mostRecentData: LiveActivitiesDataModel? = null
    private var playClockRunning = false
    /**
     * Launched when the service object is constructed and runs on the main thread until onDestroy
     * cancels it or the game-end branch returns; time holds the moment of the last periodic
     * refresh.
     */
    private val playClock = GlobalScope.launch(Dispatchers.Main) {
        var time = System.currentTimeMillis()

        delay(1000)
        while (true) {

            // Past the end time the loop removes the foreground notification, stops the service,
            // cancels the notification and exits, so no later tick runs.
            if (gameEndTimestamp > 0 && System.currentTimeMillis() > gameEndTimestamp) {
                stopForeground(true)
                stopSelf()
                dismissLiveActivities(this@LiveActivitiesService)
                playClockRunning = false
                return@launch
            }

            // Moves the play clock by 1 per one-second tick, up or down by PlayClockCountsUp, and
            // only while the remaining value is above zero. Each step re-posts the notification.
            if (playClockRunning && mostRecentData!!.liveActivities!![0].ContentState!!.PlayPeriodTimeRemaining > 0.0) {
                mostRecentData!!.let { m ->
                    m.liveActivities!![0].ContentState!!.PlayPeriodTimeRemaining += if (m.liveActivities!![0].PlayClockCountsUp) 1 else  -1
                    sendNotification(this@LiveActivitiesService, m)
                }
            }

            mostRecentData?.liveActivities?.get(0)?.ContentState?.let { cs ->
                if (cs.GameEnded && gameEndTimestamp == -1L) {
                    // Set only once, the first time GameEnded is seen while still -1, so the
                    // service winds down one hour (3600000 ms) later.
                    gameEndTimestamp = System.currentTimeMillis() + 3600000
                }
            }

            // 30 * 60000 is 1,800,000 ms; because this is checked once per one-second tick, the
            // refetch happens on the first tick after 30 minutes, and passes false so activities
            // are not registered again.
            if (System.currentTimeMillis() - time > 30 * 60000) {
                time = System.currentTimeMillis()
                manuallyUpdateLiveActivities(false)
            }

            delay(1000)
        }
    }
    /**
     * -1 means no game end has been seen yet; the loop sets it once, and any positive value arms
     * the shutdown check.
     */
    var gameEndTimestamp: Long = -1

    /**
     * Fetches on the IO dispatcher and awaits on main; with at least one activity it reposts the
     * notification, while a null or empty result stops the service.
     */
    private fun manuallyUpdateLiveActivities(shouldRegister: Boolean = true) = GlobalScope.launch(Dispatchers.Main) {
        val response = loadLiveActivities(this@LiveActivitiesService, shouldRegister).await()
        val liveActivities = response?.liveActivities
        if (response != null && liveActivities != null && liveActivities.size > 0) {
            sendNotification(this@LiveActivitiesService, response)
        } else {
            stopSelf()
        }
    }

    /**
     * A non-blank activity id triggers an update from the pushed content state, and a TERMINATE
     * extra stops the service; both can arrive together, in which case the update is launched
     * before stopSelf.
     */
    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {

        intent?.getStringExtra(EXTRA_LIVEACTIVITY_ID)?.ifBlank { null }?.let { liveActivityID ->
            updateLiveActivities(intent, liveActivityID)
        }
        if (intent?.hasExtra(EXTRA_TERMINATE) == true) {
            stopSelf()
        }

        return super.onStartCommand(intent, flags, startId)
    }

    /**
     * Returns without change when no activity is saved under the id; the pushed ContentState
     * replaces the saved one only in this in-memory copy.
     */
    private fun updateLiveActivities(intent: Intent, liveActivityId: String) {

        val liveActivity = this.getSavedLiveActivity(this, liveActivityId)
        liveActivity ?: return

        val contentStr = intent.getStringExtra(EXTRA_CONTENT_STATE) ?: ""
        try {
            liveActivity.ContentState = Gson().fromJson(contentStr, ContentState::class.java)

            GlobalScope.launch(Dispatchers.Main) {
                // Wrapping the single updated activity in a new model makes it index 0, which is
                // the only entry sendNotification and the play clock read.
                val r = LiveActivitiesDataModel()
                r.liveActivities = listOf(liveActivity)
                sendNotification(this@LiveActivitiesService, r)
            }
        } catch (e: Exception) {
            // On a parse failure the activity, raw content string, intent and extras are logged to
            // Crashlytics before the exception is recorded.
            val liveActivityLog = Gson().toJson(liveActivity)
            val crashlytics = FirebaseCrashlytics.getInstance()

            crashlytics.log("liveActivity: ${liveActivityLog}")
            crashlytics.log("contentState:${contentStr}")
            crashlytics.log("notification:${intent}")
            crashlytics.log("extras:${intent.extras}")
            crashlytics.recordException(e)
        }
    }

    override fun onCreate() {
        super.onCreate()
        manuallyUpdateLiveActivities()
    }

    /**
     * Expects a non-null list with at least one activity; a null ContentState or a
     * PlayClockRunning other than true leaves the clock stopped.
     */
    private fun updateCountdownClock(data: LiveActivitiesDataModel) {
        mostRecentData = data
        if (data.liveActivities!![0].ContentState?.PlayClockRunning == true) {
            playClockRunning = true
        } else {
            playClockRunning = false
        }
    }

    /**
     * The state is recorded before the support check, so the play clock still sees this data even
     * when the service stops. A missing or unsupported view binding removes the notification and
     * stops the service.
     */
    internal suspend fun sendNotification(ctx: Service, data: LiveActivitiesDataModel) {
        createChannel(ctx)

        updateCountdownClock(data)
        val viewBinding = data.liveActivities!![0].getViewBinding(ctx)

        if (viewBinding == null || !viewBinding.isSupported(data.liveActivities!![0])) {
            this.stopForeground(STOP_FOREGROUND_REMOVE)
            stopSelf()
            return
        }

        // The compact and expanded layouts are built at the same time on IO and awaited here on
        // main.
        val rvSmall = GlobalScope.async(Dispatchers.IO) { viewBinding.notificationLayout(data) }
        val rvLarge = GlobalScope.async(Dispatchers.IO) { viewBinding.notificationLayoutExpanded(data) }


        val builder = NotificationCompat.Builder(ctx, ctx.getString(R.string.live_activity_notification_channel_id))
        builder.setSmallIcon(R.drawable.app_push)
        builder.setStyle(NotificationCompat.DecoratedCustomViewStyle())
        builder.setCustomContentView(rvSmall.await())
        builder.setCustomBigContentView(rvLarge.await())
        // Silent and ongoing at max priority, so the once-per-second reposts from the play clock
        // do not alert the user each time.
        builder.setSilent(true)
        builder.setOngoing(true)
        builder.priority = NotificationCompat.PRIORITY_MAX

        val notification = builder.build()
        val notificationManager = ctx.getSystemService(NOTIFICATION_SERVICE) as NotificationManager
        // The same notification id is posted and then passed to startForeground, so the visible
        // notification is the one tied to the foreground service.
        notificationManager.notify(LiveActivitiesManager.NOTIFICATION_ID, notification)

        startForeground(LiveActivitiesManager.NOTIFICATION_ID, notification)
    }

    /**
     * Returns null when the key is absent or the stored string is empty, otherwise the JSON
     * decoded back into a LiveActivity.
     */
    internal fun getSavedLiveActivity(c: Context, id:String) : LiveActivity? {
        val preferences = c.getSharedPreferences("LIVE_ACTIVITIES", MODE_PRIVATE)
        return preferences.getString(id, null)?.ifEmpty { null }?.let { activityStr -> Gson().fromJson(activityStr, LiveActivity::class.java) }
    }

    companion object {

        private const val EXTRA_LIVEACTIVITY_ID = "activityId"
        private const val EXTRA_CONTENT_STATE = "contentState"
        private const val EXTRA_TERMINATE = "TERMINATE"

        /**
         * The request is made before the wait loop, and the response is only used when push
         * notifications are enabled and the response succeeded; otherwise the result is null.
         */
        suspend fun loadLiveActivities(context: Context, shouldRegister: Boolean = true) = GlobalScope.async(Dispatchers.IO)  {

            var response : LiveActivitiesDataModel? = null

            val r = ConnectionFactory.getConnection("${context.stringNotNull(R.string.config_base_url)}/Config/LiveActivities", ConnectionFactory.RequestMethod.GET, null, null, null, false, true)

            // The loop never breaks; once notifications are enabled later passes skip the delay.
            // If they become enabled at 2.5 s, delays run at passes 0, 1 and 2, about 3 s in
            // total, with a cap of 5 s.
            for (i in 0..4) {
                if (LiveActivitiesManager.helper?.pushNotificationsEnabled != true) {
                    delay(1000)
                }
            }

            if (LiveActivitiesManager.helper?.pushNotificationsEnabled == true && r.successfulResponse()) {

                val dataStr = String(r.data)
                response = Gson().fromJson<LiveActivitiesDataModel>(dataStr, LiveActivitiesDataModel::class.java)

                saveLiveActivities(context, response!!)

                if (shouldRegister) {
                    RegisterForLiveActivitiesTask.registerForAll(context, response)
                }

                response.liveActivities?.let { activities ->
                    activities.map { it.Id }.toHashSet().apply {
                        LiveActivitiesManager.notificationTags = this
                    }
                }

                // verify the view binding can be instantiated
                if (response.liveActivities == null
                    || response.liveActivities!!.isEmpty()
                    || response.liveActivities!![0].getViewBinding(context) == null) {
                    // Returning null here still leaves the saved preferences and notificationTags
                    // updated from this response.
                    response = null
                }
            }

            response
        }

        /**
         * Each activity is stored as JSON under its Id, replacing any earlier entry with that Id
         * and leaving other keys untouched.
         */
        fun saveLiveActivities(c: Context, activities: LiveActivitiesDataModel) {
            val preferences = c.getSharedPreferences("LIVE_ACTIVITIES", MODE_PRIVATE)
            val edit = preferences.edit()
            activities.liveActivities?.forEach {
                edit.putString(it.Id, Gson().toJson(it))
            }
            edit.apply()
        }

        /*
         * call to get the latest content_activity, will query server and start service if needed
         */
        fun updateLiveActivities(cts: Context, intent: Intent? = null, liveActivityId: String? = null) = GlobalScope.launch(Dispatchers.Main) {

            // Waits up to 5 s for push permission like loadLiveActivities, but here helper and
            // pushNotificationsEnabled are force-unwrapped, so a null value throws.
            for (i in 0..4) {
                if (LiveActivitiesManager.helper!!.pushNotificationsEnabled != true) {
                    delay(1000)
                }
            }

            if (LiveActivitiesManager.helper!!.pushNotificationsEnabled!!) {
                val data = Intent(cts, LiveActivitiesService::class.java)

                if (!liveActivityId.isNullOrEmpty()) {
                    data.putExtra(EXTRA_LIVEACTIVITY_ID, liveActivityId)
                }

                val contentActivityStr = intent?.getStringExtra("LIVE_ACTIVITY") ?: ""
                data.putExtra(EXTRA_CONTENT_STATE, contentActivityStr)

                // With a pushed LIVE_ACTIVITY payload the service starts at once; otherwise it
                // starts only after a fetch returns at least one activity.
                if (intent?.hasExtra("LIVE_ACTIVITY") == true) {
                    cts.startForegroundService(data)
                } else {
                    loadLiveActivities(cts, false).await()?.let { response ->

                        val liveActivities = response.liveActivities
                        if (liveActivities != null && liveActivities.size > 0) {

                            cts.startForegroundService(data)
                        }
                    }
                }
            }
        }

        /**
         * Called before every notification; the channel id, name and description all come from
         * string resources.
         */
        private fun createChannel(c: Context) {
            val channel = NotificationChannel(c.getString(R.string.live_activity_notification_channel_id), c.getString(R.string.live_activity_notification_channel_name), NotificationManager.IMPORTANCE_HIGH)
            channel.description = c.getString(R.string.live_activity_notification_channel_desc)

            val notificationManager = c.getSystemService(NOTIFICATION_SERVICE) as NotificationManager
            notificationManager.createNotificationChannel(channel)
        }

        /**
         * If cancelling the notification throws, the service is stopped instead, any error from
         * that is ignored, and an error is logged.
         */
        internal fun dismissLiveActivities(c: Context) = try {
            val notificationManager = c.getSystemService(NOTIFICATION_SERVICE) as NotificationManager
            notificationManager.cancel(LiveActivitiesManager.NOTIFICATION_ID)
        } catch (e: Exception) {
            try {
                c.stopService(Intent(c, LiveActivitiesService::class.java))
            } catch (ignored: Exception) {
            }
            Log.e("LiveActivities", "cant start activity in background")
        }
    }

    /**
     * Removes the notification and cancels the play clock so the loop no longer reposts it after
     * the service is gone.
     */
    override fun onDestroy() {
        super.onDestroy()
        val notificationManager = getSystemService(NOTIFICATION_SERVICE) as NotificationManager
        notificationManager.cancel(LiveActivitiesManager.NOTIFICATION_ID)
        playClock.cancel()
    }
}
