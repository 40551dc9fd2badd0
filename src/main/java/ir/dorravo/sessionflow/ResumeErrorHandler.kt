package ir.dorravo.sessionflow

import ir.dorravo.internal.logging.ConsoleLogger

/**
 * When a resume update fails, this logs the current session and still signals the resume.
 */
class ResumeErrorHandler(private val sessionFlow: SessionFlow) : (Throwable) -> Unit {

    override fun invoke(exception: Throwable) {
        ConsoleLogger.error("Session", "Error trying to update session flow on activity resume", exception,
            "Session Id" to sessionFlow.sessionIdProvider.sessionId,
            "Session Number" to sessionFlow.sessionIdProvider.sessionNumber
        )
        sessionFlow.markSessionResumed()
    }

}
