/*
 * Schedules a one-off SessionEndDetectorTask to run after the configured session end timeout and
 * tags it with the current session number.
 */
package ir.dorravo.sessionflow

import androidx.work.ExistingWorkPolicy
import androidx.work.OneTimeWorkRequest
import androidx.work.WorkManager
import ir.dorravo.session.SessionEndDetectorTask
import java.util.concurrent.TimeUnit

class SessionEndWorkScheduler(private val sessionFlow: SessionFlow) : (Boolean) -> Unit {
    override fun invoke(isResumed: Boolean) {
        val workRequest = OneTimeWorkRequest.Builder(SessionEndDetectorTask::class.java)
            .addTag("metrix_session_end_detector")
            .addTag("metrix")
            .addTag("SessionNumber: ${sessionFlow.sessionIdProvider.sessionNumber}")
            .setInitialDelay(sessionFlow.serverConfig.config.sessionEndTimeout.toMillis(), TimeUnit.MILLISECONDS)
            .build()

        // REPLACE on the shared unique name cancels any pending detector, so each call restarts
        // the full timeout and only the latest call decides when the task runs.
        WorkManager.getInstance(sessionFlow.context)
            .beginUniqueWork(
                "metrix_session_end_detector",
                ExistingWorkPolicy.REPLACE,
                workRequest).enqueue()
    }
}
