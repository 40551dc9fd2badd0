/*
 * Registers the SDK's main component and then, on the computation thread, wires activity resume
 * and pause names into one shared session flow. Each lifecycle stream gets its own updater and
 * error handler. The flow's sessionEndSignal is subscribed to twice, once through each filter, so
 * every signal value reaches the canceller or the scheduler according to its filter.
 */
package ir.dorravo

import android.content.Context
import ir.dorravo.component.MetrixComponent
import ir.dorravo.component.MetrixComponentImpl
import ir.dorravo.component.ServiceRegistry
import ir.dorravo.internal.InitializerRegistry
import ir.dorravo.internal.init.Initializer
import ir.dorravo.internal.runOnCpu
import ir.dorravo.internal.utils.common.relay.subscribe
import ir.dorravo.sessionflow.ActivityDurationErrorHandler
import ir.dorravo.sessionflow.ActivityDurationUpdater
import ir.dorravo.sessionflow.ActivityResumeUpdater
import ir.dorravo.sessionflow.BooleanPassthrough
import ir.dorravo.sessionflow.InvertBoolean
import ir.dorravo.sessionflow.ResumeErrorHandler
import ir.dorravo.sessionflow.SessionEndWorkCanceller
import ir.dorravo.sessionflow.SessionEndWorkScheduler
import ir.dorravo.sessionflow.SessionFlowProvider

/**
 * Joins the session flow to the lifecycle streams on the SDK's thread, ahead of the first
 * activity's events: a resume signals true, which cancels the session-end work, and a pause
 * signals false, which schedules it.
 */
internal class MetrixInitializer : Initializer {
    override fun initialize(context: Context) {
        // Registration happens before runOnCpu, so the component can be looked up as soon as
        // initialize returns. The subscriptions are made later, on the SDK's thread.
        InitializerRegistry.registerComponent("Metrix", MetrixComponent::class.java, MetrixComponentImpl())
        runOnCpu {
            val sessionFlow = SessionFlowProvider.getSessionFlow()
            val streams = ServiceRegistry.lifecycleComponent.lifecycleStreams
            streams.resumedNameStream.subscribe(onError = ResumeErrorHandler(sessionFlow), onNext = ActivityResumeUpdater(sessionFlow))
            streams.pausedNameStream.subscribe(onError = ActivityDurationErrorHandler(sessionFlow), onNext = ActivityDurationUpdater(sessionFlow))
            sessionFlow.sessionEndSignal.filter(BooleanPassthrough).subscribe(onNext = SessionEndWorkCanceller(sessionFlow))
            sessionFlow.sessionEndSignal.filter(InvertBoolean).subscribe(onNext = SessionEndWorkScheduler(sessionFlow))
        }
    }
}
