package com.belravel.nba.mobile.home

/** The home of apps without the cards style; this app's home is the card list all the same. */
class HomeActivity : NBAHomeActivity()
