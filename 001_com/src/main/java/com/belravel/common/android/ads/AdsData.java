package com.belravel.common.android.ads;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * Ads as the ad server describes them: single ads, the inline ads of a list and game sponsors.
 */
public class AdsData {

    public static class Ad implements Serializable {
        public String id;
        public String title;
        public String type;
        public String clickthrough_url;
        public String image_url;
        /** Height in dp given by the server; -1 when it gives none. */
        public int height = -1;

        public boolean hasNetworkHeight() {
            return height != -1;
        }
    }

    /** Ads shown between the items of a list: the first after starting_index items, then one every frequency items. */
    public static class InlineAds implements Serializable {
        public ArrayList<Ad> ads = new ArrayList<>();
        public int frequency;
        public int starting_index;

        public boolean isEmpty() {
            return ads == null || ads.isEmpty();
        }
    }

    public static class GameSponsor implements Serializable {
        public String name;
        public String image_url;
        public String clickthrough_url;
    }
}
