package ir.dorravo.lifecycle

import android.app.Activity
import ir.dorravo.internal.utils.common.relay.ValueStream
import ir.dorravo.internal.utils.common.relay.ValueSubject

/**
 * This class receives some lifecycle events of activities and publishes them in streams
 */
internal class AppLifecycleListener {
    private val createdActivities = ValueSubject<Activity>()
    val createdActivityStream: ValueStream<Activity>
        get() = createdActivities

    /**
     * LifecycleCallbacks calls these notify methods inside runOnCpu, so subscribers are not run on
     * the callback's thread.
     */
    fun notifyActivityCreated(activity: Activity) {
        createdActivities.onNext(activity)
    }

    private val resumedNames = ValueSubject<String>()
    val resumedNameStream: ValueStream<String>
        get() = resumedNames

    fun notifyActivityResumed(activity: Activity) {
        // Only the simple class name is published, so same-named activities in different packages
        // look alike.
        resumedNames.onNext(activity.javaClass.simpleName)
    }

    private val pausedNames = ValueSubject<String>()
    val pausedNameStream: ValueStream<String>
        get() = pausedNames

    fun notifyActivityPaused(activity: Activity) {
        pausedNames.onNext(activity.javaClass.simpleName)
    }
}
