/*
 * Binds a flash or Dutch auction item to a recycled card. It fills the price and countdown views
 * on top of the image, title and info button loaded by the base holder. updateWithAuctionItem
 * stores the item in refItem, and both the timer ticks and the broadcast receiver read that field
 * later. A closed item stops the card's one timer and shows a final status. An open or published
 * item restarts the timer, so one countdown drives the card at a time.
 */
package quadatro.customViews;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.CountDownTimer;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.widget.TextView;

import com.igotitinc.igilibraryv2.R;

import quadatro.model.IGIAuctionItemObject;

public class IGIAuctionCardView extends IGICardView {

    public TextView priceTitleTV;
    public TextView priceTV;
    public TextView timeLeftTitleTV;
    public TextView timeLeftTV;

    /**
     * Kept as a field so a rebinding can cancel the previous countdown before starting another.
     * Otherwise ticks meant for an old item would keep writing into this card.
     */
    public CountDownTimer timer;

    /**
     * Re-renders the card when the intent's "new_auction_item_id" extra equals the bound item's
     * ID. It redraws from the stored item, not from data in the intent.
     */
    private BroadcastReceiver mMessageReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getStringExtra("new_auction_item_id").equals(refItem.ID)) {
                updateWithAuctionItem((IGIAuctionItemObject) refItem);
            }
        }
    };

    public IGIAuctionCardView(Context c, View v) {
        super(v);

        // The base constructor only receives the view, so each subclass sets the package-visible
        // context field itself.
        context = c;

        priceTitleTV = v.findViewById(R.id.price_title_text_view);
        priceTV = v.findViewById(R.id.price_text_view);
        timeLeftTitleTV = v.findViewById(R.id.time_left_title_text_view);
        timeLeftTV = v.findViewById(R.id.time_left_text_view);
    }

    public void updateWithAuctionItem(IGIAuctionItemObject auctionItem) {
        refItem = auctionItem;
        loadCommonItems();

        String auctionTypeText = "Flash";
        // Any type other than the normal one is labelled Dutch, giving "Current Dutch Auction Bid"
        // instead of "Current Flash Auction Bid".
        if (auctionItem.auctionType != IGIAuctionItemObject.IGI_FLASH_AUCTION_TYPE.IGI_FLASH_AUCTION_TYPE_NORMAL) {
            auctionTypeText = "Dutch";
        }
        priceTitleTV.setText(String.format("Current %s Auction Bid",auctionTypeText));
        priceTV.setText(String.format("$ %.2f", auctionItem.currentAuction.price));

        // An item that is neither open nor published is treated as finished: the countdown stops,
        // the time shows a dash, and the price text is replaced by an outcome.
        if ((!auctionItem.isOpen()) && (!auctionItem.isPublished())) {
            timeLeftTitleTV.setText("Round time remaining");
            if (timer != null) {
                timer.cancel();
            }
            priceTV.setTextColor(Color.parseColor("#FF2138"));
            timeLeftTV.setText("-");

            // A won auction shows "Sold". Otherwise a price below the reserve, e.g. 40.00 against
            // 50.00, shows "Min bid not reached", and any other case also shows "Sold".
            if (auctionItem.currentAuction.isWon()) {
                priceTV.setText("Sold");
            } else if (auctionItem.currentAuction.price < auctionItem.reservePrice) {
                priceTV.setText("Min bid not reached");
            }  else {
                priceTV.setText("Sold");
            }


        } else {
            String timeLeftTitle = "Round time remaining";
            // A published item that is not yet open counts down to the round start rather than the
            // round end, using the same timer.
            if (auctionItem.isPublished()) {
                timeLeftTitle = "Round starting in";
            }
            timeLeftTitleTV.setText(timeLeftTitle);
            priceTV.setTextColor(Color.parseColor("#288FD3"));
            startTimer();
        }

    }

    private void startTimer() {
        // reset timer
        if (timer != null) {
            timer.cancel();
        }
        // The duration is read from the item when the timer is created, with a tick every second.
        // onTick reads the remaining time from the item again rather than using
        // millisUntilFinished.
        timer = new CountDownTimer(((IGIAuctionItemObject)refItem).remainingTimeInMilliSecs(), 1000) {

            public void onTick(long millisUntilFinished) {
                timeLeftTV.setText(((IGIAuctionItemObject)refItem).remainingTimeAsString());

                long remainingSecs = ((IGIAuctionItemObject)refItem).remainingTimeInMilliSecs();
                // blink during the last 30 seconds
                if ((remainingSecs >= 0) && (remainingSecs <= 30 * 1000)){
                    timeLeftTV.setAlpha(1 );
                    AlphaAnimation anim = new AlphaAnimation(1.0f, 0.0f);
                    anim.setDuration(1000); //You can manage the time of the blink with this parameter

                    timeLeftTV.startAnimation(anim);
                } else {
                    timeLeftTV.setAlpha(1 );

                }
            }

            // After expiry the card shows "Waiting" until the next update rebinds it.
            public void onFinish() {
                timeLeftTV.setText("Waiting");
            }
        };
        timer.start();
    }
}
