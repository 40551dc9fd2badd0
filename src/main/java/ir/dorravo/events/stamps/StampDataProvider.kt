/*
 * Writes a stamp as one JSON property: its name, then its data as an object. A subclass must
 * override one getter of a pair. With neither overridden, stampType and getStamp call each other
 * until the stack overflows, as do stampData and getData.
 */
package ir.dorravo.events.stamps

import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types

/**
 * The base of the stamps. Java stamps override getStamp and getData, Kotlin ones stampType and
 * stampData; each pair reads the other.
 */
abstract class StampDataProvider : DataStampProvider() {

    open val stampType: StampType
        get() = getStamp()

    open val stampData: Map<String, Any?>
        get() = getData()

    override fun getStamp(): StampType = stampType

    override fun getData(): Map<String, Any?> = stampData

    /**
     * Writes the stamp's name and its data, nulls included, into the open object.
     */
    override fun toJson(writer: JsonWriter, moshi: Moshi) {
        // name writes a property name, so the writer must already be inside an open object.
        writer.name(getStamp().stampName)
        // serializeNulls keeps null entries as explicit JSON nulls instead of dropping them, so an
        // entry with a null source is written as "source": null.
        moshi.adapter<Map<String, Any?>>(Types.newParameterizedType(Map::class.java, String::class.java, Any::class.java))
            .serializeNulls()
            .toJson(writer, getData())
    }
}
