/*
 * Reads the name, title, email, phone and image URL from the text of the like-named child
 * elements, once, at construction.
 */
package com.belravel.nba.mobile.hub.data

import com.belravel.common.android.xml.Node

/** The account representative's contact card. */
class Information(node: Node) {
    val name: String = node.getTextForChild("Name")
    val title: String = node.getTextForChild("Title")
    val email: String = node.getTextForChild("Email")
    val phone: String = node.getTextForChild("Phone")
    val imageUrl: String = node.getTextForChild("ImageURL")
}
