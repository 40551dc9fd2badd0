package ir.dorravo.internal

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import java.lang.reflect.Type

internal class NumberAdapterFactory : JsonAdapter.Factory {
    /**
     * For boxed [Double] adapters, reads JSON numbers without a decimal point as [Long].
     */
    override fun create(type: Type, annotations: Set<Annotation>, moshi: Moshi): JsonAdapter<*>? {
        // Only Double is handled. Returning null lets Moshi try the next factory.
        if (type != Double::class && type != Double::class.javaObjectType)
            return null
        // nextAdapter skips this factory, so asking for Double here does not recurse back into it.
        val adapter = moshi.nextAdapter<Any>(this, type, annotations)
        return NumberAdapter(adapter)
    }

    private class NumberAdapter(private val adapter: JsonAdapter<Any>) : JsonAdapter<Any>() {

        override fun toJson(writer: JsonWriter, value: Any?) {
            adapter.toJson(writer, value)
        }

        /**
         * A number token is read as text. "3" becomes Long 3, while "3.0", "1e5" and whole numbers
         * beyond Long stay Double. Other tokens, such as null, go to the delegate.
         */
        override fun fromJson(reader: JsonReader): Any? {
            if (reader.peek() != JsonReader.Token.NUMBER) {
                return adapter.fromJson(reader)
            }

            val value = reader.nextString()
            return if (value.contains(".")) {
                value.toDouble()
            } else {
                value.toLongOrNull() ?: value.toDouble()
            }
        }
    }
}
