/*
 * Binds a bid item to a recycled card: a price label and amount, then either a final status or a
 * running countdown. updateWithBidItem stores the item in refItem before loading the shared
 * fields. startTimer reads that same field on every tick, so the card tracks the most recently
 * bound item. Each rebinding cancels any earlier timer before starting another.
 */
package quadatro.customViews;

import android.content.Context;
import android.graphics.Color;
import android.os.CountDownTimer;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.widget.TextView;

import com.igotitinc.igilibraryv2.R;

import quadatro.model.IGIBidItemObject;

public class IGIBidCardView extends IGICardView {

    public TextView priceTitleTV;
    public TextView priceTV;
    public TextView timeLeftTitleTV;
    public TextView timeLeftTV;

    public CountDownTimer timer;

    public IGIBidCardView(Context c, View v) {
        super(v);

        context = c;

        priceTitleTV = v.findViewById(R.id.price_title_text_view);
        priceTV = v.findViewById(R.id.price_text_view);
        timeLeftTitleTV = v.findViewById(R.id.time_left_title_text_view);
        timeLeftTV = v.findViewById(R.id.time_left_text_view);
    }

    public void updateWithBidItem(IGIBidItemObject bidItem) {
        refItem = bidItem;
        loadCommonItems();

        String priceTitle = "Current Bid";
        // Sealed-bid items label the amount as the minimum bid, and every other type shows the
        // current bid.
        if (bidItem.auctionType == IGIBidItemObject.IGI_AUCTION_TYPE.IGI_AUCTION_TYPE_SEALED_BID) {
            priceTitle = "Minimum Bid";
        }
        priceTitleTV.setText(priceTitle);
        String priceText = String.format("$ %.2f", bidItem.currentBidAmount());
        priceTV.setText(priceText);

        // An item that is neither open nor published counts as finished: the timer stops, the time
        // shows a dash, and outcome text replaces the price.
        if ((!bidItem.isOpen()) && (!bidItem.isPublished())) {
            timeLeftTitleTV.setText("Time Remaining");
            if (timer != null) {
                timer.cancel();
            }
            priceTV.setTextColor(Color.parseColor("#FF2138"));
            timeLeftTV.setText("-");

            // Only sealed-bid items can show "Min bid not reached". With 20.00 against a 30.00
            // reserve, a normal auction still shows "Sold" while a sealed bid shows the reserve
            // message. A won bid always shows "Sold".
            if (bidItem.currentBid.isWon()) {
                priceTV.setText("Sold");
            } else if ((bidItem.currentBidAmount() < bidItem.reservePrice) &&
                    (bidItem.auctionType == IGIBidItemObject.IGI_AUCTION_TYPE.IGI_AUCTION_TYPE_SEALED_BID)) {
                priceTV.setText("Min bid not reached");
            }  else {
                priceTV.setText("Sold");
            }


        } else {
            String timeLeftTitle = "Time Remaining";
            // A published item counts down to its start, and an open one counts down to its end.
            if (bidItem.isPublished()) {
                timeLeftTitle = "Starting in";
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
        // The remaining time is read when the timer is created and again on each one-second tick.
        // The text therefore follows the item rather than millisUntilFinished.
        timer = new CountDownTimer(((IGIBidItemObject)refItem).remainingTimeInMilliSecs(), 1000) {

            public void onTick(long millisUntilFinished) {
                timeLeftTV.setText(((IGIBidItemObject)refItem).remainingTimeAsString());

                long remainingSecs = ((IGIBidItemObject)refItem).remainingTimeInMilliSecs();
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

            // Once the countdown expires, the card shows "Waiting".
            public void onFinish() {
                timeLeftTV.setText("Waiting");
            }
        };
        timer.start();
    }
}
