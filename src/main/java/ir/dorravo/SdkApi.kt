package ir.dorravo

import ir.dorravo.internal.runOnIo
import ir.dorravo.session.SessionIdListener
import ir.dorravo.session.SessionNumberListener
import ir.dorravo.sessionflow.SessionIdProviderHolder

/**
 * What the host app calls. Listeners are set, and later told, on the SDK's thread.
 */
object SdkApi {
    fun setOnSessionIdListener(listener: SessionIdListener) =
        runOnIo { SessionIdProviderHolder.getInstance().sessionIdListener = listener }

    fun setOnSessionNumberListener(listener: SessionNumberListener) =
        runOnIo { SessionIdProviderHolder.getInstance().sessionNumberListener = listener }

    fun setOnUserIdListener(listener: UserIdListener) =
        runOnIo { UserInfoHolderProvider.getUserInfoHolder().userIdListener = listener }

    fun setTrackerToken(trackerToken: String) {
        SessionInfoHolder.getSessionInfo().trackerToken = trackerToken
    }

    fun setStore(store: String) {
        SessionInfoHolder.getSessionInfo().store = store
    }

    fun setUserAttributes(attributes: Map<String, Any?>) {
        SessionInfoHolder.getSessionInfo().data = attributes.toMap()
    }
}
