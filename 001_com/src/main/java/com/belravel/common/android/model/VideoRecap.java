package com.belravel.common.android.model;

import java.io.Serializable;

/** A game's video recap: its id and the video's URL. */
public class VideoRecap implements Serializable {
    public String id;
    public String video_url;
}
