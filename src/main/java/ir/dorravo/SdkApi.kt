/*
 * Listener setters hand their listener to the session id provider or the user info holder inside
 * runOnCpu, so each assignment runs on the SDK's thread. Token, store and attribute setters
 * instead write straight into the shared SessionInfo on the caller's thread.
 */
package ir.dorravo

import ir.dorravo.internal.runOnCpu
import ir.dorravo.session.SessionIdListener
import ir.dorravo.session.SessionNumberListener
import ir.dorravo.sessionflow.SessionIdProviderHolder

/**
 * What the host app calls. Listeners are set, and later told, on the SDK's thread.
 */
object SdkApi {
    fun setOnSessionIdListener(listener: SessionIdListener) =
        runOnCpu { SessionIdProviderHolder.getInstance().sessionIdListener = listener }

    fun setOnSessionNumberListener(listener: SessionNumberListener) =
        runOnCpu { SessionIdProviderHolder.getInstance().sessionNumberListener = listener }

    fun setOnUserIdListener(listener: UserIdListener) =
        runOnCpu { UserInfoHolderProvider.getUserInfoHolder().userIdListener = listener }

    fun setTrackerToken(trackerToken: String) {
        SessionInfoHolder.getSessionInfo().trackerToken = trackerToken
    }

    fun setStore(store: String) {
        SessionInfoHolder.getSessionInfo().store = store
    }

    fun setUserAttributes(attributes: Map<String, Any?>) {
        // toMap copies the entries, so later changes to the caller's map do not reach the SDK.
        SessionInfoHolder.getSessionInfo().data = attributes.toMap()
    }
}
