package verticalVideo

import android.os.Bundle
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import com.belravel.common.android.network.ConnectionFactory
import com.belravel.common.android.xml.NodeFactory

/**
 * Opens a story (extras uuid, slideUuid, AllStoryIds of VerticalVideoResolver): the story is
 * fetched from the stories feed and its title shown. The page-by-page player is not part of
 * this build.
 */
open class VerticalVideoActivity : AppCompatActivity() {

    private lateinit var titleView: TextView

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        titleView = TextView(this)
        setContentView(titleView)
        val uuid = intent.getStringExtra(VerticalVideoResolver.QUERYPARAM_uuid) ?: return
        val url = ConnectionFactory.addQueryParameters(VerticalVideoResolver.getBaseUrl(this), mapOf(VerticalVideoResolver.QUERYPARAM_uuid to uuid))
        Thread {
            val connection = ConnectionFactory.getConnectionNoParameters(url)
            val story = if (connection.successfulResponse()) NodeFactory.nodeFromBytes(connection.data) else null
            runOnUiThread { if (!isFinishing) titleView.text = story?.getTextForChild("Title") ?: "" }
        }.start()
    }
}
