package com.belravel.nba.mobile.injury

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ListView
import androidx.fragment.app.Fragment
import androidx.lifecycle.lifecycleScope
import com.belravel.nba.mobile.injury.redesigninjury.repository.RedesignInjuriesRepository
import com.belravel.nfl.chiefs.R
import kotlinx.coroutines.launch

/**
 * The weekly injury report as a table: the report's update line, then each team's header (team
 * name and the Wednesday, Thursday and Friday practice columns) and its players. The week is the
 * id the fragment is created with (the latest week when none). A click on a header's column
 * sorts that team's players by it, each click turning the order around.
 */
class InjuryFragment : Fragment() {

    companion object {
        const val TAG = "InjuryFragment"
        private const val ARG_REPORT_TYPE = "report type"
        private const val ARG_WEEK = "week"
        private const val ARG_SHOW_UPDATED = "show updated"

        @JvmStatic
        fun createFragment(reportType: Int, week: String?, showUpdated: Boolean): InjuryFragment {
            val fragment = InjuryFragment()
            fragment.arguments = Bundle().apply {
                putInt(ARG_REPORT_TYPE, reportType)
                putString(ARG_WEEK, week)
                putBoolean(ARG_SHOW_UPDATED, showUpdated)
            }
            return fragment
        }
    }

    private lateinit var adapter: InjuryAdapter
    private var data: InjuryData? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        adapter = InjuryAdapter(requireContext(), this)
        val list = ListView(requireContext())
        list.adapter = adapter
        viewLifecycleOwner.lifecycleScope.launch {
            data = RedesignInjuriesRepository(requireActivity().application)
                .fetchWeekInjuryData(arguments?.getString(ARG_WEEK))
            showRows()
        }
        return list
    }

    private fun showRows() {
        val report = data
        val rows = ArrayList<InjuryRow>()
        if (report == null) {
            rows.add(InjuryRow(InjuryRow.Type.NO_PLAYERS, null, null))
        } else {
            if (arguments?.getBoolean(ARG_SHOW_UPDATED) == true && report.updated.isNotEmpty()) {
                rows.add(InjuryRow(report.updated))
            }
            for (team in report.teams) {
                rows.add(InjuryRow(InjuryRow.Type.HEADER, team, null))
                if (team.players.isEmpty()) rows.add(InjuryRow(InjuryRow.Type.NO_PLAYERS, team, null))
                for (player in team.players) rows.add(InjuryRow(InjuryRow.Type.PLAYER, team, player))
            }
        }
        adapter.setItems(rows)
        adapter.notifyDataSetChanged()
    }

    /** Sorts the team's players by the clicked column: the name, or a day's practice status. */
    fun sortTable(header: View, clicked: View, teamName: String) {
        val team = data?.teams?.firstOrNull { it.name == teamName } ?: return
        val key: (InjuryPlayer) -> Comparable<*> = when (clicked.id) {
            R.id.injury_row_header_wed -> { p -> p.wed }
            R.id.injury_row_header_thu -> { p -> p.thu }
            R.id.injury_row_header_fri -> { p -> p.fri }
            else -> { p -> p.name }
        }
        adapter.asc = !adapter.asc
        val order = compareBy(key)
        team.players.sortWith(if (adapter.asc) order else order.reversed())
        showRows()
    }
}
