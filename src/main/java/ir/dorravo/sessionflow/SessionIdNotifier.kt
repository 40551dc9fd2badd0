/*
 * Callback that passes the provider's session id to the listener as it is at invoke time, not at
 * construction.
 */
package ir.dorravo.sessionflow

import ir.dorravo.session.SessionIdListener

class SessionIdNotifier(
    private val sessionIdListener: SessionIdListener,
    private val sessionIdProvider: SessionIdProvider) : () -> Unit {

    override fun invoke() {
        sessionIdListener.onSessionIdChanged(sessionIdProvider.sessionId)
    }
}
