/*
 * Shows the detail screen for an auction item and lets the user bid, buy it outright or set a max
 * bid. The inherited refItem is cast to IGIBidItem throughout and acts as shared state. The plus
 * and minus buttons change its userBidValue, and updateBidButtonTitle turns that value into the
 * button labels. Button taps go through payment and address checks, then a confirmation dialog,
 * then an IGIManager request whose callback hides the loader and either refreshes or shows the
 * first server error. Local broadcasts registered in onCreateView and removed in onDestroyView
 * trigger outcome alerts, a reload, or a blinking bid button.
 */
package quadatro.fragments;

import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.os.Bundle;
import android.text.InputType;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.igotitinc.igilibraryv2.R;

import quadatro.dialogs.IGIItemInteractionDialog;
import quadatro.model.IGIBidItem;
import quadatro.model.IGIManager;
import quadatro.model.IGIRecommendedItem;
import quadatro.support.IGIUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class IGIBidItemDetailFragment extends IGIBaseDetailViewFragment {

    /**
     * Its label shows the current userBidValue, set in updateBidButtonTitle, and it is the view
     * that startBlinkAnimation animates.
     */
    Button bidBtn;
    /**
     * One button serves two actions: Buy Now or Max Bid, depending on the item's flags.
     * updateBidButtonTitle decides its text and visibility.
     */
    Button buyNowBtn;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        fragmentContainer = container;
        // The layout is inflated without attaching it, because the fragment manager adds the
        // returned view to the container itself.
        View v = inflater.inflate(R.layout.fragment_bid_item_detail_revised, fragmentContainer, false);

        // The item id comes only from the "item_id" argument. Without it, itemID keeps whatever
        // value the base class gives it.
        if (getArguments() != null) {
            Bundle b = getArguments();
            if (b.containsKey("item_id")) {
                itemID = b.getString("item_id");
            }
        }

        watchCountText = (TextView) v.findViewById(R.id.text_item_views);
        addWishListText = (TextView) v.findViewById(R.id.text_add_to_wishlist);
        addWishListText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });

        // register for messages
        IntentFilter iff = new IntentFilter();
        iff.addAction("NewBidPlaced");
        iff.addAction("StartButtonBlinking");
        // The receiver registered here is removed in onDestroyView.
        LocalBroadcastManager.getInstance(getActivity()).registerReceiver(mMessageReceiver, iff);

        // Tap order: the item must be open, payment must be authorized, and a destination must be
        // known. Only then does a confirmation dialog show. A tap before the item has loaded does
        // nothing.
        bidBtn = (Button) v.findViewById(R.id.bid_btn);
        bidBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (refItem == null) {
                    return;
                }

                if (((IGIBidItem)refItem).isOpen()) {
                    if (!IGIManager.getInstance().hasUserAuthorizedPayment()) {
                        IGIUtils.showPromptForTitleAndMessage("Alert!",
                                "No credit card info found. Please add a credit card", context);
                    } else if (!(refItem.isExperience || IGIManager.getInstance().currentUserShippingAddress() != null || pickupFromVenue)) {
                        showAddressPrompt();
                    } else {
                        // A user who already holds the top bid is asked to confirm a higher bid.
                        // Sealed-bid auctions skip this, because every bid there goes through the
                        // sealed-bid consent text.
                        if (((IGIBidItem)refItem).isCurrentUserHighestBidder() &&
                                ((IGIBidItem)refItem).auctionType != IGIBidItem.IGI_AUCTION_TYPE.IGI_AUCTION_TYPE_SEALED_BID) {
                            showHighestBidderAlert();
                        } else {
                            showBidderConsentAlert();
                        }
                    }
                } else {
                    // A closed item that is still published is treated as not yet started, and any
                    // other closed item as ended.
                    if (((IGIBidItem)refItem).isPublished()) {
                        IGIUtils.showPromptForTitleAndMessage("Alert!", "Bid has not started yet.",
                                getActivity());
                    } else {
                        IGIUtils.showPromptForTitleAndMessage("Alert!", "Bid has ended.",
                                getActivity());
                    }
                }
            }
        });

        // Uses the same gating as the bid button. The one difference is that missing payment opens
        // the payment-method screen instead of a plain alert.
        buyNowBtn = (Button) v.findViewById(R.id.buy_now_btn);
        buyNowBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (refItem == null) {
                    return;
                }

                IGIBidItem bid = (IGIBidItem)refItem;
                if (bid.isOpen()) {
                    if (!IGIManager.getInstance().hasUserAuthorizedPayment()) {
                        showPromptForPaymentMethodScreen();
                    } else if (!(refItem.isExperience || IGIManager.getInstance().currentUserShippingAddress() != null || pickupFromVenue)) {
                        showAddressPrompt();
                    } else {
                        // Max Bid takes priority over Buy Now when both are enabled. If neither is
                        // enabled, the tap does nothing.
                        if (bid.allowBuyNow && !bid.maxBidEnabled) {
                            showBuyNowConsentAlert();
                        } else if (bid.maxBidEnabled) {
                            // A user whose max bid is still the active one is blocked. A new max
                            // bid can be entered only after someone else exceeds it.
                            if (bid.isCurrentUserMaxBidder()) {
                                IGIUtils.showPromptForTitleAndMessage("Alert!", "You cannot enter a new Max Bid until your current Max Bid is exceeded.", context);
                            } else {
                                showMaxBidPrompt(bid);
                            }
                        }
                    }
                } else {
                    if (((IGIBidItem)refItem).isPublished()) {
                        IGIUtils.showPromptForTitleAndMessage("Alert!", "Bid has not started yet.",
                                getActivity());
                    } else {
                        IGIUtils.showPromptForTitleAndMessage("Alert!", "Bid has ended.",
                                getActivity());
                    }
                }
            }
        });

        // The item is requested only when an id was passed in. Otherwise refItem stays null and
        // both button handlers return early.
        if (itemID != null) {
            getItem();
        }

        return v;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // There is no upper limit. Each tap adds one bidIncrement() to the user's bid, then the
        // info list and button labels are refreshed so they show the new amount.
        infoView.setPlusBtnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                IGIBidItem bidItem = (IGIBidItem)refItem;
                bidItem.userBidValue += bidItem.bidIncrement();

                infoView.infoAdapter.reloadDataSource();
                updateBidButtonTitle();
            }
        });

        infoView.setMinusBtnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A decrement is applied only if the result stays at or above the next allowed
                // bid. For example, with a minimum of 50 and an increment of 5, a value of 55
                // drops to 50, but at 50 the tap leaves it unchanged.
                IGIBidItem bidItem = (IGIBidItem)refItem;
                double nextBidMinimum = bidItem.nextBidAmount();
                if (bidItem.userBidValue - bidItem.bidIncrement() >= nextBidMinimum) {
                    bidItem.userBidValue -= bidItem.bidIncrement();
                }

                infoView.infoAdapter.reloadDataSource();
                updateBidButtonTitle();
            }
        });
    }

    @Override
    public void onStart() {
        super.onStart();

        // The timer is restarted only if setupTimerBar has already configured it. On the first
        // start, before the item loads, reloadInfo starts it instead.
        if (refItem != null && infoView.roundTimerBar.isInitialized()) {
            infoView.roundTimerBar.start();
        }
    }

    @Override
    public void onStop() {
        super.onStop();

        // Resetting while stopped pairs with the restart in onStart, so the bar does not keep
        // stepping while off screen.
        if (refItem != null && infoView.roundTimerBar.isInitialized()) {
            infoView.roundTimerBar.reset();
        }
    }

    /**
     * Points the round timer bar at the auction's start and close dates and starts it. It runs on
     * every reloadInfo, so the bar follows date changes from a refreshed item.
     */
    private void setupTimerBar() {
        infoView.roundTimerBar.startDate = ((IGIBidItem)refItem).startAt;
        infoView.roundTimerBar.endDate = ((IGIBidItem)refItem).closesAt;
        infoView.roundTimerBar.stepInterval = 100;
        infoView.roundTimerBar.start();
    }

    private void startBlinkAnimation() {
        // Fades the bid button between 10% and full opacity in one-second passes. A repeat count
        // of 10 in REVERSE mode gives 11 passes, about 11 seconds, unless a successful bid clears
        // it sooner.
        Animation anim = new AlphaAnimation(0.1f, 1.0f);
        anim.setDuration(1000);
        anim.setStartOffset(0);
        anim.setRepeatMode(Animation.REVERSE);
        anim.setRepeatCount(10);

        bidBtn.startAnimation(anim);
    }

    // Alerts

    private void showHighestBidderAlert() {
        // Confirming calls bidOnItem directly, without the consent dialog. Choosing No just
        // dismisses the dialog.
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle("You are the highest bidder.");
        builder.setMessage(String.format("Do you still want to place a new bid for $%.2f?", ((IGIBidItem)refItem).userBidValue));
        builder.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                bidOnItem();
            }
        });
        builder.setNegativeButton("No", null);
        builder.show();
    }

    private void showBuyNowConsentAlert() {
        // The price is formatted to two decimals, so a buyNowPrice of 120.5 shows as $120.50.
        String title = String.format("Are you sure you want to buy this item now for $%.2f?", ((IGIBidItem)refItem).buyNowPrice);
        String subTitle = "This purchase will immediately end the auction and you will be charged the purchase price plus applicable taxes and standard shipping & handling charges based on the shipping address entered.";

        showConfirmationPromptWithTitle(title, subTitle, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                buyNow();
            }
        });
    }

    private void showMaxBidPrompt(final IGIBidItem bidItem) {
        double currentBid = bidItem.currentBidAmount();
        double reservePrice = bidItem.reservePrice;

        bidItem.currentBid.ID.length();

        // Builds a custom dialog body: a grey "$" label next to a decimal number field.
        // containerParams is shared by the row and the field, so both get the same 30-pixel right
        // margin.
        AlertDialog.Builder builder = new AlertDialog.Builder(getContext());

        builder.setTitle("ARE YOU SURE YOU WANT TO ENTER A MAX BID?");
        builder.setMessage("YOU CANNOT WITHDRAW THIS BID ONCE PLACED.");

        LinearLayout centerContainer = new LinearLayout(getContext());
        centerContainer.setOrientation(LinearLayout.HORIZONTAL);
        LinearLayout.LayoutParams containerParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        containerParams.setMargins(0, 0, 30, 0);
        centerContainer.setLayoutParams(containerParams);

        final TextView dollarSignLabel = new TextView(getContext());
        LinearLayout.LayoutParams labelContainerParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT);
        labelContainerParams.setMargins(50, 0, 0, 0);
        dollarSignLabel.setLayoutParams(labelContainerParams);
        dollarSignLabel.setGravity(Gravity.CENTER);
        dollarSignLabel.setText("$");
        dollarSignLabel.setTextSize(16);
        dollarSignLabel.setTextColor(getResources().getColor(android.R.color.darker_gray));

        final EditText input = new EditText(getContext());
        input.setTextSize(16.f);
        input.setLayoutParams(containerParams);
        input.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
        input.setHint("Max Bid Amount");

        centerContainer.addView(dollarSignLabel);
        centerContainer.addView(input);

        builder.setView(centerContainer);

        builder.setPositiveButton("YES - PLACE MY MAX BID", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // The raw text is sent as typed and is not parsed here, so an empty field is
                // passed on as an empty string.
                String bidAmount = input.getText().toString();
                placeMaxBidForAmount(bidAmount, bidItem);
            }
        });

        builder.setNegativeButton("CANCEL", null);

        final AlertDialog dialog = builder.create();
        // The dialog's buttons exist only once it is shown, so the negative button is colored red
        // in the show listener and not on the builder.
        dialog.setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface dialogInterface) {
                Button btn = dialog.getButton(AlertDialog.BUTTON_NEGATIVE);
                btn.setTextColor(Color.RED);
            }
        });
        dialog.show();
    }

    private void showBidderConsentAlert() {
        IGIBidItem bidItem = (IGIBidItem)refItem;
        // The default wording confirms the current userBidValue. Sealed-bid auctions swap in a
        // title and message warning that only one final bid is allowed.
        String subTitle = String.format("Are you sure you want to place a bid for $%.2f?", bidItem.userBidValue);
        String title = "Alert!";
        if (bidItem.auctionType == IGIBidItem.IGI_AUCTION_TYPE.IGI_AUCTION_TYPE_SEALED_BID) {
            title = "Sealed Bid Auction";
            subTitle = String.format("You can only place one bid as your best and final offer. Are you sure you want to place a bid for $%.2f?", ((IGIBidItem)refItem).userBidValue);
        }

        showConfirmationPromptWithTitle(title, subTitle, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                bidOnItem();
            }
        });
    }

    private void getItem() {
        // Delegates to the inherited getItem with the fixed argument "2".
        getItem("2");
    }

    @Override
    public void reloadInfo() {
        super.reloadInfo();

        // Once the inherited reload has produced an item, the button labels and the timer are
        // rebuilt from it. The refItem check keeps both from running before the first load.
        if (refItem != null) {
            updateBidButtonTitle();
            setupTimerBar();
        }
    }

    private void updateBidButtonTitle() {
        IGIBidItem bidItem = (IGIBidItem)refItem;
        // Priority is Max Bid, then Buy Now, then hidden. Buy Now is offered only while the
        // current bid is below its price. For example, with a buy-now price of 100, a current bid
        // of 80 shows "BUY NOW FOR $100.00", but a bid of 100 hides the button.
        if (bidItem.maxBidEnabled) {
            if (bidItem.isCurrentUserMaxBidder()) {
                buyNowBtn.setText(String.format("YOUR MAX BID IS $%.2f", bidItem.maxBidValue));
            } else {
                buyNowBtn.setText("PLACE MAX BID");
            }
            buyNowBtn.setVisibility(View.VISIBLE);
        } else if (bidItem.allowBuyNow && bidItem.currentBidAmount() < bidItem.buyNowPrice) {
            buyNowBtn.setText(String.format("BUY NOW FOR $%.2f", bidItem.buyNowPrice));
            buyNowBtn.setVisibility(View.VISIBLE);
        } else {
            buyNowBtn.setVisibility(View.GONE);
        }

        bidBtn.setText(String.format("PLACE BID @ $%.2f", bidItem.userBidValue));
    }

    @Override
    public void onDestroyView() {
        // The receiver is unregistered before the superclass tears the view down. This matches its
        // registration in onCreateView, so each created view has exactly one registration.
        LocalBroadcastManager.getInstance(getActivity()).unregisterReceiver(mMessageReceiver);
        super.onDestroyView();
    }

    // MARK: API Requests

    private void placeMaxBidForAmount(String bidAmount, final IGIBidItem bidItem) {
        // A Stripe token must be present before any request is sent. Without one, the user is sent
        // to the payment-method screen and no loader is shown.
        String stripeToken = getStripeToken();
        if (stripeToken != null) {
            showLoadingIndicator("Please wait ...", "Bidding on item ...", false);

            IGIManager.getInstance().maxBid(bidItem.ID, bidAmount, new IGIManagerCallback() {
                @Override
                public void responseReceived(Object response, JSONObject error) {
                    hideLoadingIndicator(true);

                    // On success the item is reloaded, so the labels pick up the new max bid. On
                    // error, only the first string in the "errors" array is shown. If that array
                    // is missing, the JSONException is only printed and the user sees nothing.
                    if (error == null) {
                        reloadInfo();
                    } else {
                        try {
                            String title = "Error";
                            String subtitle = (String) error.getJSONArray("errors").get(0);
                            IGIUtils.showPromptForTitleAndMessage(title, subtitle, getActivity());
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

    private void bidOnItem() {
        String stripeToken = getStripeToken();
        if (stripeToken != null) {
            showLoadingIndicator("Please wait ...", "Bidding on item ...", false);

            // The double is turned into a string with Java's default conversion, so a bid of 55 is
            // sent as "55.0".
            String bidValue = ((IGIBidItem)refItem).userBidValue + "";
            // bidItem is captured as final so the callback can use it. It refers to the same
            // object as refItem at the time of the tap.
            final IGIBidItem bidItem = (IGIBidItem)refItem;
            IGIManager.getInstance().bidOnItem(refItem.ID, bidValue, pickupFromVenue, new IGIManagerCallback() {
                @Override
                public void responseReceived(Object response, JSONObject error) {
                    hideLoadingIndicator(true);

                    if (error == null) {
                        // If this was a bid on a sealed bid item, show alert for bid placed
                        if (bidItem.auctionType == IGIBidItem.IGI_AUCTION_TYPE.IGI_AUCTION_TYPE_SEALED_BID) {
                            // Sealed-bid items get their confirmation here, straight from the
                            // request result. For other auctions, confirmation comes through
                            // checkLatestBidForPossibleAlerts.
                            showBidPlacedAlert();
                        }

                        // A successful bid stops any blinking started by a StartButtonBlinking
                        // broadcast.
                        bidBtn.clearAnimation();

                        // Track the bid if an analytics listener is set.
                        if (IGIManager.getInstance().analyticsListener != null) {
                            // Quantity is always 1, and the price and value both come from the
                            // amount the user just bid.
                            IGIManager.getInstance().analyticsListener.trackBid(bidItem.ID, IGIManager.getInstance().currentUserId(),
                                    bidItem.itemId, bidItem.title, bidItem.category, bidItem.userBidValue,
                                    1, bidItem.userBidValue, "USD",
                                    bidItem.type());
                        }
                    } else {
                        try {
                            String title = "Error";
                            String subtitle = (String) error.getJSONArray("errors").get(0);
                            IGIUtils.showPromptForTitleAndMessage(title, subtitle, getActivity());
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

    /**
     * Buys the item at its reserve price after an auction closes below reserve. It is reached only
     * from the reserve-price dialog, and it sends the pickup flag so the server knows the delivery
     * choice.
     */
    private void reservePriceBid() {
        showLoadingIndicator("Please wait ...", "Buying item ...", false);

        IGIManager.getInstance().reservePriceBidOnItem(refItem.ID, pickupFromVenue, new IGIManagerCallback() {
            @Override
            public void responseReceived(Object response, JSONObject error) {
                hideLoadingIndicator(true);

                if (error == null) {
                    bidBtn.clearAnimation();
                } else {
                    try {
                        String title = "Error";
                        String subTitle = (String) error.getJSONArray("errors").get(0);
                        IGIUtils.showPromptForTitleAndMessage(title, subTitle, getActivity());
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }
        });
    }

    /**
     * Sends the Buy Now purchase with the pickup flag. On success it only stops the blinking. Any
     * refresh of the item depends on later broadcasts or reloads.
     */
    private void buyNow() {
        showLoadingIndicator("Please wait ...", "Processing ...", false);

        IGIManager.getInstance().buyNowBidItem(refItem.ID, pickupFromVenue, new IGIManagerCallback() {
            @Override
            public void responseReceived(Object response, JSONObject error) {
                hideLoadingIndicator(true);

                if (error == null) {
                    bidBtn.clearAnimation();
                } else {
                    try {
                        String title = "Error";
                        String subTitle = (String) error.getJSONArray("errors").get(0);
                        IGIUtils.showPromptForTitleAndMessage(title, subTitle, getActivity());
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }
        });
    }

    // MARK: Alert handler
    private void checkLatestBidForPossibleAlerts() {
        // Branches are checked in a fixed order: closed, payment failed, won, then current. So a
        // closed item never reaches the win or lose alerts, even if its bid is marked won.
        IGIBidItem currentItem = (IGIBidItem)refItem;
        if (currentItem.isClosed()) {
            // Handle show reserve price
            if (IGIManager.getInstance().userIsCurrentUser(currentItem.currentBid.user)) {
                // Only the holder of the closing bid is offered the reserve purchase. For example,
                // a closing bid of 80 against a reserve of 100 triggers the dialog offering the
                // item for $100.00.
                if (currentItem.currentBidAmount() < currentItem.reservePrice) {
                    reservePriceAlert();
                }
            }
        } else if (currentItem.isPaymentFailed()) { // Payment failed.
            if (IGIManager.getInstance().userIsCurrentUser(currentItem.currentBid.user)) {
                showPaymentFailedAlert();
            }
        } else if (currentItem.currentBid.isWon()) { // Won
            // Handle show win prompt for normal auction type
            if (currentItem.auctionType == IGIBidItem.IGI_AUCTION_TYPE.IGI_AUCTION_TYPE_NORMAL &&
                    IGIManager.getInstance().userIsCurrentUser(currentItem.currentBid.user)) {
                showWinAlert();
            } else if ((currentItem.auctionType == IGIBidItem.IGI_AUCTION_TYPE.IGI_AUCTION_TYPE_VOLUME_RSERVE ||
                                currentItem.auctionType == IGIBidItem.IGI_AUCTION_TYPE.IGI_AUCTION_TYPE_YANKEE) &&
                                currentItem.currentBid.winnerIds.contains(IGIManager.getInstance().currentUserId())) {
                showWinAlert();
            } else if (currentItem.currentBid.isCurrentUserLoser
                    || IGIManager.getInstance().userIsCurrentUser(currentItem.currentBid.lastHighestBidder)) {
                // Only a viewer the bid marks as a loser, or the outbid last highest bidder, gets a
                // lose alert. The recommended-item dialog appears only when the bid also carries a
                // recommendation.
                if (currentItem.currentBid.recommendedItem != null) {
                    showLoseWithRecommendedItemAlert(currentItem.currentBid.recommendedItem);
                } else {
                    showLoseAlert();
                }
            }
        } else if (currentItem.currentBid.isCurrent()) {
            // If the bid belongs to this user, a bid-placed confirmation appears. If this user was
            // the previous highest bidder, an outbid alert appears. Other viewers see nothing.
            if (IGIManager.getInstance().userIsCurrentUser(currentItem.currentBid.user)) {
                showBidPlacedAlert();
            } else if (IGIManager.getInstance().userIsCurrentUser(currentItem.currentBid.lastHighestBidder)) {
                // Handle show outbid prompt
                showOutBidAlert();
            }
        }
    }

    private void showPaymentFailedAlert() {
        int type = IGIItemInteractionDialog.ITEM_INTERACTION_DIALOG_TYPE_ALERT;
        String title = "Alert!";
        String subTitle = "You won the auction but your credit card was declined and your payment failed. Please go to Account History to reclaim your item by adding a new credit card.";

        showItemInteractionDialog(type, title, subTitle);
    }

    private void showWinAlert() {
        int type = IGIItemInteractionDialog.ITEM_INTERACTION_DIALOG_TYPE_CONFIRMATION;
        String title = "You won the auction!";
        String subTitle = "You can view this item in Account History section.";

        showItemInteractionDialog(type, title, subTitle);
    }

    private void showLoseAlert() {
        int type = IGIItemInteractionDialog.ITEM_INTERACTION_DIALOG_TYPE_ALERT;
        String title = "You lost the auction!";
        String subTitle = "Auction has ended.";

        showItemInteractionDialog(type, title, subTitle);
    }

    private void showLoseWithRecommendedItemAlert(IGIRecommendedItem recommendedItem) {
        showRecommendedItemDialog(recommendedItem);
    }

    private void showBidPlacedAlert() {
        IGIBidItem currentItem = (IGIBidItem)refItem;

        // Sealed bids hide the running amount, so the user's own entered value is shown. Other
        // auctions show the current bid amount.
        double value = (currentItem.auctionType == IGIBidItem.IGI_AUCTION_TYPE.IGI_AUCTION_TYPE_SEALED_BID) ?
                currentItem.userBidValue : currentItem.currentBidAmount();
        String subTitle = "You placed a bid for $" + String.format("%.2f", value) + ".";
        String title = "Thanks for your bid!";

        if (currentItem.maxBidEnabled) {
            // A max-bid holder sees their ceiling and the automated bid amount instead of the
            // plain thanks. A maxBidValue of 0 or less keeps the default text.
            if (currentItem.isCurrentUserMaxBidder() && currentItem.maxBidValue > 0) {
                title = String.format("Your Max Bid is $%.2f.", currentItem.maxBidValue);
                subTitle = String.format("Your current automated bid has been entered at $%.2f.", currentItem.currentBidAmount());
            }
        }

        int type = IGIItemInteractionDialog.ITEM_INTERACTION_DIALOG_TYPE_CONFIRMATION;
        showItemInteractionDialog(type, title, subTitle);
    }

    private void showOutBidAlert() {
        int type = IGIItemInteractionDialog.ITEM_INTERACTION_DIALOG_TYPE_ALERT;
        String title = "You've Been Outbid!";
        String subTitle = "You can place a new bid by tapping the Bid button again.";

        showItemInteractionDialog(type, title, subTitle);
    }

    private void reservePriceAlert() {
        // Uses the reserve-price dialog type with a click handler. Accepting it starts
        // reservePriceBid.
        int type = IGIItemInteractionDialog.ITEM_INTERACTION_DIALOG_TYPE_RESERVE_PRICE;
        String title = "Minimum bid amount not reached!";
        String subTitle = String.format("Do you wish to purchase this item for $%.2f",
                ((IGIBidItem)refItem).reservePrice);

        showItemInteractionDialog(type, title, subTitle, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                reservePriceBid();
            }
        });
    }

    // MARK: Notification

    private BroadcastReceiver mMessageReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // A broadcast can arrive after the fragment has detached from its activity, and every
            // later step needs a live activity.
            if (getActivity() == null) return;

            if (intent.getAction().equals("NewBidPlaced")) {
                String item_id = intent.getStringExtra("bid_item_id");
                // Matches on the "bid_item_id" extra, so bids on other items are ignored. The
                // blink flag is cleared before alerts and the reload, so a later
                // StartButtonBlinking can blink the button again.
                if (refItem != null && item_id.equals(refItem.ID)) {
                    infoView.blinkNotificationSent = false;
                    checkLatestBidForPossibleAlerts();
                    reloadInfo();
                }
            } else if (intent.getAction().equals("StartButtonBlinking")) {
                // This action carries its id under "item_id", a different key from the one
                // NewBidPlaced uses. The animation is posted to the UI thread because it touches a
                // view.
                String item_id = intent.getStringExtra("item_id");
                if (refItem != null && item_id.equals(refItem.ID) && getActivity() != null) {
                    getActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            startBlinkAnimation();
                        }
                    });
                }
            }
        }
    };
}
