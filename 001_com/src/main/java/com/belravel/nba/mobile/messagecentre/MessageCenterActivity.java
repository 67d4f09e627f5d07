package com.belravel.nba.mobile.messagecentre;

import android.widget.TextView;

import com.belravel.common.android.ui.menu.YinzMenuActivity;

/**
 * The message centre that Rover opens. No message store is part of this build, so it shows that
 * there are no messages.
 */
public class MessageCenterActivity extends YinzMenuActivity {

    @Override
    protected void populateViews() {
        TextView empty = new TextView(this);
        empty.setText("No messages");
        setContentView(empty);
    }
}
