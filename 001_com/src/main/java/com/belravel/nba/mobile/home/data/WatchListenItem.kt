package com.belravel.nba.mobile.home.data

import com.belravel.common.android.xml.Node

/** One way to watch or listen to a game: its title, the broadcaster's image and its link. */
class WatchListenItem(node: Node) {
    val title: String = node.getTextForChild("Title")
    val imageUrl: String = node.getTextForChild("ImageURL")
    val url: String = node.getTextForChild("URL")
}
