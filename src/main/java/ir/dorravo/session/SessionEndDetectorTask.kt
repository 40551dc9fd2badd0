/*
 * A WorkManager worker that blocks on a job run on cpuExecutor. The job gets the Metrix component
 * and is injected with the session flow and the foreground tracker. When the session ends, it
 * snapshots the activities, sends the stop event with IMMEDIATE priority, and then resets the flow
 * and records the end time.
 */
package ir.dorravo.session

import android.content.Context
import androidx.work.Worker
import androidx.work.WorkerParameters
import ir.dorravo.component.MetrixComponent
import ir.dorravo.events.DispatchMode
import ir.dorravo.events.EventCourierComponent
import ir.dorravo.internal.InitializerRegistry
import ir.dorravo.internal.cpuExecutor
import ir.dorravo.internal.utils.common.IdGenerator
import ir.dorravo.internal.utils.common.now
import ir.dorravo.lifecycle.ForegroundTracker
import ir.dorravo.messaging.SessionStopEvent
import ir.dorravo.sessionflow.LastSessionHolderHolder
import ir.dorravo.sessionflow.SessionFlow
import java.util.concurrent.Callable

/**
 * Runs the session-end timeout after the last pause. If the app is still in the background, the
 * session ends: its activities go out in a sessionStop, the flow is cleared, and the next resume
 * starts a new session. The work runs on the SDK's thread, like the rest of the session flow.
 */
class SessionEndDetectorTask(context: Context, params: WorkerParameters) : Worker(context, params) {

    lateinit var sessionFlow: SessionFlow
    internal lateinit var foregroundTracker: ForegroundTracker

    override fun doWork(): Result = cpuExecutor.submit(Callable { endSessionInBackground() }).get()

    private fun endSessionInBackground(): Result {
        val metrix = InitializerRegistry.getComponent<MetrixComponent>() ?: return Result.failure()
        metrix.inject(this)
        // A resume before the timeout means the session goes on, so nothing is sent.
        if (foregroundTracker.isForeground) return Result.success()

        // This is a copy, so clearing the flow below does not empty the event's screenFlow.
        val activities = sessionFlow.sessionActivities.toList()
        val ids = sessionFlow.sessionIdProvider
        // The connection type is read now, at session end, not when the app was paused.
        val eventCourier = EventCourierComponent.getEventCourier()
        // The event's duration sums the activities' resumed time; for example, activities with
        // 1200 ms and 800 ms give 2000.
        eventCourier.eventDispatcher.sendEvent(
            SessionStopEvent(
                id = IdGenerator.generateId(),
                sessionId = ids.sessionId,
                sessionNum = ids.sessionNumber,
                time = now(),
                sendPriority = DispatchMode.IMMEDIATE,
                connectionType = eventCourier.networkInfoHelper.getNetworkInfo().type,
                screenFlow = activities,
                duration = activities.sumOf { it.duration },
            )
        )
        sessionFlow.sessionActivities.clear()
        ids.newSession = true
        LastSessionHolderHolder.getInstance().lastSessionEndTime = now()
        return Result.success()
    }
}
