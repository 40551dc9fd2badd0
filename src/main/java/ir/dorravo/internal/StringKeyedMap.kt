package ir.dorravo.internal

/**
 * A mutable Map with String keys that adds no members.
 */
interface StringKeyedMap<T> : MutableMap<String, T>
