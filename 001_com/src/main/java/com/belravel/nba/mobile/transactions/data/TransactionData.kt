/*
 * Turns an XML Node into a year filter plus months of daily transaction entries. The constructor
 * builds FilterData.Filter from Filters/Filter, then one Month per Months/Month child; each Month
 * reads its Year, Month and Label text and one Day per Day child, and each Day reads its Date and
 * Transaction text. Months and days keep the order their child iterators yield.
 */
package com.belravel.nba.mobile.transactions.data

import com.belravel.common.android.xml.Node
import com.belravel.nba.mobile.statistics.player.data.FilterData

class TransactionData {

    val yearFilter: FilterData.Filter
    val months: MutableList<Month>

    constructor(node: Node) {
        val filterNode = node.getChildWithName("Filters").getChildWithName("Filter")
        yearFilter = FilterData.Filter(filterNode)

        val monthTags = node.getChildWithName("Months").getChildrenWithName("Month").iterator()

        months = mutableListOf()

        while(monthTags.hasNext()) {
            months.add(Month(monthTags.next()))
        }

    }

    /**
     * As an inner class, each Month, like each Day, holds a reference to the TransactionData that
     * created it.
     */
    inner class Month {

        val year: String
        val month: String
        val label : String
        val days: MutableList<Day>

        constructor(node: Node){
            year = node.getTextForChild("Year")
            month = node.getTextForChild("Month")
            label = node.getTextForChild("Label")

            val dayTags = node.getChildrenWithName("Day").iterator()

            days = mutableListOf()
            while(dayTags.hasNext()) {
                days.add(Day(dayTags.next()))
            }
        }

    }

    inner class Day {

        val date: String
        val transaction: String

        constructor(node: Node){
            date = node.getTextForChild("Date")
            transaction = node.getTextForChild("Transaction")
        }

    }

}
