package com.belravel.nba.mobile.weather

import com.belravel.common.android.xml.Node

/** The forecast at a location: each Forecast period. */
class WeatherForecast(node: Node) {
    val location: String = node.getTextForChild("Location")
    val forecasts: List<Forecast> = node.getChildrenWithName("Forecast").map { Forecast(it) }
}
