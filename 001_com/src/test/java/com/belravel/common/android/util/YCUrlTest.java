package com.belravel.common.android.util;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** A card page's link names its path in any case; links that are no app links or no URL carry no parameters. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class YCUrlTest {

    @Test
    public void pathIsFoundInAnyCaseAndBrokenLinksGiveNoParameters() {
        YCUrl url = new YCUrl("YC://feature/CARDS?Path=/Cards/Home");
        assertTrue(url.isYCLink());
        assertEquals("/Cards/Home", url.getQueryParameterIgnoreCase("path"));

        assertFalse(new YCUrl(null).isYCLink());
        assertNull(new YCUrl(null).getFirstPathSegment());
        assertNull(new YCUrl("mailto:fan@example.com").getQueryParameter("subject"));
        assertNull(new YCUrl("mailto:fan@example.com").getQueryParameterIgnoreCase("subject"));
    }
}
