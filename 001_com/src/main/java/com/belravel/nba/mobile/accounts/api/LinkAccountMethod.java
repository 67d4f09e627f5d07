/*
 * Sends a POST to the SSO link endpoint to attach a third-party account, described by
 * AccountCredentials, to the current user. The constructor turns the credentials into an XML body
 * kept in mBody. Element names come mostly from string resources, and the account type decides
 * which credential fields are sent. buildRequest then posts that body to the base URL plus the
 * SSO_LINK resource path, with the default query parameters. When forceLink is true, a ForceLink
 * element is written ahead of the credentials, and a successful reply yields null rather than a
 * resource object.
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
import com.belravel.nba.mobile.accounts.data.AccountCredentials;
import com.belravel.nba.mobile.util.config.Config;
import com.belravel.nfl.chiefs.R;

import java.util.HashMap;
import java.util.Map;

public class LinkAccountMethod extends AbstractSSORestMethod<SSOResource> {

    /**
     * Full XML document with prolog, built once in the constructor from the credentials.
     */
    private String mBody;
	/**
	 * Read by getLinkAccountRequestXml, so it must hold its final value before the body is built.
	 */
	private boolean forceLink;

    /**
     * The body is built before forceLink is assigned here, but the field already defaults to
     * false, so no ForceLink element is written either way.
     */
    public LinkAccountMethod(AccountCredentials creds) {
        mRequestType = AccountRequestType.LINK_ACCOUNT;
        mBody = getLinkAccountRequestXml(creds);
	    forceLink = false;
    }

	public LinkAccountMethod(AccountCredentials creds, boolean forceLink) {
		mRequestType = AccountRequestType.LINK_ACCOUNT;
		// Assigned before the body is built because getLinkAccountRequestXml reads this field;
		// swapping the two lines would drop the ForceLink element.
		this.forceLink = forceLink;
		mBody = getLinkAccountRequestXml(creds);
	}

    @Override
    protected Request buildRequest() {
        // The endpoint path is read from the SSO_LINK string resource and appended to the base URL
        // before the default query parameters are added.
        String url = ConnectionFactory.addQueryParameters(BelravelAccountManager.YC_AUTH_BASE_URL + BaseApplication.getInstance().getResources().getString(R.string.SSO_LINK),
		        ConnectionFactory.DEFAULT_PARAMETERS);
        ConnectionFactory.RequestMethod method = ConnectionFactory.RequestMethod.POST;
        Map<String, String> headers = getDefaultHeaders();

        HashMap<String, String> params = null;
        String body = mBody;

        return new Request(method, url, headers, params, body);
    }

    @Override
    protected SSOResource handleSuccessfulResponse(SSOResponse ssoResponse) {
        DLog.v("SSO|RestMethod", "Successful response for /link");
		// Returns null; nothing in the response body is read for a link.
		return null;
    }

    /**
     * Writes the root element, then ForceLink if set, then one credentials element for a
     * recognised account type. A type with no case in the switch matches nothing, leaving only the
     * root and any ForceLink.
     */
    private String getLinkAccountRequestXml(final AccountCredentials creds) {
	    Resources res = BaseApplication.getInstance().getResources();
        Node rootNode = new Node(res.getString(R.string.link_request_node));

        Node credsNode;
	    Node child;
	    Node grandChild;
	    DLog.v("SSO"," GetLinkAccountReqXml "+rootNode.toNetworkString());

	    // Added before the credentials node, so ForceLink is the root's first child when present.
	    if(forceLink){
		    child = new Node("ForceLink", "true");
		    rootNode.addChild(child);
	    }

        // Token types (Facebook, Janrain, Archtics, SeatGeek) send creds.token. Most others send
        // accountId and accountPass plus Config.APP_ID. Amex sends accountId as customer proxy and
        // accountPass as access token.
        switch (creds.accountType) {
            case FACEBOOK:
                credsNode = new Node(res.getString(R.string.facebook_node));
                child = new Node(res.getString(R.string.access_token_node));
                child.text = creds.token;
                DLog.v("YCAuth|SSO", "Attempting Link FB Account");
                credsNode.addChild(child);
                rootNode.addChild(credsNode);
                break;

            // OneSport is sent the same way as Cleeng, under its own node name
            case ONESPORT:
            case CLEENG:
                // One case body serves both types; only the outer element name differs, chosen by
                // comparing accountType with ONESPORT. Children follow in the order email,
                // password, app id.
                credsNode = new Node(res.getString(creds.accountType == AuthenticationType.ONESPORT ? R.string.one_sport_node : R.string.cleeng_node));
                child = new Node(res.getString(R.string.email_node));
                Node secondChild = new Node(res.getString(R.string.pw_node));
                Node lastNode = new Node(res.getString(R.string.app_id_node));
                lastNode.text = Config.APP_ID;
                child.text = creds.accountId;
                secondChild.text = creds.accountPass;
                DLog.v("YCAuth", "Attempting Link OneSport or Cleeng Account with creds: \n Email: " + child.text);
                credsNode.addChild(child);
                credsNode.addChild(secondChild);
                credsNode.addChild(lastNode);
                rootNode.addChild(credsNode);
                break;
            // The provider element always carries the Facebook provider string, whatever the
            // credentials hold, and is added before the token and app id.
            case JANRAIN:
                credsNode = new Node(res.getString(R.string.janrain_node));
                child = new Node(res.getString(R.string.social_token_node));
                child.text = creds.token;
                Node providerNode = new Node(res.getString(R.string.social_provider_node));
                providerNode.text = res.getString(R.string.social_provider_facebook);
                Node app_id_node = new Node(res.getString(R.string.app_id_node));
                app_id_node.text = Config.APP_ID;
                DLog.v("YCAuth|SSO", "Attempting Link Janrain Account for app: " + app_id_node.text);
                credsNode.addChild(providerNode);
                credsNode.addChild(child);
                credsNode.addChild(app_id_node);
                rootNode.addChild(credsNode);
                break;

            case SKIDATA:
	            // Element names here are literals rather than resources, and AccountType is always
	            // sent as "LRS".
	            credsNode = new Node("Skidata");

	            grandChild = new Node("UserName", creds.accountId);
	            credsNode.addChild(grandChild);

	            grandChild = new Node("Password", creds.accountPass);
	            credsNode.addChild(grandChild);

	            grandChild = new Node("AppId", Config.APP_ID);
	            credsNode.addChild(grandChild);

	            grandChild = new Node("AccountType", "LRS");
	            credsNode.addChild(grandChild);

                DLog.v("YCAuth", "Attempting YC Link SKIDATA: " + creds.accountId);
                rootNode.addChild(credsNode);
                break;

            // accountPass goes in the PIN element and accountId in the account id element; the PIN
            // child is added first.
            case TICKETMASTER:
                credsNode = new Node(res.getString(R.string.ticketmaster_node));
                Node pwNode = new Node(res.getString(R.string.pin_node));
                Node emailNode = new Node(res.getString(R.string.account_id_node));
                Node appIdNode = new Node(res.getString(R.string.app_id_node));
                appIdNode.text = Config.APP_ID;
                pwNode.text = creds.accountPass;
                emailNode.text = creds.accountId;
                DLog.v("YCAuth", "Attempting Link TM Account with creds: \n Account: " + emailNode.text);
                credsNode.addChild(pwNode);
                credsNode.addChild(emailNode);
                credsNode.addChild(appIdNode);
                rootNode.addChild(credsNode);
                break;

            // Veritix, Veritix2 and Invision share this layout of password, email, app id in that
            // order and differ only in the outer element name.
            case VERITIX:
                credsNode = new Node(res.getString(R.string.veritix_node));
                pwNode = new Node(res.getString(R.string.pw_node));
                emailNode = new Node(res.getString(R.string.email_node));
                appIdNode = new Node(res.getString(R.string.app_id_node));
                appIdNode.text = Config.APP_ID;
                pwNode.text = creds.accountPass;
                emailNode.text = creds.accountId;
                DLog.v("YCAuth", "Attempting Link Veritix Account with creds: \n Email: " + emailNode.text);
                credsNode.addChild(pwNode);
                credsNode.addChild(emailNode);
                credsNode.addChild(appIdNode);
                rootNode.addChild(credsNode);
                break;

            case VERITIX2:
                credsNode = new Node(res.getString(R.string.veritix2_node));
                pwNode = new Node(res.getString(R.string.pw_node));
                emailNode = new Node(res.getString(R.string.email_node));
                appIdNode = new Node(res.getString(R.string.app_id_node));
                appIdNode.text = Config.APP_ID;
                pwNode.text = creds.accountPass;
                emailNode.text = creds.accountId;
                DLog.v("YCAuth", "Attempting Link Veritix2 Account with creds: \n Email: " + emailNode.text);
                credsNode.addChild(pwNode);
                credsNode.addChild(emailNode);
                credsNode.addChild(appIdNode);
                rootNode.addChild(credsNode);
                break;

            case INVISION:
                credsNode = new Node(res.getString(R.string.invision_node));
                pwNode = new Node(res.getString(R.string.pw_node));
                emailNode = new Node(res.getString(R.string.email_node));
                appIdNode = new Node(res.getString(R.string.app_id_node));
                appIdNode.text = Config.APP_ID;
                pwNode.text = creds.accountPass;
                emailNode.text = creds.accountId;
                DLog.v("YCAuth", "Attempting Link Invision Account with creds: \n Email: " + emailNode.text);
                credsNode.addChild(pwNode);
                credsNode.addChild(emailNode);
                credsNode.addChild(appIdNode);
                rootNode.addChild(credsNode);
                break;
            // The app id child is added before the access token, the reverse of the Janrain order.
            case TICKETMASTER_ARCHTICS:
                credsNode = new Node(res.getString(R.string.tm_archtic_node));
                appIdNode = new Node(res.getString(R.string.app_id_node));
                appIdNode.text = Config.APP_ID;
                credsNode.addChild(appIdNode);
                Node accessTokenNode = new Node(res.getString(R.string.access_token_node));
                accessTokenNode.text = creds.token;
                credsNode.addChild(accessTokenNode);
                DLog.v("YCAuth", "Attempting Link TM Arctics Account");
                rootNode.addChild(credsNode);
                break;
            // No app id is sent for Amex, and the password field of the credentials carries the
            // access token.
            case AMEX:
                credsNode = new Node(res.getString(R.string.amex_node));
                Node customerProxy = new Node(res.getString(R.string.customer_proxy_node));
                Node accessTokenAmex = new Node(res.getString(R.string.access_token_node));
                customerProxy.text = creds.accountId;
                accessTokenAmex.text = creds.accountPass;
                DLog.v("YCAuth", "Attempting Link Amex Account with creds: \n Proxy: " + customerProxy.text);
                credsNode.addChild(customerProxy);
                credsNode.addChild(accessTokenAmex);
                rootNode.addChild(credsNode);
                break;

            // Same layout as TICKETMASTER_ARCHTICS under a different outer element.
            case SEATGEEK:
                credsNode = new Node(res.getString(R.string.seatgeek_node));
                appIdNode = new Node(res.getString(R.string.app_id_node));
                appIdNode.text = Config.APP_ID;
                credsNode.addChild(appIdNode);
                accessTokenNode = new Node(res.getString(R.string.access_token_node));
                accessTokenNode.text = creds.token;
                credsNode.addChild(accessTokenNode);
                DLog.v("YCAuth", "Attempting Link SeatGeek Account");
                rootNode.addChild(credsNode);
                break;

	        // Email is added before password here, the opposite of the Veritix-style cases.
	        case FIVE_HUNDRED_FRIENDS:
		        credsNode = new Node(res.getString(R.string.ff_node));
		        emailNode = new Node(res.getString(R.string.email_node));
		        pwNode = new Node(res.getString(R.string.pw_node));
		        Node appIdNodeThree = new Node(res.getString(R.string.app_id_node));
		        appIdNodeThree.text = Config.APP_ID;
		        emailNode.text = creds.accountId;
		        pwNode.text = creds.accountPass;
		        DLog.v("YCAuth", "Attempting Link 500F Account with creds: \n Email: " + emailNode.text);
		        credsNode.addChild(emailNode);
		        credsNode.addChild(pwNode);
		        credsNode.addChild(appIdNodeThree);
		        rootNode.addChild(credsNode);
		        break;
        }

        DLog.v("YCAuth|SSO", "Auth xml built for account type: " + creds.accountType);
        // The prolog is prepended because toNetworkString serialises only the nodes.
        return "<?xml version=\"1.0\"?>" + rootNode.toNetworkString();
    }
}
