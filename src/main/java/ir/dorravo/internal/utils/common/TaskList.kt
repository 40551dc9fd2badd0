/*
 * Gates callbacks behind a one-time release; clear drops any task still waiting.
 */
package ir.dorravo.internal.utils.common

/**
 * Tasks that wait for [release]: those posted before it run then, in order, and those posted
 * after it run at once.
 */
class TaskList {
    private val tasks = mutableListOf<() -> Unit>()
    private var released = false

    @Synchronized
    fun post(task: () -> Unit) {
        if (released) task() else tasks += task
    }

    fun release() {
        val waiting = synchronized(this) {
            released = true
            tasks.toList().also { tasks.clear() }
        }
        // The drained tasks run outside the lock, so a task that posts again has its new task run
        // at once.
        waiting.forEach { it() }
    }

    @Synchronized
    fun clear() = tasks.clear()
}
