/*
 * Detail screen for a discount offer, built on IGIBaseDetailViewFragment. The item ID comes from
 * the "item_id" argument, and the base getItem loads it and fills refItem. The claim button needs
 * a signed-in user and an open offer. It then needs a saved payment token before it asks
 * IGIManager to claim the discount; without a token it opens the payment method prompt.
 */
package quadatro.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.igotitinc.igilibraryv2.R;

import quadatro.model.IGIDiscountItem;
import quadatro.model.IGIManager;
import quadatro.support.IGIUtils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class IGIDiscountItemDetailFragment extends IGIBaseDetailViewFragment {

    Button claimBtn;

    public IGIDiscountItemDetailFragment() {
        // Required empty public constructor
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment

        fragmentContainer = container;
        View view = inflater.inflate(R.layout.fragment_i_g_i_discount_item_detail, container, false);

        if (getArguments() != null) {
            Bundle bundle = getArguments();
            // Without this key itemID is left as it was; when it is null, no load starts below.
            if (bundle.containsKey("item_id")) {
                itemID = bundle.getString("item_id");
            }
        }


        watchCountText = view.findViewById(R.id.text_item_views);

        claimBtn = view.findViewById(R.id.claim_btn);
        claimBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With no user signed in, shows the login or sign-up prompt and reloads the item
                // only when the prompt reports finished.
                if(IGIManager.getInstance().currentUser == null) {
                    showLoginSignUpPrompt(new IGISignUpFragment.IGISignUpCallback() {
                        @Override
                        public void onFinished(boolean finished) {
                            if(finished) reloadInfo();
                        }
                    });
                } else if(refItem != null) {
                    // refItem is cast to IGIDiscountItem, so the loaded item must be of that type.
                    // isOpen chooses between claiming and the "Offer has ended." notice.
                    if(((IGIDiscountItem) refItem).isOpen()) {
                        claimDiscount();
                    } else {
                        IGIUtils.showPromptForTitleAndMessage("", "Offer has ended.", getContext());
                    }
                }
            }
        });

        if(itemID != null) {
            getItem();
        }
        return view;
    }
    private void claimDiscount() {
        // A payment token must exist before claiming, and the loading indicator is shown only on
        // this path.
        if(getStripeToken() != null) {
            showLoadingIndicator("Please wait ...", "Claiming discount ...", false);

            IGIManager.getInstance().claimDiscount(refItem.ID, new IGIManagerCallback() {
                @Override
                public void responseReceived(Object responseObject, JSONObject error) {
                    // The indicator is hidden before either outcome's prompt appears.
                    hideLoadingIndicator(true);
                    if(error == null) {
                        IGIUtils.showPromptForTitleAndMessage("Success!", "Discount Registered", getContext());
                    } else {
                        try {
                            // Only the first error message is shown. A missing or non-array
                            // "errors" value is only logged, with no prompt.
                            JSONArray array = error.getJSONArray("errors");
                            IGIUtils.showPromptForTitleAndMessage("Error", (String)array.get(0), getActivity());
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }
            });
        } else {
            showPromptForPaymentMethodScreen();
        }
    }

    private void getItem() {
        // "7" is the discount item type
        getItem("7");
    }

    @Override
    public void reloadInfo() {
        super.reloadInfo();
    }
}
