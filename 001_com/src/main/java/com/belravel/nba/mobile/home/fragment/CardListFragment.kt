/*
 * Hosts one page of cards in a RecyclerView and serves as the loader's callback. onCreate builds
 * the loader, the popup and the adapter around one shared cards list, which the fragment refills
 * in place. Creating the view starts the first load when that list is empty. The loader's
 * callbacks then refresh or remove rows by finding each card by identity, and a
 * ForceRefreshCardsListEvent on the bus starts a new load. The fragment also supplies the
 * adapter's host hooks: the activity, itself, the audio player and the media action sheet.
 */
package com.belravel.nba.mobile.home.fragment

import android.app.Activity
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.Fragment
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import com.bumptech.glide.Glide
import com.belravel.common.android.bus.events.UserSelectedImageEvent
import com.belravel.common.android.model.MediaItem
import com.belravel.common.android.util.Popup
import com.belravel.common.android.util.RxBus
import com.belravel.common.android.util.YCUrl
import com.belravel.nba.mobile.accounts.events.ForceRefreshCardsListEvent
import com.belravel.nba.mobile.home.cards.Card
import com.belravel.nba.mobile.home.cards.CardListFragmentHost
import com.belravel.nba.mobile.home.cards.CardsListResponse
import com.belravel.nba.mobile.home.cards.RecyclerViewDataLoader
import com.belravel.nba.mobile.home.cards.RedesignCardsListPopup
import com.belravel.nba.mobile.home.cards.Style
import com.belravel.nba.mobile.home.recycler.MiscDataProvider
import com.belravel.nba.mobile.home.recycler.ScoresRecyclerViewAdapter
import com.belravel.nba.mobile.home.recycler.ViewHolderCacheProvider
import com.belravel.nba.mobile.home.recycler.inlineaudioplayer.InlineAudioPlayer
import com.belravel.nba.mobile.home.recycler.utils.UserProfileImageUpdateHelper
import com.belravel.nba.mobile.media.cache.SavedMediaCache
import com.belravel.nba.mobileapp.databinding.CardListFragmentBinding
import com.belravel.nfl.chiefs.R
import rx.Subscription

/**
 * A page of cards: loads the cards XML of its path, shows the cards in a list and styles the page
 * and its activity's title bar as the response's Style says. A ForceRefreshCardsListEvent loads
 * the page again.
 */
class CardListFragment : Fragment(), MiscDataProvider, RecyclerViewDataLoader.Callback {

    private var binding: CardListFragmentBinding? = null
    private lateinit var loader: RecyclerViewDataLoader
    private lateinit var adapter: ScoresRecyclerViewAdapter
    /**
     * The adapter holds this same list object, so it must be changed in place and followed by a
     * notify call, never reassigned.
     */
    private val cards = ArrayList<Card>()
    private val viewHolderCache = ViewHolderCacheProvider()
    private var refreshSubscription: Subscription? = null

    override val activityRef: Activity? get() = activity
    override val parentFragmentRef: Fragment get() = this
    override val inlineAudioManager: InlineAudioPlayer get() = InlineAudioPlayer

    /**
     * Null when there are no arguments or no path; reload then does nothing.
     */
    private val path: String? get() = arguments?.getString(ARG_PATH)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        loader = RecyclerViewDataLoader(requireContext(), lifecycleScope, this)
        // The lambda reads adapter only when favourites are saved, by which time the next line has
        // assigned it.
        val popup = RedesignCardsListPopup(requireContext()) { position -> adapter.notifyItemChanged(position) }
        adapter = ScoresRecyclerViewAdapter(cards, loader, this, viewHolderCache, popup,
            arguments?.getString(ARG_MAJOR) ?: "", arguments?.getString(ARG_MINOR) ?: "")
        // The subscription lasts from onCreate to onDestroy, not with the view; a reload while the
        // view is gone still loads, and applyStyle skips styling because binding is null.
        refreshSubscription = RxBus.getInstance().register(ForceRefreshCardsListEvent::class.java) { reload() }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val b = CardListFragmentBinding.inflate(inflater, container, false)
        b.cardActivityRecyclerView.layoutManager = LinearLayoutManager(requireContext())
        b.cardActivityRecyclerView.adapter = adapter
        binding = b
        // A recreated view reuses the cards already held, so coming back from the back stack does
        // not load again.
        if (cards.isEmpty()) reload()
        return b.root
    }

    override fun onDestroyView() {
        // The binding is dropped so the destroyed view is not kept while the fragment lives on.
        binding = null
        super.onDestroyView()
    }

    override fun onDestroy() {
        refreshSubscription?.unsubscribe()
        super.onDestroy()
    }

    fun reload() {
        path?.let { loader.loadCards(it) }
    }

    override fun onCardsLoaded(response: CardsListResponse, cards: MutableList<Card>) {
        this.cards.clear()
        // Cards the adapter cannot show are dropped here, so the loader's position may not match
        // an index in this list; the callbacks below find the card by identity instead.
        this.cards.addAll(cards.filter { adapter.canShow(it) })
        adapter.notifyDataSetChanged()
        applyStyle(response)
    }

    override fun onCardsFailed(errorTitle: String, errorMessage: String) {
        // No popup is shown when the fragment has no activity.
        activity?.let { Popup.popup(it, errorTitle, errorMessage) }
    }

    override fun onCardDataLoaded(card: Card, position: Int) {
        // A card no longer in the list, for example after a reload, gives -1 and is ignored.
        val index = cards.indexOfFirst { it === card }
        if (index >= 0) adapter.notifyItemChanged(index)
    }

    /** A card whose feed failed leaves the list, with its header row. */
    override fun onCardDataFailed(card: Card, position: Int) {
        // After the card at index i is removed, index i-1 is checked and removed too if it is a
        // header row sharing this card's header object. For example, with the header at 3 and the
        // card at 4, the card goes first, then index 3, and the adapter hears of both.
        var index = cards.indexOfFirst { it === card }
        if (index < 0) return
        cards.removeAt(index)
        adapter.notifyItemRemoved(index)
        index--
        if (index >= 0 && cards[index].cardType == Card.CardType.SimulatedHeader && cards[index].header === card.header) {
            cards.removeAt(index)
            adapter.notifyItemRemoved(index)
        }
    }

    private fun applyStyle(response: CardsListResponse) {
        // Styling needs the view; a response that arrives without one still fills the list.
        val b = binding ?: return
        val style = response.style
        val context = requireContext()
        b.cardListParent.setBackgroundColor(style.getBackgroundColor(context))
        loadOrHide(b.backgroundImage, style.backgroundImageUrl)
        loadOrHide(b.headerImage, style.headerImageUrl)
        (activity as? CardListFragmentHost)?.applyTitlebarStyling(style.getTitlebarBackgroundColor(context),
            style.getTitlebarTextColor(context), style.showTitlebar, response.dynamicTitleBarData)
    }

    private fun loadOrHide(view: android.widget.ImageView, url: String) {
        // A blank URL hides the image view; otherwise the URL is trimmed of surrounding spaces
        // before loading.
        if (url.isBlank()) {
            view.visibility = View.GONE
        } else {
            view.visibility = View.VISIBLE
            Glide.with(this).load(url.trim()).into(view)
        }
    }

    /** A picked or taken profile photo goes to the profile card that asked for it. */
    @Deprecated("Fragment result API")
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        @Suppress("DEPRECATION")
        super.onActivityResult(requestCode, resultCode, data)
        // Only successful picks or captures are posted, with this fragment and the result intent,
        // for the profile card to handle.
        if (resultCode == Activity.RESULT_OK && (requestCode == UserProfileImageUpdateHelper.REQUEST_PICK_IMAGE ||
                requestCode == UserProfileImageUpdateHelper.REQUEST_CAPTURE_IMAGE)) {
            RxBus.getInstance().post(UserSelectedImageEvent(this, data))
        }
    }

    @Deprecated("Fragment result API")
    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        @Suppress("DEPRECATION")
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // Only the first grant result is checked; when the camera is allowed, the helper's
        // requestPhotoPermissions is called with this fragment.
        if (requestCode == UserProfileImageUpdateHelper.REQUEST_CAMERA_PERMISSION &&
            grantResults.firstOrNull() == PackageManager.PERMISSION_GRANTED) {
            UserProfileImageUpdateHelper().requestPhotoPermissions(this)
        }
    }

    override fun showCardMediaActionSheet(mediaItem: MediaItem, style: Style) {
        val context = requireContext()
        val cache = SavedMediaCache.getInstance(context)
        val saved = cache.isMediaItemSaved(mediaItem.id)
        // Item 0 toggles saving, so its label depends on whether the item is already saved; item 1
        // shares.
        val actions = arrayOf(getString(if (saved) R.string.card_media_remove else R.string.card_media_save), getString(R.string.card_media_share))
        AlertDialog.Builder(context)
            .setItems(actions) { _, which ->
                if (which == 0) {
                    if (saved) cache.removeMediaItem(mediaItem.id, context) else cache.storeSelectedMedia(mediaItem, context)
                } else {
                    // The share text is the title and the social URL when present, joined by a
                    // space; null parts are left out.
                    val send = Intent(Intent.ACTION_SEND).setType("text/plain")
                        .putExtra(Intent.EXTRA_TEXT, listOfNotNull(mediaItem.title, mediaItem.social?.url).joinToString(" "))
                    startActivity(Intent.createChooser(send, null))
                }
            }
            .show()
    }

    companion object {
        private const val ARG_PATH = "path"
        private const val ARG_YCURL = "ycurl"
        private const val ARG_MAJOR = "major"
        private const val ARG_MINOR = "minor"

        /**
         * The adapter gets an empty string for a null major or minor.
         */
        @JvmStatic
        fun newInstance(path: String?, ycUrl: YCUrl?, major: String?, minor: String?): CardListFragment =
            CardListFragment().apply {
                arguments = Bundle().apply {
                    putString(ARG_PATH, path)
                    putSerializable(ARG_YCURL, ycUrl)
                    putString(ARG_MAJOR, major)
                    putString(ARG_MINOR, minor)
                }
            }
    }
}
