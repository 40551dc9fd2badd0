/*
 * Lazily builds one shared ConfigManager on first call, using the pending tasks, network courier
 * and storage from their holders, and returns it afterwards.
 */
package ir.dorravo.internal

import ir.dorravo.internal.network.NetworkCourierHolder

internal object ConfigManagerHolder {

    private lateinit var instance: ConfigManager

    fun getConfigManager(): ConfigManager {
        if (!::instance.isInitialized)
            instance = ConfigManager(
                PendingTasksHolder.getPendingTasks(),
                NetworkCourierHolder.get(),
                StorageHolder.getStorage()
            )
        return instance
    }
}
