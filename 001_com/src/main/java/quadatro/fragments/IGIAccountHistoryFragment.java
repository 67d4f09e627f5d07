/*
 * A screen with three tabs (Purchases, Sales, Actions) in a view pager, which also handles
 * navigation from those lists to receipts, reclaim flows and item detail screens. The two
 * item-list tabs share one callback. Depending on the object reported, it opens a receipt (or a
 * reclaim prompt when payment failed), opens a detail view, or, for anything else, goes back and
 * reloads. New screens are added over fragmentContainer, which onCreateView stores, so that
 * navigation depends on the view having been created. Signed-out users are asked to log in, but
 * the tabs are still built.
 */
package quadatro.fragments;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.FragmentTransaction;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.igotitinc.igilibraryv2.R;

import quadatro.adapters.MyItemsViewPagerAdapter;
import quadatro.model.IGIAuctionItem;
import quadatro.model.IGIBidItem;
import quadatro.model.IGIBuyItem;
import quadatro.model.IGIDiscountItem;
import quadatro.model.IGIItem;
import quadatro.model.IGIManager;
import quadatro.model.IGIRaffleItem;
import quadatro.model.IGIRequestItem;

public class IGIAccountHistoryFragment extends IGIBaseFragment {
    /**
     * Holds the tab fragments, and the reclaim branch of the callback asks it for the fragment to
     * reload.
     */
    MyItemsViewPagerAdapter adapter;
    /**
     * IGIRequestItem is tested before IGIItem, so a request item always goes to the receipt path,
     * even if it is also an IGIItem.
     */
    IGIFragmentActionCallback fragmentActionCallback = new IGIFragmentActionCallback() {
        @Override
        public void clickAction(Object item, String action) {
            if (item instanceof IGIRequestItem) { // view receipt
                loadReceiptFragment((IGIRequestItem)item);
            } else if (item instanceof IGIItem) { // show detail
                IGIItem igiItem = (IGIItem) item;
                showItemDetailFor(igiItem.ID, igiItem.itemType);
            } else { // reclaim
                if (getActivity().getSupportFragmentManager().getBackStackEntryCount() > 0) {
                    getActivity().getSupportFragmentManager().popBackStackImmediate();
                } else {
                    getActivity().onBackPressed();
                }
                // The adapter decides which fragment is reloaded. adapter is assigned in
                // onViewCreated, so this branch relies on that having run.
                adapter.getFragment().reloadItems();
            }
        }
    };

    public static IGIAccountHistoryFragment newInstance() {
        return new IGIAccountHistoryFragment();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Kept so that later transactions can add screens into the same container by its id.
        fragmentContainer = container;
        return inflater.inflate(R.layout.fragment_igimy_items_pager, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        title = "Account History";
        setActionBarTitle(title);
        ViewPager viewPager = view.findViewById(R.id.viewpager);
        TabLayout tabLayout = view.findViewById(R.id.tablayout);
        tabLayout.setupWithViewPager(viewPager);
        // Uses the child fragment manager, so the tab fragments belong to this fragment rather
        // than to the activity.
        adapter = new MyItemsViewPagerAdapter(getChildFragmentManager());
        IGIMyItemsFragment purchaseFragment = new IGIMyItemsFragment(fragmentActionCallback);
        adapter.addFrag(purchaseFragment, "Purchases");
        // A second IGIMyItemsFragment switched to sales. Both list tabs report through the same
        // callback.
        purchaseFragment = new IGIMyItemsFragment(fragmentActionCallback);
        purchaseFragment.selectedOption = IGIMyItemsFragment.MY_ITEMS.MY_ITEMS_SALES;
        adapter.addFrag(purchaseFragment, "Sales");
        IGIActionsFragment actionsFragment = new IGIActionsFragment();
        adapter.addFrag(actionsFragment, "Actions");
        viewPager.setAdapter(adapter);
        // The login prompt's result is ignored, because the tabs are already set up either way.
        if (IGIManager.getInstance().currentUser == null) {
            showLoginSignUpPrompt(new IGISignUpFragment.IGISignUpCallback() {
                @Override
                public void onFinished(boolean success) {
                }
            });
        }
    }

    private void loadReceiptFragment(IGIRequestItem requestItem) {
        // A failed payment asks before offering the reclaim flow. Any other request goes straight
        // to its receipt.
        if (requestItem.isPaymentFailed()) {
            AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
            builder.setMessage("Your credit card was declined. Do you wish to reclaim this item by adding a new credit card.")
                    .setCancelable(true)
                    .setPositiveButton("Reclaim", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int id) {
                            loadReclaimFragment(requestItem);
                        }
                    })
                    .setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int id) {
                            dialog.cancel();
                        }
                    });
            AlertDialog alert = builder.create();
            alert.show();
        } else {
            IGIReceiptFragment igiReceiptFragment = IGIManager.getInstance().getReceiptFragment(requestItem);
            FragmentTransaction fragmentTransaction = getActivity().getSupportFragmentManager().beginTransaction();
            fragmentTransaction.add(fragmentContainer.getId(), igiReceiptFragment);
            // Added to the back stack, so back returns to the tabs.
            fragmentTransaction.addToBackStack(null);
            fragmentTransaction.commit();
        }
    }

    /**
     * Passes the request item as a serialized argument under "request_item". The transaction is
     * tagged "IGIReclaimItemFragment" on the back stack.
     */
    private void loadReclaimFragment(IGIRequestItem requestItem) {
        IGIReclaimItemFragment reclaimItemFragment = new IGIReclaimItemFragment(fragmentActionCallback);
        Bundle args = new Bundle();
        args.putSerializable("request_item", requestItem);
        reclaimItemFragment.setArguments(args);
        FragmentTransaction fragmentTransaction = getActivity().getSupportFragmentManager().beginTransaction();
        fragmentTransaction.add(fragmentContainer.getId(), reclaimItemFragment);
        fragmentTransaction.addToBackStack("IGIReclaimItemFragment");
        fragmentTransaction.commit();
    }

    /**
     * Builds a bare item of the matching subclass holding only the ID and type, and asks the
     * manager for its detail screen. For example, a type equal to the R.string.ItemTypeAuction
     * text yields an auction detail fragment.
     */
    private void showItemDetailFor(String itemID, String itemType) {
        IGIBaseDetailViewFragment fragment = null;
        // itemType must not be null, since equals is called on it.
        if (itemType.equals(getContext().getString(R.string.ItemTypeBidOnly))) {
            IGIBidItem bidItem = new IGIBidItem();
            bidItem.ID = itemID;
            bidItem.itemType = itemType;
            fragment = IGIManager.getInstance().getBidItemDetailFragmentForItem(bidItem);
        } else if (itemType.equals(getContext().getString(R.string.ItemTypeBuyOnly))) {
            IGIBuyItem buyItem = new IGIBuyItem();
            buyItem.ID = itemID;
            buyItem.itemType = itemType;
            fragment = IGIManager.getInstance().getBuyItemDetailFragmentForItem(buyItem);
        } else if (itemType.equals(getContext().getString(R.string.ItemTypeAuction))) {
            IGIAuctionItem auctionItem = new IGIAuctionItem();
            auctionItem.ID = itemID;
            auctionItem.itemType = itemType;
            fragment = IGIManager.getInstance().getAuctionItemDetailFragmentForItem(auctionItem);
        } else if (itemType.equals(getContext().getString(R.string.ItemTypeRaffle))) {
            IGIRaffleItem raffleItem = new IGIRaffleItem();
            raffleItem.ID = itemID;
            raffleItem.itemType = itemType;
            fragment = IGIManager.getInstance().getRaffleItemDetailFragmentForItem(raffleItem);
        } else if (itemType.equals(getContext().getString(R.string.ItemTypeDiscount))) {
            IGIDiscountItem discountItem = new IGIDiscountItem();
            discountItem.ID = itemID;
            discountItem.itemType = itemType;
            fragment = IGIManager.getInstance().getDiscountItemDetailFragmentForItem(discountItem);
        }
        // A type matching none of the five strings, or a manager returning null, opens nothing.
        if (fragment == null) {
            return;
        }
        FragmentTransaction fragmentTransaction = getActivity().getSupportFragmentManager().beginTransaction();
        fragmentTransaction.add(fragmentContainer.getId(), fragment);
        fragmentTransaction.addToBackStack("DetailFragment");
        fragmentTransaction.commit();
    }
}
