/*
 * Lists the user's purchased request items in a two-column staggered grid, one portfolio card
 * each. Items load through IGIManager when the view is created and again on each pull-to-refresh.
 * The callback swaps in the returned list and notifies the inner adapter, which reads the outer
 * items field on every call. Tapping a card adds that item's receipt fragment over this screen on
 * the back stack.
 */
package quadatro.fragments;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.igotitinc.igilibraryv2.R;

import quadatro.customViews.IGIPortfolioCardView;
import quadatro.model.IGIManager;
import quadatro.model.IGIRequestItem;
import quadatro.support.IGIUtils;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class IGIDigitalPortfolioFragment extends IGIBaseFragment {

    RecyclerView mRecyclerView;
    private SwipeRefreshLayout mSwipeRefreshLayout;
    private StaggeredGridLayoutManager mLayoutManager;

    /**
     * Replaced wholesale by each successful load, not appended to. Both adapter methods read this
     * field, so the swap shows once notifyDataSetChanged runs.
     */
    ArrayList<IGIRequestItem> items = new ArrayList<>();  // an array list data


    public IGIDigitalPortfolioFragment() {
        // Required empty public constructor
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        fragmentContainer = container;
        title = "My Tradable Portfolio";
        setActionBarTitle(title);
        View view =  inflater.inflate(R.layout.fragment_i_g_i_digital_portfolio, container, false);

        mRecyclerView = view.findViewById(R.id.my_recycler_view);
        // Tells the RecyclerView that adapter changes do not alter its own size, so it need not
        // re-measure itself.
        mRecyclerView.setHasFixedSize(true);
        mRecyclerView.setAdapter(new IGIDigitalPortfolioAdapter());

        // Two columns scrolling vertically. Cards of different heights pack into each column
        // without lining up in rows.
        mLayoutManager = new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL);
        mRecyclerView.setLayoutManager(mLayoutManager);

        mSwipeRefreshLayout = (SwipeRefreshLayout) view.findViewById(R.id.swipe_container);
        mSwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // The swipe spinner stops at once, and the blocking progress dialog shown by
                // getMyDigitalItems covers the load instead.
                mSwipeRefreshLayout.setRefreshing(false);
                getMyDigitalItems();
            }
        });

        // The first load runs here, so every newly created view starts a fetch.
        getMyDigitalItems();
        return  view;
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    private void getMyDigitalItems() {

        final ProgressDialog ringProgressDialog = ProgressDialog.show(getActivity(), "Please wait ...", "Loading ...", true);
        ringProgressDialog.setCancelable(false);

        IGIManager.getInstance().getMyDigitalItemsWithCallback(new IGIManagerCallback() {
            @Override
            public void responseReceived(Object responseObject, JSONObject error) {
                ringProgressDialog.dismiss();
                if (error == null) {
                    // On success, responseObject is taken to be an ArrayList of IGIRequestItem.
                    items = (ArrayList<IGIRequestItem>) responseObject;
                    mRecyclerView.getAdapter().notifyDataSetChanged();
                } else {
                    try {
                        // Only the first message in "errors" is shown. If the key is missing or
                        // not an array, the exception is only logged and no prompt appears.
                        JSONArray array = error.getJSONArray("errors");
                        IGIUtils.showPromptForTitleAndMessage("Error", (String) array.get(0), getActivity());
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                }
            }
        });
    }

    public class IGIDigitalPortfolioAdapter extends RecyclerView.Adapter<IGIPortfolioCardView> {

        @Override
        public IGIPortfolioCardView onCreateViewHolder(ViewGroup parent,
                                                       int viewType) {
            View view = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.card_view_portfolio, parent, false);
            return new IGIPortfolioCardView(view);
        }


        @Override
        public void onBindViewHolder(IGIPortfolioCardView viewHolder, int position) {
            // Captured as final, so the listener below keeps the item bound at this position.
            // Rebinding the holder sets a new listener.
            final IGIRequestItem item = items.get(position);

            viewHolder.updateWithRequestItem(item);

            viewHolder.cardView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    IGIReceiptFragment fragment = IGIManager.getInstance().getReceiptFragment(item);

                    FragmentTransaction transaction = getActivity().getSupportFragmentManager().beginTransaction();
                    // Added over the grid in the same container. The unnamed back stack entry lets
                    // back return to the grid.
                    transaction.add(fragmentContainer.getId(),fragment);
                    transaction.addToBackStack(null);
                    transaction.commit();
                }
            });

        }

        @Override
        public int getItemCount() {
            return items.size();
        }
    }




}
