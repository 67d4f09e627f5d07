/*
 * Plain holder of start, end and offset values that all default to zero.
 */
package com.belravel.nba.mobile.survey.model.feedback

class Timing {
    var offsetStart: Float = 0f
    var startTime: Long = 0
    var endTime: Long = 0
    var offsetDuration: Float = 0f
}
