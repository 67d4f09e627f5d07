package com.belravel.nba.mobile.roster.coaches

import com.belravel.common.android.xml.Node
import java.io.Serializable

/** A coach's facts for the coach detail card: <CoachBio Id=".."> with College and Experience. */
class CoachBioData(node: Node) : Serializable {
    val id: String = node.getAttributeWithName("Id")
    val college: String = node.getTextForChild("College")
    val experience: String = node.getTextForChild("Experience")
}
