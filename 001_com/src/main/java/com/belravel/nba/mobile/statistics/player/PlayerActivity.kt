package com.belravel.nba.mobile.statistics.player

import android.content.Context
import android.content.Intent
import android.os.Bundle
import com.belravel.nba.mobile.home.CardListActivity

/** A player's page: the cards page of the player with that id, whose cards read the player feed. */
class PlayerActivity : CardListActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        if (!intent.hasExtra(LOADING_PATH)) {
            intent.putExtra(LOADING_PATH, "/Cards/Player?id=" + intent.getStringExtra(EXTRA_PLAYER_ID))
        }
        super.onCreate(savedInstanceState)
    }

    companion object {
        private const val EXTRA_PLAYER_ID = "YinzMenuActivity id param"

        @JvmStatic
        fun getIntent(context: Context, playerId: String): Intent =
            Intent(context, PlayerActivity::class.java).putExtra(EXTRA_PLAYER_ID, playerId)
    }
}
