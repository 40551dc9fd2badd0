/*
 * Builds the acquisition stamp from the last stored attribution. On each call getData looks up
 * MetrixComponent through InitializerRegistry, caches it in the static field, and copies six
 * attribution fields into an immutable map under fixed keys.
 */
package ir.dorravo.events.stamps;

import ir.dorravo.AttributionData;
import ir.dorravo.component.MetrixComponent;
import ir.dorravo.internal.InitializerRegistry;
import ir.dorravo.internal.MetrixException;

import java.util.Map;

import kotlin.TuplesKt;
import kotlin.collections.MapsKt;

public final class AcquisitionStampProvider extends StampDataProvider {

    public static MetrixComponent metrix;
    public static final AcquisitionStampProvider INSTANCE = new AcquisitionStampProvider();
    public static final StampType stamp = StampType.ACQUISITION_INFO_STAMP;

    @Override
    public StampType getStamp() {
        return stamp;
    }

    @Override
    public Map<String, Object> getData() {
        try {
            MetrixComponent metrixComponent = InitializerRegistry.INSTANCE.getComponent(MetrixComponent.class);
            // With no registered component there is no data source, so the call fails with
            // MetrixException instead of returning a partial map.
            if (metrixComponent == null) throw new MetrixException("Error trying to retrieve Metrix instance in stamp data provider");
            metrix = metrixComponent;
            AttributionData att = metrixComponent.getAttributionStore().getLastAttributionData();
            return MapsKt.mapOf(TuplesKt.to("source", att.getSource()), TuplesKt.to("campaign", att.getCampaign()), TuplesKt.to("adSet", att.getAdSet()), TuplesKt.to("ad", att.getAd()), TuplesKt.to("trackerToken", att.getTrackerToken()), TuplesKt.to("subId", att.getSubId()));
        } catch (Throwable error) {
            // Whatever was thrown, checked or not, reaches the caller unchanged. The throw keyword
            // only serves flow analysis, since sneakyThrow never returns normally.
            throw sneakyThrow(error);
        }
    }

    // Rethrows any throwable without declaring it
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }

}
