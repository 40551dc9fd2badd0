/*
 * Keeps the server's last attribution under last_attribution_data, starting from an
 * AttributionData whose fields are all null. The provider builds one store on the SDK's storage on
 * first call and returns it afterwards.
 */
package ir.dorravo

import ir.dorravo.internal.MetrixStorage
import ir.dorravo.internal.StorageHolder

/**
 * Keeps the last attribution that the server sent, for the acquisition stamp.
 */
class AttributionStore(metrixStorage: MetrixStorage) {
    var lastAttributionData by metrixStorage.objectPreference("last_attribution_data", AttributionData(), AttributionData::class.java)
}

object AttributionStoreProvider {
    private var instance: AttributionStore? = null

    fun getAttributionStore(): AttributionStore = instance ?: AttributionStore(StorageHolder.getStorage()).also { instance = it }
}
