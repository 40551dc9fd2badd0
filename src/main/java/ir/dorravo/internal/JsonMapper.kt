package ir.dorravo.internal

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.Moshi
import com.squareup.moshi.kotlin.reflect.KotlinJsonAdapterFactory
import ir.dorravo.internal.utils.common.CommonJsonAdapters
import java.lang.reflect.Type

class JsonMapper(private var moshi: Moshi) {
    /**
     * Moshi consults added factories in the order they were added, before its built-in adapters,
     * so these three take precedence; Kotlin classes without an adapter of their own go to the
     * reflective Kotlin factory.
     */
    constructor() : this(
        Moshi.Builder()
            .add(NumberAdapterFactory())
            .add(CommonJsonAdapters)
            .add(DateAdapter())
            .add(KotlinJsonAdapterFactory())
            .build()
    )

    fun <T> adapterForType(type: Type): JsonAdapter<T> = moshi.adapter(type)
    fun <T> adapter(type: Class<T>): JsonAdapter<T> = moshi.adapter(type)

    /**
     * The new instance is built from the current one, so adapters added earlier are kept. Adapters
     * fetched before this call keep using the old Moshi.
     */
    fun configure(enhancer: (Moshi.Builder) -> Unit) {
        val builder = moshi.newBuilder()
        enhancer(builder)
        moshi = builder.build()
    }

    fun getMoshi() = moshi
}
