/*
 * Models the events the SDK stores and posts. Each event has an id, a type and a dispatch mode.
 * The session start and stop events add the session id and number, the time and the connection
 * type. EventsResponse is what the server sends back for a post.
 */
package ir.dorravo.messaging

import ir.dorravo.AttributionData
import ir.dorravo.events.DispatchMode
import ir.dorravo.events.EventType
import ir.dorravo.internal.utils.common.Time
import ir.dorravo.session.SessionActivity

/**
 * An event for the server; its JSON carries its type's name and its send priority.
 */
abstract class Event {
    /**
     * Each subclass gives type a default, so callers need not pass it.
     */
    abstract val type: EventType
    abstract val id: String
    abstract val sendPriority: DispatchMode
}

data class SessionStartEvent(
    override val id: String,
    val sessionId: String,
    val sessionNum: Int,
    val time: Time,
    override val sendPriority: DispatchMode,
    val connectionType: String,
    override val type: EventType = EventType.SESSION_START,
) : Event()

/**
 * Ends a session: its activities in the order they were seen, and their summed duration in
 * milliseconds.
 */
data class SessionStopEvent(
    override val id: String,
    val sessionId: String,
    val sessionNum: Int,
    val time: Time,
    override val sendPriority: DispatchMode,
    val connectionType: String,
    val screenFlow: List<SessionActivity>,
    val duration: Long,
    override val type: EventType = EventType.SESSION_STOP,
) : Event()

/**
 * The server's answer to posted events.
 */
class EventsResponse(val userId: String, val attribution: AttributionData?)
