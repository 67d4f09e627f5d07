package com.belravel.nba.mobile.media.data

import com.belravel.common.android.model.MediaItem
import com.belravel.common.android.xml.Node

/** A media feed: its groups in feed order, `<Group><Heading/><Item Type=".."/>…</Group>`. */
class MediaData(node: Node) : ArrayList<MediaGroup>(node.getChildrenWithName("Group").map { MediaGroup(it) })

/** One group of a media feed: a heading and its items. */
class MediaGroup(node: Node) : ArrayList<MediaItem>(node.getChildrenWithName("Item").map { MediaItem(it) }) {
    @JvmField
    val heading: String = node.getTextForChild("Heading")
}
