package ir.dorravo.internal

/**
 * Gives every caller the same PendingTasks, created on first request through a lateinit field.
 */
internal object PendingTasksHolder {

    private lateinit var instance: PendingTasks

    /**
     * Created on first call and reused afterwards.
     */
    fun getPendingTasks(): PendingTasks {
        if (!::instance.isInitialized)
            instance = PendingTasks()
        return instance
    }
}
