/*
 * Every resume and every removal rebuild the single messages list from MessageStore and the Rover
 * inbox, and both the adapter and the options menu read that list together with the editing flag.
 * When the list is empty, the adapter shows one placeholder row, so click positions are used only
 * while messages is non-empty. A stored push message opens StatusNotificationDialogActivity with
 * its alert, title, tag and the payload's action, while a Rover message is only marked seen. Edit
 * mode ends by itself once the list empties.
 */
package com.belravel.nba.mobile.messagecentre;

import android.content.Intent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;

import com.belravel.android.integrations.rover.RoverIntegration;
import com.belravel.common.android.ui.menu.YinzMenuActivity;
import com.belravel.nba.mobile.c2dm.StatusNotificationDialogActivity;
import com.belravel.nba.mobileapp.databinding.MessagesMessageItemBinding;
import com.belravel.nba.mobileapp.databinding.MessagesNoMessagesItemBinding;
import com.belravel.nba.mobileapp.databinding.MessagesRemoveMessageItemBinding;
import com.belravel.nfl.chiefs.R;

import io.rover.campaigns.notifications.domain.Notification;

import org.json.JSONObject;

import java.text.DateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;

/**
 * The message centre (Rover opens it too): the push messages the app stored and Rover's inbox,
 * newest first. Tapping a message marks it seen and opens its action; Edit switches the rows to
 * their remove form, where a tap removes the message. With no messages it shows one row that says
 * so.
 */
public class MessageCenterActivity extends YinzMenuActivity {

    /**
     * Item id of the Edit/Done menu entry, checked in onOptionsItemSelected.
     */
    private static final int MENU_EDIT = 1;

    private final ArrayList<Message> messages = new ArrayList<>();
    private final MessagesAdapter adapter = new MessagesAdapter();
    /**
     * True while the rows show their remove form; a tap then removes instead of opening, and the
     * menu entry reads Done.
     */
    private boolean editing = false;

    @Override
    protected void populateViews() {
        if (mTitle == null) mTitle = getString(R.string.message_center_title);
        ListView list = new ListView(this);
        list.setAdapter(adapter);
        list.setOnItemClickListener((parent, view, position, id) -> {
            // With no messages, the one row is the placeholder, and its position 0 would index an
            // empty list.
            if (messages.isEmpty()) return;
            if (editing) {
                remove(messages.get(position));
            } else {
                open(messages.get(position));
            }
        });
        setContentView(list);
    }

    /** Messages that came while the screen was away show when it comes back. */
    @Override
    protected void onResume() {
        super.onResume();
        load();
    }

    /**
     * The list is cleared and refilled from both sources rather than patched, and Collections.sort
     * orders it by Message's own compareTo.
     */
    private void load() {
        messages.clear();
        messages.addAll(MessageStore.getMessages(this));
        for (Notification notification : RoverIntegration.INSTANCE.roverMessages()) {
            messages.add(new Message(notification));
        }
        Collections.sort(messages);
        // The menu entry exists only while there are messages, so edit mode left on with an empty
        // list would have no Done entry to turn it off.
        if (messages.isEmpty()) editing = false;
        adapter.notifyDataSetChanged();
        // Rebuilds the menu so the Edit entry appears or disappears with the messages.
        invalidateOptionsMenu();
    }

    private void remove(Message message) {
        // Each message is removed from the store it came from, and load then rebuilds the list.
        if (message.isRoverMessage()) {
            RoverIntegration.INSTANCE.removeRoverMessage(message.getRoverMessage());
        } else {
            MessageStore.remove(this, message);
        }
        load();
    }

    private void open(Message message) {
        message.setSeen(true);
        // Only stored push messages are written back through update; for a Rover message, only
        // this in-memory Message gets the flag.
        if (!message.isRoverMessage()) {
            MessageStore.update(this, message);
            startActivity(new Intent(this, StatusNotificationDialogActivity.class)
                    .putExtra(StatusNotificationDialogActivity.EXTRA_MESSAGE, message.getAlert())
                    .putExtra(StatusNotificationDialogActivity.EXTRA_TITLE, message.getTitle())
                    .putExtra(StatusNotificationDialogActivity.EXTRA_PUSH_TAG, message.getTag())
                    .putExtra(StatusNotificationDialogActivity.EXTRA_ACTION, action(message)));
        }
        adapter.notifyDataSetChanged();
    }

    /**
     * Reads the "action" string from the JSON payload; a missing key gives an empty string, and
     * any failure to parse does too.
     */
    private static String action(Message message) {
        try {
            return new JSONObject(message.getPayload()).optString("action", "");
        } catch (Exception e) {
            return "";
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Edit is offered only when there is something to remove.
        if (!messages.isEmpty()) {
            menu.add(Menu.NONE, MENU_EDIT, Menu.NONE, editing ? R.string.message_center_done : R.string.message_center_edit)
                    .setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
        }
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() != MENU_EDIT) return super.onOptionsItemSelected(item);
        // Toggling redraws every row in its other form and relabels the menu entry.
        editing = !editing;
        adapter.notifyDataSetChanged();
        invalidateOptionsMenu();
        return true;
    }

    /**
     * An inner class, so it reads the activity's messages and editing flag directly instead of
     * holding its own copy.
     */
    private class MessagesAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            // An empty list still reports one row, the placeholder.
            return messages.isEmpty() ? 1 : messages.size();
        }

        @Override
        public Object getItem(int position) {
            return messages.isEmpty() ? null : messages.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public int getViewTypeCount() {
            // Three view types keep recycled rows from crossing forms: 0 normal, 1 remove, 2
            // placeholder. getView binds convertView on the assumption that it matches the current
            // type.
            return 3;
        }

        @Override
        public int getItemViewType(int position) {
            return messages.isEmpty() ? 2 : editing ? 1 : 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            if (messages.isEmpty()) {
                // The placeholder has nothing to bind, so a recycled one is returned as it is.
                return convertView != null ? convertView
                        : MessagesNoMessagesItemBinding.inflate(getLayoutInflater(), parent, false).getRoot();
            }
            Message message = messages.get(position);
            // A Rover message takes its title, body and delivery time from its notification; a
            // stored one uses its own title, alert and receive time in epoch milliseconds.
            Notification rover = message.getRoverMessage();
            String title = rover != null ? rover.getTitle() : message.getTitle();
            String description = rover != null ? rover.getBody() : message.getAlert();
            // Medium-length date and short time in the device's default locale.
            String date = DateFormat.getDateTimeInstance(DateFormat.MEDIUM, DateFormat.SHORT)
                    .format(rover != null ? rover.getDeliveredAt() : new Date(message.getReceiveTime()));
            if (editing) {
                MessagesRemoveMessageItemBinding row = convertView != null ? MessagesRemoveMessageItemBinding.bind(convertView)
                        : MessagesRemoveMessageItemBinding.inflate(getLayoutInflater(), parent, false);
                row.messageListItemTitle.setText(title);
                row.messageListItemDescription.setText(description);
                row.messageListItemDate.setText(date);
                return row.getRoot();
            }
            MessagesMessageItemBinding row = convertView != null ? MessagesMessageItemBinding.bind(convertView)
                    : MessagesMessageItemBinding.inflate(getLayoutInflater(), parent, false);
            row.messageListItemTitle.setText(title);
            row.messageListItemDescription.setText(description);
            row.messageListItemDate.setText(date);
            // An unread message shows its mark.
            row.messageListItemIcon.setVisibility(message.isSeen() ? View.INVISIBLE : View.VISIBLE);
            return row.getRoot();
        }
    }
}
