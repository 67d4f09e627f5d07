/*
 * Holds one configuration payload whose fields are filled from JSON keys named by Gson's
 * @SerializedName annotations, covering screen texts, demo feature switches, permission and
 * instructional prompts, timing values, and nested service and engine settings. Readers get values
 * through getters. Most getters return the stored field unchanged. A few derive a value: the theme
 * color is parsed from its string, timing values in seconds become milliseconds with built-in
 * defaults, and the menu texts are gathered into one array. Nested service lists are reached
 * through getServices().
 */
package com.selrodor.live.model;

import android.graphics.Color;

import com.selrodor.live.model.settings.CUEEngineConfig;
import com.selrodor.live.model.settings.CueInstructions;
import com.selrodor.live.model.settings.CueMenu;
import com.selrodor.live.model.settings.SelfieCamInstructionalView;
import com.google.gson.annotations.SerializedName;

/**
 * The class declares no setters, so every value comes from reflective field filling such as
 * Gson's. After that, the getters only read. Absent JSON keys leave object fields null and
 * primitive booleans at their initializers.
 */
public class CUEData {

    /**
     * These fallbacks are in milliseconds, matching what the timing getters return. They are used
     * only when the matching Float key is absent or null; 5000 here means a 5-second retry
     * interval.
     */
    private static final long DEFAULT_RANK_QUERY_RETRY_INTERVAL = 5000;
    private static final long DEFAULT_RANK_QUESRY_DELAY = 20000;
    private static final long DEFAULT_RANK_QUEARY_TIMEOUT = 47000;
    private static final long DEFAULT_TRIVIA_MAX_DELAY = 3000;

    @SerializedName("automaticPhotographySelfieText")
    private String mAutomaticPhotographySelfieText;

    @SerializedName("automaticPhotographySelfieTextTitle")
    private String mAutomaticPhotographySelfieTextTitle;

    @SerializedName("automaticPhotographyText")
    private String mAutomaticPhotographyText;

    @SerializedName("automaticPhotographyTextTitle")
    private String mAutomaticPhotographyTextTitle;

    @SerializedName("body")
    private String mBody;

    @SerializedName("clientImageUrl")
    private String mClientImageUrl;

    @SerializedName("clientThemeColor")
    private String mClientThemeColor;

    @SerializedName("demoTrackURL")
    private String mDemoTrackUrl;

    /**
     * The initializer runs because the class has an implicit no-arg constructor that Gson invokes.
     * An absent key therefore leaves false, and only an explicit JSON value changes it.
     */
    @SerializedName("demoTriggerSingle")
    private boolean mDemoTriggerSingle = false;

    /**
     * This defaults to true and stays true when the key is missing. A payload must send false
     * explicitly to turn the light show demo off. The same holds for demoSelfieCam and demoTrivia.
     */
    @SerializedName("demoLightShow")
    private boolean demoLightShow = true;

    @SerializedName("demoSelfieCam")
    private boolean demoSelfieCam = true;

    @SerializedName("demoTrivia")
    private boolean demoTrivia = true;

    /**
     * This defaults to false, unlike the three switches above, so messaging is off unless the
     * payload sends true. The same holds for demoDJMode.
     */
    @SerializedName("demoMessaging")
    private boolean demoMessaging = false;

    @SerializedName("demoDJMode")
    private boolean demoDJMode = false;

    @SerializedName("demoTriggerLightShow")
    private String mDemoTriggerLightShow;

    @SerializedName("demoTriggerLightShowUrl")
    private String mDemoTriggerLightShowUrl;

    @SerializedName("demoTriggerSelfieCam")
    private String mDemoTriggerSelfieCam;

    @SerializedName("demoTriggerSelfieCamUrl")
    private String mDemoTriggerSelfieCamUrl;

    @SerializedName("demoTriggerTrivia")
    private String mDemoTriggerTrivia;

    @SerializedName("demoTriggerTriviaUrl")
    private String mDemoTriggerTriviaUrl;

    @SerializedName("diffMin")
    private String mDiffMin;

    @SerializedName("disclaimer")
    private String mDisclaimer;

    @SerializedName("disclaimerAlt")
    private String mDisclaimerAlt;

    /**
     * Boxed rather than primitive, so a missing key yields null instead of false. Callers can tell
     * unset from explicitly false, but unboxing the getter result into a boolean throws
     * NullPointerException when it is null.
     */
    @SerializedName("CUEusefrontcamera")
    private Boolean mUseFrontCamera;

    @SerializedName("CUEaskedpermissionForAutomaticPhotosPressedAllow")
    private Boolean mAskedPermissionForAutomaticPhotosPressedAllow;

    @SerializedName("CUEtakephotosenabled")
    private Boolean mTakePhotosEnabled;

    @SerializedName("demoText")
    private String mDemoText;

    @SerializedName("email")
    private String mEmail;

    /**
     * This stays null when the key is absent, not an empty array; getFaqs() passes that null
     * through.
     */
    @SerializedName("FAQ")
    private CUEFaq[] mFaqs;

    @SerializedName("fomo")
    private String mFomo;

    @SerializedName("fomoAlt")
    private String mFomoAlt;

    @SerializedName("fomobutton")
    private String mFomoButton;

    @SerializedName("footercenterbody")
    private String mFooterCenterBody;

    @SerializedName("footercentertitle")
    private String mFooterCenterTitle;

    @SerializedName("footerleftbody")
    private String mFooterLeftBody;

    @SerializedName("footerlefttitle")
    private String mFooterLeftTitle;

    @SerializedName("footerrightbody")
    private String mFooterRightBody;

    @SerializedName("footerrighttitle")
    private String mFooterRightTitle;

    @SerializedName("linkURL")
    private String mLinkUrl;

    @SerializedName("linkURLAlt")
    private String mLinkUrlAlt;

    @SerializedName("listenerLabelText")
    private String mListenerLabelText;

    @SerializedName("menuTextFour")
    private String mMenuTextFour;

    @SerializedName("menuTextFive")
    private String mMenuTextFive;

    @SerializedName("menuTextOne")
    private String mMenuTextOne;

    @SerializedName("menuTextThree")
    private String mMenuTextThree;

    @SerializedName("menuTextTwo")
    private String mMenuTextTwo;

    @SerializedName("instructionalViewBodyLeft1Android")
    private String mInstructionalViewBodyLeft1;

    @SerializedName("instructionalViewBodyLeft2Android")
    private String mInstructionalViewBodyLeft2;

    @SerializedName("instructionalViewBodyLeft3Android")
    private String mInstructionalViewBodyLeft3;

    @SerializedName("instructionalViewBodyRight1Android")
    private String mInstructionalViewBodyRight1;

    @SerializedName("instructionalViewBodyRight2Android")
    private String mInstructionalViewBodyRight2;

    @SerializedName("instructionalViewBodyRight3Android")
    private String mInstructionalViewBodyRight3;

    @SerializedName("instructionalViewTitleAndroid")
    private String mInstructionalViewTitle;

    @SerializedName("showInstructional")
    private Boolean mShowInstructional;

    @SerializedName("photoPermissionBody")
    private String mPhotoPermissionBody;

    @SerializedName("photoPermissionTitle")
    private String mPhotoPermissionTitle;

    /**
     * Being primitive, this reads false when the key is absent or JSON null, since Gson skips null
     * for primitive fields.
     */
    @SerializedName("shouldShowMicView")
    private boolean mShouldShowMicView;

    @SerializedName("micViewBodyAndroid")
    private String mMicViewBody;

    @SerializedName("micViewSecondaryTitleAndroid")
    private String mMicViewSecondaryTitle;

    @SerializedName("micViewFooterAndroid")
    private String mMicViewFooter;

    @SerializedName("micViewTitleAndroid")
    private String mMicViewTitle;

    @SerializedName("showMicView")
    private Boolean mShowMicView;

    @SerializedName("showMicViewDismissButton")
    private Boolean mShowMicViewDismissButton;

    @SerializedName("showListenerLabel")
    private Boolean mShowListenerLabel;

    @SerializedName("listenerLabelTextAndroid")
    private String mListenerLabelTextAndroid;

    /**
     * The value is expressed in seconds as a Float; null marks it as absent, so the getter below
     * substitutes DEFAULT_RANK_QUESRY_DELAY.
     */
    @SerializedName("rankQueryDelayTime")
    private Float mRankQueryDelayTime;

    @SerializedName("rankQueryRetryInterval")
    private Float mRankQueryRetryInterval;

    /**
     * Seconds, converted by getRankerQueryTimeout() with the 47000 ms fallback.
     */
    @SerializedName("rankerQueryTimeout")
    private Float mRankerQueryTimeout;

    /**
     * Seconds, converted by getTriviaMaxDelayTime() with the 3000 ms fallback.
     */
    @SerializedName("triviaMaxDelayTime")
    private Float mTriviaMaxDelayTime;

    @SerializedName("WhatIsText")
    private String mWhatIsText;

    @SerializedName("WhatIsTextTitle")
    private String mWhatIsTextTitle;

    @SerializedName("whenText")
    private String mWhenText;

    @SerializedName("whenTextBold")
    private String mWhenTextBold;

    @SerializedName("whenTextTitle")
    private String mWhenTextTitle;

    @SerializedName("winningPercentage")
    private String mWinningPercentage;

    @SerializedName("title")
    private String mTitle;

    @SerializedName("substitle")
    private String mSubtitle;

    @SerializedName("useSpinner")
    private boolean mUseSpinner;

    @SerializedName("SC_instructionalViewTitle")
    private String mSelfiecamInstructionalViewTitle;

    @SerializedName("SC_instructionalViewBodyRight1")
    private String mSelfiecamInstructionalViewBodyRight1;

    @SerializedName("SC_instructionalViewBodyRight2")
    private String mSelfiecamInstructionalViewBodyRight2;

    @SerializedName("SC_instructionalViewBodyRight3")
    private String mSelfiecamInstructionalViewBodyRight3;

    @SerializedName("unavailableTitle")
    private String mUnavailableTitle;

    @SerializedName("unavailableText")
    private String mUnavailableText;

    @SerializedName("unavailableDirectionsText")
    private String mUnavailableDirectionsText;

    @SerializedName("unavailableButtonText")
    private String mUnavailableButtonText;

    @SerializedName("unavailableUpdateTitle")
    private String mUnavailableUpdateTitle;

    @SerializedName("unavailableUpdateText")
    private String mUnavailableUpdateText;

    @SerializedName("unavailableUpdateButtonText")
    private String mUnavailableUpdateButtonText;

    @SerializedName("directions")
    private String mDirections;

    @SerializedName("sections")
    private String mSections;

    /**
     * Returned as the same array by getVersions(), and null when the key is missing.
     */
    @SerializedName("versions")
    private String[] mVersions;

    /**
     * This is the nested object exposing the service lists. It is null when the payload has no
     * "services" key, so getServices() callers must check before use.
     */
    @SerializedName("services")
    private CUEServices mServices;

    private CueInstructions mTriviaInstructions;

    private CueMenu mMenu;

    private SelfieCamInstructionalView mSelfieCamInstructionalView;

    /**
     * Read from the Android-specific key "engineConfigAndroid"; null if absent.
     */
    @SerializedName("engineConfigAndroid")
    private CUEEngineConfig mEngineConfig;

    public String getAutomaticPhotographySelfieText() {
        return mAutomaticPhotographySelfieText;
    }

    public String getAutomaticPhotographySelfieTextTitle() {
        return mAutomaticPhotographySelfieTextTitle;
    }

    public String getAutomaticPhotographyText() {
        return mAutomaticPhotographyText;
    }

    public String getAutomaticPhotographyTextTitle() {
        return mAutomaticPhotographyTextTitle;
    }

    public String getBody() {
        return mBody;
    }

    public String getClientImageUrl() {
        return mClientImageUrl;
    }

    /**
     * The color string is parsed on every call rather than cached. For example, "#FF0000" gives
     * the int 0xFFFF0000, with full alpha added for the six-digit form. A missing key returns
     * null. A string Color.parseColor cannot read throws IllegalArgumentException to the caller.
     */
    public Integer getClientThemeColor() {
        return (mClientThemeColor != null) ? Color.parseColor(mClientThemeColor) : null;
    }

    public String getDemoTrackUrl() {
        return mDemoTrackUrl;
    }

    public boolean isDemoTriggerSingle() {
        return mDemoTriggerSingle;
    }

    /**
     * Returns the primitive switch, so the result is never null. It defaults to true when the key
     * was absent.
     */
    public boolean hasDemoLightShow() {
        return demoLightShow;
    }

    public boolean hasDemoSelfieCam() {
        return demoSelfieCam;
    }

    public boolean hasDemoTrivia() {
        return demoTrivia;
    }

    public boolean hasDemoMessaging() {
        return demoMessaging;
    }

    public boolean hasDemoDJMode() {
        return demoDJMode;
    }

    public String getDemoTriggerLightShow() {
        return mDemoTriggerLightShow;
    }

    public String getDemoTriggerLightShowUrl() {
        return mDemoTriggerLightShowUrl;
    }

    public String getDemoTriggerSelfieCam() {
        return mDemoTriggerSelfieCam;
    }

    public String getDemoTriggerSelfieCamUrl() {
        return mDemoTriggerSelfieCamUrl;
    }

    public String getDemoTriggerTrivia() {
        return mDemoTriggerTrivia;
    }

    public String getDemoTriggerTriviaUrl() {
        return mDemoTriggerTriviaUrl;
    }

    public String getDiffMin() {
        return mDiffMin;
    }

    public String getDisclaimer() {
        return mDisclaimer;
    }

    /**
     * This can return null when the key was absent; compare with Boolean.TRUE instead of unboxing.
     */
    public Boolean getUseFrontCamera() {
        return mUseFrontCamera;
    }

    public Boolean getAskedPermissionForAutomaticPhotosPressedAllow() {
        return mAskedPermissionForAutomaticPhotosPressedAllow;
    }

    public Boolean getTakePhotosEnabled() {
        return mTakePhotosEnabled;
    }

    public String getDemoText() {
        return mDemoText;
    }

    public String getEmail() {
        return mEmail;
    }

    /**
     * Returns the stored array itself, so a caller that writes into it changes this object's FAQs.
     */
    public CUEFaq[] getFaqs() {
        return mFaqs;
    }

    public String getFomo() {
        return mFomo;
    }

    public String getFomoButton() {
        return mFomoButton;
    }

    public String getFooterCenterBody() {
        return mFooterCenterBody;
    }

    public String getFooterCenterTitle() {
        return mFooterCenterTitle;
    }

    public String getFooterLeftBody() {
        return mFooterLeftBody;
    }

    public String getFooterLeftTitle() {
        return mFooterLeftTitle;
    }

    public String getFooterRightBody() {
        return mFooterRightBody;
    }

    public String getFooterRightTitle() {
        return mFooterRightTitle;
    }

    public String getLinkUrl() {
        return mLinkUrl;
    }

    public String getListenerLabelText() {
        return mListenerLabelText;
    }

    /**
     * Builds a new array of exactly five entries on each call, in order one through five. This
     * reorders the fields from their declaration order. Any missing key leaves a null at its slot,
     * so callers must skip nulls rather than rely on the length.
     */
    public String[] getMenuTexts() {
        return new String[]{mMenuTextOne, mMenuTextTwo, mMenuTextThree, mMenuTextFour, mMenuTextFive};
    }

    public String getInstructionalViewBodyLeft1() {
        return mInstructionalViewBodyLeft1;
    }

    public String getInstructionalViewBodyLeft2() {
        return mInstructionalViewBodyLeft2;
    }

    public String getInstructionalViewBodyLeft3() {
        return mInstructionalViewBodyLeft3;
    }

    public String getInstructionalViewBodyRight1() {
        return mInstructionalViewBodyRight1;
    }

    public String getInstructionalViewBodyRight2() {
        return mInstructionalViewBodyRight2;
    }

    public String getInstructionalViewBodyRight3() {
        return mInstructionalViewBodyRight3;
    }

    public String getInstructionalViewTitle() {
        return mInstructionalViewTitle;
    }

    /**
     * May be null when "showInstructional" was not sent.
     */
    public Boolean getShowInstructional() {
        return mShowInstructional;
    }

    public String getPhotoPermissionBody() {
        return mPhotoPermissionBody;
    }

    public String getPhotoPermissionTitle() {
        return mPhotoPermissionTitle;
    }

    public String getMicViewBody() {
        return mMicViewBody;
    }

    public String getMicViewSecondaryTitle() {
        return mMicViewSecondaryTitle;
    }

    public String getMicViewFooter() {
        return mMicViewFooter;
    }

    public String getMicViewTitle() {
        return mMicViewTitle;
    }

    /**
     * May be null when "showMicView" was not sent. This is separate from the primitive
     * mShouldShowMicView, which has no getter here.
     */
    public Boolean getShowMicView() {
        return mShowMicView;
    }

    public Boolean getShowMicViewDismissButton() {
        return mShowMicViewDismissButton;
    }

    /**
     * Converts seconds to milliseconds by multiplying as float and casting, which truncates toward
     * zero. For example, 2.5 gives 2500 and 0.0004 gives 0. A missing value returns 20000.
     * Negative inputs pass through unchanged, and a result beyond long range clamps to
     * Long.MAX_VALUE under Java's narrowing rules.
     */
    public long getRankQueryDelayTime() {
        return (mRankQueryDelayTime != null) ? (long) (1000 * mRankQueryDelayTime) : DEFAULT_RANK_QUESRY_DELAY;
    }

    /**
     * Same conversion as above: 1.5 seconds gives 1500 ms, and absence gives 5000.
     */
    public long getRankQueryRetryInterval() {
        return (mRankQueryRetryInterval != null) ? (long) (1000 * mRankQueryRetryInterval) : DEFAULT_RANK_QUERY_RETRY_INTERVAL;
    }

    /**
     * Same conversion: 30 seconds gives 30000 ms, and absence gives 47000.
     */
    public long getRankerQueryTimeout() {
        return (mRankerQueryTimeout != null) ? (long) (1000 * mRankerQueryTimeout) : DEFAULT_RANK_QUEARY_TIMEOUT;
    }

    /**
     * Same conversion: 0.75 seconds gives 750 ms, and absence gives 3000.
     */
    public long getTriviaMaxDelayTime() {
        return (mTriviaMaxDelayTime != null) ? (long) (1000 * mTriviaMaxDelayTime) : DEFAULT_TRIVIA_MAX_DELAY;
    }

    public String getWhatIsText() {
        return mWhatIsText;
    }

    public String getWhatIsTextTitle() {
        return mWhatIsTextTitle;
    }

    public String getWhenText() {
        return mWhenText;
    }

    public String getWhenTextBold() {
        return mWhenTextBold;
    }

    public String getWhenTextTitle() {
        return mWhenTextTitle;
    }

    public String getWinningPercentage() {
        return mWinningPercentage;
    }

    public String getTitle() {
        return mTitle;
    }

    public String getSubtitle() {
        return mSubtitle;
    }

    public String getSelfiecamInstructionalViewTitle() {
        return mSelfiecamInstructionalViewTitle;
    }

    public String getSelfiecamInstructionalViewBodyRight1() {
        return mSelfiecamInstructionalViewBodyRight1;
    }

    public String getSelfiecamInstructionalViewBodyRight2() {
        return mSelfiecamInstructionalViewBodyRight2;
    }

    public String getSelfiecamInstructionalViewBodyRight3() {
        return mSelfiecamInstructionalViewBodyRight3;
    }

    public String getUnavailableTitle() {
        return mUnavailableTitle;
    }

    public String getUnavailableText() {
        return mUnavailableText;
    }

    public String getUnavailableDirectionsText() {
        return mUnavailableDirectionsText;
    }

    public String getUnavailableButtonText() {
        return mUnavailableButtonText;
    }

    public String getUnavailableUpdateTitle() {
        return mUnavailableUpdateTitle;
    }

    public String getUnavailableUpdateText() {
        return mUnavailableUpdateText;
    }

    public String getUnavailableUpdateButtonText() {
        return mUnavailableUpdateButtonText;
    }

    /**
     * Returns the stored array without copying, or null when absent.
     */
    public String[] getVersions() {
        return mVersions;
    }

    /**
     * Returns the nested services object, or null when the payload had no "services" key.
     */
    public CUEServices getServices() {
        return mServices;
    }

    public CUEEngineConfig getEngineConfig() {
        return mEngineConfig;
    }
}
