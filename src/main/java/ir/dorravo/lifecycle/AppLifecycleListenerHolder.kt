/*
 * Lazily creates and caches one AppLifecycleListener, which the other lifecycle holders share.
 */
package ir.dorravo.lifecycle

internal object AppLifecycleListenerHolder {
    private var instance: AppLifecycleListener? = null

    fun getInstance(): AppLifecycleListener {
        return instance ?: AppLifecycleListener().also { instance = it }
    }
}
