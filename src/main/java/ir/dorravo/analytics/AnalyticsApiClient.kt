package ir.dorravo.analytics

import ir.dorravo.Authentication
import ir.dorravo.UserInfoHolder
import ir.dorravo.internal.JsonMapper
import ir.dorravo.internal.network.NetworkServiceFactory

internal class AnalyticsApiClient(
    val userInfoHolder: UserInfoHolder,
    val authentication: Authentication,
    moshi: JsonMapper,
) {
    /**
     * Built once, when the client is constructed, against a fixed base URL.
     */
    val analyticsService: AnalyticsService =
        NetworkServiceFactory.create(
            "https://stats.example/",
            AnalyticsService::class.java,
            moshi,
        )

}
