/*
 * Shows the receipt for one purchased request item, read in onCreate from the "request_item"
 * argument, and offers only the follow-up actions its state allows. onCreateView binds the views
 * and hooks up the fixed buttons, then updateUi fills in prices and shipping details and decides
 * which action buttons are visible. Each server action runs through the IGIManager singleton with
 * a callback. Callbacks dismiss a progress dialog, then show an alert, pop the back stack or
 * refresh the screen. For tradable items, the transaction history is fetched in the background in
 * onCreate and kept in transactions until the options menu asks for it.
 */
package quadatro.fragments;

import android.app.AlertDialog;
import android.app.ProgressDialog;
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
import android.widget.Button;
import android.widget.TextView;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.igotitinc.igilibraryv2.R;

import quadatro.customViews.IGIGalleryView;
import quadatro.dialogs.IGISwitchDialog;
import quadatro.model.IGIItem;
import quadatro.model.IGIManager;
import quadatro.model.IGIRequestItem;
import quadatro.model.IGITransaction;
import quadatro.support.IGIUtils;

import java.util.ArrayList;
import java.util.Objects;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Other screens (offer, support ticket, image, tracking page, history) are added on top of this
 * fragment in fragmentContainer with add, not replace, so this receipt stays underneath and comes
 * back when they are popped.
 */
public class IGIReceiptFragment extends IGIBaseFragment {

    /**
     * Set only from the fragment arguments. updateUi and every click handler dereference it, so
     * the fragment must be created with a "request_item" entry. instantRevealNow swaps its
     * eventItem after a reveal.
     */
    private IGIRequestItem requestItem;
    /**
     * Starts empty and is replaced as a whole by the history callback. Until that callback
     * succeeds, the menu action does nothing.
     */
    public ArrayList<IGITransaction> transactions = new ArrayList<>();

    private Button offerButton;

    private IGIGalleryView galleryView;
    private TextView titleTV;
    private TextView sizeTitleTV;
    private TextView sizeTV;
    private TextView skuTV;
    private TextView trackingNumberTV;
    private TextView shipmentAddressTV;
    private TextView shipmentAddressTitleTV;
    private TextView shipmentStatusTV;
    private TextView shipmentStatusTitleTV;
    private TextView itemPriceTV;
    private TextView creditAmountTV;
    private TextView discountTV;
    private TextView shippingCostTV;
    private TextView itemTaxTV;
    private TextView shipmentTaxTV;
    private TextView ccProcessingFeeTV;
    private TextView totalCostTV;
    private Button claimButton;
    private Button reportButton;
    private Button shipButton;
    private Button redeemButton;
    private Button revealMysteryButton;
    /**
     * Holds the item most recently returned by a successful reveal. It is null until then.
     */
    private IGIItem mysteryItem;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // getSerializable returns the stored object typed as Serializable, so it is cast to
        // IGIRequestItem. requireNonNull makes a "request_item" key mapped to null fail here
        // instead of later.
        if (getArguments() != null) {

            Bundle args = getArguments();

            if (args.containsKey("request_item")) {

                requestItem = (IGIRequestItem) Objects.requireNonNull(args.getSerializable("request_item"));
                // The inherited title is set to the event item's title so the base fragment can
                // show it.
                title = requestItem.eventItem.title;

                // Only tradable items fetch their history and get the receipt menu, so
                // non-tradable receipts show no menu at all.
                if (requestItem.eventItem.isTradable()) {
                    getTransactions();
                    setHasOptionsMenu(true);
                }
            }
        }
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        // Whichever item of R.menu.receipt is picked leads to onOptionsItemSelected. That method
        // does not check which item was picked.
        inflater.inflate(R.menu.receipt, menu);
        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The base result is still returned, so the menu click is not marked as consumed here.
        showTransactionsScreen();
        return super.onOptionsItemSelected(item);
    }

    private void getTransactions() {

        // For tradable physical items the digital item id is passed as null, so only the item id
        // and SKU identify the history. The callback may arrive after the user has already opened
        // the menu.
        IGIManager.getInstance().getTransactionHistoryWithItemId(requestItem.eventItem.itemId, requestItem.eventItem.isTradablePhysicalItem ? null : requestItem.eventItem.digitalItemId, requestItem.eventItem.getSkuId(), 0L, new IGIManagerCallback() {
            @Override
            public void responseReceived(Object response, JSONObject error) {
                // On error the previous list, empty at first, is kept, so the menu opens nothing.
                if (error == null)
                    transactions = (ArrayList<IGITransaction>) response;
            }
        });
    }

    private void showTransactionsScreen() {

        // An empty list, whether no history exists or the fetch has not finished, leaves the user
        // on this screen with no feedback.
        if (transactions.size() > 0) {

            IGITransactionHistoryFragment fragment = IGIManager.getInstance().getTransactionHistoryFragment(transactions);

            FragmentManager manager = getActivity().getSupportFragmentManager();

            FragmentTransaction transaction = manager.beginTransaction();
            transaction.setCustomAnimations(R.anim.enter_from_right, R.anim.exit_to_right);
            // getActivity() is assumed non-null here, so this must only run while the fragment is
            // attached, which holds for a menu click.
            transaction.add(fragmentContainer.getId(), fragment);

            transaction.addToBackStack(null);
            transaction.commit();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup parent, Bundle icicle) {

        // The parent container is kept so that screens added later can be placed in the same
        // container by its id.
        fragmentContainer = parent;

        final View v = inflater.inflate(R.layout.fragment_igireceipt, parent, false);

        // find elements
        galleryView             = v.findViewById(R.id.gallery_view);
        titleTV                 = v.findViewById(R.id.title_text_view);
        sizeTitleTV             = v.findViewById(R.id.size_title_text_view);
        sizeTV                  = v.findViewById(R.id.size_text_view);
        skuTV                   = v.findViewById(R.id.sku_text_view);
        shipmentAddressTitleTV  = v.findViewById(R.id.shipment_title_text_view);
        shipmentAddressTV       = v.findViewById(R.id.shipment_text_view);
        shipmentStatusTitleTV   = v.findViewById(R.id.ship_status_title_text_view);
        shipmentStatusTV        = v.findViewById(R.id.ship_status_text_view);
        itemPriceTV             = v.findViewById(R.id.item_price_text_view);
        creditAmountTV          = v.findViewById(R.id.credit_amount_text_view);
        trackingNumberTV        = v.findViewById(R.id.tracking_number_text_view);
        discountTV              = v.findViewById(R.id.discount_text_view);
        shippingCostTV          = v.findViewById(R.id.shipment_cost_text_view);
        itemTaxTV               = v.findViewById(R.id.item_tax_text_view);
        shipmentTaxTV           = v.findViewById(R.id.shipment_tax_text_view);
        ccProcessingFeeTV       = v.findViewById(R.id.cc_processing_text_view);
        totalCostTV             = v.findViewById(R.id.total_price_text_view);
        claimButton             = v.findViewById(R.id.claim_btn);
        offerButton             = v.findViewById(R.id.offer_btn);
        reportButton            = v.findViewById(R.id.report_btn);
        shipButton              = v.findViewById(R.id.ship_btn);
        redeemButton            = v.findViewById(R.id.redeem_btn);
        revealMysteryButton     = v.findViewById(R.id.reveal_mystery_btn);

        // The support ticket screen is built by the manager from the whole request item and added
        // on a back-stack entry named after that fragment.
        reportButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                IGIManager manager = IGIManager.getInstance();

                IGICreateSupportTicketFragment fragment = manager.getCreateSupportTicketFragment(requestItem);

                FragmentManager fragmentManager = getActivity().getSupportFragmentManager();

                FragmentTransaction transaction = fragmentManager.beginTransaction();
                transaction.add(fragmentContainer.getId(), fragment);
                transaction.addToBackStack("IGICreateSupportTicketFragment");
                transaction.commit();
            }
        });

        // This delivery prompt belongs to the mystery-box actions. Only the dialog's OK button
        // starts the shipping request, and dismissing the dialog any other way does nothing.
        shipButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                IGISwitchDialog promptDialog = new IGISwitchDialog(getContext(), "Are you sure you want delivery of this item?",  "You will no longer be able to redeem this item for credit. " +
                        "YOU WILL BE CHARGED FOR SHIPPING & HANDLING AND ALL RELEVANT SHIPPING TAXES.", false);

                promptDialog.show();

                promptDialog.okBtn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The request ID is passed, not the event item id, because shipping acts
                        // on this purchase.
                        instantShipSurprise(requestItem.ID);
                        promptDialog.dismiss();
                    }
                });
            }
        });

        redeemButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // This only opens a confirmation dialog. The credit request itself is sent only
                // from the dialog's positive button.
                mysteryCreditBalance(requestItem.ID);
            }
        });

        revealMysteryButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                instantRevealNow(requestItem.ID);
            }
        });

        // update elements
        updateUi();

        return v;
    }

    /**
     * Asks the user to give up a mystery-box item for store credit, then sends the request. Both
     * answers end by leaving this screen: success pops it after the confirmation alert, and cancel
     * pops it after a hint about the History section.
     */
    private void mysteryCreditBalance(String requestId) {

        // The credit is formatted with two decimals, so a creditValue of 25.0 reads "$25.00". The
        // same figure appears again in the success message.
        String message = "Are you sure you want to return this item?\nYou will NOT receive the item and we will credit your account with " + String.format("$%.2f", requestItem.eventItem.creditValue) + ", to be applied to your next purchase.";

        new AlertDialog.Builder(requireContext())
                .setTitle("Return Item for Credit")
                .setMessage(message)
                // Specifying a listener allows you to take an action before dismissing the dialog.
                // The dialog is automatically dismissed when a dialog button is clicked.
                .setPositiveButton("Return for Credit", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        // The confirmation is closed before the progress dialog is shown, so the
                        // two dialogs never overlap.
                        dialog.dismiss();

                        ProgressDialog ringProgressDialog = ProgressDialog.show(getActivity(), "Please wait ...", "Saving ...", true);
                        // Making the progress dialog non-cancelable keeps the user from acting on
                        // the receipt while the request is still in flight. Only the callback
                        // dismisses it.
                        ringProgressDialog.setCancelable(false);

                        IGIManager.getInstance().mysteryCreditBalance(requestId, new IGIManagerCallback() {
                            @Override
                            public void responseReceived(Object response, JSONObject error) {

                                // The progress dialog is dismissed first on both paths, so a
                                // failed request does not leave it stuck on screen.
                                ringProgressDialog.dismiss();

                                IGIItem mysteryItem = (IGIItem) response;

                                if (error == null) {

                                    String message = String.format("$%.2f", requestItem.eventItem.creditValue) + " has been credited to your account";

                                    new AlertDialog.Builder(requireContext())
                                            .setTitle("Redemption Successful")
                                            .setMessage(message)
                                            .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                                                public void onClick(DialogInterface dialog, int which) {
                                                    // popBackStackImmediate pops the newest back-stack
                                                    // entry at once, before the dialog is dismissed,
                                                    // which takes the user off this receipt after it was
                                                    // pushed as that entry.
                                                    getActivity().getSupportFragmentManager().popBackStackImmediate();
                                                    dialog.dismiss();
                                                }
                                            })
                                            .show();

                                } else {
                                    try {
                                        // Only the first string in the error's "errors" array is
                                        // shown. If that array is missing, the JSONException is
                                        // caught and just printed, so the user sees no error.
                                        IGIUtils.showPromptForTitleAndMessage("Error", (String) error.getJSONArray("errors").get(0), getActivity());
                                    } catch (JSONException exception) {
                                        exception.printStackTrace();
                                    }
                                }
                            }
                        });
                    }
                })
                .setNegativeButton(android.R.string.cancel, new DialogInterface.OnClickListener() {
                    // Cancelling does not call the server, yet it still leaves the receipt through
                    // the follow-up alert.
                    public void onClick(DialogInterface dialog, int which) {
                        new AlertDialog.Builder(requireContext())
                                .setMessage("You can check the History section to decide what to do with your Mystery Box")
                                .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int which) {
                                        getActivity().getSupportFragmentManager().popBackStackImmediate();
                                        dialog.dismiss();
                                    }
                                })
                                .show();
                    }
                })
                .show();
    }

    /**
     * Sends this request for physical delivery after the user confirmed the prompt from the ship
     * button. On success it shows an alert whose OK pops the back stack.
     */
    private void instantShipSurprise(String requestId) {

        ProgressDialog ringProgressDialog = ProgressDialog.show(getActivity(), "Please wait ...",
                "Saving ...", true);
        ringProgressDialog.setCancelable(false);

        IGIManager.getInstance().instantShipSurprise(requestId, new IGIManagerCallback() {
            @Override
            public void responseReceived(Object response, JSONObject error) {

                ringProgressDialog.dismiss();

                // The response object is ignored, and only whether error is null decides the
                // outcome.
                if (error == null) {
                    new AlertDialog.Builder(requireContext())
                            .setTitle("Success!")
                            .setMessage("Item sent for delivery")
                            .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int which) {
                                    getActivity().getSupportFragmentManager().popBackStackImmediate();
                                    dialog.dismiss();
                                }
                            })
                            .show();

                } else {
                    try {
                        IGIUtils.showPromptForTitleAndMessage("Error", (String) error.getJSONArray("errors").get(0), getActivity());
                    } catch (JSONException exception) {
                        exception.printStackTrace();
                    }
                }

            }
        });

    }

    /**
     * Recomputes the visible actions and every receipt field from requestItem's current state. It
     * is called from onCreateView and again after a reveal has swapped in the revealed event item.
     * The button rules are evaluated before the requestItem null check below, so they already
     * assume a request item is set.
     */
    private void updateUi() {

        // update offer button
        if (requestItem.eventItem.isTradable() && !requestItem.claimed && !requestItem.shipmentStatus().equals("refunded")) {
            offerButton.setVisibility(View.VISIBLE);

            offerButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    IGIManager manager = IGIManager.getInstance();

                    IGIItemOfferFragment fragment = manager.getItemOfferFragment(requestItem);

                    FragmentManager fragmentManager = getActivity().getSupportFragmentManager();

                    FragmentTransaction transaction = fragmentManager.beginTransaction();
                    transaction.setCustomAnimations(R.anim.enter_from_right, R.anim.exit_to_right);
                    transaction.add(fragmentContainer.getId(), fragment);

                    transaction.addToBackStack(null);
                    transaction.commit();
                }
            });

        } else {
            offerButton.setVisibility(View.GONE);
        }

        // update claim button
        if (requestItem.eventItem.isTradablePhysicalItem && !requestItem.claimed && !requestItem.shipmentStatus().equals("refunded")) {
            claimButton.setVisibility(View.VISIBLE);

            claimButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    IGISwitchDialog promptDialog = new IGISwitchDialog(getContext(), "Are you sure you want delivery of this item?",  "You will no longer be able to sell, transfer or gift this item on our platform. " +
                            "YOU WILL BE CHARGED FOR SHIPPING & HANDLING AND ALL RELEVANT SHIPPING TAXES.", false);

                    promptDialog.show();

                    promptDialog.okBtn.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // processItemDelivery claims by event item id and SKU, not by request
                            // ID, unlike the mystery-box actions.
                            processItemDelivery();
                            promptDialog.dismiss();
                        }
                    });

                }
            });
        } else {
            claimButton.setVisibility(View.GONE);
        }

        // update mystery box buttons
        if (requestItem.eventItem.isInstantMysteryBox) {

            // While the mystery is pending, the user may reveal, ship or redeem it. The redeem
            // label shows the credit, so a creditValue of 10 reads "Redeem for $10.00 Credit".
            if (requestItem.isMysteryPending()) {
                revealMysteryButton.setVisibility(View.VISIBLE);
                shipButton.setVisibility(View.VISIBLE);
                redeemButton.setVisibility(View.VISIBLE);
                redeemButton.setText("Redeem for " + String.format("$%.2f", requestItem.eventItem.creditValue) + " Credit");
            }
            else {
                revealMysteryButton.setVisibility(View.GONE);
                shipButton.setVisibility(View.GONE);
                redeemButton.setVisibility(View.GONE);
            }

            // An item already marked as revealed loads its revealed contents right away.
            // instantRevealNow clears mysteryRevealed before calling updateUi again, which stops
            // this branch from calling it a second time.
            if (requestItem.mysteryRevealed) {
                revealMysteryButton.setVisibility(View.GONE);
                instantRevealNow(requestItem.ID);
            }
        }
        else
            revealMysteryButton.setVisibility(View.GONE);

        // ensure that we have content to update
        if (requestItem != null) {

            // update gallery view
            galleryView.updateWithItem(requestItem.eventItem);
            // Tapping a photo opens its large-size URL full screen. The position comes from the
            // gallery and indexes eventItem.photos, which updateWithItem just received.
            galleryView.clickListener = new IGIGalleryView.IGIGalleryItemClickListener() {
                @Override
                public void imageClicked(int position) {
                    String imageUrl = requestItem.eventItem.photos.get(position).largeUrl;

                    IGIImageFragment fragment = new IGIImageFragment();

                    Bundle args = new Bundle();
                    args.putString("url", imageUrl);
                    fragment.setArguments(args);

                    FragmentManager manager = getActivity().getSupportFragmentManager();

                    FragmentTransaction transaction = manager.beginTransaction();
                    transaction.add(fragmentContainer.getId(), fragment);

                    transaction.addToBackStack("IGIImageFragment");
                    transaction.commit();
                }
            };

            // Tapping locked content first asks the server whether the user owns the asset before
            // anything is opened.
            galleryView.setOnClickLockedContentListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    checkAssetOwnership();
                }
            });

            // update title
            titleTV.setText(requestItem.eventItem.title);

            // update item size
            sizeTV.setText(requestItem.selectedSizeOptionTitle());

            // update sku
            skuTV.setText(requestItem.eventItem.getSkuId());

            // update tracking number
            trackingNumberTV.setText(requestItem.trackingNumber());
            trackingNumberTV.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // An empty tracking URL makes the tracking number inert instead of opening a
                    // blank web page.
                    if (!requestItem.trackingUrl().isEmpty())
                        loadWebUrl(requestItem.trackingUrl());
                }
            });

            // Digital items that are not packages have no shipment. The size row is relabelled
            // "Edition:" to show the asset index, and the shipment address and status rows are
            // hidden.
            if (requestItem.eventItem.isDigital && !requestItem.eventItem.isPackage) {
                sizeTitleTV.setText("Edition:");
                sizeTV.setText(requestItem.eventItem.assetIndexInfo());
                shipmentAddressTitleTV.setVisibility(View.GONE);
                shipmentAddressTV.setVisibility(View.GONE);
                shipmentStatusTitleTV.setVisibility(View.GONE);
                shipmentStatusTV.setVisibility(View.GONE);
            }
            else {
                // Items picked up at the venue have no shipment status, so "N/A" is shown in its
                // place.
                if (requestItem.pickupFromVenue) {
                    shipmentStatusTV.setText("N/A");
                } else {
                    shipmentStatusTV.setText(requestItem.shipmentStatus());
                }
            }

            // update shipment address
            if (requestItem.shipmentAddressString() != null)
                shipmentAddressTV.setText(requestItem.shipmentAddressString());
            else
                shipmentAddressTV.setText("N/A");

            // update item price
            itemPriceTV.setText(String.format("$%.2f", requestItem.itemPrice()));

            // update discount
            discountTV.setText(requestItem.discount() > 0 ? String.format("-$%.2f", requestItem.discount()) : "$0.00");

            // update shipment cost
            shippingCostTV.setText(String.format("$%.2f", requestItem.shipmentCost()));

            // update item tax
            itemTaxTV.setText(String.format("$%.2f", requestItem.taxAmount()));

            // update shipment tax
            shipmentTaxTV.setText(String.format("$%.2f", requestItem.shipmentTaxAmount()));

            // update cc processing fee
            ccProcessingFeeTV.setText(String.format("$%.2f", requestItem.ccProcessingFee()));

            // update total price
            totalCostTV.setText(String.format("$%.2f", requestItem.chargedAmount()));

            // update credit amount
            creditAmountTV.setText(requestItem.creditAmount() > 0 ? String.format("-$%.2f", requestItem.creditAmount()) : "$0.00");
        }
    }

    /**
     * Asks the server to reveal this request's mystery box and, if an item comes back, shows it on
     * this receipt. It is called by the reveal button and by updateUi for items already marked as
     * revealed.
     */
    private void instantRevealNow(String requestId) {

        ProgressDialog ringProgressDialog = ProgressDialog.show(getActivity(), "Please wait ...",
                "Saving ...", true);
        ringProgressDialog.setCancelable(false);

        IGIManager.getInstance().instantRevealNow(requestId, new IGIManagerCallback() {
            @Override
            public void responseReceived(Object response, JSONObject error) {

                ringProgressDialog.dismiss();

                if (error == null) {

                    mysteryItem = (IGIItem) response;

                    // The reveal button is hidden on any successful response, even if no item came
                    // back.
                    revealMysteryButton.setVisibility(View.GONE);

                    if (mysteryItem != null) {

                        // The revealed item replaces eventItem but takes over the original SKU, so
                        // the SKU field, the claim and the ownership check still use this
                        // purchase's SKU.
                        String skuId = requestItem.eventItem.getSkuId();
                        requestItem.eventItem = mysteryItem;
                        requestItem.eventItem.setSkuId(skuId);
                        // Clearing the flag stops the updateUi call below from running another
                        // reveal, which would otherwise repeat in a loop.
                        requestItem.mysteryRevealed = false;

                        updateUi();
                    }

                } else {
                    try {
                        IGIUtils.showPromptForTitleAndMessage("Error", (String) error.getJSONArray("errors").get(0), getActivity());
                    } catch (JSONException exception) {
                        exception.printStackTrace();
                    }
                }
            }
        });
    }

    /**
     * Claims the tradable physical item for delivery using the event item's ID and SKU. On success
     * it pops this screen right away without a confirmation alert.
     */
    private void processItemDelivery() {

        ProgressDialog ringProgressDialog = ProgressDialog.show(getActivity(), "Please wait ...",
                "Loading ...", true);
        ringProgressDialog.setCancelable(false);

        IGIManager.getInstance().claimUtility(requestItem.eventItem.ID, requestItem.eventItem.getSkuId(), new IGIManagerCallback() {
            @Override
            public void responseReceived(Object response, JSONObject error) {
                ringProgressDialog.dismiss();

                if (error == null) {
                    getActivity().getSupportFragmentManager().popBackStackImmediate();
                } else {
                    try {
                        IGIUtils.showPromptForTitleAndMessage("Error", (String) error.getJSONArray("errors").get(0), getActivity());
                    } catch (JSONException exception) {
                        exception.printStackTrace();
                    }
                }
            }
        });
    }

    /**
     * Checks on the server whether the user owns the digital asset with this SKU. Owners get the
     * asset URL opened in an outside viewer, and everyone else sees a locked-content prompt.
     */
    private void checkAssetOwnership() {

        ProgressDialog ringProgressDialog = ProgressDialog.show(getContext(), "Please wait ...",
                "Sending Request ...", true);
        ringProgressDialog.setCancelable(false);

        IGIManager.getInstance().isOwnerOfDigitalAssetWithSkuId(requestItem.eventItem.getSkuId(), new IGIManagerCallback() {

            @Override
            public void responseReceived(Object response, JSONObject error) {

                ringProgressDialog.dismiss();

                try {

                    if (error == null) {

                        // The response is unboxed to a boolean, so the manager must return a
                        // Boolean for this call when there is no error.
                        boolean isOwner = (boolean) response;

                        if (isOwner) {
                            String url = requestItem.eventItem.actualAssetUrl;
                            Intent i = new Intent(Intent.ACTION_VIEW);
                            // The asset URL is handed to whatever app handles ACTION_VIEW with the
                            // data type fixed to "video/mp4".
                            i.setDataAndType(Uri.parse(url), "video/mp4");
                            startActivity(i);
                        } else {
                            IGIUtils.showPromptForTitleAndMessage("Sorry", "Locked content accessible only to owner.", getContext());
                        }
                    } else {
                        // This catch covers only the error branch, since only reading the "errors"
                        // array can throw JSONException.
                        IGIUtils.showPromptForTitleAndMessage("Error", (String) error.getJSONArray("errors").get(0), getContext());
                    }
                } catch (JSONException exception) {
                    exception.printStackTrace();
                }
            }
        });
    }

    /**
     * Opens the given URL in a web view titled "Tracking", added on top of the receipt on a
     * back-stack entry named after that fragment. The tracking number click is its only caller.
     */
    private void loadWebUrl(String url) {
        IGIWebViewFragment fragment = new IGIWebViewFragment();

        Bundle args = new Bundle();
        args.putString("url", url);
        args.putString("title", "Tracking");
        fragment.setArguments(args);

        FragmentManager fragmentManager = getActivity().getSupportFragmentManager();

        FragmentTransaction catFragmentTransaction = fragmentManager.beginTransaction();
        catFragmentTransaction.add(fragmentContainer.getId(), fragment);

        catFragmentTransaction.addToBackStack("IGIWebViewFragment");
        catFragmentTransaction.commit();
    }
}
