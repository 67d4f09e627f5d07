package com.belravel.nba.mobile.gamestats.shottracker;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TableLayout;

/** The shot tracker's table of shots made and taken; the shot tracker's layout holds one. */
public class ShotTrackerTable extends TableLayout {

    public ShotTrackerTable(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
