/*
 * Checks by thread name that the code runs on the SDK's own thread, and otherwise throws a
 * MetrixException that names the current thread.
 */
package ir.dorravo.internal.utils.common

import ir.dorravo.internal.MetrixException

object ThreadAsserts {
    /**
     * The SDK's own thread is the single thread of ThreadPools' computation executor, where
     * lifecycle events are handled and storage is saved.
     */
    fun assertThread() {
        val thread = Thread.currentThread().name
        if (thread != "computation thread") throw MetrixException("Expected the SDK's thread, ran on $thread")
    }
}
