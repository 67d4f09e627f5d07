/*
 * Holds one preset profile picture, filled by Gson from the stored avatars JSON and able to travel
 * in a Parcel.
 */
package com.belravel.nba.mobile.accounts.data;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

/**
 * A preset profile picture the user can pick: an image URL and a title.
 */
public class Avatar implements Parcelable {

    @SerializedName("imageUrl")
    private String imageUrl = "";

    @SerializedName("title")
    private String title = "";

    /**
     * Reads imageUrl and then title, the order writeToParcel writes them; changing one order
     * without the other swaps the two values.
     */
    protected Avatar(Parcel in) {
        imageUrl = in.readString();
        title = in.readString();
    }

    public static final Creator<Avatar> CREATOR = new Creator<Avatar>() {
        @Override
        public Avatar createFromParcel(Parcel in) {
            return new Avatar(in);
        }

        @Override
        public Avatar[] newArray(int size) {
            return new Avatar[size];
        }
    };

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(imageUrl);
        dest.writeString(title);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * A null read from a parcel comes back as "" here, while getTitle can return null.
     */
    public String getImageUrl() {
        return imageUrl == null ? "" : imageUrl;
    }

    public String getTitle() {
        return title;
    }
}
