/*
 * Builds and queues a GET request that fetches transfer details for one event from the Archtics
 * backend. The constructor reads the host and Archtics access tokens from TokenManager and keeps
 * them in fields. getTransferDetailsArchtics builds the URL from the event id and wraps the
 * caller's listener in response and error listeners. It adds the stored Archtics token as a header
 * and enables each backend on the request according to the current login state. The request is
 * then tagged and added to the shared request queue.
 */
package com.dranotix.tickets.transfer;

import android.content.Context;
import android.text.TextUtils;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.dranotix.tickets.login.TMLoginApi;
import com.dranotix.tickets.login.TokenManager;
import com.dranotix.tickets.network.RequestTag;
import com.dranotix.tickets.network.TmxNetworkRequest;
import com.dranotix.tickets.network.TmxNetworkRequestListener;
import com.dranotix.tickets.network.TmxNetworkRequestQueue;
import com.dranotix.tickets.network.TmxNetworkResponseErrorListener;
import com.dranotix.tickets.network.TmxNetworkResponseListener;
import com.dranotix.tickets.util.TransferUrlUtils;

import java.util.HashMap;
import java.util.Map;

public class TmxTransferDetailsRepoImpl implements TmxTransferDetailsRepo {

    private Context mContext;
    private TmxNetworkRequestQueue mRequestQueue;
    private String mAccessTokenHost;
    private String mAccessTokenArchtics;

    /**
     * Both tokens are read only here, so every request from this instance carries the tokens that
     * were current at construction, even if TokenManager holds newer ones later.
     */
    public TmxTransferDetailsRepoImpl(Context context) {
        mContext = context;
        mRequestQueue = TmxNetworkRequestQueue.getInstance(mContext);
        mAccessTokenHost = TokenManager.getInstance(mContext)
                .getAccessToken(TMLoginApi.BackendName.HOST);
        mAccessTokenArchtics = TokenManager.getInstance(mContext)
                .getAccessToken(TMLoginApi.BackendName.ARCHTICS);
    }

    @Override
    public void getTransferDetailsArchtics(String eventId, TmxNetworkRequestListener requestListener) {
        String url = TransferUrlUtils.createArchticsTransferDetailsUrl(eventId);
        TmxNetworkRequest request = new TmxNetworkRequest(mContext, Request.Method.GET, url, "",
                new TmxNetworkResponseListener(requestListener),
                new TmxNetworkResponseErrorListener(requestListener)) {
            // Headers are built when the request is sent. The code starts from the base headers
            // and creates a map if they are null, then adds the Archtics token only when it is
            // non-empty, so a user without an Archtics token sends no such header.
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                Map<String, String> headers = super.getHeaders();
                if (headers == null) {
                    headers = new HashMap<>();
                }
                if (!TextUtils.isEmpty(getArchticsAccessToken())) {
                    headers.put("Access-Token-Archtics", getArchticsAccessToken());
                }
                return headers;
            }
        };
        // The backend flags come from TMLoginApi at call time, so they follow login state when the
        // request is created, unlike the tokens captured in the constructor.
        request.enableHostRequest(TMLoginApi.getInstance(mContext)
                .isLoggedIn(TMLoginApi.BackendName.HOST));
        request.enableArchticsRequest(TMLoginApi.getInstance(mContext)
                .isLoggedIn(TMLoginApi.BackendName.ARCHTICS));
        request.enableMfxRequest(TMLoginApi.getInstance(mContext)
                .isLoggedIn(TMLoginApi.BackendName.MICROFLEX));
        request.setTag(RequestTag.GET_TRANSFER_INFO);
        mRequestQueue.addNewRequest(request);
    }

    private String getArchticsAccessToken() {
        return mAccessTokenArchtics;
    }

    private String getHostAccessToken() {
        return mAccessTokenHost;
    }
}
