/*
 * Implements LifecycleComponent by passing each getter to its holder, so every read returns the
 * same cached instance and all three objects share one AppLifecycleListener.
 */
package ir.dorravo.lifecycle.impl

import ir.dorravo.lifecycle.ForegroundTracker
import ir.dorravo.lifecycle.ForegroundTrackerHolder
import ir.dorravo.lifecycle.LifecycleCallbacks
import ir.dorravo.lifecycle.LifecycleCallbacksHolder
import ir.dorravo.lifecycle.LifecycleStreams
import ir.dorravo.lifecycle.LifecycleStreamsHolder

internal class LifecycleComponentImpl : LifecycleComponent {

    /**
     * The tracker updates only after startTracking() is called on it.
     */
    override val foregroundTracker: ForegroundTracker
        get() = ForegroundTrackerHolder.getInstance()

    override val lifecycleStreams: LifecycleStreams
        get() = LifecycleStreamsHolder.getInstance()

    override val activityCallbacks: LifecycleCallbacks
        get() = LifecycleCallbacksHolder.getInstance()

}
