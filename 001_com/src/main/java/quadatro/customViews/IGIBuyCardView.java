/*
 * Binds a fixed-price item to a recycled card. It shows the price, then either an offer countdown
 * for digital items or the remaining stock for physical ones. updateWithBuyItem sets refItem
 * first, so the shared loader and the timer ticks both read the new item. In every branch, a timer
 * left from a previous binding is cancelled or replaced.
 */
package quadatro.customViews;

import android.content.Context;
import android.os.CountDownTimer;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.widget.TextView;

import com.igotitinc.igilibraryv2.R;

import quadatro.model.IGIBuyItemObject;

public class IGIBuyCardView extends IGICardView {

    public TextView priceTV;
    public TextView quantityTitleTV;
    public TextView quantityTV;

    public CountDownTimer timer;

    public IGIBuyCardView(Context c, View v) {
        super(v);

        context = c;

        priceTV = v.findViewById(R.id.price_text_view);
        // The quantity title is looked up by the time-left title ID. Its text is switched below
        // between the offer-time label and the quantity label.
        quantityTitleTV = v.findViewById(R.id.time_left_title_text_view);
        quantityTV = v.findViewById(R.id.quantity_text_view);
    }

    public void updateWithBuyItem(IGIBuyItemObject buyItem) {
        refItem = buyItem;
        loadCommonItems();

        String priceText = String.format("$ %.2f", buyItem.price);
        priceTV.setText(priceText);

        // Digital items count down their offer. If the remaining time is zero or less, the dash
        // stays and any old timer is stopped instead of a new one starting.
        if (refItem.isDigital) {
            quantityTitleTV.setText("Offer time remaining");
            quantityTV.setText("-");

            if (buyItem.remainingTimeInMilliSecs() > 0) {
                startTimer();
            } else {
                if (timer != null) {
                   timer.cancel();
                }
            }

        } else {
            if (timer != null) {
                timer.cancel();
            }
            quantityTitleTV.setText("Quantity remaining");
            // The quantity becomes text by concatenation, so 3 shows as "3".
            quantityTV.setText(""+buyItem.quantity);
        }

    }


    private void startTimer() {
        // reset timer
        if (timer != null) {
            timer.cancel();
        }
        // The duration is read from the item at start, and the text is refreshed from the item
        // every second. A one-second fade runs in the last 30,000 ms, and "Waiting" shows after
        // expiry.
        timer = new CountDownTimer(((IGIBuyItemObject)refItem).remainingTimeInMilliSecs(), 1000) {

            public void onTick(long millisUntilFinished) {
                quantityTV.setText(((IGIBuyItemObject)refItem).remainingTimeAsString());

                long remainingSecs = ((IGIBuyItemObject)refItem).remainingTimeInMilliSecs();
                // blink during the last 30 seconds
                if ((remainingSecs >= 0) && (remainingSecs <= 30 * 1000)){
                    quantityTV.setAlpha(1 );
                    AlphaAnimation anim = new AlphaAnimation(1.0f, 0.0f);
                    anim.setDuration(1000); //You can manage the time of the blink with this parameter

                    quantityTV.startAnimation(anim);
                } else {
                    quantityTV.setAlpha(1 );

                }
            }

            public void onFinish() {
                quantityTV.setText("Waiting");
            }
        };
        timer.start();
    }
}
