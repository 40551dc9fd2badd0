/*
 * Adds to StampProvider a getData method that returns the stamp's contents keyed by name.
 */
package ir.dorravo.events.stamps;

import java.util.Map;

public abstract class DataStampProvider extends StampProvider{

    public abstract Map<String, Object> getData();

}
