/*
 * Gives a public, read-only view of the shared listener's created, paused and resumed streams;
 * because its constructor is internal, only this module can create it.
 */
package ir.dorravo.lifecycle

import android.app.Activity
import ir.dorravo.internal.utils.common.relay.ValueStream

class LifecycleStreams internal constructor(private val appLifecycleListener: AppLifecycleListener) {

    val createdActivityStream: ValueStream<Activity>
        get() = appLifecycleListener.createdActivityStream

    val pausedNameStream: ValueStream<String>
        get() = appLifecycleListener.pausedNameStream

    val resumedNameStream: ValueStream<String>
        get() = appLifecycleListener.resumedNameStream
}
