/*
 * Builds TimeSpan values tagged with their TimeUnit, and reads the current wall-clock time in
 * milliseconds, which now also uses.
 */
package ir.dorravo.internal.utils.common;

import java.util.concurrent.TimeUnit;

public final class TimeUtils {
    public static final TimeSpan ofDays(long value) {
        return new TimeSpan(value, TimeUnit.DAYS);
    }

    public static final TimeSpan ofMillis(long value) {
        return new TimeSpan(value, TimeUnit.MILLISECONDS);
    }

    public static final TimeSpan ofMinutes(long value) {
        return new TimeSpan(value, TimeUnit.MINUTES);
    }

    public static final TimeSpan now() {
        return new TimeSpan(currentTimeMillis(), TimeUnit.MILLISECONDS);
    }

    public static final long currentTimeMillis() {
        return System.currentTimeMillis();
    }

    public static final TimeSpan ofSeconds(long value) {
        return new TimeSpan(value, TimeUnit.SECONDS);
    }

    /**
     * Raises seconds to the power delay as a double and truncates the result to long. For example,
     * (2, 3) gives 8 seconds and (2, -1) gives 0, and results beyond the long range saturate at
     * Long.MAX_VALUE.
     */
    public static final TimeSpan ofPowSeconds(int seconds, int delay) {
        return new TimeSpan((long) Math.pow(seconds, delay), TimeUnit.SECONDS);
    }
}
