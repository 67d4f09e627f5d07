/*
 * Builds the demo cards a CUE data set enables and picks the audio track each demo plays. Items
 * keep a fixed order, light show then selfie cam then trivia, and carry the type codes that
 * getTrackUrl switches on.
 */
package com.selrodor.live.utils.helpers;

import com.selrodor.live.R;
import com.selrodor.live.model.CUEData;

import java.util.ArrayList;
import java.util.List;

/**
 * The demos the CUE data enables (light show, selfie cam, trivia) and their trigger tracks.
 */
public final class DemoItems {

    /**
     * Type codes stored in each DemoItem and passed back to getTrackUrl.
     */
    public static final int DEMO_LIGHT_SHOW = 0;
    public static final int DEMO_SELFIE_CAM = 1;
    public static final int DEMO_TRIVIA = 2;

    /**
     * One demo card: title and description are string resource ids, and icon and persons are
     * drawable ids.
     */
    public static class DemoItem {
        private final int mType;
        private final int mTitle;
        private final int mDescription;
        private final int mIconRes;
        private final int mPersonsRes;

        DemoItem(int type, int title, int description, int iconRes, int personsRes) {
            mType = type;
            mTitle = title;
            mDescription = description;
            mIconRes = iconRes;
            mPersonsRes = personsRes;
        }

        public int getType() {
            return mType;
        }

        public int getTitle() {
            return mTitle;
        }

        public int getDescription() {
            return mDescription;
        }

        public int getIconRes() {
            return mIconRes;
        }

        public int getPersonsRes() {
            return mPersonsRes;
        }
    }

    private DemoItems() {
    }

    public static List<DemoItem> getDemoItems(CUEData cueData) {
        // Capacity three matches the number of demos; an item is added only when the data enables
        // it, so the list may be empty.
        List<DemoItem> items = new ArrayList<>(3);
        if (cueData.hasDemoLightShow()) {
            items.add(new DemoItem(DEMO_LIGHT_SHOW, R.string.cue_demo_light_show,
                    R.string.cue_demo_light_show_description, R.drawable.cue_demo_icon,
                    R.drawable.cue_demo_persons));
        }
        if (cueData.hasDemoSelfieCam()) {
            items.add(new DemoItem(DEMO_SELFIE_CAM, R.string.cue_demo_selfie_cam,
                    R.string.cue_demo_selfie_cam_description, R.drawable.cue_demo_icon,
                    R.drawable.cue_demo_persons));
        }
        if (cueData.hasDemoTrivia()) {
            items.add(new DemoItem(DEMO_TRIVIA, R.string.cue_demo_trivia,
                    R.string.cue_demo_trivia_description, R.drawable.cue_demo_icon,
                    R.drawable.cue_demo_persons));
        }
        return items;
    }

    /**
     * The type's own track, else the common demo track.
     */
    public static String getTrackUrl(CUEData cueData, int demoType) {
        String url = null;
        // A type outside the three codes leaves url null and falls through to the common track.
        switch (demoType) {
            case DEMO_LIGHT_SHOW:
                url = cueData.getDemoTriggerLightShowUrl();
                break;
            case DEMO_SELFIE_CAM:
                url = cueData.getDemoTriggerSelfieCamUrl();
                break;
            case DEMO_TRIVIA:
                url = cueData.getDemoTriggerTriviaUrl();
                break;
        }
        // For example, a trivia demo whose data has no trivia trigger URL plays the demo track
        // URL, which may itself be null.
        return url != null ? url : cueData.getDemoTrackUrl();
    }
}
