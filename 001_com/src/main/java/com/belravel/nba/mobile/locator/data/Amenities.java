package com.belravel.nba.mobile.locator.data;

import com.belravel.common.android.xml.Node;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;

/**
 * Also a map from Amenity.id to Amenity. The list keeps XML order and keeps every entry even when
 * two share an id, while the map holds only the last one.
 */
public class Amenities extends HashMap<String, Amenity> implements Serializable {

    private static final long serialVersionUID = -5936630567525739957L;

    private static final String NODE_AMEN = "Amenity";

    private ArrayList<Amenity> amenities;

    public Amenities(Node amenities_xml) {

        amenities = new ArrayList<Amenity>();

        for(Node n : amenities_xml.getChildrenWithName(NODE_AMEN)) {
            Amenity a = new Amenity(n);
            this.amenities.add(a);
            super.put(a.id, a);
        }

    }

    /**
     * Sorts in place: each amenity's locations first, then the amenities by their first location.
     * The inner sort must run first so that first location is the best-ranked one. This reorders
     * the Location lists inside the Amenity objects passed in, and every other holder sees the new
     * order.
     */
    public static void sortAmenities(ArrayList<Amenity> amenities_list, SeatingLocation user_location) {

        LocationComparator loc_comp = new LocationComparator(user_location);

        for(Amenity a : amenities_list) {
            Collections.sort(a, loc_comp);
        }

        Collections.sort(amenities_list, new AmenityComparator(user_location));

    }

    public ArrayList<Amenity> getAllAmenities() {
        return amenities;
    }

    private static class AmenityComparator implements Comparator<Amenity> {

        private LocationComparator location_comp;

        public AmenityComparator(SeatingLocation user_location) {
            this.location_comp = new LocationComparator(user_location);
        }

        /**
         * An amenity with no locations has no first location, so any pair involving one falls back
         * to name order.
         */
        public int compare(Amenity a1, Amenity a2) {

            //If either of these 2 is empty, we can at least order them by name
            if (a1.size() < 1 || a2.size() < 1) {
                return a1.name.compareTo(a2.name);
            }

            return location_comp.compare(a1.get(0), a2.get(0));
        }

    }

    //Compares 2 locations based on:
    //1) Being on the user's level
    //2) Closeness in absolute radial distance from compare location
    //3) Then name
    private static class LocationComparator implements Comparator<Location> {

        private SeatingLocation user_location;
        private int user_radial;

        public LocationComparator(SeatingLocation user_location) {
            this.user_location = user_location;
            this.user_radial = user_location.radial;
        }

        /**
         * Radials count as valid from 0 to 360 inclusive. With no valid user radial, or neither
         * location valid, only names decide.
         */
        public int compare(Location location1, Location location2) {

            //If the user radial is invalid, or both location radials are, compare by name
            if (user_radial < 0 || user_radial > 360 || //Require user radial
                    (location1.radial < 0 || location1.radial > 360) && (location2.radial < 0 || location2.radial > 360)) { //If BOTH locations radials are off, compare by name
                return location1.name.compareTo(location2.name);
            }

            // A location on the user's level comes before one that is not. Two off-level locations
            // go by name. Only two on-level locations are ranked by distance, with ties going by
            // name.
            int user_level = user_location.level;
            int location1_level = location1.level;
            int location2_level = location2.level;

            //First, test if comparison ORDER is even necessary.
            // If one of the locations is the exact same level, that means it is on the level that will be shown first,
            // so place it ahead in the ordering
            if (user_level == location1_level && user_level != location2_level) {
                return -1;
            }
            else if (user_level == location2_level && user_level != location1_level) {
                return 1;
            }
            else if (user_level != location1_level && user_level != location2_level) { //If both are not the same as the user, we may safely compare by name
                return location1.name.compareTo(location2.name);
            }

            //At this point, comparison is necessary
            int location1_radial = location1.radial;
            int location2_radial = location2.radial;

            int location1_distance = getDistance(user_radial, location1_radial);
            int location2_distance = getDistance(user_radial, location2_radial);

            if (location1_distance < location2_distance) {
                return -1;
            }
            else if (location2_distance < location1_distance) {
                return 1;
            }
            else { //Otherwise, they must be equidistant
                return location1.name.compareTo(location2.name);
            }

        }

        /**
         * Degrees between two radials. Example: 10 and 350 lie in different halves, |10-350| = 340
         * > 180, so the result is 360-340 = 20. 30 and 150 share a half and give 120.
         */
        private static int getDistance(int angle1, int angle2) {

            // Get the excluded angles from possible degree values between the 2 quadrants
            int excludedAngleS = Math.abs(angle1 - angle2);

            //Unless both angles lie in the same half (0-180 or 180-360), take the shorter way around
            if (  !((angle1 >= 0 && angle1 < 180) ? (angle2 >= 0 && angle2 < 180) : (angle2 >= 180 && angle2 < 360)) ) {
                if (excludedAngleS > 180) {
                    excludedAngleS = 360 - excludedAngleS;
                }
            }

            return excludedAngleS;
        }
    }
}
