/*
 * Creates one MemoryInfoProvider from the app context and device info holders on the first get
 * call, then returns that same cached provider every time.
 */
package ir.dorravo.internal.crashreport

import ir.dorravo.internal.providers.AppContextHolder
import ir.dorravo.internal.utils.common.DeviceInfoHelperHolder

object MemoryInfoProviderHolder {
    private var cachedProvider: MemoryInfoProvider? = null

    fun get(): MemoryInfoProvider {
        if (cachedProvider == null) {
            cachedProvider = MemoryInfoProvider(
                AppContextHolder.get(),
                DeviceInfoHelperHolder.get()
            )
        }
        return cachedProvider!!
    }
}
