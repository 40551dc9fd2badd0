package ir.dorravo.internal

import ir.dorravo.internal.utils.common.TaskList

/**
 * Three independent TaskLists. Each clear empties only its own queue.
 */
internal class PendingTasks {
    private val uiTasks = TaskList()
    private val backgroundTasks = TaskList()
    private val delayedTasks = TaskList()

    /**
     * The config is resolved: tasks waiting for it run, and later ones run at once.
     */
    fun notifyResolved() {
        uiTasks.release()
        backgroundTasks.release()
        delayedTasks.release()
    }

    fun clearDelayedTasks() = delayedTasks.clear()

    fun clearBackgroundTasks() = backgroundTasks.clear()

    fun clearUiTasks() = uiTasks.clear()

    fun postDelayed(todo: () -> Unit) = delayedTasks.post(todo)

    fun postUi(todo: () -> Unit) = uiTasks.post(todo)
}
