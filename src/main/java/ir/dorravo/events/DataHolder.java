/*
 * Global mutable slot for one EventData; null until assigned, unsynchronized.
 */
package ir.dorravo.events;

public final class DataHolder {

    public static EventData value;
}
