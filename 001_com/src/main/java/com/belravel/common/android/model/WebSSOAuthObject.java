/*
 * Gathers single sign-on callback values into a Gson JsonObject. The token is stored under a
 * property name chosen from the WorkflowType given at construction. Each setter adds one named
 * property, and getJsonObject returns the same object the setters write to, so values set after it
 * is fetched still show up in it.
 */
package com.belravel.common.android.model;

import com.google.gson.JsonObject;

public class WebSSOAuthObject {
    private static final String CLEAR_TOKEN_PROPERTY = "authCode";
    private  static final String NON_CLEAR_TOKEN_PROPERTY = "accessToken";
    private static final String UID_SIGNATURE_PROPERTY = "uidSignature";
    private static final String SIGNATURE_TIMESTAMP_PROPERTY = "signatureTimestamp";
    private static final String REDIRECT_PROPERTY = "callbackUrl";
    private static final String UID_PROPERTY = "uid";
    private static final String ERROR_PROPERTY = "error";

    /**
     * Fixed at construction; setToken switches on it to choose the property name.
     */
    private WorkflowType type;

    /**
     * Every setter writes here by property name. Gson's addProperty replaces an existing member
     * with the same name, so calling a setter a second time overwrites the first value.
     */
    private JsonObject jsonObject;

    public WebSSOAuthObject(WorkflowType type) {
        this.type = type;
        jsonObject = new JsonObject();
    }

    public WebSSOAuthObject(WorkflowType type, String token) {
        this.type = type;
        jsonObject = new JsonObject();

        setToken(token);
    }

    public void setToken(String token) {
        switch (type) {
            case CLEAR:
                jsonObject.addProperty(CLEAR_TOKEN_PROPERTY, token);
            default:
                jsonObject.addProperty(NON_CLEAR_TOKEN_PROPERTY, token);
        }
    }

    public void setRedirectUri(String redirect_uri) { jsonObject.addProperty(REDIRECT_PROPERTY, redirect_uri); }

    public void setUid(String uid) {
        jsonObject.addProperty(UID_PROPERTY, uid);
    }

    public void setUidSignature(String uidSignature) {
        jsonObject.addProperty(UID_SIGNATURE_PROPERTY, uidSignature);
    }

    public void setSignatureTimestamp(String signatureTimestamp) {
        jsonObject.addProperty(SIGNATURE_TIMESTAMP_PROPERTY, signatureTimestamp);
    }

    public void setError(String error) {
        jsonObject.addProperty(ERROR_PROPERTY, error);
    }

    public JsonObject getJsonObject() {
        return jsonObject;
    }

    public WorkflowType getType() {
        return type;
    }
}
