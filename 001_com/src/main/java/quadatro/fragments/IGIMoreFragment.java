/*
 * Builds the "More" menu, whose rows depend on feature flags read from the IGIManager singleton,
 * and shows it through a custom adapter. Tapping a row either opens a web page in a web view
 * fragment or adds another fragment over this one in the same container, on the back stack. When
 * the view is created, the fragment also asks IGIManager for the user's loyalty points and redraws
 * the list when they arrive, so the points row can show the balance. The items list, the
 * loyaltyPoints field and fragmentContainer are shared between the view setup, the click handler,
 * the points callback and the adapter.
 */
package quadatro.fragments;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.igotitinc.igilibraryv2.R;

import quadatro.model.IGILoyaltyPoints;
import quadatro.model.IGIManager;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class IGIMoreFragment extends IGIBaseFragment {
    private ListView listView;
    /**
     * The first entry of the points response. It stays null until a non-empty response arrives,
     * and while it is null the adapter shows 0 in the points row.
     */
    private IGILoyaltyPoints loyaltyPoints;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getArguments();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The container is kept so that every click handler can add the next fragment into the
        // same container id. onCreateView must therefore run before any row is clicked.
        fragmentContainer = container;
        return inflater.inflate(R.layout.fragment_igi_more, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        listView = view.findViewById(R.id.list_view);
        title = "More";
        setActionBarTitle(title);
        // items is a field of the fragment and outlives its view, so clearing it keeps a second
        // onViewCreated from appending a duplicate set of rows.
        items.clear();

        // The order of these adds fixes each row's position, and the click handler finds a row
        // only by that position. For example, with all four flags off the list has three rows:
        // points at 0, redeem at 1 and giveaways at 2.
        if(IGIManager.getInstance().showMissions) {
            items.add(new MoreItem(MORE_ITEMS.MY_MISSIONS, "My Missions", true));
            items.add(new MoreItem(MORE_ITEMS.AVAILABLE_MISSIONS, "Available Missions", true));
            items.add(new MoreItem(MORE_ITEMS.COMPLETED_REDEMPTIONS, "Completed Redemptions", true));
        }
        if(IGIManager.getInstance().showMyPortfolio) {
            items.add(new MoreItem(MORE_ITEMS.MY_TRADABLE_PORTFOLIO, "My Tradable Portfolio", true));
        }
        if(IGIManager.getInstance().showMarketPlace) {
            items.add(new MoreItem(MORE_ITEMS.MARKETPLACE_OFFERINGS, "Marketplace Offerings", true));
            items.add(new MoreItem(MORE_ITEMS.MARKETPLACE_ANALYTICS, "Marketplace Analytics", true));
        }
        // The adapter chooses the accessory text by row type, so this row shows the points count
        // where other rows show ">".
        items.add(new MoreItem(MORE_ITEMS.METABILIA_ACTION_POINTS, "Acme Action Points", false));
        if(IGIManager.getInstance().showLeaderboard)
            items.add(new MoreItem(MORE_ITEMS.LEADERBOARD, "Leaderboard", true));
        items.add(new MoreItem(MORE_ITEMS.REDEEM_METABILIA_ACTION_POINTS, "Redeem Acme Action Points", true));
        items.add(new MoreItem(MORE_ITEMS.FREE_GIVEAWAYS, "Free Giveaways", true));

        EntryAdapter adapter = new EntryAdapter(getActivity(), items);
        listView.setAdapter(adapter);

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // Position i indexes items directly because the adapter was built on this same
                // list.
                MoreItem item = items.get(i);

                // METABILIA_ACTION_POINTS has no case and falls to default, so tapping the points
                // row does nothing.
                switch (item.type) {
                    case MY_MISSIONS:
                        loadWebUrl("https://rewards.example/platforms/sdk/redemeptions", item.title);
                        break;
                    case AVAILABLE_MISSIONS:
                        loadWebUrl("https://rewards.example/platforms/sdk/events/222", item.title);
                        break;
                    case COMPLETED_REDEMPTIONS:
                        loadWebUrl("https://rewards.example/platforms/sdk/redemeptions", item.title);
                        break;
                        case MY_TRADABLE_PORTFOLIO:
                        {
                            // add is used rather than replace, so this fragment stays underneath.
                            // addToBackStack lets Back remove the new fragment and show this menu
                            // again. The string is only the back-stack entry name.
                            FragmentManager fragmentManager = getActivity().getSupportFragmentManager();
                            FragmentTransaction ft = fragmentManager.beginTransaction();
                            ft.add(fragmentContainer.getId(), new IGIDigitalPortfolioFragment());
                            ft.addToBackStack("IGIDigitalPortfolioFragment");
                            ft.commit();
                        }
                        break;
                    case MARKETPLACE_OFFERINGS:
                    {
                        FragmentManager fragmentManager = getActivity().getSupportFragmentManager();
                        FragmentTransaction ft = fragmentManager.beginTransaction();
                        ft.add(fragmentContainer.getId(), new IGIMarketplaceFragment());
                        ft.addToBackStack("IGIMarketplaceFragment");
                        ft.commit();
                    }
                    break;
                    case MARKETPLACE_ANALYTICS:
                    {
                        FragmentManager fragmentManager = getActivity().getSupportFragmentManager();
                        FragmentTransaction ft = fragmentManager.beginTransaction();
                        ft.add(fragmentContainer.getId(), new IGIRecentTransactionsFragment());
                        ft.addToBackStack("IGIRecentTransactionsFragment");
                        ft.commit();
                    }
                    break;
                    case LEADERBOARD:
                    {
                        FragmentManager fragmentManager = getActivity().getSupportFragmentManager();
                        FragmentTransaction ft = fragmentManager.beginTransaction();
                        ft.add(fragmentContainer.getId(), new IGILeaderboardFragment());
                        ft.addToBackStack("IGILeaderboardFragment");
                        ft.commit();
                    }
                    break;
                    case REDEEM_METABILIA_ACTION_POINTS:
                    {
                        FragmentManager fragmentManager = getActivity().getSupportFragmentManager();
                        FragmentTransaction ft = fragmentManager.beginTransaction();
                        ft.add(fragmentContainer.getId(), new IGIRedeemPointsFragment());
                        ft.addToBackStack("IGIRedeemPointsFragment");
                        ft.commit();
                    }
                    break;
                    case FREE_GIVEAWAYS:
                    {
                        FragmentManager fragmentManager = getActivity().getSupportFragmentManager();
                        FragmentTransaction ft = fragmentManager.beginTransaction();
                        ft.add(fragmentContainer.getId(), new IGIFreeGiveawaysFragment());
                        ft.addToBackStack("IGIFreeGiveawaysFragment");
                        ft.commit();
                    }
                    break;
                    default:
                        break;
                }
            }
        });
        // The request is started after the adapter is attached, so the invalidateViews call in its
        // callback has rows to redraw.
        getUserTotalPoints();
    }

    /**
     * Passes the page address and title to the web view fragment in its argument bundle under the
     * keys "url" and "title". The fragment is then added over this one and put on the back stack,
     * like the other menu targets.
     */
    public void loadWebUrl(String url, String title) {
        IGIWebViewFragment webViewFragment = new IGIWebViewFragment();
        Bundle b = new Bundle();
        b.putString("url", url);
        b.putString("title", title);
        webViewFragment.setArguments(b);
        FragmentManager fragmentManager = getActivity().getSupportFragmentManager();
        FragmentTransaction ft = fragmentManager.beginTransaction();
        ft.add(fragmentContainer.getId(), webViewFragment);
        ft.addToBackStack("IGIWebViewFragment");
        ft.commit();
    }

    /**
     * On an error, logs the first message in the "errors" array. On success, keeps only the first
     * loyalty-points entry. An empty list leaves the previous value and the display untouched.
     */
    private void getUserTotalPoints() {
        IGIManager.getInstance().getUserTotalPoints(new IGIManagerCallback() {
            @Override
            public void responseReceived(Object response, JSONObject errorResponse) {
                if(errorResponse != null) {
                    try {
                        Log.e("Settings", (String) errorResponse.getJSONArray("errors").get(0));
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                else {
                    ArrayList<IGILoyaltyPoints> loyaltyPoints = (ArrayList<IGILoyaltyPoints>) response;
                    if (loyaltyPoints.size() != 0) {
                        IGIMoreFragment.this.loyaltyPoints = loyaltyPoints.get(0);
                        // invalidateViews makes the list call getView again, so the points row
                        // reads the new loyaltyPoints.
                        listView.invalidateViews();
                    }
                }
            }
        });
    }

    /**
     * Holds one menu row: the type drives both the click action and the accessory text, and the
     * title is both the label and the web page title.
     */
    private class MoreItem {
        MORE_ITEMS type;
        public String title;
        public boolean showAccessoryIcon;

        public MoreItem(MORE_ITEMS type, String title, boolean hasArrow) {
            this.type = type;
            this.title = title;
            this.showAccessoryIcon = hasArrow;
        }


    }

    public enum MORE_ITEMS {
        MY_MISSIONS, AVAILABLE_MISSIONS, COMPLETED_REDEMPTIONS, MY_TRADABLE_PORTFOLIO, MARKETPLACE_OFFERINGS,
        MARKETPLACE_ANALYTICS, METABILIA_ACTION_POINTS, LEADERBOARD, REDEEM_METABILIA_ACTION_POINTS, FREE_GIVEAWAYS
    }

    /**
     * The adapter and the click handler hold this same list, so the order of rows and the click
     * positions always agree.
     */
    ArrayList<MoreItem> items = new ArrayList<>();

    private class EntryAdapter extends ArrayAdapter<MoreItem> {

        private Context context;
        private ArrayList<MoreItem> items;
        private LayoutInflater vi;

        public EntryAdapter(Context context, ArrayList<MoreItem> items) {
            // The layout resource id is 0 because getView inflates its own row layout.
            super(context, 0, items);
            this.context = context;
            this.items = items;
            vi = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        }

        @Override

        public View getView(int position, View convertView, ViewGroup parent) {
            View v;
            MoreItem entry = items.get(position);

            ViewHolder holder;
            // A new row is inflated only when there is no recycled view. The ViewHolder is stored
            // as the tag so a recycled row reuses its TextView lookups.
            if (convertView == null) {
                v = this.vi.inflate(R.layout.igi_more_list_item, parent, false);
                holder = new ViewHolder(v);
                v.setTag(holder);
            } else { v = convertView;
                holder = (ViewHolder) v.getTag(); }

            holder.titleTextView.setText(entry.title);
            if(entry.type == MORE_ITEMS.METABILIA_ACTION_POINTS){
                // The count defaults to "0". It shows the real balance only when points have
                // loaded and there is a current user. For example, a balance of 1500 is shown as
                // "1500" in bold black at 60 px.
                String numberOfPoints = String.format("%d", 0);
                if(loyaltyPoints != null)
                    numberOfPoints = String.format("%d", (IGIManager.getInstance().currentUser == null ? 0 : loyaltyPoints.getPointsBalance()));

                SpannableString styledString = new SpannableString(numberOfPoints);
                // Each span covers the whole number, from 0 to its length.
                styledString.setSpan(new StyleSpan(Typeface.BOLD), 0, numberOfPoints.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                styledString.setSpan(new ForegroundColorSpan(Color.BLACK), 0, numberOfPoints.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                styledString.setSpan(new AbsoluteSizeSpan(60), 0, numberOfPoints.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                holder.accessoryTextView.setText(styledString);
            } else {
                // Every other row shows ">" as its accessory text.
                holder.accessoryTextView.setText(">");
            }

            return v;
        }

        /**
         * Caches the title and accessory TextViews so that each inflated row looks them up only
         * once.
         */
        private class ViewHolder {
            TextView titleTextView;
            TextView accessoryTextView;

            ViewHolder(View convertView) {
                titleTextView = convertView.findViewById(R.id.title_text_view);
                accessoryTextView = convertView.findViewById(R.id.accessory_text_view);
            }
        }
    }
}
