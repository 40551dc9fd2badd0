/*
 * Supplies the config stamp through the shared INSTANCE. Its data is one entry, timestamp, which
 * holds wall-clock milliseconds read anew on every getData call, so two calls can differ.
 */
package ir.dorravo.events.stamps;

import ir.dorravo.internal.utils.common.TimeUtils;

import java.util.Map;

import kotlin.TuplesKt;
import kotlin.collections.MapsKt;

public final class ConfigStampProvider extends StampDataProvider {

    public static final ConfigStampProvider INSTANCE = new ConfigStampProvider();

    public static final StampType stamp = StampType.CONFIG_STAMP;

    @Override
    public StampType getStamp() {
        return stamp;
    }

    @Override
    public Map<String, Object> getData() {
        return MapsKt.mapOf(TuplesKt.to("timestamp", TimeUtils.currentTimeMillis()));
    }
}
