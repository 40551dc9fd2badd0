/*
 * Logs a failed activity-duration update with the current session id and number and any extra
 * details from the exception, then marks the session paused.
 */
package ir.dorravo.sessionflow

import ir.dorravo.internal.logging.ConsoleLogger
import ir.dorravo.session.SessionException

class ActivityDurationErrorHandler(private val sessionFlow: SessionFlow) : (Throwable) -> Unit {

    override fun invoke(exception: Throwable) {
        // Only a SessionException supplies details; any other throwable spreads an empty array,
        // which adds no pairs to the log.
        val details = if (exception is SessionException) {
            exception.details
        } else {
            arrayOf()
        }
        ConsoleLogger.error("Session", "Error trying to update activity duration in sessionFlow", exception,
            "Session Id" to sessionFlow.sessionIdProvider.sessionId,
            "Session Number" to sessionFlow.sessionIdProvider.sessionNumber,
            *details
        )
        // The paused signal is emitted even when the duration update failed.
        sessionFlow.markSessionPaused()
    }

}
