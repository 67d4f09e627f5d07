/*
 * A cheerleader profile is read from its Node once, in the constructor, into read-only strings;
 * nothing is derived later. Being Serializable, a whole profile can be put into a Bundle as it is.
 */
package com.belravel.nba.mobile.cheerleaders.calendar.data

import com.belravel.common.android.xml.Node
import java.io.Serializable

/** A cheerleader's profile: <Cheerleader Id=".."> with Name, HeadshotURL, bios and facts. */
class Cheerleader(node: Node) : Serializable {
    /**
     * The id comes from an attribute of the element; every other field is the text of a child
     * element.
     */
    val id: String = node.getAttributeWithName("Id")
    val name: String = node.getTextForChild("Name")
    val headShotUrl: String = node.getTextForChild("HeadshotURL")
    val shortBio: String = node.getTextForChild("ShortBio")
    val longBio: String = node.getTextForChild("LongBio")
    val occupation: String = node.getTextForChild("Occupation")
    val homeTown: String = node.getTextForChild("HomeTown")
    val experience: String = node.getTextForChild("Experience")
    val college: String = node.getTextForChild("College")
}
