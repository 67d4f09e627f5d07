package com.belravel.nba.mobile.accounts.data;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

/**
 * Model class to encapsulate a response object
 * that represents a list of preset user avatar images (a list of {@link Avatar})
 */
public class Avatars implements Parcelable {

    @SerializedName("avatars")
    private ArrayList<Avatar> avatars;

    protected Avatars(Parcel in) {
        avatars = in.createTypedArrayList(Avatar.CREATOR);
    }

    public static final Creator<Avatars> CREATOR = new Creator<Avatars>() {
        @Override
        public Avatars createFromParcel(Parcel in) {
            return new Avatars(in);
        }

        @Override
        public Avatars[] newArray(int size) {
            return new Avatars[size];
        }
    };

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeTypedList(avatars);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public ArrayList<Avatar> getAvatars() {
        return avatars;
    }

}
