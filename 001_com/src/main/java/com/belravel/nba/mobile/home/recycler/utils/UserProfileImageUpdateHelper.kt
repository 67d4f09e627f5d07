package com.belravel.nba.mobile.home.recycler.utils

import android.Manifest
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.provider.MediaStore
import androidx.appcompat.app.AlertDialog
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import com.belravel.common.android.bus.events.UserCaptureImageEvent
import com.belravel.common.android.bus.events.UserProfileRemoveImage
import com.belravel.common.android.network.ConnectionFactory
import com.belravel.common.android.util.KeyValuePair
import com.belravel.common.android.util.RxBus
import com.belravel.nba.mobile.accounts.BelravelAccountManager
import com.belravel.nba.mobile.home.cards.Style
import com.belravel.nfl.chiefs.R
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import java.io.File
import java.io.FileOutputStream
import java.net.URLEncoder

/**
 * The profile photo flow of the SSO profile card: the choice of taking, choosing or removing a
 * photo, the camera and picker requests (their results come back to the card list fragment), and
 * the upload of the new photo and the save of its URL to the user's profile on the SSO service.
 */
class UserProfileImageUpdateHelper {

    fun photoSelectionOptionsPopup(fragment: Fragment, style: Style) {
        val context = fragment.requireContext()
        val options = arrayOf(context.getString(R.string.h15_photo_take), context.getString(R.string.h15_photo_choose),
            context.getString(R.string.h15_photo_remove))
        AlertDialog.Builder(context)
            .setItems(options) { _, which ->
                when (which) {
                    0 -> RxBus.getInstance().post(UserCaptureImageEvent())
                    1 -> fragment.startActivityForResult(Intent(Intent.ACTION_GET_CONTENT).setType("image/*"), REQUEST_PICK_IMAGE)
                    else -> RxBus.getInstance().post(UserProfileRemoveImage())
                }
            }
            .show()
    }

    /** Opens the camera, asking for the camera permission first when it is not granted. */
    fun requestPhotoPermissions(fragment: Fragment) {
        if (ContextCompat.checkSelfPermission(fragment.requireContext(), Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED) {
            fragment.startActivityForResult(Intent(MediaStore.ACTION_IMAGE_CAPTURE), REQUEST_CAPTURE_IMAGE)
        } else {
            fragment.requestPermissions(arrayOf(Manifest.permission.CAMERA), REQUEST_CAMERA_PERMISSION)
        }
    }

    /** The picked image (a content URI) or the camera's picture (the "data" extra). */
    fun consumeUpdatedImage(imageData: Intent?, activity: Activity): Bitmap? {
        val uri = imageData?.data
        if (uri != null) {
            return activity.contentResolver.openInputStream(uri)?.use { BitmapFactory.decodeStream(it) }
        }
        @Suppress("DEPRECATION")
        return imageData?.extras?.get("data") as? Bitmap
    }

    fun convertBitmapToFile(context: Context, bitmap: Bitmap): File {
        val file = File(context.cacheDir, "profile_image.jpg")
        FileOutputStream(file).use { bitmap.compress(Bitmap.CompressFormat.JPEG, 90, it) }
        return file
    }

    /** Uploads the photo for the profile segment; its URL on the service, or "" when the upload fails. */
    suspend fun uploadImage(file: File, profileSegment: String): String = withContext(Dispatchers.IO) {
        val connection = ConnectionFactory.getConnection(profileUrl(profileSegment, "image"), ConnectionFactory.RequestMethod.POST,
            file.readBytes(), mapOf("Content-Type" to "image/jpeg"), null, false, false, false)
        if (connection.successfulResponse()) String(connection.data).trim() else ""
    }

    /** Saves the fields to the profile segment; null when the service refuses. */
    suspend fun saveProfileImage(params: List<KeyValuePair>, profileSegment: String): String? = withContext(Dispatchers.IO) {
        val body = params.joinToString("&") { URLEncoder.encode(it.key, "UTF-8") + "=" + URLEncoder.encode(it.value ?: "", "UTF-8") }
        val connection = ConnectionFactory.getConnection(profileUrl(profileSegment, "update"), ConnectionFactory.RequestMethod.POST,
            body.toByteArray(), mapOf("Content-Type" to "application/x-www-form-urlencoded"), null, false, false, false)
        if (connection.successfulResponse()) String(connection.data) else null
    }

    private fun profileUrl(segment: String, action: String): String =
        BelravelAccountManager.YC_AUTH_BASE_URL + "/profile2/" + segment.lowercase() + "/" + action +
            "?ticket=" + URLEncoder.encode(BelravelAccountManager.getCachedAccessTicket() ?: "", "UTF-8")

    companion object {
        const val REQUEST_PICK_IMAGE = 151
        const val REQUEST_CAPTURE_IMAGE = 152
        const val REQUEST_CAMERA_PERMISSION = 153
    }
}
