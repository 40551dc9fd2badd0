/*
 * Lazily creates and caches one LifecycleCallbacks instance that feeds the shared
 * AppLifecycleListener.
 */
package ir.dorravo.lifecycle

internal object LifecycleCallbacksHolder {

    private var instance: LifecycleCallbacks? = null

    fun getInstance(): LifecycleCallbacks {
        return instance ?: LifecycleCallbacks(AppLifecycleListenerHolder.getInstance()).also { instance = it }
    }
}
