/*
 * Holds one answer option of a feedback question. setMetadata copies non-empty imageUrl and
 * deeplink metadata values into their fields, matching keys regardless of case.
 */
package com.belravel.nba.mobile.survey.model.feedback

import java.io.Serializable
import java.math.BigDecimal

class FeedbackChoice : Serializable {
    val id: String = ""
    val choice: String = ""
    var ratio: BigDecimal? = null
        private set

    val metadata: List<FeedbackMetadata>? = emptyList()
    var imageUrl: String? = null
    /**
     * Starts as an empty string, not null, and keeps it unless the metadata supplies a non-empty
     * value.
     */
    var deeplink: String? = ""

    fun setMetadata() {
        for (eachMetadata in metadata.orEmpty()) {
            // A null key fails the == true test, so that entry is skipped.
            if (eachMetadata.key?.equals("imageUrl", ignoreCase = true) == true &&
                !eachMetadata.value.isNullOrEmpty()
            ) {
                this.imageUrl = eachMetadata.value
            }
            if (eachMetadata.key?.equals(
                    "deeplink",
                    ignoreCase = true
                ) == true && !eachMetadata.value.isNullOrEmpty()
            ) {
                this.deeplink = eachMetadata.value
            }
        }
    }
}
