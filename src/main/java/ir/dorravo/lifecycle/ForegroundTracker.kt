/*
 * Tracks whether an activity is in the foreground, using the listener's resume and pause streams.
 */
package ir.dorravo.lifecycle

import ir.dorravo.internal.utils.common.relay.subscribe

internal class ForegroundTracker(
    private val appLifecycleListener: AppLifecycleListener,
) {
    var isForeground = false
        private set

    /**
     * Until this is called, isForeground stays false.
     */
    fun startTracking() {
        appLifecycleListener.resumedNameStream.subscribe { isForeground = true }
        appLifecycleListener.pausedNameStream.subscribe { isForeground = false }
    }
}
