/*
 * Three HTTP request methods, as a plain enum without extra data.
 */
package app.judo.sdk.api.models

enum class HttpMethod {
    GET, PUT, POST,
}
