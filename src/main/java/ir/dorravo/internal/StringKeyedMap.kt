package ir.dorravo.internal

/**
 * A read-only Map with String keys that adds no members.
 */
internal interface StringKeyedMap<T> : Map<String, T>
