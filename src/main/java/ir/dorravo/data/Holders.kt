/*
 * Keeps single instances of the tracking parts, each held in a private field, built on first call
 * and returned on every later call. The events storage is the only one with dependencies: it takes
 * JsonMapperHolder's mapper and StorageHolder's storage when it is first asked for. LegacyDatabase
 * has no members and is built anew where it is used, as in SessionHolderProvider.
 */
package ir.dorravo.data

import ir.dorravo.internal.JsonMapperHolder
import ir.dorravo.internal.StorageHolder
import ir.dorravo.tracking.EventBus
import ir.dorravo.tracking.EventsStorage
import ir.dorravo.tracking.SessionManager
import ir.dorravo.tracking.SessionStamp
import ir.dorravo.tracking.TaskQueue

class LegacyDatabase

object EventBusProvider {
    private var instance: EventBus? = null

    fun getEventBus(): EventBus = instance ?: EventBus().also { instance = it }
}

object EventsStorageHolder {
    private var instance: EventsStorage? = null

    fun getEventsStorage(): EventsStorage =
        instance ?: EventsStorage(JsonMapperHolder.getJsonMapper(), StorageHolder.getStorage()).also { instance = it }
}

object SessionManagerHolder {
    private var instance: SessionManager? = null

    fun getSessionManager(): SessionManager = instance ?: SessionManager().also { instance = it }
}

object SessionStampHolder {
    private var instance: SessionStamp? = null

    fun getSessionStamp(): SessionStamp = instance ?: SessionStamp().also { instance = it }
}

object TaskQueueHolder {
    private var instance: TaskQueue? = null

    fun getTaskQueue(): TaskQueue = instance ?: TaskQueue().also { instance = it }
}
