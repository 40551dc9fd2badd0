/*
 * Declares member-less event classes, one shared EventAttributes made on first call, and a store
 * accessor that returns the same events storage the dispatcher writes to.
 */
package ir.dorravo.events

import ir.dorravo.data.EventsStorageHolder
import ir.dorravo.tracking.EventsStorage

class AttributionPayload

class EventData

class EventAttributes

object EventAttributesProvider {
    private var instance: EventAttributes? = null

    fun getEventAttributes(): EventAttributes = instance ?: EventAttributes().also { instance = it }
}

/**
 * The events poster's store is the events storage.
 */
object EventStoreProvider {
    fun getEventStore(): EventsStorage = EventsStorageHolder.getEventsStorage()
}
