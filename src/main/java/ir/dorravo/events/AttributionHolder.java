/*
 * Global mutable slot for one AttributionPayload; null until assigned, unsynchronized.
 */
package ir.dorravo.events;

public final class AttributionHolder {

    public static AttributionPayload value;
}
