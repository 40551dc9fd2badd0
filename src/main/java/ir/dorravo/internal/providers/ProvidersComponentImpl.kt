/*
 * Implements ProvidersComponent by forwarding each getter to its holder object. Every caller of
 * the component therefore gets the same process-wide helpers, storage, mapper, crash reporter and
 * config manager that those holders keep.
 */
package ir.dorravo.internal.providers

import ir.dorravo.internal.ConfigManagerHolder
import ir.dorravo.internal.JsonMapperHolder
import ir.dorravo.internal.PendingTasksHolder
import ir.dorravo.internal.StorageHolder
import ir.dorravo.internal.crashreport.CrashReporterHolder
import ir.dorravo.internal.utils.common.AdvertisingInfoProviderHolder
import ir.dorravo.internal.utils.common.ApplicationInfoHelperHolder
import ir.dorravo.internal.utils.common.DeviceInfoHelperHolder

/**
 * Hands out the process-wide instances of the internal holders.
 */
internal class ProvidersComponentImpl : ProvidersComponent {
    /**
     * The device, advertising and app info holders build their helper from AppContextHolder on
     * first use, so AppContextHolder.set must run before these getters are first called.
     */
    override fun getDeviceInfoHelper() = DeviceInfoHelperHolder.get()
    override fun getPendingTasks() = PendingTasksHolder.getPendingTasks()
    override fun getAdvertisingInfoProvider() = AdvertisingInfoProviderHolder.get()
    /**
     * Throws while AppContextHolder has no context set.
     */
    override fun getContext() = AppContextHolder.get()
    override fun getMetrixStorage() = StorageHolder.getStorage()
    override fun getJsonMapper() = JsonMapperHolder.getJsonMapper()
    override fun getCrashReporter() = CrashReporterHolder.get()
    override fun getAppInfo() = ApplicationInfoHelperHolder.get()
    override fun getConfigManager() = ConfigManagerHolder.getConfigManager()
}
