/*
 * The host app registers this callback through SdkApi to learn its user id.
 */
package ir.dorravo

interface UserIdListener {
    fun onUserIdReceived(userId: String)
}
