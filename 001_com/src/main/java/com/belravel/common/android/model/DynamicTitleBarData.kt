/*
 * Reads title-bar settings from a style node once, at construction. For each of the left, middle
 * and right positions it stores a view type, an image URL and a click URL. hasChanges then reports
 * whether any position asks for a wordmark or supplies an image.
 */
package com.belravel.common.android.model

import com.belravel.common.android.xml.Node
import java.io.Serializable

class DynamicTitleBarData(style: Node) :
    Serializable {

    val leftViewType = Type.getType(style.getTextForChild("TitleBarLeftLocationType"))
    val middleViewType = Type.getType(style.getTextForChild("TitleBarMidLocationType"))
    val rightViewType = Type.getType(style.getTextForChild("TitleBarRightLocationType"))

    val leftImageUrl: String = style.getTextForChild("TitleBarLeftLocationImage")
    val middleImageUrl: String = style.getTextForChild("TitleBarMidLocationImage")
    val rightImageUrl: String = style.getTextForChild("TitleBarRightLocationImage")

    val leftImageClickUrl: String = style.getTextForChild("TitleBarLeftLocationURL")
    val middleImageClickUrl: String = style.getTextForChild("TitleBarMidLocationURL")
    val rightImageClickUrl: String = style.getTextForChild("TitleBarRightLocationURL")

    fun hasChanges(): Boolean {
        // Click URLs are not checked, so a position that is GENERIC or HEADSHOT with an empty
        // image URL counts as unchanged. For example, a left HEADSHOT with all image URLs empty
        // returns false.
        if (leftViewType == Type.WORDMARK || leftImageUrl.length > 0 ||
            middleViewType == Type.WORDMARK || middleImageUrl.length > 0 ||
            rightViewType == Type.WORDMARK || rightImageUrl.length > 0
        ) {
            return true
        }
        return false
    }


    enum class Type {
        GENERIC, WORDMARK, HEADSHOT, UNKNOWN;

        companion object {
            /**
             * The match is exact and case-sensitive, so "wordmark" or any unlisted text yields
             * UNKNOWN.
             */
            fun getType(type: String): Type {
                return when (type) {
                    "GENERIC" -> GENERIC
                    "WORDMARK" -> WORDMARK
                    "HEADSHOT" -> HEADSHOT
                    else -> UNKNOWN

                }
            }
        }
    }
}
