/*
 * Binds a discount item to a recycled card: the discount amount goes in the price view, with a
 * countdown to the start or end of the offer. updateWithDiscountItem sets refItem before loading
 * the shared fields, and the timer reads refItem on every tick. Each rebinding cancels the
 * previous timer before starting another.
 */
package quadatro.customViews;

import android.content.Context;
import android.os.CountDownTimer;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.widget.TextView;

import com.igotitinc.igilibraryv2.R;

import quadatro.model.IGIDiscountItemObject;

public class IGIDiscountCardView extends IGICardView {

    public TextView discountTV;
    public TextView timeLeftTitleTV;
    public TextView timeleftTV;

    public CountDownTimer timer;

    public IGIDiscountCardView(Context c, View v) {
        super(v);

        context = c;

        discountTV = v.findViewById(R.id.price_text_view);
        timeLeftTitleTV = v.findViewById(R.id.time_left_title_text_view);
        timeleftTV = v.findViewById(R.id.time_left_text_view);
    }

    public void updateWithDiscountItem(IGIDiscountItemObject discountItem) {
        refItem = discountItem;
        loadCommonItems();

        // Percentage discounts print with two decimals and a percent sign, so 15 gives "15.00%".
        // Any other type prints as money, giving "$15.00".
        if (discountItem.discountType == IGIDiscountItemObject.IGI_DISCOUNT_TYPE.IGI_DISCOUNT_TYPE_PERCENTAGE) {
            discountTV.setText(String.format("%.2f%%", discountItem.discountValue));
        } else {
            discountTV.setText(String.format("$%.2f", discountItem.discountValue));

        }

        // A closed item stops the timer and shows "Closed". The title view is left as it was in
        // this branch.
        if ((!discountItem.isOpen()) && (!discountItem.isPublished())) {
            if (timer != null) {
                timer.cancel();
            }
            timeleftTV.setText("Closed");

        } else {
            // A published item has not started yet, so the countdown runs to its start.
            timeLeftTitleTV.setText(discountItem.isPublished() ? "Starting in" : "Time Remaining");
            startTimer();
        }

    }

    private void startTimer() {
        // reset timer
        if (timer != null) {
            timer.cancel();
        }
        // timeLeft() sets the duration and is read again each second for the text and the blink
        // check. The last 30,000 ms trigger a one-second fade per tick, and expiry shows "Closed".
        timer = new CountDownTimer(((IGIDiscountItemObject)refItem).timeLeft(), 1000) {

            public void onTick(long millisUntilFinished) {
                timeleftTV.setText(((IGIDiscountItemObject)refItem).timeLeftAsString());

                long remainingSecs = ((IGIDiscountItemObject)refItem).timeLeft();
                // blink during the last 30 seconds
                if ((remainingSecs >= 0) && (remainingSecs <= 30 * 1000)){
                    timeleftTV.setAlpha(1 );
                    AlphaAnimation anim = new AlphaAnimation(1.0f, 0.0f);
                    anim.setDuration(1000); //You can manage the time of the blink with this parameter

                    timeleftTV.startAnimation(anim);
                } else {
                    timeleftTV.setAlpha(1 );

                }
            }

            public void onFinish() {
                timeleftTV.setText("Closed");
            }
        };
        timer.start();
    }
}
