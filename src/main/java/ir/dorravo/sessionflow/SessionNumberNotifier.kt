/*
 * Callback that passes the provider's session number to the listener as it is at invoke time, not
 * at construction.
 */
package ir.dorravo.sessionflow

import ir.dorravo.session.SessionNumberListener

class SessionNumberNotifier(
    private val sessionNumberListener: SessionNumberListener,
    private val sessionIdProvider: SessionIdProvider) : () -> Unit {

    override fun invoke() {
        sessionNumberListener.onSessionNumberChanged(sessionIdProvider.sessionNumber)
    }
}
