package com.belravel.common.android.onboarding.modern;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

/**
 * Visual settings for onboarding pages, parsed by Gson and passed as a Parcelable. Pages refer to
 * a style through its id. Sizes and flags are boxed Long and Boolean, so an absent JSON key stays
 * null and callers can tell "not set" apart from zero or false.
 */
public class Style implements Parcelable {

  /**
   * Android rebuilds styles from a Parcel through this static field, so it must stay public,
   * static, final and named CREATOR.
   */
  public static final Creator<Style> CREATOR = new Creator<Style>() {
    @Override
    public Style createFromParcel(Parcel in) {
      return new Style(in);
    }

    @Override
    public Style[] newArray(int size) {
      return new Style[size];
    }
  };
  @SerializedName("buttonType")
  public String buttonType;
  /**
   * The CSS color on this onboarding experience's background
   */
  @SerializedName("backgroundColor")
  private String mBackgroundColor;
  /**
   * The CSS color for this onboarding experience's button borders
   */
  @SerializedName("borderColor")
  private String mBorderColor;
  /**
   * This value controls the spacing from the last button and the bottom of the
   * screen
   */
  @SerializedName("buttonsBottomSpacing")
  private Long mButtonsBottomSpacing;
  /**
   * The CSS color for this onboarding experience's gradient.
   */
  @SerializedName("gradientColor")
  private String mGradientColor;
  /**
   * When true, this page will display a gradient image at the bottom of the page
   * for this onboarding experience.
   */
  @SerializedName("gradientEnabled")
  private Boolean mGradientEnabled;
  /**
   * This value controls the height of the image at bottom of the screen.
   */
  @SerializedName("gradientHeight")
  private Long mGradientHeight;
  /**
   * The id value for the style. This is used to match the page's
   * `style` value. While not enforced,
   * this makes it easier to understand which style corresponds to which page.
   */
  @SerializedName("id")
  private String mId;
  /**
   * The CSS color for this onboarding experience's spinner image
   */
  @SerializedName("progressColor")
  private String mProgressColor;
  /**
   * The color for the "Thank you" progress view's background.
   * The value can be saved as a hex value, xai asset filepath, or system color.
   */
  @SerializedName("progressViewBackgroundColor")
  private String mProgressViewBackgroundColor;
  /**
   * Controls the display properties of the page while displaying the progress
   * view.
   */
  @SerializedName("progressViewStyle")
  private ProgressViewStyle mProgressViewStyle;
  /**
   * The CSS color for this onboarding experience's 'skip' request text
   */
  @SerializedName("skipTextColor")
  private String mSkipTextColor;
  /**
   * Controls the aspect ratio for the top sponsor image
   */
  @SerializedName("sponsorImageViewHeight")
  private Long mSponsorImageViewHeight;
  /**
   * The CSS color for this onboarding experience's text
   */
  @SerializedName("textColor")
  private String mTextColor;
  /**
   * The CSS color for this onboarding experience's title text
   */
  @SerializedName("titleColor")
  private String mTitleColor;
  /**
   * This value controls the height of the buttons in the page.
   */
  @SerializedName("buttonHeight")
  private Long buttonHeight;
  /**
   * This value controls the corner radius of the buttons in the page.
   */
  @SerializedName("cornerRadius")
  private Long cornerRadius;
  /**
   * This value controls the spacing from the sides of the screen.
   */
  @SerializedName("sideMargin")
  private Long sideMargin;

  /**
   * Values are written by position, so this order must match Style(Parcel) exactly. A mismatch
   * makes each later read land in the wrong field with the wrong type, which then fails the casts
   * in the constructor.
   */
  @Override
  public void writeToParcel(Parcel dest, int flags) {
    dest.writeString(this.mBackgroundColor);
    dest.writeString(this.mBorderColor);
    // writeValue tags the value with its type and allows null, so an unset Long is not turned into
    // 0. The other Long and Boolean fields rely on the same behavior.
    dest.writeValue(this.mButtonsBottomSpacing);
    dest.writeString(this.mGradientColor);
    dest.writeValue(this.mGradientEnabled);
    dest.writeValue(this.mGradientHeight);
    dest.writeString(this.mId);
    dest.writeString(this.mProgressColor);
    dest.writeString(this.mProgressViewBackgroundColor);
    // ProgressViewStyle travels as its ordinal, with -1 for null. Reordering its constants changes
    // the meaning of any ordinal written before the change.
    dest.writeInt(this.mProgressViewStyle == null ? -1 : this.mProgressViewStyle.ordinal());
    dest.writeString(this.mSkipTextColor);
    dest.writeValue(this.mSponsorImageViewHeight);
    dest.writeString(this.mTextColor);
    dest.writeString(this.mTitleColor);
    dest.writeValue(this.buttonHeight);
    dest.writeValue(this.cornerRadius);
    dest.writeValue(this.sideMargin);
    dest.writeString(this.buttonType);
  }

  /**
   * Used by Gson and by code that builds styles by hand; every field starts null.
   */
  public Style () {}

  /**
   * Reads mirror writeToParcel in both order and type.
   */
  protected Style(Parcel in) {
    this.mBackgroundColor = in.readString();
    this.mBorderColor = in.readString();
    // The cast holds only while the matching write is a Long or null. Changing a field's type on
    // one side alone throws ClassCastException here.
    this.mButtonsBottomSpacing = (Long) in.readValue(Long.class.getClassLoader());
    this.mGradientColor = in.readString();
    this.mGradientEnabled = (Boolean) in.readValue(Boolean.class.getClassLoader());
    this.mGradientHeight = (Long) in.readValue(Long.class.getClassLoader());
    this.mId = in.readString();
    this.mProgressColor = in.readString();
    this.mProgressViewBackgroundColor = in.readString();
    int tmpMProgressViewStyle = in.readInt();
    // -1 restores null. Any other value indexes values() directly, so one beyond the current
    // constants throws ArrayIndexOutOfBoundsException.
    this.mProgressViewStyle = tmpMProgressViewStyle == -1 ? null : ProgressViewStyle.values()[tmpMProgressViewStyle];
    this.mSkipTextColor = in.readString();
    this.mSponsorImageViewHeight = (Long) in.readValue(Long.class.getClassLoader());
    this.mTextColor = in.readString();
    this.mTitleColor = in.readString();
    this.buttonHeight = (Long) in.readValue(Long.class.getClassLoader());
    this.cornerRadius = (Long) in.readValue(Long.class.getClassLoader());
    this.sideMargin = (Long) in.readValue(Long.class.getClassLoader());
    this.buttonType = in.readString();
  }

  @Override
  public int describeContents() {
    // No file descriptors are written, so no content flags are reported.
    return 0;
  }

  /**
   * The CSS color on this onboarding experience's background
   *
   * @return The backgroundColor
   */
  public String getBackgroundColor() {
    return mBackgroundColor;
  }

  /**
   * The CSS color for this onboarding experience's button borders
   *
   * @return The borderColor
   */
  public String getBorderColor() {
    return mBorderColor;
  }

  /**
   * This value controls the height of the buttons in the page.
   *
   * @return The buttonHeight
   */
  public Long getButtonHeight() { return buttonHeight; }

  /**
   * The type of button to use for primary buttons for this style. This value can
   * be
   * overridden for a specific button.
   * <p>
   * Possible Values:
   * <ul>
   * <li>"text" - Displays a text button. </li>
   * <li>"full" - Displays a filled button. </li>
   * <li>"link" - Displays a button that looks like a link. Same as text but the
   * text is underlined. </li>
   * </ul>
   *
   * @return buttonType
   */
  public String getButtonType() { return buttonType; }

  /**
   * This value controls the spacing from the last button and the bottom of the
   * screen.
   *
   * @return The buttonsBottomSpacing
   */
  public Long getButtonsBottomSpacing() {
    // Null when unset; unboxing into a long without a check throws NullPointerException. The same
    // holds for the other Long getters in this class.
    return mButtonsBottomSpacing;
  }

  /**
   * This value controls the corner radius of the buttons in the page.
   *
   * @return The cornerRadius
   */
  public Long getCornerRadius() { return cornerRadius; }

  /**
   * The CSS color for this onboarding experience's gradient.
   *
   * @return The gradientColor
   */
  public String getGradientColor() {
    return mGradientColor;
  }

  /**
   * When true, this page will display a gradient image at the bottom of the page
   * for this onboarding experience.
   *
   * @return The gradientEnabled
   */
  public Boolean getGradientEnabled() {
    // Null when unset, which is distinct from false. Page carries its own gradientEnabled, and
    // this class does not combine the two.
    return mGradientEnabled;
  }

  /**
   * This value controls the height of the image at bottom of the screen.
   *
   * @return The gradientHeight
   */
  public Long getGradientHeight() {
    return mGradientHeight;
  }

  /**
   * The id value for the style. This is used to match the page's
   * `style` value. While not enforced,
   * this makes it easier to understand which style corresponds to which page.
   *
   * @return The id
   */
  public String getId() {
    // Pages name a style by this value. Nothing here checks that it is present or unique.
    return mId;
  }

  /**
   * The CSS color for this onboarding experience's spinner image
   *
   * @return The progressColor
   */
  public String getProgressColor() {
    return mProgressColor;
  }

  /**
   * The color for the "Thank you" progress view's background.
   * The value can be saved as a hex value, xai asset filepath, or system color.
   *
   * @return The progressViewBackgroundColor
   */
  public String getProgressViewBackgroundColor() {
    return mProgressViewBackgroundColor;
  }

  /**
   * Controls the display properties of the page while displaying the progress
   * view.
   *
   * @return The progressViewStyle
   */
  public ProgressViewStyle getProgressViewStyle() {
    // Null when the JSON lacked the key, and also when Gson met a name matching no
    // ProgressViewStyle constant.
    return mProgressViewStyle;
  }

  /**
   * This value controls the spacing from the sides of the screen.
   *
   * @return The sideMargin
   */
  public Long getSideMargin() {
    return sideMargin;
  }

  /**
   * The CSS color for this onboarding experience's 'skip' request text
   *
   * @return The skipTextColor
   */
  public String getSkipTextColor() {
    return mSkipTextColor;
  }

  /**
   * Controls the aspect ratio for the top sponsor image
   *
   * @return The sponsorImageViewHeight
   */
  public Long getSponsorImageViewHeight() {
    return mSponsorImageViewHeight;
  }

  /**
   * The CSS color for this onboarding experience's text
   *
   * @return The textColor
   */
  public String getTextColor() {
    return mTextColor;
  }

  /**
   * The CSS color for this onboarding experience's title text
   *
   * @return The titleColor
   */
  public String getTitleColor() {
    return mTitleColor;
  }

  /**
   * The CSS color on this onboarding experience's background
   *
   * @param backgroundColor The backgroundColor
   */
  public void setBackgroundColor(String backgroundColor) {
    this.mBackgroundColor = backgroundColor;
  }

  /**
   * The CSS color for this onboarding experience's button borders
   *
   * @param borderColor The borderColor
   */
  public void setBorderColor(String borderColor) {
    this.mBorderColor = borderColor;
  }

  /**
   * This value controls the height of the buttons in the page.
   *
   * @param height The buttonHeight
   */
  public void setButtonHeight(Long height) { this.buttonHeight = height; }

  /**
   * The type of button to use for primary buttons for this style. This value can
   * be
   * overridden for a specific button.
   * <p>
   * Possible Values:
   * <ul>
   * <li>"text" - Displays a text button. </li>
   * <li>"full" - Displays a filled button. </li>
   * <li>"link" - Displays a button that looks like a link. Same as text but the
   * text is underlined. </li>
   * </ul>
   *
   * @param type String the type of button to use for primary buttons in this
   *             style.
   */
  public void setButtonType(String type) { this.buttonType = type; }

  /**
   * This value controls the spacing from the last button and the bottom of the
   * screen.
   *
   * @param buttonsBottomSpacing The buttonsBottomSpacing
   */
  public void setButtonsBottomSpacing(Long buttonsBottomSpacing) {
    this.mButtonsBottomSpacing = buttonsBottomSpacing;
  }

  /**
   * This value controls the corner radius of the buttons in the page.
   *
   * @param cornerRadius Long the corner radius of the buttons in pixels.
   */
  public void setCornerRadius(Long cornerRadius) { this.cornerRadius = cornerRadius; }

  /**
   * The CSS color for this onboarding experience's gradient.
   *
   * @param gradientColor The gradientColor
   */
  public void setGradientColor(String gradientColor) {
    this.mGradientColor = gradientColor;
  }

  /**
   * When true, this page will display a gradient image at the bottom of the page
   * for this onboarding experience.
   *
   * @param gradientEnabled The gradientEnabled
   */
  public void setGradientEnabled(Boolean gradientEnabled) {
    this.mGradientEnabled = gradientEnabled;
  }

  /**
   * This value controls the height of the image at bottom of the screen.
   *
   * @param gradientHeight The gradientHeight
   */
  public void setGradientHeight(Long gradientHeight) {
    this.mGradientHeight = gradientHeight;
  }

  /**
   * The id value for the style. This is used to match the page's
   * `style` value. While not enforced,
   * this makes it easier to understand which style corresponds to which page.
   *
   * @param id The id
   */
  public void setId(String id) {
    this.mId = id;
  }

  /**
   * The CSS color for this onboarding experience's spinner image
   *
   * @param progressColor The progressColor
   */
  public void setProgressColor(String progressColor) {
    this.mProgressColor = progressColor;
  }

  /**
   * The color for the "Thank you" progress view's background.
   * The value can be saved as a hex value, xai asset filepath, or system color.
   *
   * @param progressViewBackgroundColor The progressViewBackgroundColor
   */
  public void setProgressViewBackgroundColor(String progressViewBackgroundColor) {
    this.mProgressViewBackgroundColor = progressViewBackgroundColor;
  }

  /**
   * Controls the display properties of the page while displaying the progress
   * view.
   *
   * @param progressViewStyle The progressViewStyle
   */
  public void setProgressViewStyle(ProgressViewStyle progressViewStyle) {
    this.mProgressViewStyle = progressViewStyle;
  }

  /**
   * This value controls the spacing from the sides of the screen.
   *
   * @param sideMargin Long side margin
   */
  public void setSideMargin(Long sideMargin) { this.sideMargin = sideMargin; }

  /**
   * The CSS color for this onboarding experience's 'skip' request text
   *
   * @param skipTextColor The skipTextColor
   */
  public void setSkipTextColor(String skipTextColor) {
    this.mSkipTextColor = skipTextColor;
  }

  /**
   * Controls the aspect ratio for the top sponsor image
   *
   * @param sponsorImageViewHeight The sponsorImageViewHeight
   */
  public void setSponsorImageViewHeight(Long sponsorImageViewHeight) {
    this.mSponsorImageViewHeight = sponsorImageViewHeight;
  }

  /**
   * The CSS color for this onboarding experience's text
   *
   * @param textColor The textColor
   */
  public void setTextColor(String textColor) {
    this.mTextColor = textColor;
  }

  /**
   * The CSS color for this onboarding experience's title text
   *
   * @param titleColor The titleColor
   */
  public void setTitleColor(String titleColor) {
    this.mTitleColor = titleColor;
  }

}
