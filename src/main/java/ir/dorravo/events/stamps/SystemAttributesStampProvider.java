/*
 * Builds the system attributes stamp from the current SessionInfo. On each call getData resolves
 * MetrixComponent through InitializerRegistry, caches it in the static field, and returns the
 * tracker token and store. A null component fails with MetrixException, and anything thrown passes
 * on unchecked through sneakyThrow.
 */
package ir.dorravo.events.stamps;

import ir.dorravo.SessionInfo;
import ir.dorravo.component.MetrixComponent;
import ir.dorravo.internal.InitializerRegistry;
import ir.dorravo.internal.MetrixException;

import java.util.Map;

import kotlin.TuplesKt;
import kotlin.collections.MapsKt;

public final class SystemAttributesStampProvider extends StampDataProvider {

    public static MetrixComponent metrix;
    public static final SystemAttributesStampProvider INSTANCE = new SystemAttributesStampProvider();
    public static final StampType stamp = StampType.SYSTEM_ATTRIBUTES_STAMP;

    @Override
    public StampType getStamp() {
        return stamp;
    }

    @Override
    public Map<String, Object> getData() {
        try {
            MetrixComponent metrixComponent = InitializerRegistry.INSTANCE.getComponent(MetrixComponent.class);
            if (metrixComponent == null)
                throw new MetrixException("Error trying to retrieve Metrix instance in stamp data provider");
            metrix = metrixComponent;
            SessionInfo sessionInfo = metrix.getSessionInfo();
            // A zero-length value becomes null, so an unset token or store is written as null
            // rather than as an empty string; for example, a store of length 0 maps to null, while
            // store "x" stays "x".
            return MapsKt.mapOf(TuplesKt.to("trackerToken", sessionInfo.trackerToken.length() > 0 ? sessionInfo.trackerToken : null),
                    TuplesKt.to("store", sessionInfo.store.length() > 0 ? sessionInfo.store : null));
        } catch (Throwable error) {
            throw sneakyThrow(error);
        }

    }

    // Rethrows any throwable without declaring it
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
