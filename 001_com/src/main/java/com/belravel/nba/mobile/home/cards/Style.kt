/*
 * Holds a card's display style read from an XML style node: colors and image URLs as raw text,
 * on/off flags, a default preset plus a sorted list of override presets, and enum steps for
 * spacing, corner radius and alignment. The node constructor fills everything in one pass. Each
 * flag that is checked for presence gets a fixed default when its element is missing. Unknown enum
 * names keep the field's initial value. The color getters turn the stored hex text into a color
 * int through UiUtils.colorFromHex, passing a resource color as the fallback. The copy constructor
 * builds an independent Style from another one, so a copy's vars and preset list can change
 * without touching the source.
 */
package com.belravel.nba.mobile.home.cards

import android.content.Context
import android.text.TextUtils
import com.belravel.common.android.ui.UiUtils
import com.belravel.common.android.util.DLog
import com.belravel.common.android.xml.Node
import com.belravel.nfl.chiefs.R
import java.io.Serializable

/**
 * Represents the style of a Card
 */
class Style : Serializable {

    // These attributes are used to signal which views must be shown
    val backgroundType: String
    val viewType: String
    /**
     * Read from the HeaderStyle element, not one named HeaderType.
     */
    val headerType: String
    val decoratorIconUrl: String
    val backgroundImageUrl: String
    /**
     * Unlike most flags, this one is read directly with getBooleanChildWithName and has no
     * presence check or fixed default.
     */
    val magnificationEffectEnabled: Boolean
    /**
     * Defaults to true when PageControlVisible is absent. It is a var, so it can be changed after
     * parsing.
     */
    var showPageControl: Boolean
    val headerImageUrl: String

    // These attributes are used to set colors
    private val backgroundColor: String
    /**
     * Raw text of CardBackgroundColor. It feeds both getCardBGColor and getCardButtonBGColor,
     * which differ only in the fallback resource they pass.
     */
    private val cardBGColor: String
    val accessibilityText: String
    private val cardPrimaryTextColor: String
    private val cardSecondaryTextColor: String
    private val cardTertiaryTextColor: String
    private val cardPrimaryTintColor: String
    private val cardSecondaryTintColor: String
    private val cardPrimaryTintTextColor: String
    private val cardSecondaryTintTextColor: String
    private val cardTertiaryTintTextColor: String
    private val cardTertiaryTintColor: String
    private var cardBorderColor: String
    private val titlebarTextColor: String
    private val titlebarBackgroundColor: String
    private val cardHeaderTextColor: String
    /**
     * Read from the SponsorImageUrl element.
     */
    val sponsorLogoUrl: String
    var cardBackgroundImageUrl: String
    /**
     * Starts from the same CardBackgroundImageUrl element as cardBackgroundImageUrl. Both are
     * vars, so they can be set to different values later.
     */
    var cardCarouselBackgroundImageUrl: String
    /**
     * Read from the PresetBackgroundImageUrl element.
     */
    var cardImage: String

    // These attributes are used to modify the layout
    val mediaTypeIndicatorLabel: String
    var showMediaTypeLabel: Boolean
    var showDate: Boolean
    /**
     * Read from the ShowRank element and true when it is absent.
     */
    val showStandingsRank: Boolean
    val showTitlebar: Boolean
    val useCustomFont: Boolean
    val autoScrollEnabled: Boolean
    var showShareButton: Boolean
    var shadowVisible: Boolean
    var viewShadowVisible: Boolean
    val largeMediaTypeIndicatorEnabled: Boolean
    val showTitleUppercase: Boolean
    var showMediaAuthor: Boolean
    val showStatTextLabel: Boolean
    val showStatCategoryLabel: Boolean
    var showMediaDescription: Boolean
    val opposingTeamColorsEnabled: Boolean
    val inlineVideoEnabled: Boolean
    val inlineAudioEnabled: Boolean
    val mediaBoldTypeIndicator: Boolean
    val mediaBoldDateLabel: Boolean
    val liveIndicatorEnabled: Boolean
    val settingsStyleEnabled: Boolean
    val inlineAutoPlayEnabled: Boolean
    val imageMaskEnabled: Boolean
    /**
     * Text of a Preset element whose OverrideCondition is empty. It stays empty when no such
     * element exists, and if several exist the last one wins.
     */
    var defaultPreset = ""
    /**
     * Holds only presets that carry an override condition, sorted in CardPreset's own order. The
     * default preset is never added here.
     */
    val availablePresets: MutableList<CardPreset>

    // Card spacing, corner and alignment attributes
    var cardHorizontalMargin = CardHorizontalMargin.LOW
    var cardVerticalMargin = CardVerticalMargin.LOW
    var cardCornerRadius = CardCornerRadius.LOW
    var cardMediaThumbRadius = CardMediaThumbRadius.LOW
    var cardHorizontalAlignment = CardHorizontalAlignment.LEFT


    /**
     * Uses the BackgroundColor text, with cards_BG_color as the fallback. getCardBGColor passes
     * that same fallback for a different element.
     */
    fun getBackgroundColor(c: Context): Int {
        return UiUtils.colorFromHex(c, backgroundColor, R.color.cards_BG_color)
    }

    fun getCardBGColor(c: Context): Int {
        return UiUtils.colorFromHex(c, cardBGColor, R.color.cards_BG_color)
    }

    /**
     * Reads the same CardBackgroundColor text as getCardBGColor. Only the fallback resource handed
     * to colorFromHex differs.
     */
    fun getCardButtonBGColor(c: Context): Int {
        return UiUtils.colorFromHex(c, cardBGColor, R.color.cards_button_BG_color)
    }

    fun getCardPrimaryTextColor(c: Context): Int {
        return UiUtils.colorFromHex(c, cardPrimaryTextColor, R.color.cards_primary_text_color)
    }

    fun getCardSecondaryTextColor(c: Context): Int {
        return UiUtils.colorFromHex(c, cardSecondaryTextColor, R.color.cards_secondary_text_color)
    }

    fun getCardTertiaryTextColor(c: Context): Int {
        return UiUtils.colorFromHex(c, cardTertiaryTextColor, R.color.cards_tertiary_text_color)
    }

    /**
     * True only for a non-blank value, so whitespace-only text counts as unset. Callers can check
     * this before getCardPrimaryTintColor to tell a configured tint from the resource fallback.
     */
    val hasCardPrimaryTintColor: Boolean
        get() = !cardPrimaryTintColor.isNullOrBlank()

    fun getCardPrimaryTintColor(c: Context): Int {
        return UiUtils.colorFromHex(c, cardPrimaryTintColor, R.color.cards_tint_primary_color)
    }

    fun getCardTertiaryTintColor(c: Context): Int {
        return UiUtils.colorFromHex(c, cardTertiaryTintColor, R.color.cards_tint_tertiary_color)
    }

    fun getCardSecondaryTintColor(c: Context): Int {
        return UiUtils.colorFromHex(c, cardSecondaryTintColor, R.color.cards_tint_secondary_color)
    }

    fun getCardBorderColor(c: Context): Int {
        return UiUtils.colorFromHex(c, cardBorderColor, R.color.cards_border_color)
    }

    /**
     * Same non-blank test as hasCardPrimaryTintColor, applied to the primary tint text color.
     */
    val hasCardPrimaryTintTextColor: Boolean
        get() = !cardPrimaryTintTextColor.isNullOrBlank()

    fun getCardPrimaryTintTextColor(c: Context): Int {
        return UiUtils.colorFromHex(c, cardPrimaryTintTextColor, R.color.cards_primary_tint_text_color)
    }

    /**
     * The fallback is the platform white color, not an app resource.
     */
    fun getTitlebarTextColor(c: Context): Int {
        return UiUtils.colorFromHex(c, titlebarTextColor, android.R.color.white)
    }

    /**
     * The fallback is the app's team_primary color.
     */
    fun getTitlebarBackgroundColor(c: Context): Int {
        return UiUtils.colorFromHex(c, titlebarBackgroundColor, R.color.team_primary)
    }

    fun getCardHeaderTextColor(c: Context): Int {
        return UiUtils.colorFromHex(c, cardHeaderTextColor, R.color.cards_header_text_color)
    }

    fun getCardSecondaryTintTextColor(c: Context): Int {
        return UiUtils.colorFromHex(c, cardSecondaryTintTextColor, R.color.cards_secondary_tint_text_color)
    }

    fun getCardTertiaryTintTextColor(c: Context): Int {
        return UiUtils.colorFromHex(c, cardTertiaryTintTextColor, R.color.cards_tertiary_tint_text_color)
    }

    /**
     * Non-blank test for the tertiary tint text color. Blank or whitespace text reads as unset.
     */
    val hasCardTertiaryTintTextColor: Boolean
        get() = !cardTertiaryTintTextColor.isNullOrBlank()


    /**
     * Parses in a fixed order: text fields, then flags, then presets, then enum-valued spacing.
     * Text fields take getTextForChild's result as is. availablePresets is a val, so it is
     * assigned once after its list is built.
     */
    constructor(styleNode: Node) {
        backgroundType = styleNode.getTextForChild("BackgroundType")
        viewType = styleNode.getTextForChild("ViewType")
        headerType = styleNode.getTextForChild("HeaderStyle")
        decoratorIconUrl = styleNode.getTextForChild("DecoratorIcon")
        backgroundImageUrl = styleNode.getTextForChild("BackgroundImage")
        magnificationEffectEnabled = styleNode.getBooleanChildWithName("MagnificationEffectEnabled")
        headerImageUrl = styleNode.getTextForChild("HeaderImage")

        backgroundColor = styleNode.getTextForChild("BackgroundColor")
        cardBGColor = styleNode.getTextForChild("CardBackgroundColor")
        accessibilityText = styleNode.getTextForChild("AccessibilityText")
        cardPrimaryTextColor = styleNode.getTextForChild("CardPrimaryTextColor")
        cardSecondaryTextColor = styleNode.getTextForChild("CardSecondaryTextColor")
        cardTertiaryTextColor = styleNode.getTextForChild("CardTertiaryTextColor")
        cardPrimaryTintColor = styleNode.getTextForChild("CardPrimaryTintColor")
        cardSecondaryTintColor = styleNode.getTextForChild("CardSecondaryTintColor")
        cardPrimaryTintTextColor = styleNode.getTextForChild("CardPrimaryTintTextColor")
        cardSecondaryTintTextColor = styleNode.getTextForChild("CardSecondaryTintTextColor")
        cardTertiaryTintTextColor = styleNode.getTextForChild("CardTertiaryTintTextColor")
        cardTertiaryTintColor = styleNode.getTextForChild("CardTertiaryTintColor")
        cardBorderColor = styleNode.getTextForChild("CardBorderColor")
        titlebarTextColor = styleNode.getTextForChild("TitleBarTextColor")
        titlebarBackgroundColor = styleNode.getTextForChild("TitleBarBackgroundColor")
        cardHeaderTextColor = styleNode.getTextForChild("CardHeaderTextColor")
        sponsorLogoUrl = styleNode.getTextForChild("SponsorImageUrl")
        cardBackgroundImageUrl = styleNode.getTextForChild("CardBackgroundImageUrl")
        cardCarouselBackgroundImageUrl = styleNode.getTextForChild("CardBackgroundImageUrl")
        cardImage = styleNode.getTextForChild("PresetBackgroundImageUrl")

        mediaTypeIndicatorLabel = styleNode.getTextForChild("TypeIndicatorOverrideLabel")
        // Presence is checked first, so a missing element yields the listed default instead of
        // reaching the non-null assertion. A present element uses its parsed value. Defaults
        // differ by flag: an absent ShowMediaTypeLabel gives true, while an absent
        // CustomFontEnabled gives false.
        showMediaTypeLabel = if (styleNode.hasChildWithName("ShowMediaTypeLabel")) {
            (styleNode.getBooleanChildWithName("ShowMediaTypeLabel"))!!
        } else {
            true
        }
        showDate = if (styleNode.hasChildWithName("ShowDate")) {
            (styleNode.getBooleanChildWithName("ShowDate"))!!
        } else {
            true
        }
        showStandingsRank = if (styleNode.hasChildWithName("ShowRank")) {
            (styleNode.getBooleanChildWithName("ShowRank"))!!
        } else {
            true
        }
        // Driven by the TitleBarVisible element, and true when it is absent.
        showTitlebar = if (styleNode.hasChildWithName("TitleBarVisible")) {
            (styleNode.getBooleanChildWithName("TitleBarVisible"))!!
        } else {
            true
        }
        useCustomFont = if (styleNode.hasChildWithName("CustomFontEnabled")) {
            (styleNode.getBooleanChildWithName("CustomFontEnabled"))!!
        } else {
            false
        }
        autoScrollEnabled = if (styleNode.hasChildWithName("AutoScrollEnabled")) {
            (styleNode.getBooleanChildWithName("AutoScrollEnabled"))!!
        } else {
            false
        }

        showShareButton = if (styleNode.hasChildWithName("ShowShareButton")) {
            (styleNode.getBooleanChildWithName("ShowShareButton"))!!
        } else {
            true
        }

        // ShadowVisible and ViewShadowVisible are separate elements, and both default to false.
        shadowVisible = if (styleNode.hasChildWithName("ShadowVisible")) {
            (styleNode.getBooleanChildWithName("ShadowVisible"))!!
        } else {
            false
        }

        viewShadowVisible = if (styleNode.hasChildWithName("ViewShadowVisible")) {
            (styleNode.getBooleanChildWithName("ViewShadowVisible"))!!
        } else {
            false
        }

        largeMediaTypeIndicatorEnabled = if (styleNode.hasChildWithName("LargeTypeIndicatorEnabled")) {
            (styleNode.getBooleanChildWithName("LargeTypeIndicatorEnabled"))!!
        } else {
            false
        }

        // PageControlVisible absent gives true. This flag is parsed after the others in its group,
        // but that order has no effect because each flag is independent.
        showPageControl = if (styleNode.hasChildWithName("PageControlVisible")) {
            (styleNode.getBooleanChildWithName("PageControlVisible"))!!
        } else {
            true
        }

        showTitleUppercase = if (styleNode.hasChildWithName("ShowTitleUppercase")) {
            (styleNode.getBooleanChildWithName("ShowTitleUppercase"))!!
        } else {
            false
        }

        showMediaAuthor = if (styleNode.hasChildWithName("ShowMediaAuthor")) {
            (styleNode.getBooleanChildWithName("ShowMediaAuthor"))!!
        } else {
            true
        }

        showStatTextLabel = if (styleNode.hasChildWithName("ShowStatTextLabel")) {
            (styleNode.getBooleanChildWithName("ShowStatTextLabel"))!!
        } else {
            false
        }

        showStatCategoryLabel = if (styleNode.hasChildWithName("ShowStatCategoryLabel")) {
            (styleNode.getBooleanChildWithName("ShowStatCategoryLabel"))!!
        } else {
            true
        }

        showMediaDescription = if (styleNode.hasChildWithName("ShowMediaDescription")) {
            (styleNode.getBooleanChildWithName("ShowMediaDescription"))!!
        } else {
            true
        }

        opposingTeamColorsEnabled = if (styleNode.hasChildWithName("OpposingTeamColorsEnabled")) {
            (styleNode.getBooleanChildWithName("OpposingTeamColorsEnabled"))!!
        } else {
            false
        }

        inlineVideoEnabled = if (styleNode.hasChildWithName("InlineVideoEnabled")) {
            (styleNode.getBooleanChildWithName("InlineVideoEnabled"))!!
        } else {
            false
        }

        inlineAudioEnabled = if (styleNode.hasChildWithName("InlineAudioEnabled")) {
            (styleNode.getBooleanChildWithName("InlineAudioEnabled"))!!
        } else {
            false
        }

        mediaBoldTypeIndicator = if (styleNode.hasChildWithName("MediaBoldTypeIndicator")) {
            (styleNode.getBooleanChildWithName("MediaBoldTypeIndicator"))!!
        } else {
            true
        }

        mediaBoldDateLabel = if (styleNode.hasChildWithName("MediaBoldDateLabel")) {
            (styleNode.getBooleanChildWithName("MediaBoldDateLabel"))!!
        } else {
            true
        }

        liveIndicatorEnabled = if (styleNode.hasChildWithName("LiveIndicatorEnabled")) {
            (styleNode.getBooleanChildWithName("LiveIndicatorEnabled"))!!
        } else {
            true
        }

        // Absent SettingsStyleEnabled gives false.
        settingsStyleEnabled = if (styleNode.hasChildWithName("SettingsStyleEnabled")) {
            (styleNode.getBooleanChildWithName("SettingsStyleEnabled")!!)
        } else {
            false
        }

        inlineAutoPlayEnabled = if (styleNode.hasChildWithName("InlineAutoPlayEnabled")) {
            (styleNode.getBooleanChildWithName("InlineAutoPlayEnabled"))!!
        } else {
            false
        }

        // One of the flags that is on by default: absent ImageMaskEnabled gives true.
        imageMaskEnabled = if (styleNode.hasChildWithName("ImageMaskEnabled")) {
            (styleNode.getBooleanChildWithName("ImageMaskEnabled"))!!
        } else {
            true
        }

        // A preset without an override condition is the default one
        val avPresets: MutableList<CardPreset> = ArrayList()
        // Each Preset child of Presets goes to exactly one place, depending on whether
        // TextUtils.isEmpty treats its OverrideCondition attribute as empty (null or zero length).
        // For example, presets A (no condition), B and C (with conditions) give defaultPreset =
        // A's text and availablePresets = [B, C] after sorting.
        val presetsNode: Node = styleNode.getChildWithName("Presets")
        for (presetNode in presetsNode.getChildrenWithName("Preset")) {
            if (TextUtils.isEmpty(presetNode.getAttributeWithName("OverrideCondition"))) {
                defaultPreset = presetNode.text
            } else {
                avPresets.add(CardPreset(presetNode))
            }
        }
        // Sorting relies on CardPreset's own comparison order. The default preset takes no part in
        // it.
        avPresets.sort()
        availablePresets = avPresets

        // Missing or unknown values keep the defaults
        try {
            // valueOf needs the exact constant name. HorizontalMargin text MEDIUM gives marginInDp
            // 16, while "medium" or an unknown word throws IllegalArgumentException, which is
            // logged and leaves LOW (8). Only that exception type is caught.
            cardHorizontalMargin = CardHorizontalMargin.valueOf(styleNode.getTextForChild("HorizontalMargin")!!)
        } catch (e: IllegalArgumentException) {
            DLog.v("Style Parsing failed", "Using Default value(LOW) for Card Horizontal margin")
        }
        try {
            cardVerticalMargin = CardVerticalMargin.valueOf(styleNode.getTextForChild("VerticalMargin")!!)
        } catch (e: IllegalArgumentException) {
            DLog.v("Style Parsing failed", "Using Default value(LOW) for Card Vertical margin")
        }
        try {
            // The BorderRadius element sets the card corner radius. For example, HIGH gives 30 dp.
            cardCornerRadius = CardCornerRadius.valueOf(styleNode.getTextForChild("BorderRadius")!!)
        } catch (e: IllegalArgumentException) {
            DLog.v("Style Parsing failed", "Using Default value(LOW) for Card Corner Radius")
        }
        try {
            // ImageBorderRadius uses a separate scale from the card corners: MEDIUM is 15 dp here
            // against 20 dp for CardCornerRadius.
            cardMediaThumbRadius = CardMediaThumbRadius.valueOf(styleNode.getTextForChild("ImageBorderRadius")!!)
        } catch (e: IllegalArgumentException) {
            DLog.v("Style Parsing failed", "Using Default value(LOW) for Card Media Thumb Corner Radius")
        }

        try {
            // Only CENTER and LEFT exist, so any other text keeps LEFT.
            cardHorizontalAlignment = CardHorizontalAlignment.valueOf(styleNode.getTextForChild("HorizontalAlignment")!!)
        } catch (e: IllegalArgumentException) {
            DLog.v("Style Parsing failed", "Using Default value(LEFT) for Card Horizontal alignment")
        }
    }

    /**
     * Copies every value from another Style, including its private color text, which is reachable
     * because the source is the same class. After copying, changing a var on the copy leaves the
     * source unchanged.
     */
    constructor(style: Style) {
        backgroundType = style.backgroundType
        viewType = style.viewType
        headerType = style.headerType
        decoratorIconUrl = style.decoratorIconUrl
        backgroundImageUrl = style.backgroundImageUrl
        magnificationEffectEnabled = style.magnificationEffectEnabled
        showPageControl = style.showPageControl
        headerImageUrl = style.headerImageUrl
        backgroundColor = style.backgroundColor
        cardBGColor = style.cardBGColor
        accessibilityText = style.accessibilityText
        cardPrimaryTextColor = style.cardPrimaryTextColor
        cardSecondaryTextColor = style.cardSecondaryTextColor
        cardTertiaryTextColor = style.cardTertiaryTextColor
        cardPrimaryTintColor = style.cardPrimaryTintColor
        cardSecondaryTintColor = style.cardSecondaryTintColor
        cardPrimaryTintTextColor = style.cardPrimaryTintTextColor
        cardSecondaryTintTextColor = style.cardSecondaryTintTextColor
        cardTertiaryTintTextColor = style.cardTertiaryTintTextColor
        cardTertiaryTintColor = style.cardTertiaryTintColor
        cardBorderColor = style.cardBorderColor
        defaultPreset = style.defaultPreset
        // A new list holding the same CardPreset objects, so adding or removing presets on the
        // copy does not change the source's list.
        availablePresets = style.availablePresets.toMutableList()
        cardHorizontalMargin = style.cardHorizontalMargin
        cardVerticalMargin = style.cardVerticalMargin
        cardCornerRadius = style.cardCornerRadius
        cardMediaThumbRadius = style.cardMediaThumbRadius
        cardHorizontalAlignment = style.cardHorizontalAlignment
        titlebarBackgroundColor = style.titlebarBackgroundColor
        titlebarTextColor = style.titlebarTextColor
        showTitlebar = style.showTitlebar
        settingsStyleEnabled = style.settingsStyleEnabled
        sponsorLogoUrl = style.sponsorLogoUrl
        showDate = style.showDate
        showMediaTypeLabel = style.showMediaTypeLabel
        showStandingsRank = style.showStandingsRank
        useCustomFont = style.useCustomFont
        cardHeaderTextColor = style.cardHeaderTextColor
        largeMediaTypeIndicatorEnabled = style.largeMediaTypeIndicatorEnabled
        showTitleUppercase = style.showTitleUppercase
        showShareButton = style.showShareButton
        opposingTeamColorsEnabled = style.opposingTeamColorsEnabled
        inlineVideoEnabled = style.inlineVideoEnabled
        inlineAudioEnabled = style.inlineAudioEnabled
        cardBackgroundImageUrl = style.cardBackgroundImageUrl
        cardCarouselBackgroundImageUrl = style.cardCarouselBackgroundImageUrl
        mediaBoldTypeIndicator = style.mediaBoldTypeIndicator
        mediaBoldDateLabel = style.mediaBoldDateLabel
        liveIndicatorEnabled = style.liveIndicatorEnabled
        cardImage = style.cardImage
        mediaTypeIndicatorLabel = style.mediaTypeIndicatorLabel
        showMediaDescription = style.showMediaDescription
        showMediaAuthor = style.showMediaAuthor
        showStatTextLabel = style.showStatTextLabel
        shadowVisible = style.shadowVisible
        viewShadowVisible = style.viewShadowVisible
        autoScrollEnabled = style.autoScrollEnabled
        inlineAutoPlayEnabled = style.inlineAutoPlayEnabled
        showStatCategoryLabel = style.showStatCategoryLabel
        imageMaskEnabled = style.imageMaskEnabled
    }

    /**
     * Card corner radius steps in dp. LOW (4) stays in place when BorderRadius cannot be matched
     * to a constant.
     */
    enum class CardCornerRadius(val radiusInDp: Int) {
        NONE(0),
        LOW(4),
        MEDIUM(20),
        HIGH(30)
    }

    /**
     * Only two alignments exist, and LEFT is kept when parsing fails.
     */
    enum class CardHorizontalAlignment {
        CENTER,
        LEFT
    }

    /**
     * Margins rise in 8 dp steps: 0, 8, 16, 24. Horizontal and vertical margins share these values
     * but are separate enums, each parsed on its own.
     */
    enum class CardHorizontalMargin(val marginInDp: Int) {
        NONE(0),
        LOW(8),
        MEDIUM(16),
        HIGH(24)
    }

    /**
     * Uses the same constant names as CardCornerRadius, so the same text maps to different sizes:
     * HIGH is 20 dp here but 30 dp for card corners.
     */
    enum class CardMediaThumbRadius(val radiusInDp: Int) {
        NONE(0),
        LOW(4),
        MEDIUM(15),
        HIGH(20)
    }

    /**
     * Same dp values as CardHorizontalMargin. LOW (8) stays when VerticalMargin cannot be matched.
     */
    enum class CardVerticalMargin(val marginInDp: Int) {
        NONE(0),
        LOW(8),
        MEDIUM(16),
        HIGH(24)
    }
}
