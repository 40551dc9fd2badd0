/*
 * Stores each event and, for IMMEDIATE ones, queues a single job that posts the stored events.
 * EventCourier only bundles the dispatcher with the session id provider and the device info
 * helper. EventCourierComponent builds it once, wiring the dispatcher to the shared events storage
 * and to the context from AppContextHolder.
 */
package ir.dorravo.events

import android.content.Context
import androidx.work.ExistingWorkPolicy
import androidx.work.OneTimeWorkRequest
import androidx.work.WorkManager
import ir.dorravo.data.EventsStorageHolder
import ir.dorravo.internal.providers.AppContextHolder
import ir.dorravo.internal.utils.common.DeviceInfoHelper
import ir.dorravo.internal.utils.common.DeviceInfoHelperHolder
import ir.dorravo.messaging.Event
import ir.dorravo.messaging.EventsPosterTask
import ir.dorravo.sessionflow.SessionIdProvider
import ir.dorravo.sessionflow.SessionIdProviderHolder
import ir.dorravo.tracking.EventsStorage

/**
 * Stores each event; an IMMEDIATE one also starts the poster, which posts every stored event.
 */
class EventDispatcher(private val eventsStorage: EventsStorage, private val context: Context) {
    fun sendEvent(event: Event) {
        eventsStorage.store(event)
        if (event.sendPriority == DispatchMode.IMMEDIATE) {
            val request = OneTimeWorkRequest.Builder(EventsPosterTask::class.java).addTag("metrix").build()
            // Unique work named events_poster with REPLACE cancels a poster that is still pending
            // or running and enqueues the new one. So two IMMEDIATE events in quick succession
            // leave one poster job, which posts everything stored by then.
            WorkManager.getInstance(context).beginUniqueWork("events_poster", ExistingWorkPolicy.REPLACE, request).enqueue()
        }
    }
}

class EventCourier(
    val eventDispatcher: EventDispatcher,
    val sessionIdProvider: SessionIdProvider,
    val networkInfoHelper: DeviceInfoHelper
)

object EventCourierComponent {
    private var instance: EventCourier? = null

    fun getEventCourier(): EventCourier = instance ?: EventCourier(
        EventDispatcher(EventsStorageHolder.getEventsStorage(), AppContextHolder.get()),
        SessionIdProviderHolder.getInstance(),
        DeviceInfoHelperHolder.get()
    ).also { instance = it }
}
