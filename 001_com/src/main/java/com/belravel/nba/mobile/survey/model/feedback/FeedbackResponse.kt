package com.belravel.nba.mobile.survey.model.feedback

import java.io.Serializable

/** The server's answer to a feedback submission. */
class FeedbackResponse : Serializable
