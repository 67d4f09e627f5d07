package com.belravel.nba.mobile.roster.coaches

import com.belravel.common.android.xml.Node
import java.io.Serializable

/** A coach of the roster: <Coach Id=".."> with Name, Title and ImageURL. */
class Coach(node: Node) : Serializable {
    val id: String = node.getAttributeWithName("Id")
    val name: String = node.getTextForChild("Name")
    val title: String = node.getTextForChild("Title")
    val imageUrl: String = node.getTextForChild("ImageURL")
}
