package com.belravel.common.android.onboarding.modern;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class Page implements Parcelable {
    /**
     * The display style of a page to be used. This value must match a style's id in the
     * main OnboardingAppData object's 'styles' array
     */
    @SerializedName("style")
    private String mStyle;
    /**
     * The id of the next page in this OnboardingAppData. This value must match an
     * a page's id in the main OnboardingAppData object's 'pages' array.
     */
    @SerializedName("nextPageId")
    private String mNextPageId;
    /**
     * When false, the user is is forced to see the displayed page. This option will
     * only appear for pages with `pageType` 'ids'.
     */
    @SerializedName("showSkip")
    private Boolean mShowSkip;
    /**
     * The text to display when the `showSkip` option is visible. While the default text
     * is 'Skip', this value can be customized. If Optional this value and defaults to Skip.
     */
    @SerializedName("skipText")
    private String mSkipText;
    /**
     * When provided, the user is brought to the URL before continuing onboarding.
     * The `descriptionText` option is ignored if this option is also supplied.
     */
    @SerializedName("descriptionUrl")
    private String mDescriptionUrl;
    /**
     * The title to be display'd on this page. The title and tab bar become in sync
     * during swipe gestures and animations.
     */
    @SerializedName("title")
    private String mTitle;
    /**
     * When provided, the description is shown above the cta buttons. While the
     * `descriptionHtml`
     * option is ignored if this option is also supplied. Additionally, this option
     * will not display while the 'fullscreen-web' style is selected.
     */
    @SerializedName("descriptionText")
    private String mDescriptionText;
    /**
     * When provided, the description is evaluated as HTML(!) and displayed above the
     * cta buttons.
     * While the `descriptionUrl`
     * option is ignored if this option is also supplied. `onLaunchActions` are
     * evaluated in order and, upon completion, this onboarding experience will
     * continue.Additionally, this option
     * will not display while the 'fullscreen-web' style is selected.
     */
    @SerializedName("descriptionHtml")
    private String mDescriptionHtml;
    /**
     * The URL for the main header image. If not specified, a placeholder image is
     * displayed. Additionally, this option
     * will not display while the 'fullscreen-web' style is selected.
     */
    @SerializedName("topImageUrl")
    private String mTopImageUrl;
    /**
     * The URL for the sponsor image. If not specified, this value defaults to
     * the app's logo. Additionally, this option
     * will not display while the 'fullscreen-web' style is selected.
     */
    @SerializedName("sponsorImageUrl")
    private String mSponsorImageUrl;
    /**
     * The URL for the background image. If not specified, a placeholder image is
     * displayed. Additionally, this option
     * will only be displayed while the 'fullscreen-web' style is exclusively
     * selected.
     */
    @SerializedName("backgroundImageUrl")
    private String mBackgroundImageUrl;
    /**
     * A list of actions to be invoked for ids. Items in this array take the
     * form of a key-value HashMap. The "action" key indicates the action ids. The "action" key indicates the action that should take place.
     * <p>
     * "topics" - Subscribes the user to topics indicated in the "topics" list.
     * "ads" - User will be prompted to opt in to ads if the OS allows
     */
    @SerializedName("onLaunchActions")
    private List<HashMap<String, String>> actions;
    /**
     * The type of page to display. This determines the content and layout of the page.
     * <p>
     * Possible values:
     * <ul>
     * <li>"welcome" - Displays a welcome screen with a title, description, and CTA buttons.</li>
     * <li>"ids" - A page that may have a topic ID selection, mailing list opt-in, and options to allow device access (e.g., notifications, microphone).</li>
     * </ul>
     */
    @SerializedName("pageType")
    private String mPageType;
    /**
     * The content for the Cta buttons on the page.
     */
    @SerializedName("buttons")
    private List<Button> mButtons;
    /**
     * The id value for the Page. This is used to match the page's
     * `nextPageId` value to move to the
     * next page. If Onboarding matched web version, the initial Page will have the
     * id of 'welcome.'
     */
    @SerializedName("id")
    private String mId;
    /**
     * Defaults to `vertical`, but this option can be customized to display Cta
     * buttons horizontally.
     */
    @SerializedName("buttonOrientation")
    private Orientation mButtonOrientation;
    /**
     * When true, this page will display a gradient image at the bottom of the page
     * for this onboarding experience
     */
    @SerializedName("gradientEnabled")
    private Boolean mGradientEnabled;
    /**
     * Alt String for the top image.
     */
    @SerializedName("altText")
    private String accessibilityText;

    /**
     * Gson and code that builds pages by hand use this no-arg constructor. Every field starts
     * null, including the button and action lists.
     */
    public Page () {
    }

    public Orientation getButtonOrientation() {
        // A missing orientation reads as VERTICAL here, but the field itself stays null.
        // writeToParcel therefore still writes -1, and the default is applied again after
        // unparcelling.
        return mButtonOrientation != null ? mButtonOrientation : Orientation.VERTICAL;
    }

    /**
     * Android rebuilds pages from a Parcel through this static field, so it must stay public,
     * static, final and named CREATOR.
     */
    public static final Creator<Page> CREATOR = new Creator<Page>() {
        @Override
        public Page createFromParcel(Parcel in) {
            return new Page(in);
        }

        @Override
        public Page[] newArray(int size) {
            return new Page[size];
        }
    };

    /**
     * Values are written by position with no keys, so this order must match the reads in
     * Page(Parcel) one for one. Adding, removing or moving a write without the matching read
     * shifts every later value into the wrong field.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.mBackgroundImageUrl);
        // The enum travels as its ordinal, with -1 standing for null. Reordering or inserting
        // Orientation constants changes what an already written ordinal means; for example, a
        // written 1 decodes to whichever constant is now second.
        dest.writeInt(this.mButtonOrientation == null ? -1 : this.mButtonOrientation.ordinal());
        // A null button list is written as a length of -1 and comes back null from
        // createTypedArrayList, so null survives the round trip.
        dest.writeTypedList(this.mButtons);
        dest.writeString(this.mDescriptionHtml);
        dest.writeString(this.mDescriptionText);
        // writeValue keeps a null Boolean distinct from false. Writing it as a plain boolean would
        // turn an unset flag into a set one.
        dest.writeValue(this.mGradientEnabled);
        dest.writeString(this.mId);
        dest.writeString(this.mNextPageId);
        dest.writeString(this.mPageType);
        dest.writeValue(this.mShowSkip);
        dest.writeString(this.mSkipText);
        dest.writeString(this.mSponsorImageUrl);
        dest.writeString(this.mStyle);
        dest.writeString(this.mTitle);
        // Each HashMap is written as a generic value. Keys and values must stay Strings for the
        // typed list to hold what its type claims after reading.
        dest.writeList(this.actions);
        dest.writeString(this.mTopImageUrl);
        dest.writeString(this.accessibilityText);
        dest.writeString(this.mDescriptionUrl);
    }

    /**
     * Mirror of writeToParcel: reads must keep exactly the same order and types.
     */
    protected Page(Parcel in) {
        this.mBackgroundImageUrl = in.readString();
        int tmpMButtonOrientation = in.readInt();
        // -1 restores null. Any other value indexes Orientation.values() directly, so an ordinal
        // beyond the current constants throws ArrayIndexOutOfBoundsException.
        this.mButtonOrientation = tmpMButtonOrientation == -1 ? null : Orientation.values()[tmpMButtonOrientation];
        this.mButtons = in.createTypedArrayList(Button.CREATOR);
        this.mDescriptionHtml = in.readString();
        this.mDescriptionText = in.readString();
        // The cast relies on writeValue having put a Boolean or null at this position.
        this.mGradientEnabled = (Boolean) in.readValue(Boolean.class.getClassLoader());
        this.mId = in.readString();
        this.mNextPageId = in.readString();
        this.mPageType = in.readString();
        this.mShowSkip = (Boolean) in.readValue(Boolean.class.getClassLoader());
        this.mSkipText = in.readString();
        this.mSponsorImageUrl = in.readString();
        this.mStyle = in.readString();
        this.mTitle = in.readString();
        // readList appends into the list it is given, so a list must exist first. A null action
        // list is written with a length of -1, which reads as no items. After a round trip,
        // actions is therefore an empty list rather than null.
        this.actions = new ArrayList<>();
        in.readList(this.actions, HashMap.class.getClassLoader());
        this.mTopImageUrl = in.readString();
        this.accessibilityText = in.readString();
        this.mDescriptionUrl = in.readString();
    }

    @Override
    public int describeContents() {
        // No file descriptors are written, so no content flags are reported.
        return 0;
    }

    /**
     * The display style of a page to be used. This value must match a style's id in the
     * main OnboardingAppData object's 'styles' array
     *
     * @return The style
     */
    public String getStyle() {
        return mStyle;
    }

    /**
     * The id of the next page in this OnboardingAppData. This value must match an
     * a page's id in the main OnboardingAppData object's 'pages' array.
     *
     * @return The nextPageId
     */
    public String getNextPageId() {
        return mNextPageId;
    }

    /**
     * When false, the user is is forced to see the displayed page. This option will
     * only appear for pages with `pageType` 'ids'.
     *
     * @return The showSkip
     */
    public Boolean getShowSkip() {
        // Null when the JSON had no showSkip key; unboxing it straight into a boolean throws
        // NullPointerException.
        return mShowSkip;
    }

    /**
     * The text to display when the `showSkip` option is visible. While the default text
     * is 'Skip', this value can be customized. If Optional this value and defaults to Skip.
     *
     * @return The skipText
     */
    public String getSkipText() {
        return mSkipText;
    }

    /**
     * When provided, the user is brought to the URL before continuing onboarding.
     * The `descriptionText` option is ignored if this option is also supplied.
     *
     * @return The descriptionUrl
     */
    public String getDescriptionUrl() {
        return mDescriptionUrl;
    }

    /**
     * The title to be display'd on this page. The title and tab bar become in sync
     * during swipe gestures and animations.
     *
     * @return The title
     */
    public String getTitle() {
        return mTitle;
    }

    /**
     * When provided, the description is shown above the cta buttons. While the
     * `descriptionHtml`
     * option is ignored if this option is also supplied. Additionally, this option
     * will not display while the 'fullscreen-web' style is selected.
     *
     * @return The descriptionText
     */
    public String getDescriptionText() {
        return mDescriptionText;
    }

    /**
     * When provided, the description is evaluated as HTML(!) and displayed above the
     * cta buttons.
     * While the `descriptionUrl`
     * option is ignored if this option is also supplied. `onLaunchActions` are
     * evaluated in order and, upon completion, this onboarding experience will
     * continue.Additionally, this option
     * will not display while the 'fullscreen-web' style is selected.
     *
     * @return The descriptionHtml
     */
    public String getDescriptionHtml() {
        return mDescriptionHtml;
    }

    /**
     * The URL for the main header image. If not specified, a placeholder image is
     * displayed. Additionally, this option
     * will not display while the 'fullscreen-web' style is selected.
     *
     * @return The topImageUrl
     */
    public String getTopImageUrl() {
        return mTopImageUrl;
    }

    /**
     * The URL for the sponsor image. If not specified, this value defaults to
     * the app's logo. Additionally, this option
     * will not display while the 'fullscreen-web' style is selected.
     *
     * @return The sponsorImageUrl
     */
    public String getSponsorImageUrl() {
        return mSponsorImageUrl;
    }

    /**
     * The URL for the background image. If not specified, a placeholder image is
     * displayed. Additionally, this option
     * will only be displayed while the 'fullscreen-web' style is exclusively
     * selected.
     *
     * @return The backgroundImageUrl
     */
    public String getBackgroundImageUrl() {
        return mBackgroundImageUrl;
    }

    /**
     * A list of actions to be invoked for ids. Items in this array take the
     * form of a key-value HashMap. The "action" key indicates the action ids. The "action" key indicates the action that should take place.
     * <p>
     * "topics" - Subscribes the user to topics indicated in the "topics" list.
     * "ads" - User will be prompted to opt in to ads if the OS allows
     *
     * @return The onLaunchActions
     */
    public List<HashMap<String, String>> getActions() {
        // Null for a page parsed without onLaunchActions, but an empty list for one rebuilt from a
        // Parcel, so callers should treat null and empty alike.
        return actions;
    }

    /**
     * The type of page to display. This determines the content and layout of the page.
     * <p>
     * Possible values:
     * <ul>
     * <li>"welcome" - Displays a welcome screen with a title, description, and CTA buttons.</li>
     * <li>"ids" - A page that may have a topic ID selection, mailing list opt-in, and options to allow device access (e.g., notifications, microphone).</li>
     * </ul>
     *
     * @return The pageType
     */
    public String getPageType() {
        return mPageType;
    }

    /**
     * The content for the Cta buttons on the page.
     *
     * @return The buttons
     */
    public List<Button> getButtons() {
        // May be null when the JSON had no buttons key. The parcel round trip keeps it null.
        return mButtons;
    }

    /**
     * The id value for the Page. This is used to match the page's
     * `nextPageId` value to move to the
     * next page. If Onboarding matched web version, the initial Page will have the
     * id of 'welcome.'
     *
     * @return The id
     */
    public String getId() {
        return mId;
    }

    /**
     * When true, this page will display a gradient image at the bottom of the page
     * for this onboarding experience
     *
     * @return The gradientEnabled
     */
    public Boolean getGradientEnabled() {
        // Follows the same rule as getShowSkip: an absent key means null, not false.
        return mGradientEnabled;
    }

    /**
     * Alt String for the top image.
     *
     * @return The alt string.
     */
    public String getAccessibilityText() {
        return accessibilityText;
    }

    /**
     * The display style of a page to be used. This value must match a style's id in the
     * main OnboardingAppData object's 'styles' array
     *
     * @param style The style
     */
    public void setStyle(String style) {
        this.mStyle = style;
    }

    /**
     * The id of the next page in this OnboardingAppData. This value must match an
     * a page's id in the main OnboardingAppData object's 'pages' array.
     *
     * @param nextPageId The nextPageId
     */
    public void setNextPageId(String nextPageId) {
        this.mNextPageId = nextPageId;
    }

    /**
     * When false, the user is is forced to see the displayed page. This option will
     * only appear for pages with `pageType` 'ids'.
     *
     * @param showSkip The showSkip
     */
    public void setShowSkip(Boolean showSkip) {
        this.mShowSkip = showSkip;
    }

    /**
     * The text to display when the `showSkip` option is visible. While the default text
     * is 'Skip', this value can be customized. If Optional this value and defaults to Skip.
     *
     * @param skipText The skipText
     */
    public void setSkipText(String skipText) {
        this.mSkipText = skipText;
    }

    /**
     * When provided, the user is brought to the URL before continuing onboarding.
     * The `descriptionText` option is ignored if this option is also supplied.
     *
     * @param descriptionUrl The descriptionUrl
     */
    public void setDescriptionUrl(String descriptionUrl) {
        this.mDescriptionUrl = descriptionUrl;
    }

    /**
     * The title to be display'd on this page. The title and tab bar become in sync
     * during swipe gestures and animations.
     *
     * @param title The title
     */
    public void setTitle(String title) {
        this.mTitle = title;
    }

    /**
     * When provided, the description is evaluated as HTML(!) and displayed above the
     * cta buttons.
     * While the `descriptionUrl`
     * option is ignored if this option is also supplied. `onLaunchActions` are
     * evaluated in order and, upon completion, this onboarding experience will
     * continue.Additionally, this option
     * will not display while the 'fullscreen-web' style is selected.
     *
     * @param descriptionHtml The descriptionHtml
     */
    public void setDescriptionHtml(String descriptionHtml) {
        this.mDescriptionHtml = descriptionHtml;
    }

    /**
     * The URL for the main header image. If not specified, a placeholder image is
     * displayed. Additionally, this option
     * will not display while the 'fullscreen-web' style is selected.
     *
     * @param topImageUrl The topImageUrl
     */
    public void setTopImageUrl(String topImageUrl) {
        this.mTopImageUrl = topImageUrl;
    }

    /**
     * The URL for the sponsor image. If not specified, this value defaults to
     * the app's logo. Additionally, this option
     * will not display while the 'fullscreen-web' style is selected.
     *
     * @param sponsorImageUrl The sponsorImageUrl
     */
    public void setSponsorImageUrl(String sponsorImageUrl) {
        this.mSponsorImageUrl = sponsorImageUrl;
    }

    /**
     * The URL for the background image. If not specified, a placeholder image is
     * displayed. Additionally, this option
     * will only be displayed while the 'fullscreen-web' style is exclusively
     * selected.
     *
     * @param backgroundImageUrl The backgroundImageUrl
     */
    public void setBackgroundImageUrl(String backgroundImageUrl) {
        this.mBackgroundImageUrl = backgroundImageUrl;
    }

    /**
     * A list of actions to be invoked for ids. Items in this array take the
     * form of a key-value HashMap. The "action" key indicates the action ids. The "action" key indicates the action that should take place.
     * <p>
     * "topics" - Subscribes the user to topics indicated in the "topics" list.
     * "ads" - User will be prompted to opt in to ads if the OS allows
     *
     * @param actions The onLaunchActions
     */
    public void setActions(List<HashMap<String, String>> actions) {
        this.actions = actions;
    }

    /**
     * The type of page to display. This determines the content and layout of the page.
     * <p>
     * Possible values:
     * <ul>
     * <li>"welcome" - Displays a welcome screen with a title, description, and CTA buttons.</li>
     * <li>"ids" - A page that may have a topic ID selection, mailing list opt-in, and options to allow device access (e.g., notifications, microphone).</li>
     * </ul>
     *
     * @param pageType The pageType
     */
    public void setPageType(String pageType) {
        this.mPageType = pageType;
    }

    /**
     * The content for the Cta buttons on the page.
     *
     * @param buttons The buttons
     */
    public void setButtons(List<Button> buttons) {
        this.mButtons = buttons;
    }

    /**
     * The id value for the Page. This is used to match the page's
     * `nextPageId` value to move to the
     * next page. If Onboarding matched web version, the initial Page will have the
     * id of 'welcome.'
     *
     * @param id The id
     */
    public void setId(String id) {
        this.mId = id;
    }

    /**
     * Defaults to `vertical`, but this option can be customized to display Cta
     * buttons horizontally.
     *
     * @param buttonOrientation The buttonOrientation
     */
    public void setButtonOrientation(Orientation buttonOrientation) {
        this.mButtonOrientation = buttonOrientation;
    }

    /**
     * When true, this page will display a gradient image at the bottom of the page
     * for this onboarding experience
     *
     * @param gradientEnabled The gradientEnabled
     */
    public void setGradientEnabled(Boolean gradientEnabled) {
        this.mGradientEnabled = gradientEnabled;
    }

    /**
     * Alt String for the top image.
     *
     * @param alt String
     */
    public void setAccessibilityText(String alt) {
        this.accessibilityText = alt;
    }
}
