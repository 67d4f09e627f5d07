/*
 * Builds the category picker's data from XML. Each Category element's Name attribute becomes a
 * key, and its comma-separated Subcategories text becomes that key's list, while a separate list
 * keeps the categories in document order for indexed access. The Keywords-aware constructor drops
 * subcategories that have no amenities and any category left empty. The remove methods keep the
 * list and the map in step.
 */
package com.belravel.nba.mobile.locator.data;

import com.belravel.common.android.xml.Node;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;

//Maps each category name to its subcategories; built with Keywords, only subcategories matching a keyword with amenities are kept
public class Categories extends HashMap<String, ArrayList<String>> implements Serializable {

    private static final long serialVersionUID = 12394123748512L;

    private static final String NODE_CAT = "Category";
    private static final String NODE_SUB = "Subcategories";
    private static final String ATTR_NAME = "Name";

    /**
     * Holds the same names as the map's keys, but in order; getCategories returns this same list,
     * which the list adapter indexes by position.
     */
    private ArrayList<String> categories;

    public Categories(Node categories_xml) {
        categories = new ArrayList<String>();
        for(Node n : categories_xml.getChildrenWithName(NODE_CAT)) {
            ArrayList<String> keywords = n.getCSVTextForChild(NODE_SUB);
            String category = n.getAttributeWithName(ATTR_NAME);
            categories.add(category);
            super.put(category, keywords);
        }
    }

    public Categories(Node categories_xml, Keywords keywords) {
        categories = new ArrayList<String>();
        for(Node n : categories_xml.getChildrenWithName(NODE_CAT)) {
            ArrayList<String> keywords_list = n.getCSVTextForChild(NODE_SUB);
            String category = n.getAttributeWithName(ATTR_NAME);

            ArrayList<String> valid_keywords = new ArrayList<String>();
            for(String subcategory : keywords_list) {
                // Keywords stores lowercased prefixes, so the lookup is lowercased too. A
                // subcategory "Beer" therefore counts if any keyword starting with "beer" lists an
                // amenity.
                if(!(new ArrayList<Amenity>(keywords.getList(subcategory.toLowerCase()))).isEmpty()) {
                    valid_keywords.add(subcategory);
                }
            }

            if(!valid_keywords.isEmpty()) {
                categories.add(category);
                super.put(category, valid_keywords);
            }
        }
    }

    public void removeCategory(String category) {
        categories.remove(category);
        super.remove(category);
    }

    /**
     * The category must already be a key, because its list is fetched and changed in place.
     */
    public void removeSubcategory(String category, String subcategory) {
        super.get(category).remove(subcategory);
    }

    public ArrayList<String> getCategories() {
        return categories;
    }

}
