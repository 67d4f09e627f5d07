/*
 * Binds one catalog item into a card in a RecyclerView list: image, title, two info rows, type and
 * badge icons, a corner label and a winner overlay for raffles. updateItemInfoWithItem stores the
 * item in refItem and fills the text rows. It then calls loadCommonItems for the image and icons,
 * and finally starts or cancels a per-holder CountDownTimer. The timer and the type icon's click
 * listener read refItem when they fire, so they follow whatever item the holder was last bound to.
 * Because holders are recycled, each branch sets or clears every view it touches.
 */
package quadatro.customViews;

import android.content.Context;
import android.graphics.Color;
import android.os.CountDownTimer;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.igotitinc.igilibraryv2.R;
import com.squareup.picasso.Picasso;

import quadatro.model.IGIItem;
import quadatro.model.IGIRaffleItem;
import quadatro.support.IGIUtils;

public class IGIItemCardView extends RecyclerView.ViewHolder {
    Context context;
    public CardView cardView;
    public ImageView cardIV;
    public TextView wonByOverlayTV;
    public ImageView labelIV;
    public TextView info1HeadingTV;
    public TextView info1DetailsTV;
    public TextView info2HeadingTV;
    public TextView info2DetailsTV;
    public ImageButton itemTypeBtn;
    public ImageButton photoMatchBtn;
    public ImageButton verifiedBtn;
    public TextView cardTitleTV;
    public ImageButton digitalItemLabel;
    /**
     * At most one per holder, because startTimer cancels the previous timer before creating a new
     * one.
     */
    public CountDownTimer timer;

    /**
     * Null until the first bind; loadCommonItems does nothing while it is null.
     */
    public IGIItem refItem;

    public IGIItemCardView(Context context, View view) {
        super(view);
        this.context = context;

        cardView = (CardView) view.findViewById(R.id.card_view);
        cardIV = (ImageView) view.findViewById(R.id.imageView3);
        wonByOverlayTV = (TextView) view.findViewById(R.id.wonByOverlay);
        labelIV = (ImageView) view.findViewById(R.id.label_image_view);
        info1HeadingTV = (TextView) view.findViewById(R.id.info1_heading);
        info1DetailsTV = (TextView) view.findViewById(R.id.info1_details);
        info2HeadingTV = (TextView) view.findViewById(R.id.info2_heading);
        info2DetailsTV = (TextView) view.findViewById(R.id.info2_details);
        itemTypeBtn = (ImageButton) view.findViewById(R.id.item_type_button);
        photoMatchBtn = (ImageButton) view.findViewById(R.id.photo_match_button);
        verifiedBtn = (ImageButton) view.findViewById(R.id.verified_button);
        cardTitleTV = (TextView) view.findViewById(R.id.title_text_view);
        digitalItemLabel = (ImageButton) view.findViewById(R.id.digital_item_label);
    }

    public void updateItemInfoWithItem(IGIItem item) {
        // Must be set before loadCommonItems and startTimer, since both read it.
        refItem = item;

        info1HeadingTV.setText(refItem.priceTitleString());
        info1DetailsTV.setText(refItem.priceString());

        info2HeadingTV.setText(refItem.timeLeftTitleString());
        info2DetailsTV.setText(refItem.timeLeftAsString());

        loadCommonItems();

        // Running timers and buy-only items use blue #288FD3, and other stopped items show red.
        // Cancelling in the else branch stops a timer left from the holder's earlier item from
        // overwriting this item's text.
        if (refItem.shouldStartTimer()) {
            info2DetailsTV.setTextColor(Color.parseColor("#288FD3"));
            startTimer();
        } else {
            if (refItem.itemType.equals(context.getString(R.string.ItemTypeBuyOnly))) {
                info2DetailsTV.setTextColor(Color.parseColor("#288FD3"));
            } else {
                info2DetailsTV.setTextColor(Color.RED);
            }

            if (timer != null) {
                timer.cancel();
            }
        }
        // Same label precedence as the gallery view: points-only, then mystery box, then free
        // shipping or charity auction; otherwise the label is INVISIBLE.
        if (refItem.isPointsPurchaseItem) {
            labelIV.setVisibility(View.VISIBLE);
            labelIV.setImageResource(R.drawable.igi_points_only_label);
        } else if (item.isInstantMysteryBox) {
            labelIV.setVisibility(View.VISIBLE);
            labelIV.setImageResource(R.drawable.igi_mystery_box_label);
        } else if (refItem.isFreeShipping) {
            labelIV.setVisibility(View.VISIBLE);
            labelIV.setImageResource(refItem.isCharityAuction ? R.drawable.igi_charity_auction_label : R.drawable.igi_free_shipping_label);
        } else {
            labelIV.setVisibility(View.INVISIBLE);
        }
        // Hidden by default so a recycled card never keeps an earlier raffle's winner text.
        wonByOverlayTV.setVisibility(View.GONE);
        if (refItem.itemType.equals(context.getString(R.string.ItemTypeRaffle))) {
            IGIRaffleItem raffleItem = (IGIRaffleItem) refItem;
            if (raffleItem.price == 0.0) {
                labelIV.setVisibility(View.VISIBLE);
                labelIV.setImageResource(R.drawable.igi_free_giveaway_label);
            }
            // A sold raffle with at least one winner shows "Won by " followed by winners.get(0).
            // It also hides the label, including a free-giveaway label set just above.
            if (raffleItem.isSold() && raffleItem.winners != null && raffleItem.winners.size() > 0) {
                wonByOverlayTV.setVisibility(View.VISIBLE);
                wonByOverlayTV.setText("Won by " + raffleItem.winners.get(0));
                labelIV.setVisibility(View.GONE);
            } else {
                wonByOverlayTV.setVisibility(View.GONE);
            }
        }
    }

    public void loadCommonItems() {
        if (refItem != null) {
            // Digital items that are not packages use thumbnailUrl; all other items use their
            // first photo.
            if (refItem.isDigital && !refItem.isPackage) {
                if (!refItem.thumbnailUrl.equals("")) {
                    // resize(500, 0) targets 500 pixels wide with the height following the aspect
                    // ratio, and onlyScaleDown leaves smaller images at their own size. For
                    // example, 1000x800 loads as 500x400, while 300x200 stays as it is.
                    Picasso.get()
                            .load(refItem.thumbnailUrl)
                            .resize(500, 0)
                            .onlyScaleDown()
                            .into(cardIV);
                } else {
                    // Cancelling the pending request and clearing the drawable keeps a recycled
                    // card from showing, or later receiving, the previous item's image.
                    Picasso.get().cancelRequest(cardIV);
                    cardIV.setImageDrawable(null);
                }
            } else {
                if (refItem.photos.size() > 0) {
                    Picasso.get()
                            .load(refItem.photos.get(0).largeUrl)
                            .resize(500, 0)
                            .onlyScaleDown()
                            .into(cardIV);
                } else {
                    Picasso.get().cancelRequest(cardIV);
                    cardIV.setImageDrawable(null);
                }
            }
            cardTitleTV.setText(refItem.title);
            // Digital takes precedence over tradable when both flags are set.
            if (refItem.isDigital) {
                digitalItemLabel.setImageResource(R.drawable.igi_digital);
                digitalItemLabel.setVisibility(View.VISIBLE);
            } else if (refItem.isTradablePhysicalItem) {
                digitalItemLabel.setImageResource(R.drawable.igi_tradable);
                digitalItemLabel.setVisibility(View.VISIBLE);
            } else {
                digitalItemLabel.setVisibility(View.INVISIBLE);
            }
            updateItemTypeDetails();
            photoMatchBtn.setVisibility(refItem.hasPhotoMatching ? View.VISIBLE : View.GONE);
            verifiedBtn.setVisibility(refItem.isCertified ? View.VISIBLE : View.GONE);
        }
    }

    private void updateItemTypeDetails() {
        itemTypeBtn.setImageResource(refItem.itemTypeIcon);
        // The listener reads refItem at click time, so the prompt shows the current item's info.
        itemTypeBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                IGIUtils.showPromptForTitleAndMessage(refItem.infoTitle,
                        refItem.infoMessage,
                        v.getContext());
            }
        });
    }

    private void startTimer() {
        if (timer != null) {
            timer.cancel();
        }
        // Counts down refItem.timeLeft() milliseconds, ticking once a second.
        timer = new CountDownTimer(refItem.timeLeft(), 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                // The text comes from refItem.timeLeftAsString() rather than from
                // millisUntilFinished, so it matches the model's own clock.
                info2DetailsTV.setText(refItem.timeLeftAsString());

                long timeLeft = refItem.timeLeft();
                // Opacity is reset on every tick; in the last 30000 ms, each tick fades the text
                // from opaque to transparent over one second, so the text blinks.
                info2DetailsTV.setAlpha(1);
                if (timeLeft >= 0 && timeLeft <= 30000) {
                    // start animating with a transparent animation
                    AlphaAnimation anim = new AlphaAnimation(1.0f, 0.0f);
                    anim.setDuration(1000);
                    info2DetailsTV.startAnimation(anim);
                }
            }

            @Override
            public void onFinish() {
                // Stays until the holder is rebound.
                info2DetailsTV.setText("Waiting");
            }
        }.start();
    }
}
