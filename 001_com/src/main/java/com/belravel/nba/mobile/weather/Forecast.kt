/*
 * Reads one period's label, temperature, condition and icon URL from the text of its named child
 * elements.
 */
package com.belravel.nba.mobile.weather

import com.belravel.common.android.xml.Node

/** One period of a weather forecast. */
class Forecast(node: Node) {
    val label: String = node.getTextForChild("Label")
    val temperature: String = node.getTextForChild("Temperature")
    val condition: String = node.getTextForChild("Condition")
    val iconUrl: String = node.getTextForChild("IconURL")
}
