/*
 * Renders item options as rows with a radio image, the option's name and how many are left,
 * marking at most one row as selected. The selected row comes from the public selectedIndex field,
 * which getView reads each time a row is drawn, so a change to it shows only once the list redraws
 * its rows.
 */
package quadatro.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.igotitinc.igilibraryv2.R;

import quadatro.model.IGIItemOptions;

import java.util.ArrayList;

public class IGIChooseSizeAdapter extends ArrayAdapter<IGIItemOptions> {
    /**
     * Position of the selected option; any negative value leaves every row unselected.
     */
    public int selectedIndex;

    public IGIChooseSizeAdapter(Context context, ArrayList<IGIItemOptions> options, int index) {
        // The resource id of 0 is not used by getView, which inflates size_list_item itself.
        super(context, 0, options);
        this.selectedIndex = index;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Get the data item for this position
        IGIItemOptions option = getItem(position);
        // Check if an existing view is being reused, otherwise inflate the view
        if (convertView == null) {
            convertView = LayoutInflater.from(getContext()).inflate(R.layout.size_list_item, parent, false);
        }
        // Lookup view for data population
        ImageView radioImageView = (ImageView) convertView.findViewById(R.id.radio_image_view);
        TextView nameTextView = (TextView) convertView.findViewById(R.id.name_text_view);
        TextView quantityTextView = (TextView) convertView.findViewById(R.id.quantity_text_view);

        // Both branches set a drawable because a recycled row keeps the image from its last
        // position.
        if (this.selectedIndex >= 0 && position == selectedIndex) {
            radioImageView.setImageResource(R.drawable.radio_btn_selected);
        } else {
            radioImageView.setImageResource(R.drawable.radio_btn_unselected);
        }
        nameTextView.setText(option.name);

        // An option with remaining 3 shows "3 left".
        String qtyText = option.remaining + " left";
        quantityTextView.setText(qtyText);

        // Return the completed view to render on screen
        return convertView;
    }
}
