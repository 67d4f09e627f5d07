/*
 * Two-tab screen of free giveaways, live and winner-drawn, in a ViewPager inside this fragment.
 * Both tab fragments get the same fragmentActionCallback. An item sender opens that item's detail
 * screen unless it is sold. Any other sender closes the top screen and reloads the adapter's
 * fragment. showItemDetailFor turns an item type string into a bare item of the matching class. It
 * asks IGIManager for its detail fragment and adds it over this screen's container with a
 * back-stack entry.
 */
package quadatro.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.FragmentManager;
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

public class IGIFreeGiveawaysFragment extends IGIBaseFragment {

    MyItemsViewPagerAdapter adapter;


    /**
     * Built at field initialization, so it already exists when onViewCreated passes it to both tab
     * fragments.
     */
    IGIFragmentActionCallback fragmentActionCallback = new IGIFragmentActionCallback() {
        @Override
        public void clickAction(Object sender, String senderContext) {
            if(sender instanceof IGIItem) {
                IGIItem item = (IGIItem) sender;
                // Sold items are ignored: no detail screen opens.
                if(((IGIRaffleItem)sender).isSold())
                    return;
                showItemDetailFor(item.ID, item.itemType);
            } else {
                // Pops the top entry if the back stack has one, otherwise falls back to the
                // activity's back handling. Then it asks the adapter's fragment to reload its
                // items.
                if(getActivity().getSupportFragmentManager().getBackStackEntryCount() > 0)
                    getActivity().getSupportFragmentManager().popBackStackImmediate();
                else
                    getActivity().onBackPressed();
                adapter.getFragment().reloadItems();
            }
        }
    };

    public static IGIFreeGiveawaysFragment newInstance() {
        return new IGIFreeGiveawaysFragment();
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        title = getString(R.string.free_giveaways);
        setActionBarTitle(title);

        ViewPager viewPager = (ViewPager) view.findViewById(R.id.viewpager);
        TabLayout tabLayout = (TabLayout)view.findViewById(R.id.tablayout);
        // Linking before the adapter is set works because TabLayout listens for the pager's
        // adapter being attached later and builds its tabs then.
        tabLayout.setupWithViewPager(viewPager);
        // The child fragment manager is used because the pages are nested inside this fragment,
        // not the activity.
        adapter = new MyItemsViewPagerAdapter(getChildFragmentManager());
        adapter.addFrag(new IGILiveGiveawaysFragment(fragmentActionCallback), getString(R.string.live));
        adapter.addFrag(new IGIWonGiveawaysFragment(fragmentActionCallback), getString(R.string.winner_drawn));
        viewPager.setAdapter(adapter);
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        this.fragmentContainer = container;
        return inflater.inflate(R.layout.fragment_igi_free_giveaways, container, false);
    }

    // region Navigation

    private void showItemDetailFor(String itemId, String itemType) {
        // itemType is matched against string resources. If no type matches, nothing opens.
        IGIBaseDetailViewFragment fragment = null;
        // Each branch compares against a string resource. The item it builds carries only ID and
        // itemType, and the manager supplies the matching detail fragment.
        if(itemType.equals(getContext().getString(R.string.ItemTypeBidOnly))){
            IGIBidItem bidObject = new IGIBidItem();
            bidObject.ID = itemId;
            bidObject.itemType = itemType;

            fragment = IGIManager.getInstance().getBidItemDetailFragmentForItem(bidObject);

        }else if(itemType.equals(getContext().getString(R.string.ItemTypeBuyOnly))){
            IGIBuyItem buyObject = new IGIBuyItem();
            buyObject.ID = itemId;
            buyObject.itemType = itemType;

            fragment = IGIManager.getInstance().getBuyItemDetailFragmentForItem(buyObject);

        } else if(itemType.equals(getContext().getString(R.string.ItemTypeAuction))){
            IGIAuctionItem auctionObject = new IGIAuctionItem();
            auctionObject.ID= itemId;
            auctionObject.itemType = itemType;

            fragment = IGIManager.getInstance().getAuctionItemDetailFragmentForItem(auctionObject);

        }else if(itemType.equals(getContext().getString(R.string.ItemTypeRaffle))){
            IGIRaffleItem raffleObject = new IGIRaffleItem();
            raffleObject.ID = itemId;
            raffleObject.itemType = itemType;

            fragment = IGIManager.getInstance().getRaffleItemDetailFragmentForItem(raffleObject);

        }else if(itemType.equals(getContext().getString(R.string.ItemTypeDiscount))){
            IGIDiscountItem discountObject = new IGIDiscountItem();
            discountObject.ID = itemId;
            discountObject.itemType = itemType;

            fragment = IGIManager.getInstance().getDiscountItemDetailFragmentForItem(discountObject);

        }
        if (fragment == null) {
            return;
        }

        FragmentManager fragmentManager = this.getActivity().getSupportFragmentManager();
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        fragmentTransaction.add(this.fragmentContainer.getId(), fragment);
        // Recorded on the back stack so Back returns to the tabs; the callback's pop path above
        // also relies on this entry.
        fragmentTransaction.addToBackStack("DetailFragment");

        fragmentTransaction.commit();
    }

    // endregion
}
