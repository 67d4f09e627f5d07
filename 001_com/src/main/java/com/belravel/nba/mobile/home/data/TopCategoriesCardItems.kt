package com.belravel.nba.mobile.home.data

import com.belravel.common.android.xml.Node

/** The categories of a top-categories card: each Category's Id, Title, ImageURL and URL. */
class TopCategoriesCardItems(node: Node) {
    val items: List<TopCategoriesCardItem> = node.getChildrenWithName("Category").map {
        TopCategoriesCardItem(it.getAttributeWithName("Id"), it.getTextForChild("Title"),
            it.getTextForChild("ImageURL"), it.getTextForChild("URL"))
    }
}
