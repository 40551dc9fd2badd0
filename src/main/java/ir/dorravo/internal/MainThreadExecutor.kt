/*
 * Runs commands passed to execute on the Android main thread by posting them to the main looper.
 * Any throwable from a command is caught, logged with this executor's name and sent to the crash
 * reporter, so it never reaches the main thread.
 */
package ir.dorravo.internal

import android.os.Handler
import android.os.Looper
import ir.dorravo.internal.logging.ConsoleLogger
import ir.dorravo.internal.providers.ProvidersComponent

internal class MainThreadExecutor : NamedScheduledExecutor("ui thread") {

    private fun runSafely(command: Runnable) {
        try {
            command.run()
        } catch (t: Throwable) {
            val metrixException = MetrixUnhandledException(t)
            ConsoleLogger.error(
                "Metrix",
                "Unhandled exception occurred in Metrix SDK",
                metrixException,
                "Thread" to name
            )
            val providers = InitializerRegistry.getComponent<ProvidersComponent>()
            providers?.crashReporter?.sendCrashReport(t)
        }
    }

    /**
     * Only direct execute calls go to the main thread; submit and schedule calls, including
     * scheduleAfterDelay, still run on this executor's own pool thread.
     */
    override fun execute(command: Runnable) {
        Handler(Looper.getMainLooper()).post {
            runSafely(command)
        }
    }
}
