package com.belravel.nba.mobile.media

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.AdapterView
import android.widget.FrameLayout
import androidx.core.view.doOnLayout
import com.belravel.common.android.ads.AdService
import com.belravel.common.android.loading.ListLoadingActivity
import com.belravel.common.android.model.MediaItem
import com.belravel.common.android.ui.ArrayListAdapter
import com.belravel.common.android.util.ImageCache
import com.belravel.common.android.xml.Node
import com.belravel.nba.mobile.home.recycler.inlineaudioplayer.InlineAudioPlayer
import com.belravel.nba.mobile.media.data.MediaData
import com.belravel.nba.mobile.media.list.MediaListAdapter
import com.belravel.nba.mobile.media.list.MediaRow
import com.belravel.nba.mobile.video.ima.ImaVideoPlayerActivity
import com.belravel.nba.mobile.web.WebActivity
import com.belravel.nfl.chiefs.R

/**
 * The media list: a media feed (base_url + LOADING_PATH_MEDIA, or the link's path) shown group by
 * group, a header row for each heading and a row for each item, large for featured items, with
 * the inline ads of the ad service in between. A row opens its item; the companion opens media
 * items and remembers which ones were opened for the whole app.
 */
class MediaActivity : ListLoadingActivity<MediaRow>(), ImageCache.ImageCacheListener {

    private var data: MediaData? = null

    override fun getLoadingPath() = R.string.LOADING_PATH_MEDIA

    override fun getAnalyticsMajorResource() = R.string.analytics_res_major_media

    override fun loadWithNode(node: Node) {
        data = MediaData(node)
    }

    override fun populate() {
        val rows = ArrayList<MediaRow>()
        data?.forEach { group ->
            if (group.heading.isNotEmpty()) rows.add(MediaRow(group))
            group.forEach { rows.add(MediaRow(it, it.is_feature, false)) }
        }
        if (rows.none { it.item != null }) rows.add(MediaRow(MediaRow.Type.NO_MEDIA))
        listAdapter.setItems(rows)
        list.invalidateViews()
        AdService.getInlineAdsObservable(analyticsMajorString, analyticsMinorString).subscribe { ads ->
            if (ads.isEmpty || ads.frequency <= 0) return@subscribe
            var index = ads.starting_index
            for (ad in ads.ads) {
                if (index >= rows.size) break
                rows.add(index, MediaRow(ad))
                index += ads.frequency + 1
            }
            list.invalidateViews()
        }
    }

    override fun populateTitlebar() {
        if (mTitle.isNullOrEmpty()) mTitle = getString(R.string.media_activity)
        super.populateTitlebar()
    }

    override fun getAdapter(): ArrayListAdapter<MediaRow> =
        MediaListAdapter(this, ArrayList()).apply { setCacheListener(this@MediaActivity, mainHandler) }

    /** A small row's thumbnail arrived: it replaces the generic icon of the row showing that item. */
    override fun onImageRetreived(url: String?, bitmap: Bitmap?, token: Any?) {
        val item = token as? MediaItem ?: return
        val row = list.findViewWithTag<View>(item.id) ?: return
        if (bitmap != null) format.formatImageView(row, R.id.media_item_image, bitmap)
    }

    override fun onItemClick(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
        val item = listAdapter.itemAtIndex(position).item ?: return
        playMediaItem(this, item, if (item.type == MediaItem.Type.VIDEO) "VOD" else null, analyticsMinorString)
        // The audio bar docks over the list's bottom: the list keeps that much room below its last row.
        if (item.type == MediaItem.Type.AUDIO) {
            findViewById<View>(android.R.id.content).findViewWithTag<View>(AUDIO_CONTROLLER)
                .doOnLayout { list.setPadding(0, 0, 0, it.height) }
        }
    }

    companion object {
        private const val READ_PREFS = "media read items"
        private const val AUDIO_CONTROLLER = "media audio controller"

        @JvmField
        var USE_TRUE_SIZE_IMAGE = false

        @JvmField
        var USE_WIDE_THUMBNAILS = false

        /**
         * Video plays in the video player (the "VOD" feature), audio in the cards' audio player with its
         * controller docked at the bottom of the screen, every other type opens its URL in the web screen.
         */
        @JvmStatic
        fun playMediaItem(context: Context, mediaItem: MediaItem, feature: String?, analyticsMinor: String?) {
            markItemAsRead(mediaItem, context)
            if (mediaItem.type == MediaItem.Type.AUDIO) {
                val content = (context as Activity).findViewById<ViewGroup>(android.R.id.content)
                content.findViewWithTag<View>(AUDIO_CONTROLLER)?.let { content.removeView(it) }
                val controller = InlineAudioPlayer.inflateAudioControllerView(LayoutInflater.from(context), content)
                controller.tag = AUDIO_CONTROLLER
                content.addView(controller, FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM))
                InlineAudioPlayer.init(context, mediaItem).setParentActivity(context).play()
                return
            }
            val intent = if (mediaItem.type == MediaItem.Type.VIDEO && feature == "VOD") {
                Intent(context, ImaVideoPlayerActivity::class.java)
                    .putExtra("Video player activity extra media item", mediaItem)
            } else {
                Intent(context, WebActivity::class.java).putExtra("YinzMenuActivity url param", mediaItem.url)
                    .putExtra("YinzMenuActivity title param", mediaItem.title)
            }
            if (analyticsMinor != null) intent.putExtra("Video player activity extra analytics minor res", analyticsMinor)
            context.startActivity(intent)
        }

        @JvmStatic
        fun markItemAsRead(mediaItem: MediaItem, context: Context) {
            val id = mediaItem.id?.ifEmpty { mediaItem.groupId } ?: mediaItem.groupId ?: return
            context.getSharedPreferences(READ_PREFS, Context.MODE_PRIVATE).edit().putBoolean(id, true).apply()
        }

        @JvmStatic
        fun isItemRead(id: String, context: Context): Boolean =
            context.getSharedPreferences(READ_PREFS, Context.MODE_PRIVATE).getBoolean(id, false)
    }
}
