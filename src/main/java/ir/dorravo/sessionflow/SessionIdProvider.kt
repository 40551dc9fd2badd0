/*
 * Holds session identity: the id and the newSession flag live only in memory, while the session
 * number is persisted starting at -1, and isFirstSession holds while it is -1 or 0.
 */
package ir.dorravo.sessionflow

import ir.dorravo.internal.MetrixStorage
import ir.dorravo.session.SessionIdListener
import ir.dorravo.session.SessionNumberListener

class SessionIdProvider(metrixStorage: MetrixStorage) {
    var newSession = true
    var sessionId = ""
    var sessionNumber by metrixStorage.intPreference("user_session_number", -1)
    var sessionIdListener: SessionIdListener? = null
    var sessionNumberListener: SessionNumberListener? = null
    val isFirstSession: Boolean get() = sessionNumber <= 0
}
