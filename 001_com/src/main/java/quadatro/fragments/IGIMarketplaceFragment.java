/*
 * Lists marketplace offerings in a two-column staggered grid filled by one IGIManager request,
 * reloaded on pull-to-refresh. Each load shows a blocking progress dialog and, on success, swaps
 * in the returned list and rebinds the adapter; errors are only logged. Tapping a card records a
 * watch and opens a detail screen chosen by the item's type string, added on top of this
 * fragment's container with a back-stack entry.
 */
package quadatro.fragments;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.igotitinc.igilibraryv2.R;

import quadatro.customViews.IGIItemCardView;
import quadatro.model.IGIAuctionItem;
import quadatro.model.IGIBidItem;
import quadatro.model.IGIBuyItem;
import quadatro.model.IGIDiscountItem;
import quadatro.model.IGIItem;
import quadatro.model.IGIManager;
import quadatro.model.IGIRaffleItem;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class IGIMarketplaceFragment extends IGIBaseFragment {
    /**
     * Replaced wholesale by each successful response; the adapter reads this field on every bind,
     * so it picks up the new list.
     */
    ArrayList<IGIItem> items = new ArrayList<>();
    RecyclerView mRecyclerView;
    private SwipeRefreshLayout mSwipeRefreshLayout;
    private StaggeredGridLayoutManager mLayoutManager;

    @Override
    public View onCreateView(LayoutInflater inflater, final ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        fragmentContainer = container;
        // The title is set on each view creation, before the layout is inflated.
        title = "Marketplace Offerings";
        setActionBarTitle(title);

        View view =  inflater.inflate(R.layout.fragment_i_g_i_marketplace, container, false);

        mRecyclerView = (RecyclerView) view.findViewById(R.id.my_recycler_view);
        mRecyclerView.setHasFixedSize(true);

        IGIMarketplaceAdapter gridViewAdapter = new IGIMarketplaceAdapter();

        mRecyclerView.setAdapter(gridViewAdapter);
        mLayoutManager = new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL);
        mRecyclerView.setLayoutManager(mLayoutManager);

        mSwipeRefreshLayout = (SwipeRefreshLayout) view.findViewById(R.id.swipe_container);
        mSwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // The swipe spinner is hidden right away because getMarketplaceItems shows its own
                // modal progress dialog.
                mSwipeRefreshLayout.setRefreshing(false);
                getMarketplaceItems();
            }
        });

        // Loads on every view creation.
        getMarketplaceItems();
        return view;
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    private void getMarketplaceItems() {
        // This dialog is indeterminate and can't be cancelled, so it blocks input until the
        // response dismisses it, on success or error.
        final ProgressDialog ringProgressDialog = ProgressDialog.show(getActivity(), "Please wait ...", "Loading ...", true);
        ringProgressDialog.setCancelable(false);
        IGIManager.getInstance().getMarketplaceItemsWithCallback(new IGIManagerCallback() {
            @Override
            public void responseReceived(Object responseObject, JSONObject error) {
                ringProgressDialog.dismiss();
                if(error == null) {
                    // No merging here: the response list becomes the items list directly.
                    items = (ArrayList<IGIItem>) responseObject;
                    mRecyclerView.getAdapter().notifyDataSetChanged();
                }
                else {
                    try {
                        // Only the first entry of the "errors" array is logged, and the grid keeps
                        // its previous contents.
                        Log.e("Marketplace", (String)error.getJSONArray("errors").get(0));
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }

            }
        });
    }

    public class IGIMarketplaceAdapter extends RecyclerView.Adapter<IGIItemCardView> {

        @Override
        public int getItemViewType(int position) {
            return 1;
        }

        @Override
        public IGIItemCardView onCreateViewHolder(ViewGroup parent, int viewType) {
            // create a new view
            View v = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.item_card_view, parent, false);
            return new IGIItemCardView(getActivity(), v);
        }

        @Override
        public void onBindViewHolder(IGIItemCardView holder, int position) {

            final IGIItem item = items.get(position);
            holder.updateItemInfoWithItem(item);

            // Overrides the card's first heading after the shared card binding.
            holder.info1HeadingTV.setText("Offered Price");

            holder.cardView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The watch count is sent fire-and-forget before the detail screen opens.
                    updateWatchCount(item.ID);
                    showItemDetailFor(item.ID, item.itemType);
                }
            });
        }

        // This method needs to be overridden - otherwise you won't see anything
        @Override
        public int getItemCount() {
            return items.size();
        }
    }

    /**
     * Matches itemType against the item-type string resources in order, builds a bare item of the
     * matching model class carrying only ID and type, and asks IGIManager for its detail fragment.
     * Example: a type equal to the auction string yields an IGIAuctionItem and the auction detail
     * fragment.
     */
    private void showItemDetailFor(String itemID, String itemType) {
        IGIBaseDetailViewFragment detailFragment = null;
        if (itemType.equals(getContext().getString(R.string.ItemTypeBidOnly))) {
            final IGIBidItem bidItem = new IGIBidItem();
            bidItem.ID = itemID;
            bidItem.itemType = itemType;
            detailFragment =  IGIManager.getInstance().getBidItemDetailFragmentForItem(bidItem);
        } else if (itemType.equals(getContext().getString(R.string.ItemTypeBuyOnly))) {
            IGIBuyItem buyItem = new IGIBuyItem();
            buyItem.ID = itemID;
            buyItem.itemType = itemType;
            detailFragment = IGIManager.getInstance().getBuyItemDetailFragmentForItem(buyItem);
        } else if (itemType.equals(getContext().getString(R.string.ItemTypeAuction))) {
            IGIAuctionItem auctionItem = new IGIAuctionItem();
            auctionItem.ID = itemID;
            auctionItem.itemType = itemType;
            detailFragment = IGIManager.getInstance().getAuctionItemDetailFragmentForItem(auctionItem);
        } else if (itemType.equals(getContext().getString(R.string.ItemTypeRaffle))) {
            IGIRaffleItem raffleItem = new IGIRaffleItem();
            raffleItem.ID = itemID;
            raffleItem.itemType = itemType;
            detailFragment = IGIManager.getInstance().getRaffleItemDetailFragmentForItem(raffleItem);
        } else if (itemType.equals(getContext().getString(R.string.ItemTypeDiscount))) {
            IGIDiscountItem discountItem = new IGIDiscountItem();
            discountItem.ID = itemID;
            discountItem.itemType = itemType;
            detailFragment = IGIManager.getInstance().getDiscountItemDetailFragmentForItem(discountItem);
        }
        // An unmatched type, or a manager that returns null, leaves the screen unchanged.
        if (detailFragment == null) {
            return;
        }


        FragmentManager fragmentManager = getActivity().getSupportFragmentManager();
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();

        // add rather than replace keeps this grid underneath, and the back-stack entry lets Back
        // reveal it.
        fragmentTransaction.add(fragmentContainer.getId(), detailFragment);
        fragmentTransaction.addToBackStack("DetailFragment");
        fragmentTransaction.commit();

    }


    /**
     * Response and errors are ignored.
     */
    private void updateWatchCount(String itemID) {
        IGIManager.getInstance().updateWatchCount(itemID, new IGIManagerCallback() {
            @Override
            public void responseReceived(Object responseObject, JSONObject error) {

            }
        });

    }
}
