/*
 * Fills each row of a list with one catalog item, choosing what to show by comparing the item's
 * itemType string with four string resources and casting to the matching model subclass. getView
 * inflates a row only when the list offers no recycled view. It caches the row's text views in a
 * ViewHolder stored as the view's tag, and recycled rows reuse that holder. Because rows are
 * reused, each call first restores the status colour and both heading texts, and only then does a
 * type branch set its own values.
 */
package quadatro.adapters;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.igotitinc.igilibraryv2.R;

import quadatro.model.IGIAuctionItem;
import quadatro.model.IGIBidItem;
import quadatro.model.IGIBuyItem;
import quadatro.model.IGIItem;
import quadatro.model.IGIRaffleItem;

import java.util.List;

public class IGIListItemsAdapter extends ArrayAdapter {
    /**
     * Kept for the layout inflater and for reading the item-type strings on every getView call.
     */
    private Context context;
    public IGIListItemsAdapter(Context context, List items) {
        super(context, R.layout.item_list_item, items);
        this.context = context;
    }

    @Override
    public View getView(int pos, View v, ViewGroup parent) {
        // getItem returns Object from the raw ArrayAdapter, so every element must be an IGIItem or
        // this cast throws.
        IGIItem refItem = (IGIItem) getItem(pos);
        LayoutInflater inflater = (LayoutInflater)
                context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        ViewHolder viewHolder;

        // getting the viewHolder
        if (v == null) {
            v = inflater.inflate(R.layout.item_wishlist_item, null);
            viewHolder = new ViewHolder();
            viewHolder.titleTV = (TextView) v.findViewById(R.id.title_text_view);
            viewHolder.priceTitleTV = (TextView) v.findViewById(R.id.price_title_text_view);
            viewHolder.priceTV = (TextView) v.findViewById(R.id.price_text_view);
            viewHolder.statusTitleTV = (TextView) v.findViewById(R.id.size_title_text_view);
            viewHolder.statusTV = (TextView) v.findViewById(R.id.status_text_view);
            viewHolder.itemTypeTV = (TextView) v.findViewById(R.id.item_type_text_view);
            // The layout's own heading texts are captured once per inflated row, so later calls
            // can undo the bid branch's overrides ("Minimum Bid", "Time Remaining").
            viewHolder.priceTitleDefault = viewHolder.priceTitleTV.getText();
            viewHolder.statusTitleDefault = viewHolder.statusTitleTV.getText();
            v.setTag(viewHolder);
        } else
            viewHolder = (ViewHolder) v.getTag();

        // setting the values
        viewHolder.statusTV.setTextColor(Color.BLACK);
        viewHolder.priceTitleTV.setText(viewHolder.priceTitleDefault);
        viewHolder.statusTitleTV.setText(viewHolder.statusTitleDefault);
        if (refItem.itemType.equals(context.getString(R.string.ItemTypeBidOnly))) {
            // The cast relies on the itemType string matching the model subclass; a mismatch
            // throws ClassCastException.
            IGIBidItem biditem = (IGIBidItem) refItem;
            viewHolder.titleTV.setText(biditem.title);

            // Prices render with two decimals, e.g. 12.5 becomes "$12.50".
            String priceTitle = String.format("$%.2f", biditem.currentBidAmount());
            viewHolder.priceTV.setText(priceTitle);

            viewHolder.statusTitleTV.setText("Time Remaining");
            viewHolder.statusTV.setText(biditem.timeLeftAsString());


            // Colour bands by time left: 200000 gives red, 1000000 gives yellow (above 300000 but
            // within 3600000), and 5000000 gives green.
            if (biditem.timeLeft() <= 300000) {
                viewHolder.statusTV.setTextColor(Color.RED);
            } else if (biditem.timeLeft() <= 3600000) {
                viewHolder.statusTV.setTextColor(Color.YELLOW);
            } else {
                viewHolder.statusTV.setTextColor(Color.GREEN);
            }

            // Sealed bid is tested first, so such items show the entered-bid message and the
            // "Minimum Bid" heading whatever isCurrentUserHighestBidder would return.
            if(biditem.auctionType == IGIBidItem.IGI_AUCTION_TYPE.IGI_AUCTION_TYPE_SEALED_BID) {
                viewHolder.priceTitleTV.setText("Minimum Bid");
                viewHolder.itemTypeTV.setText("You've Entered your Bid");
                viewHolder.itemTypeTV.setTextColor(Color.parseColor("#00ff00"));
            } else if(biditem.isCurrentUserHighestBidder()) {
                viewHolder.itemTypeTV.setText("You're Winning");
                viewHolder.itemTypeTV.setTextColor(Color.parseColor("#00ff00"));
            } else {
                viewHolder.itemTypeTV.setText("You're NOT Winning");
                viewHolder.itemTypeTV.setTextColor(Color.parseColor("#ff0000"));
            }
        } else if (refItem.itemType.equals(context.getString(R.string.ItemTypeBuyOnly))) {
            IGIBuyItem buyitem = (IGIBuyItem) refItem;
            viewHolder.titleTV.setText(buyitem.title);

            String priceTitle = String.format("$%.2f", buyitem.price);
            viewHolder.priceTV.setText(priceTitle);

            viewHolder.statusTV.setText("N/A");
            viewHolder.itemTypeTV.setText("");
        } else if (refItem.itemType.equals(context.getString(R.string.ItemTypeAuction))) {
            IGIAuctionItem auction = (IGIAuctionItem) refItem;
            viewHolder.titleTV.setText(auction.title);

            String priceTitle = String.format("$%.2f", auction.currentAuction.price);
            viewHolder.priceTV.setText(priceTitle);

            viewHolder.statusTV.setText(auction.status);

            // The current auction's isCurrentUserLoser decides the message; false counts as
            // winning.
            if (!auction.currentAuction.isCurrentUserLoser) {
                viewHolder.itemTypeTV.setText("You’re Winning");
                viewHolder.itemTypeTV.setTextColor(Color.parseColor("#00ff00"));
            } else {
                viewHolder.itemTypeTV.setText("You’re NOT Winning");
                viewHolder.itemTypeTV.setTextColor(Color.parseColor("#ff0000"));
            }
        } else if (refItem.itemType.equals(context.getString(R.string.ItemTypeRaffle))) {
            IGIRaffleItem raffle = (IGIRaffleItem) refItem;
            viewHolder.titleTV.setText(raffle.title);

            String priceTitle = String.format("$%.2f", raffle.price);
            viewHolder.priceTV.setText(priceTitle);

            viewHolder.statusTV.setText(raffle.status);
            viewHolder.itemTypeTV.setText("");
        }
        return v;
    }

    private class ViewHolder {
        TextView titleTV;
        TextView priceTitleTV;
        TextView priceTV;
        TextView statusTitleTV;
        TextView statusTV;
        TextView itemTypeTV;
        CharSequence priceTitleDefault;
        CharSequence statusTitleDefault;
    }
}
