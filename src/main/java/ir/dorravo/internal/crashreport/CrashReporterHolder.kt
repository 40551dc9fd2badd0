/*
 * Builds one CrashReporter from the instances the other holders return, on the first call to get,
 * and returns that same cached reporter on every later call.
 */
package ir.dorravo.internal.crashreport

import ir.dorravo.internal.ConfigManagerHolder
import ir.dorravo.internal.network.NetworkCourierHolder
import ir.dorravo.internal.providers.AppContextHolder
import ir.dorravo.internal.utils.common.AdvertisingInfoProviderHolder
import ir.dorravo.internal.utils.common.ApplicationInfoHelperHolder
import ir.dorravo.internal.utils.common.DeviceInfoHelperHolder

object CrashReporterHolder {
    private var cachedInstance: CrashReporter? = null

    fun get(): CrashReporter {
        if (cachedInstance == null) {
            // Each dependency is fetched from its holder only here, on the first call, and stays
            // inside the cached reporter afterwards.
            cachedInstance = CrashReporter(
                AppContextHolder.get(),
                NetworkCourierHolder.get(),
                ApplicationInfoHelperHolder.get(),
                DeviceInfoHelperHolder.get(),
                AdvertisingInfoProviderHolder.get(),
                MemoryInfoProviderHolder.get(),
                ConfigManagerHolder.getConfigManager()
            )
        }
        return cachedInstance!!
    }
}
