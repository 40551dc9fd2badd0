package ir.dorravo.internal

/**
 * An error of the SDK's own making, such as a part that is not registered yet.
 */
class MetrixException(message: String) : Exception(message)

/**
 * Wraps an exception that escaped an SDK task or thread, for logging and crash reports.
 */
class MetrixUnhandledException(cause: Throwable) : Exception("Unhandled exception in the SDK: $cause", cause)
