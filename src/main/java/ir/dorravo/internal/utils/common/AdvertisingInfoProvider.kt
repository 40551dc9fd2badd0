/*
 * Gets the device's advertising identifiers through an OaidFetcher that connects to the open
 * device identifier service. The holder builds one provider from the application context on its
 * first get and reuses it.
 */
package ir.dorravo.internal.utils.common

import android.content.Context
import ir.dorravo.deviceid.DeviceIdInfo
import ir.dorravo.deviceid.OaidFetcher
import ir.dorravo.deviceid.OpenDeviceIdentifierConnector
import ir.dorravo.internal.providers.AppContextHolder

/**
 * The advertising id comes from the device's open device identifier (OAID) service. It blocks for
 * up to three seconds, so it is not called on the main thread.
 */
class AdvertisingInfoProvider(context: Context) {
    private val oaidFetcher = OaidFetcher(OpenDeviceIdentifierConnector(context), context)

    /**
     * The result is nullable, so callers must handle having no identifiers.
     */
    fun advertisingInfo(): DeviceIdInfo? = oaidFetcher.fetchIdentifiers()
}

object AdvertisingInfoProviderHolder {
    private var instance: AdvertisingInfoProvider? = null

    fun get(): AdvertisingInfoProvider = instance ?: AdvertisingInfoProvider(AppContextHolder.get()).also { instance = it }
}
