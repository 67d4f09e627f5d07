/*
 * Shows search results. The given amenities are filtered to those with at least one location
 * visible from the user's section, then sorted by Amenities.sortAmenities. Each row shows the
 * amenity's name and its visible section numbers. Calling setAmenities or setUserLocation rebuilds
 * the visible list, which getCount, getItem and getView read.
 */
package com.belravel.nba.mobile.locator.list;

import android.content.Context;
import android.database.DataSetObserver;
import android.view.View;
import android.view.ViewGroup;

import com.belravel.common.android.ui.GenericListAdapter;
import com.belravel.nba.mobile.locator.data.Amenities;
import com.belravel.nba.mobile.locator.data.Amenity;
import com.belravel.nba.mobile.locator.data.Location;
import com.belravel.nba.mobile.locator.data.SeatingLocation;
import com.belravel.nfl.chiefs.R;

import java.util.ArrayList;

public class SearchListAdapter extends GenericListAdapter {

    /**
     * The unfiltered input. It is never null, since setAmenities replaces null with an empty list.
     */
    private ArrayList<Amenity> amenities;
    private ArrayList<Amenity> visibleAmenities;

    private SeatingLocation user_location;

    public SearchListAdapter(Context context, ArrayList<Amenity> amenities) {
        super(context);
        // Must be assigned before setAmenities, because setAmenities runs getVisibleAmenities,
        // which reads user_location.int_name; a default location is used until setUserLocation is
        // called.
        this.user_location = new SeatingLocation();
        setAmenities(amenities);
    }

    public View getView(int pos, View convertView, ViewGroup parent) {

        if (convertView == null)
            convertView = inflate.inflate(R.layout.fanzone_locator_activity_list_item_location,null);

        Amenity amenity = (Amenity)getItem(pos);

        format.formatTextView(convertView,R.id.locator_activity_list_item_location_name, amenity.name);

        ArrayList<Location> visibleLocations = new ArrayList<Location>();
        for(Location l : amenity) {
            if(l.isVisibleFromSection(user_location.int_name)) {
                visibleLocations.add(l);
            }
        }

        final int num_locations = visibleLocations.size();

        // With no visible location, the sections text view is not set. With one it reads "Section:
        // 101", and with three "Sections: 101, 105, 110", where the loop writes every section but
        // the last followed by a comma.
        if (num_locations > 0) {
            StringBuffer locations = new StringBuffer();
            if (num_locations == 1) {
                locations.append("Section: ");
            }
            else {
                locations.append("Sections: ");
            }

            for(int i = 0; i < num_locations - 1; i++) {
                locations.append(String.valueOf(visibleLocations.get(i).section));
                locations.append(", ");
            }

            locations.append(String.valueOf(visibleLocations.get(num_locations - 1).section)); //Appends the last, as the loop doesn't do this

            format.formatTextView(convertView, R.id.locator_activity_list_item_location_sections, locations.toString());
        }

        return convertView;
    }

    public void setUserLocation(SeatingLocation user_location) {
        this.user_location = user_location;
        getVisibleAmenities();
    }

    public void setAmenities(ArrayList<Amenity> amenities) {
        this.amenities = (amenities == null) ? new ArrayList<Amenity>() : amenities;
        getVisibleAmenities();
    }

    private void getVisibleAmenities() {
        visibleAmenities = new ArrayList<Amenity>();

        for(Amenity amenity : this.amenities) {
            // Stops at the first visible location, so each amenity is added only once.
            for(Location location : amenity) {
                if(location.isVisibleFromSection(user_location.int_name)) {
                    visibleAmenities.add(amenity);
                    break;
                }
            }
        }

        // Also reorders each amenity's own locations in place: by level, then angular distance
        // from the user's radial, then name. getView then lists sections in that order.
        Amenities.sortAmenities(visibleAmenities, user_location);
    }

    @Override
    public int getCount() {
        return visibleAmenities.size();
    }

    @Override
    public Object getItem(int pos) {
        return visibleAmenities.get(pos);
    }

    public SeatingLocation getUserLocation() {
        return user_location;
    }

    /**
     * Registration is a no-op, so attached views are not told when setAmenities or setUserLocation
     * changes the list.
     */
    @Override
    public void registerDataSetObserver(DataSetObserver observer) { }

    @Override
    public void unregisterDataSetObserver(DataSetObserver observer) { }

    @Override
    public int getViewTypeCount() { return 1; }

    @Override
    public int getItemViewType(int pos) {
        return 0;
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

    /**
     * Every item id is 0, consistent with hasStableIds returning false.
     */
    @Override
    public long getItemId(int pos) {
        return 0;
    }

    /**
     * Returns the adapter's current list itself, not a copy. A later rebuild assigns a new list
     * instead of changing this one.
     */
    public ArrayList<Amenity> visibleAmenities() {
        return visibleAmenities;
    }
}
