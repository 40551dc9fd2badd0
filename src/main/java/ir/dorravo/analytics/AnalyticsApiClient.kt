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
     * Built once, when the client is constructed, against the base URL that the system property
     * "ir.dorravo.server" sets, by default the SDK's own server.
     */
    val analyticsService: AnalyticsService =
        NetworkServiceFactory.create(
            System.getProperty("ir.dorravo.server", "https://stats.example/"),
            AnalyticsService::class.java,
            moshi,
        )

}
