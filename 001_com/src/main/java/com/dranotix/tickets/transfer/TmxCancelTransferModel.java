/*
 * Sends a DELETE request that cancels one ticket transfer and reports the parsed result or the
 * error to a listener. cancelTransfer builds the URL and a request whose headers carry an access
 * token for the event's backend. It prefers a fresh token from TokenManager and falls back to
 * tokens captured at construction once clearState has dropped the context. onResponse and onError
 * do nothing when no listener is set. cancelTransfer must run before clearState, because it uses
 * the request queue that clearState sets to null.
 */
package com.dranotix.tickets.transfer;

import android.content.Context;
import android.text.TextUtils;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.dranotix.tickets.eventlist.EventSource;
import com.dranotix.tickets.login.TMLoginApi;
import com.dranotix.tickets.login.TokenManager;
import com.dranotix.tickets.network.RequestTag;
import com.dranotix.tickets.network.TmxNetworkRequest;
import com.dranotix.tickets.network.TmxNetworkRequestListener;
import com.dranotix.tickets.network.TmxNetworkRequestQueue;
import com.dranotix.tickets.network.TmxNetworkResponseErrorListener;
import com.dranotix.tickets.network.TmxNetworkResponseListener;
import com.dranotix.tickets.util.Log;
import com.dranotix.tickets.util.TransferUrlUtils;

import java.util.HashMap;
import java.util.Map;

class TmxCancelTransferModel implements TmxNetworkRequestListener {
    private static final String TAG = "TmxCancelTransferModel";
    private TmxNetworkRequestQueue mRequestQueue;
    private Context mContext;
    /**
     * Id from the latest cancelTransfer call, passed back with the response so the listener knows
     * which transfer it belongs to.
     */
    private String mTransferId = "";
    private TmxCancelTransferListener mListener;
    /**
     * Tokens read once in the constructor; getHeaders uses them only when mContext is null.
     */
    private String hostAccessToken, archticsAccessToken, mfxToken;

    TmxCancelTransferModel(final Context context) {
        this.mContext = context;
        mRequestQueue = TmxNetworkRequestQueue.getInstance(context);
        hostAccessToken = TokenManager.getInstance(mContext).getAccessToken(TMLoginApi.BackendName.HOST);
        archticsAccessToken = TokenManager.getInstance(mContext).getAccessToken(TMLoginApi.BackendName.ARCHTICS);
        mfxToken = TokenManager.getInstance(mContext).getAccessToken(TMLoginApi.BackendName.MICROFLEX);
    }

    void cancelTransfer(final String transferId, final String orderId, EventSource eventSource, final boolean isStreamingEvent) {
        // Stored before validation, so a rejected call still replaces the id left by an earlier
        // call.
        mTransferId = transferId;
        Log.d("Ticket", "Calling cancel ticket api.");
        // If either id is null or empty, the call logs and returns with no request and no listener
        // callback.
        if (TextUtils.isEmpty(transferId) || TextUtils.isEmpty(orderId)) {
            Log.e(TAG, "Transfer id is missing.");
            return;
        }
        final String url = TransferUrlUtils.getCancelTransferUrl(transferId, orderId, isStreamingEvent);
        Log.d("Url", "Cancel -> " + url);

        TmxNetworkRequest request = new TmxNetworkRequest(mContext, Request.Method.DELETE,
                url, "",
                new TmxNetworkResponseListener(this),
                new TmxNetworkResponseErrorListener(this)) {
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                Map<String, String> headers = super.getHeaders();
                if (headers == null) {
                    headers = new HashMap<>();
                }
                // Only the matching backend's header is added; any other source adds no token.
                // eventSource must be non-null here, since switching on a null enum throws
                // NullPointerException.
                switch(eventSource) {
                    case HOST:
                        if (TmxCancelTransferModel.this.mContext != null) {
                            headers.put("Access-Token-Host", TokenManager.getInstance(TmxCancelTransferModel.this.mContext).getAccessToken(TMLoginApi.BackendName.HOST));
                        } else {
                            headers.put("Access-Token-Host", hostAccessToken);
                        }
                        break;
                    case ARCHTICS:
                        if (TmxCancelTransferModel.this.mContext != null) {
                            headers.put("Access-Token-Archtics", TokenManager.getInstance(TmxCancelTransferModel.this.mContext).getAccessToken(TMLoginApi.BackendName.ARCHTICS));
                        } else {
                            headers.put("Access-Token-Archtics", archticsAccessToken);
                        }
                        break;
                    case MICROFLEX:
                        if (TmxCancelTransferModel.this.mContext != null) {
                            headers.put("Access-Token-Mfx", TokenManager.getInstance(TmxCancelTransferModel.this.mContext).getAccessToken(TMLoginApi.BackendName.MICROFLEX));
                        } else {
                            headers.put("Access-Token-Mfx", mfxToken);
                        }
                        break;
                    default:
                        break;
                }
                return headers;
            }
        };

        // At most one of the three flags is true, the one matching the source; any other source
        // leaves all three false.
        request.enableHostRequest(eventSource == EventSource.HOST);
        request.enableArchticsRequest(eventSource == EventSource.ARCHTICS);
        request.enableMfxRequest(eventSource == EventSource.MICROFLEX);
        request.setTag(RequestTag.CANCEL_TRANSFER);
        mRequestQueue.addNewRequest(request);
    }

    /**
     * After this, getHeaders falls back to the stored tokens, and cancelTransfer can no longer
     * queue a request.
     */
    void clearState() {
        mRequestQueue = null;
        mContext = null;
    }

    /**
     * A null listener is ignored, so this cannot remove a listener that is already set.
     */
    void setListener(TmxCancelTransferListener listener) {
        if (listener != null) {
            mListener = listener;
        }
    }

    @Override
    public void onError(int errorCode, String errorMessage) {
        if (mListener != null) {
            mListener.onTransferCancelError(errorCode, errorMessage);
        }
    }

    @Override
    public void onResponse(String response) {
        Log.d("Ticket", "TmxCancelTransferModel.onResponse()");
        if (mListener != null) {
            final TmxCancelTransferResponseBody mCancelTransferResponse = TmxCancelTransferResponseBody.fromJson(response);
            mListener.onTransferCancelResponse(mCancelTransferResponse, mTransferId);
        } else {
            Log.d("Ticket", "cannot call mListener.onTransferCancelResponse()");
        }
    }
}
