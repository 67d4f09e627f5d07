/*
 * Lets the user reclaim one event item, paying with the selected payment method. The item arrives
 * through the "request_item" argument and fills the gallery and title, and tapping a photo pushes
 * a full-size image screen on top. The reclaim button sends the item ID and payment token to the
 * manager singleton, or asks for a payment method when there is no token. On success it reports
 * back through the optional action callback, and reloadInfo refreshes the payment method label.
 */
package quadatro.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.FragmentTransaction;

import com.igotitinc.igilibraryv2.R;

import quadatro.customViews.IGIGalleryView;
import quadatro.model.IGIManager;
import quadatro.model.IGIRequestItem;
import quadatro.support.IGIUtils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class IGIReclaimItemFragment extends IGIBaseDetailViewFragment {
    private IGIGalleryView galleryView;
    private TextView titleTV;
    private IGIRequestItem requestItem;
    private TextView cardTv;
    private TextView addNewCardTv;
    private Button reclaimBtn;

    /**
     * Null when the fragment is built with the no-argument constructor; doReclaim checks it before
     * reporting success.
     */
    IGIFragmentActionCallback fragmentActionCallback;

    public IGIReclaimItemFragment(IGIFragmentActionCallback fragmentActionCallback) {
        this.fragmentActionCallback = fragmentActionCallback;
    }

    public IGIReclaimItemFragment() {
    }


    public View onCreateView(
            LayoutInflater inflater,
            final ViewGroup container,
            Bundle savedInstanceState
    ) { // inflate the layout for this fragment
        this.fragmentContainer = container;

        this.title = "Reclaim";
        this.setActionBarTitle(this.title);

        View layout = inflater.inflate(R.layout.fragment_reclaim_item, container, false);

        if (this.getArguments() != null) {
            Bundle args = this.getArguments();

            // Read with getSerializable, so the stored item must be Serializable; without this key
            // requestItem stays null and the gallery, title and photo handler are left unset.
            if (args.containsKey("request_item")) {
                this.requestItem = (IGIRequestItem) args.getSerializable("request_item");
                this.title = this.requestItem.eventItem.title;
            }
        }

        // find our views on the screen and get references to them
        this.galleryView = (IGIGalleryView) layout.findViewById(R.id.gallery_view);
        this.titleTV = (TextView) layout.findViewById(R.id.title_text_view);
        this.cardTv = (TextView) layout.findViewById(R.id.card_tv);
        this.addNewCardTv = (TextView) layout.findViewById(R.id.add_new_card_tv);
        this.reclaimBtn = (Button) layout.findViewById(R.id.reclaim_btn);

        // Set the data already on the screen from the passed in item
        if (this.requestItem != null) {
            this.galleryView.updateWithItem(this.requestItem.eventItem);
            this.galleryView.clickListener = new IGIGalleryView.IGIGalleryItemClickListener() {
                @Override
                public void imageClicked(int index) {
                    // package up the data we need to show the image screen
                    String url = requestItem.eventItem.photos.get(index).largeUrl;
                    IGIImageFragment imageFragment = new IGIImageFragment();
                    Bundle args = new Bundle();
                    args.putString("url", url);
                    imageFragment.setArguments(args);

                    // show a new detail fragment on top of this one
                    FragmentTransaction transaction = getActivity().getSupportFragmentManager().beginTransaction();
                    // add rather than replace keeps this fragment under the image, and the
                    // back-stack entry lets Back return here; container is the final parameter
                    // captured for this listener.
                    transaction.add(container.getId(), imageFragment);
                    transaction.addToBackStack("IGIImageFragment");
                    transaction.commit();
                }
            };

            this.titleTV.setText(this.requestItem.eventItem.title);
        }

        // Shows the payment method selected when the view is built; reloadInfo updates it later.
        cardTv.setText(selectedPaymentMethodTitle());

        addNewCardTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showSelectPaymentScreen();
            }
        });

        reclaimBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                doReclaim();
            }
        });

        initCustomerSession();

        return layout;
    }

    private void doReclaim() {
        // A null token means no payment method is chosen yet, so no request is sent and the user
        // is prompted to pick one.
        if (this.getStripeToken() != null) {
            showLoadingIndicator("Please wait ...","Processing ...", false);
            IGIManager.getInstance().reclaimEventItem(this.requestItem.eventItem.ID, this.getStripeToken(), new IGIManagerCallback() {
                @Override
                public void responseReceived(Object responseObject, JSONObject error) {
                    hideLoadingIndicator(true);
                    if (error == null) {
                        Toast.makeText(getContext(), "Reclaim Successful", Toast.LENGTH_SHORT).show();
                        if (fragmentActionCallback != null)
                            fragmentActionCallback.clickAction(null, "reclaim");
                    } else {
                        try {
                            // Errors are read as {"errors": [...]} and only the first message is
                            // shown; any other shape falls back to a generic failure prompt.
                            JSONArray ja = error.getJSONArray("errors");
                            String msg = (String) ja.get(0);
                            IGIUtils.showPromptForTitleAndMessage("Error", msg, getActivity());
                        } catch (JSONException e) {
                            e.printStackTrace();
                            IGIUtils.showPromptForTitleAndMessage("Error", "Reclaim failed. Please try again.", getActivity());
                        }
                    }
                }
            });
        } else {
            showPromptForPaymentMethodScreen();
        }
    }

    @Override
    public void reloadInfo() {
        super.reloadInfo();
        // cardTv is assigned only in onCreateView, so this guard covers a reload before the view
        // exists.
        if (this.cardTv != null) {
            this.cardTv.setText(selectedPaymentMethodTitle());
        }
    }

}
