/*
 * Posts an unlink request to the SSO server's SSO_UNLINK path to detach one linked account type
 * from the user. The constructor builds the XML body once from the AuthenticationType: a root
 * element and a type element holding the enum's string form. For JANRAIN it also adds a Facebook
 * subtype element. A successful reply produces null rather than a resource.
 */
package com.belravel.nba.mobile.accounts.api;

import android.content.res.Resources;

import com.belravel.common.android.application.BaseApplication;
import com.belravel.common.android.network.ConnectionFactory;
import com.belravel.common.android.thirdparty.AuthenticationType;
import com.belravel.common.android.util.DLog;
import com.belravel.common.android.xml.Node;
import com.belravel.nba.mobile.accounts.BelravelAccountManager;
import com.belravel.nba.mobile.accounts.api.base.AbstractSSORestMethod;
import com.belravel.nba.mobile.accounts.api.base.Request;
import com.belravel.nba.mobile.accounts.api.base.SSOResource;
import com.belravel.nba.mobile.accounts.api.base.SSOResponse;
import com.belravel.nfl.chiefs.R;

import java.util.HashMap;
import java.util.Map;

public class UnlinkAccountMethod extends AbstractSSORestMethod<SSOResource> {

    /**
     * Complete XML body with prolog, fixed at construction and reused by every buildRequest call.
     */
    private String mBody;

    public UnlinkAccountMethod(AuthenticationType type) {
        mRequestType = AccountRequestType.UNLINK_ACCOUNT;
        mBody = getUnlinkAccountRequestXml(type);
    }

    @Override
    protected Request buildRequest() {
        String url = ConnectionFactory.addQueryParameters(BelravelAccountManager.YC_AUTH_BASE_URL + BaseApplication.getInstance().getResources().getString(R.string.SSO_UNLINK),
		        ConnectionFactory.DEFAULT_PARAMETERS);
        ConnectionFactory.RequestMethod method = ConnectionFactory.RequestMethod.POST;
        Map<String, String> headers = getDefaultHeaders();

        HashMap<String, String> params = null;
        String body = mBody;

        return new Request(method, url, headers, params, body);
    }

    @Override
    protected SSOResource handleSuccessfulResponse(SSOResponse ssoResponse) {
        DLog.v("SSO|RestMethod", "Successful response for /unlink");

		// Returns null; the reply body is not read.
		return null;
    }

    private String getUnlinkAccountRequestXml(final AuthenticationType type) {

	    Resources res = BaseApplication.getInstance().getResources();
	    Node rootNode = new Node(res.getString(R.string.unlink_request_node));
	    Node type_node = new Node(res.getString(R.string.type_node));
	    // A null type throws NullPointerException here, during construction.
	    type_node.text = type.toString();
	    rootNode.addChild(type_node);

		// Compares string forms, so only JANRAIN gets the subtype element, whose text is the
		// Facebook provider string; e.g. SEATGEEK yields just the type child.
		if (type_node.text.equals(AuthenticationType.JANRAIN.toString())) {
			Node subtype_node = new Node(res.getString(R.string.subtype_node));
			subtype_node.text = res.getString(R.string.social_provider_facebook);
			DLog.v("YCAuth|SSO", "Attempting unlink account of type: " + subtype_node.text);
			rootNode.addChild(subtype_node);
		}

        DLog.v("YCAuth|SSO", "Auth xml: " + rootNode.toNetworkString());
        return "<?xml version=\"1.0\"?>" + rootNode.toNetworkString();
    }
}
