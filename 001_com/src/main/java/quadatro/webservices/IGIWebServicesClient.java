/*
 * Wraps one shared asynchronous HTTP client that sends the app's account, event, bidding,
 * purchase, favourites, payment and marketplace requests to a single host, then turns the JSON
 * replies into model objects or passes them on raw. Each endpoint method builds its parameters:
 * query parameters for GET and DELETE, and a JSON body for POST. Most of them add the API key read
 * from the manager at call time. The parameters go through the thin get, post or delete helpers,
 * which prefix the host. Replies arrive later in a JsonHttpResponseHandler. On success, the
 * caller's callback gets a parsed result and a null error. On failure, it gets a null result and
 * an error object that getProperError makes non-null. The manager's context must be set before
 * getInstance is first called, because the constructor captures it once for grouping requests and
 * for the string resources that classify items.
 */
package quadatro.webservices;

import android.content.Context;
import android.util.Log;

import com.igotitinc.igilibraryv2.R;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import cz.msebera.android.httpclient.Header;
import cz.msebera.android.httpclient.entity.ByteArrayEntity;
import cz.msebera.android.httpclient.entity.StringEntity;

import quadatro.model.IGIAddress;
import quadatro.model.IGIAuctionItem;
import quadatro.model.IGIBidItem;
import quadatro.model.IGIBuyItem;
import quadatro.model.IGIDiscountItem;
import quadatro.model.IGIEventObject;
import quadatro.model.IGIItem;
import quadatro.model.IGIManager;
import quadatro.model.IGIPagination;
import quadatro.model.IGIRaffleItem;
import quadatro.model.IGIRequestItem;
import quadatro.model.IGISportObject;
import quadatro.model.IGITeamObject;
import quadatro.model.IGITransaction;
import quadatro.model.IGIUser;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class IGIWebServicesClient {
    /**
     * Static, so it belongs to the class rather than to the single instance. The private
     * constructor assigns it through this, which means headers and timeout are configured exactly
     * when getInstance builds that instance. Every request made through this class shares the same
     * connection settings and default headers.
     */
    private static AsyncHttpClient client;
    /**
     * Created lazily by getInstance and kept for the rest of the process. Nothing here resets it,
     * so the captured context and client stay the same after the first call.
     */
    private static IGIWebServicesClient sharedInstance;
    /**
     * Copied from the manager once, at construction. POST, PUT and DELETE requests pass it to the
     * library as their grouping context. The item parsers call getString on it to read the
     * item-type resources, so a context that was null at construction makes item classification
     * fail later, inside the response handlers.
     */
    private Context context;

    private IGIWebServicesClient () {
        this.client = new AsyncHttpClient();
        // The Accept value is sent exactly as written. Content-Type here is only a default header,
        // because post and put also pass the same JSON type explicitly together with their byte
        // entity.
        this.client.addHeader("Accept", "application/json; text/plain");
        this.client.addHeader("Content-Type", "application/json; charset=UTF-8");
        // The timeout is given in milliseconds, so 30000 lets a connection or read stall for 30
        // seconds before the request fails. A timed-out request reaches the handlers' onFailure
        // with no JSON reply, where getProperError supplies the generic message.
        this.client.setTimeout(30000); //30 seconds
        // Read only here, so later changes to the manager's context are not seen by this instance;
        // see the field.
        this.context = IGIManager.getInstance().context;
    }

    /**
     * Lazy singleton. The first call builds the client and captures the manager's context, so
     * IGIManager must be initialised before this is called. The host and API key are read from the
     * manager per request instead, so changes to them take effect without rebuilding the client.
     */
    public static IGIWebServicesClient getInstance() {
        if (sharedInstance == null) {
            sharedInstance = new IGIWebServicesClient();
        }

        return sharedInstance;
    }

    //Basic webservice methods.
    public void get(String url, RequestParams parameters, AsyncHttpResponseHandler responseHandler) {
        // The library encodes the RequestParams onto the query string of the absolute URL, and no
        // body is sent. No grouping context is passed here, unlike the POST, PUT and DELETE
        // helpers.
        client.get(getAbsoluteUrl(url), parameters, responseHandler);
    }

    /**
     * Serialises the whole JSON object to UTF-8 bytes and sends them as the raw request body with
     * an explicit JSON content type. The server therefore receives one JSON document rather than
     * form fields, and nested objects such as the "user" block in updateUserProfile keep their
     * structure.
     */
    public void post(String url, JSONObject jsonObjectParam, AsyncHttpResponseHandler responseHandler) {
        try {
            ByteArrayEntity entity = new ByteArrayEntity(jsonObjectParam.toString().getBytes("UTF-8"));
            client.post(context, getAbsoluteUrl(url), entity, "application/json; charset=UTF-8", responseHandler);
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
            client.post(context, getAbsoluteUrl(url), null, "application/json; charset=UTF-8", responseHandler);
        }
    }

    /**
     * Unlike post, this sends the RequestParams themselves as the body, which the library encodes
     * as a form, or as multipart when files are added. It is meant for endpoints that expect form
     * fields instead of a JSON document.
     */
    public void postRequest(String url, RequestParams requestParams, AsyncHttpResponseHandler responseHandler) {
        client.post(context, getAbsoluteUrl(url), requestParams, responseHandler);
    }

    /**
     * Same UTF-8 encoding, explicit JSON content type and no-body fallback as post, but sent with
     * the PUT method.
     */
    public void put(String url, JSONObject jsonObjectParam, AsyncHttpResponseHandler responseHandler) {
        try {
            ByteArrayEntity entity = new ByteArrayEntity(jsonObjectParam.toString().getBytes("UTF-8"));
            client.put(context, getAbsoluteUrl(url), entity, "application/json; charset=UTF-8", responseHandler);
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
            client.put(context, getAbsoluteUrl(url), null, "application/json; charset=UTF-8", responseHandler);
        }
    }

    /**
     * PUT counterpart of postRequest: the RequestParams become a form-encoded body instead of a
     * JSON document.
     */
    public void putReq(String url, RequestParams requestParams, AsyncHttpResponseHandler responseHandler) {
        client.put(context, getAbsoluteUrl(url), requestParams, responseHandler);
    }

    public void delete(String url, RequestParams rparams, AsyncHttpResponseHandler responseHandler) {
        // The null argument is the extra-header array, so only the client's default headers are
        // sent. The library appends rparams to the URL as a query string, which is how
        // removeFromWishList and leaveAuction send their ids.
        client.delete(context, getAbsoluteUrl(url), null, rparams, responseHandler);
    }

    /**
     * Plain string concatenation with no separator added, so the host string and the relative path
     * must join into a valid URL by themselves. Most paths in this class have no leading slash,
     * while the sign-in path starts with one. The host is read on every request, so a change in
     * the manager applies to the next call.
     */
    private static String getAbsoluteUrl(String relativeUrl) {
        return IGIManager.getInstance().host() + relativeUrl;
    }

    /**
     * Makes failure results uniform for callers. When a failure arrives without a JSON object, for
     * example after a timeout, this returns {"errors":["An unknown error occurred. Please try
     * again."]}. A server-supplied error object is returned unchanged, even when it has no
     * "errors" key. Either way, the failure callbacks below always pass a non-null error.
     */
    private JSONObject getProperError(JSONObject errorObj) {
        if (errorObj == null) {
            errorObj = new JSONObject();
            JSONArray errorsArray = new JSONArray();
            errorsArray.put("An unknown error occurred. Please try again.");
            try {
                errorObj.put("errors", errorsArray);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return errorObj;
    }

    //Individual webservice methods
    public void sendGoogleSignInToken(String firebaseToken, final IGIWebServicesCallback webServicesCallback) {
        // Exchanges a sign-in token for the app's user record. The token and the API key go as
        // query parameters on a GET, and the reply's "user" object becomes an IGIUser. The path
        // starts with a slash, unlike the other endpoints, so it joins the host differently.
        RequestParams params = new RequestParams();
        params.put("token", firebaseToken);
        params.put("api_key", IGIManager.getInstance().apiKey);
        get("/users/firebase_user.json", params, new JsonHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject timeline) {
                IGIUser user = null;
                try {
                    user = new IGIUser(timeline.getJSONObject("user"));
                } catch (JSONException e) {
                    e.printStackTrace();
                } finally {
                    // Because this runs in finally, the callback fires even when "user" is missing
                    // or malformed. The caller then receives a null user, a null error and the
                    // success status code, and has to treat that combination as a parse failure.
                    webServicesCallback.responseReceived(user, null, statusCode);
                }
                // The log line is written after the callback returns, so it appears only if the
                // callback itself does not throw.
                Log.i("TokenApi", "onSuccess: ");
            }
            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject response) {
                // The status code is passed through unchanged. getProperError guarantees that the
                // error argument is never null, even when the server sent no JSON body.
                webServicesCallback.responseReceived(null, getProperError(response), statusCode);
                Log.i("TokenApi", "onFailure: ");


            }
        });
    }

    /**
     * Posts the user's identity fields as a JSON body to users/initialize.json and hands back the
     * reply's "user" object as an IGIUser. The parsing and callback rules are the same as in the
     * sign-in call.
     */
    public void startUserSession(String firstName, String lastName, String email, Date dob, String telephone, final IGIWebServicesCallback webServicesCallback) {
        JSONObject object = new JSONObject();
        try {
            // Optional fields are left out of the body instead of being sent as null. First and
            // last name are only null-checked, so empty strings are still sent.
            if (firstName != null) {
                object.put("first_name", firstName);
            }
            if (lastName != null) {
                object.put("last_name", lastName);
            }
            object.put("api_key", IGIManager.getInstance().apiKey);
            // Put unconditionally. With the Android JSONObject, putting a null value removes the
            // key, so a null email simply leaves "email" out of the body instead of throwing.
            object.put("email", email);
            if (dob != null) {
                // Converts milliseconds to whole Unix seconds by integer division. For example,
                // 1234567890123 ms is sent as 1234567890, and the sub-second part is dropped.
                object.put("dob", dob.getTime()/1000);
            }
            // The telephone number is sent only when it is non-null and non-empty, so an empty
            // field in a form does not overwrite anything with a blank value.
            if (telephone != null && telephone.length() > 0) {
                object.put("telephone_number", telephone);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        } finally {
            // The request is issued from finally, so it is sent even if building the body failed
            // part-way. In that case it carries whichever fields had been added before the
            // exception.
            post("users/initialize.json", object, new JsonHttpResponseHandler(){
                @Override
                public void onSuccess(int statusCode, Header[] headers, JSONObject timeline) {
                    IGIUser user = null;
                    try {
                        user = new IGIUser(timeline.getJSONObject("user"));
                    } catch (JSONException e) {
                        e.printStackTrace();
                    } finally {
                        // Same rule as the sign-in call: a missing or malformed "user" still
                        // produces a success callback, with a null user and a null error.
                        webServicesCallback.responseReceived(user, null, statusCode);
                    }
                }

                @Override
                public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject response) {
                    webServicesCallback.responseReceived(null, getProperError(response), statusCode);
                }
            });
        }
    }

    /**
     * Sends only the email address as a query parameter. No API key or access token is included,
     * and the raw reply object is handed back unchanged on success.
     */
    public void requestPasswordResetForEmail(String emailAddress, final IGIWebServicesCallback webServicesCallback) {
        RequestParams params = new RequestParams();
        params.put("email", emailAddress);
        get("users/reset_password.json", params, new JsonHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject timeline) {

                webServicesCallback.responseReceived(timeline, null , statusCode);

            }
            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject response) {
                webServicesCallback.responseReceived(null, getProperError(response), statusCode);


            }
        });
    }

    /**
     * Fetches the profile for an access token using query parameters. A reply whose "user" is
     * missing yields a null user together with a null error.
     */
    public void getCurrentUserProfile(String accessToken, final IGIWebServicesCallback webServicesCallback) {
        RequestParams params = new RequestParams();
        params.put("access_token", accessToken);
        params.put("api_key", IGIManager.getInstance().apiKey);

        get("users/profile.json", params, new JsonHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject timeline) {
                IGIUser user = null;
                try {
                    user = new IGIUser(timeline.getJSONObject("user"));
                } catch (JSONException e) {
                    e.printStackTrace();
                } finally {
                    webServicesCallback.responseReceived(user, null , statusCode);
                }
            }
            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject response) {
                webServicesCallback.responseReceived(null, getProperError(response), statusCode);

            }
        });
    }

    /**
     * Builds a body with the API key and access token at the top level and the profile changes
     * nested under "user". Each optional field is added only when it is supplied, so callers can
     * send just the fields they want to change.
     */
    public void updateUserProfile(String accessToken, String firstName, String lastName, Date dob, String remoteUrl, String telephoneNumber, String countryCode,  final IGIWebServicesCallback webServicesCallback) {
        JSONObject object = new JSONObject();

        try {
            object.put("api_key", IGIManager.getInstance().apiKey);
            object.put("access_token", accessToken);

            JSONObject userObject = new JSONObject();
            // Names and telephone number must be non-empty to be sent. Blank input is therefore
            // treated the same as not supplied.
            if (firstName != null && firstName.length() > 0) {
                userObject.put("first_name", firstName);
            }
            if (lastName != null && lastName.length() > 0) {
                userObject.put("last_name", lastName);
            }
            if (dob != null) {
                // Integer division turns the millisecond timestamp into whole seconds, the same
                // way as in startUserSession.
                userObject.put("dob", dob.getTime()/1000);
            }
            // Only null-checked, so an empty string is sent as an empty photo URL, unlike the name
            // fields.
            if (remoteUrl != null) {
                userObject.put("remote_photo_url", remoteUrl);
            }
            if (telephoneNumber != null && telephoneNumber.length() > 0) {
                userObject.put("telephone_number", telephoneNumber);
            }
            if (countryCode != null && countryCode.length() > 0) {
                // The country code is sent under the key "country" inside the nested "user"
                // object.
                userObject.put("country", countryCode);
            }
            object.put("user", userObject);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        post("users/update.json", object, new JsonHttpResponseHandler(){
            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject timeline) {
                IGIUser user = null;
                try {
                    user = new IGIUser(timeline.getJSONObject("user"));

                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // Called after the catch rather than in finally. A JSONException still leads to a
                // callback with a null user, while any other exception thrown by the IGIUser
                // constructor leaves this method before the callback runs.
                webServicesCallback.responseReceived(user, null , statusCode);
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject response) {
                webServicesCallback.responseReceived(null, getProperError(response), statusCode);
            }
        });
    }

    /**
     * Posts one address labelled "Shipping" as flat top-level fields, and returns the updated user
     * from the reply. userAddress must be non-null: reading its fields would throw a
     * NullPointerException before any request is made, and the JSONException catch does not stop
     * that.
     */
    public void updateUserShippingAddress(String accessToken, IGIAddress userAddress, final IGIWebServicesCallback webServicesCallback) {
        JSONObject object = new JSONObject();

        try {
            object.put("api_key", IGIManager.getInstance().apiKey);
            object.put("access_token", accessToken);
            object.put("name", "Shipping");
            // Address fields are copied as they are. A null field is dropped from the body by the
            // Android JSONObject instead of being sent as null.
            object.put("address_1", userAddress.address_line1);
            object.put("address_2", userAddress.address_line2);
            object.put("city", userAddress.city);
            object.put("state", userAddress.state);
            object.put("zip", userAddress.zip);
            object.put("country", userAddress.country);

        } catch (JSONException e) {
            e.printStackTrace();
        }

        post("users/shipping_address.json", object, new JsonHttpResponseHandler(){
            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject timeline) {
                IGIUser user = null;
                try {
                    user = new IGIUser(timeline.getJSONObject("user"));

                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // As in updateUserProfile, the callback follows the catch, so a reply without
                // "user" gives a null user and a null error.
                webServicesCallback.responseReceived(user, null , statusCode);
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject response) {
                webServicesCallback.responseReceived(null, getProperError(response), statusCode);
            }
        });
    }

    /**
     * Looks up details for a postal code with a GET. The reply's "data" object is handed back, or
     * null with a null error when the reply has no "data".
     */
    public void getDetailsByPostalCode(String postalCode, final IGIWebServicesCallback webServicesCallback) {
        RequestParams params = new RequestParams();
        params.put("api_key", IGIManager.getInstance().apiKey);
        params.put("postal_code", postalCode);

        get("users/detail_by_postal_code.json", params, new JsonHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject timeline) {
                JSONObject data = null;
                try {
                    data = timeline.getJSONObject("data");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                webServicesCallback.responseReceived(data, null , statusCode);
            }
            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject response) {
                webServicesCallback.responseReceived(null, getProperError(response), statusCode);
            }
        });
    }

    /**
     * Requests the event list with show_closed set to the string "false". Each element of the
     * reply's "events" array becomes an IGIEventObject.
     */
    public void getAllEvents(final IGIWebServicesCallback webServicesCallback) {
        RequestParams params = new RequestParams();
        params.put("api_key", IGIManager.getInstance().apiKey);
        params.put("show_closed", "false");
        get("events.json", params, new JsonHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject timeline) {
                List<IGIEventObject> events = new ArrayList<IGIEventObject>();
                try {
                    JSONArray jsonArray = timeline.getJSONArray("events");
                    for (int i = 0; i < jsonArray.length(); i++) {
                        // The element is cast directly, so the array must hold JSON objects. A
                        // non-object element would throw a ClassCastException, which the catch
                        // does not handle, although the finally callback still runs before it
                        // propagates.
                        JSONObject eventObject = (JSONObject) jsonArray.get(i);
                        IGIEventObject currentEvent = new IGIEventObject(eventObject);
                        events.add(currentEvent);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                } finally {
                    // Because this runs in finally, a JSONException part-way through still reports
                    // success, with the events parsed before the failing element and a null error.
                    webServicesCallback.responseReceived(events, null , statusCode);
                }
            }
            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject response) {
                webServicesCallback.responseReceived(null, getProperError(response), statusCode);
            }
        });
    }

    /**
     * Requests one page of an event's items, using the page number and page size given by the
     * caller. Each element of "event_items" becomes the model class that matches its "item_type".
     * Any "pagination" block in the reply is not read here, unlike in getEventItems.
     */
    public void getItemsForEvent(String accessToken, String eventId, int pageNo, int itemsPerPage, final IGIWebServicesCallback webServicesCallback) {
        RequestParams params = new RequestParams();
        params.put("api_key", IGIManager.getInstance().apiKey);
        params.put("access_token", accessToken);
        params.put("page_no", pageNo);
        params.put("per_page", itemsPerPage);
        params.put("event_id", eventId);

        get("event_items.json", params, new JsonHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject timeline) {
                List<IGIItem> events = new ArrayList<IGIItem>();
                try {
                    JSONArray jsonArray = timeline.getJSONArray("event_items");
                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject eventObject = (JSONObject) jsonArray.get(i);
                        //Determine item type
                        String itemType = eventObject.getString("item_type");
                        // The type names are compared, case-sensitively, with string resources
                        // read from the captured context, so the server's type names must match
                        // those resources exactly. An item whose type matches none of the five is
                        // skipped without any error.
                        if (itemType.equals(context.getString(R.string.ItemTypeBidOnly))) {
                            events.add(new IGIBidItem(eventObject));
                        } else if (itemType.equals(context.getString(R.string.ItemTypeBuyOnly))) {
                            events.add(new IGIBuyItem(eventObject));
                        } else if (itemType.equals(context.getString(R.string.ItemTypeAuction))) {
                            events.add(new IGIAuctionItem(eventObject));
                        } else if (itemType.equals(context.getString(R.string.ItemTypeRaffle))) {
                            events.add(new IGIRaffleItem(eventObject));
                        } else if (itemType.equals(context.getString(R.string.ItemTypeDiscount))) {
                            events.add(new IGIDiscountItem(eventObject));
                        }
                    }
                } catch (JSONException e) {
                    // A JSONException, for example from an element without "item_type", stops the
                    // loop. The callback then receives only the items parsed before that element,
                    // still as a success.
                    e.printStackTrace();
                } finally {
                    webServicesCallback.responseReceived(events, null , statusCode);
                }
            }
            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject response) {
                webServicesCallback.responseReceived(null, getProperError(response), statusCode);
            }
        });
    }

    /**
     * Filtered, paged variant of the item query. Besides the page number and size, it forwards
     * item type, auction type, category, player, team, sort filter and event id as query
     * parameters. The access token is added only when it is non-null. The result combines the
     * classified items with the reply's pagination block.
     */
    public void getEventItems(Integer itemTypeId, String accessToken, String auctionType, String category, String player, String team, String sortFilter, String eventId, int pageNo, int itemsPerPage, final IGIWebServicesCallback webServicesCallback) {
        RequestParams params = new RequestParams();
        params.put("api_key", IGIManager.getInstance().apiKey);
        if (accessToken != null) {
            params.put("access_token", accessToken);
        }
        params.put("page_no", pageNo);
        params.put("per_page", itemsPerPage);
        params.put("event_id", eventId);
        params.put("item_type_id", itemTypeId);
        params.put("auction_type", auctionType);
        params.put("category", category);
        params.put("player", player);
        params.put("team", team);
        params.put("sort_filter", sortFilter);

        // Logs the requested page number on every call.
        Log.d("page", String.valueOf(pageNo));

        get("event_items.json", params, new JsonHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject timeline) {
                List<IGIItem> events = new ArrayList<IGIItem>();
                IGIPagination pagination = null;
                try {
                    // "event_items" is read before "pagination", so if the array is missing the
                    // JSONException skips the pagination lookup as well, and pagination stays null
                    // even when the reply contains one.
                    JSONArray jsonArray = timeline.getJSONArray("event_items");
                    // "pagination" is optional. When it is absent, pagination stays null and the
                    // second slot of the result holds null.
                    if (timeline.has("pagination")){
                        JSONObject paginations = timeline.getJSONObject("pagination");
                        pagination = new IGIPagination(paginations);
                    }
                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject eventObject = (JSONObject) jsonArray.get(i);
                        //Determine item type
                        String itemType = eventObject.getString("item_type");
                        // Same resource-based classification as getItemsForEvent: five recognised
                        // types, and unknown types are skipped.
                        if (itemType.equals(context.getString(R.string.ItemTypeBidOnly))) {
                            events.add(new IGIBidItem(eventObject));
                        } else if (itemType.equals(context.getString(R.string.ItemTypeBuyOnly))) {
                            events.add(new IGIBuyItem(eventObject));
                        } else if (itemType.equals(context.getString(R.string.ItemTypeAuction))) {
                            events.add(new IGIAuctionItem(eventObject));
                        } else if (itemType.equals(context.getString(R.string.ItemTypeRaffle))) {
                            events.add(new IGIRaffleItem(eventObject));
                        } else if (itemType.equals(context.getString(R.string.ItemTypeDiscount))) {
                            events.add(new IGIDiscountItem(eventObject));
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                } finally {
                    // The callback's result is a two-element List<Object>: index 0 holds the
                    // List<IGIItem>, and index 1 holds the IGIPagination or null. Callers must
                    // cast both elements. The same shape is produced after a parse error, with
                    // whatever was parsed up to that point.
                    List<Object> arrayList = new ArrayList<>();
                    arrayList.add(events);
                    arrayList.add(pagination);
                    webServicesCallback.responseReceived(arrayList, null , statusCode);
                }
            }
            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject response) {
                webServicesCallback.responseReceived(null, getProperError(response), statusCode);
            }
        });
    }

    /**
     * Fetches one item by id with a GET. itemType is sent to the server as item_type_id, while the
     * class used for the result comes from the reply's own "item_type" field.
     */
    public void getItemDetail(String accessToken, String itemId, String itemType, final IGIWebServicesCallback webServicesCallback) {
        RequestParams params = new RequestParams();
        params.put("api_key", IGIManager.getInstance().apiKey);
        params.put("access_token", accessToken);
        params.put("event_item_id", itemId);
        params.put("item_type_id", itemType );

        get("event_items/event_item_id.json", params, new JsonHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject timeline) {
                IGIItem event = null;
                try {
                    JSONObject eventObject = timeline.getJSONObject("event_item");
                    //Determine item type
                    String itemType = eventObject.getString("item_type");
                    if (itemType.equals(context.getString(R.string.ItemTypeBidOnly))) {
                        event = new IGIBidItem(eventObject);
                    } else if (itemType.equals(context.getString(R.string.ItemTypeBuyOnly))) {
                        event = new IGIBuyItem(eventObject);
                    } else if (itemType.equals(context.getString(R.string.ItemTypeAuction))) {
                        event = new IGIAuctionItem(eventObject);
                    } else if (itemType.equals(context.getString(R.string.ItemTypeRaffle))) {
                        event = new IGIRaffleItem(eventObject);
                    } else if (itemType.equals(context.getString(R.string.ItemTypeDiscount))) {
                        event = new IGIDiscountItem(eventObject);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // Runs after the catch, with event still null when the reply's type matches no
                // resource or parsing failed. In both cases the callback reports a null error and
                // the success status code.
                webServicesCallback.responseReceived(event, null , statusCode);
            }
            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject response) {
                webServicesCallback.responseReceived(null, getProperError(response), statusCode);
            }
        });
    }

    /**
     * Claims a discount item for the signed-in user by posting the API key, access token and item
     * id. The raw reply is passed back untouched.
     */
    public void claimDiscount(String accessToken, String itemId, final IGIWebServicesCallback webServicesCallback) {
        JSONObject object = new JSONObject();

        try {
            object.put("api_key", IGIManager.getInstance().apiKey);
            object.put("access_token", accessToken);
            object.put("event_item_id", itemId);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        post("user_discounts/user_discount.json", object, new JsonHttpResponseHandler(){
            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject timeline) {
                webServicesCallback.responseReceived(timeline, null , statusCode);
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject response) {
                webServicesCallback.responseReceived(null, getProperError(response), statusCode);
            }
        });
    }

    /**
     * Posts the item id to the watch-count endpoint. The access token is optional here and is
     * added only when it is non-null, so the call can be made without a session.
     */
    public void updateWatchCount(String accessToken, String itemId, final IGIWebServicesCallback webServicesCallback) {
        JSONObject object = new JSONObject();

        try {
            object.put("api_key", IGIManager.getInstance().apiKey);
            if (accessToken != null) {
                object.put("access_token", accessToken);
            }
            object.put("event_item_id", itemId);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        post("event_items/increase_watch_count.json", object, new JsonHttpResponseHandler(){
            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject timeline) {
                webServicesCallback.responseReceived(timeline, null , statusCode);
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject response) {
                webServicesCallback.responseReceived(null, getProperError(response), statusCode);
            }
        });
    }

    /**
     * Posts the item to the wishlist. The reply's "event_items" array is handed back as raw
     * JSONObjects, not as typed items, so callers read the fields themselves, unlike with
     * getWishListItems.
     */
    public void addToWishList(String accessToken, String itemId, final IGIWebServicesCallback webServicesCallback) {
        JSONObject object = new JSONObject();

        try {
            object.put("api_key", IGIManager.getInstance().apiKey);
            object.put("access_token", accessToken);
            object.put("event_item_id", itemId);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        post("event_items/add_to_wishlist.json", object, new JsonHttpResponseHandler(){
            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject timeline) {
                List<JSONObject> events = new ArrayList<JSONObject>();
                try {
                    JSONArray jsonArray = timeline.getJSONArray("event_items");
                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject eventObject = (JSONObject) jsonArray.get(i);
                        events.add(eventObject);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                } finally {
                    // On a parse error, the raw objects collected so far are still delivered, with
                    // a null error.
                    webServicesCallback.responseReceived(events, null, statusCode);
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject response) {
                webServicesCallback.responseReceived(null, getProperError(response), statusCode);
            }
        });
    }

    /**
     * Removes the item with a DELETE whose ids travel as query parameters. The reply's
     * "event_items" array is returned as raw JSONObjects, in the same way as in addToWishList.
     */
    public void removeFromWishList(String accessToken, String itemId, final IGIWebServicesCallback webServicesCallback) {
        RequestParams params = new RequestParams();
        params.put("api_key", IGIManager.getInstance().apiKey);
        params.put("access_token", accessToken);
        params.put("event_item_id", itemId);

        delete("event_items/remove_from_wishlist.json", params, new JsonHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject timeline) {
                List<JSONObject> events = new ArrayList<JSONObject>();
                try {
                    JSONArray jsonArray = timeline.getJSONArray("event_items");
                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject eventObject = (JSONObject) jsonArray.get(i);
                        events.add(eventObject);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                } finally {
                    webServicesCallback.responseReceived(events, null, statusCode);
                }
            }
            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject response) {
                webServicesCallback.responseReceived(null, getProperError(response), statusCode);
            }
        });
    }

    /**
     * Fetches the user's wishlist and classifies each item by its "item_type" against the five
     * string resources, in the same way as getItemsForEvent.
     */
    public void getWishListItems(String accessToken, final IGIWebServicesCallback webServicesCallback) {
        RequestParams params = new RequestParams();
        params.put("api_key", IGIManager.getInstance().apiKey);
        params.put("access_token", accessToken);

        get("event_items/wishlists.json", params, new JsonHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject timeline) {
                List<IGIItem> events = new ArrayList<IGIItem>();
                try {
                    JSONArray jsonArray = timeline.getJSONArray("event_items");
                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject eventObject = (JSONObject) jsonArray.get(i);
                        //Determine item type
                        String itemType = eventObject.getString("item_type");
                        if (itemType.equals(context.getString(R.string.ItemTypeBidOnly))) {
                            events.add(new IGIBidItem(eventObject));
                        } else if (itemType.equals(context.getString(R.string.ItemTypeBuyOnly))) {
                            events.add(new IGIBuyItem(eventObject));
                        } else if (itemType.equals(context.getString(R.string.ItemTypeAuction))) {
                            events.add(new IGIAuctionItem(eventObject));
                        } else if (itemType.equals(context.getString(R.string.ItemTypeRaffle))) {
                            events.add(new IGIRaffleItem(eventObject));
                        } else if (itemType.equals(context.getString(R.string.ItemTypeDiscount))) {
                            events.add(new IGIDiscountItem(eventObject));
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                } finally {
                    webServicesCallback.responseReceived(events, null , statusCode);
                }
            }
            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject response) {
                webServicesCallback.responseReceived(null, getProperError(response), statusCode);
            }
        });
    }

    /**
     * Joins an auction for one item. The pickup flag is sent as the string "true" or "false"
     * rather than as a JSON boolean, as with every pickup flag in this class. The raw reply is
     * returned.
     */
    public void joinAuction(String accessToken, String itemId, boolean pickupToVenue, final IGIWebServicesCallback webServicesCallback) {
        JSONObject object = new JSONObject();

        try {
            object.put("api_key", IGIManager.getInstance().apiKey);
            object.put("access_token", accessToken);
            object.put("event_item_id", itemId);
            object.put("pickup_from_venue", pickupToVenue ? "true" : "false");
        } catch (JSONException e) {
            e.printStackTrace();
        }

        post("auction_users/new.json", object, new JsonHttpResponseHandler(){
            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject timeline) {
                webServicesCallback.responseReceived(timeline, null , statusCode);
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject response) {
                webServicesCallback.responseReceived(null, getProperError(response), statusCode);
            }
        });
    }

    /**
     * Leaves an auction through DELETE, with the API key, token and item id as query parameters.
     * The raw reply is returned.
     */
    public void leaveAuction(String accessToken, String itemId, final IGIWebServicesCallback webServicesCallback) {
        RequestParams params = new RequestParams();
        params.put("api_key", IGIManager.getInstance().apiKey);
        params.put("access_token", accessToken);
        params.put("event_item_id", itemId);

        delete("auction_users/destroy.json", params, new JsonHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject timeline) {
                webServicesCallback.responseReceived(timeline, null , statusCode);
            }
            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject response) {
                webServicesCallback.responseReceived(null, getProperError(response), statusCode);
            }
        });
    }

    /**
     * Places a bid. The amount is passed through as the caller's string, so its formatting is up
     * to the caller. The pickup choice goes as a string flag, and the raw reply is returned.
     */
    public void bidOnItem( String accessToken, String itemId, String bidAmount, boolean pickupFromVenue, final IGIWebServicesCallback webServicesCallback) {
        JSONObject object = new JSONObject();

        try {
            object.put("api_key", IGIManager.getInstance().apiKey);
            object.put("access_token", accessToken);
            object.put("event_item_id", itemId);
            object.put("price", bidAmount);
            object.put("pickup_from_venue", pickupFromVenue ? "true" : "false");
        } catch (JSONException e) {
            e.printStackTrace();
        }

        post("bids/new.json", object, new JsonHttpResponseHandler(){
            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject timeline) {
                webServicesCallback.responseReceived(timeline, null , statusCode);
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject response) {
                webServicesCallback.responseReceived(null, getProperError(response), statusCode);
            }
        });
    }

    /**
     * Posts a reserve-price bid for an item. No "price" field is sent, only the ids and the pickup
     * flag.
     */
    public void reservePriceBidOnItem(String accessToken, String eventItemId, boolean pickupFromVenue, final IGIWebServicesCallback webServicesCallback) {
        JSONObject object = new JSONObject();

        try {
            object.put("api_key", IGIManager.getInstance().apiKey);
            object.put("access_token", accessToken);
            object.put("event_item_id", eventItemId);
            object.put("pickup_from_venue", pickupFromVenue ? "true" : "false");
        } catch (JSONException e) {
            e.printStackTrace();
        }

        post("bids/reserve_price.json", object, new JsonHttpResponseHandler(){
            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject timeline) {
                webServicesCallback.responseReceived(timeline, null , statusCode);
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject response) {
                webServicesCallback.responseReceived(null, getProperError(response), statusCode);
            }
        });
    }

    /**
     * Buys raffle entries. The price is always sent. When discountedOfferId is given, it replaces
     * quantity, so the body never carries both. A non-null affiliateCode is sent under
     * "referral_code".
     */
    public void joinRaffle(String accessToken, String itemId, String price, String quantity, String discountedOfferId, String affiliateCode, boolean pickupFromVenue, final IGIWebServicesCallback webServicesCallback) {
        JSONObject object = new JSONObject();
        try {
            object.put("api_key", IGIManager.getInstance().apiKey);
            object.put("access_token", accessToken);
            object.put("event_item_id", itemId);
            object.put("price", price);
            // For example, with offer id "7" the body gets discounted_offer_id "7" and no
            // "quantity" key. With a null offer id and quantity "3", it gets quantity "3" instead.
            if (discountedOfferId != null) {
                object.put("discounted_offer_id", discountedOfferId);
            } else {
                object.put("quantity", quantity);
            }
            if (affiliateCode != null) {
                object.put("referral_code", affiliateCode);
            }
            object.put("pickup_from_venue", pickupFromVenue ? "true" : "false");
        } catch (JSONException e) {
            e.printStackTrace();
        }

        post("raffles/new.json", object, new JsonHttpResponseHandler(){
            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject timeline) {
                webServicesCallback.responseReceived(timeline, null , statusCode);
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject response) {
                webServicesCallback.responseReceived(null, getProperError(response), statusCode);
            }
        });
    }

    /**
     * Posts a buy-now request for a bid item, with the ids and the pickup flag. The raw reply is
     * returned.
     */
    public void buyNowBidItem( String accessToken, String itemId, boolean pickupFromVenue, final IGIWebServicesCallback webServicesCallback) {
        JSONObject object = new JSONObject();

        try {
            object.put("api_key", IGIManager.getInstance().apiKey);
            object.put("access_token", accessToken);
            object.put("event_item_id", itemId);
            object.put("pickup_from_venue", pickupFromVenue ? "true" : "false");
        } catch (JSONException e) {
            e.printStackTrace();
        }

        post("bids/allow_buy_now.json", object, new JsonHttpResponseHandler(){
            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject timeline) {
                webServicesCallback.responseReceived(timeline, null , statusCode);
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject response) {
                webServicesCallback.responseReceived(null, getProperError(response), statusCode);
            }
        });
    }

    /**
     * Buys an item, placing its id both in the request path and in the JSON body. The variation id
     * is sent as "item_option_id" only when it is non-null.
     */
    public void buyItem(String accessToken, String eventItemId, String variationOptionId, boolean pickupFromVenue, final IGIWebServicesCallback webServicesCallback) {
        JSONObject object = new JSONObject();

        try {
            object.put("api_key", IGIManager.getInstance().apiKey);
            object.put("access_token", accessToken);
            object.put("event_item_id", eventItemId);
            if (variationOptionId != null) {
                object.put("item_option_id", variationOptionId);
            }
            object.put("pickup_from_venue", pickupFromVenue ? "true" : "false");
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // The id is concatenated into the path as it is. For example, "42" gives
        // "event_items/42/buy.json", which getAbsoluteUrl then prefixes with the host.
        post("event_items/" + eventItemId + "/buy.json", object, new JsonHttpResponseHandler(){
            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject timeline) {
                String requestId = null;
                try {
                    // The success result is only the request id string found under "payment", not
                    // the full reply.
                    requestId = timeline.getJSONObject("payment").getString("request_id");
                } catch (JSONException e) {
                    // The purchase went through, so a success response without
                    // payment.request_id still calls back as a success, with a null id.
                    e.printStackTrace();
                }
                // The result is the request id, or null when the reply lacked it; the comment in
                // the catch above covers that case.
                webServicesCallback.responseReceived(requestId, null , statusCode);
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject response) {
                webServicesCallback.responseReceived(null, getProperError(response), statusCode);
            }
        });
    }

    /**
     * Fetches the user's requests with a fixed page size of "1000", optionally filtered by
     * event_item_type_id. It returns IGIRequestItem objects sorted newest first by createdAt.
     */
    public void getMyItems(String accessToken, String itemType, int pageNo, int itemsPerPage, final IGIWebServicesCallback webServicesCallback) {
        RequestParams params = new RequestParams();
        params.put("api_key", IGIManager.getInstance().apiKey);
        params.put("access_token", accessToken);
        if (itemType != null) {
            // The type filter is added only when it is non-null. A null filter, as passed by
            // getAllMyItems, asks for every request type.
            params.put("event_item_type_id", itemType);
        }
        params.put("per_page", "1000");

        get("requests.json", params, new JsonHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject timeline) {
                List<IGIRequestItem> items = new ArrayList<>();

                try {
                    JSONArray data = timeline.getJSONArray("requests");
                    for (int index = 0; index < data.length(); index++) {
                        IGIRequestItem currentRequest = new IGIRequestItem((JSONObject) data.get(index));
                        items.add(currentRequest);
                    }

                    // Sorts in descending createdAt order, because comparing object2 to object1
                    // puts the larger value first: createdAt values 5 and 9 end up in the order 9,
                    // 5. Collections.sort is stable, so equal times keep the server's order. The
                    // sort runs only when every element parsed.
                    Collections.sort(items, new Comparator<IGIRequestItem>() {
                        @Override
                        public int compare(final IGIRequestItem object1, final IGIRequestItem object2) {
                            return object2.createdAt.compareTo(object1.createdAt);
                        }
                    });

                } catch (JSONException e) {
                    e.printStackTrace();
                } finally {
                    // Because this is in finally, a parse error delivers the unsorted items parsed
                    // so far, with a null error.
                    webServicesCallback.responseReceived(items, null, statusCode);
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject response) {
                webServicesCallback.responseReceived(null, getProperError(response), statusCode);
            }
        });
    }

    /**
     * Wrapper that calls getMyItems with a null type filter, so every request is listed.
     */
    public void getAllMyItems(String accessToken, int pageNo, int itemsPerPage, final IGIWebServicesCallback webServicesCallback) {
        getMyItems(accessToken, null, pageNo, pageNo, webServicesCallback);
    }

    /**
     * Wrapper that calls getMyItems with the type filter "2".
     */
    public void getMyBidItems(String accessToken, int pageNo, int itemsPerPage, final IGIWebServicesCallback webServicesCallback) {
        getMyItems(accessToken, "2", pageNo, pageNo, webServicesCallback);
    }

    /**
     * Wrapper that calls getMyItems with the type filter "5".
     */
    public void getMyAuctionItems(String accessToken, int pageNo, int itemsPerPage, final IGIWebServicesCallback webServicesCallback) {
        getMyItems(accessToken, "5", pageNo, pageNo, webServicesCallback);
    }

    /**
     * Wrapper that calls getMyItems with the type filter "1".
     */
    public void getMyBuyItems(String accessToken, int pageNo, int itemsPerPage, final IGIWebServicesCallback webServicesCallback) {
        getMyItems(accessToken, "1", pageNo, pageNo, webServicesCallback);
    }

    /**
     * Fetches the items the user has bid on. They arrive under the reply's "users" key and are
     * classified by "item_type". Only four types are recognised here, so discount items and
     * unknown types are left out. The list is sorted by time left.
     */
    public void getAllMyBidItems(String accessToken, final IGIWebServicesCallback webServicesCallback) {
        RequestParams params = new RequestParams();
        params.put("api_key", IGIManager.getInstance().apiKey);
        params.put("access_token", accessToken);

        get("users/user_bid_event_items.json", params, new JsonHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject timeline) {
                List<IGIItem> events = new ArrayList<IGIItem>();
                try {
                    JSONArray jsonArray = timeline.getJSONArray("users");
                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject eventObject = (JSONObject) jsonArray.get(i);
                        //Determine item type
                        String itemType = eventObject.getString("item_type");
                        if (itemType.equals(context.getString(R.string.ItemTypeBidOnly))) {
                            events.add(new IGIBidItem(eventObject));
                        } else if (itemType.equals(context.getString(R.string.ItemTypeBuyOnly))) {
                            events.add(new IGIBuyItem(eventObject));
                        } else if (itemType.equals(context.getString(R.string.ItemTypeAuction))) {
                            events.add(new IGIAuctionItem(eventObject));
                        } else if (itemType.equals(context.getString(R.string.ItemTypeRaffle))) {
                            events.add(new IGIRaffleItem(eventObject));
                        }
                    }

                    // Long.compare sorts in ascending order, so the item closest to closing comes
                    // first: time-left values 3600 and 60 end up in the order 60, 3600. Ties keep
                    // the server's order, because the sort is stable.
                    Collections.sort(events, new Comparator<IGIItem>() {
                        @Override
                        public int compare(final IGIItem object1, final IGIItem object2) {
                            return Long.compare(object1.timeLeft(), object2.timeLeft());
                        }
                    });

                } catch (JSONException e) {
                    e.printStackTrace();
                } finally {
                    webServicesCallback.responseReceived(events, null , statusCode);
                }
            }
            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject response) {
                webServicesCallback.responseReceived(null, getProperError(response), statusCode);
            }
        });
    }

    /**
     * Uses the same requests endpoint and page size as getMyItems, but without a type filter. It
     * keeps only entries whose resold flag is set and sorts them newest first by createdAt.
     */
    public void getMySales(String accessToken, final IGIWebServicesCallback webServicesCallback) {
        RequestParams params = new RequestParams();
        params.put("api_key", IGIManager.getInstance().apiKey);
        params.put("access_token", accessToken);
        params.put("per_page", "1000");

        get("requests.json", params, new JsonHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject timeline) {
                List<IGIRequestItem> sales = new ArrayList<IGIRequestItem>();
                try {
                    JSONArray jsonArray = timeline.getJSONArray("requests");
                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject saleObject = (JSONObject) jsonArray.get(i);
                        IGIRequestItem sale = new IGIRequestItem(saleObject);
                        // Entries that are not resold are dropped here, so an empty list can mean
                        // either that there are no requests or that none of them was resold.
                        if (sale.resold) {
                            sales.add(sale);
                        }
                    }

                    Collections.sort(sales, new Comparator<IGIRequestItem>() {
                        @Override
                        public int compare(final IGIRequestItem object1, final IGIRequestItem object2) {
                            return object2.createdAt.compareTo(object1.createdAt);
                        }
                    });

                } catch (JSONException e) {
                    e.printStackTrace();
                } finally {
                    webServicesCallback.responseReceived(sales, null , statusCode);
                }
            }
            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject response) {
                webServicesCallback.responseReceived(null, getProperError(response), statusCode);
            }
        });
    }

    /**
     * Fetches the user's favourite sports. Each element of "sports" becomes an IGISportObject, and
     * a parse error delivers the ones parsed so far.
     */
    public void getCurrentUserFavoriteSports(String accessToken, final IGIWebServicesCallback webServicesCallback) {
        RequestParams params = new RequestParams();
        params.put("api_key", IGIManager.getInstance().apiKey);
        params.put("access_token", accessToken);

        get("sport/favourites.json", params, new JsonHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject timeline) {
                List<IGISportObject> sports = new ArrayList<IGISportObject>();
                try {
                    JSONArray jsonArray = timeline.getJSONArray("sports");
                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject sportObject = (JSONObject) jsonArray.get(i);
                        sports.add(new IGISportObject(sportObject));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                } finally {
                    webServicesCallback.responseReceived(sports, null , statusCode);
                }
            }
            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject response) {
                webServicesCallback.responseReceived(null, getProperError(response), statusCode);
            }
        });
    }

    /**
     * Fetches the user's favourite teams from "teams". The partial-result rule on parse errors is
     * the same as for sports.
     */
    public void getCurrentUserFavoriteTeams(String accessToken, final IGIWebServicesCallback webServicesCallback) {
        RequestParams params = new RequestParams();
        params.put("api_key", IGIManager.getInstance().apiKey);
        params.put("access_token", accessToken);

        get("team/favourites.json", params, new JsonHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject timeline) {
                List<IGITeamObject> teams = new ArrayList<IGITeamObject>();
                try {
                    JSONArray jsonArray = timeline.getJSONArray("teams");
                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject teamObject = (JSONObject) jsonArray.get(i);
                        teams.add(new IGITeamObject(teamObject));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                } finally {
                    webServicesCallback.responseReceived(teams, null , statusCode);
                }
            }
            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject response) {
                webServicesCallback.responseReceived(null, getProperError(response), statusCode);
            }
        });
    }

    /**
     * Fetches the full sport list with the same parsing as the favourites call, but from
     * sport.json.
     */
    public void getAllSports(String accessToken, final IGIWebServicesCallback webServicesCallback) {
        RequestParams params = new RequestParams();
        params.put("api_key", IGIManager.getInstance().apiKey);
        params.put("access_token", accessToken);

        get("sport.json", params, new JsonHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject timeline) {
                List<IGISportObject> sports = new ArrayList<IGISportObject>();
                try {
                    JSONArray jsonArray = timeline.getJSONArray("sports");
                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject sportObject = (JSONObject) jsonArray.get(i);
                        sports.add(new IGISportObject(sportObject));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                } finally {
                    webServicesCallback.responseReceived(sports, null , statusCode);
                }
            }
            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject response) {
                webServicesCallback.responseReceived(null, getProperError(response), statusCode);
            }
        });
    }

    /**
     * Fetches teams. sport_id is added only when it is non-null, so a null sport sends the request
     * without any sport filter.
     */
    public void getAllTeamsForSport(String accessToken, String sportId, final IGIWebServicesCallback webServicesCallback) {
        RequestParams params = new RequestParams();
        params.put("api_key", IGIManager.getInstance().apiKey);
        params.put("access_token", accessToken );
        if (sportId != null) {
            params.put("sport_id", sportId );
        }

        get("team.json", params, new JsonHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject timeline) {
                List<IGITeamObject> teams = new ArrayList<IGITeamObject>();
                try {
                    JSONArray jsonArray = timeline.getJSONArray("teams");
                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject teamObject = (JSONObject) jsonArray.get(i);
                        teams.add(new IGITeamObject(teamObject));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                } finally {
                    webServicesCallback.responseReceived(teams, null , statusCode);
                }
            }
            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject response) {
                webServicesCallback.responseReceived(null, getProperError(response), statusCode);
            }
        });
    }

    /**
     * Delegates with a null sport id, so no sport_id parameter is sent.
     */
    public void getAllTeams(String accessToken, final IGIWebServicesCallback webServicesCallback) {
        getAllTeamsForSport(accessToken, null, webServicesCallback);
    }

    /**
     * Marks a sport as a favourite. The single id is sent under the plural key "sport_ids", and
     * the raw reply is returned.
     */
    public void markSportAsFavorite(String accessToken, String sportId, final IGIWebServicesCallback webServicesCallback) {
        JSONObject object = new JSONObject();

        try {
            object.put("api_key", IGIManager.getInstance().apiKey);
            object.put("access_token", accessToken);
            object.put("sport_ids", sportId);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        post("sport/favourite.json", object, new JsonHttpResponseHandler(){
            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject timeline) {
                webServicesCallback.responseReceived(timeline, null , statusCode);
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject response) {
                webServicesCallback.responseReceived(null, getProperError(response), statusCode);
            }
        });
    }

    /**
     * Counterpart of markSportAsFavorite: it sends the same body to the un_favourite endpoint.
     */
    public void unmarkSportAsFavorite(String accessToken, String sportId, final IGIWebServicesCallback webServicesCallback) {
        JSONObject object = new JSONObject();

        try {
            object.put("api_key", IGIManager.getInstance().apiKey);
            object.put("access_token", accessToken);
            object.put("sport_ids", sportId);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        post("sport/un_favourite.json", object, new JsonHttpResponseHandler(){
            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject timeline) {
                webServicesCallback.responseReceived(timeline, null , statusCode);
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject response) {
                webServicesCallback.responseReceived(null, getProperError(response), statusCode);
            }
        });
    }

    /**
     * Marks a team as a favourite, sending the single id under "team_ids". The raw reply is
     * returned.
     */
    public void markTeamAsFavorite(String accessToken, String teamId, final IGIWebServicesCallback webServicesCallback) {
        JSONObject object = new JSONObject();

        try {
            object.put("api_key", IGIManager.getInstance().apiKey);
            object.put("access_token", accessToken);
            object.put("team_ids", teamId);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        post("team/favourite.json", object, new JsonHttpResponseHandler(){
            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject timeline) {
                webServicesCallback.responseReceived(timeline, null , statusCode);
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject response) {
                webServicesCallback.responseReceived(null, getProperError(response), statusCode);
            }
        });
    }

    /**
     * Counterpart of markTeamAsFavorite: it sends the same body to the team un_favourite endpoint.
     */
    public void unmarkTeamAsFavorite(String accessToken, String teamId, final IGIWebServicesCallback webServicesCallback) {
        JSONObject object = new JSONObject();

        try {
            object.put("api_key", IGIManager.getInstance().apiKey);
            object.put("access_token", accessToken);
            object.put("team_ids", teamId);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        post("team/un_favourite.json", object, new JsonHttpResponseHandler(){
            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject timeline) {
                webServicesCallback.responseReceived(timeline, null , statusCode);
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject response) {
                webServicesCallback.responseReceived(null, getProperError(response), statusCode);
            }
        });
    }

    /**
     * Asks the server for a Stripe ephemeral key for the given Stripe API version string. The raw
     * reply is passed back unchanged.
     */
    public void createStripeEphemeralKey(String accessToken, String apiVersion, final IGIWebServicesCallback webServicesCallback) {
        JSONObject object = new JSONObject();

        try {
            object.put("api_key", IGIManager.getInstance().apiKey);
            object.put("access_token", accessToken);
            object.put("api_version", apiVersion);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        post("stripes/ephemeral_keys.json", object, new JsonHttpResponseHandler(){
            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject timeline) {
                webServicesCallback.responseReceived(timeline, null , statusCode);
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject response) {
                webServicesCallback.responseReceived(null, getProperError(response), statusCode);
            }
        });
    }

    /**
     * Posts a card token to the user's account. On success, it returns the updated user parsed
     * from "user", with a null user when that key is missing.
     */
    public void addStripeCard(String accessToken, String stripeToken, final IGIWebServicesCallback webServicesCallback) {
        JSONObject object = new JSONObject();

        try {
            object.put("api_key", IGIManager.getInstance().apiKey);
            object.put("access_token", accessToken);
            object.put("stripe_token", stripeToken);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        post("stripes/add_card.json", object, new JsonHttpResponseHandler(){
            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject timeline) {
                IGIUser user = null;
                try {
                    user = new IGIUser(timeline.getJSONObject("user"));

                } catch (JSONException e) {
                    e.printStackTrace();
                } finally {
                    webServicesCallback.responseReceived(user, null , statusCode);
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject response) {
                webServicesCallback.responseReceived(null, getProperError(response), statusCode);
            }
        });
    }

    /**
     * Posts the item id together with a card token to the reclaim endpoint. The raw reply is
     * returned.
     */
    public void reclaimEventItem(String accessToken, String eventItemId, String stripeToken, final IGIWebServicesCallback webServicesCallback) {
        JSONObject object = new JSONObject();

        try {
            object.put("api_key", IGIManager.getInstance().apiKey);
            object.put("access_token", accessToken);
            object.put("stripe_token", stripeToken);
            object.put("event_item_id", eventItemId);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        post("requests/reclaim_event_item.json", object, new JsonHttpResponseHandler(){
            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject timeline) {
                webServicesCallback.responseReceived(timeline, null , statusCode);
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject response) {
                webServicesCallback.responseReceived(null, getProperError(response), statusCode);
            }
        });
    }

    /**
     * Sends both notification choices as the strings "true" and "false" in one request, so the
     * caller must supply the current value of the setting it is not changing.
     */
    public void enableNotificationsAccessToken(String accessToken, boolean enableNotifications, boolean enableEmails, final IGIWebServicesCallback webServicesCallback) {
        JSONObject object = new JSONObject();

        try {
            object.put("api_key", IGIManager.getInstance().apiKey);
            object.put("access_token", accessToken);
            object.put("notification_enabled", enableNotifications ? "true" : "false");
            object.put("emails_enabled", enableEmails ? "true" : "false");
        } catch (JSONException e) {
            e.printStackTrace();
        }

        post("users/enable_disable_notifications.json", object, new JsonHttpResponseHandler(){
            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject timeline) {
                webServicesCallback.responseReceived(timeline, null , statusCode);
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject response) {
                webServicesCallback.responseReceived(null, getProperError(response), statusCode);
            }
        });
    }

    /**
     * Fetches marketplace items with only the API key, with no access token. Four item types are
     * classified, so discount items and unknown types are left out.
     */
    public void getMarketplaceItemsWithCallback(final IGIWebServicesCallback webServicesCallback) {
        RequestParams params = new RequestParams();
        params.put("api_key", IGIManager.getInstance().apiKey);

        get("market_place/items.json", params, new JsonHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject timeline) {
                List<IGIItem> events = new ArrayList<IGIItem>();
                try {
                    JSONArray jsonArray = timeline.getJSONArray("event_items");
                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject eventObject = (JSONObject) jsonArray.get(i);
                        //Determine item type
                        String itemType = eventObject.getString("item_type");
                        if (itemType.equals(context.getString(R.string.ItemTypeBidOnly))) {
                            events.add(new IGIBidItem(eventObject));
                        } else if (itemType.equals(context.getString(R.string.ItemTypeBuyOnly))) {
                            events.add(new IGIBuyItem(eventObject));
                        } else if (itemType.equals(context.getString(R.string.ItemTypeAuction))) {
                            events.add(new IGIAuctionItem(eventObject));
                        } else if (itemType.equals(context.getString(R.string.ItemTypeRaffle))) {
                            events.add(new IGIRaffleItem(eventObject));
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                } finally {
                    webServicesCallback.responseReceived(events, null , statusCode);
                }
            }
            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject response) {
                webServicesCallback.responseReceived(null, getProperError(response), statusCode);
            }
        });
    }

    /**
     * Shortcut that asks for transaction history with no item, digital-item or SKU filter and a
     * page size of 10.
     */
    public void getRecentTransactionsWithCallback(final IGIWebServicesCallback webServicesCallback) {
        getTransactionHistoryWithAccessToken(null, null, null, 10, webServicesCallback);
    }

    /**
     * Each filter is added only when it is non-null. per_page is sent only when it is positive, so
     * 0 or a negative value leaves the page size to the server. No access token is sent here.
     */
    public void getTransactionHistoryWithAccessToken(String itemId, String digitalItemId, String sku_id, long per_page, final IGIWebServicesCallback webServicesCallback) {
        RequestParams params = new RequestParams();
        params.put("api_key", IGIManager.getInstance().apiKey);
        if (itemId != null) {
            params.put("item_id", itemId);
        }
        if (digitalItemId != null) {
            params.put("digital_item_id", digitalItemId);
        }
        if (sku_id != null) {
            params.put("sku_id", sku_id);
        }
        if (per_page > 0) {
            params.put("per_page", per_page);
        }

        get("market_place/transaction_history.json", params, new JsonHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject timeline) {
                List<IGITransaction> items = new ArrayList<>();

                try {
                    JSONArray data = timeline.getJSONArray("transactions");
                    for (int index = 0; index < data.length(); index++) {
                        // getJSONObject turns a non-object element into a JSONException, which the
                        // catch handles. The callback then gets the transactions parsed before
                        // that element, unsorted.
                        IGITransaction currentTransaction = new IGITransaction(data.getJSONObject(index));
                        items.add(currentTransaction);
                    }

                    // Newest first: transactionDate is compared in reverse, in the same way as
                    // createdAt in getMyItems.
                    Collections.sort(items, new Comparator<IGITransaction>() {
                        @Override
                        public int compare(final IGITransaction object1, final IGITransaction object2) {
                            return object2.transactionDate.compareTo(object1.transactionDate);
                        }
                    });

                } catch (JSONException e) {
                    e.printStackTrace();
                } finally {
                    webServicesCallback.responseReceived(items, null, statusCode);
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject response) {
                webServicesCallback.responseReceived(null, getProperError(response), statusCode);
            }
        });
    }

    /**
     * Offers an item for resale, with the price passed as the caller's string. startsAt is
     * optional. endsAt is required, because its getTime call would throw a NullPointerException
     * before any request is sent, and the JSONException catch does not handle that.
     */
    public void offerItemForTradeWithAccessToken(String accessToken, String itemId, String itemType, String skuId, String offerAmount, Date startsAt, Date endsAt, final IGIWebServicesCallback webServicesCallback) {
        JSONObject object = new JSONObject();

        try {
            object.put("api_key", IGIManager.getInstance().apiKey);
            object.put("access_token", accessToken);
            object.put("event_item_id", itemId);
            object.put("item_type", itemType);
            object.put("sku_id", skuId);
            object.put("price", offerAmount);
            if (startsAt != null) {
                // Times are sent as whole Unix seconds. For example, 1234567890999 ms becomes
                // 1234567890.
                object.put("start_at", startsAt.getTime() / 1000);
            }
            object.put("closes_at", endsAt.getTime() / 1000);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        post("market_place/resale.json", object, new JsonHttpResponseHandler(){
            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject timeline) {
                webServicesCallback.responseReceived(timeline, null , statusCode);
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject response) {
                webServicesCallback.responseReceived(null, getProperError(response), statusCode);
            }
        });
    }

    /**
     * Sends only the access token, without the API key, and parses the reply's "market_place"
     * array into IGIRequestItem objects sorted newest first by createdAt.
     */
    public void getMyDigitalItemsWithAccessToken(String accessToken, final IGIWebServicesCallback webServicesCallback) {
        RequestParams params = new RequestParams();
        params.put("access_token", accessToken);

        get("market_place/my_items.json", params, new JsonHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject timeline) {
                List<IGIRequestItem> items = new ArrayList<>();

                try {
                    JSONArray data = timeline.getJSONArray("market_place");
                    for (int index = 0; index < data.length(); index++) {
                        IGIRequestItem currentRequest = new IGIRequestItem((JSONObject) data.get(index));
                        items.add(currentRequest);
                    }

                    Collections.sort(items, new Comparator<IGIRequestItem>() {
                        @Override
                        public int compare(final IGIRequestItem object1, final IGIRequestItem object2) {
                            return object2.createdAt.compareTo(object1.createdAt);
                        }
                    });

                } catch (JSONException e) {
                    e.printStackTrace();
                } finally {
                    webServicesCallback.responseReceived(items, null, statusCode);
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject response) {
                webServicesCallback.responseReceived(null, getProperError(response), statusCode);
            }
        });
    }

    /**
     * Asks whether the user owns the item with the given SKU. The result is an autoboxed Boolean
     * on success, and null on failure.
     */
    public void isOwnerOfDigitalAssetWithAccessToken(String accessToken, String skuId, final IGIWebServicesCallback webServicesCallback) {
        RequestParams params = new RequestParams();
        params.put("api_key", IGIManager.getInstance().apiKey);
        params.put("access_token", accessToken);
        params.put("sku_id", skuId);

        get("market_place/is_owner.json", params, new JsonHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject timeline) {
                // Defaults to false, so a success reply without "is_owner" is reported as not
                // owned, with a null error, and cannot be told apart from a real "no".
                boolean isOwner = false;
                try {
                    isOwner = timeline.getBoolean("is_owner");
                } catch (JSONException e) {
                    e.printStackTrace();
                } finally {
                    webServicesCallback.responseReceived(isOwner, null, statusCode);
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject response) {
                webServicesCallback.responseReceived(null, getProperError(response), statusCode);
            }
        });
    }

    /**
     * Posts the item and SKU ids to claim the item's utility. The raw reply is returned.
     */
    public void claimUtilityWithAccessToken(String accessToken, String itemId, String skuId, final IGIWebServicesCallback webServicesCallback) {
        JSONObject object = new JSONObject();

        try {
            object.put("api_key", IGIManager.getInstance().apiKey);
            object.put("access_token", accessToken);
            object.put("event_item_id", itemId);
            object.put("sku_id", skuId);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        post("market_place/claim_utility.json", object, new JsonHttpResponseHandler(){
            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject timeline) {
                webServicesCallback.responseReceived(timeline, null , statusCode);
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject response) {
                webServicesCallback.responseReceived(null, getProperError(response), statusCode);
            }
        });
    }
}
