package ir.dorravo.internal

import ir.dorravo.internal.utils.common.Time
import ir.dorravo.internal.utils.common.days
import ir.dorravo.internal.utils.common.seconds

/**
 * The SDK's settings from its server; the defaults hold until the first fetch. Times are given in
 * milliseconds.
 */
data class ServerConfigModel(
    val updateInterval: Time = 1L.days,
    val sessionEndTimeout: Time = 30L.seconds,
    val crashReportPath: String = "crashes",
) {
    /**
     * A path relative to the server's base URL, or an absolute URL.
     */
    fun crashReportUrl(): String = crashReportPath
}
