/*
 * Holds the image URL, alt text and link URL read from one XML node's child elements.
 */
package com.belravel.nba.mobile.home.data

import com.belravel.common.android.xml.Node

data class CTA(val node: Node) {
    val imageUrl: String = node.getTextForChild("ImageUrl")
    val altText: String = node.getTextForChild("AltText")
    val url: String = node.getTextForChild("Url")
}
