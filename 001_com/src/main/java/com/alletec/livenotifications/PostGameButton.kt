/*
 * Label and target URL of one post-game button, both defaulting to empty.
 */
package com.alletec.livenotifications

class PostGameButton {
    var Text: String = ""
    var ActionURL: String = ""
}
