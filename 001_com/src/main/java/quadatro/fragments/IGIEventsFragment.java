/*
 * Lists collections (events) fetched from IGIManager in a RecyclerView with swipe-to-refresh, and
 * opens an items-explore fragment or a browser when a row is tapped. getEvents asks the manager
 * for every event, sorts the reply and hands it to loadEventsListView, which rebuilds the adapter.
 * If exactly one event comes back while this fragment is on top, it jumps straight into that
 * event's explorer. The shared events list is what the tap listener indexes by position. A
 * push-notification switch, shown only for a logged-in user when the manager allows it, sends user
 * toggles through notificationsSwitchChanged. That path may confirm first, then calls the manager
 * and reverts the switch if the update fails.
 */
package quadatro.fragments;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.igotitinc.igilibraryv2.R;

import quadatro.adapters.IGIEventsListViewAdapter;
import quadatro.model.IGIEventObject;
import quadatro.model.IGIManager;
import quadatro.support.IGIRecyclerItemClickListener;
import quadatro.support.IGIUtils;

import java.util.ArrayList;
import java.util.Collections;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class IGIEventsFragment extends IGIBaseFragment {


    RecyclerView eventsRecyclerView;
    TextView noEventsTextView;
    /**
     * Replaced wholesale by each successful getEvents reply, and passed by reference to the
     * adapter, so tap positions and shown rows refer to the same list.
     */
    private ArrayList<IGIEventObject> events;
    private RecyclerView.LayoutManager mLayoutManager;
    private IGIEventsListViewAdapter adapter;

    private SwipeRefreshLayout mSwipeRefreshLayout;
    // Paging.
    int pageNo = 1;
    int perPage = 50;

    // Notifications settings.
    ConstraintLayout notificationsView;
    SwitchCompat notificationsSwitch;

    @Override
    public View onCreateView(LayoutInflater inflater, final ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        fragmentContainer = container;
        // The container is kept so that goToFragment and callItemExplorerFragment can add their
        // fragments into the same container id, on top of this list.
        return inflater.inflate(R.layout.fragment_events_revised, fragmentContainer, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        title = "Collections";
        setActionBarTitle(title);


        eventsRecyclerView = (RecyclerView) view.findViewById(R.id.recycler_view);
        // Declares that adapter content changes never resize the RecyclerView itself, so it can
        // skip a full relayout on item updates.
        eventsRecyclerView.setHasFixedSize(true);

        mLayoutManager = new LinearLayoutManager(getActivity());

        eventsRecyclerView.setLayoutManager(mLayoutManager);

        notificationsView = view.findViewById(R.id.notifications_view);
        notificationsSwitch = view.findViewById(R.id.notifications_switch);
        notificationsSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                // only react to changes made by the user
                if (!compoundButton.isPressed()) return;
                notificationsSwitchChanged(b, compoundButton);
            }
        });

        eventsRecyclerView.addOnItemTouchListener(
                new IGIRecyclerItemClickListener(getActivity(), new IGIRecyclerItemClickListener.OnItemClickListener() {

                    @Override public void onItemClick(View view, int position) {
                        // position comes from the touch listener and indexes the same list the
                        // adapter was built from in loadEventsListView.
                        IGIEventObject eventObject = events.get(position);
                        if (eventObject.isPromotion) {
                            // Promotions skip analytics and the explorer and open their deep link
                            // in a browser app instead.
                            loadWebUrl(eventObject.deepLinkURL);
                        } else {
                            if (IGIManager.getInstance().analyticsListener != null) {
                                IGIManager.getInstance().analyticsListener.trackItemListSelection(eventObject.ID, eventObject.title, "Event");
                            }

                            // User taps record a back-stack entry so Back returns to this list;
                            // the automatic single-event jump in loadEventsListView does not.
                            callItemExplorerFragment(true, eventObject);
                        }
                    }
                })
        );

        mSwipeRefreshLayout = (SwipeRefreshLayout) view.findViewById(R.id.swipe_container);
        mSwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // A pull-to-refresh fetches the whole list again through the same path as the
                // first load.
                getEvents();
            }
        });

        noEventsTextView = (TextView) view.findViewById(R.id.no_events_text_view);



        // set this to disable the menu button
        setHasOptionsMenu(false);
        // The switch handlers read currentUser.pushNotificationsEnabled, so the switch is only
        // made visible when a user exists at view creation.
        if(IGIManager.getInstance().showNotificationsSwitch && IGIManager.getInstance().currentUser != null) {
            notificationsSwitch.setText(IGIManager.getInstance().companyName +  " Notifications");
            notificationsView.setVisibility(View.VISIBLE);
            // Setting the initial state in code fires the listener, but the isPressed guard above
            // ignores it.
            updateNotificationsSwitchState(IGIManager.getInstance().currentUser.pushNotificationsEnabled);
        } else {
            notificationsView.setVisibility(View.GONE);
        }

        // The first load runs as soon as the views are bound; later loads come only from
        // pull-to-refresh.
        getEvents();

    }

    /**
     * Turning notifications off needs confirmation, while turning them on goes straight to the
     * server. For example, if the user slides the switch from on to off and picks Cancel,
     * setChecked(true) restores it, and the guard ignores that programmatic change.
     */
    private void notificationsSwitchChanged(boolean val, CompoundButton compoundButton) {
        boolean currentVal = IGIManager.getInstance().currentUser.pushNotificationsEnabled;

        if(currentVal) {
            final AlertDialog.Builder alertDialog = new AlertDialog.Builder(getContext());
            alertDialog.setTitle("");
            alertDialog.setMessage(String.format("Are you sure you want to turn off notifications? By doing so you will miss out on opportunities to win exclusive items and experiences"));
            alertDialog.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                    updateUserNotificationsPreferences(val, compoundButton);
                }
            });
            alertDialog.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                    compoundButton.setChecked(currentVal);
                }
            });
            alertDialog.show();
        } else {
            updateUserNotificationsPreferences(val, compoundButton);
        }
    }

    /**
     * The local user flag changes only after the manager reports no error. On error, the switch
     * goes back to !val and the first entry of the error's "errors" array is shown. If that array
     * is missing, the JSONException is only printed.
     */
    private void updateUserNotificationsPreferences(boolean val, CompoundButton compoundButton) {
        IGIManager.getInstance().enablePushNotifications(val, new IGIManagerCallback() {
            @Override
            public void responseReceived(Object response, JSONObject error) {
                if (error == null) {
                    IGIManager.getInstance().currentUser.pushNotificationsEnabled = val;
                    updateNotificationsSwitchState(val);
                } else {
                    compoundButton.setChecked(!val);
                    try {
                        JSONArray errorsArray = error.getJSONArray("errors");
                        IGIUtils.showPromptForTitleAndMessage("Error", (String) errorsArray.get(0), getActivity());
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }
        });
    }

    private void updateNotificationsSwitchState(boolean state) {
        notificationsSwitch.setChecked(state);
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    /**
     * Only reached if the options menu is enabled, which onViewCreated turns off.
     */
    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        // Inflate the menu; this adds items to the action bar if it is present.
        inflater.inflate(R.menu.events, menu);
        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        if (id == R.id.action_my_items) {
            // show fragment
            this.goToFragment(IGIManager.getInstance().getAccountHistoryFragment());
            return true;
        } else if (id == R.id.action_settings) {
            this.goToFragment(IGIManager.getInstance().getSettingsFragment());
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Adds rather than replaces, so this list stays underneath the new fragment. The back-stack
     * entry is named after the fragment's class.
     */
    private void goToFragment(Fragment fragment) {
        FragmentManager fragmentManager = this.getActivity().getSupportFragmentManager();
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        fragmentTransaction.add(this.fragmentContainer.getId(), fragment);
        fragmentTransaction.addToBackStack(fragment.getClass().getSimpleName());
        fragmentTransaction.commit();
    }

    /**
     * Yes runs logOut through the manager; No has no listener and only dismisses the dialog.
     */
    private void showLogOutPrompt(){
        AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
        builder.setTitle("Alert!");
        builder.setMessage("Are you sure you want to log out?");
        builder.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {

                logOut();

            }
        });

        builder.setNegativeButton("No", null);


        builder.show();
    }

    private void logOut(){
        IGIManager.getInstance().logOut();
    }

    /**
     * The spinner is shown before the request and hidden on any reply. On success, the reply is
     * cast to a list of IGIEventObject and sorted by that type's own Comparable ordering before
     * display. Errors show the first message of the "errors" array.
     */
    private void getEvents() {
        mSwipeRefreshLayout.setRefreshing(true);
        IGIManager.getInstance().getAllEvents( new IGIManagerCallback()
        {
            @Override
            public void responseReceived(Object response, JSONObject error)
            {
                mSwipeRefreshLayout.setRefreshing(false);
                if (error == null) {
                    events = (ArrayList<IGIEventObject>) response;
                    Collections.sort(events);
                    loadEventsListView();
                } else {
                    try {
                        JSONArray errorsArray = error.getJSONArray("errors");
                        IGIUtils.showPromptForTitleAndMessage("Error", (String) errorsArray.get(0), getActivity());
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }
        });
    }

    private void loadEventsListView()
    {

        // The reply can arrive after the fragment has left its activity; the method returns here
        // in that case, before touching views or starting a transaction.
        if(getActivity() == null)
            return;

        // A new adapter is built over the current list on every load rather than notifying the old
        // one.
        adapter = new IGIEventsListViewAdapter(events);
        eventsRecyclerView.setAdapter(adapter);

        // INVISIBLE rather than GONE keeps the message's layout space when there are events.
        if(events.size() == 0)
            noEventsTextView.setVisibility(View.VISIBLE);
        else
            noEventsTextView.setVisibility(View.INVISIBLE);

        // If there is a single item, go directly to the
        // item page.
        if(events.size() == 1 && this.isEventsFragment()) {
            callItemExplorerFragment(false, events.get(0));
        }

    }
    private void loadWebUrl(String url){
        Intent intent;
        // The selector restricts resolution to an app in the browser category, and the URL is
        // attached as the intent's data.
        intent = Intent.makeMainSelectorActivity(Intent.ACTION_MAIN,
                Intent.CATEGORY_APP_BROWSER);

        intent.setData(Uri.parse(url));

        startActivity(intent);


    }

    /**
     * addTobackstack is true for user taps and false for the automatic single-event jump. The
     * manager supplies the fragment, which is cast to IGIItemsExploreFragment and added over this
     * list's container.
     */
    private void callItemExplorerFragment(boolean addTobackstack, IGIEventObject event) {
        IGIItemsExploreFragment itemsExploreFragment =
       (IGIItemsExploreFragment) IGIManager.getInstance().getItemsExploreFragmentForEvent(event);

        FragmentManager fragmentManager = this.getActivity().getSupportFragmentManager();
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();

        fragmentTransaction.add(this.fragmentContainer.getId(), itemsExploreFragment);

        if(addTobackstack){
            fragmentTransaction.addToBackStack("IGIItemsExploreFragment");
        }

        fragmentTransaction.commit();
    }

    /**
     * Returns true when the back stack is empty, taking this fragment as the root screen.
     * Otherwise the top entry's name is used as a fragment tag, and the result is true only if
     * that lookup finds an IGIEventsFragment. For example, with one entry the index is 0 and that
     * entry's name is looked up.
     */
    private boolean isEventsFragment(){
        if(this.getActivity().getSupportFragmentManager().getBackStackEntryCount() != 0){
            int fragmentBackIndex = this.getActivity().getSupportFragmentManager().getBackStackEntryCount() - 1;
            if(fragmentBackIndex < 0)
                fragmentBackIndex = 0;
            String name = this.getActivity().getSupportFragmentManager().getBackStackEntryAt(fragmentBackIndex).getName();
            FragmentManager fm = getActivity().getSupportFragmentManager();
            Fragment lastFragmentInStack = fm.findFragmentByTag(name);
            if(lastFragmentInStack instanceof IGIEventsFragment )
                return true;

            return false;
        }else
            return true;

    }
}
