/*
 * Turns a STORIES or STORY feature URL into an Intent for the configured activity class, copying
 * the story uuid, an optional slide id and an optional story id list into extras, and also builds
 * such URLs.
 */
package verticalVideo

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.text.TextUtils
import android.util.Log

import com.example.verticalvideo.R
import com.belravel.common.android.util.AbstractYcUrlResolver
import com.belravel.common.android.util.YCUrl

class VerticalVideoResolver(val JavaClass: Class<out VerticalVideoActivity>): AbstractYcUrlResolver() {

    override fun resolve(ycUrl: YCUrl, context: Context): Intent? {
        val intent = Intent(context, JavaClass)
        // Without a uuid no activity intent is built; the returned intent carries only that action
        // string.
        if (TextUtils.isEmpty(ycUrl.getQueryParameter("uuid"))) {
            Log.e("Error empty url", ycUrl.toStringUrl())
            return Intent("Defer resolving to external integrations")
        }

        // An empty or missing slideUuid falls back to slideId, e.g. slideUuid= with slideId=s1
        // gives s1, stored under the slideUuid extra.
        val slideId = ycUrl.getQueryParameter(QUERYPARAM_PAGE_UUID).let { if(it?.length?:0 > 0) it else null }?: ycUrl.getQueryParameter("slideId")
        if(slideId?.isNotEmpty() == true) {
            intent.putExtra(QUERYPARAM_PAGE_UUID, slideId)
        }

        intent.putExtra(QUERYPARAM_uuid, ycUrl.getQueryParameter(
           QUERYPARAM_uuid))
        if(ycUrl.getQueryParameter(
           QUERYPARAM_AllSTORY_IDS
            )?.isNotEmpty() == true){
            intent.putExtra(QUERYPARAM_AllSTORY_IDS, ycUrl.getQueryParameter(
                QUERYPARAM_AllSTORY_IDS))
        }
        // The full URL is also kept as the intent data.
        intent.setData(Uri.parse(ycUrl.toStringUrl()))
        return intent
    }

    override fun getFeatures(): Array<String> =
        arrayOf("STORIES", "STORY")

    companion object {
        val QUERYPARAM_uuid = "uuid"
        val QUERYPARAM_PAGE_UUID = "slideUuid"
        val QUERYPARAM_AllSTORY_IDS = "AllStoryIds"
        fun getBaseUrl(context: Context) 
            = context.resources.getString(R.string.base_url)+ "/Media/Story"

        fun makeYcUrl(uuid : String)  = YCUrl("yc://feature/STORIES?uuid=$uuid")
        // The list goes in through its toString form, so listOf("a", "b") yields AllStoryIds=[a,
        // b].
        fun makeYcUrl(uuid : String, allStoryIds : List<String>) = YCUrl("yc://feature/STORIES?$QUERYPARAM_uuid=$uuid&$QUERYPARAM_AllSTORY_IDS=$allStoryIds")
        fun makeYcUrl(uuid : String, slideId: String)  = YCUrl("yc://feature/STORIES?$QUERYPARAM_uuid=$uuid&$QUERYPARAM_PAGE_UUID=$slideId")
    }
}
