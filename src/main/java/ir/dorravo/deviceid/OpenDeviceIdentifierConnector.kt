/*
 * Keeps the service binder in a one-slot queue that OaidFetcher reads. Connecting stores the
 * binder, disconnecting empties the queue, and unbind or binder death clears it and releases the
 * binding. The bound flag decides whether unbindService runs, so repeated unbind calls do nothing
 * after the first. Errors are logged, not thrown.
 */
package ir.dorravo.deviceid

import android.content.ComponentName
import android.content.Context
import android.content.ServiceConnection
import android.os.IBinder
import ir.dorravo.internal.logging.ConsoleLogger
import java.util.concurrent.BlockingQueue
import java.util.concurrent.LinkedBlockingQueue

internal class OpenDeviceIdentifierConnector(private val context: Context) : ServiceConnection,
                                                                             IBinder.DeathRecipient {

    var bound: Boolean = false
    /**
     * Capacity one, so it holds at most the latest binder.
     */
    val binders: BlockingQueue<IBinder?> = LinkedBlockingQueue(1)


    @Suppress("TooGenericExceptionCaught") fun unbind() {
        if (bound) {
            try {
                // Cleared first, so a throwing unbindService is not attempted again.
                bound = false
                try {
                    binders.clear()
                } catch (e: Exception) {
                    ConsoleLogger.w(tag = "Utils", throwable = e)
                }
                context.unbindService(this)
            } catch (e: Exception) {
                ConsoleLogger.e(tag = "Utils", throwable = e)
            }
        }
    }

    fun storeBinder(binder: IBinder?) {
        try {
            // Clearing first keeps add from failing on a full queue; a null binder is refused by
            // the queue, logged, and leaves it empty.
            binders.clear()
            binders.add(binder)
        } catch (e: Exception) {
            ConsoleLogger.w(tag = "Utils", throwable = e)
        }
    }

    override fun binderDied() {
        unbind()
    }

    override fun onServiceConnected(name: ComponentName?, service: IBinder?) {
        storeBinder(service)
    }

    @Suppress("TooGenericExceptionCaught") override fun onServiceDisconnected(
            name: ComponentName?
    ) {
        try {
            binders.clear()
        } catch (e: Exception) {
            ConsoleLogger.w(tag = "Utils", throwable = e)
        }
    }
}
