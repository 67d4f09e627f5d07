/*
 * RecyclerView holder that shows one transaction as a card: asset name, thumbnail,
 * index-of-quantity text, upper-cased type, price and date string.
 */
package quadatro.customViews;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.igotitinc.igilibraryv2.R;
import com.squareup.picasso.Picasso;

import quadatro.model.IGITransaction;

public class IGITransactionCardView  extends RecyclerView.ViewHolder {
    public CardView cardView;
    public ImageView cardIV;
    public TextView cardTitleTV, assetIndexTV, transactionTypeTV, priceTV, transactionDateTV;

    public IGITransactionCardView(View viewItem) {
        super(viewItem);
        cardView = viewItem.findViewById(R.id.card_view);
        cardIV = viewItem.findViewById(R.id.imageView3);
        cardTitleTV = viewItem.findViewById(R.id.title_text_view);
        assetIndexTV = viewItem.findViewById(R.id.asset_index_text_view);
        transactionTypeTV = viewItem.findViewById(R.id.transaction_type_text_view);
        priceTV = viewItem.findViewById(R.id.price_text_view);
        transactionDateTV = viewItem.findViewById(R.id.transaction_date_text_view);
    }

    public void updateWithTransaction(IGITransaction transaction) {
        // A null transaction changes nothing, so the card keeps its previous contents.
        if (transaction != null) {
            cardTitleTV.setText(transaction.assetName);
            // A non-empty thumbnail is loaded at most 500 px wide without enlarging; an empty one
            // cancels any pending load and clears the image, so a recycled card shows no earlier
            // picture.
            if (!transaction.assetThumbnail.equals("")) Picasso.get().load(transaction.assetThumbnail).resize(500,0).onlyScaleDown().into(cardIV);
            else { Picasso.get().cancelRequest(cardIV); cardIV.setImageDrawable(null); }
            // Asset index 3 with quantity 10 reads "3 of 10".
            assetIndexTV.setText(String.format("%d of %d", transaction.assetIndex, transaction.quantity));
            // toUpperCase() without a locale follows the device's default locale, so the result
            // can differ between languages.
            transactionTypeTV.setText(transaction.transactionType.toUpperCase());
            // Uses the default locale's decimal separator; 7.5 shows as $7.50.
            priceTV.setText(String.format("$%.2f", transaction.currentPrice));
            transactionDateTV.setText(transaction.getTransactionDateString());
        }
    }
}
