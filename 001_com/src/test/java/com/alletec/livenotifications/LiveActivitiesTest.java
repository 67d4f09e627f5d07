/*
 * Drives the live-activity path in Robolectric against the stub server. After the opt-in to push,
 * a service start carrying a contentState extra is picked up and run, and its notification is read
 * back through its RemoteViews. A later LIVE_ACTIVITY push produces a start with an activityId
 * extra, which is fed to the same running service. startedService and text are polled through
 * MarketplaceTest.await, since the work finishes asynchronously.
 */
package com.alletec.livenotifications;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Intent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.belravel.nba.mobile.c2dm.BetterC2DMManager;
import com.belravel.nba.mobile.c2dm.PushMessagingServiceTest;
import com.belravel.nba.mobile.messagecentre.MessageStore;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;

import quadatro.MarketplaceTest;
import stubserver.StubServer;

/** A live game's score notification: shown once the fan opts in to push, then updated by a live-activity push. */
@RunWith(RobolectricTestRunner.class)
public class LiveActivitiesTest {

    /** The next start of the service that carries the extra (starts by earlier tests' Applications are passed over). */
    private static Intent startedService(Application app, String extra) {
        // A one-element array lets the lambda keep the match. Each getNextStartedService call
        // consumes a queued start, so the starts before the match are discarded.
        Intent[] found = {null};
        MarketplaceTest.await(() -> {
            for (Intent i = shadowOf(app).getNextStartedService(); i != null && found[0] == null; i = shadowOf(app).getNextStartedService()) {
                if (i.hasExtra(extra)) found[0] = i;
            }
            return found[0] != null;
        });
        return found[0];
    }

    private static String text(Application app, int id) {
        NotificationManager manager = (NotificationManager) app.getSystemService(Application.NOTIFICATION_SERVICE);
        // A null result means no notification is posted under that id, which is what the removal
        // test waits for.
        Notification shown = shadowOf(manager).getNotification(657); // LiveActivitiesManager.NOTIFICATION_ID
        if (shown == null) return null;
        // Applying the RemoteViews into a spare FrameLayout gives real TextViews whose text can be
        // read.
        View views = shown.contentView.apply(app, new FrameLayout(app));
        return ((TextView) views.findViewById(id)).getText().toString();
    }

    @Test
    public void liveActivityPushShowsThenUpdatesTheScore() throws Exception {
        StubServer.start();
        Application app = RuntimeEnvironment.getApplication();
        BetterC2DMManager.optIn(true, null);

        // Robolectric only records started services, so the recorded Intent is replayed here into
        // a service built and created by hand.
        ServiceController<LiveActivitiesService> service = Robolectric.buildService(LiveActivitiesService.class, startedService(app, "contentState")).create();
        MarketplaceTest.await(() -> "14".equals(text(app, R.id.live_activity_right_score)));
        assertEquals("DEN", text(app, R.id.live_activity_left_team));
        assertEquals("Q2 5:12", text(app, R.id.live_activity_status));

        PushMessagingServiceTest.push("ycTags", "2026_W15_KC_DEN", "LIVE_ACTIVITY",
                "{\"HomeTeamScore\":\"21\",\"AwayTeamScore\":\"10\",\"GameStarted\":true,\"PlayPeriod\":\"Q3\",\"PlayPeriodTimeRemaining\":600}");
        // The arguments are the start flags 0 and start id 2, for the service's second start.
        service.withIntent(startedService(app, "activityId")).startCommand(0, 2);
        MarketplaceTest.await(() -> "21".equals(text(app, R.id.live_activity_right_score)));
        assertEquals("Q3 10:00", text(app, R.id.live_activity_status));
        // The live-activity push must not be stored as a message-centre message.
        assertTrue(MessageStore.getMessages(app).isEmpty());
    }

    @Test
    public void aLiveActivityPushWithoutAContentStateRemovesTheNotificationAndStopsTheService() throws Exception {
        StubServer.start();
        Application app = RuntimeEnvironment.getApplication();
        BetterC2DMManager.optIn(true, null);
        ServiceController<LiveActivitiesService> service = Robolectric.buildService(LiveActivitiesService.class, startedService(app, "contentState")).create();
        MarketplaceTest.await(() -> "14".equals(text(app, R.id.live_activity_right_score)));

        // No content state: the score binding cannot render the game.
        PushMessagingServiceTest.push("ycTags", "2026_W15_KC_DEN", "LIVE_ACTIVITY", "");
        service.withIntent(startedService(app, "activityId")).startCommand(0, 2);
        // The service must stop itself and cancel the notification, so text() then finds nothing
        // to read and returns null.
        MarketplaceTest.await(() -> shadowOf(service.get()).isStoppedBySelf());
        assertNull(text(app, R.id.live_activity_right_score));
    }
}
