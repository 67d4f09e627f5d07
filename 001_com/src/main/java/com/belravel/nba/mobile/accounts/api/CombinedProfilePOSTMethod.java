/*
 * Builds a POST query to the SSO server for a user's combined profile and wraps the reply in
 * ProfileData labelled "COMBINED". A constructor assembles the XML body once and stores it in
 * mBody. buildRequest later only attaches that body to a POST against the base URL plus the fixed
 * path, with the default query parameters. The body always asks for a fixed set of fourteen
 * profile fields, optionally preceded by caller-chosen fields and followed by a Feature node for a
 * team.
 */
package com.belravel.nba.mobile.accounts.api;

import android.text.TextUtils;

import com.belravel.common.android.network.ConnectionFactory;
import com.belravel.common.android.util.DLog;
import com.belravel.common.android.xml.Node;
import com.belravel.nba.mobile.accounts.BelravelAccountManager;
import com.belravel.nba.mobile.accounts.api.base.AbstractSSORestMethod;
import com.belravel.nba.mobile.accounts.api.base.Request;
import com.belravel.nba.mobile.accounts.api.base.SSOResponse;
import com.belravel.nba.mobile.accounts.data.ProfileData;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * The class to request required profile data from SSO Server
 */
public class CombinedProfilePOSTMethod extends AbstractSSORestMethod<ProfileData> {
    /**
     * Appended to BelravelAccountManager.YC_AUTH_BASE_URL before the default query parameters are
     * added; also used in the success log line.
     */
    private static final String PATH_GET_COMBINED_PROFILE = "/profile2/user/combined/query";
    /**
     * Complete XML document, prolog included, fixed at construction; every request built from this
     * instance sends the same text.
     */
    private String mBody;

    /**
     * Same result as the two-argument form with a null teamId, because TextUtils.isEmpty treats
     * null as empty and no Feature node is added.
     */
    public CombinedProfilePOSTMethod(ArrayList<String> fields){
        mRequestType = AccountRequestType.GET_COMBINED_PROFILE;
        // A null or empty list falls back to the basic fourteen-field request; a list with entries
        // gets those entries first and the basic fields after them.
        if(fields == null || fields.size() == 0){
            mBody = getBasicProfileRequestXml(null);
        }else{
            mBody = getSpecificFieldsRequestXml(fields, null);
        }
    }

    public CombinedProfilePOSTMethod(ArrayList<String> fields, String teamId){
        mRequestType = AccountRequestType.GET_COMBINED_PROFILE;
        if(fields == null || fields.size() == 0){
            mBody = getBasicProfileRequestXml(teamId);
        }else{
            mBody = getSpecificFieldsRequestXml(fields,teamId);
        }
    }

    @Override
    protected Request buildRequest() {
        String url = ConnectionFactory.addQueryParameters(BelravelAccountManager.YC_AUTH_BASE_URL + PATH_GET_COMBINED_PROFILE,
		        ConnectionFactory.DEFAULT_PARAMETERS);
        ConnectionFactory.RequestMethod method = ConnectionFactory.RequestMethod.POST;
        Map<String, String> headers = getDefaultHeaders();

        // No form parameters, since the whole query travels in the XML body.
        HashMap<String, String> params = null;
        String body = mBody;

        return new Request(method, url, headers, params, body);
    }

    @Override
    protected ProfileData handleSuccessfulResponse(SSOResponse ssoResponse) {
        DLog.v("SSO|RestMethod", "Successful response for "+PATH_GET_COMBINED_PROFILE);
        // The response's node tree goes to ProfileData unchanged together with the "COMBINED"
        // label; any parsing happens there.
        return new ProfileData(ssoResponse.getResponseNode(),"COMBINED");
    }

	@SuppressWarnings("SpellCheckingInspection")
	private String getBasicProfileRequestXml(String teamId){
		Node rootNode = new Node("Profile2CombinedQueryRequest");
		Node profilefield = new Node("Field","first_name");
		rootNode.addChild(profilefield);
		profilefield = new Node("Field","last_name");
		rootNode.addChild(profilefield);
		profilefield = new Node("Field","email");
		rootNode.addChild(profilefield);
		profilefield = new Node("Field","yinzid");
		rootNode.addChild(profilefield);
		profilefield = new Node("Field","image_url");
		rootNode.addChild(profilefield);
		profilefield = new Node("Field","gender");
		rootNode.addChild(profilefield);
		profilefield = new Node("Field","birth_date");
		rootNode.addChild(profilefield);
		profilefield = new Node("Field","phone");
		rootNode.addChild(profilefield);
		profilefield = new Node("Field","address_street_1");
		rootNode.addChild(profilefield);
		profilefield = new Node("Field","address_street_2");
		rootNode.addChild(profilefield);
		profilefield = new Node("Field","address_city");
		rootNode.addChild(profilefield);
		profilefield = new Node("Field","profile_postal");
		rootNode.addChild(profilefield);
		profilefield = new Node("Field","profile_division_1");
		rootNode.addChild(profilefield);
		profilefield = new Node("Field","favorite_players");
		rootNode.addChild(profilefield);

		if(!TextUtils.isEmpty(teamId)){
			rootNode.addChild(new Node("Feature",teamId));
		}
		DLog.v("YCAuth","Profile xml: " + rootNode.toNetworkString());
        // The XML declaration is prepended here because toNetworkString serialises only the node
        // tree.
        return "<?xml version=\"1.0\"?>" + rootNode.toNetworkString();
	}

	@SuppressWarnings("SpellCheckingInspection")
	private String getSpecificFieldsRequestXml(ArrayList<String> fieldsToSend, String teamId){
		Node rootNode = new Node("Profile2CombinedQueryRequest");
		Node fieldNode;
		for(String fieldString : fieldsToSend){
			fieldNode = new Node("Field", fieldString);
			rootNode.addChild(fieldNode);
		}

		fieldNode = new Node("Field","first_name");
		rootNode.addChild(fieldNode);
		fieldNode = new Node("Field","last_name");
		rootNode.addChild(fieldNode);
		fieldNode = new Node("Field","email");
		rootNode.addChild(fieldNode);
		fieldNode = new Node("Field","yinzid");
		rootNode.addChild(fieldNode);
		fieldNode = new Node("Field","image_url");
		rootNode.addChild(fieldNode);
		fieldNode = new Node("Field","gender");
		rootNode.addChild(fieldNode);
		fieldNode = new Node("Field","birth_date");
		rootNode.addChild(fieldNode);
		fieldNode = new Node("Field","phone");
		rootNode.addChild(fieldNode);
		fieldNode = new Node("Field","address_street_1");
		rootNode.addChild(fieldNode);
		fieldNode = new Node("Field","address_street_2");
		rootNode.addChild(fieldNode);
		fieldNode = new Node("Field","address_city");
		rootNode.addChild(fieldNode);
		fieldNode = new Node("Field","profile_postal");
		rootNode.addChild(fieldNode);
		fieldNode = new Node("Field","profile_division_1");
		rootNode.addChild(fieldNode);
		fieldNode = new Node("Field","favorite_players");
		rootNode.addChild(fieldNode);

		if(!TextUtils.isEmpty(teamId)){
			rootNode.addChild(new Node("Feature",teamId));
		}
		DLog.v("YCAuth","Profile xml: " + rootNode.toNetworkString());
        return "<?xml version=\"1.0\"?>" + rootNode.toNetworkString();

	}
}
