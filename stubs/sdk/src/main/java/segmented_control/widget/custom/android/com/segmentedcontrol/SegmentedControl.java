/*
 * Stand-in for the SegmentedControl widget (segmented_control.widget.custom.android.com), which no
 * registry here serves: a row of selectable text segments, with the members the app calls.
 */
package segmented_control.widget.custom.android.com.segmentedcontrol;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import segmented_control.widget.custom.android.com.segmentedcontrol.item_row_column.SegmentViewHolder;
import segmented_control.widget.custom.android.com.segmentedcontrol.listeners.OnSegmentSelectedListener;

public class SegmentedControl extends LinearLayout {
    private final List<SegmentViewHolder> segments = new ArrayList<>();
    private final List<OnSegmentSelectedListener> listeners = new ArrayList<>();

    public SegmentedControl(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
    }

    /** The stand-in has one look; kept for callers that pick the default adapter. */
    public void useDefaultAdapter() {
    }

    public void addSegments(String[] texts) {
        for (String text : texts) {
            TextView view = new TextView(getContext());
            view.setText(text);
            view.setGravity(Gravity.CENTER);
            view.setPadding(16, 16, 16, 16);
            SegmentViewHolder holder = new SegmentViewHolder(view, segments.size());
            view.setOnClickListener(v -> select(holder, true));
            segments.add(holder);
            addView(view, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f));
            paint(holder);
        }
    }

    public void setSelectedSegment(int column) {
        select(segments.get(column), false);
    }

    public void addOnSegmentSelectListener(OnSegmentSelectedListener listener) {
        listeners.add(listener);
    }

    private void select(SegmentViewHolder chosen, boolean fromUser) {
        for (SegmentViewHolder holder : segments) {
            boolean was = holder.isSelected();
            holder.setSelected(holder == chosen);
            paint(holder);
            if (was != holder.isSelected()) {
                for (OnSegmentSelectedListener l : listeners) l.onSegmentSelected(holder, holder.isSelected(), fromUser);
            }
        }
    }

    private void paint(SegmentViewHolder holder) {
        TextView view = holder.getView();
        view.setBackgroundColor(holder.isSelected() ? Color.rgb(33, 33, 33) : Color.rgb(224, 224, 224));
        view.setTextColor(holder.isSelected() ? Color.WHITE : Color.BLACK);
    }
}
