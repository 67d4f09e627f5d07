package verticalVideo

import android.content.Context
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import java.util.Date

/**
 * A page of the stories player. Its companion keeps which stories the user has seen: a story
 * counts as read when it was opened after its last update.
 */
class VerticalVideoPageModel {
    companion object {
        private const val PREFS = "vertical video read"

        suspend fun isRead(c: Context, id: String, lastUpdated: Date): Boolean = withContext(Dispatchers.IO) {
            c.getSharedPreferences(PREFS, Context.MODE_PRIVATE).getLong(id, -1L) >= lastUpdated.time
        }

        fun setRead(c: Context, id: String): Job = GlobalScope.launch(Dispatchers.IO) {
            c.getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit().putLong(id, System.currentTimeMillis()).apply()
        }
    }
}
