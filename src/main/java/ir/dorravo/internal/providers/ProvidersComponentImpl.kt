package ir.dorravo.internal.providers

import ir.dorravo.internal.ComponentHolder
import ir.dorravo.internal.ConfigManagerHolder
import ir.dorravo.internal.LifecycleHolder
import ir.dorravo.internal.StorageHolder
import ir.dorravo.internal.crashreport.CrashReporterHolder
import ir.dorravo.internal.utils.common.AdvertisingInfoProviderHolder
import ir.dorravo.internal.utils.common.ApplicationInfoHelperHolder
import ir.dorravo.internal.utils.common.DeviceInfoHelperHolder

/**
 * Hands out the process-wide instances of the internal holders.
 */
internal class ProvidersComponentImpl : ProvidersComponent {
    override fun getTimerProvider() = DeviceInfoHelperHolder.get()
    override fun getNetworkProvider() = LifecycleHolder.getLifecycle()
    override fun getStorage() = AdvertisingInfoProviderHolder.get()
    override fun getContext() = AppContextHolder.get()
    override fun getDeviceIdProvider() = StorageHolder.getStorage()
    override fun getSessionProvider() = ComponentHolder.getComponent()
    override fun getClock() = ApplicationInfoHelperHolder.get()
    override fun getPreferences() = CrashReporterHolder.get()
    override fun getAppInfo() = ApplicationInfoHelperHolder.get()
    override fun getDeviceInfo() = ConfigManagerHolder.getConfigManager()
}
