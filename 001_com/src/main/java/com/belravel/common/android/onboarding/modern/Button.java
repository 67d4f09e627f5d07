/*
 * Models one button of a modern onboarding page, filled by Gson from the JSON keys in the
 * annotations, and Parcelable so it can travel in a Bundle or Intent. writeToParcel and the Parcel
 * constructor handle mId, mTargetPageId, mText, mUnselectedStyle and then actions in the same
 * order, and that order must stay matched when fields change. ModernOnboardingManager.hasPage
 * looks for "action" entries in the action maps, and getUnselectedStyleForButton uses
 * mUnselectedStyle as a Style id.
 */
package com.belravel.common.android.onboarding.modern;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class Button implements Parcelable {
    @SerializedName("actions")
    private List<HashMap<String, String>> actions;
    @SerializedName("id")
    private String mId;
    @SerializedName("targetPageId")
    private String mTargetPageId;
    @SerializedName("text")
    private String mText;
    @SerializedName("unselectedStyle")
    private String mUnselectedStyle;

    /**
     * No-argument constructor used when the object is built without a Parcel, for example by Gson.
     */
    public Button() {
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.mId);
        dest.writeString(this.mTargetPageId);
        dest.writeString(this.mText);
        dest.writeString(this.mUnselectedStyle);
        // Written last, so it must also be read last in the Parcel constructor.
        dest.writeList(this.actions);
    }

    protected Button(Parcel in) {
        this.mId = in.readString();
        this.mTargetPageId = in.readString();
        this.mText = in.readString();
        this.mUnselectedStyle = in.readString();
        // The list is created first because readList fills an existing list instead of returning a
        // new one.
        this.actions = new ArrayList<HashMap<String, String>>();
        // The HashMap class loader is passed for unmarshalling each map element.
        in.readList(this.actions, HashMap.class.getClassLoader());
    }

    public static final Parcelable.Creator<Button> CREATOR = new Parcelable.Creator<Button>() {
        @Override
        public Button createFromParcel(Parcel source) {
            return new Button(source);
        }

        @Override
        public Button[] newArray(int size) {
            return new Button[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    public List<HashMap<String, String>> getActions() {
        return actions;
    }

    public String getId() {
        return mId;
    }

    public String getTargetPageId() {
        return mTargetPageId;
    }

    public String getText() {
        return mText;
    }

    public String getUnselectedStyle() {
        return mUnselectedStyle;
    }

    public void setActions(List<HashMap<String, String>> actions) {
        this.actions = actions;
    }

    public void setId(String id) {
        this.mId = id;
    }

    public void setTargetPageId(String target_page_id) {
        this.mTargetPageId = target_page_id;
    }

    public void setText(String text) {
        this.mText = text;
    }

    public void setUnselectedStyle(String unselected_style) {
        this.mUnselectedStyle = unselected_style;
    }
}
