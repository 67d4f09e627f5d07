package app.judo.sdk.api.models

import com.squareup.moshi.JsonClass

/**
 * An HTTP header, read and written by HeaderJsonAdapter.
 *
 * @property key the header name
 * @property value the header value
 */
@JsonClass(generateAdapter = true)
data class Header(
        val key: String,
        val value: String
)
