package quadatro.support;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import java.util.Arrays;

/**
 * Subclasses supply onLoadMore; this class decides when to call it from scroll position and item
 * count.
 */
public abstract class EndlessRecyclerOnScrollListener extends RecyclerView.OnScrollListener {
	private int mPreviousTotal = 0;
	private boolean mLoading = true;

	@Override
	public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
		super.onScrolled(recyclerView, dx, dy);
		final int visibleItemCount = recyclerView.getChildCount();
		final int totalItemCount = recyclerView.getLayoutManager().getItemCount();
		final int firstVisibleItem;

		if (recyclerView.getLayoutManager() instanceof StaggeredGridLayoutManager) {
			firstVisibleItem = getFirstVisiblePosition(recyclerView);
		} else {
			firstVisibleItem = ((LinearLayoutManager) recyclerView.getLayoutManager()).findFirstVisibleItemPosition();
		}

		// A shrunken list (refresh or clear) becomes the new baseline; an empty list waits for items.
		if (totalItemCount < mPreviousTotal) {
			mPreviousTotal = totalItemCount;
			mLoading = totalItemCount == 0;
		}

		// Otherwise the flag clears only once the item count grows past the last seen total, so
		// onLoadMore is not called again until new items arrive.
		if (mLoading && totalItemCount > mPreviousTotal) {
			mLoading = false;
			mPreviousTotal = totalItemCount;
		}

		// Fires when 20 or fewer items lie past the visible window: 100 items, 10 visible, first
		// visible 70 gives 90 <= 90.
		if (!mLoading && totalItemCount - visibleItemCount <= (firstVisibleItem + 20)) {
			onLoadMore();
			mLoading = true;
		}
	}

	public abstract void onLoadMore();

	public int getFirstVisiblePosition(RecyclerView recyclerView)
	{
		RecyclerView.LayoutManager manager = recyclerView.getLayoutManager();

		if (manager instanceof  LinearLayoutManager)
			return ((LinearLayoutManager) manager).findFirstVisibleItemPosition();

		StaggeredGridLayoutManager statLayoutManager = (StaggeredGridLayoutManager) manager;

		if(statLayoutManager != null)
		{
			int[] into = statLayoutManager.findFirstVisibleItemPositions(null);
			// After sorting, index 0 holds the smallest first-visible position across all spans.
			Arrays.sort(into);
			return into[0];
		}
		return 0;
	}
}
