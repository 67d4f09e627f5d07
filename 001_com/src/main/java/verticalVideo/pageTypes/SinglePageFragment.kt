/*
 * Holds the timer and touch handling shared by story page types; subclasses only supply the
 * background. While the page is resumed, a main-thread Runnable adds TICK ms to the page's
 * progress every 100 ms unless the page is held. Once progress reaches the duration, the Runnable
 * sets pageIndex to the next index, which the activity observes. onResume restarts progress at
 * zero and onPause removes the pending tick.
 */
package verticalVideo.pageTypes

import android.graphics.Color
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.Gravity
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.lifecycle.MutableLiveData
import verticalVideo.VerticalVideoPageModel

/**
 * One page of a story: its background (setBackgroundView), its title and its link button. While
 * the page is on screen its progress counts up to its duration, then pageIndex moves to the next
 * page. A tap moves on at once; a long press holds the page until the finger lifts.
 */
abstract class SinglePageFragment(
    val page: VerticalVideoPageModel,
    val pageIndex: MutableLiveData<Int>,
    val openUrl: (String) -> Unit
) : Fragment() {

    private val handler = Handler(Looper.getMainLooper())
    private var held = false
    /**
     * Each run posts the next one, so a single tick is pending while the page counts. With the
     * default 5000 ms duration, the page moves on after 50 ticks.
     */
    private val tick = object : Runnable {
        override fun run() {
            if (!held) page.progressMilis.value = (page.progressMilis.value ?: 0) + TICK
            // A held page keeps rescheduling without adding, so it resumes where it stopped. A
            // duration of 0 or less ends the page on the first tick.
            if ((page.progressMilis.value ?: 0) >= (page.durationMilis.value ?: 0)) {
                pageIndex.value = page.index + 1
            } else {
                handler.postDelayed(this, TICK.toLong())
            }
        }
    }

    abstract fun setBackgroundView(container: ViewGroup)

    open fun onLongPress() {
        held = true
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val root = FrameLayout(requireContext())
        setBackgroundView(root)
        val caption = LinearLayout(requireContext()).apply {
            orientation = LinearLayout.VERTICAL
            setBackgroundColor(0x99000000.toInt())
            setPadding(32, 24, 32, 24)
        }
        if (page.title.isNotEmpty()) caption.addView(TextView(requireContext()).apply {
            text = page.title
            textSize = 20f
            setTextColor(Color.WHITE)
        })
        if (page.linkUrl.isNotEmpty()) caption.addView(Button(requireContext()).apply {
            text = page.linkLabel.ifEmpty { page.linkUrl }
            setOnClickListener { openUrl(page.linkUrl) }
        })
        if (caption.childCount > 0) root.addView(caption, FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM))
        // A tap hands pageIndex the next index, just as the timer does. Past the last page, the
        // activity's observer opens the next story.
        root.setOnClickListener { pageIndex.value = page.index + 1 }
        root.setOnLongClickListener { onLongPress(); true }
        // Returning false lets the click and long-click listeners still see the events. Lifting or
        // cancelling the touch only clears the hold.
        root.setOnTouchListener { _, event ->
            if (event.action == MotionEvent.ACTION_UP || event.action == MotionEvent.ACTION_CANCEL) held = false
            false
        }
        return root
    }

    override fun onResume() {
        super.onResume()
        // Clears a hold left from a press that ended while the page was off screen.
        held = false
        page.progressMilis.value = 0
        handler.postDelayed(tick, TICK.toLong())
    }

    override fun onPause() {
        handler.removeCallbacks(tick)
        super.onPause()
    }

    companion object {
        private const val TICK = 100
    }
}
