/*
 * Wraps an XML node of stories and exposes each Story child's fields, its URL and its read state.
 * Story uuids are collected first and handed to every Story, so each story URL can carry the full
 * id list. getFromNode is the entry point: when the metadata turns sorting on, stories are
 * reordered so unread ones come first, and the read lookups block the calling thread until done.
 */
package verticalVideo.carousel

import android.content.Context
import android.net.Uri
import com.belravel.common.android.application.BaseApplication
import com.belravel.common.android.xml.Node
import java.text.SimpleDateFormat
import java.util.Date
import java.util.TimeZone
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.runBlocking
import verticalVideo.VerticalVideoPageModel
import verticalVideo.VerticalVideoResolver

class Stories(val xml: Node) {

    /**
     * Sorting is on only when the EnableSorting text is exactly "true"; any other value keeps XML
     * order.
     */
    val sortByRead: Boolean = xml.getChildWithName("Stories").getChildWithName("MetaData").getTextForChild("EnableSorting") == "true"

    /**
     * Uuids are taken in XML order, the same order as stories.
     */
    val allStoryIds: List<String> = xml.getChildrenWithName("Story").map { it.getAttributeWithName("Uuid") }
    val stories: List<Story> = xml.getChildrenWithName("Story").map { Story(it, allStoryIds) }

    class Story(val xml: Node, val allStoryIds: List<String>) {

        val id: String = xml.getAttributeWithName("Id")
        val uuid: String = xml.getAttributeWithName("Uuid")

        //use UpdateTime if it exists, or CreateTime if not
        fun getLastUpdated() = xml.getTextForChild("UpdateTime").let { if (it.isNullOrEmpty()) null else it } ?: xml.getTextForChild("CreateTime")

        fun getLastUpdatedDate(): Date {
            return try {
                // A dot in the text picks the pattern with milliseconds and a literal Z; both
                // patterns parse as UTC.
                val sdf = if (getLastUpdated().contains('.')) {
                    //timestamp with fractional seconds, in UTC ("Z")
                    SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'").apply { timeZone = TimeZone.getTimeZone("UTC") }
                } else {
                    SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss").apply { timeZone = TimeZone.getTimeZone("UTC") }
                }
                sdf.parse(getLastUpdated())!!
            } catch (e: Exception) {
                // A text that fails to parse counts as the current time.
                Date()
            }
        }

        fun getTitle(): String = xml.getTextForChild("Title")
        fun getResourceMajor(): String = xml.getTextForChild("ResourceMajor")
        fun getResourceMinor(): String = xml.getTextForChild("ResourceMinor")
        fun getThumbnailUrl(): String = xml.getTextForChild("ThumbnailUrl")
        fun getPublishDate(): String = xml.getTextForChild("PublishDate")

        //adds the list of all story ids to the url unless it already has one
        fun getStoryUrl(): String = Uri.parse(xml.getTextForChild("StoryUrl")).let { uri ->
            val idList = uri.getQueryParameter(VerticalVideoResolver.QUERYPARAM_AllSTORY_IDS)
            if (!idList.isNullOrEmpty()) uri.toString()
            else uri.buildUpon().appendQueryParameter(VerticalVideoResolver.QUERYPARAM_AllSTORY_IDS, allStoryIds.toString()).build().toString()
        }

        /**
         * Read state is looked up by uuid and compared against the last-updated time.
         */
        suspend fun getItemIsRead(c: Context) = VerticalVideoPageModel.isRead(c, isReadId(), getLastUpdatedDate())
        fun setItemAsRead(c: Context): Job = VerticalVideoPageModel.setRead(c, isReadId())
        fun isReadId() = uuid
    }

    fun getAppId(): String {
        return xml.getAttributeWithName("AppId")
    }

    fun getStoryId(): String {
        return xml.getTextForChild("StoryId")
    }

    /**
     * runBlocking blocks the caller until every read lookup is done on the IO dispatcher.
     */
    fun getStoriesSortedByRead(c: Context): List<Story> = runBlocking(Dispatchers.IO) {
        //stable sort on the read state, keeping the original order otherwise
        stories.map { story -> story to story.getItemIsRead(c) }
            .sortedBy { !it.second }
            .map { it.first }
    }

    companion object {
        fun getFromNode(node: Node): List<Story> {
            val storiesObj = Stories(node)
            // Uses the application instance as the context for the read lookups.
            return if (storiesObj.sortByRead) storiesObj.getStoriesSortedByRead(BaseApplication.getInstance()) else storiesObj.stories
        }
    }


}
