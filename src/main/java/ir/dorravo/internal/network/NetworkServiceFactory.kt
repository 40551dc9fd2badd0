/*
 * Builds a Retrofit implementation of a service interface for one base URL, with the SDK's Moshi
 * converting request and response bodies.
 */
package ir.dorravo.internal.network

import ir.dorravo.internal.JsonMapper
import retrofit2.Retrofit
import retrofit2.converter.moshi.MoshiConverterFactory

object NetworkServiceFactory {
    /**
     * A Retrofit service for [baseUrl], which ends with a slash, reading and writing JSON through
     * the SDK's Moshi.
     */
    fun <T> create(baseUrl: String, service: Class<T>, moshi: JsonMapper): T =
        Retrofit.Builder()
            .baseUrl(baseUrl)
            .addConverterFactory(MoshiConverterFactory.create(moshi.getMoshi()))
            .build()
            .create(service)
}
