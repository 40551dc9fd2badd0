/*
 * Immutable record of three strings plus a start and an end time. The times are boxed Long, so
 * either may be null, and the getters return exactly what the constructor received.
 */
package ir.dorravo.internal.utils.common;

public final class ValueSnapshot {

    private final String label;
    private final String tag;
    private final String code;
    private final Long startTime;
    private final Long endTime;
    // The last argument is accepted but not stored
    public ValueSnapshot(String label, String tag, String code, Long startTime, Long endTime, String extra) {
        this.label = label;
        this.tag = tag;
        this.code = code;
        this.startTime = startTime;
        this.endTime = endTime;
    }

    public final String getLabel() { return label; }
    public final Long getStartTime() { return startTime; }
    public final String getCode() { return code; }
    public final Long getEndTime() { return endTime; }
    public final String getTag() { return tag; }
}
