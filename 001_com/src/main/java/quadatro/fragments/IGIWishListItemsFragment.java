/*
 * Shows the user's wish-list items in a two-column staggered grid. The items are loaded through
 * the manager singleton when the view is created and again on each pull to refresh.
 * getWishListItems swaps in the returned list and notifies the inner adapter, which reads the
 * items field for both count and binding. Each card reports taps to the optional action callback
 * with the tag "wishList". The card's two buttons open the full photo-match or certificate image
 * in an image fragment added on top of this one.
 */
package quadatro.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.igotitinc.igilibraryv2.R;

import quadatro.customViews.IGIItemCardView;
import quadatro.model.IGIItem;
import quadatro.model.IGIManager;
import quadatro.support.IGIUtils;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class IGIWishListItemsFragment extends IGIBaseFragment {

    RecyclerView mRecyclerView;
    private StaggeredGridLayoutManager mLayoutManager;
    private SwipeRefreshLayout mSwipeRefreshLayout;
    private ArrayList<IGIItem> items = new ArrayList<IGIItem>();

    /**
     * Set only by the one-argument constructor. With the no-argument constructor, which Android
     * uses when it recreates a fragment, this stays null and card taps do nothing.
     */
    IGIFragmentActionCallback fragmentActionCallback;

    public IGIWishListItemsFragment(IGIFragmentActionCallback fragmentActionCallback) {
        this.fragmentActionCallback = fragmentActionCallback;
    }

    public IGIWishListItemsFragment() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_igimy_items, container, false);

        fragmentContainer = container;

        return v;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        title = "Current Activity";
        setActionBarTitle(title);

        mRecyclerView = (RecyclerView) view.findViewById(R.id.my_recycler_view);
        mRecyclerView.setHasFixedSize(true);
        IGIWishListItemsFragment.IGIGridViewAdapter adapter = new IGIWishListItemsFragment.IGIGridViewAdapter();
        mRecyclerView.setAdapter(adapter);
        // The number of Columns
        mLayoutManager = new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL);
        mRecyclerView.setLayoutManager(mLayoutManager);

        mSwipeRefreshLayout = (SwipeRefreshLayout) view.findViewById(R.id.swipe_container);
        // Implement swipe to refresh function
        mSwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                getWishListItems();

            }
        });

        // The first load starts as soon as the view is ready, and the spinner shows until the
        // reply arrives.
        getWishListItems();
    }

    void getWishListItems () {
        // No request is made without a logged-in user. The spinner is stopped and the list keeps
        // its current contents.
        if (IGIManager.getInstance().currentUser != null) {
            // Turns the spinner on explicitly, because the first load is not started by a pull
            // gesture.
            mSwipeRefreshLayout.setRefreshing(true);


            IGIManager.getInstance().getWishListItems(new IGIManagerCallback() {
                @Override
                public void responseReceived(Object cbData, JSONObject errorJSON) {
                    // The spinner stops before the result is examined, so it clears on success and
                    // on error alike.
                    mSwipeRefreshLayout.setRefreshing(false);

                    if (errorJSON == null) {
                        // The whole list is replaced, not merged. A null list leaves the current
                        // contents in place.
                        if ((cbData != null)) {
                            items = (ArrayList<IGIItem>) cbData;
                            mRecyclerView.getAdapter().notifyDataSetChanged();
                        }
                    } else {
                        try {
                            // Only the first entry of the "errors" array is shown. If the array is
                            // missing, the exception is printed and no message appears.
                            String message = (String) errorJSON.getJSONArray("errors").get(0);
                            IGIUtils.showPromptForTitleAndMessage("Error", message, getActivity());
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }


                }
            });
        } else {
            mSwipeRefreshLayout.setRefreshing(false);
        }
    }

    /**
     * An inner class that reads the fragment's items field, so a new list assigned in
     * getWishListItems shows once notifyDataSetChanged runs.
     */
    public class IGIGridViewAdapter extends RecyclerView.Adapter<IGIItemCardView> {

        @Override
        public int getItemCount() {
            return items.size();
        }

        @Override
        public void onBindViewHolder(IGIItemCardView itemCardView, int position) {
            // bind the view holder
            final IGIItem item = items.get(position);

            // item is final, so the listeners below capture the item for this position; a recycled
            // card is bound again and gets new listeners.
            itemCardView.updateItemInfoWithItem(item);

            itemCardView.cardView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (fragmentActionCallback != null)
                        fragmentActionCallback.clickAction(item, "wishList");

                }
            });

            itemCardView.photoMatchBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Without a photo-match image the button does nothing. Otherwise the image's
                    // large URL is passed under "url" to a new image fragment.
                    if (item.photoMatchingImage != null ) {
                        String urlString = item.photoMatchingImage.largeUrl;

                        IGIImageFragment imageFragment = new IGIImageFragment();

                        Bundle arguments = new Bundle();
                        arguments.putString("url", urlString);

                        imageFragment.setArguments(arguments);

                        FragmentTransaction transaction = getActivity().getSupportFragmentManager().beginTransaction();
                        // Add this fragment to the fragment_container view,
                        // and add the transaction to the back stack so the user can navigate back
                        transaction.add(fragmentContainer.getId(), imageFragment);
                        transaction.addToBackStack("IGIImageFragment");

                        // Commit the transaction
                        transaction.commit();
                    }
                }
            });

            itemCardView.verifiedBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Unlike the photo-match button, a missing certificate shows an explanatory
                    // alert instead of doing nothing.
                    if (item.authenticityCertificate != null ) {
                        String urlString = item.authenticityCertificate.largeUrl;

                        IGIImageFragment imageFragment = new IGIImageFragment();

                        Bundle arguments = new Bundle();
                        arguments.putString("url", urlString);

                        imageFragment.setArguments(arguments);

                        FragmentTransaction transaction = getActivity().getSupportFragmentManager().beginTransaction();
                        // Add this fragment to the fragment_container view,
                        // and add the transaction to the back stack so the user can navigate back
                        transaction.add(fragmentContainer.getId(), imageFragment);
                        transaction.addToBackStack("IGIImageFragment");

                        // Commit the transaction
                        transaction.commit();
                    } else {
                        IGIUtils.showPromptForTitleAndMessage("Certivault Certification", "This item is certified by Certivault and/or the team, and includes matching tamper-evident stickers on the item and the certificate.  Please enter the code visible on the sticker into the Certivault database to verify authenticity.", getContext());
                    }
                }
            });
        }

        @Override
        public IGIItemCardView onCreateViewHolder(ViewGroup viewGroup, int viewType) {
            // create a new view
            View itemView = LayoutInflater.from(viewGroup.getContext())
                    .inflate(R.layout.item_card_view, viewGroup, false);

            return new IGIItemCardView(getActivity(), itemView);
        }

        @Override
        public int getItemViewType(int position) {
            // Every position returns the same view type, so all cards share one pool of recycled
            // holders, and onCreateViewHolder ignores viewType.
            return 1;
        }

    }
}
