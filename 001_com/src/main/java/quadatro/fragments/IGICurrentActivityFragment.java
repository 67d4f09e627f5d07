/*
 * Shows the user's current activity as three swipeable tabs: Live Bids, Wishlist and Offers. Each
 * tab is a child list fragment, and all three share one action callback. When a list reports an
 * IGIItem, the callback builds a new item of the matching type holding only its ID and type. It
 * asks IGIManager for that type's detail fragment and adds it over this screen on the back stack.
 * Any other object closes whatever sits on top and reloads a list through the adapter. A login or
 * sign-up prompt appears when no user is signed in.
 */
package quadatro.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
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

public class IGICurrentActivityFragment extends IGIBaseFragment {

    /**
     * Holds the three tab fragments. The action callback asks it, through getFragment(), for the
     * list to reload.
     */
    MyItemsViewPagerAdapter adapter;

    public IGICurrentActivityFragment() {
        // Required empty public constructor
    }

    /**
     * Creates a new instance of this fragment with an empty arguments bundle.
     * The parameters are not used.
     */
    public static IGICurrentActivityFragment newInstance(String param1, String param2) {
        IGICurrentActivityFragment fragment = new IGICurrentActivityFragment();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getArguments();
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        title = "Current Activity";
        setActionBarTitle(title);

        ViewPager viewPager = view.findViewById(R.id.viewpager);
        TabLayout tabLayout = view.findViewById(R.id.tablayout);
        // Linking the tabs before setAdapter still works, because TabLayout takes its titles from
        // the adapter once one is set.
        tabLayout.setupWithViewPager(viewPager);
        adapter = new MyItemsViewPagerAdapter(getChildFragmentManager());
        // Tab order follows addFrag order: Live Bids at 0, Wishlist at 1, Offers at 2. Each list
        // gets the same callback, so its actions come back to this fragment.
        adapter.addFrag(new IGIMyBidsListFragment(fragmentActionCallback),"Live Bids");
        adapter.addFrag(new IGIWishListItemsFragment(fragmentActionCallback),"Wishlist");
        adapter.addFrag(new IGIOffersFragment(fragmentActionCallback),"Offers");
        viewPager.setAdapter(adapter);

        if(IGIManager.getInstance().currentUser == null) {
            // The callback body is empty, so finishing sign-in here does not reload the tabs.
            showLoginSignUpPrompt(new IGISignUpFragment.IGISignUpCallback() {
                @Override
                public void onFinished(boolean finished) {

                }
            });
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        this.fragmentContainer = container;

        return inflater.inflate(R.layout.fragment_igi_current_activity, container, false);
    }

    /**
     * A field initializer, so the callback exists before onViewCreated hands it to the child
     * lists.
     */
    IGIFragmentActionCallback fragmentActionCallback = new IGIFragmentActionCallback() {
        @Override
        public void clickAction(Object object,String actionKey) {
            if(object instanceof IGIItem) {
                IGIItem item = (IGIItem) object;
                showItemDetailFor(item.ID,item.itemType);
            } else {
                // An object that is not an item closes what sits on top. The back stack is popped
                // when it has entries; otherwise the activity's own back handling runs.
                if(getActivity().getSupportFragmentManager().getBackStackEntryCount() > 0) {
                    getActivity().getSupportFragmentManager().popBackStackImmediate();
                } else {
                    getActivity().onBackPressed();
                }

                // Runs after the pop, so the list is refreshed once the top screen is gone.
                adapter.getFragment().reloadItems();
            }
        }
    };

    private void showItemDetailFor(String itemID, String itemType) {
        IGIBaseDetailViewFragment theFragment = null;
        // itemType must equal one of these five string resources exactly. Any other value opens
        // nothing.
        if(itemType.equals(getContext().getString(R.string.ItemTypeBidOnly))) {
            // Only ID and itemType are set on the new item before it goes to IGIManager.
            IGIBidItem theBidItem = new IGIBidItem();
            theBidItem.ID = itemID;
            theBidItem.itemType = itemType;
            theFragment = IGIManager.getInstance().getBidItemDetailFragmentForItem(theBidItem);
        } else if(itemType.equals(getContext().getString(R.string.ItemTypeBuyOnly))) {
            IGIBuyItem theBuyItem = new IGIBuyItem();
            theBuyItem.ID = itemID;
            theBuyItem.itemType = itemType;
            theFragment = IGIManager.getInstance().getBuyItemDetailFragmentForItem(theBuyItem);
        } else if(itemType.equals(getContext().getString(R.string.ItemTypeAuction))) {
            IGIAuctionItem theAuctionItem = new IGIAuctionItem();
            theAuctionItem.ID = itemID;
            theAuctionItem.itemType = itemType;
            theFragment = IGIManager.getInstance().getAuctionItemDetailFragmentForItem(theAuctionItem);
        } else if(itemType.equals(getContext().getString(R.string.ItemTypeRaffle))) {
            IGIRaffleItem theAuctionItem = new IGIRaffleItem();
            theAuctionItem.ID = itemID;
            theAuctionItem.itemType = itemType;
            theFragment = IGIManager.getInstance().getRaffleItemDetailFragmentForItem(theAuctionItem);
        } else if(itemType.equals(getContext().getString(R.string.ItemTypeDiscount))) {
            IGIDiscountItem theAuctionItem = new IGIDiscountItem();
            theAuctionItem.ID = itemID;
            theAuctionItem.itemType = itemType;
            theFragment = IGIManager.getInstance().getDiscountItemDetailFragmentForItem(theAuctionItem);
        }
        // Also reached when IGIManager returns null for a matched type.
        if (theFragment == null) {
            return;
        }

        //Launch Detail view
        FragmentTransaction transaction = getActivity().getSupportFragmentManager().beginTransaction();
        // Using add rather than replace keeps this fragment under the detail in the same
        // container. The "DetailFragment" back stack entry lets back remove the detail and show
        // this screen again.
        transaction.add(fragmentContainer.getId(),theFragment);
        transaction.addToBackStack("DetailFragment");
        transaction.commit();
    }
}
