package ir.dorravo.internal

internal object ComponentHolder {

    private lateinit var instance: JsonMapper

    /**
     * Created on first call and reused afterwards.
     */
    fun getComponent(): JsonMapper {
        if (!::instance.isInitialized)
            instance = JsonMapper()
        return instance
    }

}
