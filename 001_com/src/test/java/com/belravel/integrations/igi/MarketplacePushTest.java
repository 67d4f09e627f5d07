/*
 * Robolectric tests of push messages aimed at the marketplace. Each push goes through the app's
 * Firebase messaging service via PushMessagingServiceTest.push. The test reads back the
 * notification's tap intent and opens IGIMainActivity with it to see which fragment is shown. Each
 * test gets a fresh SDK start by resetting IGotItIntegration's initialized flag before setting the
 * consents, then awaiting the flag. The last test follows the device token from FirebaseMessaging
 * to IGIDataManager's stored token, then to the uploaded one, which it expects only after an
 * IGIManager user session has started.
 */
package com.belravel.integrations.igi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Intent;
import android.os.Looper;

import com.google.firebase.messaging.FirebaseMessaging;
import com.belravel.common.android.consents.YCConsentManager;
import com.belravel.nba.mobile.c2dm.PushMessagingServiceTest;
import com.belravel.nba.mobile.messagecentre.MessageStore;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import quadatro.MarketplaceTest;
import quadatro.activities.IGIMainActivity;
import quadatro.fragments.IGIBidItemDetailFragment;
import quadatro.model.IGIDataManager;
import quadatro.model.IGIManager;
import stubserver.StubServer;

/** The marketplace's share of push: its messages open its screens, and its server gets the device token. */
@RunWith(RobolectricTestRunner.class)
public class MarketplacePushTest {
    private Application app;

    @Before
    public void setUp() {
        StubServer.start();
        app = RuntimeEnvironment.getApplication();
        // The fan accepts the partners' consent, which starts the marketplace's SDK.
        IGotItIntegration.INSTANCE.setInitialized(false);
        YCConsentManager.getInstance(app).setConsents(false, true, false, app);
        MarketplaceTest.await(IGotItIntegration.INSTANCE::getInitialized);
    }

    @After
    public void tearDown() {
        IGIManager.getInstance().logOut();
    }

    /** Sends a push through the app's push service; returns the intent that its notification's tap sends. */
    private Intent pushTap(String... keyValues) throws Exception {
        PushMessagingServiceTest.push(keyValues);
        // Only notification id 1 is read. After two pushes it must carry the second push's extras,
        // which is what aPushsTapOpensItsOwnItemAfterAnEarlierPush checks.
        Notification shown = shadowOf((NotificationManager) app.getSystemService(Application.NOTIFICATION_SERVICE)).getNotification(1);
        // getSavedIntent returns the Intent wrapped inside the PendingIntent, which is what a tap
        // on the notification would deliver.
        return shadowOf(shown.contentIntent).getSavedIntent();
    }

    /** Opens the marketplace as a notification's tap does; returns the fragment it shows. */
    private static Object openedBy(Intent tap) {
        // Robolectric creates no content provider on its own; Picasso starts from its provider.
        Robolectric.setupContentProvider(com.squareup.picasso.PicassoProvider.class);
        IGIMainActivity market = Robolectric.buildActivity(IGIMainActivity.class, tap).setup().get();
        // Idling the main looper commits fragment transactions posted during creation, so the
        // container lookup below sees the fragment.
        shadowOf(Looper.getMainLooper()).idle();
        // flFragment is the container id from the marketplace library's layout. Whatever fragment
        // sits there is returned, or null if none was added.
        return market.getSupportFragmentManager().findFragmentById(com.igotitinc.igilibraryv2.R.id.flFragment);
    }

    @Test
    public void marketplacePushOpensTheItemItNames() throws Exception {
        Intent tap = pushTap("type", "out_bid", "message", "You were outbid", "event_item_id", "101",
                "item_type", "Bid Only", "gcm.notification.body", "You were outbid");

        // A marketplace push is expected to stay out of the app's own message store.
        assertTrue(MessageStore.getMessages(app).isEmpty());
        // With an event_item_id and item_type "Bid Only", the tap lands on the bid item detail
        // screen.
        assertTrue(openedBy(tap) instanceof IGIBidItemDetailFragment);
    }

    @Test
    public void aPushsTapOpensItsOwnItemAfterAnEarlierPush() throws Exception {
        pushTap("type", "out_bid", "message", "You were outbid", "event_item_id", "101", "item_type", "Bid Only",
                "gcm.notification.body", "You were outbid");
        Intent tap = pushTap("type", "new_item_available", "message", "New cap", "event_item_id", "202",
                "item_type", "Buy Only", "gcm.notification.body", "New cap");
        // The tap intent read after the second push carries the second push's item id, 202, not
        // the first push's 101.
        assertEquals("202", tap.getStringExtra("event_item_id"));
    }

    @Test
    public void aPushWithoutAnItemTypeOpensTheEventsWhenTapped() throws Exception {
        Intent tap = pushTap("type", "out_bid", "message", "You were outbid", "event_item_id", "101",
                "gcm.notification.body", "You were outbid");
        // With no item_type, the item id alone does not pick a detail screen, and the tap lands on
        // the events list.
        assertTrue(openedBy(tap) instanceof quadatro.fragments.IGIEventsFragment);
    }

    @Test
    public void deviceTokenReachesTheMarketplaceServerOnceSignedIn() {
        String token = FirebaseMessaging.getInstance().getToken().getResult();
        // The SDK must first store the token locally. The test expects this before any user
        // session exists.
        MarketplaceTest.await(() -> token.equals(IGIDataManager.getFcmToken(app)));
        // A one-element array lets the lambda set a flag, because Java lambdas may only capture
        // effectively final locals.
        boolean[] started = {false};
        // started becomes true only when the callback's errors value is null.
        IGIManager.getInstance().startUserSession("Pat", "Fan", "fan@example.com", null, null, (user, errors) -> started[0] = errors == null);
        // The session and the upload are awaited together, so a token that is stored but not yet
        // sent does not pass.
        MarketplaceTest.await(() -> started[0] && token.equals(IGIDataManager.getLastUploadedFcmToken(app)));
    }
}
