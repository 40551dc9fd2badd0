package ir.dorravo.events.stamps;

import ir.dorravo.internal.utils.common.TimeUtils;

import java.util.Map;

import n.u.b0;

public final class ConfigStampProvider extends StampDataProvider {

    public static final ConfigStampProvider INSTANCE = new ConfigStampProvider();

    public static final StampType stamp = StampType.CONFIG_STAMP;

    @Override
    public StampType getStamp() {
        return stamp;
    }

    @Override
    public Map<String, Object> getData() {
        // The timestamp is taken fresh on each call, in epoch milliseconds.
        return b0.b(n.q_2.a("timestamp", TimeUtils.currentTimeMillis()));
    }
}
