/*
 * Shows a leaderboard of users with rank, username, points and points over the last 30 days in a
 * divided RecyclerView with pull-to-refresh. The view setup attaches an adapter to the fragment's
 * own item list and then starts a fetch through IGIManager. Pulling down fetches again the same
 * way. Each response either replaces the shared list's contents and tells the adapter to redraw,
 * or shows the server's first error message. The refresh spinner is switched on before each
 * request and off when its response arrives.
 */
package quadatro.fragments;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.igotitinc.igilibraryv2.R;

import quadatro.model.IGILeaderboardUser;
import quadatro.model.IGIManager;
import quadatro.support.IGIUtils;

import java.util.ArrayList;
import java.util.Objects;

import org.json.JSONException;
import org.json.JSONObject;

public class IGILeaderboardFragment extends IGIBaseFragment {

    private SwipeRefreshLayout mSwipeRefreshLayout;
    /**
     * The adapter holds this same list object, so the fragment changes its contents in place and
     * never replaces it.
     */
    ArrayList<IGILeaderboardUser> items = new ArrayList<>();
    private RecyclerView listView;

    public IGILeaderboardFragment() {
        // Required empty public constructor
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        this.fragmentContainer = container;
        return inflater.inflate(R.layout.fragment_igi_leaderboard, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Set up ListView
        this.listView = view.findViewById(R.id.list_view);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
        DividerItemDecoration dividerItemDecoration = new DividerItemDecoration(this.listView.getContext(), layoutManager.getOrientation());
        dividerItemDecoration.setDrawable(Objects.requireNonNull(ContextCompat.getDrawable(requireContext(),R.drawable.line_divider)));
        this.listView.addItemDecoration(dividerItemDecoration);

        this.listView.setLayoutManager(layoutManager);

        this.mSwipeRefreshLayout = view.findViewById(R.id.swipe_container);
        // A pull-down gesture runs the same fetch as the first load.
        this.mSwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override public void onRefresh() {
                refresh();
            }
        });

        this.title = getString(R.string.leaderboard);
        setActionBarTitle(title);

        // The list field outlives the view, so it is emptied before being given to a new adapter
        // to keep stale rows from showing while the fetch runs.
        this.items.clear();
        LeaderboardAdapter adapter = new LeaderboardAdapter(getActivity(), this.items);
        this.listView.setAdapter(adapter);

        // Get items
        getItems();
    }

    private void refresh() {
        getItems();
    }

    void getItems() {
        // The spinner is shown for pull-to-refresh and the first load alike, and the handler
        // always turns it off, on success or error.
        this.mSwipeRefreshLayout.setRefreshing(true);

        IGIManager.getInstance().getLeaderboard(new ItemsHandler());
    }

    /**
     * Callback for each leaderboard request; it runs after the response and updates the shared
     * list, the spinner and any error dialog.
     */
    private class ItemsHandler implements IGIManagerCallback {

        @Override
        public void responseReceived(Object object, JSONObject errorResponse) {

            mSwipeRefreshLayout.setRefreshing(false);

            if (errorResponse == null) {
                // Clearing before adding replaces the rows rather than appending, so repeated
                // refreshes don't duplicate users.
                items.clear();
                items.addAll((ArrayList<IGILeaderboardUser>)object);
                Objects.requireNonNull(listView.getAdapter()).notifyDataSetChanged();

            } else {

                // Display error message
                try {
                    // Only the first message in the "errors" array is shown; if that array is
                    // missing, the exception is printed and no dialog appears.
                    IGIUtils.showPromptForTitleAndMessage("Error",  (String)errorResponse.getJSONArray("errors").get(0), getActivity());
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Binds leaderboard users to rows of igi_leaderboard_item; the row count and contents follow
     * the list it was given.
     */
    public class LeaderboardAdapter extends RecyclerView.Adapter<LeaderboardAdapter.ViewHolder> {

        public class ViewHolder extends RecyclerView.ViewHolder {

            TextView position, username, points, last30Days;

            public ViewHolder(View convertView) {
                super(convertView);

                position = convertView.findViewById(R.id.text_position);
                username = convertView.findViewById(R.id.text_username);
                points = convertView.findViewById(R.id.text_points);
                last30Days = convertView.findViewById(R.id.text_last_30_days);
            }
        }

        private ArrayList<IGILeaderboardUser> items;
        private final LayoutInflater inflater;

        public LeaderboardAdapter(Context context, ArrayList<IGILeaderboardUser> items) {
            // Keeps the caller's list reference rather than copying it, which is why changes made
            // through the fragment's items field appear after notifyDataSetChanged.
            this.items = items;
            inflater = LayoutInflater.from(context);
        }

        // Inflate the custom layout
        @Override
        public LeaderboardAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // Create a new view
            View convertView = inflater.inflate(R.layout.igi_leaderboard_item, parent, false);

            // Return a new holder instance
            return  new ViewHolder(convertView);
        }

        @Override
        public void onBindViewHolder(LeaderboardAdapter.ViewHolder viewHolder, final int position) {

            // Position indexes straight into the shared list, which getItemCount reports in full.
            IGILeaderboardUser user = items.get(position);

            viewHolder.position.setText(user.getPosition());
            viewHolder.username.setText(user.getUsername());
            viewHolder.points.setText(user.getPoints());
            viewHolder.last30Days.setText(user.getLast30DaysPoints());
        }

        @Override
        public int getItemCount() {
            return this.items.size();
        }
    }
}
