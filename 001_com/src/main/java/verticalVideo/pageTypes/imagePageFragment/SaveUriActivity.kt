/*
 * Copies the image at the launching intent's data URI into a document the user picks, saved as
 * JPEG. onCreate finishes at once when there is no URI, and otherwise opens the system
 * create-document picker with an optional suggested title. When a destination comes back, Picasso
 * loads the source into a Target that compresses the bitmap into the chosen URI and then finishes.
 * The Target is stored in a field because Picasso holds targets only weakly.
 */
package verticalVideo.pageTypes.imagePageFragment

import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.drawable.Drawable
import android.os.Bundle

import com.squareup.picasso.Picasso

class SaveUriActivity : Activity() {

    /**
     * The source image to copy, read lazily from the launching intent.
     */
    val uri by lazy { intent.data }

    private var saveTarget: com.squareup.picasso.Target? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        if (uri == null) {
            finish()
            return
        }

        // The picker is limited to openable documents of type image/jpeg. EXTRA_TITLE is forwarded
        // as the suggested file name only when the caller supplied one.
        val intent = Intent(Intent.ACTION_CREATE_DOCUMENT).apply {
            addCategory(Intent.CATEGORY_OPENABLE)
            type = "image/jpeg"
            this@SaveUriActivity
                .intent
                .extras
                ?.getString(Intent.EXTRA_TITLE)
                ?.apply {
                    putExtra(Intent.EXTRA_TITLE, this)
                }
        }

        // Request code 202 is matched again in onActivityResult.
        startActivityForResult(intent, 202)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Saving goes ahead only when the user confirmed a destination URI.
        if (requestCode == 202 && resultCode == RESULT_OK && data?.data != null) {
            val target = object : com.squareup.picasso.Target {
                override fun onBitmapLoaded(bitmap: Bitmap?, from: Picasso.LoadedFrom?) {
                    bitmap ?: return
                    // If openOutputStream returns null, nothing is written, but the activity still
                    // finishes.
                    val stream = (contentResolver?.openOutputStream(data.data!!))
                    if (stream != null) {
                        // Quality 100 is the highest JPEG setting.
                        bitmap.compress(Bitmap.CompressFormat.JPEG, 100, stream)
                        stream.close()
                    }
                    finish()
                }

                override fun onBitmapFailed(e: Exception?, errorDrawable: Drawable?) {
                    finish()
                }
                override fun onPrepareLoad(placeHolderDrawable: Drawable?) {}
            }
            saveTarget = target
            Picasso.get().load(uri).into(target)
        } else if (requestCode == 202 && resultCode == RESULT_CANCELED) {
            finish()
        }
    }
}
