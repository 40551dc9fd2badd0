/*
 * Callback through which a Logger.LogEntry is delivered to a listener.
 */
package ir.dorravo.internal.logging;

public interface LogListener {
    void onLog(Logger.LogEntry record);
}
