/*
 * Holds what the host app sets, with empty strings and an empty map until then. One instance is
 * made on first request and shared by every caller.
 */
package ir.dorravo

/**
 * What the host app tells of itself through SdkApi: its tracker token, its store and its user's
 * attributes. The stamps send empty values as null.
 */
class SessionInfo {
    @JvmField
    var trackerToken: String = ""

    @JvmField
    var store: String = ""

    var data: Map<String, Any?> = emptyMap()
}

object SessionInfoHolder {
    private var instance: SessionInfo? = null

    fun getSessionInfo(): SessionInfo = instance ?: SessionInfo().also { instance = it }
}
