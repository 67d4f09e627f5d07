package com.dranotix.voltron;

import com.dranotix.voltron.exception.InitializationException;
import com.dranotix.voltron.internal.MapperProvider;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.Map;

import retrofit2.Call;

/**
 * Manages Google Analytics operations
 */
public class GoogleAnalytics implements VoltronUnit {

    /**
     * Identifies a Google Analytics Endpoint
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface Endpoint {
        /**
         * Google Analytics production endpoint
         */
        int ENDPOINT_PRODUCTION = 0;
    }

    /**
     * Stored as given. The Endpoint annotation has SOURCE retention, so nothing checks the value
     * against ENDPOINT_PRODUCTION at run time.
     */
    private final int endpoint;
    private final GoogleAnalyticsApiProvider apiProvider = new GoogleAnalyticsApiProvider();
    private final MapperProvider mapperProvider = new MapperProvider();

    /**
     * Creates a new instance with the provided endpoint
     *
     * @param endpoint the endpoint to use
     */
    public GoogleAnalytics(@Endpoint int endpoint) {
        this.endpoint = endpoint;
    }

    /**
     * Gets the Google Analytics unit of Voltron
     *
     * @return a Google Analytics unit
     * @throws InitializationException if an error occurred during initialization
     * @see Voltron
     */
    public static GoogleAnalytics getInstance() throws InitializationException {
        // Returns the unit registered with Voltron rather than creating a new one. Initialization
        // failures surface here as InitializationException.
        return Voltron.getUnit(GoogleAnalytics.class);
    }

    /**
     * Submits Google Analytics data using a Map of key/value pairs.
     *
     * @param gaMap A Map containing the GA data that should be submitted.
     * @return a {@link NetworkCall} for the submission. No response data is provided.
     */
    public NetworkCall<Object> trackData(Map<String, String> gaMap) {
        // A new Retrofit call is built for every submission, so each returned NetworkCall wraps
        // its own request.
        Call call = apiProvider.getGoogleAnalyticsApi().trackData(gaMap);
        // No mapper is attached, so the response body is never converted and callers get no
        // response data.
        return new NetworkCall<>(GoogleAnalyticsRetrofitExecutor.withOutMapper(call));
    }

    /**
     * Package-private, so only code in this package can read the endpoint.
     */
    int getEndpoint() {
        return endpoint;
    }

}
