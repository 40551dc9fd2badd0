/*
 * Cancels the pending unique session-end detector work and ignores the resume flag it is given.
 */
package ir.dorravo.sessionflow

import androidx.work.WorkManager

class SessionEndWorkCanceller(private val sessionFlow: SessionFlow) : (Boolean) -> Unit {
    override fun invoke(isResumed: Boolean) {
        WorkManager.getInstance(sessionFlow.context).cancelUniqueWork("metrix_session_end_detector")
    }
}
