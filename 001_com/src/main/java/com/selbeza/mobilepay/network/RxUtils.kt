/*
 * Maps each Retrofit response in a Flowable to a pair: the body with a null code on success, or a
 * null body with the HTTP status code.
 */
package com.selbeza.mobilepay.network

import io.reactivex.rxjava3.core.Flowable
import retrofit2.Response

object RxUtils {
    val logTag: String = javaClass.simpleName

    private fun <T> emitResponse(response: Response<T>): Pair<T?, Int?> {
        return if (response.isSuccessful) {
            Pair(response.body(), null)
        } else {
            Pair(null, response.code())
        }
    }

    fun <T> networkTask(observable: Flowable<Response<T>>) =
        observable.map {
            emitResponse(it)
        }
}
