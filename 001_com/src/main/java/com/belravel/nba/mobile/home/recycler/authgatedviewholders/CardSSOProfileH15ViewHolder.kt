/*
 * Shows a home-feed profile card for the signed-in or signed-out user and lets a signed-in user
 * replace or remove the profile picture and save it. bind either asks the loader for profile data
 * or calls bindSSOProfileData, which fills the name, welcome text, logo, background and both
 * buttons from the card's key/value data and registers three RxBus listeners again. Picking or
 * removing an image puts the bitmap, or null, into the cache under the adapter position, sets
 * saveEnabled and turns the left button into a save button that runs saveProfile. saveProfile
 * uploads the image, saves its URL, shows a popup, clears the cache entry, restores the left
 * button and posts a refresh event. The coroutine job and the bus registrations are released in
 * onDetachedFromWindow.
 */
package com.belravel.nba.mobile.home.recycler.authgatedviewholders

import android.graphics.Bitmap
import android.graphics.drawable.GradientDrawable
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import com.squareup.picasso.Picasso
import com.belravel.common.android.bus.events.UserCaptureImageEvent
import com.belravel.common.android.bus.events.UserProfileRemoveImage
import com.belravel.common.android.bus.events.UserSelectedImageEvent
import com.belravel.common.android.ui.getStyledCircleDrawable
import com.belravel.common.android.ui.getStyledRectangleDrawable
import com.belravel.common.android.ui.hide
import com.belravel.common.android.ui.makeInvisible
import com.belravel.common.android.ui.show
import com.belravel.common.android.ui.ProgressSpinner
import com.belravel.common.android.util.DLog
import com.belravel.common.android.util.KeyValuePair
import com.belravel.common.android.util.ProfileHeadShotManager
import com.belravel.common.android.util.RxBus
import com.belravel.nba.mobile.accounts.BelravelAccountManager
import com.belravel.nba.mobile.accounts.data.ProfileData
import com.belravel.nba.mobile.accounts.data.ProfileValue
import com.belravel.nba.mobile.accounts.events.ForceRefreshCardsListEvent
import com.belravel.nba.mobile.home.cards.Card
import com.belravel.nba.mobile.home.cards.RecyclerViewDataLoader
import com.belravel.nba.mobile.home.cards.RedesignCardsListPopup
import com.belravel.nba.mobile.home.cards.ShadowCard
import com.belravel.nba.mobile.home.recycler.BaseViewHolder
import com.belravel.nba.mobile.home.recycler.MiscDataProvider
import com.belravel.nba.mobile.home.recycler.ViewHolderCacheProvider
import com.belravel.nba.mobile.home.recycler.utils.UserProfileImageUpdateHelper
import com.belravel.nba.mobile.ui.ImageViewCircleTransformer
import com.belravel.nba.mobile.util.urlresolver.YCUrlResolver
import com.belravel.nfl.chiefs.R

import java.util.concurrent.CancellationException

import kotlin.coroutines.CoroutineContext

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

import rx.subscriptions.CompositeSubscription

/**
 * viewHolderCache is required because init throws IllegalArgumentException when it is null.
 * loader, provider and popup may be null, and each call on them is skipped through a safe call.
 */
class CardSSOProfileH15ViewHolder(itemView: View, private val loader: RecyclerViewDataLoader?, private val provider: MiscDataProvider?, viewHolderCache: ViewHolderCacheProvider?, private val popup: RedesignCardsListPopup?) : BaseViewHolder(itemView), CoroutineScope {
    private val userProfileImage = itemView.findViewById<ImageView>(R.id.card_sso_profile_user_profile_image)
    private val userName = itemView.findViewById<TextView>(R.id.card_sso_profile_user_name)
    private val button1 = itemView.findViewById<TextView>(R.id.card_sso_profile_button1)
    private val button2 = itemView.findViewById<TextView>(R.id.card_sso_profile_button2)
    private val bgImage = itemView.findViewById<ImageView>(R.id.card_sso_profile_bg_image)
    /**
     * The ring behind the profile image is filled with a circle in the card's colors on each
     * bindSSOProfileData call.
     */
    protected val bgImageRing = itemView.findViewById<View>(R.id.card_sso_profile_user_profile_image_ring)
    private val logo = itemView.findViewById<ImageView>(R.id.card_sso_profile_logo)
    private val welcomeMessage = itemView.findViewById<TextView>(R.id.card_sso_profile_welcome_message)
    private val userProfileImageEditButton = itemView.findViewById<ImageView>(R.id.card_sso_profile_user_profile_image_edit)
    /**
     * Handles the photo options popup, permission request, decoding of the picked image, file
     * conversion, upload and profile save.
     */
    private val userProfileImageUpdateHelper: UserProfileImageUpdateHelper = UserProfileImageUpdateHelper()
    /**
     * Holds the three bus registrations. It is cleared before they are added again on each full
     * bind, and on detach.
     */
    private val subscription: CompositeSubscription = CompositeSubscription()
    /**
     * Assigned in bindSSOProfileData. resetLeftButton and the button click lambdas read it, so
     * they work only after a bind has set it. Because the lambdas read the field when clicked,
     * they use the latest bind's map.
     */
    private lateinit var additionalData: HashMap<String, String?>
    private val spinner: ProgressSpinner = itemView.findViewById(R.id.spinner)
    private val spinnerContainer: ViewGroup = itemView.findViewById(R.id.spinner_frame)
    /**
     * Cancelled with a message in onDetachedFromWindow.
     */
    private var parentJob = Job()
    /**
     * Set back to false at the start of each data bind. It becomes true only for a signed-in user
     * whose allowImageUpload value is "true". It controls the edit icon and whether tapping the
     * image opens the photo options.
     */
    private var isEditable = false
    /**
     * The only assignment sets it to true, when a cached image is found. While it is true, a
     * pending save leaves the left button as it is instead of hiding it.
     */
    private var isRefreshing = false
    /**
     * It is true between picking or removing an image and a successful save. While it is true,
     * bind does not restore the signed-in left button label or URL.
     */
    private var saveEnabled = false
    /**
     * Used as the segment for both upload and save. A bind without a profileSegment key keeps the
     * value from an earlier bind.
     */
    private var profileSegment = "USER"
    /**
     * The coroutine scope runs on the main thread and is tied to parentJob.
     */
    override val coroutineContext: CoroutineContext
        get() = Dispatchers.Main + parentJob

    /**
     * Taken from the provider in init and keyed by adapter position. A key with a null value means
     * a removal that is waiting to be saved. A missing key means nothing is waiting.
     */
    private val profileImageCache: MutableMap<Int, Bitmap?>

    /**
     * Styling is applied first. When the card has no profile data yet, only the loader request is
     * made, with this adapter position, and nothing else is bound.
     */
    override fun bind(card: ShadowCard) {
        val cardStyle = card.style
        updateStyling(cardStyle)
        if (Card.getProfileDataItem(card) == null) {
            loader?.loadDataFor(card, adapterPosition)
        } else {
            Card.getProfileDataItem(card)?.let { bindSSOProfileData(it, card) }
        }
    }

    fun bindSSOProfileData(profileData: ProfileData, card: ShadowCard) {
        // The analytics minor type is built from the card's content type, id and carousel
        // position, with an empty last argument.
        overrideAnalyticsTypeMinor(cardView.redesignAnalyticsReporter.buildAnalyticsTypeMinor(card.contentType, card.analyticsId, card.carouselPosition, ""))
        // A null or empty card map becomes a new empty map. With an empty map, the whole
        // key-driven block below is skipped, so the logo, welcome text and buttons keep their
        // earlier state.
        additionalData = if(card.additionalCardData != null && !card.additionalCardData.isEmpty())  card.additionalCardData else HashMap()
        // A null cache entry means an unsaved removal, so the placeholder is shown. Without an
        // entry the profile's own image, or the placeholder, is loaded instead.
        if (profileImageCache.containsKey(adapterPosition)) {
            DLog.v("H15: Fetch image from cache")
            val bitmap = profileImageCache[adapterPosition]
            if (bitmap != null) {
                userProfileImage.setImageBitmap(bitmap)
            } else {
                Picasso.get().load(R.drawable.hi_res_player_profile_placeholder).transform(ImageViewCircleTransformer()).into(userProfileImage)
            }
            // This lets a pending save keep the save-labelled left button on later binds.
            isRefreshing = true
        } else {
            if(profileData.profileImage == null || profileData.profileImage.isBlank()) {
                Picasso.get().load(R.drawable.hi_res_player_profile_placeholder).transform(ImageViewCircleTransformer()).into(userProfileImage)
            }else {
                Picasso.get().load(profileData.profileImage).transform(ImageViewCircleTransformer()).into(userProfileImage)
            }
        }

        // This default "first last" text may be replaced below by a profileKey value, or made
        // invisible when a welcome message is shown.
        userName.text = "${profileData.first} ${profileData.last}"
        // A circle drawable with the card background fill and the tertiary tint, with 1 as its
        // third argument.
        bgImageRing.background = GradientDrawable().getStyledCircleDrawable(card.style.getCardBGColor(context), card.style.getCardTertiaryTintColor(context), 1)

        // The card image URL is trimmed before loading. An empty URL hides the background.
        if(bgImage != null){
            if(card.style.cardImage.isNotEmpty()) {
                Picasso.get().load(card.style.cardImage.trim()).into(bgImage)
                bgImage.show()
            } else bgImage.hide()
        }

        // Editability is reset here and decided again only in the signed-in branch.
        isEditable = false
        if (additionalData.isNotEmpty()) {
            //If profile contains custom key
            if (additionalData.containsKey("profileKey")) {
                //Check, profile has profileValue for the key
                val profileKey = additionalData.get("profileKey")
                // The key must be non-empty and present in profileData. Its value is cast to
                // ProfileValue, and the name is replaced only when that value is non-empty. For
                // example, profileKey "nickname" with the value "Ace" shows "Ace".
                if(profileKey != null && profileKey.isNotEmpty() && profileData.containsKey(profileKey)){
                    val profileValueKey = (profileData.get(profileKey) as ProfileValue)
                    if(profileValueKey.value.isNotEmpty()){
                        userName.text = (profileData.get(profileKey) as ProfileValue).value
                    }
                }
            }

            //Set logo
            if (additionalData.containsKey("topLogoUrl")) {
                val logoUrl = additionalData.get("topLogoUrl")
                // Both a null or blank URL and a missing key hide the logo.
                if (logoUrl.isNullOrBlank()) {
                    logo.hide()
                } else {
                    Picasso.get().load(logoUrl.trim()).into(logo)
                    logo.show()
                }
            } else logo.hide()

            //Check if welcomeMessage adding
            if (additionalData.containsKey("welcomeMessage")) {
                val welcomeMsg = additionalData.get("welcomeMessage")
                if (welcomeMsg != null && welcomeMsg.isNotEmpty()) {
                    // The name is made invisible rather than hidden, so it keeps its space in the
                    // layout while the welcome text shows.
                    userName.makeInvisible()
                    var firstName = ""
                    var lastName = ""
                    var message = additionalData.get("welcomeMessage")?:""

                    //check if firstName key exists in welcome message
                    if (message.contains("{{firstName}}")) {
                        // An empty first name falls back to the h15_default_welcome_name string.
                        // An empty last name becomes "", so "Hi {{firstName}} {{lastName}}!" turns
                        // into the first name, a space and "!".
                        firstName = if (!profileData.first.isNullOrEmpty()) {
                            profileData.first
                        } else {
                            context.getString(R.string.h15_default_welcome_name)
                        }
                        // replace swaps every occurrence of the token, not only the first.
                        message = message.replace("{{firstName}}", firstName)
                    }

                    //check if lastName key exists in welcome message
                    if (message.contains("{{lastName}}")) {
                        lastName = if (!profileData.last.isNullOrEmpty()) {
                            profileData.last
                        } else {
                            ""
                        }
                        message = message.replace("{{lastName}}", lastName)
                    }
                    welcomeMessage.text = message
                    welcomeMessage.show()
                } else {
                    userName.show()
                    welcomeMessage.hide()
                }
            } else {
                userName.show()
                welcomeMessage.hide()
            }

            //Check if user logged in or not
            if (!BelravelAccountManager.isUserAuthenticated()) {

                //Check for left button UI update with specified label
                if (additionalData.containsKey("leftLabel")) {
                    val leftLabel = additionalData.get("leftLabel")
                    if (leftLabel.isNullOrBlank()) {
                        button1.hide()
                    } else {
                        button1.text = additionalData.get("leftLabel")
                        button1.show()
                    }
                } else button1.hide()

                //Check if left button has resolvable URL or not
                if (additionalData.containsKey("leftUrl")) {
                    // A listener is set only when the URL key exists. Without the key, any
                    // listener from an earlier bind stays on the button.
                    button1.setOnClickListener {
                        YCUrlResolver.get().resolveUrl(additionalData.get("leftUrl"), context);
                    }
                }

                //Check for right button UI update with specified label
                if (additionalData.containsKey("rightLabel")) {
                    val rightLabel = additionalData.get("rightLabel")
                    if (rightLabel.isNullOrBlank()) {
                        button2.hide()
                    } else {
                        button2.text = additionalData.get("rightLabel")
                        button2.show()
                    }
                } else button2.hide()

                //Check if right button has resolvable URL or not
                if (additionalData.containsKey("rightUrl")) {
                    button2.setOnClickListener {
                        YCUrlResolver.get().resolveUrl(additionalData.get("rightUrl"), context);
                    }
                }
                // Signed-out cards cannot edit the image.
                isEditable = false
            } else {
                //Check if reset button UI state or it is normal flow.
                if (!saveEnabled) {
                    //Check for logged in left button UI update with specified label
                    if (additionalData.containsKey("loggedInLeftLabel")) {
                        val loggedInLeftLabel = additionalData.get("loggedInLeftLabel")
                        if (loggedInLeftLabel.isNullOrBlank()) {
                            button1.hide()
                        } else {
                            // additionalData is the same map as card.additionalCardData here,
                            // because that map was non-empty. The cast therefore reads the
                            // non-blank label that was just checked.
                            button1.text = card.additionalCardData["loggedInLeftLabel"] as String
                            button1.show()
                        }
                    } else button1.hide()

                    //Check if logged in left button has resolvable URL or not
                    if (additionalData.containsKey("loggedInLeftUrl")) {
                        button1.setOnClickListener {
                            YCUrlResolver.get().resolveUrl(card.additionalCardData["loggedInLeftUrl"], context);
                        }
                    }
                }else{
                    //Case: Fetch image from cache. And user is editing/saving profile
                    if(!isRefreshing){
                        // A pending save with no cached image seen by this holder hides the left
                        // button. When isRefreshing is true, the button keeps the save label set
                        // by showSaveProfileOption.
                        button1.hide()
                    }
                }


                //Check for logged in right button UI update with specified label
                if (additionalData.containsKey("loggedInRightLabel")) {
                    val loggedInRightLabel = additionalData.get("loggedInRightLabel")
                    if (loggedInRightLabel.isNullOrBlank()) {
                        button2.hide()
                    } else {
                        button2.text = card.additionalCardData["loggedInRightLabel"] as String
                        button2.show()
                    }
                } else button2.hide()

                //Check if logged in right button has resolvable URL or not
                if (additionalData.containsKey("loggedInRightUrl")) {
                    // Unlike the signed-out branch, a missing loggedInRightUrl hides the right
                    // button even when a label was shown.
                    button2.setOnClickListener {
                        YCUrlResolver.get().resolveUrl(card.additionalCardData["loggedInRightUrl"], context);
                    }
                } else button2.hide()

                //Check if profile image edit enabled or not
                if (additionalData.containsKey("allowImageUpload")) {
                    // String.toBoolean gives true only for "true", ignoring case. For example,
                    // "TRUE" enables editing and "yes" does not.
                    isEditable = (card.additionalCardData["allowImageUpload"] as String).toBoolean()
                }
            }

            //Check, if profile segment specified
            if(additionalData.containsKey("profileSegment")){
                // The segment is then passed to uploadImage and saveProfileImage in saveProfile.
                profileSegment = card.additionalCardData["profileSegment"] as String
            }
        }

        // The edit icon follows the final isEditable value.
        if (isEditable) {
            userProfileImageEditButton.show()
        } else {
            userProfileImageEditButton.hide()
        }

        //Handle profile image click
        userProfileImage.setOnClickListener {
            // isEditable is read when the image is tapped. The options popup needs the provider's
            // parent fragment and the card style.
            if (isEditable) {
                //handle profile image selection for editable card
                provider?.parentFragmentRef?.let { fragment -> userProfileImageUpdateHelper.photoSelectionOptionsPopup(fragment, card.style) }
            }
        }
        // Registrations from an earlier bind are released before the three bus registrations are
        // added again. All are released in onDetachedFromWindow.
        subscription.clear()
        // The three handlers add to the subscription that was just cleared, so repeated binds
        // register each one once.
        handleUserCaptureImageEvent()
        handleUserSelectedImageEvent()
        handleUserProfileImageRemoval()
    }

    /**
     * Rx event bus to listen for picture capture.
     */
    private fun handleUserCaptureImageEvent() {
        // This handler only requests photo permissions and relabels the left button. saveEnabled
        // and the save click listener are set by the selected-image and removal handlers.
        subscription.add(RxBus.getInstance().register(UserCaptureImageEvent::class.java) { userCaptureImageEvent: UserCaptureImageEvent? ->
            if (userCaptureImageEvent != null ) {
                provider?.parentFragmentRef?.let {
                    userProfileImageUpdateHelper.requestPhotoPermissions(it)
                    showSaveProfileOption()
                }
            }
        })
    }

    /**
     * Rx event bus to listen for existing picture selection
     */
    private fun handleUserSelectedImageEvent() {
        subscription.add(RxBus.getInstance().register(UserSelectedImageEvent::class.java) { userSelectedImageEvent: UserSelectedImageEvent? ->
            if (userSelectedImageEvent != null) {
                try {
                    // Events for other fragments are ignored, so only the screen whose fragment
                    // matches the provider's reacts to a picked image.
                    if (provider != null && provider.parentFragmentRef == userSelectedImageEvent.fragmentRef) {
                        provider.activityRef?.let { activity ->
                            var bitmap = userProfileImageUpdateHelper.consumeUpdatedImage(userSelectedImageEvent.imageData, activity)
                            if(bitmap == null){
                                // This is caught below and logged, so a failed decode leaves the
                                // card unchanged.
                                throw IllegalStateException("H15 card : Error loading selected image")
                            }
                            // The circle-cropped bitmap is used when the transform returns one,
                            // otherwise the original is used.
                            val transformedBitmap = ImageViewCircleTransformer().transform(bitmap)
                            bitmap = transformedBitmap?:bitmap
                            saveEnabled = true
                            // View and cache updates run on the UI thread because the bus callback
                            // thread is not fixed here.
                            activity.runOnUiThread {
                                userProfileImage.setImageBitmap(bitmap)
                                // Caching under the adapter position lets a later bind show the
                                // picked image before it is saved.
                                profileImageCache.put(adapterPosition, bitmap)
                                setProfileBitmap(bitmap)
                                showSaveProfileOption()
                            }
                        }
                    }
                }catch (e:Exception){
                    DLog.e("H15 card : Error loading selected image ", e)
                    e.printStackTrace()
                }
            }
        })
    }

    private fun handleUserProfileImageRemoval() {
        subscription.add(RxBus.getInstance().register(UserProfileRemoveImage::class.java) { userSelectedImageEvent: UserProfileRemoveImage? ->
            if (userSelectedImageEvent != null) {
                try {
                    saveEnabled = true

                    // post queues the UI work on the image view's thread.
                    this.userProfileImage.post {
                        Picasso.get().load(R.drawable.hi_res_player_profile_placeholder).transform(ImageViewCircleTransformer()).into(userProfileImage)
                        // The null entry marks a pending removal, so bindSSOProfileData shows the
                        // placeholder for it.
                        profileImageCache.put(adapterPosition, null)
                        // With a null bitmap, saveProfile skips the upload and saves an empty
                        // image_url.
                        setProfileBitmap(null)
                        showSaveProfileOption()
                    }
                }catch (e:Exception){
                    DLog.e("H15 card : Error loading selected image ", e)
                    e.printStackTrace()
                }
            }
        })
    }

    override fun updateCardPrimaryTextColor(color: Int){
        userName.setTextColor(color)
        welcomeMessage.setTextColor(color)
    }

    override fun updateCardPrimaryTintTextColor(color: Int) {
        // The left button takes the primary tint colors and the right button takes the secondary
        // ones.
        button1?.setTextColor(color)
    }

    override fun updateCardPrimaryTintColor(color: Int) {
        // The rectangle uses the same color for fill and stroke, with 1 and 5 as its last two
        // arguments.
        button1?.background = GradientDrawable().getStyledRectangleDrawable(color, color, 1, 5)
    }

    override fun updateCardSecondaryTintColor(color: Int) {
        button2?.background = GradientDrawable().getStyledRectangleDrawable(color, color, 1, 5)
    }

    override fun updateCardSecondaryTintTextColor(color: Int) {
        button2?.setTextColor(color)
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        // Both the job and the bus registrations are released. A later bind registers the handlers
        // again.
        parentJob.cancel(CancellationException("H15 Card VH detached/destroyed"))
        subscription.clear()
    }

    private fun showSpinner() {
        spinnerContainer.show()
        spinner.startAnimation()
    }

    private fun hideSpinner() {
        spinnerContainer.hide()
        spinner.stopAnimation()
    }

    /**
     * Only the label and visibility change here. The click action comes from setProfileBitmap.
     */
    internal fun showSaveProfileOption(){
        button1.show()
        button1.text = context.getString(R.string.h15_photo_save_button)
    }

    internal fun setProfileBitmap(imageBitmap:Bitmap?){
        // The lambda keeps the bitmap passed at this call. A later pick or removal replaces the
        // listener with a new bitmap.
        button1.setOnClickListener{
            saveProfile(imageBitmap)
        }
    }

    private fun saveProfile(bitmap: Bitmap?) {
        // Runs on the main thread. A null bitmap means the image is being removed, so no file is
        // made and nothing is uploaded.
        GlobalScope.launch(Dispatchers.Main) {
            showSpinner()
            var profileImageUrl = ""
            if(bitmap == null){
                profileImageUrl = ""
            }else {
                val imageFile = userProfileImageUpdateHelper.convertBitmapToFile(context, bitmap)
                profileImageUrl = userProfileImageUpdateHelper.uploadImage(imageFile, profileSegment)
            }

            //preparing data to update in profile
            val params: MutableList<KeyValuePair> = ArrayList()
            // The profile update sends one pair, image_url, which is the uploaded URL or an empty
            // string.
            params.add(KeyValuePair("image_url", profileImageUrl))

            val response = userProfileImageUpdateHelper.saveProfileImage(params, profileSegment)
            // A non-null response counts as success. On failure only the error popup shows, and
            // the cache entry, saveEnabled and the save listener stay, so the user can press save
            // again.
            if (response != null) {
                    // The head shot URL is stored only once the save has succeeded.
                    ProfileHeadShotManager.setProfileHeadShotUrl(context, profileImageUrl)
                    popup?.let {
                        val title = context.getString(R.string.h15_success_popup_title)
                        val message = context.getString(R.string.h15_success_popup_message)
                        it.showMessagePopup(title, message)
                    }
                    // Removing the entry lets the next bind load the image from profile data. The
                    // left button is restored before the refresh event is posted.
                    profileImageCache.remove(adapterPosition)
                    resetLeftButton()
                    RxBus.getInstance().post(ForceRefreshCardsListEvent())
            } else {
                popup?.let {
                    val title = context.getString(R.string.h15_error_popup_title)
                    val message = context.getString(R.string.h15_error_popup_message)
                    it.showMessagePopup(title, message)
                }
            }
            // The spinner is hidden after both the success and the failure paths.
            hideSpinner()
        }
    }

    /**
     * This repeats bind's signed-in left-button setup and also clears saveEnabled. It tests with
     * isNullOrEmpty, so a label of spaces is shown here, while bind hides it.
     */
    private fun resetLeftButton(){
        saveEnabled = false
        if (additionalData.containsKey("loggedInLeftLabel")) {
            val loggedInLeftLabel = additionalData.get("loggedInLeftLabel")
            if (loggedInLeftLabel.isNullOrEmpty()) {
                button1.hide()
            } else {
                button1.text = additionalData.get("loggedInLeftLabel")
                button1.show()
            }
        } else button1.hide()

        //Check if logged in left button has resolvable URL or not
        if (additionalData.containsKey("loggedInLeftUrl")) {
            val loggedInLeftUrl = additionalData.get("loggedInLeftUrl")
            if(loggedInLeftUrl.isNullOrEmpty()){
               // An empty URL returns without replacing the click listener the button already has.
               return
            }
            button1.setOnClickListener {
                YCUrlResolver.get().resolveUrl(additionalData.get("loggedInLeftUrl"), context);
            }
        }
    }

    /**
     * profileImageCache has no initializer, so it must be assigned here. A null viewHolderCache
     * stops construction with an exception.
     */
    init {
        if (viewHolderCache != null) {
            profileImageCache = viewHolderCache.h15ProfileImageCache
        } else {
            throw IllegalArgumentException("Must provide profile image cache")
        }
    }
}
