package com.belravel.common.android.consents;

import android.app.Activity;
import android.content.Intent;

import androidx.appcompat.app.AlertDialog;

import com.belravel.common.android.consents.events.YCConsentUpdate;
import com.belravel.common.android.util.RxBus;
import com.belravel.common.android.util.YCUrl;
import com.belravel.fanmaker.FanMakerActivity;
import com.belravel.fanmaker.FanMakerResolver;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;

import rx.Subscription;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** A consent-gated feature opens only after the user accepted the consent popup. */
@RunWith(RobolectricTestRunner.class)
public class YCConsentManagerTest {

    @Test
    public void gatedFeatureAsksForConsentThenOpens() {
        Activity activity = Robolectric.buildActivity(androidx.appcompat.app.AppCompatActivity.class).setup().get();
        List<YCConsentUpdate> updates = new ArrayList<>();
        // Collects each YCConsentUpdate posted during the test. It is unsubscribed at the end so
        // later tests' events don't reach this list.
        Subscription subscription = RxBus.getInstance().register(YCConsentUpdate.class, updates::add);
        FanMakerResolver resolver = new FanMakerResolver();

        // Relies on a fresh application with no FanMaker consent stored yet.
        assertFalse(YCConsentManager.getInstance(activity).getFanMakerConsentStatus());
        assertNull("no consent yet: nothing opens", resolver.resolve(new YCUrl("yc://feature/FAN_MAKER?title=Rewards"), activity));
        AlertDialog popup = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(popup.isShowing());

        popup.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // Runs the main-looper tasks queued by the click, so consent is saved and the update
        // posted before the checks below.
        ShadowLooper.idleMainLooper();
        assertTrue(YCConsentManager.getInstance(activity).getFanMakerConsentStatus());
        assertEquals(1, updates.size());
        Intent intent = resolver.resolve(new YCUrl("yc://feature/FAN_MAKER?title=Rewards"), activity);
        assertEquals(FanMakerActivity.class.getName(), intent.getComponent().getClassName());
        // The link's title query parameter reaches the activity under this extra key.
        assertEquals("Rewards", intent.getStringExtra("YinzMenuActivity title param"));
        subscription.unsubscribe();
    }
}
