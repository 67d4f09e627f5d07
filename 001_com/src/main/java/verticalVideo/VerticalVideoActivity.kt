package verticalVideo

import android.content.Intent
import android.os.Bundle
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import androidx.lifecycle.MutableLiveData
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.adapter.FragmentStateAdapter
import androidx.viewpager2.widget.ViewPager2
import com.belravel.common.android.network.Connection
import com.belravel.common.android.network.ConnectionFactory
import com.belravel.common.android.util.Popup
import com.belravel.common.android.xml.NodeFactory
import com.belravel.nba.mobile.util.urlresolver.YCUrlResolver
import com.example.verticalvideo.R
import verticalVideo.pageTypes.ImagePageFragment

/**
 * The stories player (extras uuid, slideUuid, AllStoryIds of VerticalVideoResolver): the story is
 * fetched from the stories feed and its pages shown in a pager, with a progress bar a page. Each
 * page advances to the next when its duration is over; after the last page the next story of
 * AllStoryIds opens, or the player closes. A story that the feed cannot give shows the server's
 * message and closes.
 */
open class VerticalVideoActivity : AppCompatActivity() {

    val story = MutableLiveData<Story>()
    val selectedPage = MutableLiveData<Int>()
    private lateinit var pager: ViewPager2

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.vertical_video_activity)
        pager = findViewById(R.id.story_pager)
        val progress = findViewById<RecyclerView>(R.id.story_progress)
        progress.adapter = VerticalVideoPagesAdapter(story, selectedPage)
        val uuid = intent.getStringExtra(VerticalVideoResolver.QUERYPARAM_uuid) ?: return
        val url = ConnectionFactory.addQueryParameters(VerticalVideoResolver.getBaseUrl(this), mapOf(VerticalVideoResolver.QUERYPARAM_uuid to uuid))
        Thread {
            val connection = ConnectionFactory.getConnectionNoParameters(url)
            val node = if (connection.successfulResponse()) NodeFactory.nodeFromBytes(connection.data) else null
            runOnUiThread {
                if (isFinishing) return@runOnUiThread
                if (node != null) show(Story(node), progress)
                else Popup.popupAndFinish(this, Connection.errorPopupTitle(connection), Connection.errorPopupMessage(connection))
            }
        }.start()
    }

    private fun show(loaded: Story, progress: RecyclerView) {
        val pages = loaded.pages.orEmpty()
        VerticalVideoPageModel.setRead(this, loaded.uuid)
        findViewById<TextView>(R.id.story_title).text = loaded.title
        progress.layoutManager = GridLayoutManager(this, pages.size.coerceAtLeast(1))
        story.value = loaded
        pager.adapter = object : FragmentStateAdapter(this) {
            override fun getItemCount() = pages.size
            override fun createFragment(position: Int): Fragment =
                ImagePageFragment(pages[position], selectedPage) { YCUrlResolver.get()?.resolveUrl(it, this@VerticalVideoActivity) }
        }
        pager.registerOnPageChangeCallback(object : ViewPager2.OnPageChangeCallback() {
            override fun onPageSelected(position: Int) {
                if (selectedPage.value != position) selectedPage.value = position
            }
        })
        selectedPage.observe(this) { index ->
            when {
                index >= pages.size -> nextStory()
                index >= 0 && pager.currentItem != index -> pager.setCurrentItem(index, false)
            }
        }
        val slide = intent.getStringExtra(VerticalVideoResolver.QUERYPARAM_PAGE_UUID)
        selectedPage.value = pages.indexOfFirst { it.uuid == slide }.coerceAtLeast(0)
    }

    /** Opens the story after this one in AllStoryIds ("[a, b]"), if there is one, and closes this one. */
    private fun nextStory() {
        val all = intent.getStringExtra(VerticalVideoResolver.QUERYPARAM_AllSTORY_IDS)
        val ids = all?.trim('[', ']')?.split(",")?.map { it.trim() }.orEmpty()
        val next = ids.getOrNull(ids.indexOf(story.value?.uuid) + 1)
        if (next != null && ids.contains(story.value?.uuid)) {
            startActivity(Intent(this, javaClass).putExtra(VerticalVideoResolver.QUERYPARAM_uuid, next)
                .putExtra(VerticalVideoResolver.QUERYPARAM_AllSTORY_IDS, all))
        }
        finish()
    }
}
