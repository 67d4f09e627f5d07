/*
 * RecyclerView holder that shows a requested item as a card with its title, one image, asset index
 * text and current price.
 */
package quadatro.customViews;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.igotitinc.igilibraryv2.R;
import com.squareup.picasso.Picasso;

import quadatro.model.IGIRequestItem;

public class IGIPortfolioCardView extends RecyclerView.ViewHolder {
    public CardView cardView;
    public ImageView cardIV;
    public TextView cardTitleTV, assetIndexTV, currentPriceTV;

    public IGIPortfolioCardView(View viewItem) {
        super(viewItem);
        cardView = viewItem.findViewById(R.id.card_view);
        cardIV = viewItem.findViewById(R.id.imageView3);
        cardTitleTV = viewItem.findViewById(R.id.title_text_view);
        assetIndexTV = viewItem.findViewById(R.id.asset_index_text_view);
        currentPriceTV = viewItem.findViewById(R.id.price_text_view);
    }

    /**
     * A null item changes nothing, so the card keeps whatever it showed for its previous row.
     */
    public void updateWithRequestItem(IGIRequestItem requestItem) {
        if (requestItem != null) {
            cardTitleTV.setText(requestItem.eventItem.title);
            // A recycled holder may still have a load pending for an earlier row; cancelling it
            // and clearing the image keeps an old picture from appearing when this item has none.
            Picasso.get().cancelRequest(cardIV);
            cardIV.setImageDrawable(null);
            // Digital non-package items use the thumbnail URL, skipped when empty; all others use
            // the first photo's large URL if any exists. resize(500,0) with onlyScaleDown caps the
            // width at 500 px, keeps the aspect ratio and never enlarges.
            if (requestItem.eventItem.isDigital && !requestItem.eventItem.isPackage) {
                if (!requestItem.eventItem.thumbnailUrl.equals("")) Picasso.get().load(requestItem.eventItem.thumbnailUrl).resize(500,0).onlyScaleDown().into(cardIV);
            }
            else if (requestItem.eventItem.photos.size() > 0) {
                Picasso.get().load(requestItem.eventItem.photos.get(0).largeUrl).resize(500,0).onlyScaleDown().into(cardIV);
            }
            assetIndexTV.setText(requestItem.eventItem.assetIndexInfo());
            // Uses the default locale, so the decimal separator can vary; 12.5 shows as $12.50.
            currentPriceTV.setText(String.format("$%.2f", requestItem.currentPrice));
        }
    }
}
