/*
 * Lazy singletons for the session flow. Each holder builds its object on the first getInstance,
 * from the shared storage or from the lifecycle streams and config manager, and returns that same
 * object afterwards.
 */
package ir.dorravo.sessionflow

import ir.dorravo.internal.ConfigManagerHolder
import ir.dorravo.internal.StorageHolder
import ir.dorravo.lifecycle.LifecycleStreamsHolder

object SessionIdProviderHolder {
    private var instance: SessionIdProvider? = null

    fun getInstance(): SessionIdProvider = instance ?: SessionIdProvider(StorageHolder.getStorage()).also { instance = it }
}

object LastSessionHolderHolder {
    private var instance: LastSessionHolder? = null

    fun getInstance(): LastSessionHolder = instance ?: LastSessionHolder(StorageHolder.getStorage()).also { instance = it }
}

/**
 * Its listener asks for the server config when an activity is created.
 */
internal object AppLifecycleListenerHolder {
    private var instance: AppLifecycleListener? = null

    fun getInstance(): AppLifecycleListener = instance
        ?: AppLifecycleListener(LifecycleStreamsHolder.getInstance(), ConfigManagerHolder.getConfigManager()).also { instance = it }
}
