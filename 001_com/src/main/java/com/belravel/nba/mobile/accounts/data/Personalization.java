package com.belravel.nba.mobile.accounts.data;

import com.belravel.common.android.util.config.BaseConfig;
import com.belravel.common.android.xml.Node;

import java.util.ArrayList;
import java.util.List;

/**
 * Model class to represent a user Personalization item (that contains {@link Slide} items
 */
public class Personalization {

    private List<Slide> slides;
    private Slide firstSlide;
    private String id;

    public Personalization(Node node) {
        this.id = node.getAttributeWithName( "ID" );
        Node metaDataNode = node.getChildWithName( "Metadata" );
        String firstSlideID = metaDataNode.getTextForChild( "FirstSlide" );
        slides = new ArrayList<>();
        String formFactorString = BaseConfig.isTABLET ? "t" : "m";
        for (Node slideNode : node.getChildrenWithName( "Slide" )) {

            if( slideNode.hasAttributeWithName( "Platforms" ) == true
                && (slideNode.hasAttributeWithName( "Platforms" ) == false || (slideNode.getAttributeWithName( "Platforms" ).contains( "A" ) == false && slideNode.getAttributeWithName( "Platforms" ).contains( "a" ) == false)) ) {
                continue;
            }

            // skip slides meant for another form factor
            if( slideNode.hasAttributeWithName( "FormFactors" ) == true
                && (slideNode.hasAttributeWithName( "FormFactors" ) == false || slideNode.getAttributeWithName( "FormFactors" ).equals( formFactorString ) == false) ) {
                continue;
            }

            Slide slide = new Slide(slideNode);
            slides.add( slide );

            if( firstSlideID != null && slide.getId().equals(firstSlideID )) {
                firstSlide = slide;
            }
        }
    }

    public Slide getFirstSlide() {
        return firstSlide == null ? slides.get(0) : firstSlide;
    }

    /**
     * Returns first slide in Personalization data that matches the supplied slide name
     * @param slideName the slide name to search a returned list of slides and match
     * @return The Slide object that matches the string (null is no match is found)
     */
    public Slide getSlideByName(String slideName) {
        if (slideName == null || slides == null) return null;
        for (Slide slide : slides) {
            if (slide.getId().equals(slideName)) {
                return slide;
            }
        }
        return null;
    }

    public String getId() {
        return id;
    }

    public List<Slide> getSlides() {
        return slides;
    }

}
