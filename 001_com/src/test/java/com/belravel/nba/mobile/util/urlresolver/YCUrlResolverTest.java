/*
 * Goes through the shared resolver using a plain activity. An unsupported feature link is
 * rejected, resolves to null and starts nothing. A toast action also returns null, but it shows
 * its title as a toast.
 */
package com.belravel.nba.mobile.util.urlresolver;

import android.app.Activity;

import com.belravel.common.android.util.YCUrl;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

/** Through the resolvers the app registers at start: a feature none takes opens nothing; a toast action shows its title. */
@RunWith(RobolectricTestRunner.class)
public class YCUrlResolverTest {

    @Test
    public void unknownFeatureOpensNothingAndAToastActionShowsItsTitle() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        assertFalse(YCUrlResolver.get().isYCUrlSupported(new YCUrl("yc://feature/NOT_THERE")));
        assertNull(YCUrlResolver.get().resolveUrl("yc://feature/NOT_THERE", activity));
        assertNull(shadowOf(activity).getNextStartedActivity());

        // Actions return no intent; their effect is the toast, read back from Robolectric's record
        // of the latest one.
        assertNull(YCUrlResolver.get().resolveUrl(new YCUrl("yc://action/TOAST?title=Thanks"), activity));
        assertEquals("Thanks", ShadowToast.getTextOfLatestToast());
    }
}
