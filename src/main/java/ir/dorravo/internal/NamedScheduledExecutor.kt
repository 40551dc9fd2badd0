/*
 * A scheduled thread pool whose threads all carry the given name, and which reports failed tasks.
 * afterExecute takes the error either from its argument or from a finished Future, then logs it
 * and sends it to the crash reporter when a providers component is registered. scheduleAfterDelay
 * schedules a Kotlin lambda after a Time delay.
 */
package ir.dorravo.internal

import ir.dorravo.internal.logging.ConsoleLogger
import ir.dorravo.internal.providers.ProvidersComponent
import ir.dorravo.internal.utils.common.Time
import java.util.concurrent.CancellationException
import java.util.concurrent.ExecutionException
import java.util.concurrent.Future
import java.util.concurrent.ScheduledThreadPoolExecutor
import java.util.concurrent.TimeUnit

internal open class NamedScheduledExecutor(
    protected val name: String,
    poolSize: Int = 1
) : ScheduledThreadPoolExecutor(poolSize, { Thread(it, name) }) {

    override fun afterExecute(runnable: Runnable, t: Throwable?) {
        super.afterExecute(runnable, t)
        var throwable = t
        // Tasks sent through submit or schedule are wrapped in futures that keep their exception,
        // so t arrives null.
        if (throwable == null && runnable is Future<*>) {
            try {
                // Checked first so get never blocks this worker.
                if (runnable.isDone)
                    runnable.get()  // get for ExecutionException
            } catch (ce: CancellationException) {
                // A cancelled task is reported like a failure.
                throwable = ce
            } catch (ee: ExecutionException) {
                throwable = ee.cause
            } catch (ie: InterruptedException) {
                // Restores the interrupt flag; nothing is reported.
                Thread.currentThread().interrupt() // ignore/reset
            }
        }
        if (throwable != null) {
            val metrixException = MetrixUnhandledException(throwable)
            ConsoleLogger.error("Metrix", "Unhandled exception occurred in Metrix SDK", metrixException, "Thread" to name)
            val providers = InitializerRegistry.getComponent<ProvidersComponent>()
            providers?.crashReporter?.sendCrashReport(throwable)
        }
    }

    open fun scheduleAfterDelay(
        delay: Time,
        f: () -> Unit
    ) {
        super.schedule(Runnable { f() }, delay.toMillis(), TimeUnit.MILLISECONDS)
    }
}
