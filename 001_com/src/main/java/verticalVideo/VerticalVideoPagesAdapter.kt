/*
 * Shows one progress bar per page of the observed story and keeps every bar in step with the
 * shared selected page index. The adapter redraws all rows on story changes only while attached to
 * a RecyclerView. Each holder listens to the selected index only while its view is on the window,
 * and to its own page's duration and progress once a page is bound. Bars before the selected page
 * show full, later ones empty, the selected one follows its progress, and tapping a bar selects
 * that page.
 */
package verticalVideo

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ProgressBar

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.RecyclerView

import com.example.verticalvideo.R

class VerticalVideoPagesAdapter(val story: LiveData<Story>,
                                val selectedPage : MutableLiveData<Int>
): RecyclerView.Adapter<VerticalVideoPagesAdapter.ProgressItem>() {

    /**
     * A whole-list refresh is used because a new story can change both the page count and every
     * bound page.
     */
    private val storyObserver = Observer<Story> {
       notifyDataSetChanged()
    }

    override fun onAttachedToRecyclerView(recyclerView: RecyclerView) {
        super.onAttachedToRecyclerView(recyclerView)
        // Observed forever rather than through a lifecycle, so the removal on detach is the only
        // thing that stops these updates.
        story.observeForever(storyObserver)
    }

    override fun onDetachedFromRecyclerView(recyclerView: RecyclerView) {
        story.removeObserver(storyObserver)
        super.onDetachedFromRecyclerView(recyclerView)
    }

    override fun onViewAttachedToWindow(holder: ProgressItem) {
        super.onViewAttachedToWindow(holder)
        // Paired with the removal on detach so rows that are off the window stop reacting to page
        // changes.
        selectedPage.observeForever(
            holder.pageIndexObserver
        )
    }

    override fun onViewDetachedFromWindow(holder: ProgressItem) {
        selectedPage.removeObserver(holder.pageIndexObserver)
        super.onViewDetachedFromWindow(holder)
    }

    override fun getItemCount(): Int {
        // Zero while the story or its page list is null, which keeps onBindViewHolder from running
        // without pages.
        return story.value?.pages?.size ?: 0
    }

    override fun onBindViewHolder(holder: ProgressItem, position: Int) {
        holder.setPageModel(story.value!!.pages!!.get(position))
    }

    // inflates the row layout from xml when needed
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ProgressItem {
        val inflater = LayoutInflater.from(parent.context)
        val view = inflater.inflate(R.layout.vertical_video_progress_item, parent, false)
        return ProgressItem(view)
    }

    inner class ProgressItem(view: View) : RecyclerView.ViewHolder(view) {
        val progressView: ProgressBar
        private var pageModel : VerticalVideoPageModel? = null

        val durationObserver = Observer<Int> { byLong -> progressView.max = byLong }
        val pageIndexObserver = Observer<Int> {
            // Equal indexes leave the bar to progressObserver, e.g. selected 2 fills page 1 and
            // empties page 3; with no page bound, neither branch fires for indexes from -1 up.
            if (it > (pageModel?.index ?: Int.MAX_VALUE)) {
                progressView.progress = progressView.max
            } else if (it < (pageModel?.index?: -1)) {
                progressView.progress = 0
            }
        }
        val progressObserver = Observer<Int> {
            if (
                (pageModel?.index?: -1) == selectedPage.value
                    ?: return@Observer
            ) {
                progressView.progress = it
            }
        }

        fun setPageModel(pageModel: VerticalVideoPageModel?) {
            // Old observers come off first so a recycled holder stops getting the previous page's
            // duration and progress.
            this.pageModel?.durationMilis?.removeObserver(durationObserver)
            this.pageModel?.progressMilis?.removeObserver(progressObserver)
            this.pageModel = pageModel
            this.pageModel?.durationMilis?.observeForever(durationObserver)
            this.pageModel?.progressMilis?.observeForever(progressObserver)
            // Sets the full or empty state at once, treating no selection as page 0.
            pageIndexObserver.onChanged(selectedPage.value?:0)
        }

        init {
            progressView = view.findViewById(R.id.page_progress)
            view.setOnClickListener {
                pageModel?.index?.let { selectedPage.value = (pageModel?.index)?: -1 }
            }
        }
    }
}
