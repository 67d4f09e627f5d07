/*
 * Lists the current user's bid items, loaded from IGIManager when the view is created and again on
 * each swipe-to-refresh. Each successful response replaces the objects list and attaches a new
 * adapter built on it. Tapping a row passes that item to the optional action callback with the tag
 * "wishList".
 */
package quadatro.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.igotitinc.igilibraryv2.R;

import quadatro.adapters.IGIListItemsAdapter;
import quadatro.model.IGIItem;
import quadatro.model.IGIManager;
import quadatro.support.IGIUtils;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class IGIMyBidsListFragment extends IGIBaseFragment {
    /**
     * This is null when the no-arg constructor was used, and row taps are then ignored.
     */
    IGIFragmentActionCallback fragmentActionCallback;
    private ListView listView;
    private ArrayList<IGIItem> objects = new ArrayList<>();
    private IGIListItemsAdapter adapter;
    private SwipeRefreshLayout mSwipeRefreshLayout;

    public IGIMyBidsListFragment(IGIFragmentActionCallback actionCallback) {
        this.fragmentActionCallback = actionCallback;
    }

    /**
     * Android recreates fragments through the no-arg constructor, so a recreated instance has no
     * action callback.
     */
    public IGIMyBidsListFragment() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_igilist_items, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        title = "Current Activity";
        setActionBarTitle(title);

        listView = view.findViewById(R.id.list_view);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // objects is replaced together with the adapter in the response handler, so
                // position i indexes the list that is on screen.
                IGIItem item = objects.get(i);
                if (fragmentActionCallback != null)
                    fragmentActionCallback.clickAction(item, "wishList");
            }
        });

        mSwipeRefreshLayout = view.findViewById(R.id.swipe_container);
        mSwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                getAllMyBidItems();
            }
        });
        getAllMyBidItems();
    }

    void getAllMyBidItems() {
        // With no current user, no request is made and the spinner is stopped, so the list
        // keeps whatever it showed before.
        if(IGIManager.getInstance().currentUser == null){
            mSwipeRefreshLayout.setRefreshing(false);
        } else {
            // Shows the spinner for calls that were not started by a swipe, such as the first
            // load.
            mSwipeRefreshLayout.setRefreshing(true);
            IGIManager.getInstance().getAllMyBidItems(new IGIManagerCallback() {
                @Override
                public void responseReceived(Object response, JSONObject errorResponse) {
                    // Stops the spinner on both success and error.
                    mSwipeRefreshLayout.setRefreshing(false);
                    if(errorResponse == null) {
                        objects = (ArrayList<IGIItem>) response;
                        // A null response, or a response that arrives after the fragment has left
                        // its activity, does not change the adapter, so the visible list stays the
                        // same.
                        if(objects != null && getActivity() != null) {
                            adapter = new IGIListItemsAdapter(getActivity(), objects);
                            listView.setAdapter(adapter);
                        }
                    } else {
                        try {
                            // Shows only the first entry of the "errors" array, as an "Error"
                            // prompt.
                            IGIUtils.showPromptForTitleAndMessage("Error", (String) errorResponse.getJSONArray("errors").get(0), getActivity());
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }
            });
        }
    }
}
