/*
 * Stand-in for SegmentedControl's segment holder: one segment's view, column and selection.
 */
package segmented_control.widget.custom.android.com.segmentedcontrol.item_row_column;

import android.widget.TextView;

public class SegmentViewHolder {
    private final TextView view;
    private final int column;
    private boolean selected;

    public SegmentViewHolder(TextView view, int column) {
        this.view = view;
        this.column = column;
    }

    public int getColumn() {
        return column;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    public TextView getView() {
        return view;
    }
}
