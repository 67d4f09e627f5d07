/*
 * Shows the signed-in user's offers as cards in a two-column staggered grid with pull-to-refresh.
 * onViewCreated wires up the grid, the adapter and the refresh listener, then loads once. Each
 * refresh calls getOffers, which asks IGIManager for the user's offers and replaces the shared
 * items list that the inner adapter reads from. Tapping a card hands the item to the optional
 * IGIFragmentActionCallback. The photo-match and verified buttons push a full-image fragment onto
 * the container captured in onCreateView, and server errors appear as a prompt.
 */
package quadatro.fragments;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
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

public class IGIOffersFragment extends IGIBaseFragment {

    RecyclerView mRecyclerView;
    private StaggeredGridLayoutManager mLayoutManager;
    private SwipeRefreshLayout mSwipeRefreshLayout;

    /**
     * Shared by getOffers and the inner adapter, which reads this field on every call, so
     * replacing the reference and calling notifyDataSetChanged is enough to show new data.
     */
    ArrayList<IGIItem> items = new ArrayList<>();
    /**
     * Null when the no-arg constructor is used, including when the framework recreates the
     * fragment; the card click handler checks for that.
     */
    IGIFragmentActionCallback fragmentActionCallback;

    public IGIOffersFragment() {super();}

    @SuppressLint("ValidFragment")
    public IGIOffersFragment(IGIFragmentActionCallback fragmentActionCallback){
        super();
        this.fragmentActionCallback = fragmentActionCallback;
    }


    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_igi_offers, container, false);
        // Kept so the image buttons can add IGIImageFragment into the same container that holds
        // this fragment.
        fragmentContainer = container;

        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        title = "Current Activity";
        setActionBarTitle(title);

        mRecyclerView = (RecyclerView) view.findViewById(R.id.my_recycler_view);
        // Tells RecyclerView that its own size does not depend on the adapter's contents.
        mRecyclerView.setHasFixedSize(true);
        IGIGridViewAdapter igiGridViewAdapter = new IGIGridViewAdapter();
        mRecyclerView.setAdapter(igiGridViewAdapter);

        // Two columns, scrolling vertically; cards of different heights are packed into the
        // shorter column.
        mLayoutManager =
                new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL);
        mRecyclerView.setLayoutManager(mLayoutManager);

        mSwipeRefreshLayout = (SwipeRefreshLayout) view.findViewById(R.id.swipe_container);
        mSwipeRefreshLayout
                .setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
                    @Override
                    public void onRefresh() {

                        getOffers();
                    }
                });

        // Initial load; the same call runs on every pull-to-refresh.
        getOffers();

    }

    /**
     * Does nothing, and stops the spinner, when no user is signed in. Otherwise the spinner stays
     * on until a response arrives.
     */
    private void getOffers(){

        if(IGIManager.getInstance().currentUser == null) {
            mSwipeRefreshLayout.setRefreshing(false);
            return;
        }

        mSwipeRefreshLayout.setRefreshing(true);

        IGIManager.getInstance().getUserOffers(new IGIManagerCallback() {
            @Override
            public void responseReceived(Object object, JSONObject error) {
                // Stopped before the branch so the spinner ends on both the success and the error
                // path.
                mSwipeRefreshLayout.setRefreshing(false);

                // no error
                if(error==null){

                    // The callback's object is cast to the item list; the adapter sees it because
                    // it reads the outer field, not a copy.
                    items = (ArrayList<quadatro.model.IGIItem>) object;

                    if(items!=null){
                        mRecyclerView.getAdapter().notifyDataSetChanged();
                    }

                } else {

                    // some error while fetching data. notify user
                    try {
                        // Only the first entry of the errors array is shown; if there is no such
                        // array the exception is only logged and no prompt appears.
                        String errorMessage = (String) error.getJSONArray("errors").get(0);
                        IGIUtils.showPromptForTitleAndMessage("Error", errorMessage, getActivity());
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                }
            }
        });
    }

    public class IGIGridViewAdapter extends RecyclerView.Adapter<IGIItemCardView> {


        @Override
        public int getItemCount() {
            // Always the size of whatever list getOffers last stored.
            return items.size();
        }

        @Override
        public void onBindViewHolder(IGIItemCardView holder, int position) {
            final IGIItem item = items.get(position);
            holder.updateItemInfoWithItem(item);
            // Set on every bind because holders are recycled across positions.
            holder.info1HeadingTV.setText("Offered Price");

            holder.cardView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Passes the bound item with the action string "wishList"; a tap does nothing
                    // when no callback was given.
                    if (fragmentActionCallback != null)
                        fragmentActionCallback.clickAction(item, "wishList");
                }
            });

            holder.photoMatchBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // action
                    if (item.photoMatchingImage != null) {

                        // Reached only when the item has a photo-matching image; otherwise the tap
                        // does nothing.
                        String imageURL = item.photoMatchingImage.largeUrl;

                        IGIImageFragment imgFragment = new IGIImageFragment();

                        Bundle bundle = new Bundle();
                        bundle.putString("url", imageURL);
                        imgFragment.setArguments(bundle);

                        FragmentTransaction transaction = getActivity().getSupportFragmentManager().beginTransaction();
                        // Added on top rather than replacing, so the grid stays underneath, and
                        // the back-stack entry lets Back remove the image and return here.
                        transaction.add(fragmentContainer.getId(), imgFragment);
                        transaction.addToBackStack("IGIImageFragment");

                        transaction.commit();

                    }

                }
            });

            holder.verifiedBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // action
                    if (item.authenticityCertificate != null) {

                        // With a certificate, its large image opens the same way as the
                        // photo-match image; without one, a fixed explanation prompt is shown
                        // instead.
                        String imageURL = item.authenticityCertificate.largeUrl;

                        IGIImageFragment imgFragment = new IGIImageFragment();

                        Bundle bundle = new Bundle();
                        bundle.putString("url", imageURL);
                        imgFragment.setArguments(bundle);

                        FragmentTransaction transaction = getActivity().getSupportFragmentManager().beginTransaction();
                        transaction.add(fragmentContainer.getId(), imgFragment);
                        transaction.addToBackStack("IGIImageFragment");

                        transaction.commit();

                    } else {

                        IGIUtils
                                .showPromptForTitleAndMessage("Metabilia Certification", "This " +
                                                "item is certified by Metabilia and/or the " +
                                                "team, and includes matching tamper-evident " +
                                                "stickers on the item and the certificate.  Please " +
                                                "enter the code visible on the sticker into the " +
                                                "Metabilia database to verify authenticity.",
                                        getContext());

                    }

                }
            });

        }

        @Override
        public IGIItemCardView onCreateViewHolder(ViewGroup parent, int viewType) {

            View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_card_view, parent, false);
            // The holder is given the activity as well as the inflated card view.
            return new IGIItemCardView(getActivity(),v);
        }

        @Override
        public int getItemViewType(int position) {

            // A single constant view type, so any holder can be reused for any position.
            return 1;

        }

    }
}
