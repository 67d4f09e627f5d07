/*
 * Shows the user's won giveaway items in a two-column staggered grid, with pull-to-refresh and
 * loading by page as the user scrolls. getItems asks IGIManager for page pageNo, 20 items per
 * page. ItemsHandler replaces the list for page 1 and appends to it otherwise, moves pageNo on
 * when pagination came back, and redraws the grid. refresh resets paging before fetching again.
 * The scroll listener only asks for more after a first page has arrived and the pagination reports
 * a next page. Card taps record a watch and pass the item to the host callback; the photo-match
 * and verified buttons open an image fragment above this one.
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
import quadatro.model.IGIItem;
import quadatro.model.IGIManager;
import quadatro.model.IGIPagination;
import quadatro.support.EndlessRecyclerOnScrollListener;
import quadatro.support.IGIUtils;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class IGIWonGiveawaysFragment extends IGIBaseFragment {

    RecyclerView mRecyclerView;
    /**
     * Backs the adapter directly: page 1 responses replace its contents and later pages add to it.
     */
    ArrayList<IGIItem> items = new ArrayList<IGIItem>();
    /**
     * Page to request next. It starts at 1 and goes up by one after each successful response that
     * carries pagination.
     */
    int pageNo = 1;
    int perPage = 20;
    /**
     * Last pagination from the server. It is null before the first response and after refresh,
     * which keeps scroll loading off.
     */
    private IGIPagination pagination = null;

    TextView textNoItems;
    IGIFragmentActionCallback fragmentActionCallback;
    private StaggeredGridLayoutManager mLayoutManager;

    private SwipeRefreshLayout mSwipeRefreshLayout;

    /**
     * The callback receives the item on card taps. With null, taps still send the watch update but
     * go nowhere else.
     */
    public IGIWonGiveawaysFragment(IGIFragmentActionCallback fragmentActionCallback)
    {
        this.fragmentActionCallback = fragmentActionCallback;
    }

    /**
     * Used by the system when it recreates the fragment. No callback is set, so card taps are not
     * passed on.
     */
    public IGIWonGiveawaysFragment()
    {
    }

    /**
     * updates the watch count for an item
     *
     * @param itemID {String} the id for the item we need to update
     */
    private
    void updateWatchCount(String itemID)
    {
        // The callback body is empty, so both the result and any error of the watch update are
        // dropped.
        IGIManager.getInstance().updateWatchCount(itemID, new IGIManagerCallback()
        {
            @Override
            public
            void responseReceived(Object result, JSONObject error)
            {
            }
        });
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        // Kept so the image fragment opened from a card button can be added to this same
        // container.
        fragmentContainer = container;
        return inflater.inflate(R.layout.fragment_igi_won_giveaways, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState)
    {
        super.onViewCreated(view, savedInstanceState);
        setHasOptionsMenu(false);
        title = getString(R.string.free_giveaways);
        setActionBarTitle(title);

        textNoItems = (TextView) view.findViewById(R.id.text_no_items);
        mRecyclerView = (RecyclerView) view.findViewById(R.id.my_recycler_view);

        mRecyclerView.setHasFixedSize(true);
        mRecyclerView.setAdapter(new IGIGridViewAdapter());

        // Two columns laid out vertically; cards of different heights stagger.
        mLayoutManager = new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL);

        mRecyclerView.setLayoutManager(mLayoutManager);

        mSwipeRefreshLayout = (SwipeRefreshLayout) view.findViewById(R.id.swipe_container);
        mSwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener()
        {
            @Override
            public
            void onRefresh()
            {
                refresh();
            }
        });
        // Scroll loading is attached two seconds after setup. refresh attaches it again straight
        // away.
        new Handler().postDelayed(new Runnable()
        {
            @Override
            public void run()
            {
                setEndlessScroll();
            }
        }, 2000);
        // First load, with pageNo at 1 so the response fills the list from scratch.
        getItems();
    }

    /**
     * Resets paging so the next response replaces the list instead of appending to it. It also
     * replaces the scroll listener with a fresh one.
     */
    private void refresh()
    {
        pageNo = 1;
        pagination = null;
        getItems();
        setEndlessScroll();
    }

    private void setEndlessScroll()
    {
        // Clearing first means only one load-more listener is attached, so repeated refreshes
        // don't stack them.
        mRecyclerView.clearOnScrollListeners();
        mRecyclerView.addOnScrollListener(new EndlessRecyclerOnScrollListener()
        {
            @Override
            public void onLoadMore()
            {
                // pageNo stays 1 until a first page with pagination comes back, so nothing loads
                // before that. For example, after page 1 arrives pageNo is 2; if nextPage is not
                // -1, reaching the end requests page 2.
                if (pageNo != 1 && pagination != null && pagination.nextPage != -1) {
                    getItems();
                }
            }
        });
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater)
    {
        inflater.inflate(R.menu.bidding, menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item)
    {
        // Only the default branch exists, so every menu item goes to the superclass.
        switch (item.getItemId()) {

            default:
                return super.onOptionsItemSelected(item);
        }
    }

    void getItems()
    {
        // The spinner stays on until ItemsHandler runs, which turns it off on both success and
        // error.
        mSwipeRefreshLayout.setRefreshing(true);
        IGIManager.getInstance().getWonGiveawayItems(pageNo, perPage, new ItemsHandler());
    }

    private
    void addAllItems(ArrayList<IGIItem> items)
    {
        for (IGIItem item : items) {
            // Skips items already in the list, as judged by contains, so a page that overlaps
            // earlier ones adds no repeats.
            if (!this.items.contains(item)) {
                this.items.add(item);
            }
        }
    }


    private class ItemsHandler implements IGIManagerCallback
    {
        public
        ItemsHandler()
        {
        }

        @Override
        public
        void responseReceived(Object result, JSONObject error)
        {
            mSwipeRefreshLayout.setRefreshing(false);

            ArrayList<IGIItem> itemsInfo;
            if (error == null) {
                itemsInfo = new ArrayList<>();

                // result holds the item list at index 0 and the pagination at index 1
                ArrayList<Object> resultArray = (ArrayList<Object>) result;

                ArrayList<IGIItem> items = (ArrayList<IGIItem>) resultArray.get(0);
                pagination = (IGIPagination) resultArray.get(1);
                if (items != null) {
                    // Page 1 means a first load or a refresh: the list is replaced. The empty
                    // label is only updated here, shown when nothing came back.
                    if (pageNo == 1) {
                        IGIWonGiveawaysFragment.this.items.clear();
                        IGIWonGiveawaysFragment.this.items.addAll(items);
                        if (IGIWonGiveawaysFragment.this.items.size() == 0)
                            textNoItems.setVisibility(View.VISIBLE);
                        else
                            textNoItems.setVisibility(View.GONE);
                    } else {
                        addAllItems(items);
                    }

                    // getItemCount reads the list directly, so this notify is what makes the grid
                    // show the change.
                    mRecyclerView.getAdapter().notifyDataSetChanged();
                }

                // Without pagination, pageNo stays where it is and pagination stays null, which
                // also keeps scroll loading off.
                if (pagination != null)
                    pageNo++;
            } else {
                try {
                    JSONArray errorsArray = null;
                    // The error is read as an object with an "errors" array, and only its first
                    // entry is shown under the title "Error". Any other shape throws JSONException
                    // and is only logged.
                    errorsArray = error.getJSONArray("errors");
                    IGIUtils.showPromptForTitleAndMessage("Error", (String) errorsArray.get(0), getActivity());
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
    }


    public class IGIGridViewAdapter extends RecyclerView.Adapter<IGIItemCardView>
    {
        @Override
        public int getItemCount()
        {
            return items.size();
        }

        @Override
        public void onBindViewHolder(IGIItemCardView itemCardView, int i)
        {
            final IGIItem item = items.get(i);
            itemCardView.updateItemInfoWithItem(item);

            itemCardView.cardView.setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View view)
                {
                    // The watch update is sent before the callback and whether or not a callback
                    // is set.
                    updateWatchCount(item.ID);
                    if (fragmentActionCallback != null)
                        fragmentActionCallback.clickAction(item, null);
                }
            });

            itemCardView.photoMatchBtn.setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View view)
                {
                    // Nothing happens when the item has no photo-matching image.
                    if(item.photoMatchingImage!=null)
                    {
                        String url = item.photoMatchingImage.largeUrl;
                        IGIImageFragment igiImageFragment = new IGIImageFragment();
                        Bundle bundle = new Bundle();
                        bundle.putString("url", url);
                        igiImageFragment.setArguments(bundle);
                        FragmentTransaction transaction = getActivity().getSupportFragmentManager().beginTransaction();
                        // The image fragment is added over the grid, not swapped in, and put on
                        // the back stack, so Back removes it and shows the grid again.
                        transaction.add(fragmentContainer.getId(), igiImageFragment );
                        transaction.addToBackStack("IGIImageFragment");
                        transaction.commit();
                    }
                }
            });

            itemCardView.verifiedBtn.setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View view)
                {
                    if(item.authenticityCertificate!=null)
                    {
                        String url = item.authenticityCertificate.largeUrl;
                        IGIImageFragment igiImageFragment = new IGIImageFragment();
                        Bundle bundle = new Bundle();
                        bundle.putString("url", url);
                        igiImageFragment.setArguments(bundle);
                        FragmentTransaction transaction = getActivity().getSupportFragmentManager().beginTransaction();
                        transaction.add(fragmentContainer.getId(), igiImageFragment );
                        transaction.addToBackStack("IGIImageFragment");
                        transaction.commit();
                    }else
                    {
                        String header = "Metabilia Certification";
                        String message = "This item is certified by Metabilia and/or the team, and includes matching tamper-evident stickers on the item and the certificate.  Please enter the code visible on the sticker into the Metabilia database to verify authenticity.";
                        IGIUtils.showPromptForTitleAndMessage(header, message, getContext());
                    }
                }
            });
        }

        @Override
        public IGIItemCardView onCreateViewHolder(ViewGroup viewGroup, int viewType)
        {
            View v = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_card_view, viewGroup, false);
            return new IGIItemCardView(getActivity(), v);
        }

        @Override
        public int getItemViewType(int position)
        {
            // Every position reports the same type, so one card layout serves all items.
            return 1;
        }
    }
}
