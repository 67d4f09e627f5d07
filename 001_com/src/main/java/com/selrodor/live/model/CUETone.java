/*
 * An immutable detected tone that can travel between screens inside a Bundle as a Parcelable.
 * writeToParcel writes type, trigger, timestamp, latency and the forced flag in that order. The
 * Parcel constructor reads them back in the same order through the main constructor, so adding a
 * field means changing both places together.
 */
package com.selrodor.live.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A detected trigger: its service type (1 UPN, 2 light show, 3 selfie cam, 4 trivia, 5 live
 * controller), the trigger symbol, when it was stamped, the detection latency in milliseconds, and
 * whether it bypasses a running screen.
 */
public class CUETone implements Parcelable {

    private final int mType;
    private final String mTrigger;
    private final long mTimestamp;
    private final long mDetectionLatency;
    private final boolean mForced;

    public CUETone(int type, String trigger, long timestamp, long detectionLatency, boolean forced) {
        mType = type;
        mTrigger = trigger;
        mTimestamp = timestamp;
        mDetectionLatency = detectionLatency;
        mForced = forced;
    }

    protected CUETone(Parcel in) {
        // Java evaluates arguments left to right, which keeps the read order equal to the write
        // order. The forced flag travels as an int, and any non-zero value means true.
        this(in.readInt(), in.readString(), in.readLong(), in.readLong(), in.readInt() != 0);
    }

    public int getType() {
        return mType;
    }

    public String getTrigger() {
        return mTrigger;
    }

    public long getTimestamp() {
        return mTimestamp;
    }

    public long getDetectionLatency() {
        return mDetectionLatency;
    }

    public boolean isForced() {
        return mForced;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(mType);
        dest.writeString(mTrigger);
        dest.writeLong(mTimestamp);
        dest.writeLong(mDetectionLatency);
        dest.writeInt(mForced ? 1 : 0);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * The Parcelable contract looks up this static field to rebuild instances, for example when a
     * screen reads its tone back from the arguments.
     */
    public static final Creator<CUETone> CREATOR = new Creator<CUETone>() {
        @Override
        public CUETone createFromParcel(Parcel in) {
            return new CUETone(in);
        }

        @Override
        public CUETone[] newArray(int size) {
            return new CUETone[size];
        }
    };
}
