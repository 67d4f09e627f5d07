/*
 * Adapts a list of auction, bid, buy and raffle items into wishlist rows that show title, price
 * and status. Each row's layout is chosen by comparing the item's itemType with type strings from
 * resources, and the item is then cast to the matching subclass. Rows are recycled through a
 * holder kept in the view's tag.
 */
package quadatro.adapters;

import android.content.Context;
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

public class IGIWishListItemsAdapter extends ArrayAdapter {
    private Context context;

    public IGIWishListItemsAdapter(Context context, List items) {
        // The superclass gets the item_list_item layout, but getView below always inflates
        // item_wishlist_item, so that is the layout the rows use.
        super(context, R.layout.item_list_item, items);
        this.context = context;
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        IGIItem currItem = (IGIItem) getItem(position);
        ViewHolder viewHolder;

        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        // A new row caches its three text views in a holder; a recycled row reads them back from
        // its tag.
        if (view == null) {
            view = inflater.inflate(R.layout.item_wishlist_item, null);
            viewHolder = new ViewHolder();
            viewHolder.titleTV = (TextView) view.findViewById(R.id.title_text_view);
            viewHolder.priceTV = (TextView) view.findViewById(R.id.price_text_view);
            viewHolder.statusTV = (TextView) view.findViewById(R.id.status_text_view);
            view.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) view.getTag();
        }

        String text;
        // The type must equal the resource string exactly, and the cast below depends on that
        // match.
        if (currItem.itemType.equals(context.getString(R.string.ItemTypeBidOnly))) {
            IGIBidItem currBidItem = (IGIBidItem) currItem;
            viewHolder.titleTV.setText(currBidItem.title);
            // Bid items show the amount from currentBidAmount(), formatted with two decimals, for
            // example 12.5 becomes "$ 12.50".
            text = String.format("$ %.2f", currBidItem.currentBidAmount());
            viewHolder.priceTV.setText(text);
            viewHolder.statusTV.setText(currBidItem.status);
        } else if (currItem.itemType.equals(context.getString(R.string.ItemTypeBuyOnly))) {
            IGIBuyItem currBidItem = (IGIBuyItem) currItem;
            viewHolder.titleTV.setText(currBidItem.title);
            text = String.format("$ %.2f", currBidItem.price);
            viewHolder.priceTV.setText(text);
            // Buy-only items have no status shown, so the fixed text N/A is used.
            viewHolder.statusTV.setText("N/A");
        } else if (currItem.itemType.equals(context.getString(R.string.ItemTypeAuction))) {
            IGIAuctionItem currBidItem = (IGIAuctionItem) currItem;
            viewHolder.titleTV.setText(currBidItem.title);
            // An auction's price comes from its current auction entry, not from the item itself.
            text = String.format("$ %.2f", currBidItem.currentAuction.price);
            viewHolder.priceTV.setText(text);
            viewHolder.statusTV.setText(currBidItem.status);
        } else if (currItem.itemType.equals(context.getString(R.string.ItemTypeRaffle))) {
            IGIRaffleItem currBidItem = (IGIRaffleItem) currItem;
            viewHolder.titleTV.setText(currBidItem.title);
            text = String.format("$ %.2f", currBidItem.price);
            viewHolder.priceTV.setText(text);
            viewHolder.statusTV.setText(currBidItem.status);
        }
        return view;
    }

    /**
     * Caches the row's text views so recycled rows skip the findViewById lookups.
     */
    private class ViewHolder {
        TextView titleTV;
        TextView statusTV;
        TextView priceTV;
    }
}
