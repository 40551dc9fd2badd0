package ir.dorravo.internal

import ir.dorravo.internal.logging.ConsoleLogger
import ir.dorravo.internal.providers.ProvidersComponent

/**
 * Catches uncaught exceptions that originate in Metrix code and logs and reports them, then
 * passes every exception on to the previously installed handler.
 */
internal object CrashHandler {
    fun install() {
        // Captured before replacement so every crash still reaches it; if it is null, nothing
        // more is done with them.
        val prevExceptionHandler = Thread.getDefaultUncaughtExceptionHandler()
        Thread.setDefaultUncaughtExceptionHandler { thread, throwable ->
            runOnCpu {
                handleUncaughtException(prevExceptionHandler, thread, throwable)
            }
        }
    }

    private fun handleUncaughtException(
        prevExceptionHandler: Thread.UncaughtExceptionHandler?,
        thread: Thread,
        throwable: Throwable,
    ) {
        if (isMetrixStackTrace(throwable)) {
            reportException(thread.name, throwable)
        }
        // After the report, so the app still ends as it would without this handler.
        prevExceptionHandler?.uncaughtException(thread, throwable)
    }

    // Logs the exception and sends it as a crash report
    fun reportException(threadName: String, throwable: Throwable) {
        val metrixException = MetrixUnhandledException(throwable)
        ConsoleLogger.error("Metrix", "Unhandled exception occurred in Metrix SDK", metrixException, "Thread" to threadName)
        // With no ProvidersComponent registered yet, the exception is only logged.
        val providers = InitializerRegistry.getComponent<ProvidersComponent>()
        providers?.crashReporter?.sendCrashReport(throwable)
    }

    private fun isMetrixStackTrace(value: Throwable): Boolean {
        value.stackTrace.forEach {
            // Substring match, so any class whose name contains ir.dorravo counts.
            if (it.className.contains("ir.dorravo")) {
                return true
            }
        }
        // Drops the last two name segments: ir.dorravo.internal.InitializerRegistry gives
        // ir.dorravo.
        val packageName = InitializerRegistry::class.java.canonicalName?.substringBeforeLast('.')?.substringBeforeLast('.')
        if (packageName != null) {
            value.stackTrace.forEach {
                if (it.className.contains(packageName)) {
                    return true
                }
            }
        }
        // Walks the cause chain, so Metrix frames wrapped in another exception still match.
        if (value.cause != null) {
            return isMetrixStackTrace(value.cause ?: Throwable())
        }
        return false
    }
}
