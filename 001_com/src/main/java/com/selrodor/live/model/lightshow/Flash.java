package com.selrodor.live.model.lightshow;

import com.google.gson.annotations.SerializedName;

/**
 * One effect of a show or live trigger. type is the request code (1 torch, 2 strobe, 3 tone,
 * 4 vibrate, 5 link, 6 color, 7 image, 8 play, 10 prefetch, 45 score); time and the durations are
 * in seconds. Only the fields of its type are read.
 */
public class Flash {

    @SerializedName("type")
    private int mType;

    @SerializedName("time")
    private float mTime;

    @SerializedName("duration")
    private Float mDuration;

    @SerializedName("delay")
    private Float mDelay;

    @SerializedName("enabled")
    private Boolean mEnabled;

    @SerializedName("color")
    private String mColor;

    @SerializedName("url")
    private String mUrl;

    @SerializedName("inApp")
    private boolean mInApp;

    @SerializedName("volume")
    private Float mVolume;

    @SerializedName("position")
    private Float mPosition;

    @SerializedName("tone")
    private int mTone;

    @SerializedName("id")
    private String mId;

    public int getType() {
        return mType;
    }

    public float getTime() {
        return mTime;
    }

    public Float getDuration() {
        return mDuration;
    }

    public Float getDelay() {
        return mDelay;
    }

    public Boolean getEnabled() {
        return mEnabled;
    }

    public String getColor() {
        return mColor;
    }

    public String getUrl() {
        return mUrl;
    }

    public boolean isInApp() {
        return mInApp;
    }

    public Float getVolume() {
        return mVolume;
    }

    public Float getPosition() {
        return mPosition;
    }

    public int getTone() {
        return mTone;
    }

    public String getId() {
        return mId;
    }
}
