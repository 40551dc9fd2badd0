package ir.dorravo.events.stamps;

public abstract class StampProvider {

    /**
     * Each subclass reports the single StampType it produces.
     */
    public abstract StampType getStamp();

    public abstract void toJson(com.squareup.moshi.r_2 writer, com.squareup.moshi.p_2 event);
}
