/*
 * A popup showing an icon, a title, a subtitle and either one OK button or a row with get and
 * cancel buttons, chosen by the type integer given to the constructor. onCreate inflates the
 * layout and looks up the views, and update then fills the texts and sets the icon, colours and
 * visible buttons for that type. update must therefore run only after onCreate, which happens once
 * the dialog is shown. OK and cancel both just dismiss, while getBtn is a public field that gets
 * no listener in this class.
 */
package quadatro.dialogs;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.igotitinc.igilibraryv2.R;

public class IGIItemInteractionDialog extends Dialog {
    /**
     * Type codes compared in update. Any other value leaves the icon, colours and button
     * visibility as the layout defines them.
     */
    public static int ITEM_INTERACTION_DIALOG_TYPE_CONFIRMATION = 1;
    public static int ITEM_INTERACTION_DIALOG_TYPE_RESERVE_PRICE = 2;
    public static int ITEM_INTERACTION_DIALOG_TYPE_ALERT = 0;
    public ImageView iconImageView;
    public TextView titleTextView;
    public TextView subtitleTextView;
    public Button okBtn;
    LinearLayout reservePriceButtonsLayput;
    public Button getBtn;
    public Button cancelBtn;
    /**
     * Starts as the alert code (0) and is overwritten by the constructor.
     */
    private int type = 0;

    public IGIItemInteractionDialog(Context context, int type) {
        super(context);
        this.type = type;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_item_interaction);
        // Set properties.
        iconImageView = findViewById(R.id.icon_image_view);
        titleTextView = findViewById(R.id.title_text_view);
        subtitleTextView = findViewById(R.id.subtitle_text_view);
        okBtn = findViewById(R.id.ok_btn);
        // Holds the get and cancel buttons, and is visible only for the reserve-price type.
        reservePriceButtonsLayput = findViewById(R.id.get_item_view);
        getBtn = findViewById(R.id.get_button);
        cancelBtn = findViewById(R.id.cancel_button);
    }

    /**
     * Reads the view fields set in onCreate, so calling it earlier would hit null views. Each call
     * sets the listeners again, replacing the earlier ones.
     */
    public void update(String title, String subtitle) {
        this.titleTextView.setText(title);
        this.subtitleTextView.setText(subtitle);
        if (type == ITEM_INTERACTION_DIALOG_TYPE_ALERT) {
            iconImageView.setImageResource(R.drawable.igi_alert_icon);
            okBtn.setBackgroundColor(getContext().getResources().getColor(R.color.igi_color_yellow));
            okBtn.setVisibility(View.VISIBLE);
            reservePriceButtonsLayput.setVisibility(View.GONE);
        } else if (type == ITEM_INTERACTION_DIALOG_TYPE_CONFIRMATION) {
            iconImageView.setImageResource(R.drawable.igi_check_icon);
            okBtn.setBackgroundColor(getContext().getResources().getColor(R.color.progress_bar_color));
            okBtn.setVisibility(View.VISIBLE);
            reservePriceButtonsLayput.setVisibility(View.GONE);
        } else if (type == ITEM_INTERACTION_DIALOG_TYPE_RESERVE_PRICE) {
            iconImageView.setImageResource(R.drawable.igi_alert_icon);
            getBtn.setBackgroundColor(getContext().getResources().getColor(R.color.igi_color_yellow));
            okBtn.setVisibility(View.GONE);
            reservePriceButtonsLayput.setVisibility(View.VISIBLE);
        }

        okBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        // Set for every type, even when the row holding this button is hidden.
        cancelBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }
}
