/*
 * A story page that shows its image as a background, loaded with Glide into an inflated layout,
 * plus an older long-press path. That path loads the same image with Picasso, saves it as a JPEG
 * and opens a share chooser, which offers SaveUriActivity next to apps handling ACTION_SEND.
 */
package verticalVideo.pageTypes

import android.animation.LayoutTransition
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.drawable.Drawable
import android.os.Environment
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView

import androidx.core.content.FileProvider
import androidx.lifecycle.MutableLiveData

import com.bumptech.glide.Glide
import com.example.verticalvideo.R
import com.squareup.picasso.Picasso
import com.squareup.picasso.Target

import java.io.File
import java.io.FileOutputStream

import verticalVideo.VerticalVideoPageModel
import verticalVideo.pageTypes.imagePageFragment.SaveUriActivity

open class ImagePageFragment(
    page: VerticalVideoPageModel,
    pageIndex: MutableLiveData<Int>,
    openUrl: (String) -> Unit) : SinglePageFragment(page, pageIndex, openUrl) {
    /**
     * The background image view, null until setBackgroundView has run.
     */
    var iv: ImageView? = null
    // Keeps the share target reachable while its image loads.
    private var shareTarget: Target? = null

    override fun setBackgroundView(container: ViewGroup) {
        // Inflated straight into the container with attach set to true, so the returned view is
        // the container itself and the lookups below search it.
        val view = layoutInflater.inflate(R.layout.vertical_video_image_page, container, true)
        iv = view.findViewById(R.id.background_image)
        view.findViewById<FrameLayout>(R.id.background_image_container).let {
            // Lets the container animate when its children change size.
            it.getLayoutTransition().enableTransitionType(LayoutTransition.CHANGING)
            it.layoutTransition = it.layoutTransition
        }
        Glide.with(requireContext()).load(page.imageUrl).into(view.findViewById(R.id.background_image))
    }

    @Deprecated("this will be deleted and replaced with the new version of share dialog")
    fun onLongPressOld() {
        super.onLongPress()
        // Saves the loaded image and offers it through a share chooser
        val target = object : Target {
            override fun onBitmapLoaded(bitmap: Bitmap?, from: Picasso.LoadedFrom?) {
                // A null bitmap ends the share without showing a chooser.
                bitmap ?: return@onBitmapLoaded
                // The same file name is used every time, so each share overwrites the earlier
                // story.jpeg in the app's external Downloads folder.
                val image = File(context!!.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS), "story.jpeg")
                val fos = FileOutputStream(image)
                bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fos)
                fos.close()
                // The file is handed out as a content URI through FileProvider, under the package
                // name plus a fixed suffix, so receiving apps can read it.
                val fileURI = FileProvider.getUriForFile(context!!,
                    context!!.applicationContext.packageName + ".yinz.file.provider",
                    image)
                val sendIntent = Intent().apply {
                    action = Intent.ACTION_SEND
                    putExtra(Intent.EXTRA_STREAM, fileURI)
                    type = "image/jpeg"
                }

                startActivity(Intent.createChooser(sendIntent, null).apply {
                    // SaveUriActivity is listed ahead of the share targets and gets the same URI
                    // and type.
                    putExtra(Intent.EXTRA_INITIAL_INTENTS,
                        arrayOf(Intent(context!!, SaveUriActivity::class.java).apply {
                            setDataAndType(
                                fileURI,
                                "image/jpeg"
                            )
                            putExtra(Intent.EXTRA_TITLE, "Story.jpg")
                        }))

                })
            }

            // Load failures are ignored, so the user sees nothing.
            override fun onBitmapFailed(e: Exception?, errorDrawable: Drawable?) {}

            override fun onPrepareLoad(placeHolderDrawable: Drawable?) {}
        }
        shareTarget = target
        // Picasso keeps only a weak reference to a Target, which is why the field above holds it.
        Picasso.get().load(page.imageUrl).into(target)
    }
}
