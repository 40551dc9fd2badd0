/*
 * Base for stamps: each one names its StampType and writes itself through a Moshi JsonWriter.
 */
package ir.dorravo.events.stamps;

public abstract class StampProvider {

    public abstract StampType getStamp();

    public abstract void toJson(com.squareup.moshi.JsonWriter writer, com.squareup.moshi.Moshi moshi);
}
