package com.belravel.nba.mobile.calendar.events

import android.content.Context
import android.content.Intent
import android.os.Bundle
import com.belravel.nba.mobile.home.CardListActivity

/**
 * One event's page: the cards of the event detail feed for the id in "YinzMenuActivity id param".
 */
class EventDetailActivity : CardListActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        if (!intent.hasExtra(LOADING_PATH)) {
            intent.putExtra(LOADING_PATH, "/Events/Detail?id=" + intent.getStringExtra("YinzMenuActivity id param"))
        }
        super.onCreate(savedInstanceState)
    }

    companion object {
        @JvmStatic
        fun createIntent(context: Context): Intent = Intent(context, EventDetailActivity::class.java)
    }
}
