/*
 * Carries the id of one chosen answer, which is null until set.
 */
package com.belravel.nba.mobile.survey.model.feedback

import java.io.Serializable

class SubmitChoice : Serializable {
    var choiceId: String? = null
}
