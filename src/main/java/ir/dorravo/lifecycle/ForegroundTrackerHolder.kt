/*
 * Lazily creates and caches one ForegroundTracker bound to the shared AppLifecycleListener.
 */
package ir.dorravo.lifecycle

internal object ForegroundTrackerHolder {
    private var instance: ForegroundTracker? = null

    fun getInstance(): ForegroundTracker {
        return instance ?: ForegroundTracker(AppLifecycleListenerHolder.getInstance()).also { instance = it }
    }
}
