/*
 * Shows one giveaway item and runs the flow for joining it. onCreateView reads item_id from the
 * arguments, loads the item and registers a local broadcast receiver; reloadInfo then builds the
 * package list and restarts the round timer. The join button and a tapped package both set or
 * clear refItem's selectedOffer and then call checkItem. checkItem walks through state, payment
 * and address checks before showRaffleAlert asks for confirmation and joinRaffle sends the
 * request. Broadcasts about new entries and button blinking are acted on only when their id
 * matches refItem.ID.
 */
package quadatro.fragments;

import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.InputType;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.RecyclerView;

import com.igotitinc.igilibraryv2.R;

import quadatro.dialogs.IGIItemInteractionDialog;
import quadatro.model.IGIManager;
import quadatro.model.IGIRaffleItem;
import quadatro.support.IGIUtils;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * refItem is cast to IGIRaffleItem throughout, so the loaded item must be of that type.
 */
public class IGIRaffleItemDetailFragment extends IGIBaseDetailViewFragment {


    /**
     * Also the target of the blink animation, which a successful join clears.
     */
    Button joinBtn;

    @Override
    public View onCreateView(final LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        fragmentContainer = container;
        View view = inflater.inflate(R.layout.fragment_igiraffle_item_detail, container, false);

        if (getArguments() != null) {
            Bundle bundle = getArguments();
            // If item_id is absent and itemID is still null, getItem is skipped below and refItem
            // stays unset.
            if (bundle.containsKey("item_id")) {
                this.itemID = bundle.getString("item_id");
            }
        }

        watchCountText = (TextView)view.findViewById(R.id.text_item_views);
        addWishListText = (TextView)view.findViewById(R.id.text_add_to_wishlist);
        addWishListText.setOnClickListener(new View.OnClickListener() { public void onClick(View view) {

        } });
        joinBtn = (Button)view.findViewById(R.id.join_btn);
        joinBtn.setOnClickListener(new View.OnClickListener() { public void onClick(View view) {
            // Ignored until the item has loaded; clearing selectedOffer makes the join use the
            // item's own plus/minus quantity rather than a package.
            if (refItem == null) return;
            ((IGIRaffleItem)(refItem)).selectedOffer = null;
            checkItem();

        } });


        // Register mMessageReceiver to receive messages.
        IntentFilter mMessageFilter = new IntentFilter();
        mMessageFilter.addAction("NewRafflePlaced");
        mMessageFilter.addAction("StartButtonBlinking");


        // Registered here and unregistered in onDestroyView.
        LocalBroadcastManager.getInstance(getActivity()).registerReceiver(mMessageReceiver, mMessageFilter);


        if (itemID != null) {
            getItem();
        }


        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        infoView.setPlusBtnClickListener(new View.OnClickListener() { public void onClick(View view) {

            IGIRaffleItem raffleItem = (IGIRaffleItem)refItem;
            // Free items keep a fixed quantity, so both buttons do nothing when price is 0.
            if (raffleItem.price == 0) return;

            raffleItem.quantity = raffleItem.quantity+1;
            // Reloads the info list so the new quantity is displayed.
            infoView.infoAdapter.reloadDataSource();

        } });
        infoView.setMinusBtnClickListener(new View.OnClickListener() { public void onClick(View view) {

            IGIRaffleItem raffleItem = (IGIRaffleItem)refItem;
            if (raffleItem.price == 0) return;

            // Quantity never drops below 1: at 3 a tap gives 2, at 1 the tap only reloads.
            if (raffleItem.quantity>1) {
                raffleItem.quantity = raffleItem.quantity-1;

            }
            infoView.infoAdapter.reloadDataSource();
        } });

    }

    @Override
    public void onStart() {
        super.onStart();

        if (refItem != null) {

            // The timer resumes only once a loaded item has set it up; onStop resets it under the
            // same conditions.
            if (infoView.roundTimerBar.isInitialized()) {
                infoView.roundTimerBar.start();
            }

        }

    }

    @Override
    public void onStop() {
        super.onStop();

        if (refItem != null){

            if(infoView.roundTimerBar.isInitialized()){
                infoView.roundTimerBar.reset();
            }

        }

    }

    private void setupTimerBar(){

        // The dates must be set before start; reloadInfo calls this after every reload, so the bar
        // restarts with the item's current dates.
        infoView.roundTimerBar.startDate = ((IGIRaffleItem)refItem).startAt;
        infoView.roundTimerBar.endDate = ((IGIRaffleItem)refItem).closesAt;
        infoView.roundTimerBar.stepInterval = 100;
        infoView.roundTimerBar.start();

    }

    private void startBlinkAnimation()
    {
        // Fades between 10% and full opacity: each pass lasts 1000 ms, and REVERSE with 10 repeats
        // gives 11 passes, about 11 seconds of alternating fade-out and fade-in.
        Animation anim = new AlphaAnimation(0.1f, 1.0f);
        anim.setDuration(1000); //You can manage the blinking time with this parameter
        anim.setStartOffset(0);
        anim.setRepeatMode(Animation.REVERSE);
        anim.setRepeatCount(10);
        joinBtn.startAnimation(anim);
    }

    private void checkItem(){
        // A closed item only gets a message: a published one has not started yet, any other has
        // ended.
        if (((IGIRaffleItem)(refItem)).isOpen()){
            // freebie
            if ((((IGIRaffleItem)(refItem)).price==0) && (((IGIRaffleItem)(refItem)).shippingAndCCDisabled)) {
                // A free item with shipping and card disabled goes straight to confirmation,
                // skipping the payment and address checks.
                showRaffleAlert();
                return;
            }
            if (IGIManager.getInstance().hasUserAuthorizedPayment() == false) {
                showPromptForPaymentMethodScreen();
            } else {
                // Experiences need no shipping address; other items need one unless
                // pickupFromVenue is set.
                if (refItem.isExperience) {
                    showRaffleAlert();
                } else if (IGIManager.getInstance().currentUserShippingAddress() == null && pickupFromVenue == false) {
                    showAddressPrompt();
                } else {
                    showRaffleAlert();
                }
            }
        } else {
            if (((IGIRaffleItem)(refItem)).isPublished()) {
                IGIUtils.showPromptForTitleAndMessage("Alert!", "Giveaway has not started yet.", getActivity());
            } else {
                IGIUtils.showPromptForTitleAndMessage("Alert!", "Giveaway has ended.", getActivity());
            }
        }
    }

    private void showRaffleAlert(){

        final IGIRaffleItem raffleItem = (IGIRaffleItem)refItem;

        // A free item can be entered once, and any earlier joined entry blocks another.
        if ((raffleItem.joinedRafflesCount>0) && (raffleItem.price == 0.0)) {
            showFreeRaffleAlreadyJoinedAlert();
            return;
        } else {
            double price = ((IGIRaffleItem)(refItem)).price;
            int quantity = ((IGIRaffleItem)(refItem)).quantity;
            String alertMessage;
            // The count comes from the selected package if there is one, otherwise from the
            // plus/minus quantity; e.g. quantity 1 gives "Get 1 giveaway entry?", and a package
            // with quantity 5 gives "Get 5 giveaway entries?".
            if (((IGIRaffleItem)(refItem)).selectedOffer == null) {
                alertMessage = String.format("Get %d giveaway entries?", raffleItem.quantity);
            } else {
                try {
                    int optionQuantity = ((IGIRaffleItem) (refItem)).selectedOffer.getInt("quantity");
                    double optionPrice = ((IGIRaffleItem) (refItem)).selectedOffer.getDouble("price");
                    quantity = optionQuantity;

                    alertMessage = String.format("Get %d giveaway entries?", optionQuantity);
                } catch (JSONException e) {
                    // If the package lacks quantity or price, the message is empty and quantity
                    // keeps the item's value.
                    alertMessage = "";
                    e.printStackTrace();
                }

            }



            // The singular wording depends on the quantity shown in the message.
            if (quantity == 1) {
                alertMessage = alertMessage.replace("entries", "entry");
            }
            // Only confirming continues: a mandatory referral code is asked for first, otherwise
            // the join is sent with no code.
            showConfirmationPromptWithTitle("Alert!", alertMessage, new View.OnClickListener() { public void onClick(View view) {
                boolean referralCodeMandatory = raffleItem.referralCodeMandatory;
                if (referralCodeMandatory){
                    showReferralCodePrompt();
                }else{
                    joinRaffle(null);
                }
            } });
        }
    }

    private void showReferralCodePrompt(){

        AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
        builder.setTitle("Referral Code Required");
        builder.setMessage("Please enter");

// Set up the input
        final EditText input = new EditText(getContext());
        input.setHint("Referral Code");
        // Plain text keyboard with the email-address variation.
        input.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS);

        builder.setView(input);

// Set up the buttons
        builder.setPositiveButton("Submit", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Whatever is typed, even an empty string, is passed on as the referral code; any
                // rejection comes back through joinRaffle's error path.
                String refCode = input.getText().toString();
                joinRaffle(refCode);
            }
        });
        builder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.cancel();
            }
        });

        builder.show();
    }

    /**
     * Delegates to the inherited getItem with the fixed argument "6".
     */
    private void getItem(){
        getItem("6");
    }

    @Override
    public void reloadInfo() {

        super.reloadInfo();

        // Package options and the timer are set up only once an item is loaded.
        if(refItem != null){

            IGIRaffleItem raffleItem = (IGIRaffleItem)refItem;
            if(raffleItem.hasOffers()){

                ArrayList<JSONObject> jsonObjectList = new ArrayList<>();
                try {
                    // A JSONException ends the loop, so the adapter gets only the options read
                    // before the bad entry.
                    for (int i = 0; i < raffleItem.packageOptions.length(); i++){
                        jsonObjectList.add(raffleItem.packageOptions.getJSONObject(i));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }

                // Replaced on every reload so the list matches the item's current packageOptions.
                infoView.packagesAdapter = new PackagesAdapter(jsonObjectList);
            }

            setupTimerBar();

        }

    }

    private BroadcastReceiver mMessageReceiver = new BroadcastReceiver()
    {
        @Override
        public void onReceive(Context context, Intent intent)
        {

            // ignore messages while the fragment is not attached
            if (getActivity() == null) return;

            // A new entry on this item clears the blink flag, may show win, lose or payment
            // alerts, and refreshes the view.
            if(intent.getAction().equals("NewRafflePlaced")){
                String raffle_item_id = intent.getStringExtra("raffle_item_id");
                if (refItem != null && raffle_item_id.equals(refItem.ID)) {

                    infoView.blinkNotificationSent = false;
                    checkForPossibleAlerts();
                    reloadInfo();
                }

            }else if(intent.getAction().equals("StartButtonBlinking")){

                String itemID = intent.getStringExtra("item_id");

                if(refItem!=null){
                    if(itemID.equals(refItem.ID)) {

                        // Runs the animation on the main thread.
                        getActivity().runOnUiThread(new Runnable() {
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
    public void onDestroyView() {
        // Unregistered before super while the fragment is still attached, so getActivity still
        // returns the host.
        LocalBroadcastManager.getInstance(getActivity()).unregisterReceiver(mMessageReceiver);
        super.onDestroyView();
    }

    private void joinRaffle(String referralCode) {

        // Without a card token the payment screen is shown, and neither the loading indicator nor
        // the request starts.
        if (getStripeToken() == null) {
            showPromptForPaymentMethodScreen();
            return;
        }

        showLoadingIndicator("Please wait ...", "", false);
        IGIRaffleItem raffleItem = (IGIRaffleItem)refItem;
        // Sent as strings, e.g. price 5.0 and quantity 3 become "5.0" and "3"; both come from the
        // item even when a package is selected, whose id goes in offerId.
        String price = "" + raffleItem.price;
        String bidCount = "" + raffleItem.quantity;
        // Stays null when no package is selected or its id cannot be read.
        String offerId = null;
        if (raffleItem.selectedOffer != null) {
            try {
                offerId = raffleItem.selectedOffer.getString("id");
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        IGIManager.getInstance().joinRaffle(refItem.ID, price, bidCount, offerId, referralCode, pickupFromVenue, new IGIManagerCallback() {
            @Override
            public void responseReceived(Object object, JSONObject error) {
                // Hidden first so it closes on success and failure alike.
                hideLoadingIndicator(true);

                IGIRaffleItem raffleItem = (IGIRaffleItem)refItem;

                if (error == null) {

                    joinBtn.clearAnimation();

                    // Adds the plus/minus quantity to the local joined count; for a free item this
                    // makes a later join attempt show the already-joined alert.
                    raffleItem.joinedRafflesCount+=raffleItem.quantity;

                    if(IGIManager.getInstance().analyticsListener != null){
                        // Reported only when an analytics listener is set, with the item's price,
                        // a count of 1, the price again and "USD".
                        IGIManager.getInstance().analyticsListener.trackPromotion(raffleItem.ID, IGIManager.getInstance().currentUserId(), raffleItem.itemId, raffleItem.title,
                                raffleItem.category, raffleItem.price, 1, raffleItem.price, "USD");
                    }

                    showRaffleJoinedAlert();

                } else {

                    try {
                        // Shows the first server error; an error without a readable errors array
                        // falls back to a generic retry message.
                        String errorMessage = (String)error.getJSONArray("errors").get(0);
                        IGIUtils.showPromptForTitleAndMessage("Error", errorMessage, getActivity());
                    } catch (JSONException e) {
                        e.printStackTrace();
                        IGIUtils.showPromptForTitleAndMessage("Error", "Failed. Please try again.", getActivity());
                    }
                }
            }
        });
    }



    private void checkForPossibleAlerts() {
        IGIRaffleItem itemToCheck = ((IGIRaffleItem)refItem);
        // Both checks run independently, so a winner whose payment failed sees the payment-failed
        // alert and then the win alert.
        if (itemToCheck.isPaymentFailed() && IGIManager.getInstance().currentUserId().equals(itemToCheck.winnerUserId)) {
            showPaymentFailedAlert();
        }
        // An empty winnerUserId means no winner yet, so no win or lose alert is shown.
        if (itemToCheck.winnerUserId.length() > 0) {
            if (IGIManager.getInstance().currentUserId().equals(itemToCheck.winnerUserId)) {
                showWinAlert();
            } else {
                showLoseAlert();
            }
        }
    }

    private void showFreeRaffleAlreadyJoinedAlert() {
        String title = "Sorry!";
        String message = "You already got the free giveaway entry.";
        showItemInteractionDialog(IGIItemInteractionDialog.ITEM_INTERACTION_DIALOG_TYPE_ALERT, title, message);
    }

    private void showPaymentFailedAlert() {
        String title = "Alert!";
        String message = "You won the giveaway but your credit card was declined and your payment failed. Please go to Account History to reclaim your item by adding a new credit card.";
        showItemInteractionDialog(IGIItemInteractionDialog.ITEM_INTERACTION_DIALOG_TYPE_ALERT, title, message);
    }

    private void showWinAlert() {
        String title = "You won the giveaway!";
        String message = "You can view this item in Account History section.";
        showItemInteractionDialog(IGIItemInteractionDialog.ITEM_INTERACTION_DIALOG_TYPE_CONFIRMATION, title, message);
    }

    private void showLoseAlert() {
        String title = "You lost the giveaway!";
        String message = "Please try some other item.";
        showItemInteractionDialog(IGIItemInteractionDialog.ITEM_INTERACTION_DIALOG_TYPE_ALERT, title, message);
    }

    private void showRaffleJoinedAlert() {
        String title = "Thank you!";
        String message = "Giveaway entry successful";
        showItemInteractionDialog(IGIItemInteractionDialog.ITEM_INTERACTION_DIALOG_TYPE_CONFIRMATION, title, message);
    }


    //----------------------Packages
    public class PackagesAdapter extends RecyclerView.Adapter<PackagesAdapter.ViewHolder> {

        private ArrayList<JSONObject> items;

        public PackagesAdapter(ArrayList<JSONObject> items){
            this.items = items;
        }
        @Override
        public int getItemCount() {
            // A null list counts as empty.
            return items == null ? 0 : items.size();
        }

        @Override
        public PackagesAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_discount_package, parent, false);
            return new PackagesAdapter.ViewHolder(view);
        }

        @Override
        public void onBindViewHolder(PackagesAdapter.ViewHolder holder, int position) {

            JSONObject discountPackage = items.get(position);
            try {
                // The position tag is read back by the holder's click handler to find this
                // package.
                holder.itemView.setTag(position);
                // Price is shown with two decimals and quantity as a count, e.g. price 9.5 and
                // quantity 5 show "$9.50" and "5 Entries"; a missing key leaves the recycled
                // holder's previous text.
                holder.titleTextView.setText(String.format("$%.2f", discountPackage.getDouble("price")));
                holder.subtitleTextView.setText(String.format("%d Entries", discountPackage.getInt("quantity")));
            } catch (JSONException e) {
                e.printStackTrace();
            }

        }

        class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

            TextView titleTextView;
            TextView subtitleTextView;

            public ViewHolder(View view) {
                super(view);
                // The holder itself handles taps anywhere on the row.
                view.setOnClickListener(this);
                this.titleTextView = (TextView) view.findViewById(R.id.title_text_view);
                this.subtitleTextView = (TextView) view.findViewById(R.id.subtitle_text_view);
            }


            @Override
            public void onClick(View view) {

                // Selecting a package runs the same checks as the join button, but with that
                // package's quantity in the confirmation and its id sent as offerId.
                JSONObject discountPackage = items.get((int) view.getTag());
                ((IGIRaffleItem)(refItem)).selectedOffer = discountPackage;
                checkItem();

            }
        }
    }

}
