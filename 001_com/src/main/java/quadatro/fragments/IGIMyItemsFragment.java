/*
 * Shows the current user's account history, filtered by selectedOption, which picks one of six
 * IGIManager requests. Every request is answered by an ItemsHandler, which stops the spinner and
 * replaces both the list data and the adapter. Items load in onViewCreated, in onStart and on
 * swipe-to-refresh. Tapping a row is passed to the action callback only for available items, with
 * the tag "myItems".
 */
package quadatro.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.igotitinc.igilibraryv2.R;

import quadatro.adapters.IGIItemsAdapter;
import quadatro.model.IGIManager;
import quadatro.model.IGIRequestItem;
import quadatro.support.IGIUtils;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class IGIMyItemsFragment extends IGIBaseFragment {
    /**
     * Each value selects exactly one request in getItems.
     */
    public enum MY_ITEMS{ MY_ITEMS_ALL, MY_ITEMS_BIDS, MY_ITEMS_PURCHASES, MY_ITEMS_AUCTIONS, MY_ITEMS_RAFFLES, MY_ITEMS_SALES };
    IGIFragmentActionCallback actionCallback;
    private ListView listView;
    private IGIItemsAdapter adapter;
    private ArrayList<IGIRequestItem> objects = new ArrayList<>();
    private SwipeRefreshLayout mSwipeRefreshLayout;
    /**
     * Callers can set this and then call reloadItems to show another category. Swipe-to-refresh
     * and onStart also read it.
     */
    public MY_ITEMS selectedOption = MY_ITEMS.MY_ITEMS_ALL;

    public IGIMyItemsFragment(IGIFragmentActionCallback actionCallback) {
        this.actionCallback = actionCallback;
    }

    public IGIMyItemsFragment() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Kept in the shared base-class field so the fragment's container id is available later.
        this.fragmentContainer = container;
        return inflater.inflate(R.layout.fragment_igilist_items, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        title = "Account History";
        setActionBarTitle(title);

        listView = view.findViewById(R.id.list_view);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int index, long l) {
                IGIRequestItem item = objects.get(index);
                // Taps on unavailable items, and all taps when no callback was supplied, are
                // ignored.
                if(item.isAvailable() && actionCallback != null)
                    actionCallback.clickAction(item, "myItems");
            }
        });

        setHasOptionsMenu(false);

        mSwipeRefreshLayout = view.findViewById(R.id.swipe_container);
        mSwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                getItems(selectedOption);
            }
        });
        // onStart follows onViewCreated, so on first display the same request is issued twice.
        // Later restarts issue it once, through reloadItems.
        getItems(selectedOption);
    }

    @Override
    public void onStart() {
        super.onStart();
        reloadItems();
    }

    void getItems(MY_ITEMS type) {
        if(IGIManager.getInstance().currentUser != null){
            mSwipeRefreshLayout.setRefreshing(true);
            // Each enum value has a case. Every request except sales passes 0, 0 along with a
            // fresh handler.
            switch (type) {
                case MY_ITEMS_ALL:
                    IGIManager.getInstance().getAllMyItems(0, 0, new ItemsHandler());
                    break;
                case MY_ITEMS_AUCTIONS:
                    IGIManager.getInstance().getMyAuctionItems(0, 0, new ItemsHandler());
                    break;
                case MY_ITEMS_BIDS:
                    IGIManager.getInstance().getMyBidItems(0, 0, new ItemsHandler());
                    break;
                case MY_ITEMS_PURCHASES:
                    IGIManager.getInstance().getMyBuyItems(0, 0, new ItemsHandler());
                    break;
                case MY_ITEMS_RAFFLES:
                    IGIManager.getInstance().getMyRaffleItems(0, 0, new ItemsHandler());
                    break;
                case MY_ITEMS_SALES:
                    IGIManager.getInstance().getMySales(new ItemsHandler());
                    break;
            }
        } else {
            // With no current user, no request is made and the spinner is cleared.
            mSwipeRefreshLayout.setRefreshing(false);
        }
    }

    public void reloadItems() {
        getItems(selectedOption);
    }

    /**
     * A new instance is made for each request. All instances write the same objects, adapter and
     * spinner, so whichever response arrives last decides what is shown.
     */
    private class ItemsHandler implements IGIManagerCallback {
        public ItemsHandler(){}
        @Override
        public void responseReceived(Object response, JSONObject errorResponse) {
            mSwipeRefreshLayout.setRefreshing(false);
            if(errorResponse == null) {
                // A null response keeps both the earlier objects and the earlier adapter.
                if(response != null)
                    objects = (ArrayList<IGIRequestItem>) response;
                // The adapter is rebuilt only while the fragment is attached to an activity.
                if(response != null && getActivity() != null) {
                    adapter = new IGIItemsAdapter(getActivity(), objects);
                    listView.setAdapter(adapter);
                }
            }
            else
                try {
                    // Shows only the first entry of the "errors" array, as an "Error" prompt.
                    IGIUtils.showPromptForTitleAndMessage("Error", (String) errorResponse.getJSONArray("errors").get(0), getActivity());
                } catch (JSONException e) {
                    e.printStackTrace();
                }
        }
    }
}
