/*
 * Runs a Retrofit call on the calling thread, retrying only on HTTP statuses the caller lists.
 * ResponseHandler.handle passes no statuses, so it never retries.
 */
package ir.dorravo.internal.utils.common

import ir.dorravo.internal.logging.ConsoleLogger
import retrofit2.Call
import retrofit2.HttpException

/**
 * Runs the call on the calling thread. A successful response's body goes to onSuccess; a failed
 * request or an error status goes to onFailure, after up to [MAX_RETRIES] new tries when its
 * status is one of [retryConditionCodes].
 */
fun <T> Call<T>.handle(
    retryConditionCodes: Array<Int> = arrayOf(),
    onSuccess: (T) -> Unit = {},
    onFailure: (Throwable) -> Unit = { ConsoleLogger.warn("Network", "Request failed", it) }
) {
    var call = this
    var retries = 0
    while (true) {
        val result = try {
            val response = call.execute()
            val body = response.body()
            // A successful status with a null body does not return here; it is reported as an
            // HttpException.
            if (response.isSuccessful && body != null) return onSuccess(body)
            HttpException(response)
        } catch (e: Exception) {
            e
        }
        // The post-increment compares before adding one, so a listed status gets the first try
        // plus three clones, four runs at most. Exceptions that are not HttpException fail at
        // once.
        if (result !is HttpException || result.code() !in retryConditionCodes || retries++ == MAX_RETRIES) {
            return onFailure(result)
        }
        // A Retrofit call can be executed only once, so each retry runs a clone.
        call = call.clone()
    }
}

private const val MAX_RETRIES = 3

object ResponseHandler {
    fun <T> handle(call: Call<T>, onSuccess: (T) -> Unit, onFailure: (Throwable) -> Unit) =
        call.handle(onSuccess = onSuccess, onFailure = onFailure)
}
