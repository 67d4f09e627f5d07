package com.belravel.common.android.util;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** App links name their feature in the first path segment and carry decoded query parameters. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class YCUrlTest {

    @Test
    public void parsesFeatureAndParameters() {
        YCUrl url = new YCUrl("yc://feature/STORIES?uuid=42&title=Game%20Day&Path=/Cards/Home");
        assertTrue(url.isYCLink());
        assertEquals("STORIES", url.getFirstPathSegment());
        assertEquals("42", url.getQueryParameter("uuid"));
        assertEquals("Game Day", url.getQueryParameter("title"));
        assertNull("names are case-sensitive", url.getQueryParameter("path"));
        assertEquals("/Cards/Home", url.getQueryParameterIgnoreCase("path"));
        assertNull(url.getQueryParameter("slideUuid"));
    }

    @Test
    public void webAndBrokenLinksAreNoAppLinks() {
        assertFalse(new YCUrl("https://example.com/tickets?id=1").isYCLink());
        assertTrue(new YCUrl("YC://feature/VOD").isYCLink());
        YCUrl empty = new YCUrl(null);
        assertFalse(empty.isYCLink());
        assertNull(empty.getFirstPathSegment());
        assertEquals("", empty.toStringUrl());
        assertNull(new YCUrl("mailto:fan@example.com").getQueryParameter("subject"));
    }
}
