/*
 * Renders request items as rows showing the linked item's title, the charged amount, the SKU and a
 * coloured status label. Child views are looked up once per inflated row and cached in a
 * ViewHolder kept as the view's tag. The status follows a fixed priority: payment failed, then
 * mystery pending, then available and unclaimed, then the item's own label.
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

import quadatro.model.IGIItem;
import quadatro.model.IGIRequestItem;

import java.util.List;

public class IGIItemsAdapter extends ArrayAdapter {

    private Context context;

    public IGIItemsAdapter(Context context, List objects) {
        // The same layout id is inflated directly in getView.
        super(context, R.layout.item_list_item, objects);
        this.context = context;
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        // The raw list type accepts any object, so an element that is not an IGIRequestItem makes
        // this cast throw ClassCastException.
        IGIRequestItem item = (IGIRequestItem) getItem(position);
        IGIItem eventItem = item.eventItem;
        LayoutInflater mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        ViewHolder holder;
        if (view == null) {
            view = mInflater.inflate(R.layout.item_list_item, null);
            holder = new ViewHolder();
            holder.titleTV = (TextView) view.findViewById(R.id.title_text_view);
            holder.priceTitleTV = (TextView) view.findViewById(R.id.price_title_text_view);
            holder.priceTV = (TextView) view.findViewById(R.id.price_text_view);
            holder.sizeTitleTV = (TextView) view.findViewById(R.id.size_title_text_view);
            holder.sizeTV = (TextView) view.findViewById(R.id.size_text_view);
            holder.itemTypeTV = (TextView) view.findViewById(R.id.item_type_text_view);
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();

        }

        // eventItem may be null; the title and SKU are written when it is present and cleared
        // otherwise.
        if (eventItem != null) {
            holder.titleTV.setText(eventItem.title);
        } else {
            holder.titleTV.setText("");
        }
        // Formats the charged amount to two decimals, so 12.5 becomes "$12.50".
        holder.priceTV.setText(String.format("$%.2f", item.chargedAmount()));

        if (item.eventItem != null) {
            holder.sizeTitleTV.setText("SKU:");
            holder.sizeTV.setText(item.eventItem.getSkuId());
        } else {
            holder.sizeTitleTV.setText("");
            holder.sizeTV.setText("");
        }

        // Every branch sets both text and colour, so a recycled row never keeps the last row's
        // colour.
        if (item.isPaymentFailed()) {
            holder.itemTypeTV.setText("PAYMENT FAILED");
            holder.itemTypeTV.setTextColor(Color.parseColor("#ff0000"));
        } else if (item.isMysteryPending()) {
            holder.itemTypeTV.setText("MYSTERY PENDING");
            holder.itemTypeTV.setTextColor(Color.parseColor("#ffa500"));
        } else if (item.isAvailable() && !item.claimed) {
            // A missing eventItem counts as not buy-only and shows "YOU WON".
            if (item.eventItem != null && item.eventItem.itemType.equals(context.getString(R.string.ItemTypeBuyOnly))) {
                holder.itemTypeTV.setText("YOU PURCHASED");
            } else {
                holder.itemTypeTV.setText("YOU WON");
            }
            holder.itemTypeTV.setTextColor(Color.parseColor("#00ff00"));
        } else {
            holder.itemTypeTV.setText(item.label());
            holder.itemTypeTV.setTextColor(Color.parseColor("#ffa500"));
        }
        return view;
    }

    /**
     * Holds the child views found once when a row is inflated.
     */
    private class ViewHolder {
        TextView titleTV;
        TextView priceTV;
        TextView priceTitleTV;
        TextView sizeTV;
        TextView sizeTitleTV;
        TextView itemTypeTV;
    }
}
