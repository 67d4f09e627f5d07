/*
 * Lists the signed-in user's bid items and reports taps on them to a callback. onCreateView
 * inflates the layout, sets the title and wires row taps to send the tapped IGIItem to
 * fragmentActionCallback with the "wishList" tag, then starts loading. getAllMyBidItems shows a
 * non-cancelable progress dialog and asks IGIManager for the items. ItemsHandler dismisses the
 * dialog and either fills the list through IGIWishListItemsAdapter or shows the first error. The
 * handler and the click listener share the objects list.
 */
package quadatro.fragments;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.igotitinc.igilibraryv2.R;

import quadatro.adapters.IGIWishListItemsAdapter;
import quadatro.model.IGIItem;
import quadatro.model.IGIManager;
import quadatro.support.IGIUtils;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class IGIItemsListFragment extends IGIBaseFragment {
    private ArrayList<IGIItem> objects = new ArrayList<>();
    private ListView listView;
    private IGIWishListItemsAdapter adapter;
    /**
     * Null when the no-argument constructor is used; row taps then do nothing.
     */
    FragmentActionCallback fragmentActionCallback;

    public IGIItemsListFragment() {
    }

    public IGIItemsListFragment(FragmentActionCallback fragmentActionCallback) {
        this.fragmentActionCallback = fragmentActionCallback;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_igilist_items, container, false);

        title = "My Items";
        setActionBarTitle(title);

        listView = view.findViewById(R.id.list_view);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                // Positions index objects, which the handler replaces with the same list it gives
                // the adapter, so rows and items line up.
                IGIItem itemObject = objects.get(position);

                if (fragmentActionCallback != null) {
                    fragmentActionCallback.doAction(itemObject, "wishList");
                }
            }
        });

        getAllMyBidItems();
        return view;
    }

    private class ItemsHandler implements IGIManagerCallback {
        public ProgressDialog progressDialog;

        public ItemsHandler(ProgressDialog progressDialog) {
            this.progressDialog = progressDialog;
        }

        @Override
        public void responseReceived(Object o, JSONObject errorResponse) {
            this.progressDialog.dismiss();

            if (errorResponse == null) {
                // The result is cast unchecked to a list of IGIItem; a null result leaves the list
                // without an adapter.
                objects = (ArrayList<IGIItem>) o;
                if (objects != null) {
                    adapter = new IGIWishListItemsAdapter(getActivity(), objects);
                    listView.setAdapter(adapter);
                }

            } else {

                try {
                    // Shows the first entry of the "errors" array; if it is missing, the
                    // JSONException is printed and no prompt appears.
                    String errorStr = (String) errorResponse.getJSONArray("errors").get(0);
                    IGIUtils.showPromptForTitleAndMessage("Error", errorStr, getActivity());

                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }
        }
    }

    void getAllMyBidItems() {
        // Without a signed-in user, no dialog or request is made and the list stays empty.
        if (IGIManager.getInstance().currentUser != null) {
            ProgressDialog dialog = ProgressDialog.show(this.getActivity(), null, "Loading ...", true);
            dialog.setCancelable(false);

            IGIManager.getInstance().getAllMyBidItems(new IGIItemsListFragment.ItemsHandler(dialog));
        }
    }
}
