/*
 * Binds a raffle item to a card, showing its price, a heading and either "Expired" or a live
 * countdown. updateWithRaffleItem stores the item in refItem, fills the shared card fields,
 * chooses the heading from the item's open and published flags and starts a one-second
 * CountDownTimer. Each tick re-reads the remaining time from the item and fades the text once per
 * tick in the last 30 seconds. When the countdown ends, the text reads "Waiting".
 */
package quadatro.customViews;

import android.content.Context;
import android.os.CountDownTimer;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.igotitinc.igilibraryv2.R;

import quadatro.model.IGIRaffleItemObject;

public class IGIRaffleCardView extends IGICardView {
    public TextView priceTV;
    public TextView timeleftTV, timeLeftTitleTV;
    public CountDownTimer timer;

    public IGIRaffleCardView(@NonNull Context context, @NonNull View itemView) {
        super(itemView);

        this.context = context;

        priceTV = itemView.findViewById(R.id.price_text_view);
        timeLeftTitleTV = itemView.findViewById(R.id.time_left_title_text_view);
        timeleftTV = itemView.findViewById(R.id.time_left_text_view);

    }

    public void updateWithRaffleItem(IGIRaffleItemObject itemObject) {
        refItem = itemObject;

        loadCommonItems();

        // E.g. a price of 5 shows as "$ 5.00".
        String priceStr = String.format("$ %.2f", ((IGIRaffleItemObject) refItem).price);
        priceTV.setText(priceStr);

        // Only an item that is neither open nor published counts as expired, and any running
        // countdown is stopped.
        if (!((IGIRaffleItemObject) refItem).isOpen() && !((IGIRaffleItemObject) refItem).isPublished()) {
            timeLeftTitleTV.setText("Time Remaining");
            if(timer!=null)
                 timer.cancel();
            timeleftTV.setText("Expired");
        }
        else {

            String timeLeftTitle = "Time Remaining";
            if (((IGIRaffleItemObject) refItem).isPublished()) {
                timeLeftTitle = "Starting in";
            }

            timeLeftTitleTV.setText(timeLeftTitle);

            startTimer();
        }

    }

    private void startTimer() {

        // Cancels the countdown from an earlier update, which would otherwise keep writing to
        // timeleftTV.
        if(timer!=null)
            timer.cancel();

        timer = new CountDownTimer(((IGIRaffleItemObject) refItem).remainingTimeInMilliSecs(), 1000) {

            @Override
            public void onTick(long millisUntilFinished) {
                // The shown text comes from the item, not from millisUntilFinished; the timer only
                // paces the updates.
                timeleftTV.setText(((IGIRaffleItemObject) refItem).remainingTimeAsString());

                long remainingSecs = ((IGIRaffleItemObject) refItem).remainingTimeInMilliSecs();
                // The value is in milliseconds, so 30000 is the last 30 seconds. The 1000 ms fade
                // matches the 1000 ms tick, so the text blinks once per second.
                if (remainingSecs >= 0 && remainingSecs <= 30000) {
                    timeleftTV.setAlpha(1f);

                    AlphaAnimation animator = new AlphaAnimation(1.0f, 0.0f);
                    animator.setDuration(1000);
                    timeleftTV.startAnimation(animator);
                } else {
                    timeleftTV.setAlpha(1f);
                }
            }

            @Override
            public void onFinish() {
                timeleftTV.setText("Waiting");
            }
        }.start();
    }
}
