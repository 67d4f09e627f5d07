package com.belravel.nba.mobile.survey.model.feedback

import java.io.Serializable

/** One key/value entry of a survey's or a choice's metadata JSON. */
class FeedbackMetadata : Serializable {
    val key: String? = null
    val value: String? = null
}
