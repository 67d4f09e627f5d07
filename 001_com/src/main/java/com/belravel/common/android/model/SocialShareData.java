package com.belravel.common.android.model;

import com.belravel.common.android.xml.Node;

import java.io.Serializable;

/** The link and text to share for an item (its Social element: Url, Text). */
public class SocialShareData implements Serializable {

    public String url;
    public String text;
    public boolean isShareable = true;

    public SocialShareData(Node node) {
        this(node.getTextForChild("Url"), node.getTextForChild("Text"));
    }

    public SocialShareData(String url, String text) {
        this.url = url;
        this.text = text;
    }
}
