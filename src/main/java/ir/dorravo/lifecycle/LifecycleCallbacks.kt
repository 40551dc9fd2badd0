/*
 * Implements Android's activity lifecycle callbacks by logging created, resumed and paused
 * activities and forwarding them to the shared AppLifecycleListener; the started, stopped,
 * save-state and destroyed callbacks do nothing.
 */
package ir.dorravo.lifecycle

import android.app.Activity
import android.app.Application
import android.os.Bundle
import ir.dorravo.internal.logging.ConsoleLogger
import ir.dorravo.internal.runOnCpu

private const val LOG_TAG: String = "Lifecycle"

internal class LifecycleCallbacks(
    private val appLifecycleListener: AppLifecycleListener,
) : Application.ActivityLifecycleCallbacks {

    override fun onActivityCreated(activity: Activity, bundle: Bundle?) {
        // Logging and publishing are handed to runOnCpu, so they complete after this callback
        // returns.
        runOnCpu {
            ConsoleLogger.info(
                LOG_TAG,
                "Activity ${activity.javaClass.simpleName} was created."
            )
            appLifecycleListener.notifyActivityCreated(activity)
        }
    }

    /**
     * Started is not forwarded, so foreground state changes only on resume and pause.
     */
    override fun onActivityStarted(activity: Activity) {
    }

    /**
     * Resume publishes only the activity's simple class name, and ForegroundTracker treats any
     * value on that stream as entering the foreground.
     */
    override fun onActivityResumed(activity: Activity) {
        runOnCpu {
            ConsoleLogger.info(LOG_TAG, "Activity ${activity.javaClass.simpleName} was resumed.")
            appLifecycleListener.notifyActivityResumed(activity)
        }
    }

    /**
     * Pause also publishes the simple name, which ForegroundTracker reads as leaving the
     * foreground; two activities with the same simple name cannot be told apart.
     */
    override fun onActivityPaused(activity: Activity) {
        runOnCpu {
            ConsoleLogger.info(LOG_TAG, "Activity ${activity.javaClass.simpleName} was paused.")
            appLifecycleListener.notifyActivityPaused(activity)
        }
    }

    override fun onActivityStopped(activity: Activity) {
        //ignore
    }

    override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {
        //ignore
    }

    override fun onActivityDestroyed(activity: Activity) {
        //ignore
    }

}
