/*
 * Builds the SSO sign-in call. The constructor turns the email, password and app id into an XML
 * body once. buildRequest posts that body to the login path under the SSO base URL.
 * handleSuccessfulResponse reads the Ticket and YinzId children of the answer into a
 * TicketResponse, which BelravelAccountManager.signIn stores.
 */
package com.belravel.nba.mobile.accounts.api;

import android.content.res.Resources;

import com.belravel.common.android.application.BaseApplication;
import com.belravel.common.android.network.ConnectionFactory;
import com.belravel.common.android.xml.Node;
import com.belravel.nba.mobile.accounts.BelravelAccountManager;
import com.belravel.nba.mobile.accounts.api.base.AbstractSSORestMethod;
import com.belravel.nba.mobile.accounts.api.base.Request;
import com.belravel.nba.mobile.accounts.api.base.SSOResponse;
import com.belravel.nba.mobile.accounts.api.json.ticket.TicketResponse;
import com.belravel.nba.mobile.util.config.Config;
import com.belravel.nfl.chiefs.R;

import java.util.Map;

/**
 * Signs the user in with email and password; the SSO server answers with the access ticket.
 */
public class LoginMethod extends AbstractSSORestMethod<TicketResponse> {

    /**
     * Built once in the constructor, so every request this instance builds posts the same
     * credentials.
     */
    private final String mBody;

    public LoginMethod(String email, String password) {
        mRequestType = AccountRequestType.LOGIN;
        bypassCache = true;
        Resources res = BaseApplication.getInstance().getResources();
        Node rootNode = new Node(res.getString(R.string.login_request_node));
        rootNode.addChild(new Node(res.getString(R.string.email_node), email));
        rootNode.addChild(new Node(res.getString(R.string.pw_node), password));
        rootNode.addChild(new Node(res.getString(R.string.app_id_node), Config.APP_ID));
        // The body is the XML declaration followed by the login element with its email, password
        // and app id children.
        mBody = "<?xml version=\"1.0\"?>" + rootNode.toNetworkString();
    }

    @Override
    protected Request buildRequest() {
        // The URL is the SSO base URL plus the login path resource, with the default query
        // parameters added.
        String url = ConnectionFactory.addQueryParameters(BelravelAccountManager.YC_AUTH_BASE_URL + BaseApplication.getInstance().getResources().getString(R.string.SSO_LOGIN),
                ConnectionFactory.DEFAULT_PARAMETERS);
        Map<String, String> headers = getDefaultHeaders();
        return new Request(ConnectionFactory.RequestMethod.POST, url, headers, null, mBody);
    }

    @Override
    protected TicketResponse handleSuccessfulResponse(SSOResponse ssoResponse) {
        Node node = ssoResponse.getResponseNode();
        TicketResponse ticket = new TicketResponse();
        // BelravelAccountManager.signIn counts the sign-in as successful only when this ticket
        // text is non-empty.
        ticket.setTicket(node.getTextForChild("Ticket"));
        ticket.setYinzId(node.getTextForChild("YinzId"));
        return ticket;
    }
}
