/*
 * Lazily creates and caches one LifecycleStreams that wraps the same AppLifecycleListener the
 * callbacks publish to.
 */
package ir.dorravo.lifecycle

internal object LifecycleStreamsHolder {
    private var instance: LifecycleStreams? = null

    fun getInstance(): LifecycleStreams {
        return instance ?: LifecycleStreams(AppLifecycleListenerHolder.getInstance()).also { instance = it }
    }
}
