/*
 * Shows a read-only vertical list of transactions that the caller passes in the arguments bundle
 * under the key "transactions". The list is read once when the view is created, and the inner
 * adapter reads the same items field for both the count and the binding. Pulling to refresh only
 * stops the spinner; nothing is fetched, so the list stays as it was passed in.
 */
package quadatro.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.igotitinc.igilibraryv2.R;

import quadatro.model.IGITransaction;

import java.util.ArrayList;

public class IGITransactionHistoryFragment extends IGIBaseFragment {

    /**
     * Starts empty, so when the "transactions" argument is absent the list shows no rows.
     */
    ArrayList<IGITransaction> items = new ArrayList<IGITransaction>();
    RecyclerView mRecyclerView;
    private SwipeRefreshLayout mSwipeRefreshLayout;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(false);

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        fragmentContainer = container;

        if (getArguments() != null) {
            Bundle arguments = getArguments();

            if (arguments.containsKey("transactions")) {
                // Unchecked cast, so the caller must store an ArrayList of IGITransaction under
                // this key.
                items = (ArrayList<IGITransaction>) arguments.getSerializable("transactions");
            }
        }

        View v = inflater.inflate(R.layout.fragment_i_g_i_transaction_history, container, false);

        mRecyclerView = (RecyclerView) v.findViewById(R.id.my_recycler_view);
        // Tells RecyclerView that changes to the items never change its own size, so it can skip
        // measuring itself again.
        mRecyclerView.setHasFixedSize(true);
        TransactionHistoryAdapter adapter = new TransactionHistoryAdapter();
        mRecyclerView.setAdapter(adapter);

        LinearLayoutManager mLayoutManager = new LinearLayoutManager(getContext());
        mLayoutManager.setOrientation(RecyclerView.VERTICAL);
        mRecyclerView.setLayoutManager(mLayoutManager);

        mSwipeRefreshLayout = (SwipeRefreshLayout) v.findViewById(R.id.swipe_container);
        // Implement swipe to refresh function
        mSwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Clears the spinner at once, because no reload takes place.
                mSwipeRefreshLayout.setRefreshing(false);
            }
        });

        return v;
    }

    /**
     * An inner class, so it reads the fragment's items field directly; a list assigned to items is
     * seen on the next bind.
     */
    public class TransactionHistoryAdapter extends RecyclerView.Adapter<TransactionHistoryAdapter.ItemViewHolder> {

        @Override
        public int getItemCount() {
            return items.size();
        }

        @Override
        public void onBindViewHolder(ItemViewHolder holder, int position) {
            IGITransaction item = items.get(position);

            holder.transactionDateTV.setText(item.getTransactionDateString());
            // Shows two decimals after a dollar sign, so 12.5 shows as "$12.50". String.format
            // uses the default locale, so the decimal separator follows the device settings.
            holder.priceTV.setText(String.format("$%.2f", item.currentPrice));
            holder.usernameTV.setText(item.ownerUsername);
            holder.transactionIdTV.setText(item.transactionId);
            // The type is shown upper-cased using the default locale, so "bid" shows as "BID".
            holder.transactionTypeTV.setText(item.transactionType.toUpperCase());
        }

        @Override
        public ItemViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {

            View itemView = LayoutInflater.from(viewGroup.getContext())
                    .inflate(R.layout.list_item_transaction, viewGroup, false);

            return new ItemViewHolder(itemView);
        }

        /**
         * Looks up the five text views once for each row view, so binding does not search the view
         * hierarchy again.
         */
        public class ItemViewHolder extends RecyclerView.ViewHolder {
            public TextView transactionDateTV;
            public TextView priceTV;
            public TextView usernameTV;
            public TextView transactionIdTV;
            public TextView transactionTypeTV;

            public ItemViewHolder(View v) {
                super(v);

                transactionDateTV = (TextView) v.findViewById(R.id.transaction_date_text_view);
                priceTV = (TextView) v.findViewById(R.id.price_text_view);
                usernameTV = (TextView) v.findViewById(R.id.username_text_view);
                transactionIdTV = (TextView) v.findViewById(R.id.transaction_id_text_view);
                transactionTypeTV = (TextView) v.findViewById(R.id.transaction_type_text_view);
            }
        }
    }
}
