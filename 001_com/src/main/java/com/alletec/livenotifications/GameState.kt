package com.alletec.livenotifications

/** Where a game stands: not started, in progress, or over. */
enum class GameState {
    PRE, LIVE, POST
}
