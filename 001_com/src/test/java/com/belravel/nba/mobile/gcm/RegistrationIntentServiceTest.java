/*
 * Calls RegistrationIntentService.onHandleIntent directly with the register and unregister extras.
 * It checks the static BetterC2DMManager.REGISTRATION_KEY and its copy in the "C2DM Preferences
 * File Name" preferences. The key is cleared first because it is static and could still hold a
 * value from an earlier test.
 */
package com.belravel.nba.mobile.gcm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import android.content.Context;
import android.content.Intent;

import com.belravel.nba.mobile.c2dm.BetterC2DMManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The old GCM registration service registers a push token for the app and removes it again. */
@RunWith(RobolectricTestRunner.class)
public class RegistrationIntentServiceTest {

    @Test
    public void registersAndUnregistersThePushToken() {
        BetterC2DMManager.REGISTRATION_KEY = null;
        RegistrationIntentService service = Robolectric.setupService(RegistrationIntentService.class);

        service.onHandleIntent(new Intent().putExtra(RegistrationIntentService.EXTRA_REGISTER, true));
        assertNotNull(BetterC2DMManager.REGISTRATION_KEY);
        assertEquals(BetterC2DMManager.REGISTRATION_KEY, service.getSharedPreferences("C2DM Preferences File Name", Context.MODE_PRIVATE)
                .getString("Pref Registration Key", null));

        // With both extras set, unregistering wins, and the key ends up null.
        service.onHandleIntent(new Intent().putExtra(RegistrationIntentService.EXTRA_REGISTER, true)
                .putExtra(RegistrationIntentService.EXTRA_UNREGISTER, true));
        assertNull(BetterC2DMManager.REGISTRATION_KEY);
    }
}
