/*
 * List adapter that renders injury report rows of four kinds, team header, player, last-updated
 * text and a no-players placeholder, choosing a layout by each row's type and reusing recycled
 * views of that type. Player rows show the jersey number and bold name plus three practice-status
 * icons for Wednesday, Thursday and Friday. Header cells forward clicks to the owning
 * InjuryFragment's sortTable, so the fragment does the sorting and this adapter only wires the
 * listeners.
 */
package com.belravel.nba.mobile.injury;

import android.content.Context;
import android.text.Html;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.belravel.common.android.ui.ArrayListAdapter;
import com.belravel.nfl.chiefs.R;

/**
 * Adapter implementation for the {@link InjuryFragment} {@link android.widget.ListView}.
 *
 */
public class InjuryAdapter extends ArrayListAdapter<InjuryRow> {

    public boolean asc = false;
    /**
     * Set only by the two-argument constructor; the header click handlers call into it.
     */
    InjuryFragment fragment;

    public InjuryAdapter(Context context, InjuryFragment injuryFragment) {
        super(context);
        this.fragment = injuryFragment;
    }

    public InjuryAdapter(Context context) {
        super(context);
    }

    /**
     * One view type per InjuryRow.Type constant, so a recycled view passed to getView always comes
     * from the layout of the same row type.
     */
    @Override
    public int getViewTypeCount() {
        return InjuryRow.Type.values().length;
    }

    @Override
    public int getItemViewType(InjuryRow item) {
        // Ordinals run from 0 to values().length - 1, the range ListView requires for view types.
        return item.type.ordinal();
    }

    @Override
    public boolean isEnabled(InjuryRow item) {
        // Only player rows are selectable; header cells handle clicks through their own listeners
        // instead.
        switch(item.type) {
            case PLAYER:
                return true;
            default:
                return false;
        }
    }

    @Override
    public View getView(View v, InjuryRow item, int position) {
        switch (item.type) {
            case PLAYER:
                return getPlayerView(v, item);
            case HEADER:
                return getHeaderView(v, item);
            case UPDATED:
                return getUpdatedView(v, item);
            case NO_PLAYERS:
                return getNoPlayersView(v, item);
            default:
                return v;
        }
    }

    private View getHeaderView(View v, final InjuryRow row) {

        if (v == null) {
            // A null parent is used here; when v is not null it is a recycled header and is only
            // refilled.
            v = inflate.inflate(R.layout.injury_row_header, null);
        }

        format.formatTextView(v, R.id.injury_team, row.team.name);
        // Tags the header with its team name.
        v.setTag(row.team.name);

        final View finalV = v;
        TextView team = (TextView) finalV.findViewById(R.id.injury_team);
        final TextView wed = (TextView) finalV.findViewById(R.id.injury_row_header_wed);
        final TextView thu = (TextView) finalV.findViewById(R.id.injury_row_header_thu);
        final TextView fri = (TextView) finalV.findViewById(R.id.injury_row_header_fri);

        // All four header cells get the same handler, which passes the whole header and the
        // clicked cell, so the fragment can tell which column was tapped.
        setOnClickCustomListener(v,team,row.team.name);
        setOnClickCustomListener(v,wed,row.team.name);
        setOnClickCustomListener(v,thu,row.team.name);
        setOnClickCustomListener(v,fri,row.team.name);

        return v;
    }

    private View getPlayerView(View v, InjuryRow row) {

        if (v == null) {
            v = inflate.inflate(R.layout.injury_row_player, null);
        }
        format.formatTextView(v, R.id.injury_player_injury, row.player.injury);
        {
            final TextView view = (TextView) v.findViewById(R.id.injury_player_name);
            // Number, two spaces, then the name in bold; number 12 and name "Name" give "12
            // <b>Name</b>".
            view.setText(Html.fromHtml(row.player.number + "  <b>" + row.player.name + "</b>"));
        }

        ImageView wed = (ImageView) v.findViewById(R.id.injury_status_week_wed);
        ImageView thu = (ImageView) v.findViewById(R.id.injury_status_week_thu);
        ImageView fri = (ImageView) v.findViewById(R.id.injury_status_week_fri);

        // Each icon is set on every bind so a recycled row never keeps the previous player's
        // status.
        wed.setImageResource(iconForParticipation(row.player.wed));
        thu.setImageResource(iconForParticipation(row.player.thu));
        fri.setImageResource(iconForParticipation(row.player.fri));

        return v;
    }

    private View getNoPlayersView(View v, InjuryRow row) {

        if (v == null) {
            v = inflate.inflate(R.layout.injury_row_no_injuries, null);
        }

        return v;
    }

    private View getUpdatedView(View v, InjuryRow row) {

        if (v == null) {
            v = inflate.inflate(R.layout.injury_row_updated, null);
        }
        // Shows the row's updated_text in the recycled or newly inflated updated row.
        format.formatTextView(v, R.id.injury_activity_list_item_updated_updated, row.updated_text);
        return v;
    }

    /**
     * Find the appropriate participation status icon for the given {@link InjuryPlayer.PracticeStatus}.
     *
     * @param participation The {@link InjuryPlayer.PracticeStatus}.
     * @return The resource id for the drawable associated with the given {@link InjuryPlayer.PracticeStatus}.
     */
    public static int iconForParticipation(InjuryPlayer.PracticeStatus participation) {
        // participation must not be null, since switching on a null enum throws. NONE, FULL and
        // UNKNOWN get their own icons; any other status falls to the partial icon.
        switch (participation) {
            case NONE:
                return R.drawable.icon_injury_practice_none;
            case FULL:
                return R.drawable.icon_injury_practice_full;
            case UNKNOWN:
                return R.drawable.icon_injury_practice_pending;
            default:
                return R.drawable.icon_injury_practice_partial;
        }
    }

    private void setOnClickCustomListener(final View parentView, final View v, final String teamName) {
        // The listener captures the header, the cell and the team name, so a recycled header gets
        // fresh listeners bound to its current team on each bind.
        v.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View clickedView) {

                fragment.sortTable(parentView,v,teamName);
            }

        });
    }

}
