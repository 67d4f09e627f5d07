/*
 * Holds a mutable snapshot of one game's score, clock, possession and display text. The start and
 * last-play timestamps are exposed as Date views, and a three-way game phase is derived from two
 * flags.
 */
package com.alletec.livenotifications

import java.util.Date

class ContentState {
    var StartTime: Double = 0.0
    var HomeTeamScore: String = ""
    var HomePenaltyShots: String = ""
    var AwayPenaltyShots: String = ""
    var AwayTeamScore: String = ""
    /**
     * Recomputed from StartTime on every read, so it follows later changes to that field.
     */
    val StartTimeDate: Date
        get() {
            return this.StartTime.toDate()
        }

    var GameStarted: Boolean = false
    var GameEnded: Boolean = false
    /**
     * GameEnded is checked first, so a state with both flags true reports POST; with neither set
     * it stays PRE.
     */
    val gameState: GameState
        get() {
            return when {
                GameEnded -> GameState.POST
                GameStarted -> GameState.LIVE
                else -> GameState.PRE
            }
        }
    var AwayAggregateScore: String? = ""
    var HomeAggregateScore: String = ""
    var LastPlayEventTimeStamp: Double = 0.0
    var PlayPeriodTimeRemaining: Double = 0.0
    var PlayPeriod: String = ""
    fun getLastPlayEventTime(): Date {
        return this.LastPlayEventTimeStamp.toDate()
    }

    var Description: String = ""
    var Tie: Boolean = false
    var HomeTeamWon: Boolean = false
    var Overtime: Boolean = false
    var LastPlayEventWasHome: Boolean = false
    var LastPlayDescription: String = ""
    var HomeNumberTimeOutsLeft: Int = 0
    var HomeHasPossession: Boolean = false
    var AwayNumberTimeOutsLeft: Int = 0
    var PlayClockRunning: Boolean = false
    var TotalRounds: Int = 0
    var RoundsComplete: Int = 0
    var SelectionsMade: Int = 0
    var MiddleText: String = ""
    var SubNoteText: String = ""
    var LowerText: String = ""
    var Deeplink: String? = null
}
