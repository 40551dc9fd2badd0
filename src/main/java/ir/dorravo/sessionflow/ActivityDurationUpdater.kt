/*
 * Adds a paused activity's elapsed time to the last session entry, logs the updated duration, then
 * marks the session paused.
 */
package ir.dorravo.sessionflow

import ir.dorravo.internal.logging.ConsoleLogger

class ActivityDurationUpdater(private val sessionFlow: SessionFlow) : (String) -> Unit {
    override fun invoke(activity: String) {

        // Throws SessionException when the flow is empty or its last entry is another activity, so
        // the log and pause below are skipped.
        sessionFlow.accumulateActivityDuration(activity)

        ConsoleLogger.info("Session", "Activity duration was updated in the sessionFlow",
            "Session Id" to sessionFlow.sessionIdProvider.sessionId,
            "Session Number" to sessionFlow.sessionIdProvider.sessionNumber,
            "Activity" to sessionFlow.sessionActivities.last().name,
            "Duration" to sessionFlow.sessionActivities.last().duration
        )
        sessionFlow.markSessionPaused()
    }
}
