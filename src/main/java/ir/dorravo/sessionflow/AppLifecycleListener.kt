/*
 * Records each created activity's class simple name when it differs from the name recorded just
 * before it. Each time a name is recorded, it asks the config manager to fetch config if needed.
 */
package ir.dorravo.sessionflow

import ir.dorravo.internal.ConfigManager
import ir.dorravo.internal.utils.common.relay.ValueStream
import ir.dorravo.internal.utils.common.relay.subscribe
import ir.dorravo.lifecycle.LifecycleStreams

class AppLifecycleListener(private val lifecycle: LifecycleStreams,
                           private val serverConfig: ConfigManager) {

    private val activities = mutableListOf<String>()

    fun getActivityStream(): ValueStream<String> = lifecycle.createdActivityStream.map { it.javaClass.simpleName }

    init {
        val activityStream = getActivityStream()
        // The empty check must come first, because isLastActivity calls last(), which throws on an
        // empty list.
        activityStream.filter { activities.isEmpty() || !(it.isLastActivity())}
            .subscribe { activityName ->
                activities.add(activityName)
                serverConfig.fetchConfigIfNeeded()
            }
    }

    fun String.isLastActivity(): Boolean {
        return activities.last() == this
    }
}
