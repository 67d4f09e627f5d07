/*
 * Shows one purchased item as a photo gallery above three rows (purchase price, offer price, offer
 * time) and lets the user put it up for sale at a chosen price for a chosen period. On first
 * display it walks the user through the price dialog and then the time dialog. Each choice is
 * stored in a field, and the list is rebuilt so the rows show it. The offer button opens a
 * confirmation dialog, and only Confirm sends the offer through IGIManager. The result either
 * closes this screen or shows the server's first error message, possibly with a seller onboarding
 * step.
 */
package quadatro.fragments;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.InputType;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.FragmentTransaction;

import com.igotitinc.igilibraryv2.R;

import quadatro.customViews.IGIGalleryView;
import quadatro.model.IGIManager;
import quadatro.model.IGIRequestItem;
import quadatro.support.IGIUtils;

import java.util.Date;
import java.util.Locale;
import java.util.Objects;

import org.json.JSONException;
import org.json.JSONObject;

public class IGIItemOfferFragment extends IGIBaseFragment {

    public Button offerButton;
    public ListView listView;
    public IGIGalleryView galleryView;
    /**
     * Read from the "request_item" argument; it supplies the purchase price, the gallery photos,
     * and the event item ID and SKU sent with the offer.
     */
    private IGIRequestItem requestItem;
    /**
     * Starts at the purchase price and changes only when the price dialog's OK parses a number;
     * offerItem sends it with two decimals.
     */
    private double offerPrice;

    public enum IGI_ITEM_OFFER_CLOSING_TIME {
        ONE_HOUR,
        ONE_DAY,
        ONE_WEEK
    }

    /**
     * Stays ONE_HOUR unless a row in the time dialog is picked, so dismissing that dialog keeps
     * the previous period; timeOffset and timeString both read it.
     */
    private IGI_ITEM_OFFER_CLOSING_TIME selectedOfferTime = IGI_ITEM_OFFER_CLOSING_TIME.ONE_HOUR;

    public IGIItemOfferFragment() {
        // Required empty public constructor
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        // Kept so the image, web view and onboarding fragments opened later are added into this
        // same container, on the back stack.
        this.fragmentContainer = container;
        View view = inflater.inflate(R.layout.fragment_i_g_i_item_offer, container, false);

        // Check arguments
        if (getArguments() != null) {
            Bundle bundle = getArguments();
            if (bundle.containsKey("request_item")) {
                this.requestItem = (IGIRequestItem)bundle.getSerializable("request_item");
                // Pre-fills the offer with the purchase price, so a current price of 25 opens the
                // price dialog showing "25.00".
                this.offerPrice = this.requestItem.currentPrice;

                this.title = Objects.requireNonNull(this.requestItem).eventItem.title;
            }
        }

        // Set up ListView
        this.listView = view.findViewById(R.id.list_view);

        this.galleryView = new IGIGalleryView(getContext());
        this.galleryView.updateWithItem(this.requestItem.eventItem);
        // Tapping photo n opens a full-size view of that photo's large URL on top of this
        // fragment; Back returns here.
        this.galleryView.clickListener = new IGIGalleryView.IGIGalleryItemClickListener() {
            @Override
            public void imageClicked(int index) {
                // Display full size image
                String url = requestItem.eventItem.photos.get(index).largeUrl;
                IGIImageFragment imageFragment = new IGIImageFragment();

                Bundle bundle = new Bundle();
                bundle.putString("url", url);
                imageFragment.setArguments(bundle);

                FragmentTransaction ft = getActivity().getSupportFragmentManager().beginTransaction();
                ft.add(container.getId(), imageFragment);
                ft.addToBackStack("IGIImageFragment");
                ft.commit();
            }
        };

        // Once the gallery is a header, list positions shift by one, but item ids still come from
        // the adapter's own positions; the header gets id -1.
        this.listView.addHeaderView(this.galleryView);
        this.listView.setAdapter(new ItemOfferAdapter(getContext()));
        this.listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Uses the id rather than the position because of the header: id 1 is the Offer
                // Price row and id 2 the Offer Time row; the Purchase Price row (id 0) and the
                // gallery do nothing.
                if (id == 1) {
                    showOfferPricePrompt();
                } else if (id == 2) {
                    showOfferTimePrompt();
                }
            }
        });

        // Set up offerButton
        this.offerButton = view.findViewById(R.id.offer_btn);
        // The button only asks for confirmation; nothing is sent until Confirm is pressed in that
        // dialog.
        this.offerButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showConfirmationPrompt();
            }
        });

        return view;
    }

    /**
     * True until the user either cancels the price dialog or picks an offer time; while true, a
     * newly created view restarts the price-then-time dialog sequence.
     */
    boolean firstRun = true;
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // When the fragment's view is recreated, for example on return from the back stack, the
        // dialogs reappear only if the first sequence never finished.
        if (this.firstRun) {
            showOfferPricePrompt();
        }
    }

    /**
     * Holds no data of its own; getCount fixes the list at three rows, and getView builds each row
     * from the fragment's current fields, so replacing the adapter refreshes the rows.
     */
    public class ItemOfferAdapter extends ArrayAdapter {

        @SuppressWarnings("unchecked")
        public ItemOfferAdapter(final Context context) {
            super(context, 0);
        }

        @Override
        public View getView(int position, View view, ViewGroup parent) {

            // Check view
            if(view == null){
                LayoutInflater inflater = LayoutInflater.from(this.getContext());
                view = inflater.inflate(R.layout.info_list_item, parent, false); //attachToRoot
            }

            // Declare UI elements
            TextView titleTextView = view.findViewById(R.id.title_text_view);
            TextView subtitleTextView = view.findViewById(R.id.subtitle_text_view);
            TextView descriptionTextView = view.findViewById(R.id.description_text_view);
            TextView footerTextView = view.findViewById(R.id.footer_text_view);

            // The shared row layout has four text fields; these rows use only the title and the
            // value.
            descriptionTextView.setVisibility(View.GONE);
            footerTextView.setVisibility(View.GONE);

            // Positions here are the adapter's own 0–2, not counting the gallery header.
            switch (position) {
                case 0: // Purchase Price:
                    titleTextView.setText("Purchase Price:");
                    subtitleTextView.setText(String.format("$%.2f", requestItem.currentPrice));
                    break;
                case 1: // Offer Price:
                    titleTextView.setText("Offer Price:");
                    subtitleTextView.setText(String.format("$%.2f", offerPrice));
                    break;
                case 2: // Offer Time:
                    titleTextView.setText("Offer Time:");
                    subtitleTextView.setText(timeString());
                    break;
            }

            return view;
        }

        @Override
        public int getCount() {
            return 3;
        }
    }

    private void showOfferPricePrompt() {
        AlertDialog.Builder alert = new AlertDialog.Builder(getContext());
        alert.setTitle("Enter your offer price");
        alert.setMessage("");

        // Set an EditText view to get user input
        final EditText input = new EditText(getContext());
        // Locale.US keeps a dot as the decimal separator, which Double.parseDouble expects when
        // the text is read back, e.g. 12.5 shows as "12.50".
        input.setText(String.format(Locale.US, "%.2f", this.offerPrice));
        // Number keyboard with a decimal point; a sign is not enabled, so negative input can't be
        // typed.
        input.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
        alert.setView(input);
        alert.setPositiveButton("OK", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int whichButton) {
                String promptText = input.getText().toString();
                try {
                    // Empty or non-numeric text throws here, leaving offerPrice unchanged while
                    // the dialog still closes.
                    offerPrice = Double.parseDouble(promptText);
                } catch (NumberFormatException e) {
                    // An empty or unreadable entry keeps the previous offer price.
                }

                // A fresh adapter forces every row to redraw with the new price.
                listView.setAdapter(new ItemOfferAdapter(getContext()));
                dialog.dismiss();

                // During the first sequence, a confirmed price leads straight into choosing the
                // offer time.
                if (firstRun) {
                    showOfferTimePrompt();
                }
            }
        });

        alert.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int whichButton) {
                // Cancelling ends the first-run sequence, so the time dialog is skipped and later
                // view re-creation won't reopen the dialogs.
                firstRun = false;
                dialog.cancel();
            }
        });

        alert.show();
    }

    private void showOfferTimePrompt() {
        // Array order must match the switch below: index 0 is one hour, 1 is one day and 2 is one
        // week.
        final CharSequence[] times = {"1 hour", "1 day", "1 week"};
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setTitle("Offer Time")
                .setItems(times, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        // The 'which' argument contains the index position
                        // of the selected item
                        switch (which) {
                            case 0: // 1 hour
                                selectedOfferTime = IGI_ITEM_OFFER_CLOSING_TIME.ONE_HOUR;
                                break;
                            case 1: // 1 day
                                selectedOfferTime = IGI_ITEM_OFFER_CLOSING_TIME.ONE_DAY;
                                break;
                            case 2: // 1 week
                                selectedOfferTime = IGI_ITEM_OFFER_CLOSING_TIME.ONE_WEEK;
                                break;
                        }

                        listView.setAdapter(new ItemOfferAdapter(getContext()));
                        // Only an actual pick ends the first-run sequence; backing out of this
                        // dialog leaves firstRun as it was.
                        firstRun = false;
                    }
                });
        builder.show();
    }

    private void showConfirmationPrompt() {
        // Physical items that can be traded get an extra note about reselling before delivery;
        // every item gets the not-reversible warning.
        String message = this.requestItem.eventItem.isTradablePhysicalItem ? "This item can be offered for sale on the Metabilia Marketplace. Please note you can sell the item on Metabilia.io only prior to taking delivery of the item.\n\nThis action is not reversible" : "This action is not reversible";
        new AlertDialog.Builder(getContext())
                .setTitle("Are you sure you want to offer this item for Sale?")
                .setMessage(message)
                .setCancelable(true)
                .setPositiveButton("Confirm", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        offerItem();
                    }
                })
                .setNeutralButton("Go to Marketplace", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        // Opens the marketplace page in an in-app web view above this fragment
                        // instead of sending an offer.
                        IGIWebViewFragment fragment = new IGIWebViewFragment();
                        Bundle bundle = new Bundle();
                        bundle.putString("url", "https://metabilia.io/platforms/igi/marketplace");
                        bundle.putString("title", "Marketplace");
                        fragment.setArguments(bundle);

                        FragmentTransaction fragmentTransaction = getActivity().getSupportFragmentManager().beginTransaction();
                        fragmentTransaction.add(fragmentContainer.getId(), fragment);
                        fragmentTransaction.addToBackStack("IGIWebViewFragment");
                        fragmentTransaction.commit();
                    }
                })
                .setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.cancel();
                    }
                })
                .create()
                .show();
    }

    private void offerItem() {
        // The progress dialog can't be dismissed by the user, so it stays up until the callback
        // below closes it.
        final ProgressDialog ringProgressDialog = ProgressDialog.show(getActivity(), "Please wait ...", "Loading ...", true);
        ringProgressDialog.setCancelable(false);

        // Same US formatting as the price dialog, e.g. 7 becomes "7.00", so the server always
        // receives two decimals with a dot.
        String priceString = String.format(Locale.US, "%.2f", this.offerPrice);
        Date startTime = new Date();
        // The offer window runs from now to now plus the chosen period in milliseconds, e.g.
        // ONE_DAY gives an end 86,400,000 ms later.
        Date endTime = new Date(startTime.getTime() + this.timeOffset());
        IGIManager.getInstance().offerItemForTradeWithEventItemId(this.requestItem.eventItem.ID, getContext().getString(R.string.ItemTypeBuyOnly), this.requestItem.eventItem.getSkuId(), priceString, startTime, endTime, new IGIManagerCallback() {
            @Override
            public void responseReceived(Object object, JSONObject error) {
                ringProgressDialog.dismiss();

                // A null error means success: the fragment pops itself off the back stack,
                // provided it is still attached to an activity.
                if (error == null) {
                    if (getActivity() != null) {
                        getActivity().getSupportFragmentManager().popBackStackImmediate();
                    }
                } else {
                    // Popup error alert
                    try {
                        // Reading "errors" first means a response without that array throws
                        // JSONException, and no dialog is shown.
                        error.getJSONArray("errors");
                        // An error carrying a "url" means the seller must complete onboarding
                        // first; its first message is shown with a Continue option instead of a
                        // plain error.
                        if (error.has("url")) {
                            String url = error.getString("url");
                            String text = (String)error.getJSONArray("errors").get(0);
                            showStripeConnectOnBoardingPrompt(text, url);

                        } else {
                            IGIUtils.showPromptForTitleAndMessage("Error", (String) error.getJSONArray("errors").get(0), getActivity());
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }
        });
    }

    private void showStripeConnectOnBoardingPrompt(String text, String url) {
        AlertDialog.Builder alert = new AlertDialog.Builder(getContext());
        alert.setTitle("Alert!");
        alert.setMessage(text);
        alert.setPositiveButton("Continue", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int whichButton) {
                // Continue opens the seller onboarding screen above this one on the back stack;
                // the offer is not retried afterwards.
                IGISellerOnboardingFragment fragment = new IGISellerOnboardingFragment();
                FragmentTransaction fragmentTransaction = getActivity().getSupportFragmentManager().beginTransaction();
                fragmentTransaction.add(fragmentContainer.getId(), fragment);
                fragmentTransaction.addToBackStack("IGISellerOnboardingFragment");
                fragmentTransaction.commit();

                dialog.dismiss();
            }
        });

        alert.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int whichButton) {
                dialog.dismiss();
            }
        });

        alert.show();
    }

    private void loadWebUrl(String string) {
        IGIWebViewFragment fragment = new IGIWebViewFragment();
        Bundle bundle = new Bundle();
        bundle.putString("url", string);
        bundle.putString("title", "Stripe Connect");
        fragment.setArguments(bundle);

        FragmentTransaction fragmentTransaction = getActivity().getSupportFragmentManager().beginTransaction();
        fragmentTransaction.add(this.fragmentContainer.getId(), fragment);
        fragmentTransaction.addToBackStack("IGIWebViewFragment");
        fragmentTransaction.commit();
    }

    /**
     * Converts the chosen period to milliseconds so it can be added to a Date's epoch time.
     */
    public long timeOffset() {
        long seconds = 0;

        switch (this.selectedOfferTime) {
            case ONE_HOUR:
                seconds = 3600;
                break;
            case ONE_DAY:
                seconds = 3600 * 24;
                break;
            case ONE_WEEK:
                seconds = 3600 * 24 * 7;
                break;
        }

        // Seconds to milliseconds, e.g. ONE_WEEK is 604,800 s, giving 604,800,000 ms.
        return seconds * 1000;
    }

    /**
     * Label for the Offer Time row; it must match the period that timeOffset computes.
     */
    public String timeString() {
        String string = "";

        switch (this.selectedOfferTime) {
            case ONE_HOUR:
                string = "1 Hour";
                break;
            case ONE_DAY:
                string = "1 Day";
                break;
            case ONE_WEEK:
                string = "1 Week";
                break;
        }
        return string;
    }
}
