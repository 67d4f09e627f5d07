/*
 * Calls the suspend fetches of the transactions and depth chart repositories inside runBlocking,
 * against the stub server, and checks the parsed models. The latest data lists years and months
 * newest first. A given year narrows the data to its own months, and a year with no data gives
 * null.
 */
package com.belravel.nba.mobile.transactions

import com.belravel.nba.mobile.depth.redesigndepthchart.repository.RedesignDepthChartRepository
import com.belravel.nba.mobile.transactions.repository.RedesignTransactionsRepository
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import stubserver.StubServer

/** The transactions (latest season or a given year, by month) and the depth chart reach their models; an unknown year gives none. */
@RunWith(RobolectricTestRunner::class)
class TeamFeedsRepositoryTest {

    @Test
    fun transactionsByYearAndDepthChartParse() = runBlocking {
        StubServer.start()
        val app = RuntimeEnvironment.getApplication()
        val transactions = RedesignTransactionsRepository(app)

        val latest = transactions.fetchLatestTransactionsData()!!
        assertEquals(listOf("2026", "2025"), latest.yearFilter.options)
        assertEquals(listOf("September 2026", "August 2026", "March 2026"), latest.months.map { it.label })
        assertEquals(2, latest.months[1].days.size)

        val older = transactions.fetchSeasonTransactionsData("2025")!!
        assertEquals("Dec 30", older.months.single().days.single().date)
        // A year the server has nothing for yields null rather than an empty model.
        assertNull(transactions.fetchSeasonTransactionsData("1999"))

        val depth = RedesignDepthChartRepository(app).fetchDepthChartData()!!
        // The WR position keeps its players in the order the server sent them.
        assertEquals(listOf("Marcus Lane", "Jordan Pike", "Nate Cole"), depth.positions.first { it.name == "WR" }.players)
    }
}
