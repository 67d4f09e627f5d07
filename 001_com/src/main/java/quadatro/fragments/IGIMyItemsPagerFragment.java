/*
 * Hosts three tabs, My Items, My Bids and Wish List, in a ViewPager and routes what they report
 * through one FragmentActionCallback. The callback's tag decides the action: "myItems" opens a
 * receipt or, for a failed payment, a reclaim prompt; "wishList" opens the item's detail screen;
 * any other tag closes the top screen and reloads the current page. Every screen is added over the
 * pager into fragmentContainer, captured in onCreateView, with a back stack entry so Back returns
 * to the tabs. Detail screens are built from only the item's ID and type, matched against string
 * resources.
 */
package quadatro.fragments;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.igotitinc.igilibraryv2.R;

import quadatro.adapters.MyItemsViewPagerAdapter;
import quadatro.model.IGIAuctionItem;
import quadatro.model.IGIBidItem;
import quadatro.model.IGIBuyItem;
import quadatro.model.IGIItem;
import quadatro.model.IGIManager;
import quadatro.model.IGIRaffleItem;
import quadatro.model.IGIRequestItem;

public class IGIMyItemsPagerFragment extends IGIBaseFragment {

    MyItemsViewPagerAdapter adapter;

    /**
     * One callback is shared by every tab and by the reclaim screen; its second argument is a
     * routing tag, not an error text.
     */
    FragmentActionCallback fragmentActionCallback = new FragmentActionCallback() {
        @Override
        public void doAction(Object o, String err) {
            if (err.equals("myItems")) {
                IGIRequestItem requestItem = (IGIRequestItem) o;
                loadReceiptFragment(requestItem);
            } else if(err.equals("wishList")){
                IGIItem itemObject = (IGIItem)o;
                showItemDetailFor(itemObject.ID, itemObject.itemType);
            }
            else {
                // Any other tag closes the top screen: it pops a back stack entry of this
                // fragment's manager if there is one, otherwise the activity handles Back. Then
                // the fragment returned by adapter.getFragment() reloads its items.
                int backStackCount = getFragmentManager().getBackStackEntryCount();
                if (backStackCount > 0) {
                    getFragmentManager().popBackStackImmediate();
                } else {
                    getActivity().onBackPressed();
                }
                adapter.getFragment().reloadItems();
            }
        }
    };

    public static IGIMyItemsPagerFragment newInstance() {
        return new IGIMyItemsPagerFragment();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Kept so screens opened later can be added into the same container by its ID.
        fragmentContainer = container;
        return inflater.inflate(R.layout.fragment_igimy_items_pager, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        ViewPager viewPager = view.findViewById(R.id.viewpager);
        TabLayout tabLayout = view.findViewById(R.id.tablayout);
        // TabLayout takes its tab titles from the adapter set on the pager below.
        tabLayout.setupWithViewPager(viewPager);

        // The child manager owns the pages because they live inside this fragment.
        adapter = new MyItemsViewPagerAdapter(getChildFragmentManager());
        adapter.addFrag(new IGIMyItemsFragment(fragmentActionCallback), "My Items");
        adapter.addFrag(new IGIItemsListFragment(fragmentActionCallback), "My Bids");
        adapter.addFrag(new IGIWishListItemsFragment(fragmentActionCallback), "Wish List");
        viewPager.setAdapter(adapter);
    }


    private void loadReceiptFragment(IGIRequestItem requestItem) {
        IGIReceiptFragment receiptFragment = null;

        // A failed payment offers to reclaim the item instead of showing a receipt; Cancel just
        // closes the dialog.
        if(requestItem.isPaymentFailed()){
            AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
            builder.setMessage("Your credit card was declined. Do you wish to reclaim this item by adding a new credit card.")
                    .setCancelable(true)
                    .setPositiveButton("Reclaim", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int id) {
                            loadReclaimFragment(requestItem);
                        }
                    })
                    .setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int id) {
                            dialog.cancel();
                        }
                    });
            AlertDialog alertDialog = builder.create();
            alertDialog.show();

        }
        else {
            receiptFragment = IGIManager.getInstance().getReceiptFragment(requestItem);
            FragmentTransaction fragmentTransaction = getFragmentManager().beginTransaction();

            // Using add rather than replace keeps the pager beneath, and the back stack entry lets
            // Back remove the receipt.
            fragmentTransaction.add(fragmentContainer.getId(), receiptFragment);
            fragmentTransaction.addToBackStack(null);
            fragmentTransaction.commit();
        }

    }

    private void loadReclaimFragment(IGIRequestItem requestItem)
    {
        IGIBaseFragment detailFragment = null;

        // Passing the same callback routes the reclaim screen's reports back through doAction.
        detailFragment = new IGIReclaimItemFragment(fragmentActionCallback);

        //add arguments
        Bundle args = new Bundle();
        // The item goes to the reclaim screen under the key "request_item".
        args.putSerializable("request_item", requestItem);
        detailFragment.setArguments(args);

        FragmentManager fragmentManager = getFragmentManager();
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();

        fragmentTransaction.add(fragmentContainer.getId(), detailFragment);
        fragmentTransaction.addToBackStack(null);
        fragmentTransaction.commit();
    }


    private void showItemDetailFor(String itemID, String itemTypeStr)
    {
        IGIBaseDetailViewFragment detailFragment = null;

        // Only ID and type are set on the item. A type matching none of the four opens nothing.
        if (itemTypeStr.equals(getContext().getString(R.string.ItemTypeBidOnly))) {
            IGIBidItem itemObj = new IGIBidItem();
            itemObj.ID = itemID;
            itemObj.itemType = itemTypeStr;

            detailFragment = IGIManager.getInstance().getBidItemDetailFragmentForItem(itemObj);

        } else if (itemTypeStr.equals(getContext().getString(R.string.ItemTypeBuyOnly))) {
            IGIBuyItem itemObj = new IGIBuyItem();
            itemObj.ID = itemID;
            itemObj.itemType = itemTypeStr;

            detailFragment = IGIManager.getInstance().getBuyItemDetailFragmentForItem(itemObj);

        } else if (itemTypeStr.equals(getContext().getString(R.string.ItemTypeAuction))) {
            IGIAuctionItem itemObj = new IGIAuctionItem();
            itemObj.ID = itemID;
            itemObj.itemType = itemTypeStr;

            detailFragment = IGIManager.getInstance().getAuctionItemDetailFragmentForItem(itemObj);


        } else if (itemTypeStr.equals(getContext().getString(R.string.ItemTypeRaffle))) {
            IGIRaffleItem itemObj = new IGIRaffleItem();
            itemObj.ID = itemID;
            itemObj.itemType = itemTypeStr;

            detailFragment = IGIManager.getInstance().getRaffleItemDetailFragmentForItem(itemObj);
        }
        if (detailFragment == null) {
            return;
        }


        // Unlike receipts and reclaims, detail screens go on the activity's manager, under the
        // back stack name "DetailFragment".
        FragmentTransaction fragmentTransaction = getActivity().getSupportFragmentManager().beginTransaction();

        fragmentTransaction.add(fragmentContainer.getId(), detailFragment);
        fragmentTransaction.addToBackStack("DetailFragment");
        fragmentTransaction.commit();

    }
}
