/*
 * Keeps the user id in storage under user_id, along with a listener slot that SdkApi fills. The
 * provider shares one holder, built on the SDK's storage on first call.
 */
package ir.dorravo

import ir.dorravo.internal.MetrixStorage
import ir.dorravo.internal.StorageHolder
import ir.dorravo.internal.runOnCpu

/**
 * The user id that the server gave this install, empty until it does.
 */
class UserInfoHolder(metrixStorage: MetrixStorage) {
    var userId by metrixStorage.stringPreference("user_id", "")
        private set

    var userIdListener: UserIdListener? = null

    /**
     * A changed user id is stored and told to the listener on the SDK's thread.
     */
    fun updateUserId(id: String) {
        // An unchanged id neither rewrites storage nor calls the listener.
        if (id == userId) return
        userId = id
        // The listener is read before runOnCpu, so the one set at this moment is told.
        userIdListener?.let { runOnCpu { it.onUserIdReceived(id) } }
    }
}

object UserInfoHolderProvider {
    private var instance: UserInfoHolder? = null

    fun getUserInfoHolder(): UserInfoHolder = instance ?: UserInfoHolder(StorageHolder.getStorage()).also { instance = it }
}
