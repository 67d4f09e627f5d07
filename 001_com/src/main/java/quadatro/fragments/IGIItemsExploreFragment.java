/*
 * Shows an event's items in a two-column staggered grid, loading them page by page from
 * IGIManager.getItemsByFilter with the chosen offer type, category, player, team and sort. A
 * swipe, a new filter or a new sort calls refresh, which resets paging so the next response
 * replaces the list. Paged responses, Pusher "_item_added" events and local broadcasts all write
 * to the shared items list, which the adapter reads directly. A generation counter captured by
 * each ItemsHandler makes responses to requests issued before the latest refresh get ignored. The
 * Pusher subscription is undone in onDestroy, and the broadcast receiver is registered in onStart
 * and removed in onStop.
 */
package quadatro.fragments;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.FragmentTransaction;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.igotitinc.igilibraryv2.R;
import com.pusher.client.channel.Channel;
import com.pusher.client.channel.PusherEvent;
import com.pusher.client.channel.SubscriptionEventListener;

import quadatro.customViews.IGIItemCardView;
import quadatro.model.IGIAuction;
import quadatro.model.IGIAuctionItem;
import quadatro.model.IGIBid;
import quadatro.model.IGIBidItem;
import quadatro.model.IGIBuyItem;
import quadatro.model.IGIDiscountItem;
import quadatro.model.IGIItem;
import quadatro.model.IGIItemFilter;
import quadatro.model.IGIManager;
import quadatro.model.IGIPagination;
import quadatro.model.IGIRaffleItem;
import quadatro.support.EndlessRecyclerOnScrollListener;
import quadatro.support.IGIPusherManager;
import quadatro.support.IGIUtils;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class IGIItemsExploreFragment extends IGIBaseFragment {

    /**
     * Backs the grid adapter. Paged responses and Pusher events append to it, skipping any element
     * that List.contains (and so equals) already finds, except on page 1, which replaces the whole
     * list.
     */
    ArrayList<IGIItem> items = new ArrayList<IGIItem>();
    RecyclerView mRecyclerView;

    private StaggeredGridLayoutManager mLayoutManager;
    private SwipeRefreshLayout mSwipeRefreshLayout;
    /**
     * Null until a response carrying pagination arrives and after each refresh; onLoadMore needs
     * it non-null and its nextPage other than -1.
     */
    private IGIPagination pagination = null;
    private EndlessRecyclerOnScrollListener endlessScrollListener;
    /**
     * Bumped by refresh; each ItemsHandler copies it when created. For example, a page-2 request
     * sent at generation 0 whose response arrives after a filter change (generation 1) is dropped,
     * so old-filter items are not appended to the new list.
     */
    private int requestGeneration = 0;

    TextView filterTv;
    TextView sortTv;

    String eventID = "";
    String channelName = "";
    String eventName = "";
    /**
     * Next page to request. It is 1 right after a refresh, which also tells ItemsHandler to
     * replace rather than append, and goes up by one after each accepted response that carries
     * pagination.
     */
    int pageNo = 1;
    int perPage = 20;

    /**
     * The four selections below are passed straight to getItemsByFilter; null means no restriction
     * on that field.
     */
    IGIItemFilter.OfferType offerType;
    String category;
    String player;
    String team = null;

    /**
     * Stays null until the loadFilters callback delivers it; showMainFilter does nothing while it
     * is null.
     */
    IGIItemFilter igiItemFilter = null;
    /**
     * Null means the default "featured first" order, and no sort value is sent.
     */
    IGIItemFilter.SortKey sortKey;

    Channel pusherChannel;

    TextView textNoItems;

    /**
     * Receives items added to the event's channel. It hops to the UI thread because it touches
     * items and the adapter.
     */
    private SubscriptionEventListener pusherEventListener = new SubscriptionEventListener() {
        @Override
        public void onEvent(PusherEvent event) {
            getActivity().runOnUiThread(new Runnable() {
                public void run() {
                    try {
                        JSONObject jsonDic = new JSONObject(event.getData());
                        // Expects the payload to be shaped as {"data":{"item":{...}}}; a missing
                        // key throws JSONException, which is only logged.
                        JSONObject jsonData = jsonDic.getJSONObject("data").getJSONObject("item");

                        String itemType = jsonData.getString("item_type");
                        IGIItem item = null;

                        // The item_type string chooses the model subclass. An unknown type leaves
                        // item null and nothing is added, but the adapter is still notified below.
                        if (itemType.equals(getString(R.string.ItemTypeBidOnly))) {
                            item = new IGIBidItem(jsonData);
                        } else if (itemType.equals(getString(R.string.ItemTypeBuyOnly))) {
                            item = new IGIBuyItem(jsonData);
                        } else if (itemType.equals(getString(R.string.ItemTypeAuction))) {
                            item = new IGIAuctionItem(jsonData);
                        } else if (itemType.equals(getString(R.string.ItemTypeRaffle))) {
                            item = new IGIRaffleItem(jsonData);
                        } else if (itemType.equals(getString(R.string.ItemTypeDiscount))) {
                            item = new IGIDiscountItem(jsonData);
                        }

                        if (item != null) {
                            if (!items.contains(item)) {
                                items.add(item);
                            }
                        }

                        // Called even when nothing was added, for example for a duplicate or an
                        // unknown type.
                        mRecyclerView.getAdapter().notifyDataSetChanged();

                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            });
        }
    };


    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Kept so the detail and image fragments can later be added into this same container id.
        fragmentContainer = container;
        return inflater.inflate(R.layout.fragment_items_explore, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // With this false, the framework does not call onCreateOptionsMenu below.
        this.setHasOptionsMenu(false);

        // Without arguments the three fields keep their empty-string defaults. A bundle lacking
        // one of the keys yields null, which unSubscribeFromChannel checks before unsubscribing.
        Bundle args = getArguments();
        if (args != null) {
            eventID = args.getString("EVENT_ID");
            channelName = args.getString("CHANNEL_NAME");
            eventName = args.getString("EVENT_NAME");
        }

        title = eventName;

        setActionBarTitle(title);
        // Subscribes before the grid exists. Pusher events arrive off the main thread and are
        // posted to it, so they run after this method has finished setting up mRecyclerView.
        subscribeToChannel();

        filterTv = view.findViewById(R.id.text_filter);
        sortTv = view.findViewById(R.id.text_sort);
        textNoItems = view.findViewById(R.id.text_no_items);

        filterTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showMainFilter();
            }
        });

        sortTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showSortFilter();
            }
        });

        mRecyclerView = (RecyclerView) view.findViewById(R.id.my_recycler_view);
        mRecyclerView.setHasFixedSize(true);

        // The adapter reads the fragment's items list, so the list must never be replaced, only
        // cleared and refilled.
        mRecyclerView.setAdapter(new IGIGridViewAdapter());

        // Two columns, scrolling vertically.
        mLayoutManager = new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL);
        mRecyclerView.setLayoutManager(mLayoutManager);

        mSwipeRefreshLayout = (SwipeRefreshLayout) view.findViewById(R.id.swipe_container);
        mSwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {

            public void onRefresh() {
                refresh();
            }
        });

        // The endless-scroll listener is attached two seconds later, so scrolling before then
        // loads nothing more.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                setEndlessScroll();
            }
        }, 2000);

        // Both calls are asynchronous and independent; the filter dialog works only once
        // loadFilters has answered.
        loadFilters();
        getItems();
    }

    /**
     * Resets paging so the next response replaces the list rather than appending to it. Each call
     * also replaces the scroll listener.
     */
    private void refresh() {
        // Invalidates every ItemsHandler already in flight, so a late answer cannot clear or
        // append to the list for the new query.
        requestGeneration++;
        pageNo = 1;
        pagination = null;
        getItems();
        // setEndlessScroll removes the previous listener first, so repeated refreshes never stack
        // scroll listeners.
        setEndlessScroll();
    }

    private void showSortFilter() {

        final CharSequence[] keys = IGIItemFilter.SortKey.getSortKeys();

        // AlertDialog create and creating the listener to capture click
        AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
        builder.setItems(keys, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();

                // The first branch maps the featured label to a null sortKey. The other labels are
                // read as indices into SortKey.values(), so getSortKeys must list its labels in
                // enum order.
                if (keys[which].equals(IGIItemFilter.SortKey.FEATURED_FIRST.getKey())) {
                    sortKey = null;
                } else {
                    sortKey = IGIItemFilter.SortKey.values()[which];
                }

                // The chosen sort applies from page 1 onward.
                refresh();
            }
        });

        builder.setCancelable(true);
        builder.setTitle("Please select.");

        final AlertDialog alertDialog = builder.create();

        alertDialog.setButton(DialogInterface.BUTTON_NEGATIVE, "Cancel", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                alertDialog.dismiss();
            }
        });

        // Show the AlertDialog
        alertDialog.show();
    }

    private void showMainFilter() {

        if (igiItemFilter != null) {

            // This local shadows the offerType field, which is why the listener below writes
            // IGIItemsExploreFragment.this.offerType.
            String offerType = null;
            if (this.offerType != null) {
                offerType = this.offerType.getKey();
            }

            // The current selections are passed in so the returned labels can reflect them. The
            // chosen label is later matched by substring in showSubFilter.
            final CharSequence[] keys = igiItemFilter.getFilterKeys(offerType, category, player, team);

            // AlertDialog create and creating the listener to capture click
            AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
            builder.setItems(keys, new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();

                    CharSequence key = keys[which];

                    // Clears all four filter selections but keeps the sort order.
                    if (key.equals(IGIItemFilter.FilterKey.REMOVE_FILTERS.getKey())) {
                        IGIItemsExploreFragment.this.offerType = null;
                        category = null;
                        player = null;
                        team = null;
                        refresh();
                    } else {
                        // Any other label opens a second dialog listing the values for that filter
                        // field.
                        showSubFilter(key.toString());
                    }
                }
            });

            builder.setCancelable(true);
            builder.setTitle("Please select.");

            final AlertDialog alertDialog = builder.create();

            alertDialog.setButton(DialogInterface.BUTTON_NEGATIVE, "Cancel", new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                    alertDialog.dismiss();
                }
            });

            // Show the AlertDialog
            alertDialog.show();
        }
    }

    private void showSubFilter(final String key) {

        final CharSequence[] keys = igiItemFilter.getFilterKeyValues(key);

        // AlertDialog create and creating the listener to capture click
        AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
        builder.setItems(keys, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();

                // which is an index into keys; only in-range picks change state and reload.
                if (which < keys.length) {
                    String selKey = keys[which].toString();

                    // "All" clears the field named by key; any other value sets it. Fields are
                    // matched by substring in the order offer type, category, player, team, and
                    // the first match wins.
                    if (selKey.equals(IGIItemFilter.FilterKey.ALL.getKey())) {
                        if (key.contains(IGIItemFilter.FilterKey.OFFER_TYPE.getKey())) {
                            offerType = null;

                        } else if (key.contains(IGIItemFilter.FilterKey.CATEGORY.getKey())) {
                            category = null;

                        } else if (key.contains(IGIItemFilter.FilterKey.PLAYER.getKey())) {
                            player = null;

                        } else if (key.contains(IGIItemFilter.FilterKey.TEAM.getKey())) {
                            team = null;
                        }
                    } else {
                        if (key.contains(IGIItemFilter.FilterKey.OFFER_TYPE.getKey())) {
                            // The offer type label is converted to its enum; the other three
                            // fields store the chosen label text as is.
                            offerType = IGIItemFilter.OfferType.init(selKey);

                        } else if (key.contains(IGIItemFilter.FilterKey.CATEGORY.getKey())) {
                            category = selKey;

                        } else if (key.contains(IGIItemFilter.FilterKey.PLAYER.getKey())) {
                            player = selKey;

                        } else if (key.contains(IGIItemFilter.FilterKey.TEAM.getKey())) {
                            team = selKey;
                        }
                    }

                    refresh();
                }
            }
        });

        builder.setCancelable(true);
        builder.setTitle("Please select.");

        final AlertDialog alertDialog = builder.create();

        alertDialog.setButton(DialogInterface.BUTTON_NEGATIVE, "Cancel", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                alertDialog.dismiss();
            }
        });

        // Show the AlertDialog
        alertDialog.show();
    }

    private void loadFilters() {
        IGIManager.getInstance().loadFilters(eventID, new IGIManagerCallback() {
            @Override
            public void responseReceived(Object responseObject, JSONObject errorJSON) {
                // errorJSON is ignored. A null or failed response leaves the filter null, and the
                // filter dialog then stays closed.
                igiItemFilter = (IGIItemFilter) responseObject;
            }
        });
    }

    private void setEndlessScroll() {
        if (endlessScrollListener != null) {
            mRecyclerView.removeOnScrollListener(endlessScrollListener);
        }
        endlessScrollListener = new EndlessRecyclerOnScrollListener() {
            @Override
            public void onLoadMore() {
                // Load the next page if one is available.
                if (pageNo != 1 && pagination != null && pagination.nextPage != -1) {
                    getItems();
                }
            }
        };
        mRecyclerView.addOnScrollListener(endlessScrollListener);
    }

    private void updateWatchCount(String itemID) {
        // Fire-and-forget: the response and any error are ignored.
        IGIManager.getInstance().updateWatchCount(itemID, new IGIManagerCallback() {
            @Override
            public void responseReceived(Object responseObject, JSONObject errorJSON) {

            }
        });
    }

    private void showItemDetailFor(IGIItem item) {
        String itemID = item.ID;
        String itemType = item.itemType;

        // Price stays 0 for discount items, which have no price branch; analytics receives that 0.
        IGIBaseDetailViewFragment detailFragment = null;
        double bidItemPrice = 0;

        // The item_type string decides both the cast and which detail fragment IGIManager builds;
        // a mismatch between the string and the object's class would throw ClassCastException.
        if (itemType.equals(getString(R.string.ItemTypeBidOnly))) {
            IGIBidItem bidItem = (IGIBidItem) item;
            bidItem.ID = itemID;
            bidItem.itemType = itemType;
            bidItemPrice = bidItem.currentBid.price;
            detailFragment = IGIManager.getInstance().getBidItemDetailFragmentForItem(bidItem);

        } else if (itemType.equals(getString(R.string.ItemTypeBuyOnly))) {
            IGIBuyItem buyItem = (IGIBuyItem) item;
            buyItem.ID = itemID;
            buyItem.itemType = itemType;
            bidItemPrice = buyItem.price;
            detailFragment = IGIManager.getInstance().getBuyItemDetailFragmentForItem(buyItem);

        } else if (itemType.equals(getString(R.string.ItemTypeAuction))) {
            IGIAuctionItem igiAuctionItem = (IGIAuctionItem) item;
            igiAuctionItem.ID = itemID;
            igiAuctionItem.itemType = itemType;
            bidItemPrice = igiAuctionItem.currentAuction.price;
            detailFragment = IGIManager.getInstance().getAuctionItemDetailFragmentForItem(igiAuctionItem);

        } else if (itemType.equals(getString(R.string.ItemTypeRaffle))) {
            IGIRaffleItem raffleItem = (IGIRaffleItem) item;
            raffleItem.ID = itemID;
            raffleItem.itemType = itemType;
            bidItemPrice = raffleItem.price;
            detailFragment = IGIManager.getInstance().getRaffleItemDetailFragmentForItem(raffleItem);

        } else if (itemType.equals(getString(R.string.ItemTypeDiscount))) {
            IGIDiscountItem discountItem = (IGIDiscountItem) item;
            discountItem.ID = itemID;
            discountItem.itemType = itemType;
            detailFragment = IGIManager.getInstance().getDiscountItemDetailFragmentForItem(discountItem);
        }


        if (IGIManager.getInstance().analyticsListener != null) {
            IGIManager.getInstance().analyticsListener.trackItemSelection(itemID, item.title, item.category, bidItemPrice);
        }


        // If itemType matched none of the branches, nothing opens.
        if (getActivity() != null && detailFragment != null) {
            // add rather than replace keeps the grid underneath, and the back-stack entry lets
            // Back return to it.
            FragmentTransaction transaction = getActivity().getSupportFragmentManager().beginTransaction();
            transaction.add(fragmentContainer.getId(), detailFragment);
            transaction.addToBackStack("DetailFragment");
            transaction.commit();
        }
    }

    private void subscribeToChannel() {
        try {
            pusherChannel = IGIPusherManager.getInstance().subscribeToChannel(channelName);
            // The event name is derived from the channel name; for a channel "abc" it binds
            // "abc_item_added". unSubscribeFromChannel builds the same name to unbind.
            String channelEventName = channelName + "_item_added";
            pusherChannel.bind(channelEventName, pusherEventListener);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void unSubscribeFromChannel() {
        try {
            String channelEventName = channelName + "_item_added";
            if (pusherChannel != null) {
                // Unbinds the listener before unsubscribing the channel itself.
                pusherChannel.unbind(channelEventName, pusherEventListener);
            }

            if (channelName != null) {
                IGIPusherManager.getInstance().unSubscribeChannel(channelName);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.bidding, menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        return super.onOptionsItemSelected(item);
    }


    @Override
    public void onStart() {
        super.onStart();
        // The receiver is unregistered again in onStop.
        IntentFilter filter = new IntentFilter("BuyItemUpdated");
        filter.addAction("NewBidPlaced");
        filter.addAction("NewAuctionCreated");
        filter.addAction("NewRafflePlaced");
        LocalBroadcastManager.getInstance(getContext()).registerReceiver(mMessageReceiver, filter);
    }

    @Override
    public void onStop() {
        super.onStop();
        LocalBroadcastManager.getInstance(getContext()).unregisterReceiver(mMessageReceiver);
    }

    @Override
    public void onDestroy() {
        // Also releases each item's own listeners and channel subscriptions, which were set up
        // outside this fragment.
        unSubscribeFromChannel();
        for (IGIItem item : items) {
            item.unbindEventListening();
            item.unsubscribeFromChannel();
        }

        super.onDestroy();
    }

    void getItems() {
        // The spinner is hidden only by an ItemsHandler whose generation is still current.
        mSwipeRefreshLayout.setRefreshing(true);

        Integer itemOfferType = null;
        String itemOfferTypeKey = null;
        if (offerType != null) {
            // The offer type is sent both as an id and as an API key; null sends neither.
            itemOfferType = offerType.getID();
            itemOfferTypeKey = offerType.getKeyCodeApi();
        }

        String itemSort = null;
        if (sortKey != null) {
            itemSort = sortKey.getValueApi();
        }

        // A new handler per call captures the generation at this moment.
        IGIManager.getInstance().getItemsByFilter(itemOfferType, itemOfferTypeKey, category, player, team, itemSort, eventID, pageNo, perPage, new ItemsHandler());
    }

    /**
     * Used for pages after the first, so items already present, for example from a Pusher event,
     * are not duplicated.
     */
    private void addAllItems(ArrayList<IGIItem> newItems) {
        for (IGIItem i : newItems) {
            if (!items.contains(i)) {
                items.add(i);
            }
        }
    }

    // Handles the items response.
    private class ItemsHandler implements IGIManagerCallback {

        /**
         * Set when getItems creates the handler, not when the response arrives.
         */
        private final int generation = requestGeneration;

        @Override
        public void responseReceived(Object result, JSONObject errorJSON) {
            if (generation != requestGeneration) {
                return;
            }
            mSwipeRefreshLayout.setRefreshing(false);

            if (errorJSON == null) {
                ArrayList<IGIItem> itemsTemp = new ArrayList<>();

                // The result is expected to be a list holding the page's items at index 0 and an
                // IGIPagination at index 1.
                ArrayList<Object> arrayObjects = (ArrayList<Object>) result;
                itemsTemp = (ArrayList<IGIItem>) arrayObjects.get(0);
                pagination = (IGIPagination) arrayObjects.get(1);

                if (itemsTemp != null) {
                    // The empty-list message is updated only on page 1, since later pages cannot
                    // empty the list.
                    if (pageNo == 1) {
                        items.clear();
                        items.addAll(itemsTemp);

                        if (items.size() == 0) {
                            textNoItems.setVisibility(View.VISIBLE);
                        } else {
                            textNoItems.setVisibility(View.GONE);
                        }
                    } else {
                        addAllItems(itemsTemp);
                    }

                    mRecyclerView.getAdapter().notifyDataSetChanged();
                }

                // Advance the page once pagination info is present.
                if (pagination != null) {
                    // For example, after page 1 is accepted pageNo becomes 2, which also lets
                    // onLoadMore start requesting further pages.
                    pageNo++;
                }
            } else {
                try {
                    // Shows only the first string of the "errors" array; a differently shaped
                    // error is logged and nothing is shown.
                    String errorMessage = (String) errorJSON.getJSONArray("errors").get(0);
                    IGIUtils.showPromptForTitleAndMessage("Error", errorMessage, getActivity());

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    private BroadcastReceiver mMessageReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            if (getActivity() == null) {
                // Activity doesn't exist, so bail out.
                return;
            }

            // The update is applied to every item whose ID matches. A missing quantity extra
            // yields 0, and the matching item must really be a buy item for the cast to work.
            if (intent.getAction().equals("BuyItemUpdated")) {
                String itemId = intent.getStringExtra("buy_item_id");
                int quantity = intent.getIntExtra("buy_item_quantity", 0);

                for (IGIItem currentItem : items) {
                    if (currentItem.ID.equals(itemId)) {
                        ((IGIBuyItem) currentItem).quantity = quantity;
                    }
                }

                mRecyclerView.getAdapter().notifyDataSetChanged();

            } else if (intent.getAction().equals("NewBidPlaced")) {
                String itemId = intent.getStringExtra("bid_item_id");
                String currentBid = intent.getStringExtra("bid_current_bid");

                try {
                    // The extra holds a JSON string with data.bid and data.item_status; both are
                    // written to each matching bid item.
                    JSONObject jsonDic = new JSONObject(currentBid);
                    IGIBid newBid = new IGIBid(jsonDic.getJSONObject("data").getJSONObject("bid"));

                    for (IGIItem currentItem : items) {
                        if (currentItem.ID.equals(itemId)) {
                            ((IGIBidItem) currentItem).currentBid = newBid;
                            ((IGIBidItem) currentItem).status = jsonDic.getJSONObject("data").getString("item_status");
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                } finally {
                    // The grid is redrawn even when parsing failed.
                    mRecyclerView.getAdapter().notifyDataSetChanged();
                }

            } else if (intent.getAction().equals("NewAuctionCreated")) {
                String itemId = intent.getStringExtra("auction_item_id");
                String currentAuction = intent.getStringExtra("auction_current_auction");

                try {
                    // Expects data.auction inside the extra's JSON; the parsed auction replaces
                    // the current one on each matching item.
                    JSONObject jsonDic = new JSONObject(currentAuction);
                    IGIAuction newAuction = new IGIAuction(jsonDic.getJSONObject("data").getJSONObject("auction"));

                    for (IGIItem currentItem : items) {
                        if (currentItem.ID.equals(itemId)) {
                            ((IGIAuctionItem) currentItem).currentAuction = newAuction;
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                } finally {
                    mRecyclerView.getAdapter().notifyDataSetChanged();
                }

            } else if (intent.getAction().equals("NewRafflePlaced")) {
                String itemId = intent.getStringExtra("raffle_item_id");
                // No data changes here; the grid is only redrawn, once for each matching item.
                for (IGIItem currentItem : items) {
                    if (currentItem.ID.equals(itemId)) {
                        mRecyclerView.getAdapter().notifyDataSetChanged();
                    }
                }
            }
        }
    };

    /**
     * Binds the fragment's items list to card view holders; it keeps no copy of the data.
     */
    public class IGIGridViewAdapter extends RecyclerView.Adapter<IGIItemCardView> {

        @Override
        public IGIItemCardView onCreateViewHolder(ViewGroup viewGroup, int viewType) {

            View v = LayoutInflater.from(viewGroup.getContext())
                    .inflate(R.layout.item_card_view, viewGroup, false);

            // The card needs the activity as well as the inflated view.
            return new IGIItemCardView(getActivity(), v);
        }

        @Override
        public int getItemCount() {
            return items.size();
        }

        @Override
        public void onBindViewHolder(IGIItemCardView holder, int position) {
            final IGIItem item = items.get(position);
            holder.updateItemInfoWithItem(item);

            // Listeners are set again on every bind so they capture the item now shown in this
            // recycled holder.
            holder.cardView.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    // Records the view first, then opens the type-specific detail screen.
                    updateWatchCount(item.ID);
                    showItemDetailFor(item);
                }
            });

            holder.photoMatchBtn.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    // The image URL is passed to IGIImageFragment under "url"; without a
                    // photo-matching image the tap does nothing.
                    if (item.photoMatchingImage != null) {
                        String url = item.photoMatchingImage.largeUrl;

                        IGIImageFragment photoMatchFragment = new IGIImageFragment();
                        Bundle arg = new Bundle();
                        arg.putString("url", url);
                        photoMatchFragment.setArguments(arg);

                        FragmentTransaction transaction = getActivity().getSupportFragmentManager().beginTransaction();
                        transaction.add(fragmentContainer.getId(), photoMatchFragment);
                        transaction.addToBackStack("IGIImageFragment");
                        transaction.commit();
                    }
                }
            });

            holder.verifiedBtn.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    // With a certificate image it shows that image; otherwise it shows a fixed
                    // explanatory prompt.
                    if (item.authenticityCertificate != null) {
                        String url = item.authenticityCertificate.largeUrl;

                        IGIImageFragment photoMatchFragment = new IGIImageFragment();
                        Bundle arg = new Bundle();
                        arg.putString("url", url);
                        photoMatchFragment.setArguments(arg);

                        FragmentTransaction transaction = getActivity().getSupportFragmentManager().beginTransaction();
                        transaction.add(fragmentContainer.getId(), photoMatchFragment);
                        transaction.addToBackStack("IGIImageFragment");
                        transaction.commit();
                    } else {
                        IGIUtils.showPromptForTitleAndMessage("Certifex Certification", "This item is certified by Certifex and/or the team, and includes matching tamper-evident stickers on the item and the certificate.  Please enter the code visible on the sticker into the Certifex database to verify authenticity.", getContext());
                    }
                }
            });
        }

        @Override
        public int getItemViewType(int position) {
            // All cards share one view type.
            return 1;
        }

    }

}
