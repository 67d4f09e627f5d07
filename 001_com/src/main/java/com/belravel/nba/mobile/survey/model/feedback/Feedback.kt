/*
 * Holds one feedback question with its choices and metadata, and turns the raw metadata list into
 * typed display settings. Nothing in this class assigns metadata, choices, id or appId beyond
 * their defaults. setMetadata must run before uiType, the image URLs, singleEntry,
 * placeholderText, searchPrompt or postSubmitDurationSeconds reflect the metadata.
 * getPostSubmitDurationMillis then turns the seconds string, which starts as "0", into
 * milliseconds.
 */
package com.belravel.nba.mobile.survey.model.feedback

import java.io.Serializable

class Feedback : Serializable {
    val id: String = ""
    val appId: String = ""
    var type: String? = null
        private set
    var loginRequired: kotlin.Boolean? = null
        private set
    var prompt: String? = null
        private set
    var title: String? = null
        private set
    var timing: Timing? = null
    var singleEntry: kotlin.Boolean = false

    val metadata: List<FeedbackMetadata>? = emptyList()
    val choices: List<FeedbackChoice> = emptyList()
    var responses: List<SubmitChoice>? = null
    var postSubmitDurationSeconds: String? = "0"
    var uiType: FeedbackUIType? = null
    /**
     * Both start at -1, and nothing in this class changes them.
     */
    var index: Int = -1
    var totalFeedbackCount: Int = -1
    var placeholderText: String? = null
    var searchPrompt: String? = null


    var cumulative: kotlin.Boolean? = null
        private set
    var topLeftImageUrl: String? = null
    var topRightImageUrl: String? = null
    fun getPostSubmitDurationMillis(): Long {
        var duration: Long = 0
        try {
            // For example, "15" gives 15000. A non-numeric string, or a null caught through !!, is
            // logged and leaves the result at 0.
            duration = java.lang.Long.parseLong(postSubmitDurationSeconds!!) * 1000
        } catch (e: Exception) {
            e.printStackTrace()
        }

        return duration
    }

    fun setMetadata() {
        // Keys match regardless of case, and a null list means nothing is done. If a key repeats,
        // the later entry wins, and a null or empty value leaves its field unchanged.
        for (eachMetadata in metadata.orEmpty()) {
            if (eachMetadata.key.equals(
                    "Style",
                    ignoreCase = true
                ) && !eachMetadata.value.isNullOrEmpty()
            ) {
                this.uiType = FeedbackUIType.fromString(eachMetadata.value!!)
            }

            if (eachMetadata.key.equals(
                    "topLeftImageUrl",
                    ignoreCase = true
                ) && !eachMetadata.value.isNullOrEmpty()
            ) {
                this.topLeftImageUrl = eachMetadata.value
            }

            if (eachMetadata.key.equals(
                    "topRightImageUrl",
                    ignoreCase = true
                ) && !eachMetadata.value.isNullOrEmpty()
            ) {
                this.topRightImageUrl = eachMetadata.value
            }

            if (eachMetadata.key.equals("postSubmitDurationSeconds", ignoreCase = true) &&
                !eachMetadata.value.isNullOrEmpty()
            ) {
                this.postSubmitDurationSeconds = eachMetadata.value
            }

            if (eachMetadata.key.equals(
                    "singleEntry",
                    ignoreCase = true
                ) && !eachMetadata.value.isNullOrEmpty()
            ) {
                // toBoolean gives true only for "true" in any case, so any other text sets false.
                this.singleEntry = eachMetadata.value.toBoolean()
            }
            if (eachMetadata.key.equals(
                    "placeholderText",
                    ignoreCase = true
                ) && !eachMetadata.value.isNullOrEmpty()
            ) {
                this.placeholderText = eachMetadata.value
            }
            if (eachMetadata.key.equals(
                    "searchPrompt",
                    ignoreCase = true
                ) && !eachMetadata.value.isNullOrEmpty()
            ) {
                this.searchPrompt = eachMetadata.value
            }
        }
    }
}
