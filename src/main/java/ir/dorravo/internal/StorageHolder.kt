/*
 * Lazily creates one MetrixStorage on the first call, from the shared JSON mapper and app context,
 * and returns that same instance on every later call.
 */
package ir.dorravo.internal

import ir.dorravo.internal.providers.AppContextHolder

internal object StorageHolder {

    private lateinit var instance: MetrixStorage

    fun getStorage(): MetrixStorage {
        if (!::instance.isInitialized)
            instance = MetrixStorage(
                JsonMapperHolder.getJsonMapper(),
                AppContextHolder.get()
            )
        return instance
    }
}
