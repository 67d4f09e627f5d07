/*
 * A popup shown for a revealed item, offering to ship it or redeem it for credit. onCreate looks
 * up the views. update, run after onCreate, fills the photo, the "You got a" line and the redeem
 * label, and both actions come from listeners the caller passes. Neither button dismisses the
 * dialog in this class.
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

import quadatro.model.IGIItem;

public class IGIRevealMysteryItemDialog extends Dialog {
    public Button redeemButton;
    public Button shipItemButton;
    public ImageView imageView;
    public TextView subtitleTextView;

    public IGIRevealMysteryItemDialog(Context context) {
        super(context);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_reveal_mystery_item);
        imageView = findViewById(R.id.image_view);
        subtitleTextView = findViewById(R.id.subtitle_text_view);
        shipItemButton = findViewById(R.id.ship_item_button);
        redeemButton = findViewById(R.id.redeem_button);
    }

    public void update(IGIItem igiItem, View.OnClickListener clickShipItemListener, View.OnClickListener clickRedeemListener ) {
        // Only the first photo's thumbnail is loaded. With no photos, the image view keeps
        // whatever the layout gives it.
        if (!igiItem.photos.isEmpty()) {
            Picasso.get().load(igiItem.photos.get(0).thumbUrl).into(imageView);
        }
        subtitleTextView.setText("You got a " + igiItem.title);
        shipItemButton.setOnClickListener(clickShipItemListener);
        // A creditValue of 12.5 shows as "Redeem for $12.50 Credit".
        redeemButton.setText("Redeem for " + String.format("$%.2f", igiItem.creditValue) + " Credit");
        redeemButton.setOnClickListener(clickRedeemListener);
    }
}
