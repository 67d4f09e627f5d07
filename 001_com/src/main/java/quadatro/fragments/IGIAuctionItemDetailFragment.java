/*
 * Shows the detail screen for an auction item and lets the user join its current round.
 * onCreateView reads the item id from the fragment arguments, wires the join button and starts
 * loading through the inherited getItem. Once loaded, reloadInfo fills the round counter, points
 * the timer bar at the current auction and sets the join button's label. A local broadcast
 * receiver, live from onCreateView to onDestroyView, refreshes and shows outcome alerts when a new
 * auction is created for this item, and pulses the join button when asked. Joining runs a chain of
 * checks, then a price confirmation, then the join request.
 */
package quadatro.fragments;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.igotitinc.igilibraryv2.R;

import quadatro.dialogs.IGIItemInteractionDialog;
import quadatro.model.IGIAuctionItem;
import quadatro.model.IGIManager;
import quadatro.model.IGIRecommendedItem;
import quadatro.support.IGIUtils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * refItem, infoView, itemID, pickupFromVenue and isMyItem are inherited; every use here casts
 * refItem to IGIAuctionItem, so the loaded item must be an auction item.
 */
public class IGIAuctionItemDetailFragment extends IGIBaseDetailViewFragment {

    /**
     * Holds the current round number, written in reloadInfo.
     */
    TextView roundCountTV;
    /**
     * Its label, color and enabled state are set in updateAuctionBtnTitle, and startBlinkAnimation
     * pulses it.
     */
    Button joinAuctionBtn;
    /**
     * Made INVISIBLE rather than GONE for the user's own item, so it still takes up layout space.
     */
    RelativeLayout roundCounterView;

    /**
     * Registered in onCreateView and unregistered in onDestroyView, so broadcasts are only handled
     * while the fragment's view exists.
     */
    private BroadcastReceiver mMessageReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // A broadcast can arrive while the fragment is detached, and the blink branch needs
            // the activity for runOnUiThread.
            if (getActivity() != null) {
                if (intent.getAction().equals("NewAuctionCreated")) {
                    String itemId = intent.getStringExtra("auction_item_id");
                    // refItem stays null until the item has loaded, and broadcasts for other items
                    // are ignored.
                    if (refItem != null && itemId.equals(refItem.ID)) {
                        // Clears the info view's blink flag for the new auction. The alerts check
                        // then reads refItem before reloadInfo refreshes the screen.
                        infoView.blinkNotificationSent = false;
                        checkLatestAuctionForPossibleAlerts();
                        reloadInfo();

                    }
                } else if (intent.getAction().equals("StartButtonBlinking")) {
                    String itemId = intent.getStringExtra("item_id");
                    // No blinking once the user has joined this round, since the button then shows
                    // the joined state.
                    if (refItem != null && itemId.equals(refItem.ID) && !((IGIAuctionItem) refItem).hasJoined(getContext())) {
                        // Posts the animation to the UI thread, because views may only be animated
                        // there.
                        getActivity().runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                startBlinkAnimation();
                            }
                        });
                    }
                }
            }
        }
    };

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // attachToRoot is false because the fragment framework adds the returned view to the
        // container itself.
        View view = inflater.inflate(R.layout.fragment_auction_item_detail_revised, container, false);
        // Inflate the layout for this fragment
        if(getArguments()!=null){
            Bundle bundle = getArguments();
            // Without this key, itemID keeps its inherited value, and loading is skipped below if
            // that value is null.
            if(bundle.containsKey("item_id")){
                itemID = bundle.getString("item_id");
            }
        }
        roundCounterView = view.findViewById(R.id.round_counter_view);
        roundCountTV = view.findViewById(R.id.round_count_text_view);
        watchCountText = view.findViewById(R.id.text_item_views);
        addWishListText = view.findViewById(R.id.text_add_to_wishlist);
        addWishListText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // no action
            }
        });
        joinAuctionBtn = view.findViewById(R.id.join_btn);
        joinAuctionBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Taps made before the item has loaded are ignored.
                if(refItem == null){
                    return;
                }
                // Checks run in order (open auction, authorized payment, shipping address, not yet
                // joined), and the first one that fails shows its prompt and stops.
                if(((IGIAuctionItem)refItem).isOpen()){
                    if(!IGIManager.getInstance().hasUserAuthorizedPayment()){
                        showPromptForPaymentMethodScreen();
                    }else{
                        // An address is needed only for a physical item that is not being picked
                        // up at the venue.
                        if(!refItem.isExperience && IGIManager.getInstance().currentUserShippingAddress() == null && !pickupFromVenue){
                            //show prompt for address
                            showAddressPrompt();
                        }else{
                            if(((IGIAuctionItem) refItem).hasJoined(getContext())){
                                IGIUtils.showPromptForTitleAndMessage("Alert!", "You are already enrolled in this round.",context);
                            }else{
                                showBidderConsentAlert();
                            }
                        }
                    }
                }else{
                    // A closed auction that is still published has not started yet, and anything
                    // else is treated as ended.
                    if(((IGIAuctionItem)refItem).isPublished()){
                        IGIUtils.showPromptForTitleAndMessage("Alert!", "Auction has not started yet.", getActivity());
                    }else{
                        IGIUtils.showPromptForTitleAndMessage("Alert!", "Auction has ended.", getActivity());
                    }
                }
            }
        });
        fragmentContainer = container;
        if(isMyItem){
            //hide round counter
            roundCounterView.setVisibility(View.INVISIBLE);
        }
        // The filter covers just the two actions that onReceive handles.
        IntentFilter filter = new IntentFilter();
        filter.addAction("NewAuctionCreated");
        filter.addAction("StartButtonBlinking");
        LocalBroadcastManager.getInstance(getActivity()).registerReceiver(mMessageReceiver,
                filter);
        // With no id, nothing is loaded and the views stay at their layout defaults.
        if(itemID != null){
            getItem();
        }
        return view;
    }

    @Override
    public void onStart(){
        super.onStart();
        // The timer is restarted only if setupTimerBar has already run, i.e. the item was loaded
        // before this start.
        if(refItem != null){
            if(infoView.roundTimerBar.isInitialized()){
                infoView.roundTimerBar.start();
            }
        }
    }

    @Override
    public void onStop(){
        super.onStop();
        // The timer is reset while the fragment is not visible, and onStart starts it again.
        if(refItem != null){
            if(infoView.roundTimerBar.isInitialized()){
                infoView.roundTimerBar.reset();
            }
        }
    }

    /**
     * Called on every reloadInfo, so the bar always spans the current auction, from its creation
     * to the next auction time.
     */
    private void setupTimerBar(){
        infoView.roundTimerBar.startDate = ((IGIAuctionItem) refItem).currentAuction.createdAt;
        infoView.roundTimerBar.endDate = ((IGIAuctionItem) refItem).currentAuction.nextAuctionAt;
        infoView.roundTimerBar.stepInterval = 100;
        infoView.roundTimerBar.start();
    }

    private void startBlinkAnimation(){
        // Fades between 10% and full opacity for 1000 ms a run. Ten repeats in REVERSE give 11
        // runs, about 11 seconds, and the last run ends fully opaque.
        final Animation animation = new AlphaAnimation((float) 0.1, 1);
        animation.setDuration(1000);
        animation.setStartOffset(0);
        animation.setRepeatMode(Animation.REVERSE);
        animation.setRepeatCount(10);
        joinAuctionBtn.startAnimation(animation);
    }

    private void updateAuctionBtnTitle(){
        IGIAuctionItem item = (IGIAuctionItem)refItem;
        if(item.isOpen() ){
            if(item.hasJoined(getContext())){
                // Stops any blinking that is running, then shows the joined state, e.g. "Round 3
                // Joined" in gray.
                joinAuctionBtn.clearAnimation();
                joinAuctionBtn.setText(String.format("Round %d Joined", item.currentAuction.round));
                joinAuctionBtn.setBackgroundColor(Color.GRAY);
            }else{
                // Dutch auctions always read "Bid to Win Now". Other types read "Join Auction" in
                // round 1 and "Join Round N" after that.
                if(item.auctionType == IGIAuctionItem.IGI_FLASH_AUCTION_TYPE.IGI_FLASH_AUCTION_TYPE_DUTCH){
                    //Dutch Auction
                    joinAuctionBtn.setText("Bid to Win Now");
                }else{
                    if(item.currentAuction.round == 1){
                        joinAuctionBtn.setText("Join Auction");
                    }else{
                        joinAuctionBtn.setText(String.format("Join Round %d", item.currentAuction.round));
                    }
                }
                // Re-enables the button and restores its color, in case an earlier state changed
                // them.
                joinAuctionBtn.setEnabled(true);
                joinAuctionBtn.setBackgroundColor(getContext().getResources().getColor(R.color.progress_bar_color));
            }
        }else if(item.isPublished()){
            joinAuctionBtn.setText("Auction has Not started");
        }else if(item.isClosed()){
            joinAuctionBtn.setText("Auction Finished");
        }
    }

    private void showBidderConsentAlert(){
        // The price is shown with two decimals, so 12.5 becomes "$12.50", and confirming calls
        // joinAuction.
        showConfirmationPromptWithTitle("Alert!", String.format("Are you sure you want to join auction for $%.2f?",((IGIAuctionItem) refItem).currentAuction.price), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                joinAuction();
            }
        });
    }

    private void getItem(){
        // Calls the inherited overload with a fixed argument.
        getItem("5");
    }

    @Override
    public void reloadInfo(){
        // The base class refreshes its own views first, and the auction-specific views are updated
        // after it.
        super.reloadInfo();

        if(refItem != null){
            // Concatenating with "" passes a String, because setText(int) would treat the round
            // number as a resource id.
            roundCountTV.setText("" + ((IGIAuctionItem)refItem).currentAuction.round);
            setupTimerBar();
            updateAuctionBtnTitle();
        }
    }

    @Override
    public void onDestroyView(){
        // Unregisters before the base teardown, so no broadcast reaches views that are being
        // destroyed.
        LocalBroadcastManager.getInstance(getActivity()).unregisterReceiver(mMessageReceiver);
        super.onDestroyView();
    }

    private void joinAuction(){
        // Without a payment token the user goes to the payment method screen instead of joining.
        if(getStripeToken() != null){
            showLoadingIndicator("Please wait ...", "Processing ...", false);
            final IGIAuctionItem auctionItem = (IGIAuctionItem)refItem;
            IGIManager.getInstance().joinAuction(refItem.ID, pickupFromVenue, new IGIManagerCallback() {
                @Override
                public void responseReceived(Object item, JSONObject error) {
                    // The loading indicator is hidden whether the request succeeded or not.
                    hideLoadingIndicator(true);
                    if(error == null){
                        // The round is recorded as joined before the button is refreshed, so
                        // updateAuctionBtnTitle shows the joined state.
                        auctionItem.joinRound(getContext());
                        // The bid is logged with quantity 1, the round price as both unit price
                        // and total, and the currency "USD".
                        if(IGIManager.getInstance().analyticsListener != null){
                            //log bid
                            IGIManager.getInstance().analyticsListener.trackBid(auctionItem.ID, IGIManager.getInstance().currentUserId(), auctionItem.itemId, auctionItem.title, auctionItem.category, auctionItem.currentAuction.price, 1, auctionItem.currentAuction.price, "USD", auctionItem.type());

                        }
                        showItemInteractionDialog(IGIItemInteractionDialog.ITEM_INTERACTION_DIALOG_TYPE_CONFIRMATION, "Thanks for your bid!", String.format("You placed a bid for $%.2f", auctionItem.currentAuction.price));
                        updateAuctionBtnTitle();
                    }else{
                        try {
                            // Shows the first entry of the error's "errors" array. If that array
                            // is missing, the JSONException is only printed and no prompt appears.
                            IGIUtils.showPromptForTitleAndMessage("Error", (String) error.getJSONArray("errors").get(0), getActivity());
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }
            });
        }else{
            showPromptForPaymentMethodScreen();
        }
    }

    /***
     * Checks for various situations and call small alerts for users
     * 1. Payment failed
     * 2. User won the auction
     * 3. User lost ..
     */
    private void checkLatestAuctionForPossibleAlerts(){
        // Payment failure is checked first, then a win, then a loss, so at most one alert is
        // shown.
        IGIAuctionItem item = (IGIAuctionItem)refItem;

        if(item.isPaymentFailed()){
            // Only the winner sees the payment-failure alert, and other users see nothing here.
            if(IGIManager.getInstance().userIsCurrentUser(item.currentAuction.winner)){
                showPaymentFailedAlert();
            }
        }else if(item.currentAuction.isWon()){
            if(IGIManager.getInstance().userIsCurrentUser(item.currentAuction.winner)){
                showWinAlert();
            }else if(item.currentAuction.isCurrentUserLoser){
                // When a recommended item exists, it is offered in place of the plain loss alert.
                if(item.currentAuction.recommendedItem != null){
                    showLoseWithRecommendedItemAlert(item.currentAuction.recommendedItem);
                }else{
                    showLoseAlert();
                }
            }
        }else if(item.currentAuction.isCurrentUserLoser){
            if(item.currentAuction.recommendedItem != null){
                showLoseWithRecommendedItemAlert(item.currentAuction.recommendedItem);
            }else{
                showLoseAlert();
            }
        }
    }

    private void showPaymentFailedAlert(){
        showItemInteractionDialog(IGIItemInteractionDialog.ITEM_INTERACTION_DIALOG_TYPE_ALERT,"Alert!",  "You won the auction but your credit was declined and your payment failed. Please go to Account History to reclaim your item by adding a new credit card.");
    }

    private void showWinAlert(){
        showItemInteractionDialog(IGIItemInteractionDialog.ITEM_INTERACTION_DIALOG_TYPE_CONFIRMATION,"You won the auction!",  "You can view this item in Account History section.");
    }

    private void showLoseAlert(){
        showItemInteractionDialog(IGIItemInteractionDialog.ITEM_INTERACTION_DIALOG_TYPE_ALERT,"You lost the auction!",  "Auction has ended.");
    }

    private void showLoseWithRecommendedItemAlert(IGIRecommendedItem item){
        showRecommendedItemDialog(item);
    }

    private void nextRoundAlert(){
        showItemInteractionDialog(IGIItemInteractionDialog.ITEM_INTERACTION_DIALOG_TYPE_CONFIRMATION,"Next round started!",  "You can join the new round by tapping Join Auction button.");
    }
}
