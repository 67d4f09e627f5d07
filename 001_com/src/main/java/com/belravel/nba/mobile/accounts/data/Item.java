/*
 * Builds one personalization card from an XML Node, reading its ID attribute and the Title, Image,
 * SelectedImage, SelectedOverlay and Action child texts. The constructor is package-private and
 * there are only getters, so only code in this package creates items and the fields do not change
 * afterward.
 */
package com.belravel.nba.mobile.accounts.data;

import android.text.TextUtils;

import com.belravel.common.android.util.YCUrl;
import com.belravel.common.android.xml.Node;

import java.io.Serializable;

/**
 * Model class to represent a user Personalization card/item
 */
public class Item implements Serializable {

    private String id;
    private String title;
    private String image;
    private String selectedImage;
    private String selectedOverlay;
    private YCUrl action;

    Item(Node node) {
        this.id = node.getAttributeWithName( "ID" );
        this.title = node.getTextForChild( "Title" );
        this.image = node.getTextForChild( "Image" );
        this.selectedImage = node.getTextForChild( "SelectedImage" );
        this.selectedOverlay = node.getTextForChild( "SelectedOverlay" );
        // A YCUrl is built only for non-empty Action text; otherwise action stays null.
        if( !TextUtils.isEmpty( node.getTextForChild( "Action" ) ) ) {
            this.action = new YCUrl( node.getTextForChild( "Action" ) );
        }
    }

    /**
     * Null when the node had no Action child or its text was empty.
     */
    public YCUrl getAction() {
        return action;
    }

    public String getId() {
        return id;
    }

    public String getImage() {
        return image;
    }

    public String getSelectedImage() {
        return selectedImage;
    }

    public String getSelectedOverlay() {
        return selectedOverlay;
    }

    public String getTitle() {
        return title;
    }
}
