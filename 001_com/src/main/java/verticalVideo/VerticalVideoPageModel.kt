package verticalVideo

import android.content.Context
import androidx.lifecycle.MutableLiveData
import com.belravel.common.android.xml.Node
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import java.util.Date

/**
 * A page of the stories player, the index-th of its story (`<Page Uuid=".."><ImageUrl/><Duration/>
 * <Title/><LinkUrl/><LinkLabel/></Page>`): it shows for durationMilis while progressMilis counts up.
 * Its companion keeps which stories the user has seen: a story counts as read when it was opened
 * after its last update.
 */
class VerticalVideoPageModel(val index: Int, node: Node) {
    val uuid: String = node.getAttributeWithName("Uuid")
    val imageUrl: String = node.getTextForChild("ImageUrl")
    val title: String = node.getTextForChild("Title")
    val linkUrl: String = node.getTextForChild("LinkUrl")
    val linkLabel: String = node.getTextForChild("LinkLabel")
    val durationMilis = MutableLiveData(node.getIntChildWithName("Duration", DEFAULT_DURATION))
    val progressMilis = MutableLiveData(0)

    companion object {
        private const val PREFS = "vertical video read"
        const val DEFAULT_DURATION = 5000

        suspend fun isRead(c: Context, id: String, lastUpdated: Date): Boolean = withContext(Dispatchers.IO) {
            c.getSharedPreferences(PREFS, Context.MODE_PRIVATE).getLong(id, -1L) >= lastUpdated.time
        }

        fun setRead(c: Context, id: String): Job = GlobalScope.launch(Dispatchers.IO) {
            c.getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit().putLong(id, System.currentTimeMillis()).apply()
        }
    }
}
