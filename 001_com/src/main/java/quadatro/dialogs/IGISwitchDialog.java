/*
 * A popup with a title, an optional message, an optional segmented control, and OK and cancel
 * buttons. The constructors only store the texts and the flag, and onCreate builds the view from
 * them. Changing the text later therefore has to go through the public text views, which exist
 * only after onCreate. Cancel dismisses; OK and the segmented control are left to the caller
 * through the public fields.
 */
package quadatro.dialogs;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import com.igotitinc.igilibraryv2.R;

import segmented_control.widget.custom.android.com.segmentedcontrol.SegmentedControl;

public class IGISwitchDialog extends Dialog {
    /**
     * Stays true unless the four-argument constructor passes false.
     */
    private boolean showSegmentedControl = true;
    public TextView titleTextView;
    public TextView messageTextView;
    public SegmentedControl segmentedControl;
    public Button okBtn;
    public Button cancelBtn;
    String title;
    String message;

    public IGISwitchDialog(Context context, String title, String message) {
        super(context);
        this.title = title;
        this.message = message;
    }

    public IGISwitchDialog(Context context, String title, String message, boolean showSegmentedControl) {
        this(context, title, message);
        this.showSegmentedControl = showSegmentedControl;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.fragment_i_g_i_switch_dialog);
        titleTextView = findViewById(R.id.title_text_view);
        messageTextView = findViewById(R.id.message_text_view);
        // An empty message hides its view. message must not be null, since length() is called on
        // it here.
        messageTextView.setVisibility(message.length() > 0 ? View.VISIBLE : View.GONE);
        segmentedControl = findViewById(R.id.segmented_control);
        segmentedControl.setVisibility(showSegmentedControl ? View.VISIBLE : View.GONE);
        okBtn = findViewById(R.id.ok_button);
        cancelBtn = findViewById(R.id.cancel_button);
        titleTextView.setText(title);
        messageTextView.setText(message);

        cancelBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                IGISwitchDialog.this.dismiss();
            }
        });
    }
}
