/*
 * Declares the Retrofit description of a JSON web API: each method maps to one relative path and
 * HTTP verb, and its response body arrives as a raw String through Call<String>. Retrofit
 * generates the implementation from these annotations, and each relative path resolves against the
 * base URL of that Retrofit instance. POST methods send a Map body through the configured
 * converter. GET and DELETE methods carry api_key, and usually access_token, as query parameters.
 * Returning String needs a registered converter that can produce String, and each returned Call
 * does nothing until it is executed or enqueued, once only unless cloned.
 */
package quadatro.webservices;

import java.util.Map;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.DELETE;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

/**
 * Each returned Call is single-use, so a retry must clone it rather than run it a second time.
 */
public interface IGIAPIService {

    // ==============================================================
    //						User
    // ==============================================================

    @POST("users/login.json")
    Call<String> login(@Body Map<String, String> body);

    /**
     * The body map holds only String values, so numeric or boolean fields must be turned into text
     * first. The key names are not fixed here, so they must match what the server reads.
     */
    @POST("users/signup.json")
    Call<String> signUp(@Body Map<String, String> body);

    @DELETE( "users/delete_user_account.json")
    Call<String> deleteAccount(@Query("api_key") String api_key,
                               @Query("access_token") String access_token
    );

    /**
     * Like the other POSTs, the caller builds the map, including api_key and access_token if the
     * server expects them in the body.
     */
    @POST("users/update_device_token.json")
    Call<String> updateDeviceToken(@Body Map<String, String> body);

    @POST("users/ticketmaster_user.json")
    Call<String> loginWithTicketMaster(@Body Map<String, String> body);

    /**
     * Retrofit appends query parameters in declaration order, giving ?api_key=…&access_token=…
     * here.
     */
    @GET( "users/leaderboard.json")
    Call<String> getLeaderboard(@Query("api_key") String api_key,
                                @Query("access_token") String access_token
    );

    @GET("users/user_marketplace_owned_items.json")
    Call<String> getUserOffers(@Query("api_key") String api_key,
                                @Query("access_token") String access_token
    );

    @GET("users/user_activity_history.json")
    Call<String> getUserAccountHistory(@Query("api_key") String api_key,
                                       @Query("access_token") String access_token
    );

    // ==============================================================
    //						Company
    // ==============================================================

    @GET("companies/get_company.json")
    Call<String> getCompanySettings(@Query("api_key") String api_key);

    // ==============================================================
    //						Event Items
    // ==============================================================

    @GET("event_items.json")
    Call<String> getEventItems(@Query("api_key") String api_key,
                               @Query("access_token") String access_token,
                               @Query("event_id") String event_id,
                               @Query("page_no") Integer page_no,
                               @Query("per_page") Integer per_page
    );

    /**
     * The event filter here is a String event_id, the same key the paged item listing takes, but
     * this call has no paging.
     */
    @GET("event_items/event_item_filters.json")
    Call<String> getEventItemFilters(@Query("api_key") String api_key,
                                     @Query("access_token") String access_token,
                                     @Query("event_id") String event_id
    );

    /**
     * The page fields are boxed Integers because Retrofit drops a query parameter whose value is
     * null. For example, page_no 2 and per_page 20 add &page_no=2&per_page=20, while null for both
     * requests the endpoint without paging.
     */
    @GET("event_items/point_items.json")
    Call<String> getPointsBasedItems(@Query("api_key") String api_key,
                                     @Query("access_token") String access_token,
                                     @Query("page_no") Integer page_no,
                                     @Query("per_page") Integer per_page
    );

    // ==============================================================
    //						Wallet
    // ==============================================================

    @GET("stripes/credit_balance.json")
    Call<String> getUserCreditBalance(@Query("api_key") String api_key,
                                      @Query("access_token") String access_token
    );

    /**
     * Any account or authorization fields go in the caller-built map, with every value as a
     * String.
     */
    @POST("stripes/stripe_connect.json")
    Call<String> stripeConnect(@Body Map<String, String> body);


    /**
     * request_id is a String, so a numeric id must be converted before the call.
     */
    @GET("event_items/instant_reveal_now.json")
    Call<String> instantRevealNow(@Query("api_key") String api_key,
                                  @Query("access_token") String access_token,
                                  @Query("request_id") String request_id
    );

    /**
     * This is a POST with a map body, unlike the GET reveal call above that takes request_id as a
     * query parameter.
     */
    @POST("event_items/instant_ship_surprise.json")
    Call<String> instantShipSurprise(@Body Map<String, String> body);

    /**
     * This takes the same three query parameters as the reveal call above and differs only in
     * path.
     */
    @GET("event_items/mystery_credit_balance.json")
    Call<String> mysteryCreditBalance(@Query("api_key") String api_key,
                                      @Query("access_token") String access_token,
                                      @Query("request_id") String request_id
    );

    // ==============================================================
    //						ZenDesk
    // ==============================================================

    @POST("zendesk/request.json")
    Call<String> zendeskRequest(@Body Map<String, String> body);

    // ==============================================================
    //						Bids
    // ==============================================================

    @POST("bids/max_bid.json")
    Call<String> maxBidForAccessToken(@Body Map<String, String> body);

    // ==============================================================
    //						Points, Sales and Giveaways
    // ==============================================================

    @GET("users/users_total_points.json")
    Call<String> getUserTotalPoints(@Query("api_key") String api_key,
                                  @Query("access_token") String access_token
    );

    /**
     * This path sits at the root of the base URL, not under users/, even though it returns the
     * user's sales.
     */
    @GET("requests.json")
    Call<String> getUserSales(@Query("api_key") String api_key,
                              @Query("access_token") String access_token
    );

    /**
     * The open and sold giveaway calls take the same credential and page parameters and differ only
     * by path.
     */
    @GET("raffles/open_giveaway_items.json")
    Call<String> getLiveGiveawayItems(@Query("api_key") String api_key,
                                      @Query("access_token") String access_token,
                                      @Query("page_no") Integer page_no,
                                      @Query("per_page") Integer per_page
    );

    /**
     * As with the open list, passing null for page_no or per_page leaves that parameter out of the
     * URL.
     */
    @GET("raffles/sold_giveaway_items.json")
    Call<String> getWonGiveawayItems(@Query("api_key") String api_key,
                                     @Query("access_token") String access_token,
                                     @Query("page_no") Integer page_no,
                                     @Query("per_page") Integer per_page
    );

}
