/*
 * Wraps the Retrofit service the SDK uses to reach its server: it fetches the server config, posts
 * a crash report to a URL the caller gives, and posts a batch of events as raw JSON.
 * NetworkCourierHolder builds one courier on the first get, from the user info holder, a new
 * Authentication and the shared JSON mapper. Every later get returns that same instance.
 */
package ir.dorravo.internal.network

import ir.dorravo.Authentication
import ir.dorravo.UserInfoHolderProvider
import ir.dorravo.analytics.AnalyticsApiClient
import ir.dorravo.analytics.AnalyticsService
import ir.dorravo.internal.JsonMapperHolder
import ir.dorravo.internal.ServerConfigModel
import ir.dorravo.internal.sentry.model.SentryCrashModel
import ir.dorravo.messaging.EventsResponse
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.RequestBody.Companion.toRequestBody
import okhttp3.ResponseBody
import retrofit2.Call

class ServerConfigResponse(val configModel: ServerConfigModel)

/**
 * The SDK's requests to its server.
 */
class NetworkCourier(private val service: AnalyticsService) {

    fun getServerConfig(): Call<ServerConfigResponse> = service.getConfig()

    fun send(url: String, crashReport: SentryCrashModel): Call<ResponseBody> = service.send(url, crashReport)

    /**
     * The events arrive as finished JSON text, so they are wrapped as a UTF-8 JSON request body as
     * they are.
     */
    fun sendEvents(json: String): Call<EventsResponse> =
        service.postEvents(json.toRequestBody("application/json; charset=utf-8".toMediaType()))
}

object NetworkCourierHolder {
    private var instance: NetworkCourier? = null

    fun get(): NetworkCourier = instance ?: NetworkCourier(
        AnalyticsApiClient(UserInfoHolderProvider.getUserInfoHolder(), Authentication(), JsonMapperHolder.getJsonMapper())
            .analyticsService
    ).also { instance = it }
}
