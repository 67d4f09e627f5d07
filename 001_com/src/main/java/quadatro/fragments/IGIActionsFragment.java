/*
 * A tab that lists the signed-in user's account activity as plain text lines. When the view is
 * created and on each pull-to-refresh, it asks the manager for the account history. It then
 * rebuilds the actions list from the "content" of each "activity_history" entry and sets a new
 * adapter on the list view. A server error is shown as a prompt with the first error message.
 */
package quadatro.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.igotitinc.igilibraryv2.R;

import quadatro.model.IGIManager;
import quadatro.support.IGIUtils;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class IGIActionsFragment extends IGIBaseFragment {
    SwipeRefreshLayout swipeRefreshLayout;
    private ListView listView;
    /**
     * Shared between the fetch callback, which refills it, and the adapter built in loadActions.
     */
    ArrayList<String> actions = new ArrayList<>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        fragmentContainer = container;
        return inflater.inflate(R.layout.fragment_igi_actions, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Uses the same title as the account-history screen that hosts this tab.
        title = "Account History";
        setActionBarTitle(title);
        swipeRefreshLayout = view.findViewById(R.id.swipe_refresh);
        listView = view.findViewById(R.id.list_view);
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                getActions();
            }
        });
        getActions();
    }

    private void getActions() {
        // Signed out, no request is made, the spinner is stopped and the list stays as it was.
        if (IGIManager.getInstance().currentUser != null) {
            // The spinner shows for both the first load and pull refreshes, and stops as soon as
            // any response arrives.
            swipeRefreshLayout.setRefreshing(true);
            IGIManager.getInstance().getUserAccountHistory(new IGIManagerCallback() {
                @Override
                public void responseReceived(Object jsonObject, JSONObject errorJson) {
                    swipeRefreshLayout.setRefreshing(false);
                    if (errorJson == null) {
                        try {
                            // Cleared first, so a refresh replaces the lines rather than appending
                            // to them.
                            actions.clear();
                            JSONArray actionItems = ((JSONObject) jsonObject).getJSONArray("activity_history");
                            for (int i = 0; i < actionItems.length(); i++) {
                                JSONObject actionJSON = actionItems.getJSONObject(i);
                                String action = actionJSON.getString("content");
                                actions.add(action);
                            }
                            loadActions();
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    } else {
                        try {
                            JSONArray errors = errorJson.getJSONArray("errors");
                            // Only the first entry of "errors" is shown, and it is cast to String.
                            IGIUtils.showPromptForTitleAndMessage("Error", (String)errors.get(0), getActivity());
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }
            });
        } else {
            swipeRefreshLayout.setRefreshing(false);
        }
    }

    private void loadActions() {
        // The response can arrive after the fragment is detached. With no context there is nothing
        // to build an adapter with, so the list view is left as it is.
        if (getContext() == null) return;
        // A new adapter is built on each load, with each row inflated from igi_action_list_item.
        ArrayAdapter arrayAdapter = new ArrayAdapter(getContext(), R.layout.igi_action_list_item, actions);
        listView.setAdapter(arrayAdapter);
    }
}
