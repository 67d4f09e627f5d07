/*
 * Lists items that can be redeemed with points in a two-column staggered grid, loaded page by page
 * from the manager singleton. getItems requests page pageNo; ItemsHandler replaces the list on
 * page 1 or merges later pages, then stores the returned pagination and advances pageNo. An
 * endless-scroll listener asks for the next page only after a first page has come back and while
 * the pagination reports a next page. Pull-to-refresh resets to page 1. Tapping a card records a
 * watch, reports the selection to analytics and opens a detail screen for buy-only items.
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

import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.igotitinc.igilibraryv2.R;

import quadatro.customViews.IGIItemCardView;
import quadatro.model.IGIBuyItem;
import quadatro.model.IGIItem;
import quadatro.model.IGIManager;
import quadatro.model.IGIPagination;
import quadatro.support.EndlessRecyclerOnScrollListener;
import quadatro.support.IGIUtils;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class IGIRedeemPointsFragment extends IGIBaseFragment {
    private SwipeRefreshLayout mSwipeRefreshLayout;
    private StaggeredGridLayoutManager mLayoutManager;
    RecyclerView mRecyclerView;
    TextView textNoItems;


    /**
     * Shared by the response handler, which fills it, and the adapter, which reads it at bind
     * time; every change is followed by notifyDataSetChanged.
     */
    ArrayList<IGIItem> items = new ArrayList();

    @Override
    public View onCreateView(
            LayoutInflater inflater,
            ViewGroup container,
            Bundle savedInstanceState
    ) { // inflate the layout for this fragment
        this.fragmentContainer = container;
        return inflater.inflate(R.layout.fragment_igi_redeem_points, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        this.setHasOptionsMenu(false);
        this.title = getString(R.string.redeem_points);
        this.setActionBarTitle(this.title);

        textNoItems = view.findViewById(R.id.text_no_items);
        mRecyclerView = (RecyclerView) view.findViewById(R.id.my_recycler_view);
        mRecyclerView.setHasFixedSize(true);

        RecyclerView.Adapter mAdapter = new IGIGridViewAdapter();
        mRecyclerView.setAdapter(mAdapter);

        mLayoutManager = new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL);
        mRecyclerView.setLayoutManager(mLayoutManager);

        mSwipeRefreshLayout = (SwipeRefreshLayout) view.findViewById(R.id.swipe_container);
        mSwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                refresh();
            }
        });

        // The scroll listener is attached two seconds after the view is created, while the first
        // page loads; refresh attaches it again at once.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                setEndlessScroll();
            }
        }, 2000);

        getItems();
    }

    private void refresh() {
        // Clearing pagination and going back to page 1 makes the next response replace the list
        // instead of appending, and keeps onLoadMore idle until that response arrives.
        pageNo = 1;
        pagination = null;
        getItems();
        setEndlessScroll();
    }

    private void setEndlessScroll() {
        // Clearing first keeps a single listener, since both the delayed start and every refresh
        // call this.
        this.mRecyclerView.clearOnScrollListeners();
        this.mRecyclerView.addOnScrollListener(new EndlessRecyclerOnScrollListener() {
            @Override
            public void onLoadMore() {
                // pageNo stays 1 until a page 1 response with pagination arrives, so scrolling
                // cannot fire before the first load, and a nextPage of -1 marks the last page.
                // Example: page 1 returns with nextPage 2, pageNo becomes 2 and scrolling loads
                // page 2; if that response has nextPage -1, further scrolling does nothing.
                if (pageNo != 1 && pagination != null && pagination.nextPage != -1) {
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
     * The page to request and its size. On page 1 a response replaces the list; later pages extend
     * it.
     */
    int pageNo = 1;
    int perPage = 20;
    private IGIPagination pagination = null;

    /**
     * Shows the swipe spinner for every page request, including scroll-triggered ones;
     * ItemsHandler turns it off.
     */
    void getItems() {
        mSwipeRefreshLayout.setRefreshing(true);
        IGIManager.getInstance().getPointsBasedItems(pageNo, perPage, new ItemsHandler());
    }

    /**
     * Appends only items not already listed, using contains and so IGIItem's equals; a page
     * fetched twice does not duplicate cards. Each check scans the whole list.
     */
    private void addAllItems(ArrayList<IGIItem> newItems) {
        for (IGIItem item : newItems) {
            if (!this.items.contains(item)) {
                this.items.add(item);
            }
        }
    }

    private void updateWatchCount(String ID) {
        IGIManager.getInstance().updateWatchCount(ID, new IGIManagerCallback() {
            public void responseReceived(Object _object, JSONObject _error) {
            }
        });
    }

    private void showItemDetailFor(IGIItem item) {
        // Stays null for any item type other than buy-only, and then no screen is opened.
        IGIBaseDetailViewFragment fragment = null;

        // package up the data we need to show the item detail fragment
        String ID = item.ID;
        String itemType = item.itemType;
        // A price is only known for buy-only items; for any other type analytics receives 0.
        double price = 0.0f;

        // The type is compared with a string resource, so the item's type must match that resource
        // text exactly.
        if (itemType.equals(getString(R.string.ItemTypeBuyOnly))) {
            IGIBuyItem buyItem = (IGIBuyItem) item;
            buyItem.ID = ID;
            buyItem.itemType = itemType;
            price = buyItem.price;

            fragment = IGIManager.getInstance().getBuyItemDetailFragmentForItem(buyItem);
        }

        // tell analytics
        if (IGIManager.getInstance().analyticsListener != null) {
            IGIManager.getInstance().analyticsListener.trackItemSelection(ID, item.title, item.category, price);
        }

        if (fragment == null) {
            return;
        }

        // show a new detail fragment on top of this one
        FragmentTransaction transaction = getActivity().getSupportFragmentManager().beginTransaction();
        // The detail screen is added over this one in the container saved by onCreateView, and
        // Back returns to this list.
        transaction.add(fragmentContainer.getId(), fragment);
        transaction.addToBackStack("DetailFragment");
        transaction.commit();
    }

    private class ItemsHandler implements IGIManagerCallback {
        public ItemsHandler() {
        }

        public void responseReceived(Object _object, JSONObject _error) {
            // The spinner stops on both outcomes.
            mSwipeRefreshLayout.setRefreshing(false);
            if (_error == null) {
                ArrayList<IGIItem> fetchedItems = new ArrayList();
                // A success payload is a list whose index 0 holds the items and whose index 1
                // holds the pagination object.
                ArrayList responseObjects = (ArrayList) _object;
                fetchedItems = (ArrayList<IGIItem>) responseObjects.get(0);
                pagination = (IGIPagination) responseObjects.get(1);

                if (fetchedItems != null) {
                    // remove any items we aleady have
                    if (pageNo == 1) {
                        items.clear();
                        items.addAll(fetchedItems);
                        // The empty-state text is updated only on page 1, where the list is fully
                        // replaced.
                        if (items.size() == 0) {
                            textNoItems.setVisibility(View.VISIBLE);
                        } else {
                            textNoItems.setVisibility(View.GONE);
                        }
                    } else {
                        addAllItems(fetchedItems);
                    }

                    mRecyclerView.getAdapter().notifyDataSetChanged();
                }

                // pageNo advances only when pagination came back. A page 1 response with
                // pagination makes pageNo 2; a response without it leaves the same page to be
                // requested again and, on page 1, keeps endless scroll off.
                if (pagination != null) {
                    pageNo++;
                }

            } else {
                try {
                    // Only the first entry of the errors array is shown; for any other error shape
                    // the exception is logged and nothing is shown.
                    JSONArray ja = _error.getJSONArray("errors");
                    String msg = (String) ja.get(0);
                    IGIUtils.showPromptForTitleAndMessage("Error", msg, getActivity());
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    public class IGIGridViewAdapter extends RecyclerView.Adapter<IGIItemCardView> {

        @Override
        public int getItemViewType(int position) {
            // Every card uses the same view type.
            return 1;
        }

        @Override
        public IGIItemCardView onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.item_card_view, parent, false);
            return new IGIItemCardView(getActivity(), view);
        }

        @Override
        public void onBindViewHolder(IGIItemCardView holder, int position) {
            final IGIItem item = items.get(position);

            holder.updateItemInfoWithItem(item);
            holder.cardView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The watch-count response is ignored, so the detail screen opens without
                    // waiting for it.
                    updateWatchCount(item.ID);
                    showItemDetailFor(item);
                }
            });

            holder.photoMatchBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Does nothing when the item has no photo-matching image.
                    if (item.photoMatchingImage != null) {
                        String url = item.photoMatchingImage.largeUrl;
                        IGIImageFragment imageFragment = new IGIImageFragment();
                        Bundle args = new Bundle();
                        args.putString("url", url);
                        imageFragment.setArguments(args);

                        // show a new detail fragment on top of this one
                        FragmentTransaction transaction = getActivity().getSupportFragmentManager().beginTransaction();
                        transaction.add(fragmentContainer.getId(), imageFragment);
                        transaction.addToBackStack("IGIImageFragment");
                        transaction.commit();
                    }
                }
            });

            holder.verifiedBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Without a certificate image, a fixed explanation of sticker-based
                    // certification is shown instead.
                    if (item.authenticityCertificate != null) {
                        String url = item.authenticityCertificate.largeUrl;
                        IGIImageFragment imageFragment = new IGIImageFragment();
                        Bundle args = new Bundle();
                        args.putString("url", url);
                        imageFragment.setArguments(args);

                        // show a new detail fragment on top of this one
                        FragmentTransaction transaction = getActivity().getSupportFragmentManager().beginTransaction();
                        transaction.add(fragmentContainer.getId(), imageFragment);
                        transaction.addToBackStack("IGIImageFragment");
                        transaction.commit();
                    } else {
                        String msg = "This item is certified by Metabilia and/or the team, and includes matching tamper-evident stickers on the item and the certificate.  Please enter the code visible on the sticker into the Metabilia database to verify authenticity.";
                        IGIUtils.showPromptForTitleAndMessage("Metabilia Certification", msg, getContext());
                    }
                }
            });
        }

        @Override
        public int getItemCount() {
            return items.size();
        }


    }
}
