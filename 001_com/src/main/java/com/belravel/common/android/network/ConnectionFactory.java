/*
 * Builds and runs HTTP requests through a shared OkHttp client. Each outcome goes into a
 * Connection holding the status code, the body bytes or response text, and an error title and
 * message. Most getConnection overloads fill in defaults and pass to the twelve-argument version,
 * which merges static default and location query parameters into the URL and merges static default
 * headers with the caller's. It then picks the request method and body and runs the call
 * synchronously. Thread-safe static maps hold the default headers, the default parameters and the
 * latest location values from setLocationParameters.
 */
package com.belravel.common.android.network;

import android.content.Context;
import android.net.Uri;
import android.util.Log;

import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.belravel.common.android.util.DLog;
import com.belravel.common.android.util.config.BaseConfig;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.net.HttpURLConnection;
import java.net.SocketTimeoutException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.Objects;
import java.util.concurrent.ConcurrentHashMap;

import okhttp3.Headers;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * Wrapper around basic HTTP connections.
 */
public class ConnectionFactory {

    /**
     * Headers sent with every request built by validHeadersFrom; a caller's header with the same
     * name replaces the default. As a ConcurrentHashMap it accepts no null keys or values.
     */
    public static Map<String, String> DEFAULT_HEADERS = new ConcurrentHashMap<String, String>();
    /**
     * Query parameters merged into the URL whenever a request asks for default parameters, and on
     * every multipart upload.
     */
    public static Map<String, String> DEFAULT_PARAMETERS= new ConcurrentHashMap<String, String>();
    /**
     * Latest location values under the keys "a", "b" and "error". They are added to URLs only when
     * server geo reporting is on and the request asks for them.
     */
    private static Map<String, String> GEO_PARAMETERS = new ConcurrentHashMap<String, String>();
    /**
     * Read by urlToHttps; when false, URLs keep their scheme.
     */
    public static boolean USE_HTTPS = true;
    /**
     * When true, each final URL, query string included, is logged before the request.
     */
    public static boolean PRINT_URLS;
    public static boolean ENHANCED_DIAGNOSTICS = false;

    /**
     * Used as the addGeoParams value by the deprecated overloads that take no geo flag.
     */
    @Deprecated
    public static boolean USE_GEO_PARAMS;

    public static final String FORCE_UPDATE_PARAM = "force_update";

    public static final String WAS_LOGGED_IN_BEFORE_FORCE_LOGOUT_PARAM = "was_logged_in_before_force_log_out";

    public static boolean USE_CACHE;
    /**
     * Default for addOsParam, passed on by the ten-argument getConnection.
     */
    public static boolean USE_OS_PARAM = true;

    @Deprecated
    public static int CONNECTION_FACTORY_VERSION;


    private static final String ENCODING = "UTF-8";

    /**
     * Passed as both the connect and the read timeout by overloads that take no timeouts.
     */
    public static final int DEFAULT_TIMEOUT = 30000;

    public enum RequestMethod { GET, POST, PUT, DELETE }


    /**
     * Performs a basic GET request without parameters.
     */
    public static Connection getConnectionNoParameters(String urlString) {
        // Passes false for default, geo and OS parameters, so the URL is requested exactly as
        // given, with only the merged default headers.
        return getConnection(urlString, ConnectionFactory.RequestMethod.GET, null, null, null, false, false, false, true, DEFAULT_TIMEOUT, DEFAULT_TIMEOUT, false);
    }

    @Deprecated
    public static Connection getConnection(String urlString, RequestMethod method, byte[] body, Map<String, String> extraHeaders, Map<String, String> requestParams, boolean addDefaultParams, boolean useCache) {
        // Geo parameters here follow the static USE_GEO_PARAMS flag rather than a caller argument.
        return getConnection(urlString, method, body, extraHeaders, requestParams, addDefaultParams, USE_GEO_PARAMS, useCache, DEFAULT_TIMEOUT, DEFAULT_TIMEOUT);
    }

    public static Connection getConnection(String urlString, RequestMethod method, byte[] body, Map<String, String> extraHeaders, Map<String, String> requestParams, boolean addDefaultParams, boolean useCache, boolean addGeoParams) {
        // useCache comes before addGeoParams in this signature but after it in the overload being
        // called, so the forwarding call puts each in its own slot.
        return getConnection(urlString, method, body, extraHeaders, requestParams, addDefaultParams, addGeoParams, useCache, DEFAULT_TIMEOUT, DEFAULT_TIMEOUT);
    }

    @Deprecated
    public static Connection getConnection(String urlString, RequestMethod method, byte[] body, Map<String, String> extraHeaders, Map<String, String> requestParams, boolean useCache) {
        DLog.v("Loading", "Use Geo Param passed from method 3: " + USE_GEO_PARAMS);
        // Always adds the default parameters; geo parameters follow the static USE_GEO_PARAMS
        // flag.
        return getConnection(urlString, method, body, extraHeaders, requestParams, true, USE_GEO_PARAMS, useCache, DEFAULT_TIMEOUT, DEFAULT_TIMEOUT);
    }

    @Deprecated
    public static Connection getConnection(String urlString, RequestMethod method, byte[] body, Map<String, String> extraHeaders, Map<String, String> requestParams, boolean addDefaultParams, boolean useCache, int connectTimeout, int readTimeout) {
        // Same as the ten-argument version, with geo parameters taken from USE_GEO_PARAMS.
        return getConnection(urlString, method, body, extraHeaders, requestParams, addDefaultParams, USE_GEO_PARAMS, useCache, connectTimeout, readTimeout);
    }

    public static Connection getConnection(String urlString, RequestMethod method, byte[] body, Map<String, String> extraHeaders, Map<String, String> requestParams, boolean addDefaultParams, boolean addGeoParams, boolean useCache, int connectTimeout, int readTimeout) {
        // Fills addOsParam from USE_OS_PARAM and passes false for forceCache, so no Cache-Control
        // header is forced.
        return getConnection(urlString, method, body, extraHeaders, requestParams, addDefaultParams, addGeoParams, USE_OS_PARAM, useCache, connectTimeout, readTimeout, false);
    }

    /**
     * Performs an HTTP or HTTPS request and returns its body
     *
     * @param urlString the end URL string with all query parameters
     * @param method the request method
     * @param body optional request body
     * @param extraHeaders optional additional headers
     * @param requestParams optional additional query params
     * @return a Connection containing the returned data
     */
    public static Connection getConnection(String urlString, RequestMethod method, byte[] body, Map<String, String> extraHeaders, Map<String, String> requestParams,
                                           boolean addDefaultParams, boolean addGeoParams, boolean addOsParam, boolean useCache, int connectTimeout, int readTimeout, boolean forceCache) {
        Connection conn = new Connection();
        // A fresh map is made when none is given. A map the caller passes is changed by the putAll
        // calls below, so afterwards it also holds the defaults and geo values.
        if(requestParams==null){
            requestParams = new HashMap<String, String>();
        }

        if (addDefaultParams) {
            // Defaults are put after the caller's values, so a default parameter with the same key
            // overrides the caller's value.
            requestParams.putAll(DEFAULT_PARAMETERS);
        }

        // Both the build-wide switch and the per-request flag must be true. Before
        // setLocationParameters has run, the map is empty and nothing is added.
        if(BaseConfig.SERVER_GEO_REPORTING_ENABLED && addGeoParams)
        {
            //add geoParams to request.
            DLog.v("GeoCheck|Loading", "ADDING latest location paramters to URL: a: "+GEO_PARAMETERS.get("a") + " b: "+GEO_PARAMETERS.get("b") + " acc: "+GEO_PARAMETERS.get("error")+" for url: "+urlString);

            requestParams.putAll(GEO_PARAMETERS);
        }

        // add query params to URL if they have a valid value.
        urlString = addQueryParameters(urlString, requestParams);

        if (PRINT_URLS) DLog.v("Connecting to ("+urlString+")");

        // Just some simple,lightweight diagnostics
        try {
            // If parsing throws, the exception goes to Crashlytics and into the returned
            // Connection with fallback text for code -3, and no request is sent.
            Uri.parse(urlString);
        } catch (Exception e) {
            FirebaseCrashlytics.getInstance().log("failed to parse:" + urlString);
            FirebaseCrashlytics.getInstance().recordException(e);
            conn.data = null;
            conn.exception = e;
            conn.errorTitle = NetworkUtils.getFallbackErrorTitle();
            conn.errorMessage = NetworkUtils.getFallbackErrorMessage(-3);
            return conn;
        }

        // One shared client from OkConnectionFactory serves every call.
        OkHttpClient client = OkConnectionFactory.getCachedClient();

        Request.Builder request = new Request.Builder().url(urlString);
        // forceCache adds Cache-Control: no-cache. The body's media type comes from the merged
        // Content-Type header, or is application/octet-stream when there is none.
        Headers headers = validHeadersFrom(extraHeaders, forceCache);
        MediaType contentType = getMediaTypeFrom(headers);
        request.headers(headers);
        // With a body, PUT sends it with put, DELETE calls delete without it, and GET or POST post
        // it. Without a body, DELETE stays DELETE and POST gets an empty text/plain body, because
        // OkHttp requires one for POST; GET and PUT become a GET.
        if (body != null) {
            RequestBody requestBody = RequestBody.create(contentType, body);
            if (method == RequestMethod.PUT) {
                request.put(requestBody);
            } else if (method == RequestMethod.DELETE) {
                request.delete();
            } else {
                request.post(requestBody);
            }
        } else if (method == RequestMethod.DELETE) {
            request.delete();
        } else if (method == RequestMethod.POST) {
            request.post(RequestBody.create(MediaType.parse("text/plain"), ""));
        } else {
            request.get();
        }
        // try-with-resources closes the response and its body on every path. A non-2xx status is
        // not an exception here; it reaches the else branch, where its error body is parsed.
        try (Response response = client.newCall(request.build()).execute()) {
            conn.code = response.code();

            // isSuccessful is true for codes 200 to 299.
            conn.dataValid = response.isSuccessful();
            Objects.requireNonNull(response.body());
            if (response.isSuccessful()) {
                conn.data = response.body().bytes();
            } else {
                conn.data = null;
                // Parses the body as an XML error. If that fails, generic text is built from the
                // status code.
                ErrorBody errorBody = ErrorBody.getFromXMLResponse(response);
                conn.errorTitle = errorBody.getErrorTitle();
                conn.errorMessage = errorBody.getErrorMessage();
            }
        } catch (IOException e) {
            Log.e("ConnectionFactory", e.getMessage());
            conn.data = null;
            conn.exception = e;
            conn.errorTitle = NetworkUtils.getFallbackErrorTitle();
            conn.errorMessage = NetworkUtils.getFallbackErrorMessage(conn.code);
        }


        return conn;
    }

    /**
     * Uploads a file as multipart form data and stores the server's response string
     *
     * @param urlString the end URL string with all query parameters
     * @param multipartContent the file sent as the "file" form part
     * @param extraHeaders optional additional headers
     * @param requestParams optional additional query params
     * @return a Connection containing the server response
     */
    public static Connection getConnection(String urlString, File multipartContent, Map<String, String> extraHeaders, Map<String, String> requestParams) {
        Connection conn = new Connection();
        if(requestParams==null){
            requestParams = new HashMap<String, String>();
        }

        // Default parameters are always added here and, as above, override the caller's values
        // with the same key.
        requestParams.putAll(DEFAULT_PARAMETERS);

        if(extraHeaders==null) {
            extraHeaders = new HashMap<String, String>();
        }

        // add query params to URL if they have a valid value.
        urlString = addQueryParameters(urlString, requestParams);

        if (PRINT_URLS) DLog.v("Connecting to ("+urlString+")");
        OkHttpClient client = OkConnectionFactory.getCachedClient();
        // There is no forceCache option here; only the segmentation-token rule can add no-cache.
        Headers headers = validHeadersFrom(extraHeaders);
        // The file is sent as a single form part named "file", carrying its own file name.
        MultipartBody body = new MultipartBody.Builder()
                .setType(MultipartBody.FORM)
                .addFormDataPart("file", multipartContent.getName(),
                        RequestBody.create(MediaType.parse("image/*jpg"), multipartContent))
                .build();
        Request request = new Request.Builder().url(urlString).headers(headers).post(body).build();

        try (Response response = client.newCall(request).execute()) {
            conn.code = response.code();
            conn.dataValid = response.isSuccessful();
            ResponseBody responseBody = response.body();
            Objects.requireNonNull(responseBody);
            // peekBody copies the whole body into conn.response without consuming it, so on
            // failure ErrorBody can still read the same bytes.
            conn.response = response.peekBody(Long.MAX_VALUE).string();
            if (response.isSuccessful()) {
                responseBody.close();
                DLog.v("Multipart Request", "Successful " + conn.response);
                // On success data stays null; the server's reply is only in conn.response.
                conn.data = null;
            } else {
                conn.data = null;
                DLog.v("Multipart Request", "Error " + response.toString());
                ErrorBody errorBody = ErrorBody.getFromXMLResponse(response);
                conn.errorTitle = errorBody.getErrorTitle();
                conn.errorMessage = errorBody.getErrorMessage();
                DLog.v("Multipart Request", "Error body " + errorBody.getErrorMessage());
            }
        } catch (IOException e) {
            Log.e("Multipart Request", e.getMessage());
            conn.data = null;
            conn.exception = e;
            conn.errorTitle = NetworkUtils.getFallbackErrorTitle();
            conn.errorMessage = NetworkUtils.getFallbackErrorMessage(conn.code);
        }

        return conn;
    }

    public static Headers validHeadersFrom(Map<String, String> extraHeaders) {
        return validHeadersFrom(extraHeaders, false);
    }

    /**
     * Overlays extraHeaders on DEFAULT_HEADERS and drops any single entry OkHttp rejects, without
     * failing the request. Example: defaults {Accept: a} with extras {Accept: b, X: 1} give
     * Accept: b and X: 1.
     */
    public static Headers validHeadersFrom(Map<String, String> extraHeaders, boolean noCache) {
        Headers.Builder headerBuilder = new Headers.Builder();
        Map<String, String> headers = new HashMap<String, String>();
        if (DEFAULT_HEADERS != null) {
            headers.putAll(DEFAULT_HEADERS);

            if(extraHeaders!=null)  {
                try {
                    if(!extraHeaders.isEmpty()) {
                        headers.putAll(extraHeaders);
                    }
                } catch (Exception e) {
                    DLog.v("ConnectionFactory", "Ignoring bad header." + e.getMessage() );
                }
            }
        }

        for (Map.Entry<String, String> item : headers.entrySet()) {
            try {
                headerBuilder.add(item.getKey(), item.getValue());
                // A request carrying the segmentation token header, matched regardless of case,
                // also gets Cache-Control: no-cache.
                if (item.getKey().equalsIgnoreCase("X-BelraVel-Segmentation-Token")) {
                    headerBuilder.add("Cache-Control", "no-cache");
                }

            } catch (Exception e) {
                DLog.v("ConnectionFactory", "Ignoring bad header." + e.getMessage() );
            }
        }

        // Uses add rather than set, so a request can carry two Cache-Control headers when the
        // token rule also fired.
        if (noCache) headerBuilder.add("Cache-Control", "no-cache");

        return headerBuilder.build();
    }

    /**
     * Reads Content-Type from the built headers. An absent, blank or unparsable value gives
     * application/octet-stream.
     */
    private static MediaType getMediaTypeFrom(Headers headers) {
        String contentTypeStr = headers.get("Content-Type");
        MediaType contentType = null;
        if (contentTypeStr != null && contentTypeStr.trim().length() > 0) {
            try {
                contentType = MediaType.parse(contentTypeStr);
            } catch (Exception e) {
                // falls back to the default type below
            }
        }
        if (contentType == null) {
            contentType = MediaType.parse("application/octet-stream");
            Log.d("ConnectionFactory", "No valid Content-Type set. Using application/octet-stream");
        }
        return contentType;
    }

    /**
     * Open a "resource" as a stream
     * @param context The application context
     * @param resourceId The id of the resource
     * @return The connection containing the stream of the resource. If there is an exception, the code is set to 102.
     */
    public static Connection openResource(Context context, int resourceId) {
        Connection connection = new Connection();
        connection.stream = context.getResources().openRawResource(resourceId);
        if (connection.stream == null) {
            connection.code = 102;
        } else {
            try {
                // Reads the whole raw resource into data. Success sets code 200 and dataValid; a
                // read error sets code 102 and leaves data unset.
                connection.data = downloadData(connection.stream);
                connection.code = 200;
                connection.dataValid = true;
            } catch (IOException ex) {
                DLog.e("Error reading resource [" + resourceId + "]", ex);
                connection.code = 102;
            }
        }
        return connection;
    }

    /**
     * Stores the Last-Modified and Expires times of a GET in milliseconds since the epoch.
     * getHeaderFieldDate yields 0 when a header is missing or unreadable. Any other method, or an
     * exception, sets both to 0.
     */
    public static void retrieveCacheParams(HttpURLConnection httpConn, Connection connObj) {
        String method = httpConn.getRequestMethod();
        if (method != null && method.toUpperCase().equals("GET")) {
            try {
                // try to get the dates from the headers
                connObj.dateHeaderTime = httpConn.getHeaderFieldDate("Last-Modified", 0);
                connObj.expireHeaderTime = httpConn.getHeaderFieldDate("Expires", 0);
            } catch (Exception ex) {
                // default to zero for no date
                ex.printStackTrace();
                connObj.dateHeaderTime = 0;
                connObj.expireHeaderTime = 0;
            }
        } else {
            // default to zero for no date
            connObj.dateHeaderTime = 0;
            connObj.expireHeaderTime = 0;
        }

    }

    /**
     * Overwrites the three shared geo values used by later requests. Example: latitude 10.5,
     * longitude 20.25 and accuracy 5 store a = -9.75, b = 30.75 and error = 5.0.
     */
    public static void setLocationParameters(double latitude, double longitude, float accuracy) {
        DLog.v("GeoCheck", "Setting latest geolocation values in ConnectionFactory: lat: "+latitude + " long: "+longitude + " error: "+accuracy);
        //latitude and longitude are sent as their difference ("a") and sum ("b").
        GEO_PARAMETERS.put("a", String.valueOf(roundToPlaces(latitude-longitude, 4)));
        GEO_PARAMETERS.put("b", String.valueOf(roundToPlaces(latitude+longitude, 4)));
        GEO_PARAMETERS.put("error", String.valueOf(roundToPlaces(accuracy, 4)));
    }

    //utility method
    private static double roundToPlaces(double value, int places) {
        if (places < 0) throw new IllegalArgumentException();

        // BigDecimal.valueOf works from the double's decimal string, so HALF_UP acts on the
        // printed digits: 12.34565 at 4 places becomes 12.3457. A negative places throws.
        BigDecimal bd = BigDecimal.valueOf(value);
        bd = bd.setScale(places, RoundingMode.HALF_UP);
        return bd.doubleValue();
    }

    public static boolean hasLocationParameters() {
        // True only once all three keys are stored; the code here never removes them.
        return GEO_PARAMETERS!=null && GEO_PARAMETERS.size()==3;
    }

    /**
     * Add all request headers to the provided HttpURLConn.
     */
    private static void addHeaders(final HttpURLConnection conn, Map<String, String> headers) {
        // A null map adds nothing. addRequestProperty keeps any existing value of the same name
        // alongside the new one.
        if(headers != null){
            for(String headerKey : headers.keySet()) {
                conn.addRequestProperty(headerKey, headers.get(headerKey));
            }
        }
    }

    /**
     * Add the query parameters to the base url of the request.
     */
    public static String addQueryParameters(String baseUrl, Map<String, String> parameters) {
        if (parameters.isEmpty()) {
            return baseUrl;
        }

        if (baseUrl == null) {
            return "";
        }
        
        StringBuffer buffer = new StringBuffer();
        buffer.append(baseUrl);
        ArrayList<String> keys = new ArrayList<String>(parameters.keySet());
        
        if (keys.size() > 0) {
            if (baseUrl.indexOf('?') == -1) {
                buffer.append('?');
            } else {
                buffer.append('&');
            }
        }
        
        // Every key but the last is followed by '&'. The last is appended on its own so the URL
        // doesn't end in a separator.
        for (int i = 0; i < keys.size() - 1; i++) {
            String key = keys.get(i);
            addEncodedParameter(key, parameters.get(key), buffer);
            buffer.append('&');
        }

        String key = keys.get(keys.size()-1);
        addEncodedParameter(key, parameters.get(key), buffer);

        return buffer.toString();
        
    }

    /**
     * Adds an encoded parameters to be included in the url to the buffer.
     */
    private static void addEncodedParameter(String key, String value, StringBuffer buffer) {
        // A null value adds neither the key nor '='.
        if (value == null) {
            return;
        }
        try {
            // Key and value are form-encoded in UTF-8, which every Java platform must support.
            buffer.append(URLEncoder.encode(key, ENCODING));
            buffer.append('=');
            buffer.append(URLEncoder.encode(value, ENCODING));
        } catch (UnsupportedEncodingException e) {
            DLog.e(ENCODING + " not supported", e);
        }
    }

    /**
     * Update the provided urlString to using the HTTPS protocol.
     */
    public static String urlToHttps(String urlString) {
        if (!USE_HTTPS) { return urlString; }

        // Only a URL starting with the exact lower-case "http:" is changed; any other URL,
        // including an https one, comes back unchanged.
        return urlString.startsWith("http:") ? urlString.replace("http:", "https:") : urlString;
    }

    /**
     * Get the HTTP response code of the provided connection
     */
    public static void getStatusCode(HttpURLConnection conn, Connection connection){
        try {
            // SocketTimeoutException is caught before its superclass IOException. A timeout gives
            // code 100, and any other I/O failure gives 102.
            connection.code = conn.getResponseCode();
        } catch (SocketTimeoutException ex) {
            DLog.e("Timed out getting status code", ex);
            connection.code = 100;
        } catch (IOException ex) {
            DLog.e("Error getting status code ("+conn.getURL().toString()+")", ex);
            connection.code = 102;
        }
    }

    /**
     * Read the whole provided stream into a byte array.
     */
    public static byte[] downloadData(InputStream inputStream) throws IOException {
        // Reads 2048-byte blocks and records how many bytes each read filled, since a read can
        // return fewer than the block size. The blocks are then copied into one array of the exact
        // total. Example: reads of 2048, 1000 and 52 bytes give a 3100-byte result.
        ArrayList<byte[]> arrayOfData = new ArrayList<byte[]>();
        ArrayList<Integer> arrayOfSizes = new ArrayList<Integer>();

        int totalSize = 0;
        int readsize = 0;

        do {
            final int BLOCKSIZE = 2048;
            byte[] blockData = new byte[BLOCKSIZE];
            readsize = inputStream.read(blockData);

            if (readsize >= 0) {
                arrayOfSizes.add(readsize);
                totalSize += readsize;
                arrayOfData.add(blockData);
            }

        } while (readsize >= 0);

        // The stream is read until read returns -1 and is not closed here.
        byte[] fulldata = new byte[totalSize];

        int dest = 0;
        int destsize = totalSize;
        for (int i = 0; i < arrayOfData.size(); i++) {
            int blockSize = arrayOfSizes.get(i);
            byte[] blockData = arrayOfData.get(i);
            for (int j = 0; dest < destsize && j < blockSize; j++, dest++) {
                fulldata[dest] = blockData[j];
            }
        }

        return fulldata;
    }



    /**
     * Returns the live shared map, so changes made through it affect later requests.
     */
    public static Map<String, String> getGeoParameters() {
        return GEO_PARAMETERS;
    }

}
