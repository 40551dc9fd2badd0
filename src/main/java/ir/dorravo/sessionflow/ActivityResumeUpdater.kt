/*
 * On an activity resume, records the activity in the session flow, which may start a new session,
 * then logs the last entry and marks the session resumed.
 */
package ir.dorravo.sessionflow

import ir.dorravo.internal.logging.ConsoleLogger

class ActivityResumeUpdater(private val sessionFlow: SessionFlow) : (String) -> Unit {
    override fun invoke(activity: String) {

        sessionFlow.updateActivity(activity)

        ConsoleLogger.debug("Session", "SessionFlow was updated due to activity resume",
            "Session Id" to sessionFlow.sessionIdProvider.sessionId,
            "Session Number" to sessionFlow.sessionIdProvider.sessionNumber,
            "Last Activity" to sessionFlow.sessionActivities.last()
        )
        sessionFlow.markSessionResumed()

    }
}
