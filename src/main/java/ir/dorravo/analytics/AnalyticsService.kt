/*
 * Retrofit interface to the SDK's server: a GET of the config, a POST of an events body that is
 * already serialized, and a POST of a crash report to a per-call URL such as the config's
 * crashReportUrl.
 */
package ir.dorravo.analytics

import ir.dorravo.internal.network.ServerConfigResponse
import ir.dorravo.internal.sentry.model.SentryCrashModel
import ir.dorravo.messaging.EventsResponse
import okhttp3.RequestBody
import okhttp3.ResponseBody
import retrofit2.Call
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Url

interface AnalyticsService {
    @GET("config")
    fun getConfig(): Call<ServerConfigResponse>

    @POST("events")
    fun postEvents(@Body events: RequestBody): Call<EventsResponse>

    /**
     * A relative [url] resolves against the base URL.
     */
    @POST
    fun send(@Url url: String, @Body crashReport: SentryCrashModel): Call<ResponseBody>
}
