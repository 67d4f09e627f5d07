/*
 * Confirmation dialog for cancelling a transfer, which reads the transfer and order ids, event
 * source and streaming flag from its arguments bundle. onCreate builds a presenter from the same
 * bundle and hands it the listener. The okay button dismisses the dialog and asks the presenter to
 * cancel, while the cancel button clears presenter state and dismisses. Destroying the view tears
 * the presenter down.
 */
package com.dranotix.tickets.transfer;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import androidx.appcompat.widget.AppCompatButton;
import androidx.fragment.app.DialogFragment;

import com.dranotix.tickets.R;
import com.dranotix.tickets.eventanalytic.UserAnalyticsActions;
import com.dranotix.tickets.eventanalytic.UserAnalyticsDelegate;
import com.dranotix.tickets.eventlist.EventSource;

public final class TmxCancelTransferView extends DialogFragment {
    private String mTransferId;
    private String mOrderId;
    private EventSource mSource;
    private TmxCancelTransferListener mListener;
    private TmxCancelTransferPresenter mPresenter;
    private boolean mStreamingEvent;

    /**
     * With null arguments the fragment has no bundle, so onCreate leaves the ids and source null
     * and the streaming flag false.
     */
    public static TmxCancelTransferView newInstance(final Bundle args) {
        final TmxCancelTransferView mView = new TmxCancelTransferView();
        if (args != null) {
            mView.setArguments(args);
        }
        return mView;
    }

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        final Bundle args = getArguments();
        // The presenter is created here and given the listener only once, so setListener must be
        // called before the fragment is created; a listener set later never reaches the presenter.
        mPresenter = new TmxCancelTransferPresenter(this, args);
        mPresenter.setListener(mListener);

        if (args != null) {
            mTransferId = args.getString("transfer_id");
            mOrderId = args.getString("order_id");
            // The value must be stored as an EventSource; a serializable of any other type makes
            // this cast throw ClassCastException.
            mSource = (EventSource) args.getSerializable("event_source");
            mStreamingEvent = args.getBoolean("is_streaming_event", false);
        }
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
        final View view = inflater.inflate(R.layout.tickets_fragment_cancel_dialog, container, false);

        AppCompatButton cancelButton = view.findViewById(R.id.tickets_btn_cancel);
        AppCompatButton okayButton = view.findViewById(R.id.tickets_btn_okay);

        cancelButton.setOnClickListener(CancelListener);
        okayButton.setOnClickListener(OkayListener);

        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Runs on every view teardown, including the one that follows either button's dismiss.
        mPresenter.onDestroy();
        mPresenter.clearState();
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        final Dialog dialog = super.onCreateDialog(savedInstanceState);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        return dialog;
    }

    /**
     * Cancel request with confirmation.
     */
    private final View.OnClickListener OkayListener = new View.OnClickListener() {
        @Override
        public void onClick(final View v) {
            dismiss();
            mPresenter.cancelTransfer(mTransferId, mOrderId, mSource, mStreamingEvent);
        }
    };

    /**
     * Cancel cancellation.
     */
    private final View.OnClickListener CancelListener = new View.OnClickListener() {
        @Override
        public void onClick(final View v) {
            // State is cleared here and again in onDestroyView when the dismissed view is torn
            // down.
            mPresenter.clearState();
            dismiss();
        }
    };

    /**
     * Sends the transfer-cancelled analytics action with the transfer and order ids under their
     * action-data names; both ids are those read in onCreate and are null when there were no
     * arguments.
     */
    void sendTransferCancelAnalyticEvent() {
        Intent mIntent = new Intent();
        Bundle mBundle = new Bundle();
        mBundle.putString(UserAnalyticsActions.ActionData.CANCEL_TRANSFER_ID.getActionDataName(), mTransferId);
        mBundle.putString(UserAnalyticsActions.ActionData.CANCEL_TRANSFER_ORDER_ID.getActionDataName(), mOrderId);
        mIntent.putExtras(mBundle);
        UserAnalyticsDelegate.INSTANCE.getHandler().sendAnalyticsEvent(
                new UserAnalyticsDelegate.AnalyticsData(UserAnalyticsActions.Action.ACTION_TRANSFERCANCELLED.getActionName(), mBundle));
    }

    public void setListener(final TmxCancelTransferListener listener) {
        this.mListener = listener;
    }
}
