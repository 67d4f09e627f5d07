/*
 * Binds a media card (video, audio or another type) into a recycler view holder: it fills the
 * title, images, author, description, duration, type label, date, live indicator, overlay icon,
 * sponsor logo and share or bookmark button from the card's media item and style, then wires up
 * click handling. One click listener, set on the card, the image and the rounded image, sends each
 * click to inline video playback, inline audio playback or a generic open action, and auto-play
 * reuses that same path through performClick on the image. The inline actions share global player
 * state (ImaInlineVideoPlayer, InlineAudioPlayer, the provider's inlineAudioManager) and
 * NBAMobileApplication.inlineVideosViewed, which maps a media id to its open inline page-view key.
 * inlineMediaPlaybackPreAction and inlineMediaPlaybackPauseAction are lateinit and must be
 * assigned before bind resumes audio or a click starts playback. onDetachedFromWindow undoes this
 * holder's playback, page view and auto-play subscription.
 */
package com.belravel.nba.mobile.home.recycler.mediaviewholders

import android.content.Intent
import android.graphics.Color
import android.graphics.Typeface
import android.graphics.drawable.GradientDrawable
import android.media.MediaMetadataRetriever
import android.text.TextUtils
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import com.bumptech.glide.Glide
import com.belravel.common.android.analytics.AdobeManager
import com.belravel.common.android.analytics.AnalyticsManager
import com.belravel.common.android.bus.events.CallAutoPlayEvent
import com.belravel.common.android.model.MediaItem
import com.belravel.common.android.ui.ProgressSpinner
import com.belravel.common.android.ui.UiUtils
import com.belravel.common.android.ui.hide
import com.belravel.common.android.ui.menu.YinzMenuActivity
import com.belravel.common.android.ui.show
import com.belravel.common.android.ui.toTitleCase
import com.belravel.common.android.util.DLog
import com.belravel.common.android.util.FontService
import com.belravel.common.android.util.RxBus
import com.belravel.nba.mobile.application.NBAMobileApplication
import com.belravel.nba.mobile.home.NBAHomeActivity
import com.belravel.nba.mobile.home.cards.Card
import com.belravel.nba.mobile.home.cards.Card.CardType
import com.belravel.nba.mobile.home.cards.ShadowCard
import com.belravel.nba.mobile.home.cards.ui.RoundedCardImageView
import com.belravel.nba.mobile.home.recycler.BaseViewHolder
import com.belravel.nba.mobile.home.recycler.IsItemReadTask
import com.belravel.nba.mobile.home.recycler.MiscDataProvider
import com.belravel.nba.mobile.home.recycler.inlineaudioplayer.InlineAudioPlayer
import com.belravel.nba.mobile.home.recycler.inlinevideoplayer.ImaInlineVideoPlayer
import com.belravel.nba.mobile.media.MediaActivity
import com.belravel.nba.mobile.media.MediaIconFactory
import com.belravel.nba.mobile.media.cache.SavedMediaCache
import com.belravel.nba.mobile.ui.YCShareButtonView
import com.belravel.nba.mobile.util.config.Config
import com.belravel.nba.mobile.util.urlresolver.YCUrlResolver
import com.belravel.nba.mobile.video.ima.FullScreenImaVideoPlayerActivity
import com.belravel.nba.mobile.video.ima.ImaVideoView
import com.belravel.nfl.chiefs.R
import rx.Subscription
import java.io.Serializable
import java.util.HashMap

/**
 * Open base holder for media cards. provider may be null; in that case the inline-audio checks in
 * bind are skipped, inline audio playback never starts, and neither auto-play path runs.
 */
open class BaseMediaViewHolder(
    itemView: View,
    protected val provider: MiscDataProvider?
) : BaseViewHolder(itemView) {

    /**
     * Each view lookup yields null when the inflated layout has no view with that id, so most uses
     * go through safe calls or null checks.
     */
    protected val mediaTitle: TextView? = itemView.findViewById(R.id.card_media_title)
    protected val mediaImage: ImageView? = itemView.findViewById(R.id.card_media_image)
    protected val mediaAuthor: TextView? = itemView.findViewById(R.id.card_media_author)
    protected val mediaDuration: TextView? = itemView.findViewById(R.id.card_media_duration)
    protected val mediaOverlayIcon: ImageView? = itemView.findViewById(R.id.card_media_overlay_icon)
    protected val mediaSponsorImage: ImageView? = itemView.findViewById(R.id.card_media_sponsor_logo)
    protected val mediaFullScreenVideoToggle: ImageView? =
        itemView.findViewById(R.id.card_media_full_screen_toggle)
    protected val mediaLabel: TextView? = itemView.findViewById(R.id.card_media_label)
    protected val mediaTitleContainer: ViewGroup? =
        itemView.findViewById(R.id.card_media_title_container)
    protected val shareButton: YCShareButtonView? =
        itemView.findViewById(R.id.card_media_share_button)
    protected val mediaDate: TextView? = itemView.findViewById(R.id.card_media_date)
    protected val mediaReadOverlay: View? = itemView.findViewById(R.id.card_media_read_overlay)
    /**
     * Host for inline players; bind and the inline actions clear it and refill it with the player
     * view, the spinner frame and, for video, the full-screen toggle. Inline playback is offered
     * only when it exists.
     */
    val inlineMediaViewContainer: ViewGroup? =
        itemView.findViewById(R.id.card_media_inline_video_player_container)
    val progressSpinner: ProgressSpinner? = itemView.findViewById(R.id.video_spinner)
    /**
     * Frame around the spinner; the inline actions add it back into the inline container after
     * each removeAllViews.
     */
    val spinnerContainer: ViewGroup? = itemView.findViewById(R.id.video_spinner_frame)
    protected val roundedCardImageView: RoundedCardImageView? =
        itemView.findViewById(R.id.card_media_rounded_image_container)
    protected val mediaLiveIndicator: ImageView? =
        itemView.findViewById(R.id.card_media_live_indicator)
    protected val mediaDescription: TextView? =
        itemView.findViewById(R.id.card_media_desc)
    protected val mediaTitleDivider: View? =
        itemView.findViewById(R.id.card_media_title_divider)

    /**
     * RxBus subscription for CallAutoPlayEvent, registered anew on every bind. Before replacing or
     * dropping it, the code checks isInitialized, because reading an unassigned lateinit throws.
     */
    lateinit var autoPlayCallSub: Subscription
    /**
     * Page-view key returned by AnalyticsManager.startPageView when inline video starts; the same
     * key is also stored in inlineVideosViewed under mMediaItemId.
     */
    lateinit var inlineAnalyticsKey: String
    /**
     * Id of the most recently bound media item. It stays empty until the first bind, and an empty
     * id never counts as a match for the playing item in auto-play or detach.
     */
    var mMediaItemId = ""
    /**
     * Set to false just before the full-screen toggle calls onDetachedFromWindow, so that call
     * keeps the inline page view open; onDetachedFromWindow sets it back to true at its end.
     */
    var shouldEndPageView = true

    /**
     * Set to true when bind shows a duration for a video or audio item.
     */
    var durationTextEnabled = false
    /**
     * When true, the inline video's height is taken from the video's aspect ratio instead of
     * filling the parent.
     */
    protected var isDimensionUnbounded = false
    /**
     * Selects the title-case form of the media label over the upper-case live string or the raw
     * card label.
     */
    var isMediaLabelTitleCase = false

    /**
     * Set to true when bind shows the live indicator image.
     */
    var liveIndicatorEnabled = false
    /**
     * Run before inline playback replaces the inline container's views; bind's audio-resume path
     * and both inline actions call it.
     */
    lateinit var inlineMediaPlaybackPreAction: () -> Unit
    /**
     * Passed to the video and audio players as their pause callback.
     */
    lateinit var inlineMediaPlaybackPauseAction: () -> Unit
    /**
     * Both listeners are assigned again on each bind and capture that bind's media item; the card
     * click listener reads them only when clicked, so it always uses the latest ones.
     */
    lateinit var inlineAudioAction: View.OnClickListener
    lateinit var inlineVideoAction: View.OnClickListener

    override fun bind(card: ShadowCard) {
        // A card with no media item returns at once, leaving the views and listeners from any
        // earlier bind in place.
        val mediaItem = Card.getMediaItem(card) ?: return
        // Stamps the item with the card view's major so later click events and share data carry
        // it.
        mediaItem.resourceMajor = cardView.major
        mMediaItemId = mediaItem.id

        // The analytics minor combines content type, analytics id, carousel position and media id.
        val analyticsTypeMinor = cardView.redesignAnalyticsReporter.buildAnalyticsTypeMinor(card.contentType, card.analyticsId, card.carouselPosition, mediaItem.id)
        overrideAnalyticsTypeMinor(analyticsTypeMinor)

        if (card.style.useCustomFont) {
            // The custom font keeps the title's current style, so bold or italic set in the layout
            // survives.
            mediaTitle?.let { FontService.applyTypeface(context, context.getString(R.string.cards_custom_font), it, it.typeface.style)  }
        }
        if (card.style.showTitleUppercase) {
            mediaTitle?.text = mediaItem.title.uppercase()
        } else {
            mediaTitle?.text = mediaItem.title
        }
        mediaImage?.apply {
            // The generic bitmap for the media type is shown first, so a recycled view never shows
            // the previous card's image while Glide loads; a blank URL leaves only the
            // placeholder.
            setImageBitmap(MediaIconFactory.getGenericBitmap(this@BaseMediaViewHolder.context, mediaItem.type))
            mediaItem.fullImageUrl?.let {
	            if (it.isNotBlank()) {
		            Glide.with(this@BaseMediaViewHolder.context).load(it.trim()).into(this)
	            }
            }
        }
        // The overlay is only touched when no inline audio is playing (or there is no provider),
        // the item is not a live event, and the overlay is not disabled by config; otherwise it
        // keeps its current visibility.
        mediaReadOverlay?.let { overlay ->
            if ((provider == null || !provider.inlineAudioManager.isPlaying())
                && !mediaItem.live_event && !Config.readMediaOverlayDisable) {
                // The item id is preferred and groupId is the fallback; when both are empty there
                // is nothing to look up and the overlay is hidden.
                val id: String? = if (!TextUtils.isEmpty(mediaItem.id)) {
                    mediaItem.id
                } else if (!TextUtils.isEmpty(mediaItem.groupId)) {
                    mediaItem.groupId
                } else {
                    null
                }
                if (id != null) {
                    // The task gets the overlay, context, auto-play flag and the chosen id.
                    IsItemReadTask(overlay, context, card.style.inlineAutoPlayEnabled).execute(id)
                } else {
                    overlay.hide()
                }
            }
        }

        mediaAuthor?.apply {
            if (card.style.showMediaAuthor && !TextUtils.isEmpty(mediaItem.author)) {
                text = mediaItem.author
                show()
            } else {
                hide()
            }
        }

        mediaDescription?.apply {
            if (card.style.showMediaDescription) {
                text = mediaItem.description
                show()
            } else {
                hide()
            }

            // For carousel and grid cards, setting minLines to maxLines gives the block a fixed
            // height in lines. A value of -1 means no line-count maximum is set, so minLines is
            // left alone.
            if (card.cardType == CardType.Carousel || card.cardType == CardType.Grid) {
                val maxLines = maxLines
                if (maxLines != -1) {
                    minLines = maxLines
                }
            }
        }

        mediaDuration?.apply {
            // Duration shows only for video or audio with a nonzero length; a video with
            // durationMillis 0 has it hidden.
            if (mediaItem.type == MediaItem.Type.VIDEO ||
                    mediaItem.type == MediaItem.Type.AUDIO) {
                if (mediaItem.durationMillis != 0L) {
                    text = mediaItem.formattedMediaDuration
                    show()
                    durationTextEnabled = true
                } else {
                    hide()
                }
            } else {
                hide()
            }
        }

        mediaLabel?.apply {
            // Label order: a non-blank indicator label from the style wins. Next, for a live-now
            // item with the live indicator enabled, the label is the live string resource, or the
            // type label when live asset cards are on (the indicator image then marks the item as
            // live). Otherwise the type label is used. The title-case flag chooses lower, title or
            // upper forms.
            if (card.style.showMediaTypeLabel) {
                if (card.style.mediaTypeIndicatorLabel.isNotBlank()) {
                    text = card.style.mediaTypeIndicatorLabel
                } else if(mediaItem.live_now && card.style.liveIndicatorEnabled) {
                    if(!Config.USE_LIVE_ASSET_MEDIA_CARDS) {
                        if (isMediaLabelTitleCase) {
                            text = this@BaseMediaViewHolder.context.resources.getString(R.string.card_base_live_lower)
                        } else {
                            text = this@BaseMediaViewHolder.context.resources.getString(R.string.card_base_live_upper)
                        }
                    } else {
                        if (isMediaLabelTitleCase) {
                            text = MediaItem.Type.toCardLabel(mediaItem.type).lowercase().toTitleCase()
                        } else {
                            text = MediaItem.Type.toCardLabel(mediaItem.type)
                        }
                    }
                } else if (isMediaLabelTitleCase) {
                    text =
                        MediaItem.Type.toCardLabel(mediaItem.type).lowercase()
                            .toTitleCase()
                } else {
                    text = MediaItem.Type.toCardLabel(mediaItem.type)
                }
                show()
            } else {
                hide()
            }
        }

        mediaDate?.apply {
            if (card.style.showDate) {
                text = mediaItem.date_string
                show()
            } else {
                hide()
            }
        }

        mediaLiveIndicator?.apply {
            // Shown under the same live-now, style and config condition that makes the label above
            // fall back to the type label.
            if (mediaItem.live_now && card.style.liveIndicatorEnabled && Config.USE_LIVE_ASSET_MEDIA_CARDS) {
                show()
                liveIndicatorEnabled = true
            } else {
                hide()
            }
        }

        mediaOverlayIcon?.apply {
            // Video and audio get their play-button overlays; every other type hides the overlay.
            when (mediaItem.type) {
                MediaItem.Type.VIDEO -> {
                    setImageResource(R.drawable.video_play_button_alt)
                    show()
                }
                MediaItem.Type.AUDIO -> {
                    setImageResource(R.drawable.audio_button_alt)
                    show()
                }
                else -> {
                    hide()
                }
            }
        }

        mediaSponsorImage?.apply {
            // The sponsor URL is trimmed, so a whitespace-only URL counts as absent and hides the
            // logo.
            if (card.style.sponsorLogoUrl.trim().isNotEmpty()) {
                Glide.with(context)
                    .load(card.style.sponsorLogoUrl.trim())
                    .into(this)

                show()
            } else {
                hide()
            }
        }

        // Resume path. If the audio manager is already playing this item, for example after the
        // holder was recycled and bound again, its controller view is rebuilt inside this holder's
        // container and playback continues with this holder's spinner and pause callbacks.
        if (provider != null && provider.inlineAudioManager.isPlaying() && mMediaItemId.isNotEmpty()) {
            if (provider.inlineAudioManager.playingMediaItemId.equals(mediaItem.id) &&
                inlineMediaViewContainer != null && progressSpinner != null &&
                spinnerContainer != null) {
                // Requires inlineMediaPlaybackPreAction to be assigned before bind.
                inlineMediaPlaybackPreAction()
                inlineMediaViewContainer.removeAllViews()
                inlineMediaViewContainer.addView(provider.inlineAudioManager.inflateAudioControllerView(inflater, inlineMediaViewContainer))
                // The spinner frame is added after the controller so it is drawn after it.
                inlineMediaViewContainer.addView(spinnerContainer)
                provider.inlineAudioManager.maintainVHInlinePlayingState(context, mediaItem)
                    .setShowSpinnerAction { showSpinner() }
                    .setHideSpinnerAction { hideSpinner() }
                    .setParentActivity(provider.activityRef)
                    .setOnPauseBehavior { inlineMediaPlaybackPauseAction.invoke() }
                    .continueInlineAudioPlayBack()
            }
        }

        // holder names this view holder explicitly for the listener lambdas below.
        val holder = this
        // Routing: a video card with inline video enabled and a container goes to
        // inlineVideoAction, an audio card with the same for audio goes to inlineAudioAction, and
        // anything else opens generically. The inline actions are assigned further down in this
        // bind; that works because they are read only at click time.
        val onClickListener: View.OnClickListener = View.OnClickListener {
            if (mediaItem.type == MediaItem.Type.VIDEO && card.style.inlineVideoEnabled && holder.inlineMediaViewContainer != null) {
                holder.inlineVideoAction.onClick(holder.mediaImage)
            } else if(mediaItem.type == MediaItem.Type.AUDIO && card.style.inlineAudioEnabled && holder.inlineMediaViewContainer != null) {
                holder.inlineAudioAction.onClick(holder.mediaImage)
            } else {
                holder.handleGenericOnClickAction(mediaItem)
            }
        }

        // The same listener goes on the card, the image and the rounded image. Auto-play uses
        // mediaImage.performClick, so it follows this routing, and does nothing when mediaImage is
        // null.
        setCardOnClickAction(onClickListener)
        mediaImage?.setOnClickListener(onClickListener)
        roundedCardImageView?.setOnClickListener(onClickListener)

        cardView.isInlineVideo = card.style.inlineVideoEnabled

        /*
	    Inline Video Player Setup
	     */
        inlineVideoAction = View.OnClickListener {
            // Clicking the item that is already playing inline does nothing. Otherwise playback
            // needs the container, the spinner and the spinner frame.
            if (ImaInlineVideoPlayer.isPlaying() && ImaInlineVideoPlayer
                    .playingMediaItemId.equals(mediaItem.id)) {

            } else if (holder.inlineMediaViewContainer != null &&
                holder.progressSpinner != null && holder.spinnerContainer != null) {

                //Mark as read
                MediaActivity.markItemAsRead(mediaItem, holder.context)

                //Pause any playing audio players
                holder.provider?.inlineAudioManager?.stopCurrentAudioPlayBackIfExists()

                // Page-view bookkeeping runs only when this item has no open inline page view:
                // every open one is ended, the map is cleared, click events are registered and a
                // new page view is started. Clicking an item that already has an entry starts
                // playback without new analytics.
                if (!NBAMobileApplication.inlineVideosViewed.containsKey(holder.mMediaItemId)) {
                    for ((key, value1) in NBAMobileApplication.inlineVideosViewed) {
                        // The value is looked up again by key; it is the same entry as value1.
                        val value = NBAMobileApplication.inlineVideosViewed[key]
                        AnalyticsManager.endPageView(value)
                        DLog.v(
                            "INLINE_VIDEO",
                            "Pageview ended"
                        )
                    }
                    // After clearing, the map is left holding only this item's entry, which is
                    // added below.
                    NBAMobileApplication.inlineVideosViewed.clear()
                    AnalyticsManager.registerCardViewClickEvent(
                        holder.cardView.major,
                        holder.cardView.minor,
                        holder.cardView.typeMinor,
                        Config.APP_ID
                    )
                    AnalyticsManager.registerMediaItemClickEvent(
                        mediaItem.resourceMajor,
                        mediaItem.resourceMinor,
                        mediaItem.id,
                        null
                    )
                    holder.inlineAnalyticsKey = AnalyticsManager.startPageView(
                        context.resources.getString(
                            R.string.analytics_res_major_inline_video
                        ),
                        holder.mMediaItemId, null, null
                    )

                    // Stored so onDetachedFromWindow can end this page view later.
                    NBAMobileApplication.inlineVideosViewed[holder
                        .mMediaItemId] = holder.inlineAnalyticsKey

                    // The Adobe page view is tracked only when Adobe is enabled.
                    if (AdobeManager.ADOBE_ENABLED) {
                        AdobeManager.trackPageView(
                            context.resources.getString(
                                R.string.analytics_res_major_inline_video
                            ), null, null
                        )
                    }

                    DLog.v(
                        "INLINE_VIDEO",
                        "Pageview started"
                    )
                }

                val context = holder.context

                val view = ImaVideoView(context)

                // In unbounded mode the height keeps the video's aspect ratio at the image's
                // current width. With an image 1080 px wide and a 1920×1080 video, the height is
                // 1080 * 1080 / 1920 = 607 px, since integer division truncates. The retriever is
                // released in finally even if reading the metadata throws.
                val layoutHeight = if (holder.isDimensionUnbounded) {
                    val retriever = MediaMetadataRetriever()
                    try {
                        retriever.setDataSource(mediaItem.url, HashMap())
                        val width = holder.mediaImage!!.width
                        val videoWidth = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH)!!
                            .toInt()
                        val videoHeight = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT)!!
                            .toInt()
                        width * videoHeight / videoWidth
                    } finally {
                        retriever.release()
                    }
                } else {
                    // Bounded mode fills the parent; the rules below also pin the view to all four
                    // parent edges.
                    RelativeLayout.LayoutParams.MATCH_PARENT
                }

                val params = RelativeLayout.LayoutParams(
                    RelativeLayout.LayoutParams.MATCH_PARENT,
                    layoutHeight
                )
                if (!holder.isDimensionUnbounded) {
                    params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT)
                    params.addRule(RelativeLayout.ALIGN_PARENT_LEFT)
                    params.addRule(RelativeLayout.ALIGN_PARENT_TOP)
                    params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM)
                }

                // The pre-action runs before the container is cleared.
                holder.inlineMediaPlaybackPreAction()

                // The container is refilled in order: video view, spinner frame, then full-screen
                // toggle, so the toggle is drawn last.
                holder.inlineMediaViewContainer!!.removeAllViews()
                view.layoutParams = params
                holder.inlineMediaViewContainer!!.addView(view)
                holder.inlineMediaViewContainer!!.addView(holder.spinnerContainer)
                holder.inlineMediaViewContainer!!.addView(holder.mediaFullScreenVideoToggle)
                // All callbacks and views are set on the player before initImaController and
                // loadPrerollConfigAndPlay run, which are the last calls in the chain.
                ImaInlineVideoPlayer.init(mediaItem, holder.context)
                    .setShowSpinnerBehavior { holder.showSpinner() }
                    .setHideSpinnerBehavior { holder.hideSpinner() }
                    .setHideFullScreenToggleBehavior { holder.mediaFullScreenVideoToggle?.hide() }
                    .setShowFullScreenToggleBehavior { holder.mediaFullScreenVideoToggle?.show() }
                    .setOnPauseBehavior { holder.inlineMediaPlaybackPauseAction() }
                    .setVideoView(view)
                    .setVideoViewContainer(holder.inlineMediaViewContainer)
                    .initImaController()
                    .loadPrerollConfigAndPlay()
            }
        }

        inlineAudioAction = View.OnClickListener {
            // Clicking while InlineAudioPlayer reports this same item playing does nothing.
            if (InlineAudioPlayer.isPlaying() && InlineAudioPlayer
                    .playingMediaItemId.equals(mediaItem.id)
            ) {

            } else {
                if (holder.inlineMediaViewContainer != null &&
                    holder.progressSpinner != null && holder.spinnerContainer != null) {

                    //Mark as read
                    MediaActivity.markItemAsRead(mediaItem, holder.context)

                    //Pause any playing video
                    if (ImaInlineVideoPlayer.isPlaying()) {
                        // Any inline video is stopped before audio starts, so video and audio do
                        // not play at once.
                        ImaInlineVideoPlayer.stopVideoPlayBackAndReleaseResources(false)
                    }


                    // Audio registers click events on every start; unlike video it has no
                    // page-view entry in inlineVideosViewed.
                    AnalyticsManager.registerCardViewClickEvent(holder.cardView.major,
                        holder.cardView.minor, holder.cardView.typeMinor, Config.APP_ID)
                    AnalyticsManager.registerMediaItemClickEvent(
                        mediaItem.resourceMajor,
                        mediaItem.resourceMinor, mediaItem.id, null
                    )

                    // The pre-action runs, the container is cleared, and any current audio is
                    // stopped before the new audio is initialised.
                    holder.inlineMediaPlaybackPreAction()

                    holder.inlineMediaViewContainer!!.removeAllViews()
                    holder.provider?.inlineAudioManager?.stopCurrentAudioPlayBackIfExists()

                    // With no provider there is no audio manager, and the container stays empty
                    // after being cleared.
                    holder.provider?.inlineAudioManager?.let {
                        holder.inlineMediaViewContainer!!.addView(it.inflateAudioControllerView(holder.inflater, holder.inlineMediaViewContainer))
                        holder.inlineMediaViewContainer!!.addView(holder.spinnerContainer)
                        it
                            .init(holder.context, mediaItem)
                            .setShowSpinnerAction { holder.showSpinner() }
                            .setHideSpinnerAction { holder.hideSpinner() }
                            .setParentActivity(provider!!.activityRef)
                            .setOnPauseBehavior { holder.inlineMediaPlaybackPauseAction() }
                            .play()
                    }


                }
            }
        }

        // The full-screen toggle is wired only for video cards with inline video enabled.
        if (mediaFullScreenVideoToggle != null) {
            if (mediaItem.type == MediaItem.Type.VIDEO && card.style.inlineVideoEnabled) {
                mediaFullScreenVideoToggle.setOnClickListener {
                    // Clearing the flag first makes the detach call below stop inline playback and
                    // drop the auto-play subscription while leaving the inline page view open in
                    // inlineVideosViewed.
                    shouldEndPageView = false
                    holder.onDetachedFromWindow()
                    val full_screen =
                        Intent(holder.context, FullScreenImaVideoPlayerActivity::class.java)
                    // The extra keys are plain string literals that the full-screen activity must
                    // read with the same text.
                    full_screen.putExtra("Video player activity extra media item", mediaItem as Serializable)
                    full_screen.putExtra(
                        "Video player activity extra analytics major res",
                        holder.context.resources.getString(
                            R.string.analytics_res_major_inline_video
                        )
                    )
                    full_screen.putExtra(
                        "Video player activity extra analytics minor res",
                        mediaItem.id
                    )
                    full_screen.putExtra("Is called from Inline Player", true)
                    holder.context.startActivity(full_screen)
                }
            }
        }

        /*
            Share / bookmark button handling
         */
        if (card.style.showShareButton) {
            // With media options on, a shareable item shows a "more" icon that opens the
            // provider's action sheet. A non-shareable item becomes a bookmark toggle whose icon
            // reflects SavedMediaCache.
            if (Config.USE_CARDS_MEDIA_OPTIONS) {
                if (mediaItem.social.isShareable) {
                    shareButton?.apply {
                        setImageResource(R.drawable.icon_more_vertical)
                    }
                    shareButton?.apply {
                        setOnClickListener {
                            provider?.let {
                                it.showCardMediaActionSheet(
                                    mediaItem,
                                    card.style
                                )
                            }
                        }
                    }
                } else {
                    shareButton?.apply {
                        setImageResource(
                            if (SavedMediaCache.getInstance(holder.context).isMediaItemSaved(mediaItem.id))
                                R.drawable.icon_bookmark_fill
                            else
                                R.drawable.icon_bookmark
                        )
                    }
                    shareButton?.apply {
                        setOnClickListener {
                            // The toggle reads the cache at click time: a saved item is unfilled
                            // and removed, an unsaved one is filled and stored. The icon changes
                            // before the cache call.
                            if (SavedMediaCache.getInstance(holder.context).isMediaItemSaved(mediaItem.id)) {
                                holder.shareButton?.apply {
                                    setImageResource(R.drawable.icon_bookmark)
                                }
                                SavedMediaCache.getInstance(
                                    holder.context
                                ).removeMediaItem(mediaItem.id, holder.context)
                            } else {
                                holder.shareButton?.apply {
                                    setImageResource(R.drawable.icon_bookmark_fill)
                                }
                                SavedMediaCache.getInstance(
                                    holder.context
                                ).storeSelectedMedia(mediaItem, holder.context)
                            }
                        }
                    }
                }
                // With media options on, the button is shown for both shareable and non-shareable
                // items.
                shareButton?.show()
            } else {
                // Without media options, only shareable items get the share icon and share data;
                // other items hide the button.
                if (mediaItem.social.isShareable) {
                    shareButton?.apply {
                        setImageResource(R.drawable.icon_share)
                    }
                    shareButton?.setShareData(
                        mediaItem,
                        mediaItem.resourceMajor,
                        mediaItem.resourceMinor
                    )
                    shareButton?.show()
                } else {
                    shareButton?.hide()
                }
            }
        } else {
            shareButton?.hide()
        }

        // Same fixed-height rule as the description, applied to the title of carousel and grid
        // cards.
        if (card.cardType == CardType.Carousel || card.cardType == CardType.Grid) {
            mediaTitle?.apply {
                val maxLines = maxLines
                if (maxLines != -1) {
                    minLines = maxLines
                }
            }
        }

        // The date and label weights are set on every bind, in both branches, so a recycled view
        // does not keep the previous card's setting.
        if (card.style.mediaBoldDateLabel) {
            mediaDate?.apply {
                setTypeface(
                    typeface, Typeface.BOLD
                )
            }
        } else {
            mediaDate?.apply {
                setTypeface(
                    typeface, Typeface.NORMAL
                )
            }
        }

        if (card.style.mediaBoldTypeIndicator) {
            mediaLabel?.apply {
                setTypeface(
                    typeface, Typeface.BOLD
                )
            }
        } else {
            mediaLabel?.apply {
                setTypeface(
                    typeface, Typeface.NORMAL
                )
            }
        }

        roundedCardImageView?.apply {
            // The rounded image gets the same placeholder-then-Glide treatment as mediaImage, on
            // its inner image view, with the corner radius converted from dp to pixels.
            imageView.setImageBitmap(MediaIconFactory.getGenericBitmap(holder.context, mediaItem.type))
            mediaItem.fullImageUrl?.let {
                if (it.isNotBlank()) {
                    Glide.with(holder.context).load(it.trim()).into(imageView)
                }
            }
            setRadius(UiUtils.dpToPixels(card.style.cardMediaThumbRadius.radiusInDp))
        }

	    updateStyling(card.style)

        /*
            A CallAutoPlayEvent starts this card's inline playback through the
            regular click handling, or resumes it if this card is already playing
         */
        if (this::autoPlayCallSub.isInitialized && !autoPlayCallSub.isUnsubscribed) {
            // The old subscription is dropped first so a recycled holder stops reacting for the
            // card it showed before.
            autoPlayCallSub.unsubscribe()
        }
        // Handles the event only with a provider and inline auto-play plus inline video or audio
        // enabled in the style. With nothing playing it clicks the image; if this holder's item is
        // the playing video or audio, that player is resumed; in any other case nothing happens.
        autoPlayCallSub = RxBus.getInstance().register(CallAutoPlayEvent::class.java) { event ->
            if (holder.provider != null && card.style.inlineAutoPlayEnabled &&
                (card.style.inlineVideoEnabled || card.style.inlineAudioEnabled)) {
                DLog.v("INLINE_VIDEO", "AutoPlay click called")
                if (!ImaInlineVideoPlayer.isPlaying() && !(holder.provider!!.inlineAudioManager.isPlaying())) {
                    holder.mediaImage?.performClick()
                } else if (ImaInlineVideoPlayer.isPlaying() && holder.mMediaItemId.isNotEmpty() &&
                    ImaInlineVideoPlayer.playingMediaItemId.equals(holder.mMediaItemId)) {
                    ImaInlineVideoPlayer.play()
                } else if(holder.provider!!.inlineAudioManager.isPlaying() && holder.mMediaItemId.isNotEmpty() &&
                    holder.provider!!.inlineAudioManager.playingMediaItemId.equals(holder.mMediaItemId)) {
                    holder.provider!!.inlineAudioManager.play()
                }
            }
        }

        /**
         * Auto-play only while neither the splash nor onboarding is showing; on the home
         * activity only when returning to it from the stack.
         */
        if (provider != null && card.style.inlineAutoPlayEnabled &&
            (card.style.inlineVideoEnabled || card.style.inlineAudioEnabled) &&
            !ImaInlineVideoPlayer.isPlaying() && !provider.inlineAudioManager.isPlaying()) {
            // Auto-play on bind needs nothing playing inline. This branch casts the holder's
            // context to YinzMenuActivity, so the context must be one, or the cast throws.
            if (!(context as YinzMenuActivity).isShowingSplash && !(context as YinzMenuActivity)
                    .appCustomizations.onboardingNeedsShown()) {
                if (context is NBAHomeActivity) {
                    if ((context as NBAHomeActivity).isReturningFromStack) {
                        mediaImage?.performClick()
                    }
                } else {
                    mediaImage?.performClick()
                }
            }
        }
    }

    /**
     * Primary color tints the title, the share button and the author; the methods below set the
     * description, date and label colors.
     */
    override fun updateCardPrimaryTextColor(color: Int) {
        mediaTitle?.setTextColor(color)
        shareButton?.setColorFilter(color)
        mediaAuthor?.setTextColor(color)
    }

    override fun updateCardSecondaryTextColor(color: Int) {
        mediaDescription?.setTextColor(color)
    }

    override fun updateCardTertiaryTextColor(color: Int) {
        mediaDate?.setTextColor(color)
    }

    override fun updateCardPrimaryTintColor(color: Int) {
        mediaLabel?.setTextColor(color)
    }

    /**
     * GradientDrawable runs top to bottom by default, so the title container goes from transparent
     * at the top to black at the bottom.
     */
    fun applyGradient() {
        val drawable = GradientDrawable()
        drawable.shape = GradientDrawable.RECTANGLE
        drawable.colors = intArrayOf(Color.TRANSPARENT, Color.BLACK)
        mediaTitleContainer?.background = drawable
    }

    /**
     * The label is set to 17 or 14 scaled pixels, since the textSize setter uses SP units.
     */
    fun updateMediaLabels(useLargeLabels: Boolean) {
        mediaLabel?.apply {
            if (useLargeLabels) {
                textSize = 17f
            } else {
                textSize = 14f
            }
        }
    }

    /**
     * Passed as show and hide spinner callbacks to the inline video and audio players.
     */
    internal fun showSpinner() {
        spinnerContainer?.show()
        progressSpinner?.startAnimation()
    }

    internal fun hideSpinner() {
        spinnerContainer?.hide()
        progressSpinner?.stopAnimation()
    }

    /**
     * Generic open: registers the click, stops any inline video, then hands the item's
     * clickthrough URL to the URL resolver if one is set, or else opens the item in MediaActivity,
     * passing "VOD" for video and null for other types. When YCUrlResolver.get() returns null,
     * nothing opens.
     */
    private fun handleGenericOnClickAction(mediaItem: MediaItem) {
        AnalyticsManager.registerMediaItemClickEvent(mediaItem.resourceMajor, mediaItem.resourceMinor, mediaItem.id, null)

        if (ImaInlineVideoPlayer.isPlaying()) {
            ImaInlineVideoPlayer.stopVideoPlayBackAndReleaseResources(false)
        }

        if (!TextUtils.isEmpty(mediaItem.cardData.clickthroughURL)) {
            YCUrlResolver.get()?.resolveUrl(mediaItem.cardData.clickthroughURL, context)
        } else {
            MediaActivity.playMediaItem(
                context, mediaItem,
                if (mediaItem.type == MediaItem.Type.VIDEO)
                    "VOD"
                else
                    null, null
            )
        }

        // Visually mark as read by showing the read overlay
        if (!Config.readMediaOverlayDisable && !mediaItem.live_event) {
            // The overlay is shown under the same disable and live-event conditions that bind
            // checks.
            mediaReadOverlay?.visibility = View.VISIBLE
        }
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()

        // Inline video is stopped only if it is playing this holder's item; playback started by
        // another holder continues.
        if (ImaInlineVideoPlayer.isPlaying() && mMediaItemId.isNotEmpty() &&
            ImaInlineVideoPlayer.playingMediaItemId.equals(mMediaItemId)) {
            //This ViewHolder has detached from the view hierarchy, stop any inline playback
            ImaInlineVideoPlayer.stopVideoPlayBackAndReleaseResources(false)
        }

        // The audio manager gets this holder's id and decides how to handle its own playback.
        provider?.inlineAudioManager?.handleViewHolderDetachedAction(mMediaItemId)

        // The inline page view is ended unless the full-screen toggle cleared shouldEndPageView,
        // in which case its entry stays in the map.
        if (inlineMediaViewContainer != null && shouldEndPageView &&
            NBAMobileApplication.inlineVideosViewed != null) {
            if (NBAMobileApplication.inlineVideosViewed.containsKey(mMediaItemId)) {
                AnalyticsManager.endPageView(NBAMobileApplication.inlineVideosViewed[mMediaItemId])
                NBAMobileApplication.inlineVideosViewed.remove(mMediaItemId)
                DLog.v("INLINE_VIDEO", "Pageview ended")
            }
        }

        shouldEndPageView = true

        // Unsubscribing here stops a detached holder from answering auto-play events.
        if (this::autoPlayCallSub.isInitialized && !autoPlayCallSub.isUnsubscribed) {
            autoPlayCallSub.unsubscribe()
        }

        DLog.v("ViewHolder detached, clearing InlineImaVideoPlayer state")
    }
}
