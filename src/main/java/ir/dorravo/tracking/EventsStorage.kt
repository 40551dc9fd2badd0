/*
 * Keeps events in a stored map named stored_events. store turns an event into Moshi's JSON value
 * tree using the event's runtime class, so storing a second event with the same id replaces the
 * first.
 */
package ir.dorravo.tracking

import ir.dorravo.internal.JsonMapper
import ir.dorravo.internal.MetrixStorage
import ir.dorravo.messaging.Event

/**
 * Events waiting to be posted, kept as their JSON values by event id.
 */
class EventsStorage(private val moshi: JsonMapper, metrixStorage: MetrixStorage) {
    private val events = metrixStorage.createStoredMap("stored_events", Map::class.java)

    fun store(event: Event) {
        events[event.id] = moshi.adapter(event.javaClass).toJsonValue(event) as Map<*, *>
    }

    fun storedEvents(): Map<String, Map<*, *>> = events.toMap()

    fun remove(ids: Collection<String>) = ids.forEach { events.remove(it) }
}
