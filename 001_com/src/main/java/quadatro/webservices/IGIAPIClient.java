/*
 * Wraps a remote REST service for accounts, items, bids, giveaways and loyalty points behind a
 * lazily created singleton. Each public method builds its arguments, always including the API key
 * from IGIManager and usually the caller's access token, then enqueues an asynchronous Retrofit
 * call whose raw string body is parsed with org.json. Every outcome reaches the caller through
 * IGIAPICallback.responseReceived(result, error) on the main thread. Failures carry a null result
 * and an error JSONObject. Successes carry a parsed model, a list, a raw JSONObject, the Response
 * itself, or nothing. The base URL is read from IGIManager only when the singleton is built, so
 * resetInstance must run before getInstance can pick up a changed host.
 */
package quadatro.webservices;

import android.os.Handler;
import android.os.Looper;
import android.provider.Settings;
import android.util.Log;

import com.igotitinc.igilibraryv2.R;

import quadatro.model.IGIAuctionItem;
import quadatro.model.IGIBidItem;
import quadatro.model.IGIBuyItem;
import quadatro.model.IGIDiscountItem;
import quadatro.model.IGIItem;
import quadatro.model.IGIItemFilter;
import quadatro.model.IGILeaderboardUser;
import quadatro.model.IGILoyaltyPoints;
import quadatro.model.IGIManager;
import quadatro.model.IGIPagination;
import quadatro.model.IGIRaffleItem;
import quadatro.model.IGIRequestItem;
import quadatro.model.IGIUser;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;

import okhttp3.OkHttpClient;
import okhttp3.ResponseBody;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.moshi.MoshiConverterFactory;
import retrofit2.converter.scalars.ScalarsConverterFactory;

/**
 * The constructor is private, so callers reach every endpoint through getInstance; the instance
 * holds no per-user state, and tokens are passed into each call instead.
 */
public class IGIAPIClient {
    /**
     * Built by Retrofit from the IGIAPIService interface in the constructor and never replaced
     * afterwards; each public method asks it for a fresh, unstarted Call.
     */
    private IGIAPIService service;
    /**
     * Set on the first getInstance and cleared by resetInstance; while it is null, the next
     * getInstance builds a new client and reads the host again.
     */
    private static IGIAPIClient sharedInstance = null;

    private IGIAPIClient() {
        // This is a plain OkHttp client with default timeouts and no interceptors, so requests
        // carry only what each method passes in its map or arguments.
        OkHttpClient client = new OkHttpClient.Builder().build();
        // Retrofit consults converter factories in the order they are added. Because the scalars
        // factory comes first, every Call<String> receives the body as raw text, which the methods
        // below parse themselves with org.json; Moshi only sees types the scalars factory
        // declines.
        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(IGIManager.getInstance().host())
                .addConverterFactory(ScalarsConverterFactory.create())
                .addConverterFactory(MoshiConverterFactory.create())
                .client(client)
                // Callbacks run on the main thread, as Retrofit does on Android, also on a runtime
                // that Retrofit does not detect as Android.
                .callbackExecutor(new Handler(Looper.getMainLooper())::post)
                .build();

        // The service is created once per instance; the Calls it returns are enqueued by the
        // public methods, which is what makes every request asynchronous.
        service = retrofit.create(IGIAPIService.class);
    }

    /**
     * The first caller triggers construction, which reads IGIManager.getInstance().host(), so
     * IGIManager must be configured before the first request is made.
     */
    public static IGIAPIClient getInstance() {
        // Later calls skip construction and reuse the same Retrofit service, even if IGIManager's
        // host has changed in the meantime.
        if (sharedInstance == null) {
            sharedInstance = new IGIAPIClient();
        }

        return sharedInstance;
    }

    /**
     * Produces {"errors": [message]}, so transport failures and unreadable error bodies reach
     * callbacks in one JSON form that exposes an "errors" array.
     */
    private JSONObject getErrorJsonForMessage(String message) {
        JSONObject jsonObject = new JSONObject();
        try {
            JSONArray jsonArray = new JSONArray();
            jsonArray.put(message);

            jsonObject.put("errors", jsonArray);
        } catch (Exception ex) {
            ex.printStackTrace();
        }

        return jsonObject;
    }

    /**
     * Converts a non-2xx response body into JSON for the error argument of the callback. If
     * reading the body throws, or its text is not a JSON object, the exception's message is
     * wrapped instead, so the method returns an error object in every case.
     */
    private JSONObject getErrorJson(ResponseBody errorBody) {
        JSONObject jsonObject = null;
        try {
            // OkHttp's string() reads the whole body and closes it, so the error body can be
            // consumed only this once.
            String jsonString = errorBody.string();
            jsonObject = new JSONObject(jsonString);
        } catch (Exception ex) {
            // This fallback also covers a null errorBody, because the resulting exception lands in
            // this same catch.
            jsonObject = getErrorJsonForMessage(ex.getLocalizedMessage());
        }
        return jsonObject;
    }

    /**
     * Parses a success body. It returns null instead of throwing when the text is not a JSON
     * object, for example an empty or plain-text body.
     */
    private JSONObject getJSONObject(String strJSON) {
        JSONObject jsonObject = null;
        try {
            jsonObject = new JSONObject(strJSON);
        } catch (Exception ex) {
            ex.printStackTrace();
        }

        return jsonObject;
    }

    /**
     * Fetches settings using only the API key. On success the whole body is handed back as a
     * JSONObject, which is null if the body did not parse.
     */
    public void getCompanySettings(final IGIAPICallback callback) {
        Call<String> getCompanySettingsCall = service.getCompanySettings(IGIManager.getInstance().apiKey);
        getCompanySettingsCall.enqueue(new Callback<String>() {
            @Override
            public void onResponse(Call<String> call, Response<String> response) {
                // isSuccessful means an HTTP status from 200 to 299; any other status sends the
                // server's body through getErrorJson, the same pattern every method below follows.
                if (response.isSuccessful()) {
                    JSONObject jsonObject = getJSONObject(response.body());
                    callback.responseReceived(jsonObject, null);
                } else {
                    callback.responseReceived(null, getErrorJson(response.errorBody()));
                }
            }

            @Override
            public void onFailure(Call<String> call, Throwable ex) {
                // Retrofit calls onFailure when no usable HTTP response was obtained, such as a
                // network error; its message becomes the single entry of the errors array.
                callback.responseReceived(null, getErrorJsonForMessage(ex.getLocalizedMessage()));
            }
        });
    }

    /**
     * Sends email, password and API key together in one map; on success the "user" object of the
     * body becomes an IGIUser.
     */
    public void login(final String email, final String password, final IGIAPICallback callback) {
        HashMap<String, String> params = new HashMap<>();
        params.put("email", email);
        params.put("password", password);
        params.put("api_key", IGIManager.getInstance().apiKey);

        Call<String> loginCall = service.login(params);
        loginCall.enqueue(new Callback<String>() {
            @Override
            public void onResponse(Call<String> call, Response<String> response) {
                if (response.isSuccessful()) {
                    JSONObject jsonObject = getJSONObject(response.body());

                    IGIUser user = null;
                    try {
                        // If the body has no "user" object, the JSONException is logged and the
                        // callback still receives a null user with a null error, so a null result
                        // alone does not signal failure.
                        user = new IGIUser(jsonObject.getJSONObject("user"));
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                    callback.responseReceived(user, null);
                } else {
                    callback.responseReceived(null, getErrorJson(response.errorBody()));
                }
            }

            @Override
            public void onFailure(Call<String> call, Throwable t) {
                callback.responseReceived(null, getErrorJsonForMessage(t.getLocalizedMessage()));
            }
        });
    }

    /**
     * Follows the same flow as login but authenticates with an account id and a customer id
     * instead of credentials, and reads the same "user" object into an IGIUser.
     */
    public void loginWithTicketMaster(final String accountId, final String customerId, final IGIAPICallback callback) {
        HashMap<String, String> params = new HashMap<>();
        params.put("account_id", accountId);
        params.put("customer_id", customerId);
        params.put("api_key", IGIManager.getInstance().apiKey);

        Call<String> loginCall = service.loginWithTicketMaster(params);
        loginCall.enqueue(new Callback<String>() {
            @Override
            public void onResponse(Call<String> call, Response<String> response) {
                if (response.isSuccessful()) {
                    JSONObject jsonObject = getJSONObject(response.body());

                    IGIUser user = null;
                    try {
                        user = new IGIUser(jsonObject.getJSONObject("user"));
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                    callback.responseReceived(user, null);
                } else {
                    callback.responseReceived(null, getErrorJson(response.errorBody()));
                }
            }

            @Override
            public void onFailure(Call<String> call, Throwable t) {
                callback.responseReceived(null, getErrorJsonForMessage(t.getLocalizedMessage()));
            }
        });
    }

    /**
     * Registers a user. The name, email and password fields are always put into the map; dob and
     * referral_code are left out entirely when null.
     */
    public void signUp(String firstName, String lastName, Date dob, String email, String password, String referralCode, final IGIAPICallback callback) {
        HashMap<String, String> params = new HashMap<>();
        params.put("api_key", IGIManager.getInstance().apiKey);
        params.put("password", password);
        params.put("email", email);
        params.put("first_name", firstName);
        params.put("last_name", lastName);

        if (dob != null)
            params.put("dob", "" + dob.getTime() / 1000); // convert to seconds

        if (referralCode != null)
            params.put("referral_code", referralCode);

        // The reply is handled exactly as in login, yielding an IGIUser taken from the "user"
        // object.
        Call<String> signUpCall = service.signUp(params);
        signUpCall.enqueue(new Callback<String>() {
            @Override
            public void onResponse(Call<String> call, Response<String> response) {
                if (response.isSuccessful()) {
                    JSONObject jsonObject = getJSONObject(response.body());

                    IGIUser user = null;
                    try {
                        user = new IGIUser(jsonObject.getJSONObject("user"));
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                    callback.responseReceived(user, null);
                } else {
                    callback.responseReceived(null, getErrorJson(response.errorBody()));
                }
            }

            @Override
            public void onFailure(Call<String> call, Throwable t) {
                callback.responseReceived(null, getErrorJsonForMessage(t.getLocalizedMessage()));
            }
        });
    }

    /**
     * Submits identity, address and bank fields together with the access token. Only dob is
     * guarded against null; the reply is read into an IGIUser from "user", as login does.
     */
    public void stripeSellerOnboarding(String accessToken, String firstName, String lastName, String line1, String city, String state, String postalCode, String country, Date dob, String phoneNumber, String ssnLast4, String routingNumber, String accountNumber, final IGIAPICallback callback) {
        HashMap<String, String> params = new HashMap<>();
        params.put("access_token", accessToken);
        params.put("api_key", IGIManager.getInstance().apiKey);

        params.put("first_name", firstName);
        params.put("last_name", lastName);
        params.put("line1", line1);
        params.put("city", city);
        params.put("state", state);
        params.put("postal_code", postalCode);
        params.put("country", country);

        if (dob != null) {
            // The date is written as a two-digit month, a two-digit day and a four-digit year
            // joined by hyphens, in the device's default locale and time zone, whereas signUp
            // sends epoch seconds.
            SimpleDateFormat formatter = new SimpleDateFormat("MM-dd-yyyy", Locale.getDefault());
            params.put("dob", formatter.format(dob));
        }

        params.put("phone_number", phoneNumber);
        params.put("ssn_last_4", ssnLast4);
        params.put("routing_number", routingNumber);
        params.put("account_number", accountNumber);

        // This request goes to the service's stripeConnect method, while the parsing below matches
        // login's.
        Call<String> stripeConnectCall = service.stripeConnect(params);
        stripeConnectCall.enqueue(new Callback<String>() {
            @Override
            public void onResponse(Call<String> call, Response<String> response) {
                if (response.isSuccessful()) {
                    JSONObject jsonObject = getJSONObject(response.body());

                    IGIUser user = null;
                    try {
                        user = new IGIUser(jsonObject.getJSONObject("user"));
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                    callback.responseReceived(user, null);
                } else {
                    callback.responseReceived(null, getErrorJson(response.errorBody()));
                }
            }

            @Override
            public void onFailure(Call<String> call, Throwable t) {
                callback.responseReceived(null, getErrorJsonForMessage(t.getLocalizedMessage()));
            }
        });
    }

    /**
     * Files a support request tied to a source id and source type with a comment; the body of a
     * successful reply is ignored.
     */
    public void zendeskRequest(String accessToken, String sourceId, String sourceType, String issueType, String comment, final IGIAPICallback callback) {
        HashMap<String, String> params = new HashMap<>();
        params.put("access_token", accessToken);
        params.put("api_key", IGIManager.getInstance().apiKey);

        params.put("source_id", sourceId);
        params.put("source_type", sourceType);
        params.put("issue_type", issueType);
        params.put("comment", comment);

        Call<String> zendeskRequestCall = service.zendeskRequest(params);
        zendeskRequestCall.enqueue(new Callback<String>() {
            @Override
            public void onResponse(Call<String> call, Response<String> response) {
                if (response.isSuccessful()) {
                    // Success is signalled by a null result together with a null error, so callers
                    // have to test the error argument, not the result.
                    callback.responseReceived(null, null);
                } else {
                    callback.responseReceived(null, getErrorJson(response.errorBody()));
                }
            }

            @Override
            public void onFailure(Call<String> call, Throwable t) {
                callback.responseReceived(null, getErrorJsonForMessage(t.getLocalizedMessage()));
            }
        });
    }

    /**
     * Sends a single request id with the token; as in zendeskRequest, success delivers neither a
     * result nor an error.
     */
    public void instantShipSurprise(String accessToken, String requestId, final IGIAPICallback callback) {
        HashMap<String, String> params = new HashMap<>();
        params.put("access_token", accessToken);
        params.put("api_key", IGIManager.getInstance().apiKey);

        params.put("request_id", requestId);

        Call<String> instantShipSurpriseCall = service.instantShipSurprise(params);
        instantShipSurpriseCall.enqueue(new Callback<String>() {
            @Override
            public void onResponse(Call<String> call, Response<String> response) {
                if (response.isSuccessful()) {
                    callback.responseReceived(null, null);
                } else {
                    callback.responseReceived(null, getErrorJson(response.errorBody()));
                }
            }

            @Override
            public void onFailure(Call<String> call, Throwable t) {
                callback.responseReceived(null, getErrorJsonForMessage(t.getLocalizedMessage()));
            }
        });
    }

    /**
     * The API key, token and item id are passed as separate arguments. On success the entire reply
     * object, not a nested key, is handed to the IGIItem constructor.
     */
    public void mysteryCreditBalance(String accessToken, String itemId, final IGIAPICallback callback) {
        Call<String> mysteryCreditBalanceCall = service.mysteryCreditBalance(IGIManager.getInstance().apiKey, accessToken, itemId);
        mysteryCreditBalanceCall.enqueue(new Callback<String>() {
            @Override
            public void onResponse(Call<String> call, Response<String> response) {
                if (response.isSuccessful()) {
                    JSONObject jsonObject = getJSONObject(response.body());

                    IGIItem item = new IGIItem(jsonObject);

                    callback.responseReceived(item, null);
                } else {
                    callback.responseReceived(null, getErrorJson(response.errorBody()));
                }
            }

            @Override
            public void onFailure(Call<String> call, Throwable t) {
                callback.responseReceived(null, getErrorJsonForMessage(t.getLocalizedMessage()));
            }
        });
    }

    /**
     * Follows the same shape as mysteryCreditBalance against a different service method: the full
     * reply body becomes one IGIItem.
     */
    public void instantRevealNow(String accessToken, String itemId, final IGIAPICallback callback) {
        Call<String> instantRevealNowCall = service.instantRevealNow(IGIManager.getInstance().apiKey, accessToken, itemId);
        instantRevealNowCall.enqueue(new Callback<String>() {
            @Override
            public void onResponse(Call<String> call, Response<String> response) {
                if (response.isSuccessful()) {
                    JSONObject jsonObject = getJSONObject(response.body());

                    IGIItem item = new IGIItem(jsonObject);

                    callback.responseReceived(item, null);
                } else {
                    callback.responseReceived(null, getErrorJson(response.errorBody()));
                }
            }

            @Override
            public void onFailure(Call<String> call, Throwable t) {
                callback.responseReceived(null, getErrorJsonForMessage(t.getLocalizedMessage()));
            }
        });
    }

    /**
     * Registers this device's push token, sending a fixed device_type of "android" plus an
     * identifier derived from the device and the configured subdomain.
     */
    public void updateDeviceToken(String accessToken, String deviceToken, final IGIAPICallback callback) {
        HashMap<String, String> params = new HashMap<>();

        // ANDROID_ID is read through the context held by IGIManager, so that context must be set
        // before this method runs.
        String androidId = Settings.Secure.getString(IGIManager.getInstance().context.getContentResolver(), Settings.Secure.ANDROID_ID);
        // The id and the subdomain are joined with no separator, so one device produces a
        // different physical_address for each subdomain.
        String physicalAddress = androidId + IGIManager.getInstance().subDomain;

        params.put("api_key", IGIManager.getInstance().apiKey);
        params.put("access_token", accessToken);
        params.put("fcm_token", deviceToken);
        params.put("device_type", "android");
        params.put("physical_address", physicalAddress);

        Call<String> updateDeviceTokenCall = service.updateDeviceToken(params);
        updateDeviceTokenCall.enqueue(new Callback<String>() {
            @Override
            public void onResponse(Call<String> call, Response<String> response) {
                if (response.isSuccessful()) {
                    // Success hands back the Retrofit Response itself rather than parsed JSON;
                    // callers can read the status code or the raw string body from it.
                    callback.responseReceived(response, null);
                } else {
                    callback.responseReceived(null, getErrorJson(response.errorBody()));
                }
            }

            @Override
            public void onFailure(Call<String> call, Throwable t) {
                callback.responseReceived(null, getErrorJsonForMessage(t.getLocalizedMessage()));
            }
        });
    }

    /**
     * Deletes the account identified by the token. Success passes the raw Response, and failure
     * passes the usual error JSON.
     */
    public void deleteAccount(String accessToken, final IGIAPICallback callback) {
        Call<String> deleteAccountCall = service.deleteAccount(IGIManager.getInstance().apiKey, accessToken);
        deleteAccountCall.enqueue(new Callback<String>() {
            @Override
            public void onResponse(Call<String> call, Response<String> response) {
                if (response.isSuccessful()) {
                    callback.responseReceived(response, null);
                } else {
                    callback.responseReceived(null, getErrorJson(response.errorBody()));
                }
            }

            @Override
            public void onFailure(Call<String> call, Throwable t) {
                callback.responseReceived(null, getErrorJsonForMessage(t.getLocalizedMessage()));
            }
        });
    }

    /**
     * The balance is delivered as the raw JSONObject with no model mapping, and it is null if the
     * body is not a JSON object.
     */
    public void getUserCreditBalance(String accessToken, final IGIAPICallback callback) {
        Call<String> getUserCreditBalanceCall = service.getUserCreditBalance(IGIManager.getInstance().apiKey, accessToken);
        getUserCreditBalanceCall.enqueue(new Callback<String>() {
            @Override
            public void onResponse(Call<String> call, Response<String> response) {
                if (response.isSuccessful()) {
                    JSONObject jsonObject = getJSONObject(response.body());

                    callback.responseReceived(jsonObject, null);
                } else {
                    callback.responseReceived(null, getErrorJson(response.errorBody()));
                }
            }

            @Override
            public void onFailure(Call<String> call, Throwable t) {
                callback.responseReceived(null, getErrorJsonForMessage(t.getLocalizedMessage()));
            }
        });
    }

    /**
     * Submits a maximum bid for one event item; price is forwarded as the caller's string, with no
     * formatting or checking in this method.
     */
    public void maxBid(String accessToken, String eventItemId, String price, final IGIAPICallback callback) {
        HashMap<String, String> params = new HashMap<>();
        params.put("api_key", IGIManager.getInstance().apiKey);
        params.put("access_token", accessToken);
        params.put("event_item_id", eventItemId);
        params.put("price", price);

        Call<String> maxBidCall = service.maxBidForAccessToken(params);
        maxBidCall.enqueue(new Callback<String>() {
            @Override
            public void onResponse(Call<String> call, Response<String> response) {
                if (response.isSuccessful()) {
                    // The Response itself is returned, so a caller that needs the server's reply
                    // must read response.body().
                    callback.responseReceived(response, null);
                } else {
                    callback.responseReceived(null, getErrorJson(response.errorBody()));
                }
            }

            @Override
            public void onFailure(Call<String> call, Throwable t) {
                callback.responseReceived(null, getErrorJsonForMessage(t.getLocalizedMessage()));
            }
        });
    }

    /**
     * Loads the user's offers and builds one typed item for each entry of "event_items" whose type
     * is recognised.
     */
    public void getUserOffers(String accessToken, final IGIAPICallback callback) {
        Call<String> getUserOffersCall = service.getUserOffers(IGIManager.getInstance().apiKey, accessToken);
        getUserOffersCall.enqueue(new Callback<String>() {
            @Override
            public void onResponse(Call<String> call, Response<String> response) {
                if (response.isSuccessful()) {
                    JSONObject jsonObject = getJSONObject(response.body());
                    ArrayList<IGIItem> items = new ArrayList<IGIItem>();
                    try {
                        // A missing array or a malformed entry throws JSONException and stops the
                        // loop; the finally block still reports what was parsed up to that point,
                        // with a null error.
                        JSONArray json = jsonObject.getJSONArray("event_items");
                        for (int index = 0; index < json.length(); index++) {
                            JSONObject currentJSON = (JSONObject) json.get(index);

                            String typeOfItemType = currentJSON.getString("item_type");

                            // item_type picks the model class by comparison with the five type
                            // strings in the library's resources. An entry matching none of them
                            // is skipped silently.
                            if (typeOfItemType.equals(IGIManager.getInstance().context.getString(R.string.ItemTypeBidOnly))) {
                                IGIBidItem item = new IGIBidItem(currentJSON);
                                items.add(item);
                            } else if (typeOfItemType.equals(IGIManager.getInstance().context.getString(R.string.ItemTypeBuyOnly))) {
                                IGIBuyItem item = new IGIBuyItem(currentJSON);
                                items.add(item);
                            } else if (typeOfItemType.equals(IGIManager.getInstance().context.getString(R.string.ItemTypeAuction))) {
                                IGIAuctionItem item = new IGIAuctionItem(currentJSON);
                                items.add(item);
                            } else if (typeOfItemType.equals(IGIManager.getInstance().context.getString(R.string.ItemTypeRaffle))) {
                                IGIRaffleItem item = new IGIRaffleItem(currentJSON);
                                items.add(item);
                            } else if (typeOfItemType.equals(IGIManager.getInstance().context.getString(R.string.ItemTypeDiscount))) {
                                IGIDiscountItem item = new IGIDiscountItem(currentJSON);
                                items.add(item);
                            }
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    } finally {
                        // This runs on both the normal path and the JSONException path, so the
                        // success branch calls back once, with a list that may be partial.
                        callback.responseReceived(items, null);
                    }
                } else {
                    callback.responseReceived(null, getErrorJson(response.errorBody()));
                }
            }

            @Override
            public void onFailure(Call<String> call, Throwable t) {
                callback.responseReceived(null, getErrorJsonForMessage(t.getLocalizedMessage()));
            }
        });
    }

    /**
     * Lists the user's sales. Each entry becomes an IGIRequestItem, and only those whose resold
     * flag is set are kept.
     */
    public void getUserSales(String accessToken, final IGIAPICallback callback) {
        Call<String> getUserSalesCall = service.getUserSales(IGIManager.getInstance().apiKey, accessToken);
        getUserSalesCall.enqueue(new Callback<String>() {
            @Override
            public void onResponse(Call<String> call, Response<String> response) {
                if (response.isSuccessful()) {
                    JSONObject jsonObject = getJSONObject(response.body());
                    ArrayList<IGIRequestItem> items = new ArrayList<>();
                    try {
                        JSONArray json = jsonObject.getJSONArray("event_items");
                        for (int index = 0; index < json.length(); index++) {
                            JSONObject currentJSON = (JSONObject) json.get(index);
                            IGIRequestItem item = new IGIRequestItem(currentJSON);
                            // For example, three entries with resold true, false and true yield a
                            // two-element list in their original order.
                            if (item.resold)
                                items.add(item);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    } finally {
                        // This is called even after a JSONException, handing over the entries kept
                        // before the failure.
                        callback.responseReceived(items, null);
                    }
                } else {
                    callback.responseReceived(null, getErrorJson(response.errorBody()));
                }
            }

            @Override
            public void onFailure(Call<String> call, Throwable t) {
                callback.responseReceived(null, getErrorJsonForMessage(t.getLocalizedMessage()));
            }
        });
    }

    /**
     * The history is delivered as the raw JSONObject with no model mapping.
     */
    public void getUserAccountHistory(String accessToken, final IGIAPICallback callback) {
        Call<String> getUserAccountHistoryCall = service.getUserAccountHistory(IGIManager.getInstance().apiKey, accessToken);
        getUserAccountHistoryCall.enqueue(new Callback<String>() {
            @Override
            public void onResponse(Call<String> call, Response<String> response) {
                if (response.isSuccessful()) {
                    JSONObject jsonObject = getJSONObject(response.body());

                    callback.responseReceived(jsonObject, null);
                } else {
                    callback.responseReceived(null, getErrorJson(response.errorBody()));
                }
            }

            @Override
            public void onFailure(Call<String> call, Throwable t) {
                callback.responseReceived(null, getErrorJsonForMessage(t.getLocalizedMessage()));
            }
        });
    }

    /**
     * Fetches one page of an event's items and keeps those that pass filter, which is either the
     * literal "All" or one of the item-type resource strings; page and limit go to the service
     * unchanged.
     */
    public void getEventItems(String accessToken, final String filter, String eventId, Integer page, Integer limit, final IGIAPICallback callback) {

        // These are debug logs of the requested page and, below, the full URL. request() builds
        // the request without sending it, so logging it has no network effect.
        Log.d("page",""+page);
        Call<String> getEventItemsCall = service.getEventItems(IGIManager.getInstance().apiKey, accessToken, eventId, page, limit);

        Log.d("Url", ""+getEventItemsCall.request().url());

        getEventItemsCall.enqueue(new Callback<String>() {
            @Override
            public void onResponse(Call<String> call, Response<String> response) {
                if (response.isSuccessful()) {
                    JSONObject jsonObject = getJSONObject(response.body());
                    ArrayList<IGIItem> items = new ArrayList<IGIItem>();
                    try {
                        JSONArray json = jsonObject.getJSONArray("event_items");
                        // The body must contain a "pagination" object. Without it, getJSONObject
                        // throws before the loop and the callback receives an empty list. The
                        // value is only logged here; it is not returned to the caller.
                        JSONObject pagination = jsonObject.getJSONObject("pagination");
                        Log.d("response", pagination.toString());
                        for (int index = 0; index < json.length(); index++) {
                            JSONObject currentJSON = (JSONObject) json.get(index);

                            // An entry without item_type throws JSONException and ends parsing,
                            // leaving only the items collected so far.
                            String typeOfItemType = currentJSON.getString("item_type");

                            // With "All", every entry of a known type is kept and built as its
                            // matching subclass, and unknown types are dropped.
                            if(filter.equals("All")){
                                if (typeOfItemType.equals(IGIManager.getInstance().context.getString(R.string.ItemTypeBidOnly))) {
                                    IGIBidItem item = new IGIBidItem(currentJSON);
                                    items.add(item);
                                } else if (typeOfItemType.equals(IGIManager.getInstance().context.getString(R.string.ItemTypeBuyOnly))) {
                                    IGIBuyItem item = new IGIBuyItem(currentJSON);
                                    items.add(item);
                                } else if (typeOfItemType.equals(IGIManager.getInstance().context.getString(R.string.ItemTypeAuction))) {
                                    IGIAuctionItem item = new IGIAuctionItem(currentJSON);
                                    items.add(item);
                                } else if (typeOfItemType.equals(IGIManager.getInstance().context.getString(R.string.ItemTypeRaffle))) {
                                    IGIRaffleItem item = new IGIRaffleItem(currentJSON);
                                    items.add(item);
                                } else if (typeOfItemType.equals(IGIManager.getInstance().context.getString(R.string.ItemTypeDiscount))) {
                                    IGIDiscountItem item = new IGIDiscountItem(currentJSON);
                                    items.add(item);
                                }
                            }
                            // For a specific filter, an entry is kept only when its type equals
                            // the filter. For example, with filter set to the raffle type string,
                            // entries of types bid-only, raffle and buy-only produce one
                            // IGIRaffleItem. A filter that is neither "All" nor a type string
                            // yields an empty list.
                            if(filter.equals(IGIManager.getInstance().context.getString(R.string.ItemTypeBidOnly)) && typeOfItemType.equals(IGIManager.getInstance().context.getString(R.string.ItemTypeBidOnly))){
                                IGIBidItem item = new IGIBidItem(currentJSON);
                                items.add(item);
                            }

                            if(filter.equals(IGIManager.getInstance().context.getString(R.string.ItemTypeBuyOnly)) && typeOfItemType.equals(IGIManager.getInstance().context.getString(R.string.ItemTypeBuyOnly))){
                                IGIBuyItem item = new IGIBuyItem(currentJSON);
                                items.add(item);
                            }

                            if(filter.equals(IGIManager.getInstance().context.getString(R.string.ItemTypeAuction)) && typeOfItemType.equals(IGIManager.getInstance().context.getString(R.string.ItemTypeAuction))){
                                IGIAuctionItem item = new IGIAuctionItem(currentJSON);
                                items.add(item);
                            }

                            if(filter.equals(IGIManager.getInstance().context.getString(R.string.ItemTypeRaffle)) && typeOfItemType.equals(IGIManager.getInstance().context.getString(R.string.ItemTypeRaffle))){
                                IGIRaffleItem item = new IGIRaffleItem(currentJSON);
                                items.add(item);
                            }

                            if(filter.equals(IGIManager.getInstance().context.getString(R.string.ItemTypeDiscount)) && typeOfItemType.equals(IGIManager.getInstance().context.getString(R.string.ItemTypeDiscount))){
                                IGIDiscountItem item = new IGIDiscountItem(currentJSON);
                                items.add(item);
                            }
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    } finally {
                        // The list is delivered both on success and after a JSONException; the
                        // pagination data read above is not passed on.
                        callback.responseReceived(items, null);
                    }
                } else {
                    callback.responseReceived(null, getErrorJson(response.errorBody()));
                }
            }

            @Override
            public void onFailure(Call<String> call, Throwable t) {
                callback.responseReceived(null, getErrorJsonForMessage(t.getLocalizedMessage()));
            }
        });
    }

    /**
     * Fetches the filter options for an event and wraps the whole reply in a single IGIItemFilter.
     */
    public void getEventItemFilters(String accessToken, String eventId, final IGIAPICallback callback){

        Call<String> getEventItemFiltersCall = service.getEventItemFilters(IGIManager.getInstance().apiKey, accessToken, eventId);

        Log.d("Url", ""+getEventItemFiltersCall.request().url());

        getEventItemFiltersCall.enqueue(new Callback<String>() {
            @Override
            public void onResponse(Call<String> call, Response<String> response) {
                if (response.isSuccessful()) {
                    JSONObject jsonObject = getJSONObject(response.body());
                    IGIItemFilter filter = null;
                    // This try has only a finally block: the callback receives the filter, or null
                    // if the constructor throws, and any such exception propagates after the
                    // callback has run.
                    try{
                        filter = new IGIItemFilter(jsonObject);
                    }
                    finally {
                        callback.responseReceived(filter, null);
                    }
                } else {
                    callback.responseReceived(null, getErrorJson(response.errorBody()));
                }
            }

            @Override
            public void onFailure(Call<String> call, Throwable t) {
                callback.responseReceived(null, getErrorJsonForMessage(t.getLocalizedMessage()));
            }
        });
    }

    /**
     * Pages through points-based items, keeping only buy-only entries, and returns the items
     * together with their page metadata.
     */
    public void getPointsBasedItems(String accessToken, Integer page, Integer limit, final IGIAPICallback callback){
        Call<String> getPointsBasedItemsCall = service.getPointsBasedItems(IGIManager.getInstance().apiKey, accessToken, page, limit);

        Log.d("Url", ""+getPointsBasedItemsCall.request().url());

        getPointsBasedItemsCall.enqueue(new Callback<String>() {
            @Override
            public void onResponse(Call<String> call, Response<String> response) {
                if (response.isSuccessful()) {
                    JSONObject jsonObject = getJSONObject(response.body());

                    ArrayList<IGIItem> items = new ArrayList<IGIItem>();
                    IGIPagination pagination = null;

                    try {
                        JSONArray json = jsonObject.getJSONArray("event_items");

                        // Here pagination is optional, unlike in getEventItems; when it is absent,
                        // the slot stays null.
                        if(jsonObject.has("pagination")){
                            JSONObject paginationData = jsonObject.getJSONObject("pagination");
                            pagination = new IGIPagination(paginationData);
                        }

                        for (int index = 0; index < json.length(); index++) {
                            JSONObject currentJSON = (JSONObject) json.get(index);

                            String typeOfItemType = currentJSON.getString("item_type");

                            // Entries of any other type are skipped, so a page can hold fewer
                            // items than the server sent.
                            if (typeOfItemType.equals(IGIManager.getInstance().context.getString(R.string.ItemTypeBuyOnly))) {
                                IGIBuyItem item = new IGIBuyItem(currentJSON);
                                items.add(item);
                            }
                        }

                    } catch (JSONException e) {
                        e.printStackTrace();
                    } finally {
                        // The result is a two-element list: index 0 holds the ArrayList of items
                        // and index 1 holds the IGIPagination or null. Callers cast each slot by
                        // its position.
                        ArrayList<Object> itemsArrayList = new ArrayList<>();
                        itemsArrayList.add(items);
                        itemsArrayList.add(pagination);
                        callback.responseReceived(itemsArrayList, null);
                    }
                } else {
                    callback.responseReceived(null, getErrorJson(response.errorBody()));
                }
            }

            @Override
            public void onFailure(Call<String> call, Throwable t) {
                callback.responseReceived(null, getErrorJsonForMessage(t.getLocalizedMessage()));
            }
        });
    }

    /**
     * Loads one page of live giveaways; every entry is built as an IGIRaffleItem, whatever its
     * item_type field says.
     */
    public void getLiveGiveawayItems(String accessToken, Integer page, Integer limit, final IGIAPICallback callback){
        Call<String> getLiveGiveawayItemsCall = service.getLiveGiveawayItems(IGIManager.getInstance().apiKey, accessToken, page, limit);

        Log.d("Url", ""+getLiveGiveawayItemsCall.request().url());

        getLiveGiveawayItemsCall.enqueue(new Callback<String>() {
            @Override
            public void onResponse(Call<String> call, Response<String> response) {
                if (response.isSuccessful()) {
                    JSONObject jsonObject = getJSONObject(response.body());

                    ArrayList<IGIItem> items = new ArrayList<IGIItem>();
                    IGIPagination pagination = null;

                    try {
                        JSONArray json = jsonObject.getJSONArray("event_items");

                        if(jsonObject.has("pagination")){
                            JSONObject paginationData = jsonObject.getJSONObject("pagination");
                            pagination = new IGIPagination(paginationData);
                        }

                        for (int index = 0; index < json.length(); index++) {
                            JSONObject currentJSON = (JSONObject) json.get(index);

                            IGIRaffleItem item = new IGIRaffleItem(currentJSON);
                            // itemType is overwritten after construction, so each returned item
                            // reports the raffle type string regardless of what the constructor
                            // set.
                            item.itemType = IGIManager.getInstance().context.getString(R.string.ItemTypeRaffle);
                            items.add(item);

                        }

                    } catch (JSONException e) {
                        e.printStackTrace();
                    } finally {
                        // This uses the same two-element [items, pagination] shape as
                        // getPointsBasedItems, with pagination null when the body has none.
                        ArrayList<Object> itemsArrayList = new ArrayList<>();
                        itemsArrayList.add(items);
                        itemsArrayList.add(pagination);
                        callback.responseReceived(itemsArrayList, null);
                    }
                } else {
                    callback.responseReceived(null, getErrorJson(response.errorBody()));
                }
            }

            @Override
            public void onFailure(Call<String> call, Throwable t) {
                callback.responseReceived(null, getErrorJsonForMessage(t.getLocalizedMessage()));
            }
        });
    }

    /**
     * Parses exactly as getLiveGiveawayItems does, but calls the service method for won giveaways.
     */
    public void getWonGiveawayItems(String accessToken, Integer page, Integer limit, final IGIAPICallback callback){
        Call<String> getWonGiveawayItemsCall = service.getWonGiveawayItems(IGIManager.getInstance().apiKey, accessToken, page, limit);

        Log.d("Url", ""+getWonGiveawayItemsCall.request().url());

        getWonGiveawayItemsCall.enqueue(new Callback<String>() {
            @Override
            public void onResponse(Call<String> call, Response<String> response) {
                if (response.isSuccessful()) {
                    JSONObject jsonObject = getJSONObject(response.body());

                    ArrayList<IGIItem> items = new ArrayList<IGIItem>();
                    IGIPagination pagination = null;

                    try {
                        JSONArray json = jsonObject.getJSONArray("event_items");

                        if(jsonObject.has("pagination")){
                            JSONObject paginationData = jsonObject.getJSONObject("pagination");
                            pagination = new IGIPagination(paginationData);
                        }

                        for (int index = 0; index < json.length(); index++) {
                            JSONObject currentJSON = (JSONObject) json.get(index);

                            IGIRaffleItem item = new IGIRaffleItem(currentJSON);
                            // Each entry is forced to the raffle type, as in getLiveGiveawayItems.
                            item.itemType = IGIManager.getInstance().context.getString(R.string.ItemTypeRaffle);
                            items.add(item);

                        }

                    } catch (JSONException e) {
                        e.printStackTrace();
                    } finally {
                        ArrayList<Object> itemsArrayList = new ArrayList<>();
                        itemsArrayList.add(items);
                        itemsArrayList.add(pagination);
                        callback.responseReceived(itemsArrayList, null);
                    }
                } else {
                    callback.responseReceived(null, getErrorJson(response.errorBody()));
                }
            }

            @Override
            public void onFailure(Call<String> call, Throwable t) {
                callback.responseReceived(null, getErrorJsonForMessage(t.getLocalizedMessage()));
            }
        });
    }

    /**
     * Fetches the leaderboard; each entry of "top_users" becomes an IGILeaderboardUser, kept in
     * the server's order.
     */
    public void getLeaderboard(String accessToken, final IGIAPICallback callback){
        Call<String> getLeaderboardCall = service.getLeaderboard(IGIManager.getInstance().apiKey, accessToken);

        Log.d("Url", ""+getLeaderboardCall.request().url());

        getLeaderboardCall.enqueue(new Callback<String>() {
            @Override
            public void onResponse(Call<String> call, Response<String> response) {
                if (response.isSuccessful()) {
                    JSONObject jsonObject = getJSONObject(response.body());

                    ArrayList<IGILeaderboardUser> users = new ArrayList<IGILeaderboardUser>();
                    try {
                        JSONArray json = jsonObject.getJSONArray("top_users");

                        for (int index = 0; index < json.length(); index++) {
                            JSONObject currentJSON = (JSONObject) json.get(index);
                            IGILeaderboardUser item = new IGILeaderboardUser(currentJSON);
                            users.add(item);
                        }

                    } catch (JSONException e) {
                        e.printStackTrace();
                    } finally {
                        // The callback fires after a parse failure too, with the users read before
                        // it; a missing "top_users" array gives an empty list.
                        callback.responseReceived(users, null);
                    }
                } else {
                    callback.responseReceived(null, getErrorJson(response.errorBody()));
                }
            }

            @Override
            public void onFailure(Call<String> call, Throwable t) {
                callback.responseReceived(null, getErrorJsonForMessage(t.getLocalizedMessage()));
            }
        });
    }

    /**
     * Reads the "loyalty_points" array into IGILoyaltyPoints objects and hands the caller that
     * list as received; no total is computed in this method.
     */
    public void getUserTotalPoints(String accessToken, final IGIAPICallback callback){
        Call<String> getUserTotalPointsCall = service.getUserTotalPoints(IGIManager.getInstance().apiKey, accessToken);

        Log.d("Url", ""+getUserTotalPointsCall.request().url());

        getUserTotalPointsCall.enqueue(new Callback<String>() {
            @Override
            public void onResponse(Call<String> call, Response<String> response) {
                if (response.isSuccessful()) {
                    JSONObject jsonObject = getJSONObject(response.body());

                    ArrayList<IGILoyaltyPoints> pointsArrayList = new ArrayList<IGILoyaltyPoints>();
                    try {
                        JSONArray json = jsonObject.getJSONArray("loyalty_points");

                        for (int index = 0; index < json.length(); index++) {
                            JSONObject currentJSON = (JSONObject) json.get(index);
                            IGILoyaltyPoints item = new IGILoyaltyPoints(currentJSON);
                            pointsArrayList.add(item);
                        }

                    } catch (JSONException e) {
                        e.printStackTrace();
                    } finally {
                        // On JSONException the list is partial or empty, as in the other list
                        // methods.
                        callback.responseReceived(pointsArrayList, null);
                    }
                } else {
                    callback.responseReceived(null, getErrorJson(response.errorBody()));
                }
            }

            @Override
            public void onFailure(Call<String> call, Throwable t) {
                callback.responseReceived(null, getErrorJsonForMessage(t.getLocalizedMessage()));
            }
        });

    }

    /**
     * Drops the singleton, so the next getInstance builds a new Retrofit client and reads
     * IGIManager's host again; nothing here cancels calls already enqueued on the old instance.
     */
    public static void resetInstance() { sharedInstance = null; }
}
