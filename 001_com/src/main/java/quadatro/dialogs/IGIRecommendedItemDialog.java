/*
 * A popup that advertises one recommended item with its photo, a "title for $price" line and
 * buttons to view it or close. onCreate looks up the views. update, called after onCreate, loads
 * the photo with Picasso, fills the text and wires the view button to the caller's listener, while
 * cancel just dismisses.
 */
package quadatro.dialogs;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.igotitinc.igilibraryv2.R;
import com.squareup.picasso.Picasso;

import quadatro.model.IGIRecommendedItem;

public class IGIRecommendedItemDialog extends Dialog {
    public Button cancelButton;
    public Button viewItemButton;
    public TextView descriptionTextView;
    public ImageView imageView;

    public IGIRecommendedItemDialog(Context context) {
        super(context);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_recommended_item);

        imageView = findViewById(R.id.image_view);
        descriptionTextView = findViewById(R.id.description_text_view);
        viewItemButton = findViewById(R.id.view_item_button);
        cancelButton = findViewById(R.id.cancel_button);
    }

    public void update(IGIRecommendedItem recommendedItem, View.OnClickListener clickLitener) {
        Picasso.get().load(recommendedItem.photo).into(imageView);
        // %.2f rounds to two decimals, so title "Lamp" with price 4.5 gives "Lamp for $4.50". The
        // format uses the default locale, so the decimal separator follows it.
        descriptionTextView.setText(String.format("%s for $%.2f", recommendedItem.title, recommendedItem.price));
        // The view button's behaviour comes entirely from the caller, and nothing here dismisses
        // the dialog on that click.
        viewItemButton.setOnClickListener(clickLitener);
        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

    }
}
