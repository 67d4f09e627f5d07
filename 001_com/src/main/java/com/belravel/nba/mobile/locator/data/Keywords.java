/*
 * Indexes amenities by every lowercase prefix of each keyword, so a partly typed search term can
 * be looked up directly. The constructor needs an already built Amenities map to turn each
 * Keyword's comma-separated Locations ids into Amenity objects. getAllKeywords keeps the original
 * spelling and order, while the map keys are lowercase.
 */
package com.belravel.nba.mobile.locator.data;

import com.belravel.common.android.xml.Node;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.StringTokenizer;

public class Keywords extends HashMap<String, HashSet<Amenity>> implements Serializable {

    private static final long serialVersionUID = -3093044720122442369L;

    private static final String NODE_WORD = "Keyword";
    private static final String NODE_LOC = "Locations";
    private static final String ATTR_NAME = "Value";


    private ArrayList<String> keywords;

    public Keywords(Node keywords_xml, Amenities amenities) {
        keywords = new ArrayList<String>();
        for(Node n : keywords_xml.getChildrenWithName(NODE_WORD)) {
            String keyword = n.getAttributeWithName(ATTR_NAME);
            keywords.add(keyword);
            putSubstrings(keyword.toLowerCase(), getAmenities(n.getTextForChild(NODE_LOC), amenities));
        }
    }

    /**
     * Returns a fresh list on each call, and an empty one for an unknown prefix, so callers may
     * change it without touching the index.
     */
    public ArrayList<Amenity> getList(String keyword) {
        HashSet<Amenity> value = super.get(keyword);

        if (value == null)
            value = new HashSet<Amenity>();

        ArrayList<Amenity> a_list = new ArrayList<Amenity>();
        a_list.addAll(value);
        return a_list;
    }

    private void putSubstrings(String keyword, ArrayList<Amenity> amenities) {
        // "Food" yields the keys "f", "fo", "foo" and "food". Amenities of keywords that share a
        // prefix are merged, and the HashSet drops duplicates.
        for(int i=1; i<=keyword.length(); ++i) {
            String substring = keyword.substring(0,i);
            if(!super.containsKey(substring))
                super.put(substring, new HashSet<Amenity>());
            super.get(substring).addAll(amenities);
        }
    }

    private static ArrayList<Amenity> getAmenities(String amenities_string, Amenities amenities) {
        ArrayList<Amenity> amenities_list = new ArrayList<Amenity>();

        StringTokenizer tokener = new StringTokenizer(amenities_string, ",");

        while (tokener.hasMoreElements()) {
            // Tokens are not trimmed, and ids absent from the amenities map are skipped without
            // notice.
            String amenity_token = tokener.nextToken();

            if(amenities.containsKey(amenity_token))
                amenities_list.add(amenities.get(amenity_token));
        }

        return amenities_list;
    }

    public ArrayList<String> getAllKeywords() {
        return keywords;
    }

}
