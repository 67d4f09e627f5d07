/*
 * Shows recent transactions in a two-column staggered grid, loaded from the manager singleton.
 * onCreateView builds the list and starts the first load. getRecentTransactions blocks the screen
 * with a modal progress dialog, then on success swaps in the returned list and tells the adapter
 * to redraw. The adapter reads the items field at bind time, so replacing that field and calling
 * notifyDataSetChanged is all a reload needs. Pull-to-refresh runs the same load.
 */
package quadatro.fragments;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.igotitinc.igilibraryv2.R;

import quadatro.customViews.IGITransactionCardView;
import quadatro.model.IGIManager;
import quadatro.model.IGITransaction;
import quadatro.support.IGIUtils;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class IGIRecentTransactionsFragment extends IGIBaseFragment {

    RecyclerView mRecyclerView;
    private SwipeRefreshLayout mSwipeRefreshLayout;
    private StaggeredGridLayoutManager mLayoutManager;

    /**
     * Replaced by each successful load rather than changed in place; it starts empty, so
     * getItemCount returns 0 until the first response.
     */
    ArrayList<IGITransaction> items = new ArrayList();

    public View onCreateView(
            LayoutInflater inflater,
            ViewGroup container,
            Bundle savedInstanceState
    ) { // inflate the layout for this fragment
        this.fragmentContainer = container;

        this.title = "Marketplace Analytics";
        this.setActionBarTitle(this.title);

        View returnViewVar = inflater.inflate(R.layout.fragment_i_g_i_recent_transactions, container, false);

        mRecyclerView = (RecyclerView) returnViewVar.findViewById(R.id.my_recycler_view);
        mRecyclerView.setHasFixedSize(true);

        RecyclerView.Adapter mAdapter = new IGITransactionsAdapter();
        mRecyclerView.setAdapter(mAdapter);

        mLayoutManager = new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL);
        mRecyclerView.setLayoutManager(mLayoutManager);

        mSwipeRefreshLayout = (SwipeRefreshLayout) returnViewVar.findViewById(R.id.swipe_container);
        mSwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh()
            {
                // The swipe spinner is stopped at once because progress is shown by the modal
                // dialog that getRecentTransactions opens.
                mSwipeRefreshLayout.setRefreshing(false);
                getRecentTransactions();
            }
        });

        // Runs on every call to onCreateView, not only the first.
        getRecentTransactions();

        return returnViewVar;
    }

    private  void getRecentTransactions()
    {
        // Indeterminate and not cancelable, so the screen stays blocked until the callback
        // dismisses it, on success and error alike.
        final ProgressDialog ringProgressDialog = ProgressDialog.show(getActivity(), "Please wait ...", "Loading ...", true);
        ringProgressDialog.setCancelable(false);

        IGIManager.getInstance().getRecentTransactionsWithCallback(new IGIManagerCallback() {
            public void responseReceived(Object _object, JSONObject _error) {
                ringProgressDialog.dismiss();

                if (_error == null) {
                    // The success payload is expected to be an ArrayList of IGITransaction; the
                    // field is pointed at that list, not copied.
                    items = (ArrayList<IGITransaction>)_object;
                    mRecyclerView.getAdapter().notifyDataSetChanged();
                }
                else {
                    try {
                        // Errors arrive as {"errors": [...]}, and only the first entry is shown.
                        // If that shape does not parse, a generic error prompt is shown instead.
                        JSONArray ja = _error.getJSONArray("errors");
                        String msg = (String) ja.get(0);
                        IGIUtils.showPromptForTitleAndMessage("Error", msg, getActivity());
                    } catch (JSONException e) {
                        e.printStackTrace();
                        IGIUtils.showPromptForTitleAndMessage("Error", "Unable to load transactions.", getActivity());
                    }
                }
            }
        });
    }

    /**
     * Binds each transaction to a card inflated from card_view_transaction; positions index
     * straight into the fragment's items list.
     */
    public class IGITransactionsAdapter extends RecyclerView.Adapter<IGITransactionCardView> {

        @Override
        public IGITransactionCardView onCreateViewHolder(ViewGroup parent, int viewType)
        {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.card_view_transaction, parent, false);
            return new IGITransactionCardView(view);
        }

        @Override
        public void onBindViewHolder(IGITransactionCardView holder, int position) {
            IGITransaction item = items.get(position);

            holder.updateWithTransaction(item);
            holder.cardView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                }
            });
        }

        @Override
        public int getItemCount() { return items.size(); }
    }

}
