/*
 * Root object of the modern onboarding JSON, mapped by Gson from the pages, styles and version
 * keys, and Parcelable so the whole config can be passed between components. Pages and styles are
 * written as typed lists and version through writeValue so that a null version survives. The
 * Parcel constructor reads them back in the same order and rebuilds lists through the Page and
 * Style creators.
 */
package com.belravel.common.android.onboarding.modern;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class ModernOnboardingConfig implements Parcelable {
    @SerializedName("pages")
    private List<Page> mPages;
    @SerializedName("styles")
    private List<Style> mStyles;
    @SerializedName("version")
    private Double mVersion;

    public ModernOnboardingConfig() {
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeTypedList(this.mPages);
        dest.writeTypedList(this.mStyles);
        // writeValue records the type along with the value, so a null Double is read back as null.
        dest.writeValue(this.mVersion);
    }

    protected ModernOnboardingConfig(Parcel in) {
        this.mPages = in.createTypedArrayList(Page.CREATOR);
        this.mStyles = in.createTypedArrayList(Style.CREATOR);
        // A null version comes back as null, so callers such as hasOnBoardingPagesToShow check it
        // before calling floatValue.
        this.mVersion = (Double) in.readValue(Double.class.getClassLoader());
    }

    public static final Parcelable.Creator<ModernOnboardingConfig> CREATOR = new Parcelable.Creator<ModernOnboardingConfig>() {
        @Override
        public ModernOnboardingConfig createFromParcel(Parcel source) {
            return new ModernOnboardingConfig(source);
        }

        @Override
        public ModernOnboardingConfig[] newArray(int size) {
            return new ModernOnboardingConfig[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    public List<Page> getPages() {
        return mPages;
    }

    public List<Style> getStyles() {
        return mStyles;
    }

    public Double getVersion() {
        return mVersion;
    }

    public void setPages(List<Page> pages) {
        this.mPages = pages;
    }

    public void setStyles(List<Style> styles) {
        this.mStyles = styles;
    }

    public void setVersion(Double version) {
        this.mVersion = version;
    }
}
