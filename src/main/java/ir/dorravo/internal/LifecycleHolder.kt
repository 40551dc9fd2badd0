package ir.dorravo.internal

internal object LifecycleHolder {

    private lateinit var instance: PendingTasks

    /**
     * Created on first call and reused afterwards.
     */
    fun getLifecycle(): PendingTasks {
        if (!::instance.isInitialized)
            instance = PendingTasks()
        return instance
    }
}
