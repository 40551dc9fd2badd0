/*
 * Session-flow types: a record per activity whose start time and duration are updated in place, an
 * exception that carries key/value details, and listeners that are told of a new session id or
 * session number.
 */
package ir.dorravo.session

import ir.dorravo.internal.utils.common.Time

/**
 * An activity seen in the session: the time it was last resumed, the time it was first seen, and
 * the milliseconds it spent resumed.
 */
data class SessionActivity(
    val name: String,
    var startTime: Time,
    val originalStartTime: Time,
    var duration: Long,
)

/**
 * A session flow update that went wrong, with the key/value details to log.
 */
class SessionException(message: String, vararg val details: Pair<String, Any?>) : Exception(message)

interface SessionIdListener {
    fun onSessionIdChanged(sessionId: String)
}

interface SessionNumberListener {
    fun onSessionNumberChanged(sessionNumber: Int)
}
