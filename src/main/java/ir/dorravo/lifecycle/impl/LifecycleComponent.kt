/*
 * The lifecycle component's contract: a foreground tracker, lifecycle streams, and the activity
 * callbacks that LifecycleInitializer registers on the Application.
 */
package ir.dorravo.lifecycle.impl

import ir.dorravo.internal.init.Initializer
import ir.dorravo.lifecycle.ForegroundTracker
import ir.dorravo.lifecycle.LifecycleCallbacks
import ir.dorravo.lifecycle.LifecycleStreams

internal interface LifecycleComponent : Initializer {
    val foregroundTracker: ForegroundTracker
    val lifecycleStreams: LifecycleStreams
    val activityCallbacks: LifecycleCallbacks
}
