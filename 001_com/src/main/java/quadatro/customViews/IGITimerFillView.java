/*
 * Progress bar that drains from 100 toward 0 as time passes from startDate to endDate. Callers set
 * both dates and stepInterval, then call start, which runs a java.util.Timer that recomputes
 * progress every stepInterval milliseconds. Detaching from the window cancels the timer and, if
 * the end date is still ahead, arranges a restart on reattach.
 */
package quadatro.customViews;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ProgressBar;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.igotitinc.igilibraryv2.R;

import java.util.Date;
import java.util.Timer;
import java.util.TimerTask;

public class IGITimerFillView extends ConstraintLayout {
    public ProgressBar progressBar;

    private Timer timer;
    private boolean restartOnAttach;

    public Date startDate;
    public Date endDate;
    /**
     * Delay and period in milliseconds; Timer.schedule rejects a negative delay and a period of
     * zero or less, so this must be positive before start.
     */
    public int stepInterval;

    public IGITimerFillView(Context context) {
        super(context);
        init();
    }

    public IGITimerFillView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public IGITimerFillView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        setDrawingCacheEnabled(true);
        setLayerType(View.LAYER_TYPE_HARDWARE, null);
        inflate(getContext(), R.layout.timer_fill_view, this);

        progressBar = findViewById(R.id.progress_bar);
    }

    /**
     * Cancels any earlier timer first, because a cancelled Timer cannot be scheduled again.
     */
    public void start() {
        reset();
        timer = new Timer();
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                // Runs on the Timer's own background thread, not the main thread.
                updateProgress();
            }
        }, stepInterval, stepInterval);
    }

    public void reset() {
        if (timer != null) timer.cancel();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (restartOnAttach) {
            restartOnAttach = false;
            start();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        // Decided before reset(); since the field keeps the cancelled timer, this is true whenever
        // start has run and endDate is still in the future.
        restartOnAttach = timer != null && endDate != null && endDate.after(new Date());
        reset();
        super.onDetachedFromWindow();
    }

    private void updateProgress() {
        if (endDate != null && startDate != null) {
            // Example: start 0 s, end 100 s, now 25 s gives percentage 0.25 and progress 0.75, so
            // the bar shows 75. Once past endDate progress turns negative and the timer is
            // cancelled; before startDate the bar shows 0.
            long totalTime = endDate.getTime() - startDate.getTime();
            Date currentDate = new Date();
            long time = currentDate.getTime() - startDate.getTime();
            if (startDate.getTime() < currentDate.getTime()) {
                double percentage = time / (double)totalTime;
                double progress = 1 - percentage;
                progressBar.setProgress((int)(100 * progress));
                if (progress < 0) reset();
            }
            else {
                progressBar.setProgress(0);
            }
        }
    }

    /**
     * True once both dates are set; until then updateProgress leaves the bar untouched.
     */
    public boolean isInitialized() {
        return endDate != null && startDate != null;
    }
}
