/*
 * Drives the app's push pipeline under Robolectric. push() finds the service the manifest
 * registers for the Firebase MESSAGING_EVENT action and hands it a RemoteMessage. The tests then
 * read the posted notification, follow its tap intent, or open MessageCenterActivity and read its
 * rows. push() is public and static so other tests, such as MarketplacePushTest, send pushes the
 * same way. The row readers flatten each adapter view into its TextView texts in view order.
 */
package com.belravel.nba.mobile.c2dm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;
import com.belravel.nba.mobile.messagecentre.MessageCenterActivity;
import com.belravel.nba.mobile.messagecentre.MessageStore;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import stubserver.StubServer;

/** Push messages reach the app: the receiver of the manifest, the notification and the message centre. */
@RunWith(RobolectricTestRunner.class)
public class PushMessagingServiceTest {

    @BeforeClass
    public static void startServer() {
        StubServer.start();
    }

    /** What the push service does: the manifest's MESSAGING_EVENT service gets the message. */
    public static void push(String... keyValues) throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // Resolving by action and package finds whichever service class the manifest declares.
        // Only the first match is used.
        List<ResolveInfo> found = app.getPackageManager().queryIntentServices(
                new Intent("com.google.firebase.MESSAGING_EVENT").setPackage(app.getPackageName()), 0);
        Map<String, String> data = new HashMap<>();
        // Arguments are read as alternating key and value. With an odd count, such as push("a",
        // "1", "b"), the step i = 2 reads keyValues[3] and throws ArrayIndexOutOfBoundsException.
        for (int i = 0; i < keyValues.length; i += 2) data.put(keyValues[i], keyValues[i + 1]);
        // The class is loaded by its manifest name and checked with asSubclass, which throws
        // ClassCastException if that service does not extend FirebaseMessagingService.
        Class<? extends FirebaseMessagingService> service = Class.forName(found.get(0).serviceInfo.name)
                .asSubclass(FirebaseMessagingService.class);
        // create() runs the service's onCreate. The message is then passed straight to
        // onMessageReceived, without going through Firebase delivery.
        Robolectric.buildService(service).create().get().onMessageReceived(new RemoteMessage(data, null));
        // Two messages never share a receive time.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    private static ListView list(MessageCenterActivity centre) {
        // The list is taken as the first child of the content view, so this depends on
        // MessageCenterActivity placing its ListView there.
        return (ListView) centre.<ViewGroup>findViewById(android.R.id.content).getChildAt(0);
    }

    private static List<String> rowTexts(ListView list) {
        List<String> texts = new ArrayList<>();
        // Each row view is built from the adapter rather than read from the screen, so rows
        // outside the visible area are included too.
        for (int i = 0; i < list.getAdapter().getCount(); i++) collect(list.getAdapter().getView(i, null, list), texts);
        return texts;
    }

    private static void collect(View view, List<String> texts) {
        if (view instanceof TextView) texts.add(((TextView) view).getText().toString());
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) collect(((ViewGroup) view).getChildAt(i), texts);
        }
    }

    @Test
    public void alertPushShowsANotificationWhoseTapOpensTheDialog() throws Exception {
        push("title", "Game day", "alert", "Kickoff in ten minutes", "action", "yc://feature/HOME", "push_id", "77");

        NotificationManager manager = (NotificationManager) RuntimeEnvironment.getApplication().getSystemService(Application.NOTIFICATION_SERVICE);
        List<Notification> shown = shadowOf(manager).getAllNotifications();
        assertEquals(1, shown.size());
        assertEquals("Kickoff in ten minutes", shown.get(0).extras.getCharSequence(Notification.EXTRA_TEXT).toString());
        Intent tap = shadowOf(shown.get(0).contentIntent).getSavedIntent();
        assertEquals(StatusNotificationDialogActivity.class.getName(), tap.getComponent().getClassName());
        // The action URL travels as an extra, so the dialog activity can open it.
        assertEquals("yc://feature/HOME", tap.getStringExtra(StatusNotificationDialogActivity.EXTRA_ACTION));

        // Only create() is run. The dialog starts its target and finishes during onCreate.
        StatusNotificationDialogActivity dialog = Robolectric.buildActivity(StatusNotificationDialogActivity.class, tap).create().get();
        assertTrue(dialog.isFinishing());
        assertTrue(shadowOf(dialog).getNextStartedActivity() != null);
    }

    @Test
    public void messageCentreListsTheMessagesAndRemovesOne() throws Exception {
        // An empty store shows one row whose only text is the empty-state message.
        assertEquals(List.of("No messages"), rowTexts(list(Robolectric.buildActivity(MessageCenterActivity.class).setup().get())));

        push("title", "Tickets", "alert", "Seats are open");
        push("title", "Score", "alert", "Touchdown");
        // A rover push carries its title and body inside a JSON string, and is listed under the
        // title from that JSON.
        push("rover", "{\"id\":\"r1\",\"title\":\"Rover news\",\"body\":\"From the team\"}");

        MessageCenterActivity centre = Robolectric.buildActivity(MessageCenterActivity.class).setup().get();
        ListView list = list(centre);
        List<String> texts = rowTexts(list);
        // Newest first: the rover push, sent last, lists above Score, and Score lists above
        // Tickets.
        assertTrue(texts.indexOf("Rover news") < texts.indexOf("Score"));
        assertTrue(texts.indexOf("Score") < texts.indexOf("Tickets"));

        // Menu item 1 switches the list into a mode where clicking a row removes it, as the
        // assertions that follow check.
        shadowOf(centre).clickMenuItem(1);
        // Tickets is at position 2 because the order, newest first, is Rover news, Score, Tickets.
        int tickets = 2;
        list.performItemClick(list.getAdapter().getView(tickets, null, list), tickets, tickets);
        texts = rowTexts(list);
        assertFalse(texts.contains("Tickets"));
        assertTrue(texts.contains("Score"));
        // The message store itself is checked, not only the rows the list shows.
        assertEquals(1, MessageStore.getMessages(centre).size());
    }
}
