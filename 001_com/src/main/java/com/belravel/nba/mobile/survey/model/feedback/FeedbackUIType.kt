package com.belravel.nba.mobile.survey.model.feedback

/** How a survey card presents its choices, from the survey's "Style" metadata. */
enum class FeedbackUIType {
    POLL, MULTIPLE_CHOICE, ICON, UNKNOWN;

    companion object {
        @JvmStatic
        fun fromString(value: String): FeedbackUIType =
            values().firstOrNull { it.name.equals(value.replace(' ', '_'), ignoreCase = true) } ?: UNKNOWN
    }
}
