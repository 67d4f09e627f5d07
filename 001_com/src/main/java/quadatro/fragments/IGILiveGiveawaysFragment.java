/*
 * Shows free giveaway items in a two-column staggered grid that pages through results from
 * IGIManager as the user scrolls. getItems requests page pageNo, and ItemsHandler either replaces
 * the list (page 1) or merges new items into it, then advances pageNo when pagination data came
 * back. Pull-to-refresh resets pageNo and pagination and reattaches the scroll listener, whose
 * onLoadMore asks for more only while a next page is reported. The grid adapter reads the shared
 * items list and wires each card's taps to the watch-count call, the caller's callback and
 * full-size image screens.
 */
package quadatro.fragments;

import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.igotitinc.igilibraryv2.R;

import quadatro.customViews.IGIItemCardView;
import quadatro.model.IGIItem;
import quadatro.model.IGIManager;
import quadatro.model.IGIPagination;
import quadatro.support.EndlessRecyclerOnScrollListener;
import quadatro.support.IGIUtils;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class IGILiveGiveawaysFragment extends IGIBaseFragment {
    /**
     * Backing list for the adapter; it is cleared and refilled in place, so the adapter keeps
     * reading the same object.
     */
    ArrayList<IGIItem> items = new ArrayList<>();
    /**
     * Shown only when the first page comes back empty.
     */
    TextView textNoItems;

    RecyclerView mRecyclerView;
    private SwipeRefreshLayout mSwipeRefreshLayout;
    /**
     * Next page to request, starting at 1; ItemsHandler bumps it after each response that carries
     * pagination, so 1 also means the first page has not loaded yet.
     */
    int pageNo = 1;
    /**
     * Page size sent with every request.
     */
    int perPage = 20;
    private StaggeredGridLayoutManager mLayoutManager;
    /**
     * Paging state from the latest response; it is null until one arrives and again after a
     * refresh, and while it is null onLoadMore requests nothing.
     */
    private IGIPagination pagination = null;

    /**
     * Receives card taps; it is null when the no-argument constructor was used, and then a tap
     * only updates the watch count.
     */
    IGIFragmentActionCallback fragmentActionCallback;

    /**
     * The callback is called on every card tap. A fragment the system recreates has none.
     */
    public IGILiveGiveawaysFragment(IGIFragmentActionCallback fragmentActionCallback) {
        this.fragmentActionCallback = fragmentActionCallback;
    }

    /**
     * Leaves the callback null, so taps on cards reach no caller.
     */
    public IGILiveGiveawaysFragment() {
    }

    /**
     * Fire-and-forget: the response and any error are ignored.
     */
    private void updateWatchCount(String itemID) {
        IGIManager.getInstance().updateWatchCount(itemID, new IGIManagerCallback() {
            @Override
            public void responseReceived(Object responseObject, JSONObject error) {

            }
        });

    }
    @Override
    public View onCreateView(LayoutInflater inflater, final ViewGroup container,
                             Bundle savedInstanceState) {

        // Kept so image fragments can later be added into the same container by its id.
        fragmentContainer = container;
        return inflater.inflate(R.layout.fragment_igi_live_giveaways, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        setHasOptionsMenu(false);
        title = getString(R.string.free_giveaways);

        setActionBarTitle(title);

        textNoItems = view.findViewById(R.id.text_no_items);

        mRecyclerView = (RecyclerView) view.findViewById(R.id.my_recycler_view);
        mRecyclerView.setHasFixedSize(true);

        // The adapter exists before any data arrives; it reads items directly, so it shows nothing
        // until ItemsHandler fills the list and notifies it.
        IGIGridViewAdapter gridViewAdapter = new IGIGridViewAdapter();

        mRecyclerView.setAdapter(gridViewAdapter);
        // Two columns, scrolling vertically.
        mLayoutManager = new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL);
        mRecyclerView.setLayoutManager(mLayoutManager);

        mSwipeRefreshLayout = (SwipeRefreshLayout) view.findViewById(R.id.swipe_container);
        mSwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                refresh();
            }
        });

        // The scroll listener is attached two seconds after the view is set up, so scrolling
        // during that window starts no further page loads; refresh attaches one at once.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                setEndlessScroll();
            }
        }, 2000);

        // Loads page 1 straight away; the swipe spinner shows until the response arrives.
        getItems();
    }

    /**
     * Resetting pageNo to 1 makes the next response replace the list instead of appending, and
     * clearing pagination keeps onLoadMore idle until that response arrives.
     */
    private void refresh() {
        pageNo = 1;
        pagination = null;
        getItems();
        setEndlessScroll();
    }

    private void setEndlessScroll() {
        // Removing old listeners first keeps exactly one load-more listener however often refresh
        // runs.
        mRecyclerView.clearOnScrollListeners();
        mRecyclerView.addOnScrollListener(new EndlessRecyclerOnScrollListener() {
            @Override
            public void onLoadMore() {
                // Load further pages only after the first one and while a next page exists
                if (pageNo != 1 && pagination != null && pagination.nextPage != -1) {
                    // Example: once page 1 arrives with pagination, pageNo is 2, so reaching the
                    // bottom requests page 2; once pagination.nextPage is -1, further scrolling
                    // requests nothing.
                    getItems();
                }
            }
        });
    }


    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.bidding, menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        return super.onOptionsItemSelected(item);
    }


    /**
     * Uses the current pageNo, which callers set beforehand; the spinner is cleared in
     * ItemsHandler whatever the outcome.
     */
    void getItems() {
        mSwipeRefreshLayout.setRefreshing(true);
        IGIManager.getInstance().getLiveGiveawayItems(pageNo, perPage, new ItemsHandler());
    }
    /**
     * Appends only items not already present, judged by IGIItem equality through contains, so
     * overlapping pages add no duplicate cards; each check scans the whole list.
     */
    private void addAllItems(ArrayList<IGIItem> newItems) {
        for (IGIItem item : newItems) {
            if (items.contains(item)) {
                continue;
            } else {
                items.add(item);
            }
        }
    }

    /**
     * Handles every page response; responseObject must be a list holding the items at index 0 and
     * the IGIPagination at index 1.
     */
    private class ItemsHandler implements IGIManagerCallback {
        @Override
        public void responseReceived(Object responseObject, JSONObject error) {

            // Stops the spinner first so it clears on both success and error.
            mSwipeRefreshLayout.setRefreshing(false);
            if (error == null) {
                ArrayList<IGIItem> newItems = new ArrayList<>();
                ArrayList reseivedObjects = (ArrayList)responseObject;
                newItems = (ArrayList<IGIItem>)reseivedObjects.get(0);
                pagination = (IGIPagination)reseivedObjects.get(1);
                // A null item list leaves the grid untouched, but pagination and pageNo are still
                // updated below.
                if (newItems != null) {
                    // Page 1 (first load or after refresh) replaces everything; for example, a
                    // refresh returning 5 items leaves exactly those 5 and hides the empty label.
                    if(pageNo == 1) {
                        items.clear();
                        items.addAll(newItems);
                        if(items.size() == 0) {
                            textNoItems.setVisibility(View.VISIBLE);
                        }
                        else {
                            textNoItems.setVisibility(View.GONE);
                        }
                    }
                    else {
                        addAllItems(newItems);
                    }
                    // Full rebind, since either branch can change any position.
                    mRecyclerView.getAdapter().notifyDataSetChanged();
                }

                // Example: a first response with pagination moves pageNo from 1 to 2, which lets
                // onLoadMore fire; without pagination pageNo stays at 1 and endless scrolling
                // stays off.
                if (pagination != null) {
                    pageNo++;
                }
            } else {
                try {
                    // Shows only the first message from the "errors" array; if that array is
                    // missing, the JSONException is just printed.
                    IGIUtils.showPromptForTitleAndMessage("Error", (String)error.getJSONArray("errors").get(0), getActivity());
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Binds cards straight from the fragment's items list.
     */
    public class IGIGridViewAdapter extends RecyclerView.Adapter<IGIItemCardView> {

        @Override
        public int getItemViewType(int position) {
            // One view type for every card.
            return 1;
        }

        @Override
        public IGIItemCardView onCreateViewHolder(ViewGroup parent, int viewType) {
            // create a new view
            View v = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.item_card_view, parent, false);
            // Each holder wraps the inflated card layout and is given the activity.
            return new IGIItemCardView(getActivity(), v);
        }

        @Override
        public void onBindViewHolder(IGIItemCardView holder, int position) {

            // Final so the click listeners below capture this card's own item.
            final IGIItem item = items.get(position);
            holder.updateItemInfoWithItem(item);

            holder.cardView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The watch count is updated before the callback runs, whether or not a
                    // callback is set.
                    updateWatchCount(item.ID);
                    if (fragmentActionCallback != null)
                        fragmentActionCallback.clickAction(item, null);
                }
            });

            holder.photoMatchBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Opens the large photo-matching image as an overlay added into the fragment's
                    // container, with a back-stack entry so Back removes it; without that image
                    // the tap does nothing.
                    if (item.photoMatchingImage != null) {
                        String url = item.photoMatchingImage.largeUrl;
                        IGIImageFragment imageFragment = new IGIImageFragment();
                        Bundle bundle = new Bundle();
                        bundle.putString("url", url);
                        imageFragment.setArguments(bundle);
                        FragmentManager fragmentManager = getActivity().getSupportFragmentManager();
                        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
                        fragmentTransaction.add(fragmentContainer.getId(), imageFragment);
                        fragmentTransaction.addToBackStack("IGIImageFragment");
                        fragmentTransaction.commit();
                    }
                }
            });

            holder.verifiedBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Same overlay as the photo button, using the authenticity certificate image.
                    if (item.authenticityCertificate != null) {
                        String url = item.authenticityCertificate.largeUrl;
                        IGIImageFragment imageFragment = new IGIImageFragment();
                        Bundle bundle = new Bundle();
                        bundle.putString("url", url);
                        imageFragment.setArguments(bundle);
                        FragmentManager fragmentManager = getActivity().getSupportFragmentManager();
                        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
                        fragmentTransaction.add(fragmentContainer.getId(), imageFragment);
                        fragmentTransaction.addToBackStack("IGIImageFragment");
                        fragmentTransaction.commit();
                    } else {
                        // Without a certificate image, a fixed explanatory prompt is shown
                        // instead.
                        IGIUtils.showPromptForTitleAndMessage("Provenix Certification", "This item is certified by Provenix and/or the team, and includes matching tamper-evident stickers on the item and the certificate.  Please enter the code visible on the sticker into the Provenix database to verify authenticity.", getContext());
                    }
                }
            });
        }

        // This method needs to be overridden - otherwise you won't see anything
        @Override
        public int getItemCount() {
            // The count follows the live list, so notifyDataSetChanged is enough after it changes.
            return items.size();
        }
    }
}
