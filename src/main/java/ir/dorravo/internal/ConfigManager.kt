/*
 * Keeps the server-supplied SDK config and the time it was last fetched in persistent storage, and
 * refreshes it from the network once the config's own update interval has passed.
 * fetchConfigIfNeeded decides whether a fetch is due. requestConfig hands the network call to
 * ResponseHandler, and a successful response goes on to onConfigFetched. Pending tasks are
 * notified as resolved when the config is fresh, after a success and after a failure.
 */
package ir.dorravo.internal

import ir.dorravo.internal.logging.ConsoleLogger
import ir.dorravo.internal.network.NetworkCourier
import ir.dorravo.internal.utils.common.ResponseHandler
import ir.dorravo.internal.utils.common.Time
import ir.dorravo.internal.utils.common.days
import ir.dorravo.internal.utils.common.minutes
import ir.dorravo.internal.utils.common.now
import ir.dorravo.internal.utils.common.seconds
import java.util.concurrent.TimeUnit

class ConfigManager internal constructor(
    private val pendingTasks: PendingTasks,
    private val networkCourier: NetworkCourier,
    metrixStorage: MetrixStorage
) {
    /**
     * Stored under the key sdk_config; a default ServerConfigModel is used while nothing has been
     * saved.
     */
    private val configStorage = metrixStorage.objectPreference(
        "sdk_config",
        ServerConfigModel(),
        ServerConfigModel::class.java
    )

    /**
     * The zero default makes the first check measure elapsed time from zero, so a fetch is
     * normally due at first start.
     */
    private val configLastUpdateTimeStorage = metrixStorage.objectPreference(
        "config_last_update_time",
        Time(0, TimeUnit.MILLISECONDS),
        Time::class.java
    )

    /**
     * Reads and writes go straight through the storage preference, so an assignment persists the
     * model.
     */
    var config by configStorage
        private set
    private var configLastUpdateTime by configLastUpdateTimeStorage

    /**
     * Kept only in memory and never cleared here, so each instance requests at most once.
     */
    private var configRequested = false

    // Requests a new config only when the stored one is older than its update interval
    fun fetchConfigIfNeeded() {
        // An earlier request is already under way, so this returns without notifying pending
        // tasks.
        if (configRequested) return
        // Strictly greater: with a 1-hour interval, 61 minutes since the last update fetches, but
        // exactly 60 does not.
        val shouldUpdateConfig = now() - configLastUpdateTime > config.updateInterval
        if (shouldUpdateConfig) {
            requestConfig()
        } else {
            pendingTasks.notifyResolved()
        }
    }

    private fun requestConfig() {
        ConsoleLogger.info("Config", "Requesting for SDK Config", "Last update time" to configLastUpdateTime)
        configRequested = true
        ResponseHandler.handle(
            networkCourier.getServerConfig(),
            {
                ConsoleLogger.info("Config", "New SDK config retrieved", "Config" to it.configModel)
                onConfigFetched(it.configModel)
            }, {
                ConsoleLogger.warn("Config", "Failed to retrieve SDK config", it)
                pendingTasks.notifyResolved()
            })
    }

    private fun onConfigFetched(model: ServerConfigModel) {
        config = model
        // Recorded only on success, so after a failure the old timestamp stays and the config
        // remains due.
        configLastUpdateTime = now()
        pendingTasks.notifyResolved()
    }

    companion object {
        val shortDelay = 3L.days
        val mediumDelay = 3L.seconds
        val longDelay = 30L.minutes
    }
}
