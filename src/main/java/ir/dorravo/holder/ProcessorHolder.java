/*
 * Global mutable slot for one ServerConfigHolder; null until assigned, unsynchronized.
 */
package ir.dorravo.holder;

public final class ProcessorHolder {

    public static ServerConfigHolder value;

}
