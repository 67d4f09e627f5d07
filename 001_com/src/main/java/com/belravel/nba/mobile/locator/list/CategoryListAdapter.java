/*
 * Drives one list through three levels: category names, then the chosen category's subcategory
 * names, then amenities filtered to those with a location visible from the user's section. The
 * mode field selects which backing list getCount, getItem, getItemViewType and getView read, and
 * the set...Mode methods switch it. Whenever the amenity list or the user location changes, the
 * visible list is rebuilt and sorted by Amenities.sortAmenities. This puts amenities on the user's
 * level, nearest by radial angle, first.
 */
package com.belravel.nba.mobile.locator.list;

import android.content.Context;
import android.database.DataSetObserver;
import android.view.View;
import android.view.ViewGroup;

import com.belravel.common.android.ui.GenericListAdapter;
import com.belravel.nba.mobile.locator.data.Amenities;
import com.belravel.nba.mobile.locator.data.Amenity;
import com.belravel.nba.mobile.locator.data.Categories;
import com.belravel.nba.mobile.locator.data.Location;
import com.belravel.nba.mobile.locator.data.SeatingLocation;
import com.belravel.nfl.chiefs.R;

import java.util.ArrayList;

public class CategoryListAdapter extends GenericListAdapter {

    public enum Mode { CATEGORY, SUBCATEGORY, AMENITIES }

    private Categories categories;
    /**
     * The full list passed at construction, restored when going back to category or subcategory
     * mode.
     */
    private ArrayList<Amenity> allAmenities;
    private ArrayList<Amenity> amenities;
    private ArrayList<Amenity> visibleAmenities;
    private ArrayList<String> subcategories;

    private Mode mode;
    /**
     * Starts as a default SeatingLocation until setUserLocation supplies the user's seat; its
     * int_name decides which locations are visible.
     */
    private SeatingLocation user_location;

    public CategoryListAdapter(Context context, Categories categories, ArrayList<Amenity> amenities) {
        super(context);
        this.allAmenities = amenities;
        this.categories = categories;
        this.mode = Mode.CATEGORY;
        this.user_location = new SeatingLocation();
        setAmenities(amenities);
    }

    public View getView(int pos, View convertView, ViewGroup parent) {

        switch(mode) {
            case CATEGORY:
            case SUBCATEGORY:
                if (convertView == null)
                    convertView = inflate.inflate(R.layout.fanzone_locator_list_pick_list_item,null);

                String label = (String)getItem(pos);
                format.formatTextView(convertView, R.id.list_pick_list_item_label, label);
                break;
            case AMENITIES:
                if (convertView == null)
                    convertView = inflate.inflate(R.layout.fanzone_locator_activity_list_item_location,null);

                Amenity amenity = (Amenity)getItem(pos);

                format.formatTextView(convertView,R.id.locator_activity_list_item_location_name, amenity.name);

                // Only locations visible from the user's section are listed. Because sortAmenities
                // has already reordered each amenity's locations, they appear nearest first.
                ArrayList<Location> visibleLocations = new ArrayList<Location>();
                for(Location l : amenity) {
                    if(l.isVisibleFromSection(user_location.int_name)) {
                        visibleLocations.add(l);
                    }
                }

                final int num_locations = visibleLocations.size();

                // When no location is visible, the sections text view is not set.
                if (num_locations > 0) {
                    StringBuffer locations = new StringBuffer();
                    if (num_locations == 1) {
                        locations.append("Section: ");
                    }
                    else {
                        locations.append("Sections: ");
                    }

                    // With visible sections 101, 105 and 110, the loop writes "101, 105, " and the
                    // final append adds "110", giving "Sections: 101, 105, 110".
                    for(int i = 0; i < num_locations - 1; i++) {
                        locations.append(String.valueOf(visibleLocations.get(i).section));
                        locations.append(", ");
                    }

                    locations.append(String.valueOf(visibleLocations.get(num_locations - 1).section)); //Appends the last, as the loop doesn't do this

                    format.formatTextView(convertView, R.id.locator_activity_list_item_location_sections, locations.toString());
                }


                break;
        }

        return convertView;
    }

    public void setUserLocation(SeatingLocation user_location) {
        this.user_location = user_location;
        getVisibleAmenities();
    }

    public Mode getMode() { return mode; }

    public void setAmenitiesMode(ArrayList<Amenity> amenities) {
        mode = Mode.AMENITIES;
        setAmenities(amenities);
    }

    /**
     * Leaves the amenity list alone and only swaps the names shown. It must run before getCount or
     * getItem are used in subcategory mode, since subcategories starts null.
     */
    public void setSubcategoryMode(String category) {
        subcategories = categories.get(category);
        mode = Mode.SUBCATEGORY;
    }

    /**
     * Keeps the subcategories from the last setSubcategoryMode(String) call, so that overload must
     * have run first; it also restores the full amenity list.
     */
    public void setSubcategoryMode() {
        mode = Mode.SUBCATEGORY;
        setAmenities(allAmenities);
    }

    public void setCategoryMode() {
        mode = Mode.CATEGORY;
        setAmenities(allAmenities);
    }

    private void setAmenities(ArrayList<Amenity> amenities) {
        this.amenities = (amenities == null) ? new ArrayList<Amenity>() : amenities;
        getVisibleAmenities();
    }

    /**
     * Replaces the visible list rather than clearing it, so lists returned earlier by
     * visibleAmenities() keep their old contents. An amenity is added only once, at its first
     * visible location.
     */
    private void getVisibleAmenities() {
        visibleAmenities = new ArrayList<Amenity>();

        for(Amenity amenity : this.amenities) {
            for(Location location : amenity) {
                if(location.isVisibleFromSection(user_location.int_name)) {
                    visibleAmenities.add(amenity);
                    break;
                }
            }
        }

        // Sorts each shared Amenity object's own locations in place, as well as this list.
        Amenities.sortAmenities(visibleAmenities, user_location);
    }

    @Override
    public int getCount() {
        switch(mode) {
            case SUBCATEGORY:
                return subcategories.size();
            case AMENITIES:
                return visibleAmenities.size();
            default:
                return categories.getCategories().size();
        }
    }

    @Override
    public Object getItem(int pos) {
        switch(mode) {
            case SUBCATEGORY:
                return subcategories.get(pos);
            case AMENITIES:
                return visibleAmenities.get(pos);
            default:
                return categories.getCategories().get(pos);
        }
    }

    public SeatingLocation getUserLocation() {
        return user_location;
    }

    /**
     * Observer registration is ignored, so list views are not notified when the mode or data
     * changes through this adapter.
     */
    @Override
    public void registerDataSetObserver(DataSetObserver observer) { }

    @Override
    public void unregisterDataSetObserver(DataSetObserver observer) { }

    @Override
    public int getViewTypeCount() { return 2; }

    /**
     * Returns type 1 for the amenity layout and 0 for the picker layout, matching
     * getViewTypeCount's two types so that recycled views are only reused with the same layout.
     */
    @Override
    public int getItemViewType(int pos) {
        switch(mode) {
            case AMENITIES:
                return 1;
            default:
                return 0;
        }
    }

    @Override
    public boolean areAllItemsEnabled() {
        return true;
    }

    @Override
    public boolean isEnabled(int pos) {
        return true;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public boolean isEmpty() {
        return (this.getCount() == 0);
    }

    @Override
    public long getItemId(int pos) {
        return 0;
    }

    public ArrayList<Amenity> visibleAmenities() {
        return visibleAmenities;
    }
}
