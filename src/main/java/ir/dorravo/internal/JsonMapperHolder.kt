package ir.dorravo.internal

/**
 * Gives every caller the same JsonMapper, created on first request through a lateinit field.
 */
internal object JsonMapperHolder {

    private lateinit var instance: JsonMapper

    /**
     * Created on first call and reused afterwards.
     */
    fun getJsonMapper(): JsonMapper {
        if (!::instance.isInitialized)
            instance = JsonMapper()
        return instance
    }

}
