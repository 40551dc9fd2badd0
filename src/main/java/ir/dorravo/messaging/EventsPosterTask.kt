/*
 * The worker's own thread blocks on a job that runs on cpuExecutor. The job gets the Metrix
 * component and is injected with the events storage. It then writes the stored events and the
 * stamps into one JSON object with Moshi and posts it once, with no retry statuses.
 */
package ir.dorravo.messaging

import android.content.Context
import androidx.work.Worker
import androidx.work.WorkerParameters
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Types
import ir.dorravo.component.MetrixComponent
import ir.dorravo.events.stamps.AcquisitionStampProvider
import ir.dorravo.events.stamps.ConfigStampProvider
import ir.dorravo.events.stamps.SystemAttributesStampProvider
import ir.dorravo.events.stamps.UserGlobalAttributesStampProvider
import ir.dorravo.events.stamps.UserInfoStampProvider
import ir.dorravo.internal.InitializerRegistry
import ir.dorravo.internal.cpuExecutor
import ir.dorravo.internal.logging.ConsoleLogger
import ir.dorravo.internal.network.NetworkCourierHolder
import ir.dorravo.internal.utils.common.ResponseHandler
import ir.dorravo.tracking.EventsStorage
import okio.Buffer
import java.util.concurrent.Callable

/**
 * Posts every stored event with the five stamps, and drops the posted events once the server
 * accepts them; its answer gives the user id and the attribution. After a failed post the events
 * wait for the next one. The work runs on the SDK's thread, where events are stored.
 */
class EventsPosterTask(context: Context, params: WorkerParameters) : Worker(context, params) {

    /**
     * Set by metrix.inject in postStoredEvents; reading it before then throws.
     */
    lateinit var eventStore: EventsStorage

    /**
     * get blocks until the job ends and rethrows any failure from the job wrapped in an
     * ExecutionException.
     */
    override fun doWork(): Result = cpuExecutor.submit(Callable { postStoredEvents() }).get()

    private fun postStoredEvents(): Result {
        // If no Metrix component is registered yet, the work fails instead of asking for a retry.
        val metrix = InitializerRegistry.getComponent<MetrixComponent>() ?: return Result.failure()
        metrix.inject(this)
        val events = eventStore.storedEvents()
        if (events.isEmpty()) return Result.success()

        val moshi = metrix.jsonMapper.getMoshi()
        val body = Buffer()
        // Writes one object: an events array of the stored JSON values, then whatever fields each
        // stamp provider writes, in the listed order.
        JsonWriter.of(body).use { writer ->
            writer.beginObject()
            writer.name("events")
            moshi.adapter<List<Map<*, *>>>(Types.newParameterizedType(List::class.java, Map::class.java))
                .toJson(writer, events.values.toList())
            listOf(
                AcquisitionStampProvider.INSTANCE,
                ConfigStampProvider.INSTANCE,
                SystemAttributesStampProvider.INSTANCE,
                UserGlobalAttributesStampProvider,
                UserInfoStampProvider,
            ).forEach { it.toJson(writer, moshi) }
            writer.endObject()
        }

        // Stays failure unless the success callback runs. handle is synchronous, so the value is
        // settled by the time it is returned.
        var result = Result.failure()
        ResponseHandler.handle(NetworkCourierHolder.get().sendEvents(body.readUtf8()), { response ->
            eventStore.remove(events.keys)
            metrix.userInfoHolder.updateUserId(response.userId)
            response.attribution?.let { metrix.attributionStore.lastAttributionData = it }
            result = Result.success()
        }, {
            ConsoleLogger.warn("Events", "Failed to post events, they stay stored", it)
        })
        return result
    }
}
