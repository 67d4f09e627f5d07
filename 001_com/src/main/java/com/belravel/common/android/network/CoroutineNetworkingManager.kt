package com.belravel.common.android.network

import android.util.Log
import com.belravel.common.android.xml.Node
import com.belravel.common.android.xml.NodeFactory
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * Only built through Builder. Settings are copied once here, so builder calls after build() don't
 * change this manager; the maps and data array, though, are the same objects, not copies.
 */
class CoroutineNetworkingManager private constructor(builder: CoroutineNetworkingManager.Builder) {

    private val url: String = builder.url
    private val requestMethod: ConnectionFactory.RequestMethod = builder.getRequestMethod()
    private val data: ByteArray? = builder.getData()
    private val headers: Map<String, String>? = builder.getHeaders()
    private val parameters: Map<String, String>? = builder.getParameters()
    private val addDefaultParameters: Boolean = builder.defaultParamatersSet()
    private val addGeoParameters: Boolean = builder.geoParamatersSet()
    private val download: Boolean = builder.download()
    private val connectTimeOut: Int = builder.getConnectTimeOut()
    private val readTimeOut: Int = builder.getReadTimeOut()

    /**
     * Runs the request on Dispatchers.IO and maps the response into dataModel. Returns null on a
     * non-successful response or on any exception, including a parse failure or a missing
     * constructor.
     */
    suspend fun <T> fetchDataFromUrl(dataModel: Class<T>): T? {
        return withContext(Dispatchers.IO) {
            try {
                Log.d("CoroutineNetworkManager", "Loading data from:$url")
                // Every builder setting is passed through unchanged; how each is applied is up to
                // ConnectionFactory.
                val connection = ConnectionFactory.getConnection(
                    url, requestMethod, data, headers, parameters, addDefaultParameters,
                    addGeoParameters, download, connectTimeOut, readTimeOut
                )
                if (connection.successfulResponse()) {
                    // A parse error here is caught below and yields null.
                    val node = NodeFactory.nodeFromBytes(connection.data)
                    // dataModel needs a public constructor taking exactly one Node; otherwise
                    // getConstructor throws and the call returns null.
                    return@withContext dataModel.getConstructor(Node::class.java).newInstance(node)
                } else {
                    Log.w("CoroutineNetworkManager", "Failed to fetch data from: $url")
                }
            } catch (e: Exception) {
                e.printStackTrace()
                Log.w("CoroutineNetworkManager", "Failed to fetch data from: $url")
            }
            // Reached after a failed response or a caught exception.
            null
        }
    }

    /**
     * Same request and failure handling as the typed overload, but returns the parsed Node without
     * mapping it to a model.
     */
    suspend fun fetchDataFromUrl(): Node? {
        return withContext(Dispatchers.IO) {
            try {
                Log.d("CoroutineNetworkManager", "Loading data from:$url")
                val connection = ConnectionFactory.getConnection(
                    url, requestMethod, data, headers, parameters,
                    addDefaultParameters, addGeoParameters, download, connectTimeOut, readTimeOut
                )
                if (connection.successfulResponse()) {
                    return@withContext NodeFactory.nodeFromBytes(connection.data)
                } else {
                    Log.w("CoroutineNetworkManager", "Failed to fetch data from: $url")
                }
            } catch (e: Exception) {
                e.printStackTrace()
                Log.w("CoroutineNetworkManager", "Failed to fetch data from: $url")
            }
            null
        }
    }

    /**
     * Defaults: GET, no body, no extra headers or parameters, default and geo parameters added,
     * download handling on, and 30-second timeouts. Every setter returns this for chaining.
     */
    class Builder(val url: String) {

        private var requestMethod: ConnectionFactory.RequestMethod = ConnectionFactory.RequestMethod.GET
        private var data: ByteArray? = null
        private var headers: Map<String, String>? = null
        private var parameters: Map<String, String>? = null
        private var addDefaultParameters = true
        private var addGeoParameters = true
        private var download = true
        /**
         * Both timeouts are in milliseconds, so 30000 is 30 seconds.
         */
        private var connectTimeOut = 30000
        private var readTimeOut = 30000

        /**
         * Builds the manager from the settings of this builder.
         *
         * @return the configured [CoroutineNetworkingManager].
         */
        fun build(): CoroutineNetworkingManager {
            return CoroutineNetworkingManager(this)
        }

        /**
         * Adds the default params to the URL call.
         *
         * @param flag boolean to add default call parameters
         * @return [CoroutineNetworkingManager.Builder] used in building the loader.
         */
        fun setDefaultParamaters(flag: Boolean): Builder {
            this.addDefaultParameters = flag
            return this
        }

        /**
         * Adds the geo data to the url request call.
         *
         * @param flag boolean to add geo parameters
         * @return [CoroutineNetworkingManager.Builder] used in building the loader.
         */
        fun setGeoParamaters(flag: Boolean): Builder {
            this.addGeoParameters = flag
            return this
        }

        /**
         * Sets whether the request is handled as a download.
         *
         * @param flag boolean to set if the file is being downloaded
         * for extra connection handling.
         * @return [CoroutineNetworkingManager.Builder] used in building the loader.
         */
        fun setDownload(flag: Boolean): Builder {
            this.download = flag
            return this
        }

        /**
         * Allows the ability to customize the required headers for the url
         * request.
         *
         * @param additionalHeaders and their values.
         * @return [CoroutineNetworkingManager.Builder] used in building the loader.
         */
        fun setAdditionalHeaders(additionalHeaders: Map<String, String>): Builder {
            // Replaces any earlier header map instead of merging into it.
            this.headers = additionalHeaders
            return this
        }

        /**
         * Sets the timeout value for the connection.
         *
         * @param timeOut in milliseconds for the connection.
         * @return [CoroutineNetworkingManager.Builder] used in building the loader.
         */
        fun setConnectTimeOut(timeOut: Int): Builder {
            this.connectTimeOut = timeOut
            return this
        }

        /**
         * Set the request type.
         *
         * @param method for what to set the type of current url request.
         * @return [CoroutineNetworkingManager.Builder] used in building the loader.
         */
        fun setRequestMethod(method: ConnectionFactory.RequestMethod): Builder {
            this.requestMethod = method
            return this
        }
        /**
         * Sets the timeout value for reading the data.
         *
         * @param timeOut in milliseconds for the reading of a request.
         * @return [CoroutineNetworkingManager.Builder] used in building the loader.
         */
        fun setReadTimeOut(timeOut: Int): Builder {
            this.readTimeOut = timeOut

            return this
        }

        /**
         * Sets the parameters for the request.
         *
         * @param params for the current request.
         * @return [CoroutineNetworkingManager.Builder] used in building the loader.
         */
        fun setParameters(params: Map<String, String>): Builder {
            // Replaces any earlier parameter map; keys are not merged.
            this.parameters = params
            return this
        }
        /**
         * Sets the byte data that is being used.
         *
         * @param byteData for what the data is.
         * @return [CoroutineNetworkingManager.Builder] used in building the loader.
         */
        fun setData(byteData: ByteArray?): Builder {
            // Passing null clears a body set earlier.
            this.data = byteData
            return this
        }

        /**
         *
         * @return the ByteArray passed to the set data method.
         */
        fun getData(): ByteArray? {
            return data
        }

        /**
         * Whether the default parameters are added to the request.
         */
        fun defaultParamatersSet(): Boolean {
            return addDefaultParameters
        }

        /**
         * Whether the geo data is added to the request parameters.
         */
        fun geoParamatersSet(): Boolean {
            return addGeoParameters
        }

        /**
         * Whether the request uses the connection factory download capability.
         */
        fun download(): Boolean {
            return download
        }


        /**
         * Custom headers added by the user.
         */
        fun getHeaders(): Map<String, String>? = headers

        /**
         * Timeout time used for the network connection.
         */
        fun getConnectTimeOut(): Int = connectTimeOut

        /**
         * Custom parameters added by the user.
         */
        fun getParameters(): Map<String, String>? = parameters

        /**
         * Returns the type of request being used.
         */
        fun getRequestMethod(): ConnectionFactory.RequestMethod = requestMethod

        /**
         * Timeout time used for the network reading time.
         */
        fun getReadTimeOut(): Int = readTimeOut
    }
}
