package verticalVideo

import com.belravel.common.android.xml.Node

/** One story of the stories feed with its pages, `<Story Uuid=".."><Title/><Pages><Page/>…</Pages></Story>`. */
class Story(node: Node) {
    val uuid: String = node.getAttributeWithName("Uuid")
    val title: String = node.getTextForChild("Title")
    val pages: List<VerticalVideoPageModel>? =
        node.getChildWithName("Pages").getChildrenWithName("Page").mapIndexed { i, page -> VerticalVideoPageModel(i, page) }
}
